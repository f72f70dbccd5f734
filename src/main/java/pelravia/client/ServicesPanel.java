/*
 * Builds an admin tab that shows the configured service logging entries in a five-column table and
 * lets the user add, edit or delete them. init fetches the list once through
 * SctAdminAPI.getServiceList and copies it into m_drsCurrent, which backs the UdlPanel. Each
 * button handler first changes the entry on the server through SctAdminAPI and then applies the
 * same change to m_drsCurrent, refreshing the table instead of fetching the list again. A
 * selection listener turns the edit and delete buttons on only while a row is selected. init must
 * run first, because it creates every component the handlers use.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.common.ExecutionContext;
import intradoc.common.Help;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.Report;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.data.DataResultSet;
import intradoc.data.ResultSet;
import intradoc.gui.GridBagHelper;
import intradoc.gui.MessageBox;
import intradoc.gui.iwt.ColumnInfo;
import intradoc.gui.iwt.UdlPanel;
import intradoc.shared.DialogHelpTable;
import intradoc.util.IdcMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;

public class ServicesPanel extends SctPanePanel {
    /**
     * Set to true only as the last step of init, so it stays false when the service list fetch
     * throws and init returns early.
     */
    public boolean m_initialized = false;

    private UdlPanel m_svcsPanel;
    private JButton m_addBtn, m_editBtn, m_deleteBtn, m_resetBtn;
    /**
     * Local, editable copy of the server's service list and the data behind the table. addService,
     * editService and deleteService find rows by column 0 as the service name and build rows in
     * the same five-field order as the visible columns.
     */
    private DataResultSet m_drsCurrent = null;
    private SctAdminFrame m_parentFrame = null;

    @Override
    public void init(SystemInterface sys, ExecutionContext cxt) {
        super.init(sys, cxt);
        trace(false, "init", "Function entry ...");

        // The cast requires the supplied SystemInterface to be an SctAdminFrame; any other
        // implementation throws ClassCastException here.
        this.m_parentFrame = ((SctAdminFrame) sys);

        this.m_svcsPanel = new UdlPanel(
                LocaleResources.localizeMessage("!apSctSvcsTabServices", this.m_cxt), null, 550, 10, null, true) {
        };

        // Each ColumnInfo binds a localized header to a result-set field name and a relative
        // width.
        this.m_svcsPanel.setColumnInfo(
                new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsTabLblServiceName", this.m_cxt),
                        "sctServiceName", 25.0D));
        this.m_svcsPanel.setColumnInfo(
                new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsTabLblCallingProduct", this.m_cxt),
                        "sctCallingProduct", 15.0D));
        this.m_svcsPanel.setColumnInfo(
                new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsTabLblEventType", this.m_cxt), "sctEventType",
                        20.0D));
        this.m_svcsPanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsTabLblReference", this.m_cxt), "sctReference",
                10.0D));
        this.m_svcsPanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsTabLblFieldMap", this.m_cxt), "sctFieldMap",
                15.0D));

        // Making the service name the ID column means getSelectedObj yields the service name,
        // which add and edit hand back to refreshList to keep the selection.
        this.m_svcsPanel.setIDColumn("sctServiceName");
        StringBuffer colBuf = new StringBuffer("sctServiceName");
        colBuf.append(",");
        colBuf.append("sctCallingProduct");
        colBuf.append(",");
        colBuf.append("sctEventType");
        colBuf.append(",");
        colBuf.append("sctReference");
        colBuf.append(",");
        colBuf.append("sctFieldMap");
        // The comma-separated list selects which result-set fields the table shows, in this order.
        this.m_svcsPanel.setVisibleColumns(colBuf.toString());

        trace(false, "init", "init the UDL ...");
        // The columns must be configured before init builds the table, and init must come before
        // listeners are added or rows are loaded.
        this.m_svcsPanel.init();
        // Any selection change re-evaluates which buttons are usable.
        this.m_svcsPanel.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                checkSelection();
            }
        });

        ResultSet rs = null;
        trace(false, "init", "Get the services list ...");
        try {
            rs = SctAdminAPI.getServiceList();
            trace(false, "init", "Got the services list ...");
        } catch (Exception ex) {
            trace(false, "init", "Unexpected Exception " + ex);
            // The message key and exception text are encoded first, then localized for display.
            String errMsg = LocaleUtils.encodeMessage(
                "apSctSvcsTabErrUnableServicesList", null, ex.getMessage());
            MessageBox.doMessage(
                this.m_systemInterface,
                LocaleResources.localizeMessage(errMsg, this.m_cxt),
                1);
            // Returning here leaves the panel with no table in the layout, no buttons and
            // m_initialized false.
            return;
        }
        // If the API returns null, the table is left empty and m_drsCurrent is an empty set with the
        // five list columns, so a later add still has rows to check and append to.
        if (rs != null) {
            // Copying into a DataResultSet gives a list whose rows can be appended, replaced and
            // deleted locally.
            this.m_drsCurrent = new DataResultSet();
            this.m_drsCurrent.copy(rs);
            trace(false, "init", "Loading the UDL");
            // A null selection starts with no row selected, which matches the edit and delete
            // buttons starting disabled.
            this.m_svcsPanel.refreshList(this.m_drsCurrent, null);
        } else {
            this.m_drsCurrent = new DataResultSet(new String[] { "sctServiceName", "sctCallingProduct",
                "sctEventType", "sctReference", "sctFieldMap" });
        }
        GridBagHelper gridBag = this.m_helper.m_gridHelper;
        gridBag.prepareAddLastRowElement();
        this.m_helper.addComponent(this.m_mainPanel, this.m_svcsPanel);

        this.m_addBtn = new JButton(LocaleResources.localizeMessage("!apSctSvcsTabBtnAdd", this.m_cxt));
        ActionListener addListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                addService();
            }
        };
        this.m_addBtn.addActionListener(addListener);
        // Add needs no selection, so it is always enabled. Edit and delete stay disabled until
        // checkSelection sees a selected row.
        this.m_addBtn.setEnabled(true);
        this.m_buttonsPanel.add(this.m_addBtn);

        this.m_editBtn = new JButton(LocaleResources.localizeMessage("!apSctSvcsTabBtnEdit", this.m_cxt));
        ActionListener editListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                editService();
            }
        };
        this.m_editBtn.addActionListener(editListener);
        this.m_editBtn.setEnabled(false);
        this.m_buttonsPanel.add(this.m_editBtn);

        this.m_deleteBtn = new JButton(LocaleResources.localizeMessage("!apSctSvcsTabBtnDelete", this.m_cxt));
        ActionListener deleteListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                deleteService();
            }
        };
        this.m_deleteBtn.addActionListener(deleteListener);
        this.m_deleteBtn.setEnabled(false);
        this.m_buttonsPanel.add(this.m_deleteBtn);

        /* Add the Help button */
        JButton helpBtn = new JButton(LocaleResources.localizeMessage("!apSctSvcsTabBtnHelp", this.m_cxt));
        helpBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                trace(false, "HelpActionListener", "Calling doHelp( )");
                doHelp();
            }
        });
        this.m_buttonsPanel.add(helpBtn);

        this.m_initialized = true;
    }

    /**
     * Opens the editor with no existing properties and a true flag, where editService passes the
     * selected row and false. Any prompt result other than 1 abandons the add without touching the
     * server or the table.
     */
    protected void addService() {
        ServiceEditDlg ed = new ServiceEditDlg();
        ed.init(this.m_systemInterface, this.m_cxt, null, this.m_drsCurrent, true);
        if (ed.prompt() != 1)
            return;

        Properties newProps = ed.getNewProps();
        DataResultSet drsNewFieldNames = ed.getNewFieldMap();
        try {
            // The server is updated first, and the local row is appended only if this call does
            // not throw.
            SctAdminAPI.setServiceLoggingDetails(newProps, drsNewFieldNames);
            String msg = LocaleUtils.encodeMessage(
                "apSctSvcsTabSvcAdded", null, newProps.get("sctServiceName"));
            MessageBox.doMessage(
                this.m_systemInterface,
                LocaleResources.localizeMessage(msg, this.m_cxt),
                1);
        } catch (ServiceException ex) {
            trace(false, "init", "Unexpected Exception " + ex);
            String errMsg = LocaleUtils.encodeMessage(
                "apSctSvcsServiceEditDlgErrUnexServiceUpdate", null, ex.getMessage());
            MessageBox.doMessage(
                this.m_systemInterface,
                LocaleResources.localizeMessage(errMsg, this.m_cxt),
                1);
            return;
        }

        // The row is built in the visible-column order, with the service name first so findRow on
        // column 0 can locate it later. getProperty yields null for any field the dialog did not
        // set.
        Vector<String> v = new Vector<String>();
        v.addElement(newProps.getProperty("sctServiceName"));
        v.addElement(newProps.getProperty("sctCallingProduct"));
        v.addElement(newProps.getProperty("sctEventType"));
        v.addElement(newProps.getProperty("sctReference"));
        v.addElement(newProps.getProperty("sctFieldMap"));
        this.m_drsCurrent.addRow(v);
        // Passing the current selection keeps the same row highlighted after the refresh.
        this.m_svcsPanel.refreshList(this.m_drsCurrent, this.m_svcsPanel.getSelectedObj());
    }

    protected void editService() {
        // The edit button is enabled only while a row is selected, so the index is expected to be
        // 0 or more here.
        int idxUDL = this.m_svcsPanel.getSelectedIndex();
        Properties props = this.m_svcsPanel.getDataAt(idxUDL);

        ServiceEditDlg ed = new ServiceEditDlg();
        ed.init(this.m_systemInterface, this.m_cxt, props, this.m_drsCurrent, false);

        if (ed.prompt() != 1)
            return;

        Properties newProps = ed.getNewProps();
        DataResultSet drsNewFieldNames = ed.getNewFieldMap();
        try {
            // As in addService, the table is patched only after the server update succeeds.
            SctAdminAPI.setServiceLoggingDetails(newProps, drsNewFieldNames);
            String msg = LocaleUtils.encodeMessage(
                "apSctSvcsTabSvcUpdated", null, newProps.get("sctServiceName"));
            MessageBox.doMessage(
                this.m_systemInterface,
                LocaleResources.localizeMessage(msg, this.m_cxt),
                1);
        } catch (ServiceException ex) {
            trace(false, "editService", "Unexpected Exception " + ex);
            String errMsg = LocaleUtils.encodeMessage(
                "apSctSvcsServiceEditDlgErrUnexServiceUpdate", null, ex.getMessage());
            MessageBox.doMessage(
                this.m_systemInterface,
                LocaleResources.localizeMessage(errMsg, this.m_cxt),
                1);
            return;
        }

        // findRow on column 0 moves the current row to the entry whose service name matches.
        // getCurrentRow then reports that row's index, so the replacement assumes the name matches
        // an existing row.
        this.m_drsCurrent.findRow(0, (String) newProps.get("sctServiceName"));
        int idx = this.m_drsCurrent.getCurrentRow();
        Vector<String> v = new Vector<String>();
        v.addElement(newProps.getProperty("sctServiceName"));
        v.addElement(newProps.getProperty("sctCallingProduct"));
        v.addElement(newProps.getProperty("sctEventType"));
        v.addElement(newProps.getProperty("sctReference"));
        v.addElement(newProps.getProperty("sctFieldMap"));
        this.m_drsCurrent.setRowValues(v, idx);
        this.m_svcsPanel.refreshList(this.m_drsCurrent, this.m_svcsPanel.getSelectedObj());
    }

    protected void deleteService() {
        int svcIdx = this.m_svcsPanel.getSelectedIndex();
        Properties props = this.m_svcsPanel.getDataAt(svcIdx);

        // Both the service name and its field map name are sent to the delete call.
        String svcName = (String) props.get("sctServiceName");
        String fieldMap = (String) props.get("sctFieldMap");
        trace(false, "deleteService", "Called to delete Service " + svcName + " and field map " + fieldMap);
        String msg = LocaleUtils.encodeMessage(
            "apSctSvcsTabAskDelete", null, svcName);
        // The confirmation box is shown in style 4, and only a result of 2 proceeds. Any other
        // answer leaves the entry in place.
        int result = MessageBox.doMessage(
            this.m_systemInterface,
            LocaleResources.localizeMessage(msg, this.m_cxt),
            4);
        if (result != 2)
            return;
        try {
            // The local row is removed and the table refreshed only after the server delete
            // returns. Because the deleted row no longer exists, the refresh passes a null
            // selection.
            SctAdminAPI.deleteServiceLoggingEntry(svcName, fieldMap);
            this.m_drsCurrent.findRow(0, svcName);
            this.m_drsCurrent.deleteCurrentRow();
            this.m_svcsPanel.refreshList(this.m_drsCurrent, null);
            msg = LocaleUtils.encodeMessage(
                "apSctSvcsTabSvcDeleted", null, svcName);
            MessageBox.doMessage(
                this.m_systemInterface,
                LocaleResources.localizeMessage(msg, this.m_cxt),
                1);
        } catch (Exception ex) {
            // This catch covers both the server call and the local update, so any failure ends up
            // in one error report.
            ex.printStackTrace();
            MessageBox.reportError(
                this.m_systemInterface,
                new IdcMessage("apSctErrorUnexpectedExceptionDuringDeleteService", new Object[] { ex }));
        }
    }

    /**
     * Runs on every table selection change and sets the edit and delete buttons from the selected
     * index: any index of 0 or more enables them, and a negative index disables them.
     */
    private void checkSelection() {
        int selRow = this.m_svcsPanel.getSelectedIndex();
        trace(false, "checkSelection", "Found selected row " + selRow);
        if (selRow >= 0) {
            this.m_editBtn.setEnabled(true);
            this.m_deleteBtn.setEnabled(true);
        } else {
            this.m_editBtn.setEnabled(false);
            this.m_deleteBtn.setEnabled(false);
        }
    }

    protected void doHelp() {
        trace(false, "doHelp", "Function entry");
        try {
            // The help page is looked up in the dialog help table under the key SCT_Services.
            Help.display(DialogHelpTable.getHelpPage("SCT_Services"), this.m_cxt);
        } catch (ServiceException ex) {
            ex.printStackTrace();
            MessageBox.reportError(
                this.m_systemInterface,
                new IdcMessage("apSctErrorUnexpectedExceptionDuringDisplayHelp", new Object[] { ex }));
        }
    }

    /**
     * Returns a fixed release info string and ignores its argument.
     */
    public static Object idcVersionInfo(Object arg) {
        return "releaseInfo=dev,releaseRevision=$Rev: 100053 $";
    }

    /**
     * Prefixes the message with the runtime class name and the caller, then writes it to the
     * pelravia trace section. A true force also prints it to standard output; every call in
     * this class passes false.
     */
    protected void trace(boolean force, String caller, String msg) {
        String origin = getClass().getName() + "." + caller + "( )";
        String fullMsg = origin + " - " + msg;
        Report.trace("pelravia", fullMsg, null);
        if (force)
            System.out.println(fullMsg);
    }

    /**
     * Convenience overload that always traces without forcing console output.
     */
    protected void trace(String caller, String msg) {
        trace(false, caller, msg);
    }

}
