import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import pelravia.client.AdminTestSupport;
import pelravia.client.SctAdminFrame;
import pelravia.client.SctApplication;

/** J2: the admin program started as an applet, hosted the way examples/AppletHost.java hosts it. */
public class AppletHostTest extends AdminTestSupport
{
    /** The applet as it paints itself now. */
    private static BufferedImage paint(SctApplication applet) throws Exception
    {
        // The image takes the applet's current size, so it is only meaningful after host has sized
        // and shown the frame; onEdt waits, so the image is fully painted on return.
        BufferedImage img = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> applet.paint(img.getGraphics()));
        return img;
    }

    private static MouseEvent mouse(SctApplication applet, int id)
    {
        // A single button-1 press at point (10, 10) with no modifiers, stamped with the current
        // time.
        return new MouseEvent(applet, id, System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1);
    }

    /** Presses and releases the mouse on the applet, later on the event thread. */
    private static void click(SctApplication applet)
    {
        // invokeLater rather than invokeAndWait, because the click may open a window or a modal
        // box that would block the test thread.
        SwingUtilities.invokeLater(() -> {
            applet.dispatchEvent(mouse(applet, MouseEvent.MOUSE_PRESSED));
            applet.dispatchEvent(mouse(applet, MouseEvent.MOUSE_RELEASED));
        });
    }

    private static long adminWindows()
    {
        // Disposed frames from earlier can stay in getFrames, so only SctAdminFrame windows still
        // showing are counted.
        return Arrays.stream(Frame.getFrames()).filter(f -> f instanceof SctAdminFrame && f.isShowing()).count();
    }

    @Test
    public void logoWithHoverBorderAndOneAdminWindowPerPage() throws Exception
    {
        String codeBase = "http://localhost:" + server().getPort() + "/";
        SctApplication applet = AppletHost.host(codeBase);
        int white = Color.WHITE.getRGB();
        BufferedImage idle = paint(applet);
        assertEquals(white, idle.getRGB(1, 1));
        assertEquals("the logo", white, idle.getRGB(applet.getWidth() / 2, applet.getHeight() / 2));
        assertTrue(OUT.toString().contains("GET /images/logo.gif"));

        onEdt(() -> applet.dispatchEvent(mouse(applet, MouseEvent.MOUSE_ENTERED)));
        Color hover = new Color(paint(applet).getRGB(1, 1));
        assertNotEquals(white, hover.getRGB());
        // Equal red, green and blue means the hover border is a grey, not just any non-white
        // colour.
        assertTrue(hover.toString(), hover.getRed() == hover.getGreen() && hover.getGreen() == hover.getBlue());
        onEdt(() -> applet.dispatchEvent(mouse(applet, MouseEvent.MOUSE_EXITED)));
        assertEquals(white, paint(applet).getRGB(1, 1));

        click(applet);
        // The click was only queued, so this polls every 100 ms for up to 30 s until an admin
        // window shows.
        SctAdminFrame frame = waitFor(() -> {
            for (Frame f : Frame.getFrames())
            {
                if (f instanceof SctAdminFrame && f.isShowing())
                {
                    return (SctAdminFrame)f;
                }
            }
            return null;
        });
        waitFor(() -> OUT.toString().contains("status: Ready..."));
        // indexOf finds the first of each prompt, so the loading status must have been printed
        // before the ready one.
        assertTrue(OUT.toString().indexOf("status: Loading...") < OUT.toString().indexOf("status: Ready..."));
        // The config request carries the cookie built from the SESSIONID and SESSIONKEY
        // parameters, JSESSIONID=applet-session.
        assertTrue(OUT.toString().contains("SCT_GET_CONFIG_INFO Cookie: JSESSIONID=applet-session"));
        click(applet);
        // An empty task on the event thread returns only after the queued second click has been
        // dispatched, so the count below sees its effect: still one window.
        onEdt(() -> { });
        assertEquals(1, adminWindows());

        press(tab(frame, "Schedule"), "Help");
        // In an applet, help goes through the context's showDocument with the code base plus
        // HELP-URL and help/sct_schedule.htm, not through the "help:" line printed when run as a
        // program.
        waitFor(() -> OUT.toString().contains("showDocument: " + codeBase + "help/sct_schedule.htm"));
        assertFalse(OUT.toString().contains("help: http"));
    }
}
