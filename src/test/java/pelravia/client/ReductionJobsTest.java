package pelravia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import standin.TrackerState;
import standin.TrackerState.LogDate;

/** J7 to J12: the Reduction tab's list, reduce, stop, delete, delete archive and the refresher. */
public class ReductionJobsTest extends AdminTestSupport
{
    /**
     * Cells are location, date, status, progress and when done, dates shown as M/d/yy; unset
     * progress and date stay empty, giving the trailing "||".
     */
    private static final String[] SEED_ROWS = { "New|3/12/24|Ready||", "New|3/11/24|Ready||",
        "Recent|3/10/24|Ready|100%|3/11/24", "Archive|3/1/24|Ready|100%|3/2/24" };

    private Container m_tab;
    private JTable m_table;

    @Before
    public void resetServer() throws Exception
    {
        server();
        TrackerState.get().reset();
    }


    /**
     * Each call starts a new admin window; the table is waited for because it may show after the
     * tab.
     */
    private void open() throws Exception
    {
        m_tab = tab(startAdmin(), "Reduction");
        m_table = waitFor(() -> find(m_tab, JTable.class, t -> true));
    }

    /**
     * The selection is cleared first, so it ends up exactly the given rows; with no rows nothing
     * stays selected.
     */
    private void select(int... rows) throws Exception
    {
        onEdt(() -> {
            m_table.clearSelection();
            for (int r : rows)
            {
                m_table.addRowSelectionInterval(r, r);
            }
        });
    }

    /** The enabled ones of the four action buttons, space-separated. */
    private String enabled() throws Exception
    {
        StringBuilder on = new StringBuilder();
        onEdt(() -> {
            for (String name : new String[] { "Reduce Data", "Stop Reduction", "Delete", "Delete Archive" })
            {
                // Read on the event thread so the four enabled states come from one consistent
                // moment of the window.
                if (find(m_tab, AbstractButton.class, b -> name.equals(b.getText())).isEnabled())
                {
                    on.append(on.length() > 0 ? " " : "").append(name);
                }
            }
        });
        return on.toString();
    }

    /** Presses button and answers the question; gives back the question. */
    private String confirm(String button, String answer) throws Exception
    {
        press(m_tab, button);
        return answer("Question", answer).trim();
    }

    private static LogDate date(String keyDate)
    {
        // Key dates are yyyyMMdd, so 20240311 is the row shown as 3/11/24; the tests expect null
        // once the date is gone.
        return TrackerState.get().findDate(keyDate, null);
    }

    /**
     * New dates always start with status ready; added before open, they appear in the first
     * listing.
     */
    private static void addDate(String keyDate, String location, Date whenDone)
    {
        LogDate d = new LogDate();
        d.m_keyDate = keyDate;
        d.m_location = location;
        d.m_status = "ready";
        d.m_whenDone = whenDone;
        TrackerState.get().m_dates.add(d);
    }

    @Test
    public void listShowsTheServersLogDatesLocalized() throws Exception
    {
        open();
        assertEquals(Arrays.asList(SEED_ROWS), rows(m_table));
        assertEquals("Delete Archive", enabled());
    }

    @Test
    public void reduceRunsTheRowsAndTheyTurnReadyInRecent() throws Exception
    {
        open();
        select(1);
        assertEquals("Reduce the data of 3/11/24?", confirm("Reduce Data", "Yes"));
        long asked = System.currentTimeMillis();
        // A reduced row first shows Running at 50% while still in New, and the server marks the
        // date running.
        waitFor(() -> rows(m_table).get(1).equals("New|3/11/24|Running|50%|"));
        assertEquals("running", date("20240311").m_status);
        // The when-done cell is today's date in the same M/d/yy format, and the row moves to
        // Recent.
        String done = "Recent|3/11/24|Ready|100%|" + new SimpleDateFormat("M/d/yy").format(new Date());
        waitFor(() -> rows(m_table).get(1).equals(done));
        // From the answer to the finished row must take under 12 s, which the 5 s refresh during a
        // running reduction meets and a 30 s one would not.
        assertTrue("refreshed after 5 s, not 30 s", System.currentTimeMillis() - asked < 12000);
        LogDate d = date("20240311");
        assertEquals("recent ready", d.m_location + " " + d.m_status);
        assertTrue(d.m_whenDone != null);
    }

