/*
 * Stand-in for the content server's client library, not the project's code.
 * A plain panel that the application's panes extend.
 */
package intradoc.gui;

import javax.swing.JPanel;

public class PanePanel extends JPanel
{
    public PanePanel()
    {
    }
}
