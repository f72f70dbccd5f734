/*
 * Stand-in for the content server's client library, not the project's code.
 * A titled, sortable table listing a result set; rows are picked out by an ID column.
 */
package intradoc.gui.iwt;

import intradoc.common.IdcComparator;
import intradoc.data.DataResultSet;
import intradoc.data.FieldInfo;
import intradoc.data.ResultSet;
import intradoc.gui.DisplayStringCallbackAdaptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

public class UdlPanel extends JPanel
{
    private Map<String, ColumnInfo> m_columns = new LinkedHashMap<String, ColumnInfo>();
    private String[] m_visible;
    private String m_idColumn;
    private Map<String, DisplayStringCallbackAdaptor> m_callbacks = new HashMap<String, DisplayStringCallbackAdaptor>();
    private Map<String, IdcComparator> m_comparators = new HashMap<String, IdcComparator>();
    private List<ItemListener> m_listeners = new ArrayList<ItemListener>();
    private int m_width;
    private int m_rows;

    /** The listed set, and (changed on the EDT only) its field names, raw rows and shown cells. */
    private ResultSet m_rset = new DataResultSet();
    private String[] m_fields = new String[0];
    private List<String[]> m_data = new ArrayList<String[]>();
    private List<String[]> m_shown = new ArrayList<String[]>();

    private AbstractTableModel m_model = new AbstractTableModel()
    {
        public int getRowCount()
        {
            return m_shown.size();
        }

        public int getColumnCount()
        {
            return m_visible == null ? 0 : m_visible.length;
        }

        public String getColumnName(int col)
        {
            ColumnInfo ci = m_columns.get(m_visible[col]);
            return ci != null ? ci.m_title : m_visible[col];
        }

        public Object getValueAt(int row, int col)
        {
            return m_shown.get(row)[col];
        }
    };
    private JTable m_table = new JTable(m_model);
    /** True while a refresh changes the selection itself. */
    private boolean m_quiet;
    /** The source of the item events. */
    private ItemSelectable m_selectable = new ItemSelectable()
    {
        public Object[] getSelectedObjects()
        {
            return getSelectedObjs();
        }

        public void addItemListener(ItemListener l)
        {
        }

        public void removeItemListener(ItemListener l)
        {
        }
    };

