/*
 * Stand-in for the content server's client library, not the project's code.
 * A plain panel.
 */
package intradoc.gui;

import javax.swing.JPanel;

public class CustomPanel extends JPanel
{
    public CustomPanel()
    {
    }
}
