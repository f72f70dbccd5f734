/*
 * Exercises the Services tab of the admin window: its table of services, the Add/Edit service
 * dialog with its field-map table, the Field Map Entry dialog, Delete, and the help pages. Before
 * each test, start resets TrackerState and waits until the table shows the two services the server
 * holds, so every test begins from GET_SEARCH_RESULTS and CHECKIN_NEW. Table rows and stored
 * field-map rows are compared as strings joined with '|', and each stored service is checked as
 * the four values kept under its name. Message boxes are answered by title and button, and their
 * text is asserted.
 */
package pelravia.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import standin.TrackerState;

/** J15 to J18 and the Help buttons of the two edit dialogs: the Services tab and its dialogs. */
public class ServicesJobsTest extends AdminTestSupport
{
    /**
     * A row as rows() joins it, with the service name followed by the four values stored for it.
     */
    private static final String SEARCH = "GET_SEARCH_RESULTS|Core Server|View|Search|SearchFieldMap";
    private static final String CHECKIN = "CHECKIN_NEW|Core Server|Check In|Content|CheckinFieldMap";

    private Container m_tab;
    private JTable m_table;

    @Before
    public void start() throws Exception
    {
        server();
        TrackerState.get().reset();
        m_tab = tab(startAdmin(), "Services");
        // Waits for a table with exactly two rows, so no test reads the table before both services
        // are in it.
        m_table = waitFor(() -> find(m_tab, JTable.class, t -> t.getRowCount() == 2));
    }


    /** Selects the row, or clears the selection for -1. */
    private void select(int row) throws Exception
    {
        onEdt(() -> {
            // Clearing first means -1 leaves nothing selected and any other row ends up as the
            // only selected one.
            m_table.clearSelection();
            if (row >= 0)
            {
                m_table.setRowSelectionInterval(row, row);
            }
        });
    }

    /** Whether Edit and Delete are enabled, as "Edit Delete" with a "-" before a disabled one. */
    private String editDelete()
    {
        StringBuilder buf = new StringBuilder();
        for (String name : new String[] { "Edit...", "Delete" })
        {
            // Matched by exact button text, trailing dots included.
            boolean on = find(m_tab, AbstractButton.class, b -> name.equals(b.getText())).isEnabled();
            // A space goes only between the two names; with Edit enabled and Delete disabled the
            // result is "Edit... -Delete".
            buf.append(buf.length() > 0 ? " " : "").append(on ? "" : "-").append(name);
        }
        return buf.toString();
    }

    /** Presses Add or Edit on the tab and gives back the service dialog. */
    private JDialog open(String button) throws Exception
    {
        press(m_tab, button);
        return dialog("Service");
    }

    /** Adds a field-map row through the field-map dialog. */
    private static void addRow(JDialog service, String... values) throws Exception
    {
        press(service, "Add...");
        JDialog entry = dialog("Field Map Entry");
        fill(entry, values);
        press(entry, "OK");
        // Waits until OK has closed the entry dialog before the caller goes on.
        waitFor(() -> !entry.isShowing());
    }

    private static String[] service(String name)
    {
        return TrackerState.get().m_services.get(name);
    }

    private static List<String> map(String name)
    {
        List<String> rows = new ArrayList<String>();
        // Gives a NullPointerException when no map of that name is stored, so tests that check for
        // absence call m_fieldMaps.get directly.
        TrackerState.get().m_fieldMaps.get(name).forEach(r -> rows.add(String.join("|", r)));
        return rows;
    }

    private static List<String> values(Container c)
    {
        List<String> texts = new ArrayList<String>();
        all(c, JTextField.class).forEach(f -> texts.add(f.getText()));
        return texts;
    }

    @Test
    public void listShowsTheServerServicesAndSelectionGatesEditDelete() throws Exception
    {
        assertEquals(Arrays.asList(SEARCH, CHECKIN), rows(m_table));
        // Nothing is selected at start, so both buttons are disabled.
        assertEquals("-Edit... -Delete", editDelete());
        select(1);
        // Polled rather than asserted once, so the check does not depend on when the buttons catch
        // up with the selection.
        waitFor(() -> editDelete().equals("Edit... Delete"));
        select(-1);
        waitFor(() -> editDelete().equals("-Edit... -Delete"));
    }

