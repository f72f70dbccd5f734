/*
 * Stand-in for the content server's client library, not the project's code.
 * Looks up the help page of a dialog in the AppletHelpPages table (fields helpKey, helpPage).
 */
package intradoc.shared;

import intradoc.data.DataResultSet;
import intradoc.data.FieldInfo;

public class DialogHelpTable
{
    /** The page file mapped for key, or null when there is none. */
    public static String getHelpPage(String key)
    {
        DataResultSet pages = SharedObjects.getTable("AppletHelpPages");
        FieldInfo keyField = new FieldInfo();
        FieldInfo pageField = new FieldInfo();
        if (pages == null || !pages.getFieldInfo("helpKey", keyField) || !pages.getFieldInfo("helpPage", pageField))
        {
            return null;
        }
        synchronized (pages)
        {
            return pages.findRow(keyField.m_index, key) == null ? null : pages.getStringValue(pageField.m_index);
        }
    }
}