    @Test
    public void stopSaysStoppedThenAlreadyFinished() throws Exception
    {
        open();
        select(0, 1);
        confirm("Reduce Data", "Yes");
        waitFor(() -> rows(m_table).get(0).contains("Running") && rows(m_table).get(1).contains("Running"));
        press(m_tab, "Stop Reduction");
        // The message names the range from the first to the last selected row in table order,
        // 3/12/24 to 3/11/24, and both dates are ready again on the server.
        assertEquals("The data reduction from 3/12/24 to 3/11/24 has been stopped.", answer("Message", "OK").trim());
        assertEquals("ready ready", date("20240312").m_status + " " + date("20240311").m_status);
        // the list still shows them running until the next refresh, but nothing runs on the server
        press(m_tab, "Stop Reduction");
        // The same range stopped again, with nothing running on the server, gives the
        // already-finished wording.
        assertEquals("The data reduction from 3/12/24 to 3/11/24 had already finished.", answer("Message", "OK").trim());
    }

    @Test
    public void deleteRemovesTheRowsAndConfirms() throws Exception
    {
        open();
        select(0, 1);
        assertEquals("Delete the raw log data from 3/12/24 to 3/11/24?", confirm("Delete", "Yes"));
        assertEquals("The raw log data from 3/12/24 to 3/11/24 has been deleted.", answer("Message", "OK").trim());
        // Only the Recent and Archive seed rows remain after the refresh.
        waitFor(() -> rows(m_table).equals(Arrays.asList(SEED_ROWS[2], SEED_ROWS[3])));
        assertEquals(2, TrackerState.get().m_dates.size());
        assertTrue(date("20240312") == null && date("20240311") == null);
    }

    @Test
    public void deleteArchiveRemovesTheArchiveRows() throws Exception
    {
        open();
        assertEquals("Delete all archived data?", confirm("Delete Archive", "Yes"));
        waitFor(() -> TrackerState.get().m_dates.stream().noneMatch(d -> d.m_location.equals("archive")));
        // Four seeded dates less the one archive date leaves three.
        assertEquals(3, TrackerState.get().m_dates.size());
    }

    @Test
    public void listFollowsTheServerWhileAReductionRuns() throws Exception
    {
        open();
        select(1);
        confirm("Reduce Data", "Yes");
        waitFor(() -> rows(m_table).get(1).contains("Running"));
        // Both changes are made while holding the TrackerState monitor, so they happen as one step
        // for any code that locks the same object.
        synchronized (TrackerState.get())
        {
            TrackerState.get().m_dates.remove(date("20240301"));
            addDate("20240313", "new", null);
        }
        // The refresher running during the reduction brings in the added 3/13/24 row and drops the
        // removed archive row.
        waitFor(() -> rows(m_table).contains("New|3/13/24|Ready||"));
        assertFalse(rows(m_table).toString(), rows(m_table).contains(SEED_ROWS[3]));
    }

    @Test
    public void serverStoppingGivesAnErrorBoxAndEndsTheProgram() throws Exception
    {
        // Exit code 0 means the program closed itself after the error box, before the child's own
        // exit with 3.
        String out = MenuJobsTest.runChild("serverStops", 0);
        assertTrue(out, out.contains("box: The server reported an error, so Content Tracker Administration will close: "
            + "Unable to contact the content server."));
    }

