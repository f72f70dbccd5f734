/*
 * Drives the admin window's Schedule and Snapshot tabs through Swing and checks what reaches the
 * tracker settings held by TrackerState. Before each test, start resets the shared TrackerState
 * and opens a fresh admin frame, so one test's settings never reach another. Tests click check
 * boxes on the event thread, fill the tab's inputs, press OK and read back the message box that
 * answers. Refused input is checked by comparing a settings copy taken before OK with one taken
 * after.
 */
package pelravia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import standin.TrackerState;

/** J13 and J14: the Schedule and Snapshot tabs, with the rules that gate and refuse their values. */
public class ScheduleSnapshotTest extends AdminTestSupport
{
    private SctAdminFrame m_frame;

    @Before
    public void start() throws Exception
    {
        server();
        // The reset comes after server() and before startAdmin, so the frame opens on the default
        // settings.
        TrackerState.get().reset();
        m_frame = startAdmin();
    }


    private static Map<String, String> settings()
    {
        // Copies the map, so a copy taken before OK stays as it was when new settings are stored,
        // and comparing it with a later copy shows whether anything was written.
        return new HashMap<String, String>(TrackerState.get().m_settings);
    }

    private static JCheckBox box(Container c, String label)
    {
        // Matches the caption exactly, so the label passed in must be the box's full text.
        return find(c, JCheckBox.class, b -> label.equals(b.getText()));
    }

    /** "+" for each enabled component, "-" for each disabled one. */
    private static String enabled(List<? extends Component> components)
    {
        StringBuilder buf = new StringBuilder();
        // Appends in list order, so each position follows the order all() returned the components
        // in; for three components where only the first is enabled the result is "+--".
        components.forEach(c -> buf.append(c.isEnabled() ? '+' : '-'));
        return buf.toString();
    }

    /** Presses OK and answers the box titled title; gives back its text. */
    private static String ok(Container tab, String title) throws Exception
    {
        press(tab, "OK");
        // Trimmed, so the assertions compare the message without leading or trailing whitespace.
        return answer(title, "OK").trim();
    }

    @Test
    public void scheduleOkStoresDaysAndTime() throws Exception
    {
        Container tab = tab(m_frame, "Schedule");
        // The default days are MWF, as the SCT_GET_CONFIG_INFO answer in ScsServiceExecutorTest
        // shows; clicking Tue adds Tuesday, so the stored days read MTWF in weekday order.
        onEdt(box(tab, "Tue")::doClick);
        // The hour 7 is stored zero-padded, giving 07:45.
        fill(tab, "7", "45");
        assertEquals("The schedule has been saved.", ok(tab, "Message"));
        assertEquals("true", TrackerState.get().m_settings.get("CTrackerScheduleEnabled"));
        assertEquals("MTWF", TrackerState.get().m_settings.get("CTrackerDaysToRun"));
        assertEquals("07:45", TrackerState.get().m_settings.get("CTrackerTimeToRun"));
    }

    @Test
    public void scheduleBoxGatesDaysAndTimeAndABadHourIsRefused() throws Exception
    {
        Container tab = tab(m_frame, "Schedule");
        List<JCheckBox> boxes = all(tab, JCheckBox.class);
        // Eight boxes, the first being the schedule switch: unchecking it disables the seven day
        // boxes and both time combo boxes, and checking it again enables them.
        assertEquals("++++++++", enabled(boxes));
        onEdt(boxes.get(0)::doClick);
        assertEquals("+-------", enabled(boxes));
        assertEquals("--", enabled(all(tab, JComboBox.class)));
        onEdt(boxes.get(0)::doClick);
        assertEquals("++++++++", enabled(boxes));

        Map<String, String> before = settings();
        // Hour 24 is one past the allowed 0 to 23, so OK must answer with the error and leave
        // every setting as it was.
        fill(tab, "24", "30");
        assertEquals("Time to run: Enter an hour from 0 to 23 and a minute from 0 to 59.", ok(tab, "Error"));
        assertEquals(before, settings());

        // With the schedule switched off, a valid time still saves, and the enable flag is stored
        // as lowercase false.
        onEdt(boxes.get(0)::doClick);
        fill(tab, "02", "30");
        assertEquals("The schedule has been saved.", ok(tab, "Message"));
        assertEquals("false", TrackerState.get().m_settings.get("CTrackerScheduleEnabled"));
    }