    public UdlPanel(String title, ColumnInfo ci, int width, int rows, Object x, boolean b)
    {
        super(new BorderLayout());
        if (title != null && title.length() > 0)
        {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        if (ci != null)
        {
            setColumnInfo(ci);
        }
        m_width = width;
        m_rows = rows;
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(e ->
        {
            if (!e.getValueIsAdjusting() && !m_quiet)
            {
                fireItemEvent();
            }
        });
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public void setMultipleMode(boolean multiple)
    {
        m_table.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : ListSelectionModel.SINGLE_SELECTION);
    }

    public void setColumnInfo(ColumnInfo ci)
    {
        m_columns.put(ci.m_fieldName, ci);
    }

    public void setIDColumn(String field)
    {
        m_idColumn = field;
    }

    public void setVisibleColumns(String commaList)
    {
        m_visible = commaList.split(",");
    }

    public void setDisplayCallback(String field, DisplayStringCallbackAdaptor cb)
    {
        m_callbacks.put(field, cb);
    }

    public void setComparator(String field, IdcComparator c)
    {
        m_comparators.put(field, c);
    }

    /** Builds the columns; a header click sorts by the column's comparator, or else by text. */
    public void init()
    {
        if (m_visible == null)
        {
            m_visible = m_columns.keySet().toArray(new String[0]);
        }
        m_model.fireTableStructureChanged();
        TableRowSorter<AbstractTableModel> sorter = new TableRowSorter<AbstractTableModel>(m_model);
        double total = 0;
        for (String f : m_visible)
        {
            ColumnInfo ci = m_columns.get(f);
            total += ci != null ? ci.m_width : 1;
        }
        for (int i = 0; i < m_visible.length; i++)
        {
            ColumnInfo ci = m_columns.get(m_visible[i]);
            double w = ci != null ? ci.m_width : 1;
            m_table.getColumnModel().getColumn(i).setPreferredWidth((int)(m_width * w / total));
            IdcComparator c = m_comparators.get(m_visible[i]);
            if (c != null)
            {
                sorter.setComparator(i, (a, b) -> c.compare(a, b));
            }
        }
        m_table.setRowSorter(sorter);
        m_table.setPreferredScrollableViewportSize(new Dimension(m_width, m_rows * m_table.getRowHeight()));
    }

    public void addItemListener(ItemListener l)
    {
        m_listeners.add(l);
    }

    public void refreshList(ResultSet rs, String selectedId)
    {
        load(rs, selectedId == null ? null : new String[] { selectedId });
    }

    public void refreshListEx(ResultSet rs, String[] selectedIds)
    {
        load(rs, selectedIds);
    }

    /** Empties the list. */
    public void reloadList(Object x)
    {
        load(new DataResultSet(), null);
    }

    /** The ID of the (first) selected row, or null. */
    public String getSelectedObj()
    {
        int row = getSelectedIndex();
        return row < 0 ? null : idAt(row);
    }

    public String[] getSelectedObjs()
    {
        int[] rows = getSelectedIndexes();
        String[] ids = new String[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            ids[i] = idAt(rows[i]);
        }
        return ids;
    }

    /** Row numbers are as listed (after sorting); -1 when nothing is selected. */
    public int getSelectedIndex()
    {
        return m_table.getSelectedRow();
    }

    public int[] getSelectedIndexes()
    {
        return m_table.getSelectedRows();
    }

    /** Every field of the listed row, hidden ones too; null for a row that is not there. */
    public Properties getDataAt(int row)
    {
        if (row < 0 || row >= m_data.size())
        {
            return null;
        }
        String[] values = m_data.get(m_table.convertRowIndexToModel(row));
        Properties p = new Properties();
        for (int i = 0; i < m_fields.length; i++)
        {
            p.put(m_fields[i], values[i]);
        }
        return p;
    }

    public ResultSet getResultSet()
    {
        return m_rset;
    }

    private String idAt(int row)
    {
        Properties p = getDataAt(row);
        return p == null || m_idColumn == null ? null : p.getProperty(m_idColumn);
    }

    /** Reads rs in the calling thread, then shows it on the EDT and selects the given IDs again. */
    private void load(ResultSet rs, String[] ids)
    {
        String[] fields = new String[rs.getNumFields()];
        for (int i = 0; i < fields.length; i++)
        {
            fields[i] = rs.getFieldName(i);
        }
        List<String[]> data = new ArrayList<String[]>();
        List<String[]> shown = new ArrayList<String[]>();
        for (boolean ok = rs.first(); ok; ok = rs.next())
        {
            String[] values = new String[fields.length];
            for (int i = 0; i < fields.length; i++)
            {
                String v = rs.getStringValue(i);
                values[i] = v == null ? "" : v;
            }
            data.add(values);
            shown.add(shownCells(fields, values));
        }
        rs.first();
        m_rset = rs;
        Runnable r = () ->
        {
            int[] before = m_table.getSelectedRows();
            m_quiet = true;
            m_fields = fields;
            m_data = data;
            m_shown = shown;
            m_model.fireTableDataChanged();
            List<String> keep = ids == null ? new ArrayList<String>() : Arrays.asList(ids);
            for (int row = 0; row < m_data.size(); row++)
            {
                if (keep.contains(idAt(row)))
                {
                    m_table.addRowSelectionInterval(row, row);
                }
            }
            m_quiet = false;
            if (before.length > 0 || m_table.getSelectedRowCount() > 0)
            {
                fireItemEvent();
            }
        };
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            SwingUtilities.invokeLater(r);
        }
    }

    /** The visible cells of a row, through the display callbacks. */
    private String[] shownCells(String[] fields, String[] values)
    {
        List<String> names = Arrays.asList(fields);
        Vector<String> row = new Vector<String>(Arrays.asList(values));
        String[] cells = new String[m_visible.length];
        for (int c = 0; c < cells.length; c++)
        {
            int i = names.indexOf(m_visible[c]);
            String v = i < 0 ? "" : values[i];
            DisplayStringCallbackAdaptor cb = m_callbacks.get(m_visible[c]);
            if (cb != null)
            {
                FieldInfo fi = new FieldInfo();
                fi.m_name = m_visible[c];
                fi.m_index = i;
                v = cb.createDisplayString(fi, m_visible[c], v, row);
            }
            cells[c] = v;
        }
        return cells;
    }

    private void fireItemEvent()
    {
        ItemEvent e = new ItemEvent(m_selectable, ItemEvent.ITEM_STATE_CHANGED, getSelectedObj(), ItemEvent.SELECTED);
        for (ItemListener l : new ArrayList<ItemListener>(m_listeners))
        {
            l.itemStateChanged(e);
        }
    }
}
