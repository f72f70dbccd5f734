/*
 * Stand-in for the content server's client library, not the project's code.
 * A list column: its header, the result-set field it shows and its relative width.
 */
package intradoc.gui.iwt;

public class ColumnInfo
{
    String m_title;
    String m_fieldName;
    double m_width;

    public ColumnInfo(String title, String fieldName, double width)
    {
        m_title = title;
        m_fieldName = fieldName;
        m_width = width;
    }
}