    @Test
    public void buttonsFollowTheSelection() throws Exception
    {
        addDate("20240309", "recent", null);
        date("20240309").m_status = "archiving";
        open();
        select(0);
        // A single ready New row enables Reduce Data and Delete; Delete Archive stays on while an
        // archive row exists.
        assertEquals("Reduce Data Delete Delete Archive", enabled());
        select(4);
        assertEquals("Delete Archive", enabled());
        select(3);
        assertEquals("Delete Archive", enabled());
        select(1, 3);
        assertEquals("Delete Archive", enabled());
        select(1);
        confirm("Reduce Data", "Yes");
        waitFor(() -> rows(m_table).get(1).contains("Running"));
        select(1);
        // A single running row enables Stop Reduction instead of Reduce Data and Delete.
        assertEquals("Stop Reduction Delete Archive", enabled());
        select(0, 1);
        // Mixing a running row with a ready one leaves only Delete Archive, as does an empty
        // selection below.
        assertEquals("Delete Archive", enabled());
        select();
        assertEquals("Delete Archive", enabled());
    }

    @Test
    public void deleteArchiveIsOffWithoutAnArchiveRow() throws Exception
    {
        TrackerState.get().m_dates.remove(date("20240301"));
        open();
        assertEquals(3, rows(m_table).size());
        // Without an archive row none of the four buttons is enabled.
        assertEquals("", enabled());
    }

    @Test
    public void answeringNoSendsNothing() throws Exception
    {
        open();
        int mark = OUT.size();
        select(0);
        confirm("Reduce Data", "No");
        confirm("Delete", "No");
        confirm("Delete Archive", "No");
        String sent = OUT.toString().substring(mark);
        // (?s) lets .* cross line ends, so any of the three request names anywhere in the output
        // fails the test.
        assertFalse(sent, sent.matches("(?s).*SCT_(REDUCE_DATA|DELETE_LOGS|DELETE_ARCHIVE).*"));
        assertEquals(Arrays.asList(SEED_ROWS), rows(m_table));
        assertEquals("ready", date("20240312").m_status);
    }

    @Test
    public void reduceOfADateTheServerNoLongerHasGivesAnErrorBox() throws Exception
    {
        open();
        select(1);
        // The date is removed after the list was loaded, so the client still shows and selects it
        // while the server has lost it.
        TrackerState.get().m_dates.remove(date("20240311"));
        confirm("Reduce Data", "Yes");
        String text = answer("Error", "OK");
        assertTrue(text, text.startsWith("Unable to reduce the data:"));
        assertTrue(text, text.contains("There is no log data for 20240311 in new."));
        // After the error the list refreshes and the removed 3/11/24 row is gone.
        waitFor(() -> rows(m_table).equals(Arrays.asList(SEED_ROWS[0], SEED_ROWS[2], SEED_ROWS[3])));
        assertTrue(TrackerState.get().m_dates.stream().noneMatch(d -> d.m_status.equals("running")));
    }

    @Test
    public void dateColumnsSortByDate() throws Exception
    {
        addDate("20240309", "new", null);
        addDate("20231120", "recent", new SimpleDateFormat("yyyyMMdd").parse("20231121"));
        open();
        // One toggle sorts ascending by date, not by text: as text "3/10/24" would come before
        // "3/9/24", by date it comes after.
        onEdt(() -> m_table.getRowSorter().toggleSortOrder(1));
        assertEquals(Arrays.asList("11/20/23", "3/1/24", "3/9/24", "3/10/24", "3/11/24", "3/12/24"), column(1));
        onEdt(() -> m_table.getRowSorter().toggleSortOrder(4));
        // Empty when-done cells sort before every date.
        assertEquals(Arrays.asList("", "", "", "11/21/23", "3/2/24", "3/11/24"), column(4));
    }

    private List<String> column(int col) throws Exception
    {
        List<String> cells = new ArrayList<String>();
        for (String row : rows(m_table))
        {
            // The limit -1 keeps trailing empty strings, so a row like "New|3/12/24|Ready||" still
            // has a column 4.
            cells.add(row.split("\\|", -1)[col]);
        }
        return cells;
    }
}
