/*
 * Stand-in for the content server's client library, not the project's code.
 * A dialog (titled as given) with bound fields and OK/Cancel/Help buttons; prompt answers 1 after OK.
 */
package intradoc.gui;

import intradoc.common.Help;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.util.IdcMessage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DialogHelper extends ContainerHelper
{
    public JPanel m_mainPanel = new JPanel();

    private JDialog m_dialog;
    private JPanel m_buttons = new JPanel(new FlowLayout());
    private int m_result;

    public DialogHelper(SystemInterface sys, String title, boolean modal)
    {
        m_sys = sys;
        m_dialog = new JDialog(sys != null ? sys.getMainWindow() : null, title, modal);
        m_dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        m_mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        m_dialog.getContentPane().add(m_mainPanel, BorderLayout.CENTER);
        m_dialog.getContentPane().add(m_buttons, BorderLayout.SOUTH);
    }

    /** Adds an OK button: fields are read, then cb (if any) may keep the dialog open. */
    public void addOK(DialogCallback cb)
    {
        JButton b = new JButton("OK");
        b.addActionListener(e -> doOK(cb, e));
        m_buttons.add(b);
        m_dialog.getRootPane().setDefaultButton(b);
    }

    /** Sets up the binder and the OK, Cancel and Help buttons; answers the panel for the fields. */
    public JPanel initStandard(ComponentBinder b, DialogCallback okCb, int buttons, boolean x, String helpPage)
    {
        m_componentBinder = b;
        makePanelGridBag(m_mainPanel, 1);
        addOK(okCb);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> m_dialog.dispose());
        m_buttons.add(cancel);
        JButton help = new JButton("Help");
        help.addActionListener(e -> doHelp(helpPage));
        m_buttons.add(help);
        return m_mainPanel;
    }

    public void addLabelEditPair(JPanel p, String label, int columns, String name)
    {
        addLabelEditPairEx(p, label, columns, name, true);
    }

    public void addLabelEditPairEx(JPanel p, String label, int columns, String name, boolean lastInRow)
    {
        addLabelFieldPairEx(p, label, new CustomTextField(columns), name, lastInRow);
    }

    /** Loads the fields and shows the dialog (blocks while a modal dialog is open). */
    public void show()
    {
        loadComponentValues();
        m_dialog.pack();
        m_dialog.setLocationRelativeTo(m_dialog.getOwner());
        m_dialog.setVisible(true);
    }

    /** Shows the dialog; 1 when it was closed with an accepted OK, else 0. */
    public int prompt()
    {
        m_result = 0;
        show();
        return m_result;
    }

    private void doOK(DialogCallback cb, ActionEvent e)
    {
        if (!retrieveComponentValues() || (cb != null && !cb.handleDialogEvent(e)))
        {
            return;
        }
        m_result = 1;
        m_dialog.dispose();
    }

    private void doHelp(String helpPage)
    {
        try
        {
            Help.display(helpPage, null);
        }
        catch (ServiceException e)
        {
            MessageBox.reportError(m_sys, new IdcMessage(null, e.getMessage()));
        }
    }
}
