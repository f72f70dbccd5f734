/*
 * Shows a modal dialog for editing one service's logging settings (service name, calling product,
 * event type, reference and field map name) together with the rows of its field map, which pair a
 * data field name with a data location and an access log column. init builds the DialogHelper with
 * this object as the binder, so the text fields read from and write to m_props through
 * exchangeComponentValue. initUI loads any existing field map rows through SctAdminAPI into
 * m_drsFieldMap and shows them in a list with add and delete buttons. doOK checks the field map
 * name against those rows and against the other services in m_drsExistingSvcs before the dialog
 * may close, and callers then read getNewProps and getNewFieldMap.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.common.ExecutionContext;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.Report;
import intradoc.common.SystemInterface;
import intradoc.data.DataResultSet;
import intradoc.data.ResultSet;
import intradoc.gui.ComponentBinder;
import intradoc.gui.CustomTextField;
import intradoc.gui.DialogCallback;
import intradoc.gui.DialogHelper;
import intradoc.gui.DynamicComponentExchange;
import intradoc.gui.GridBagHelper;
import intradoc.gui.MessageBox;
import intradoc.gui.iwt.ColumnInfo;
import intradoc.gui.iwt.UdlPanel;
import intradoc.shared.DialogHelpTable;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ServiceEditDlg implements ComponentBinder
{

    /**
     * Only clears references; init must run before prompt or any getter, since m_props,
     * m_dlgHelper and m_drsFieldMap stay null until then.
     */
    public ServiceEditDlg()
    {
        m_dlgHelper = null;
        m_sys = null;
        m_cxt = null;
    }

    /**
     * newEntry decides both whether the service name field is editable and whether doOK runs the
     * stricter new-service duplicate checks; a null prop is replaced by an empty Properties so
     * later lookups always have a map to read.
     */
    public void init(SystemInterface sys, ExecutionContext cxt, Properties prop, DataResultSet drsExistingSvcs,
            boolean newEntry)
    {
        m_sys = sys;
        m_cxt = cxt;
        m_newEntry = newEntry;
        m_dlgHelper = new DialogHelper(sys, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgTitle", m_cxt),
                true);
        m_props = prop;
        if(m_props == null)
            m_props = new Properties();
	m_drsExistingSvcs = drsExistingSvcs;
        // Routes OK to doOK; a false return keeps the dialog open so the user can correct the
        // entry.
        DialogCallback okCallback = new DialogCallback() {

            public boolean handleDialogEvent(ActionEvent evt)
            {
                return doOK();
            }

        }
;
        // Passing this as the binder is what makes exchangeComponentValue move every named field's
        // value between the dialog and m_props.
        JPanel panel = m_dlgHelper.initStandard(this, okCallback, 1, true, DialogHelpTable.getHelpPage("SCT_ExtServices"));
        initUI(panel);
    }

    public void initUI(JPanel panel)
    {
	GridBagLayout gbl = new GridBagLayout();
        JPanel pnlProps = new JPanel();
	pnlProps.setLayout(gbl);
	JPanel pnlFieldMap = new JPanel();
	pnlFieldMap.setLayout(gbl);

        CustomTextField txtServiceName = new CustomTextField(20);
        m_dlgHelper.addLabelFieldPairEx(pnlProps, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblServiceName", m_cxt), txtServiceName, "sctServiceName", true);
	// The service name is editable only for a new entry, because doOK matches it against column 0
	// of the existing services to reject duplicates.
	txtServiceName.setEnabled(m_newEntry);
        m_dlgHelper.addLabelEditPairEx(pnlProps, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblCallingProduct", m_cxt), 20, "sctCallingProduct", true);
	m_dlgHelper.addLabelEditPairEx(pnlProps, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblEventType", m_cxt), 20, "sctEventType", true);
	m_dlgHelper.addLabelEditPairEx(pnlProps, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblReference", m_cxt), 20, "sctReference", true);
        m_dlgHelper.addLabelEditPairEx(pnlProps, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblFieldMap", m_cxt), 20, "sctFieldMap", true);

	m_fmPanel = new UdlPanel("", null, 550, 10, null, true) {
	};

	m_fmPanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblFieldName", m_cxt), "dataFieldName", 5.0D));
	m_fmPanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblDataLocation", m_cxt), "dataLocation", 5.0D));
	m_fmPanel.setColumnInfo(new ColumnInfo(LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgLblColumnName", m_cxt), "accessLogColumnName", 5.0D));
	// Rows are identified by dataFieldName, the same column deleteFieldMapEntry searches when
	// removing a row.
	m_fmPanel.setIDColumn("dataFieldName");
        m_fmPanel.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent ie)
            {
                checkSelection();
            }
        });
	StringBuffer colBuf = new StringBuffer("dataFieldName");
        colBuf.append(",");
        colBuf.append("dataLocation");
        colBuf.append(",");
        colBuf.append("accessLogColumnName");
        m_fmPanel.setVisibleColumns(colBuf.toString());
	trace(false, "initUI", "init the UDL ...");
        m_fmPanel.init();

        ResultSet rs = null;
	trace(false, "initUI", "Get the field map list ...");
	// Rows are fetched only for a non-blank field map name; on failure the message is shown and
	// the early return skips building the rest of the layout, leaving m_drsFieldMap null so that
	// doOK refuses to close with OK.
	String fieldMapName = (String)m_props.get("sctFieldMap");
	if(fieldMapName != null && fieldMapName.trim().length() > 0) {
	    try {
	        rs = SctAdminAPI.getServiceLoggingFieldMap(fieldMapName);
		trace(false, "initUI", "Got the services list ...");
	    } catch(Exception ex) {
		trace(false, "initUI", "Unexpected Exception " + ex);
		String errMsg = LocaleUtils.encodeMessage("apSctSvcsTabErrUnableFieldMap", null, ex.getMessage());
		MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(errMsg, m_cxt), 1);
		return;
	    }
	}

	// Fetched rows are copied into a new DataResultSet that the add and delete actions then
	// change; with no name or no result, an empty set with the three list columns is made so
	// adding still works.
	if(rs != null) {
	    m_drsFieldMap = new DataResultSet();
	    m_drsFieldMap.copy(rs);
	} else {
	    String rs_cols[] = { "dataFieldName", "dataLocation", "accessLogColumnName" };
	    m_drsFieldMap = new DataResultSet(rs_cols);
	}
	trace(false, "initUI", "Loading the Field Map UDL");
        m_fmPanel.refreshList(m_drsFieldMap, null);
	GridBagHelper gridBag = m_dlgHelper.m_gridHelper;
	gridBag.prepareAddLastRowElement();
	m_dlgHelper.addComponent(pnlFieldMap, m_fmPanel);

        m_addBtn = new JButton(LocaleResources.localizeMessage("!apSctSvcsTabBtnAdd", m_cxt));
        ActionListener addListener = new ActionListener() {

		    @Override
                    public void actionPerformed(ActionEvent ae)
                    {
                        addFieldMapEntry();
                    }
                }
;
        m_addBtn.addActionListener(addListener);
        // Add is always available, while delete starts disabled until checkSelection sees a
        // selected row.
        m_addBtn.setEnabled(true);
	pnlFieldMap.add(m_addBtn);

        m_deleteBtn = new JButton(LocaleResources.localizeMessage("!apSctSvcsTabBtnDelete", m_cxt));
        ActionListener deleteListener = new ActionListener() {

		    @Override
                    public void actionPerformed(ActionEvent ae)
                    {
                        deleteFieldMapEntry();
                    }
                }
;
        m_deleteBtn.addActionListener(deleteListener);
        m_deleteBtn.setEnabled(false);
	gridBag.prepareAddLastRowElement();
	pnlFieldMap.add(m_deleteBtn);

	panel.add(pnlProps);
	gridBag.prepareAddLastRowElement();
	panel.add(pnlFieldMap);
    }

    /**
     * Any prompt result other than 1 leaves the rows unchanged; otherwise the three values are
     * appended in the same column order the empty set was built with in initUI, and the list is
     * redrawn keeping the current selection.
     */
    private void addFieldMapEntry()
    {
	FieldMapEditDlg fmDlg = new FieldMapEditDlg();
	fmDlg.init(m_sys, m_cxt, null, m_drsFieldMap);
	if(fmDlg.prompt() != 1)
	    return;
	Properties props = fmDlg.getResult();
	Vector row = new Vector();
	row.addElement(props.getProperty("dataFieldName"));
	row.addElement(props.getProperty("dataLocation"));
	row.addElement(props.getProperty("accessLogColumnName"));
	m_drsFieldMap.addRow(row);
	m_fmPanel.refreshList(m_drsFieldMap, m_fmPanel.getSelectedObj());
    }

    /**
     * Reads the selected row's dataFieldName, positions m_drsFieldMap on the row whose column 0
     * matches it and deletes that row, then redraws with no selection.
     */
    private void deleteFieldMapEntry()
    {
	int fmIdx = m_fmPanel.getSelectedIndex();
	Properties props = m_fmPanel.getDataAt(fmIdx);
	String fldName = props.getProperty("dataFieldName");
	String colName = props.getProperty("accessLogColumnName");

	trace(false, "deleteFieldMapEntry", "Called to delete Field " + fldName + " map to column " + colName); 
	m_drsFieldMap.findRow(0, fldName);
	m_drsFieldMap.deleteCurrentRow();
	m_fmPanel.refreshList(m_drsFieldMap, null);
    }

    /**
     * Keeps delete enabled exactly when the list reports a non-negative selected index.
     */
    private void checkSelection()
    {
	int selRow = m_fmPanel.getSelectedIndex();
	trace(false, "checkSelection", "Found selected row " + selRow);
	if(selRow >= 0) {
	   m_deleteBtn.setEnabled(true);
	} else {
	   m_deleteBtn.setEnabled(false);
	}
    }

    public int prompt()
    {
        return m_dlgHelper.prompt();
    }

    /**
     * Reads the service name and field map name from m_props. Rows without a name block closing,
     * while a name without rows only warns and proceeds when the answer is 2. For an existing
     * entry the field map warning fires only when another service holds the name: editing service
     * A with map M passes quietly if the existing row with M in column 4 has A in column 0, but
     * warns if it has B.
     */
    public boolean doOK()
    {
	if(m_drsFieldMap == null)
	    return false;
	String svcName = (String)m_props.get("sctServiceName");
	String fieldMap = (String)m_props.get("sctFieldMap");	
	if(m_drsFieldMap.getNumRows() == 0 && fieldMap.length() > 0) {
	    String msg = LocaleUtils.encodeMessage("apSctSvcsServiceEditDlgWrnEmptyFieldMap", null, fieldMap);
	    int result = MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 4);
	    if (result != 2)
		return false;
        }
	if(m_drsFieldMap.getNumRows() > 0 && fieldMap.length() == 0) {
	    MessageBox.doMessage(m_sys, LocaleResources.localizeMessage("!apSctSvcsServiceEditDlgErrMissingFieldMapName", m_cxt), 1);
	    return false;
	}

	/* If this is a newly added Service check for duplicates 
	 */
	if(m_newEntry) {
	    // A new service whose name already appears in column 0 of the existing services is always
	    // rejected.
	    Vector vS = m_drsExistingSvcs.findRow(0, svcName);
	    if(vS != null) {
		String msg = LocaleUtils.encodeMessage("apSctSvcsServiceEditDlgErrDuplicateService", null, svcName);
		MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 1);
		return false;
	    }
	    // Check for duplicate Field Map ?
	    if(fieldMap.length() > 0) {
	        // For a new service, any existing service already using this field map name in column
	        // 4 triggers the warning.
	        Vector vF = m_drsExistingSvcs.findRow(4, fieldMap);
	        if(vF != null) {
		    String msg = LocaleUtils.encodeMessage("apSctSvcsServiceEditDlgWrnDuplicateFieldMap", null, fieldMap); 
		    int result = MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 4);
		    if (result != 2)
		        return false;
		}
	    }
	} else {
	    // If this entry has a Field Map check if it's OK for another Service to use it
	    if(fieldMap.length() > 0) {
		Vector vF = m_drsExistingSvcs.findRow(4, fieldMap);
		if(vF != null) {
		    // Column 0 of the matching row holds the service that uses the field map, so the
		    // service being edited does not warn about its own map.
		    String ownerSvc = (String)vF.elementAt(0);
		    if(!ownerSvc.equals(svcName)) {
		        String msg = LocaleUtils.encodeMessage("apSctSvcsServiceEditDlgWrnDuplicateFieldMap", null, fieldMap);
		        int result = MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 4);
		        if (result != 2)
			    return false;
		    }	
		}
	    }
	}

        return true;
    }

    /**
     * Returns the same Properties instance the fields were bound to, holding the values accepted
     * in the dialog.
     */
    public Properties getNewProps()
    {
        return m_props;
    }

    /**
     * Returns the field map rows including every add and delete made in the dialog.
     */
    public DataResultSet getNewFieldMap()
    {
        return m_drsFieldMap;
    }

    @Override
    public void exchangeComponentValue(DynamicComponentExchange exchange, boolean updateComponent)
    {
        // The component name is the property key, such as sctServiceName or sctFieldMap, so each
        // field maps to exactly one entry in m_props.
        String name = exchange.m_compName;
        if(updateComponent)
        {
            // When filling a field, the stored value is trimmed and a missing key gives a null
            // value; when reading back, the field's value is stored under its name untrimmed.
            String value = m_props.getProperty(name);
	    if(null != value)
	        value = value.trim();
            exchange.m_compValue = value;
        } else
        {
            m_props.put(name, exchange.m_compValue);
        }
    }

    @Override
    public boolean validateComponentValue(DynamicComponentExchange exchange)
    {
        // Always accepts, leaving all checks to doOK.
        return true;
    }

    public static Object idcVersionInfo(Object obj)
    {
        return "releaseInfo=dev,releaseRevision=$Rev: 81516 $";
    }

    /**
     * Prefixes the message with the runtime class and caller, for example
     * "pelravia.client.ServiceEditDlg.initUI( ) - init the UDL ...", writes it to the
     * pelravia trace, and also prints it to standard output when force is true.
     */
    protected void trace(boolean force, String caller, String msg) {
        String origin = this.getClass().getName() + "." + caller + "( )";
        String fullMsg = origin + " - " + msg;
        Report.trace("pelravia", fullMsg, null);
	if(force)
            System.out.println(fullMsg); 
    }

    /**
     * Shorthand for a trace that is never printed to standard output.
     */
    protected void trace(String caller, String msg) {
	trace(false, caller, msg);
    }

    protected DialogHelper m_dlgHelper;
    protected SystemInterface m_sys;
    protected ExecutionContext m_cxt;
    /**
     * Holds the edited service values keyed by field name, shared by the binder, doOK and
     * getNewProps.
     */
    protected Properties m_props;
    protected DataResultSet m_drsFieldMap;
    protected boolean m_newEntry;
    /**
     * Existing services searched by doOK, with the service name in column 0 and the field map name
     * in column 4.
     */
    protected DataResultSet m_drsExistingSvcs;
    protected UdlPanel m_fmPanel;
    private JButton m_addBtn;
    private JButton m_deleteBtn;
    private JButton m_OKBtn;
    private JButton m_cancelBtn;
}