    @Test
    public void snapshotOkStoresTheTenValues() throws Exception
    {
        Container tab = tab(m_frame, "Snapshot");
        // Clicking Autoload and Long-term access count turns both on, so all four enable flags and
        // the autoload flag are stored as True.
        onEdt(box(tab, "Autoload")::doClick);
        onEdt(box(tab, "Long-term access count")::doClick);
        // The five text fields in order: last-access field, short-term field, short-term interval,
        // long-term field, long-term interval.
        fill(tab, "xLast", "xShort", "7", "xLong", "120");
        assertEquals("The snapshot settings have been saved.", ok(tab, "Message"));
        // Built from the settings after saving with the ten pairs laid over them, so the
        // comparison checks just these ten; the flags are capitalized True, unlike the Schedule
        // tab's lowercase true.
        Map<String, String> expected = settings();
        String[] sent = { "SctSnapshotEnable=True", "SctSnapshotLastAccessEnable=True",
            "SctSnapshotLastAccessField=xLast", "SctSnapshotLastAccessAutoload=True",
            "SctSnapshotShortCountEnable=True", "SctSnapshotShortCountField=xShort",
            "SctSnapshotShortCountInterval=7", "SctSnapshotLongCountEnable=True",
            "SctSnapshotLongCountField=xLong", "SctSnapshotLongCountInterval=120" };
        for (String pair : sent)
        {
            // Splitting on '=' gives the key and the value; none of these values contains '='.
            String[] kv = pair.split("=");
            expected.put(kv[0], kv[1]);
        }
        assertEquals(expected, settings());
    }

    @Test
    public void snapshotBoxesGateTheFields() throws Exception
    {
        Container tab = tab(m_frame, "Snapshot");
        List<JCheckBox> boxes = all(tab, JCheckBox.class);
        List<JTextField> fields = all(tab, JTextField.class);
        // master, last access, autoload, short count, long count; last field, short field and interval, long ones
        assertEquals("+++++", enabled(boxes));
        assertEquals("+++--", enabled(fields));
        onEdt(box(tab, "Enable snapshots")::doClick);
        // Unchecking the master switch disables the four other boxes and all five fields.
        assertEquals("+----", enabled(boxes));
        assertEquals("-----", enabled(fields));
        onEdt(box(tab, "Enable snapshots")::doClick);
        onEdt(box(tab, "Last access")::doClick);
        onEdt(box(tab, "Long-term access count")::doClick);
        // Last access off disables its field and Autoload, while Long-term on enables its field
        // and interval, giving ++-++ for the boxes and -++++ for the fields.
        assertEquals("++-++", enabled(boxes));
        assertEquals("-++++", enabled(fields));
    }

    @Test
    public void snapshotRefusesBadFieldsAndIntervals() throws Exception
    {
        Container tab = tab(m_frame, "Snapshot");
        onEdt(box(tab, "Long-term access count")::doClick);
        Map<String, String> before = settings();
        // Each case gives a long-term field and interval and the expected error; "did" is refused
        // as dID, so field names match without regard to case, and 9O holds a capital letter O, so
        // it is not a whole number.
        String[][] cases = {
            { "", "90", "Enter a field name for the long-term access count." },
            { "did", "90", "The field dID cannot be used for a snapshot." },
            { "xLong", "9O", "Enter a whole number for the interval." },
            { "xLong", "0", "The long-term interval must be greater than zero." } };
        for (String[] c : cases)
        {
            fill(tab, null, null, null, c[0], c[1]);
            assertEquals(c[2], ok(tab, "Error"));
            assertEquals(before, settings());
        }
        // An empty short-term interval is refused while short-term counting is on; once that box
        // is cleared the same input saves, storing False and an empty interval.
        fill(tab, null, null, "", "xLong", "90");
        assertEquals("The short-term interval must be greater than zero.", ok(tab, "Error"));
        onEdt(box(tab, "Short-term access count")::doClick);
        assertEquals("The snapshot settings have been saved.", ok(tab, "Message"));
        assertEquals("False", TrackerState.get().m_settings.get("SctSnapshotShortCountEnable"));
        assertTrue(TrackerState.get().m_settings.get("SctSnapshotShortCountInterval").isEmpty());
    }
}