    @Test
    public void addStoresTheServiceWithItsFieldMapAndBothDialogsGiveHelp() throws Exception
    {
        JDialog d = open("Add...");
        fill(d, "NEW_SVC", "Prod", "Ev", "Ref", "NewMap");
        addRow(d, "dDocName", "Environment", "col1");
        press(d, "Add...");
        JDialog entry = dialog("Field Map Entry");
        // Help output is looked for in OUT as "help: " followed by the running server's help URL.
        press(entry, "Help");
        // A null location leaves the dialog's default, which is stored as LocalData.
        fill(entry, "dID", null, "col2");
        press(entry, "OK");
        waitFor(() -> !entry.isShowing());
        press(d, "Help");
        // Both pages must be named under the test server's port: sct_fieldmap_edit.htm for the
        // entry dialog and sct_service_edit.htm for the service dialog.
        String base = "help: http://localhost:" + server().getPort() + "/help/";
        waitFor(() -> OUT.toString().contains(base + "sct_fieldmap_edit.htm")
            && OUT.toString().contains(base + "sct_service_edit.htm"));
        press(d, "OK");
        assertEquals("The service NEW_SVC has been added.", answer("Message", "OK").trim());
        // The new service is appended after the two existing rows.
        waitFor(() -> rows(m_table).equals(Arrays.asList(SEARCH, CHECKIN, "NEW_SVC|Prod|Ev|Ref|NewMap")));
        assertArrayEquals(new String[] { "Prod", "Ev", "Ref", "NewMap" }, service("NEW_SVC"));
        assertEquals(Arrays.asList("dDocName|Environment|col1", "dID|LocalData|col2"), map("NewMap"));
    }

    @Test
    public void fieldMapDialogRefusesBadEntries() throws Exception
    {
        // Row 1 is CHECKIN_NEW, whose map CheckinFieldMap holds dDocType|LocalData|extField_3, the
        // row the duplicate cases collide with.
        select(1);
        JDialog d = open("Edit...");
        press(d, "Add...");
        JDialog entry = dialog("Field Map Entry");
        // Each bad entry is refused with a message box while the entry dialog stays open: an empty
        // field name, a blank column (a single space counts as blank), a field or column already
        // in the map, and a location outside the three allowed ones.
        String[][] cases = {
            { "", "LocalData", "col", "Enter a data field name." },
            { "xField", "LocalData", " ", "Enter an access log column name." },
            { "dDocType", "LocalData", "col", "The data field dDocType is already mapped." },
            { "xField", "Environment", "extField_3", "The access log column extField_3 is already mapped." },
            { "xField", "Cookie", "col", "The data location for column col must be LocalData, Environment or BinderResultSet." } };
        for (String[] c : cases)
        {
            fill(entry, c[0], c[1], c[2]);
            press(entry, "OK");
            assertEquals(c[3], answer("Message", "OK").trim());
            assertTrue(entry.isShowing());
        }
        fill(entry, "xField", "BinderResultSet", "col");
        press(entry, "OK");
        // The service dialog holds one table, so the first match is its field-map table.
        JTable rows = find(d, JTable.class, t -> true);
        waitFor(() -> rows(rows).equals(Arrays.asList("dDocType|LocalData|extField_3", "xField|BinderResultSet|col")));
        // Cancel drops the added row and the stored map keeps only its original row, so entries
        // reach the store only through the service dialog's OK.
        press(d, "Cancel");
        waitFor(() -> !d.isShowing());
        assertEquals(Arrays.asList("dDocType|LocalData|extField_3"), map("CheckinFieldMap"));
    }

    @Test
    public void serviceDialogRefusesRowsWithoutAMapNameAndADuplicateName() throws Exception
    {
        JDialog d = open("Add...");
        // Only the name and one more value are filled, so the map name stays empty though a row is
        // added.
        fill(d, "GET_SEARCH_RESULTS", "Other");
        addRow(d, "dDocName", null, "col");
        press(d, "OK");
        // The map name is checked first; once it is given, the duplicate name is refused next and
        // the dialog stays open.
        assertEquals("Enter a field map name for the field map entries.", answer("Message", "OK").trim());
        fill(d, null, null, null, null, "OtherMap");
        press(d, "OK");
        assertEquals("A service named GET_SEARCH_RESULTS already exists.", answer("Message", "OK").trim());
        assertTrue(d.isShowing());
        press(d, "Cancel");
        waitFor(() -> !d.isShowing());
        // After Cancel the existing service is unchanged, there are still two services, and no
        // OtherMap was stored.
        assertEquals("Core Server", service("GET_SEARCH_RESULTS")[0]);
        assertEquals(2, TrackerState.get().m_services.size());
        assertNull(TrackerState.get().m_fieldMaps.get("OtherMap"));
    }

