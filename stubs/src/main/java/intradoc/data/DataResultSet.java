/*
 * Stand-in for the content server's client library, not the project's code.
 * A result set held in memory: field names and rows of strings with a current row.
 */
package intradoc.data;

import java.util.Vector;

public class DataResultSet implements ResultSet
{
    protected Vector<String> m_fieldNames = new Vector<String>();
    protected Vector<Vector> m_rows = new Vector<Vector>();
    protected int m_currentRow = 0;

    public DataResultSet()
    {
    }

    public DataResultSet(String[] fieldNames)
    {
        for (String name : fieldNames)
        {
            m_fieldNames.add(name);
        }
    }

    /** Takes the fields and rows of rs, as new rows of its own. */
    public void copy(ResultSet rs)
    {
        m_fieldNames = new Vector<String>();
        m_rows = new Vector<Vector>();
        for (int i = 0; i < rs.getNumFields(); i++)
        {
            m_fieldNames.add(rs.getFieldName(i));
        }
        for (boolean hasRow = rs.first(); hasRow; hasRow = rs.next())
        {
            Vector<String> row = new Vector<String>();
            for (int i = 0; i < m_fieldNames.size(); i++)
            {
                row.add(rs.getStringValue(i));
            }
            m_rows.add(row);
        }
        m_currentRow = 0;
    }

    public int getNumRows()
    {
        return m_rows.size();
    }

    public int getNumFields()
    {
        return m_fieldNames.size();
    }

    public String getFieldName(int col)
    {
        return m_fieldNames.get(col);
    }

    public boolean getFieldInfo(String name, FieldInfo fi)
    {
        int index = m_fieldNames.indexOf(name);
        if (index < 0)
        {
            return false;
        }
        fi.m_name = name;
        fi.m_index = index;
        return true;
    }

    public boolean first()
    {
        m_currentRow = 0;
        return isRowPresent();
    }

    public boolean next()
    {
        m_currentRow++;
        return isRowPresent();
    }

    public boolean isRowPresent()
    {
        return m_currentRow >= 0 && m_currentRow < m_rows.size();
    }

    public String getStringValue(int col)
    {
        if (!isRowPresent())
        {
            return null;
        }
        Vector row = m_rows.get(m_currentRow);
        return col >= 0 && col < row.size() && row.get(col) != null ? row.get(col).toString() : "";
    }

    public void setCurrentValue(int col, String v) throws DataException
    {
        if (!isRowPresent() || col < 0 || col >= m_fieldNames.size())
        {
            throw new DataException("No value at row " + m_currentRow + ", column " + col + ".");
        }
        Vector row = m_rows.get(m_currentRow);
        while (row.size() <= col)
        {
            row.add("");
        }
        row.set(col, v);
    }

    /** The first row whose column col holds value; it becomes the current row. */
    public Vector findRow(int col, String value)
    {
        for (int i = 0; i < m_rows.size(); i++)
        {
            Vector row = m_rows.get(i);
            if (col >= 0 && col < row.size() && value != null && value.equals(row.get(col)))
            {
                m_currentRow = i;
                return row;
            }
        }
        return null;
    }

    public void addRow(Vector row)
    {
        m_rows.add(row);
    }

    public void deleteCurrentRow()
    {
        if (isRowPresent())
        {
            m_rows.remove(m_currentRow);
        }
    }

    public int getCurrentRow()
    {
        return m_currentRow;
    }

    public void setCurrentRow(int index)
    {
        m_currentRow = index;
    }

    public void setRowValues(Vector row, int index)
    {
        m_rows.set(index, row);
    }

    public Vector getRowValues(int index)
    {
        return m_rows.get(index);
    }
}
