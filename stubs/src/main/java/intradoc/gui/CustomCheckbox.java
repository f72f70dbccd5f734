/*
 * Stand-in for the content server's client library, not the project's code.
 * A check box with a label.
 */
package intradoc.gui;

import javax.swing.JCheckBox;

public class CustomCheckbox extends JCheckBox
{
    public CustomCheckbox(String label)
    {
        super(label);
    }
}
