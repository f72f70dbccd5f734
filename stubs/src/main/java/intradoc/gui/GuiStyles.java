/*
 * Stand-in for the content server's client library, not the project's code.
 * Applies a named text style to a component (4 is bold, others keep the look).
 */
package intradoc.gui;

import java.awt.Font;

import javax.swing.JComponent;

public class GuiStyles
{
    public static void setCustomStyle(JComponent c, int style)
    {
        if (style == 4 && c.getFont() != null)
        {
            c.setFont(c.getFont().deriveFont(Font.BOLD));
        }
    }
}
