package pelravia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** J3 Options > Exit, J4 help pages, J5 Help > About. */
public class MenuJobsTest extends AdminTestSupport
{
    /** Clicks the menu item with this text, later on the event thread. */
    static void menu(SctAdminFrame frame, String item)
    {
        // Only the direct items of each top-level menu are searched; the first item whose text
        // matches exactly is clicked.
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu m = bar.getMenu(i);
            for (int j = 0; j < m.getItemCount(); j++)
            {
                JMenuItem mi = m.getItem(j);
                if (mi.getText().equals(item))
                {
                    // Queued with invokeLater so a box the item opens cannot block the test
                    // thread.
                    SwingUtilities.invokeLater(mi::doClick);
                    return;
                }
            }
        }
        throw new AssertionError("No menu item " + item);
    }

    @Test
    public void exitClosesTheWindowAndEndsTheProgram() throws Exception
    {
        // Code 0 means the child ended through Exit before its own System.exit(3), which comes 20
        // s later.
        String out = runChild("exit", 0);
        assertTrue(out, out.contains("shown Content Tracker Administration"));
    }

    @Test
    public void helpContentsAndEachTabsHelpShowTheirPage() throws Exception
    {
        SctAdminFrame frame = startAdmin();
        // Only output written after this point is compared, so help lines from other tests are
        // left out.
        int mark = OUT.size();
        menu(frame, "Contents");
        for (String t : new String[] { "Collection", "Reduction", "Schedule", "Snapshot", "Services" })
        {
            press(tab(frame, t), "Help");
        }
        String base = "help: http://localhost:" + server().getPort() + "/help/sct_";
        String expected = base + "admin_contents.htm\n" + base + "collection.htm\n" + base + "reduction.htm\n"
            + base + "schedule.htm\n" + base + "snapshot.htm\n" + base + "services.htm\n";
        assertEquals(expected, waitFor(() -> {
            // The multiline pattern deletes every line not starting with "help: "; the probe gives
            // null until six remain, one for Contents and one per tab in pressing order.
            String help = OUT.toString().substring(mark).replaceAll("(?m)^(?!help: ).*\n", "");
            return help.split("\n").length == 6 ? help : null;
        }));
    }

    @Test
    public void aboutShowsLogoTextsAndVersions() throws Exception
    {
        SctAdminFrame frame = startAdmin();
        menu(frame, "About Content Tracker Administration");
        JDialog about = dialog("About Content Tracker Administration");
        JLabel logo = find(about, JLabel.class, l -> l.getIcon() != null);
        assertNotNull("logo", logo);
        assertEquals(495, logo.getIcon().getIconWidth());
        String text = text(about);
        for (String line : new String[] { "Content server stand-in for development and tests",
            "The stand-in uses no third-party software.", "PelraVia Content Tracker version 11.1.1.3.0 (build 20100420)",
            "Content server version 1.0 (stand-in build 1)" })
        {
            assertTrue(text, text.contains(line));
        }
        press(about, "OK");
        waitFor(() -> !about.isShowing());
    }

    /** Runs Child with mode in a JVM of its own; asserts it ends with code within 30 s; answers its output. */
    static String runChild(String mode, int code) throws Exception
    {
        // The child's output goes to a file, which does not fill up and stall the child the way an
        // unread pipe can.
        File log = File.createTempFile("admin-child", ".txt");
        log.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), Child.class.getName(), mode)
            .redirectErrorStream(true).redirectOutput(log).start();
        // waitFor gives false when 30 s pass first; destroyForcibly then ends the child either
        // way, and the output is read before asserting so a failure message carries it.
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        p.destroyForcibly();
        String out = new String(java.nio.file.Files.readAllBytes(log.toPath()));
        assertTrue("child still running:\n" + out, ended);
        assertEquals(out, code, p.exitValue());
        return out;
    }

    /** The child program: starts the stand-in and the admin program and drives it; 3 when it did not end. */
    public static class Child
    {
        public static void main(String[] args) throws Exception
        {
            SctAdminFrame frame = startAdmin();
            System.out.println("shown " + frame.getTitle());
            if (args[0].equals("exit"))
            {
                menu(frame, "Exit");
            }
            else
            {
                // a running reduction makes the refresher come every 5 s; then the server stops
                JTable table = waitFor(() -> find(tab(frame, "Reduction"), JTable.class, t -> true));
                onEdt(() -> table.setRowSelectionInterval(0, 0));
                press(frame, "Reduce Data");
                answer("Question", "Yes");
                server().stop();
                JDialog box = dialog("Message");
                System.out.println("box: " + text(box));
                press(box, "OK");
            }
            // If the program has not ended the JVM within 20 s, exit code 3 makes runChild's code
            // check fail.
            Thread.sleep(20000);
            System.exit(3);
        }
    }
}
