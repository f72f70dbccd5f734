/*
 * Stand-in for the content server's client library, not the project's code.
 * Lays out a panel and binds its fields by name to a Properties object, loading and reading them.
 */
package intradoc.gui;

import intradoc.common.StringUtils;
import intradoc.common.SystemInterface;
import intradoc.gui.iwt.ComboChoice;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class ContainerHelper
{
    public ComponentBinder m_componentBinder;
    public GridBagHelper m_gridHelper = new GridBagHelper();
    public Properties m_props = new Properties();

    /** Where messages are reported. */
    SystemInterface m_sys;
    /** Bound fields by name, in the order they were added. */
    private Map<String, Component> m_fields = new LinkedHashMap<String, Component>();

    public ContainerHelper()
    {
    }

    public void makePanelGridBag(JPanel p, int mode)
    {
        p.setLayout(GridBagHelper.newLayout());
    }

    /** Binds to the given properties themselves (a new set when null). */
    public void attachToContainer(Container c, SystemInterface sys, Properties props)
    {
        m_sys = sys;
        m_props = props != null ? props : new Properties();
    }

    public void addComponent(JPanel p, Component c)
    {
        m_gridHelper.add(p, c);
    }

    public void addLastComponentInRow(JPanel p, Component c)
    {
        m_gridHelper.prepareAddLastRowElement();
        m_gridHelper.add(p, c);
    }

    public void addLabelFieldPair(JPanel p, String label, Component field, String name)
    {
        addLabelFieldPairEx(p, label, field, name, true);
    }

    public JLabel addLabelFieldPairEx(JPanel p, String label, Component field, String name, boolean lastInRow)
    {
        JLabel l = new JLabel(label);
        m_gridHelper.add(p, l);
        if (lastInRow)
        {
            m_gridHelper.prepareAddLastRowElement();
        }
        m_gridHelper.add(p, field);
        m_fields.put(name, field);
        return l;
    }

    /** Fills every bound field from the binder (or from m_props). */
    public void loadComponentValues()
    {
        for (Map.Entry<String, Component> e : m_fields.entrySet())
        {
            DynamicComponentExchange ex = newExchange(e.getKey(), e.getValue());
            binder().exchangeComponentValue(ex, true);
            setValue(ex.m_component, ex.m_compValue);
        }
    }

    /** Reads every bound field; false (after showing the message) when one fails validation. */
    public boolean retrieveComponentValues()
    {
        ComponentBinder b = binder();
        DynamicComponentExchange[] all = new DynamicComponentExchange[m_fields.size()];
        int i = 0;
        for (Map.Entry<String, Component> e : m_fields.entrySet())
        {
            DynamicComponentExchange ex = newExchange(e.getKey(), e.getValue());
            ex.m_compValue = getValue(ex.m_component);
            if (!b.validateComponentValue(ex))
            {
                if (ex.m_errorMessage != null)
                {
                    MessageBox.reportError(m_sys, ex.m_errorMessage);
                }
                return false;
            }
            all[i++] = ex;
        }
        for (DynamicComponentExchange ex : all)
        {
            b.exchangeComponentValue(ex, false);
        }
        return true;
    }

    /** Default exchange: load from m_props, or store into it. */
    public void exchangeComponentValue(DynamicComponentExchange ex, boolean update)
    {
        if (update)
        {
            ex.m_compValue = m_props.getProperty(ex.m_compName);
        }
        else if (ex.m_compValue != null)
        {
            m_props.put(ex.m_compName, ex.m_compValue);
        }
    }

    private ComponentBinder binder()
    {
        if (m_componentBinder != null)
        {
            return m_componentBinder;
        }
        return new ComponentBinder()
        {
            public void exchangeComponentValue(DynamicComponentExchange ex, boolean update)
            {
                ContainerHelper.this.exchangeComponentValue(ex, update);
            }

            public boolean validateComponentValue(DynamicComponentExchange ex)
            {
                return true;
            }
        };
    }

    private static DynamicComponentExchange newExchange(String name, Component c)
    {
        DynamicComponentExchange ex = new DynamicComponentExchange();
        ex.m_compName = name;
        ex.m_component = c;
        return ex;
    }

    /** The field's text: a check box gives "1" or "0"; never null. */
    private static String getValue(Component c)
    {
        String v = null;
        if (c instanceof TextHandler)
        {
            v = ((TextHandler)c).getText();
        }
        else if (c instanceof JCheckBox)
        {
            v = ((JCheckBox)c).isSelected() ? "1" : "0";
        }
        else if (c instanceof JTextComponent)
        {
            v = ((JTextComponent)c).getText();
        }
        else if (c instanceof ComboChoice)
        {
            v = ((ComboChoice)c).getText();
        }
        return v == null ? "" : v;
    }

    private static void setValue(Component c, String v)
    {
        if (c instanceof TextHandler)
        {
            ((TextHandler)c).setText(v);
        }
        else if (c instanceof JCheckBox)
        {
            ((JCheckBox)c).setSelected(StringUtils.convertToBool(v, false));
        }
        else if (c instanceof JTextComponent)
        {
            ((JTextComponent)c).setText(v == null ? "" : v);
        }
        else if (c instanceof ComboChoice)
        {
            ((ComboChoice)c).setText(v == null ? "" : v);
        }
    }
}
