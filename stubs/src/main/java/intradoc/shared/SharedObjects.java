/*
 * Stand-in for the content server's client library, not the project's code.
 * Named tables shared by the whole client process.
 */
package intradoc.shared;

import intradoc.data.DataResultSet;

import java.util.Hashtable;

public class SharedObjects
{
    protected static Hashtable<String, DataResultSet> m_tables;

    /** Creates the table store once; later calls keep what is there. */
    public static synchronized void init()
    {
        if (m_tables == null)
        {
            m_tables = new Hashtable<String, DataResultSet>();
        }
    }

    public static void putTable(String name, DataResultSet t)
    {
        init();
        if (t == null)
        {
            m_tables.remove(name);
        }
        else
        {
            m_tables.put(name, t);
        }
    }

    public static DataResultSet getTable(String name)
    {
        init();
        return m_tables.get(name);
    }
}
