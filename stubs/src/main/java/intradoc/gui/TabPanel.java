/*
 * Stand-in for the content server's client library, not the project's code.
 * Tabs that keep the order they were added in.
 */
package intradoc.gui;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class TabPanel extends JTabbedPane
{
    public TabPanel()
    {
    }

    public void addPane(String title, Component pane)
    {
        addTab(title, pane);
    }
}
