package pelravia.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;

import standin.ContentServer;

/**
 * Drives the admin program as a user does: starts the content-server stand-in in this JVM,
 * starts SctApplication with the README's arguments, finds windows and presses their buttons.
 * Tests that open windows extend it, so each test closes what it left open.
 */
public class AdminTestSupport
{
    /** Everything written to standard output since the class loaded (server log, help lines). */
    public static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static
    {
        final PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream()
        {
            public synchronized void write(int b)
            {
                OUT.write(b);
                original.write(b);
            }
        }, true));
    }

    private static ContentServer s_server;

    @After
    public void closeWindows()
    {
        for (Frame f : Frame.getFrames())
        {
            f.dispose();
        }
    }

    public static synchronized ContentServer server() throws Exception
    {
        if (s_server == null)
        {
            ContentServer.resetState();
            s_server = ContentServer.start(0);
        }
        return s_server;
    }

    /** Runs r while the stand-in does not answer, then starts it again on the same port. */
    public static synchronized <T> T whileServerDown(Callable<T> r) throws Exception
    {
        int port = server().getPort();
        s_server.stop();
        try
        {
            return r.call();
        }
        finally
        {
            s_server = ContentServer.start(port);
        }
    }

    public static String[] args(int port)
    {
        return new String[] { "CGI-URL=http://localhost:" + port + "/idcplg", "IMAGES-URL=/images/",
            "HELP-URL=/help/", "GIF-NAME=logo.gif", "APP-NAME=apSctTitleDECC", "LOADING_PROMPT=Loading...",
            "READY_PROMPT=Ready...", "IDC_Name=idc", "UserIsAdmin=1", "UserAppRights=15",
            "InstanceMenuLabel=idc", "InstanceDescription=idc", "Cookie=JSESSIONID=abc; other=YQ==" };
    }

    /** Starts SctApplication.main on a thread of its own (it may wait on a modal box). */
    public static void launch(final String[] args)
    {
        Thread t = new Thread(() -> SctApplication.main(args), "admin-main");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the admin program against the stand-in and waits for its window. */
    public static SctAdminFrame startAdmin() throws Exception
    {
        launch(args(server().getPort()));
        return waitFor(() -> {
            for (Frame f : Frame.getFrames())
            {
                if (f instanceof SctAdminFrame && f.isShowing())
                {
                    return (SctAdminFrame)f;
                }
            }
            return null;
        });
    }

    /** Polls probe until it gives a non-null, non-false value; fails after 30 s. */
    public static <T> T waitFor(Callable<T> probe) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value))
            {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out waiting");
    }

    /** The showing dialog with this title. */
    public static JDialog dialog(String title) throws Exception
    {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
                {
                    return (JDialog)w;
                }
            }
            return null;
        });
    }

    /** Waits for the dialog titled title, presses its button and returns the dialog's text. */
    public static String answer(String title, String button) throws Exception
    {
        JDialog d = dialog(title);
        String text = text(d).trim();
        press(d, button);
        waitFor(() -> !d.isShowing());
        return text;
    }

    /** The first showing component under c that matches. */
    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && child.isShowing() && match.test(type.cast(child)))
            {
                return type.cast(child);
            }
            if (child instanceof Container)
            {
                T found = find((Container)child, type, match);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every showing component of this type under c, in the order find meets them. */
    public static <T extends Component> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        find(c, type, x -> !found.add(x));
        return found;
    }

    /** Sets the showing text fields under c (combo box editors too) in order; a null leaves one as it is. */
    public static void fill(Container c, String... texts) throws Exception
    {
        List<JTextComponent> fields = all(c, JTextComponent.class);
        onEdt(() -> {
            for (int i = 0; i < texts.length; i++)
            {
                if (texts[i] != null)
                {
                    fields.get(i).setText(texts[i]);
                }
            }
        });
    }

    /** The listed rows of table, cells joined by '|'. */
    public static List<String> rows(JTable table) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
            {
                StringBuilder row = new StringBuilder();
                for (int c = 0; c < table.getColumnCount(); c++)
                {
                    row.append(c > 0 ? "|" : "").append(table.getValueAt(r, c));
                }
                rows.add(row.toString());
            }
        });
        return rows;
    }

    /** Clicks the showing button with this text, later on the event thread (it may open a box). */
    public static void press(Container c, String text) throws Exception
    {
        AbstractButton b = waitFor(() -> find(c, AbstractButton.class, x -> text.equals(x.getText())));
        SwingUtilities.invokeLater(b::doClick);
    }

    /** The text of every label and text field under c, space-separated (a long message wraps over labels). */
    public static String text(Container c)
    {
        StringBuilder buf = new StringBuilder();
        for (Component child : c.getComponents())
        {
            if (child instanceof JLabel && ((JLabel)child).getText() != null)
            {
                buf.append(((JLabel)child).getText()).append(' ');
            }
            else if (child instanceof JTextComponent)
            {
                buf.append(((JTextComponent)child).getText()).append(' ');
            }
            if (child instanceof Container)
            {
                buf.append(text((Container)child));
            }
        }
        return buf.toString();
    }

    /** Selects the tab with this title and returns its panel. */
    public static Container tab(SctAdminFrame frame, String title) throws Exception
    {
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, t -> true);
        int index = tabs.indexOfTab(title);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
        return (Container)tabs.getComponentAt(index);
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }
}
