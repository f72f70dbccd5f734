/*
 * Stand-in for the content server's client library, not the project's code.
 * A text label; the style is applied through GuiStyles.
 */
package intradoc.gui;

import javax.swing.JLabel;

public class CustomLabel extends JLabel
{
    public CustomLabel(String text, int style)
    {
        super(text);
        GuiStyles.setCustomStyle(this, style);
    }
}
