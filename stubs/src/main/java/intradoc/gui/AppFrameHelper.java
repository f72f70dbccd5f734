/*
 * Stand-in for the content server's client library, not the project's code.
 * Puts a main panel and a status bar in an application frame, titles it and handles closing.
 */
package intradoc.gui;

import intradoc.common.ExecutionContext;
import intradoc.common.LocaleResources;
import intradoc.common.SystemInterface;
import intradoc.util.IdcMessage;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AppFrameHelper extends ContainerHelper implements SystemInterface
{
    public boolean m_exitOnClose;
    /** Asked before closing; 2 means the frame may close. */
    public PromptHandler m_isCloseAllowedCallback;
    public JPanel m_mainPanel;
    public JLabel m_statusBar;

    private JFrame m_frame;

    public AppFrameHelper()
    {
    }

    /** title is an IdcMessage, or a String key localized as "!" + key. Attaching again reuses the panels. */
    public void attachToAppFrame(JFrame f, Properties props, Object x, Object title)
    {
        attachToContainer(f, this, props);
        String text = title instanceof IdcMessage
            ? String.valueOf(LocaleResources.localizeMessage(null, (IdcMessage)title, null))
            : LocaleResources.localizeMessage("!" + title, null);
        f.setTitle(text);
        if (m_mainPanel == null)
        {
            m_mainPanel = new JPanel();
            m_statusBar = new JLabel(" ");
        }
        if (m_frame != f)
        {
            m_frame = f;
            f.getContentPane().add(m_mainPanel, BorderLayout.CENTER);
            f.getContentPane().add(m_statusBar, BorderLayout.SOUTH);
            f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            f.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    doCloseEvent();
                }
            });
        }
    }

    /** Closes the frame when the callback allows it, and ends the program with m_exitOnClose. */
    public void doCloseEvent()
    {
        if (m_isCloseAllowedCallback != null && m_isCloseAllowedCallback.prompt() != 2)
        {
            return;
        }
        if (m_frame != null)
        {
            m_frame.dispose();
        }
        if (m_exitOnClose)
        {
            System.exit(0);
        }
    }

    public void displayStatus(String status)
    {
        if (m_statusBar != null)
        {
            m_statusBar.setText(status);
        }
    }

    public JFrame getMainWindow()
    {
        return m_frame;
    }

    public ExecutionContext getExecutionContext()
    {
        return null;
    }
}
