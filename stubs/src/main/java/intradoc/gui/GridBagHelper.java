/*
 * Stand-in for the content server's client library, not the project's code.
 * Lays components out in grid-bag rows; prepareAddLastRowElement ends the row with the next one.
 */
package intradoc.gui;

import intradoc.gui.iwt.UdlPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

public class GridBagHelper
{
    private boolean m_lastInRow;

    GridBagHelper()
    {
    }

    public void prepareAddLastRowElement()
    {
        m_lastInRow = true;
    }

    /** A grid-bag layout where a plain add() puts the component on a row of its own. */
    static GridBagLayout newLayout()
    {
        return new GridBagLayout()
        {
            {
                defaultConstraints.gridwidth = GridBagConstraints.REMAINDER;
                defaultConstraints.anchor = GridBagConstraints.WEST;
                defaultConstraints.insets = new Insets(2, 4, 2, 4);
            }
        };
    }

    /** Adds c to the current row of p, ending the row when that was asked for. */
    void add(Container p, Component c)
    {
        if (!(p.getLayout() instanceof GridBagLayout))
        {
            p.add(c);
            m_lastInRow = false;
            return;
        }
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(2, 4, 2, 4);
        if (m_lastInRow)
        {
            // Lists and tabs take the spare room; other components keep their size at the left.
            boolean big = c instanceof JTabbedPane || c instanceof UdlPanel;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.fill = big ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
            gc.weightx = 1;
            gc.weighty = big ? 1 : 0;
            m_lastInRow = false;
        }
        p.add(c, gc);
    }
}
