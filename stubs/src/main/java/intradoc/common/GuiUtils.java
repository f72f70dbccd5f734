/*
 * Stand-in for the content server's client library, not the project's code.
 * Loads application images from the image URL base and sets the main window's cursor.
 */
package intradoc.common;

import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class GuiUtils
{
    private static URL m_imagesBase;

    public static void setGifAppletContext(AppletContext ctx, URL imagesBase)
    {
        m_imagesBase = imagesBase;
    }

    /** The image named name under the image URL base; null when it cannot be read. */
    public static Image getAppImage(String name)
    {
        if (name == null || m_imagesBase == null)
        {
            return null;
        }
        try
        {
            return ImageIO.read(new URL(m_imagesBase, name));
        }
        catch (Exception e)
        {
            Report.trace("system", "cannot load image " + name, e);
            return null;
        }
    }

    /** Shows the wait cursor on the main window; answers the previous cursor (null without a window). */
    public static Cursor setBusy(SystemInterface sys)
    {
        JFrame f = sys.getMainWindow();
        if (f == null)
        {
            return null;
        }
        Cursor prev = f.getCursor();
        f.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        return prev;
    }

    public static void setCursor(SystemInterface sys, Cursor c)
    {
        JFrame f = sys.getMainWindow();
        if (f != null)
        {
            f.setCursor(c);
        }
    }
}
