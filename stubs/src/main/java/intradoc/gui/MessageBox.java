/*
 * Stand-in for the content server's client library, not the project's code.
 * Modal message, question and error boxes (titles "Message", "Question", "Error"), shown on the EDT.
 */
package intradoc.gui;

import intradoc.common.ExecutionContext;
import intradoc.common.LocaleResources;
import intradoc.common.SystemInterface;
import intradoc.util.IdcMessage;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageBox
{
    /** Style 1: information with OK, answers 1. Style 4: Yes/No, answers 2 for Yes and 3 for No. */
    public static int doMessage(SystemInterface sys, String text, int style)
    {
        if (style == 4)
        {
            int r = show(sys, text, "Question", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            return r == JOptionPane.YES_OPTION ? 2 : 3;
        }
        show(sys, text, "Message", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        return 1;
    }

    public static int doMessage(SystemInterface sys, IdcMessage msg, int style)
    {
        return doMessage(sys, localize(sys, msg), style);
    }

    public static void reportError(SystemInterface sys, IdcMessage msg)
    {
        show(sys, localize(sys, msg), "Error", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    private static String localize(SystemInterface sys, IdcMessage msg)
    {
        ExecutionContext cxt = sys != null ? sys.getExecutionContext() : null;
        return msg == null ? "" : String.valueOf(LocaleResources.localizeMessage(null, msg, cxt));
    }

    /** Shows the box and answers the pressed option (CLOSED_OPTION when closed otherwise). */
    private static int show(SystemInterface sys, String text, String title, int type, int options)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            int[] result = { JOptionPane.CLOSED_OPTION };
            try
            {
                SwingUtilities.invokeAndWait(() -> result[0] = show(sys, text, title, type, options));
            }
            catch (InterruptedException | InvocationTargetException e)
            {
                e.printStackTrace();
            }
            return result[0];
        }
        JFrame f = sys != null ? sys.getMainWindow() : null;
        Component parent = f != null && f.isShowing() ? f : null;
        JOptionPane pane = new JOptionPane(text, type, options)
        {
            public int getMaxCharactersPerLineCount()
            {
                return 90; // long messages wrap instead of running off the screen
            }
        };
        JDialog d = pane.createDialog(parent, title);
        d.setVisible(true);
        d.dispose();
        Object v = pane.getValue();
        return v instanceof Integer ? (Integer)v : JOptionPane.CLOSED_OPTION;
    }
}
