/*
 * Stand-in for the content server's client library, not the project's code.
 * Read-only text wrapped at word boundaries to a given number of columns.
 */
package intradoc.gui;

import javax.swing.JTextArea;

public class CustomText extends JTextArea
{
    public CustomText(String text, int columns)
    {
        this(text, columns, 0);
    }

    public CustomText(String text, int columns, int x)
    {
        super(text);
        setColumns(columns);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setOpaque(false);
        setFocusable(false);
        // Lay the text out at the column width once, so the preferred height fits the wrapped text.
        setSize(getColumns() * getColumnWidth(), Short.MAX_VALUE);
    }
}