    @Test
    public void editShowsTheServerValuesAndStoresThem() throws Exception
    {
        select(1);
        JDialog d = open("Edit...");
        // The dialog shows the selected service's values, and its name field is disabled when
        // editing.
        assertEquals(Arrays.asList("CHECKIN_NEW", "Core Server", "Check In", "Content", "CheckinFieldMap"), values(d));
        assertFalse(all(d, JTextField.class).get(0).isEnabled());
        assertEquals(Arrays.asList("dDocType|LocalData|extField_3"), rows(find(d, JTable.class, t -> true)));
        fill(d, null, "Prod2", "Check Out");
        // A null location gives the default LocalData, as the stored rows below show.
        addRow(d, "dSecurityGroup", null, "extField_4");
        press(d, "OK");
        assertEquals("The service CHECKIN_NEW has been updated.", answer("Message", "OK").trim());
        waitFor(() -> rows(m_table).get(1).equals("CHECKIN_NEW|Prod2|Check Out|Content|CheckinFieldMap"));
        assertArrayEquals(new String[] { "Prod2", "Check Out", "Content", "CheckinFieldMap" }, service("CHECKIN_NEW"));
        assertEquals(Arrays.asList("dDocType|LocalData|extField_3", "dSecurityGroup|LocalData|extField_4"),
            map("CheckinFieldMap"));
    }

    @Test
    public void aFieldMapOfAnotherServiceIsWarnedOnEditAndAdd() throws Exception
    {
        select(1);
        JDialog d = open("Edit...");
        // Pointing CHECKIN_NEW at SearchFieldMap, which GET_SEARCH_RESULTS uses, asks for
        // confirmation; No keeps the dialog open and stores nothing.
        fill(d, null, null, null, null, "SearchFieldMap");
        String shared = "The field map SearchFieldMap is used by another service as well. Continue?";
        press(d, "OK");
        assertEquals(shared, answer("Question", "No").trim());
        assertTrue(d.isShowing());
        assertEquals("CheckinFieldMap", service("CHECKIN_NEW")[3]);
        press(d, "OK");
        assertEquals(shared, answer("Question", "Yes").trim());
        assertEquals("The service CHECKIN_NEW has been updated.", answer("Message", "OK").trim());
        assertEquals("SearchFieldMap", service("CHECKIN_NEW")[3]);

        // On Add with no rows in the dialog, the first question is about SearchFieldMap having no
        // entries and the second is the shared-map question; Yes to both adds the service.
        d = open("Add...");
        fill(d, "NEW_SVC", null, null, null, "SearchFieldMap");
        press(d, "OK");
        assertEquals("The field map SearchFieldMap has no entries. Continue?", answer("Question", "Yes").trim());
        assertEquals(shared, answer("Question", "Yes").trim());
        assertEquals("The service NEW_SVC has been added.", answer("Message", "OK").trim());
        assertEquals("SearchFieldMap", service("NEW_SVC")[3]);
    }

    @Test
    public void okIsRefusedWhenTheFieldMapCannotBeLoaded() throws Exception
    {
        List<Throwable> thrown = new ArrayList<Throwable>();
        // Collects exceptions that reach the default handler, so an exception from pressing OK
        // fails the test through the thrown list rather than going unseen.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        select(1);
        // While the server is down, Edit reports that the field map cannot be loaded and then
        // still opens the service dialog.
        JDialog d = whileServerDown(() -> {
            press(m_tab, "Edit...");
            String text = answer("Message", "OK");
            assertTrue(text, text.startsWith("Unable to get the field map:"));
            return dialog("Service");
        });
        press(d, "OK");
        // Runs an empty task on the event thread, so the events queued by OK have been handled
        // before the handler is reset.
        onEdt(() -> { });
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Arrays.asList(), thrown);
        // OK is refused without an exception, the dialog stays open, and the stored map name is
        // unchanged.
        assertTrue(d.isShowing());
        press(d, "Cancel");
        waitFor(() -> !d.isShowing());
        assertEquals("CheckinFieldMap", service("CHECKIN_NEW")[3]);
    }

    @Test
    public void deleteRemovesTheServiceAfterYes() throws Exception
    {
        select(1);
        press(m_tab, "Delete");
        // Answering No leaves both services in place.
        assertEquals("Delete the service CHECKIN_NEW?", answer("Question", "No").trim());
        assertEquals(2, TrackerState.get().m_services.size());
        press(m_tab, "Delete");
        answer("Question", "Yes");
        assertEquals("The service CHECKIN_NEW has been deleted.", answer("Message", "OK").trim());
        assertEquals(Arrays.asList(SEARCH), rows(m_table));
        assertNull(service("CHECKIN_NEW"));
        // Deleting the service also removes its field map from the store, and with the row gone
        // Edit and Delete are disabled again.
        assertNull(TrackerState.get().m_fieldMaps.get("CheckinFieldMap"));
        assertEquals("-Edit... -Delete", editDelete());
    }
}
