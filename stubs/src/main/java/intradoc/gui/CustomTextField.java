/*
 * Stand-in for the content server's client library, not the project's code.
 * A one-line text entry field.
 */
package intradoc.gui;

import javax.swing.JTextField;

public class CustomTextField extends JTextField
{
    public CustomTextField(int columns)
    {
        super(columns);
    }
}
