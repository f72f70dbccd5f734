/*
 * Stand-in for the content server's client library, not the project's code.
 * An editable drop-down of text choices, read and set as text.
 */
package intradoc.gui.iwt;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ComboChoice extends JComboBox<String>
{
    public ComboChoice(int columns)
    {
        setEditable(true);
        ((JTextField)getEditor().getEditorComponent()).setColumns(columns);
    }

    public void initChoiceList(Vector choices)
    {
        removeAllItems();
        for (Object o : choices)
        {
            addItem(String.valueOf(o));
        }
    }

    /** The text shown, including text typed but not yet committed. */
    public String getText()
    {
        return String.valueOf(getEditor().getItem());
    }

    public void setText(String text)
    {
        setSelectedItem(text);
    }
}
