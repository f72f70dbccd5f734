/*
 * Stand-in for the content server's client library, not the project's code.
 * The application's main window: titled by init, which neither packs nor shows it.
 */
package intradoc.apps.shared;

import intradoc.common.LocaleResources;
import intradoc.common.SystemInterface;
import intradoc.gui.MessageBox;
import intradoc.util.IdcMessage;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame
{
    public MainFrame()
    {
    }

    public void init(IdcMessage title, boolean exitOnClose)
    {
        setTitle(String.valueOf(LocaleResources.localizeMessage(null, title, null)));
        setDefaultCloseOperation(exitOnClose ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);
    }

    /** Shows the exception's (localized) message in an error box. */
    public void reportError(Exception e)
    {
        String text = e.getMessage() != null ? LocaleResources.localizeMessage(e.getMessage(), null) : e.toString();
        SystemInterface sys = this instanceof SystemInterface ? (SystemInterface)this : null;
        MessageBox.reportError(sys, new IdcMessage(null, text));
    }
}
