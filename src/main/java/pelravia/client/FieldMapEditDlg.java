/*
 * A modal dialog that collects one field-map entry: a data field name, where its value comes from,
 * and an access-log column name. init builds the dialog with three edit fields bound by name to a
 * Properties object; prompt shows it, and getResult returns those properties afterwards. The
 * DialogCallback sends the OK action to doOK. doOK checks the required values, the allowed data
 * locations, and duplicates against the existing field map result set. Callers must call init
 * before prompt.
 */
package pelravia.client;

import intradoc.common.ExecutionContext;
import intradoc.common.LocaleResources;
import intradoc.common.LocaleUtils;
import intradoc.common.SystemInterface;
import intradoc.data.DataResultSet;
import intradoc.gui.ComponentBinder;
import intradoc.gui.DialogCallback;
import intradoc.gui.DialogHelper;
import intradoc.gui.DynamicComponentExchange;
import intradoc.gui.GridBagHelper;
import intradoc.gui.MessageBox;
import intradoc.shared.DialogHelpTable;

import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;

public class FieldMapEditDlg implements ComponentBinder
{
	DialogHelper m_dlg;
	SystemInterface m_sys;
	ExecutionContext m_cxt;
	Properties m_props;
	/**
	 * Existing mapping rows. The duplicate checks in doOK search column 0 for field names and
	 * column 2 for column names.
	 */
	DataResultSet m_drsFieldMap;
	
	public FieldMapEditDlg()
	{
		m_dlg = null;
		m_sys = null;
		m_cxt = null;
		m_props = null;
		m_drsFieldMap = null;
	}

	// <init>

	public void init(SystemInterface sys, ExecutionContext cxt, Properties prop,
			DataResultSet drsFieldMap)
	{
		m_sys = sys;
		m_cxt = cxt;
		m_drsFieldMap = drsFieldMap;

		m_dlg = new DialogHelper(sys, LocaleResources.localizeMessage("!apSctSvcsFieldMapEditDlgTitle", m_cxt), true);
		// Given properties are kept by reference, so values written back by exchangeComponentValue
		// change the caller's object.
		m_props = prop;
		// With no properties given, a new set is used with the data location preset to LocalData,
		// one of the locations doOK permits.
		if (m_props == null)
		{
			m_props = new Properties();
			m_props.put("dataLocation", "LocalData");
		}
		DialogCallback dcb = new DialogCallback()
		{
			public boolean handleDialogEvent(ActionEvent evt)
			{
				return doOK();
			}
		};

		JPanel panel = m_dlg.initStandard(this, dcb, 1, true, DialogHelpTable.getHelpPage("SCT_Fieldmap"));
		initUI(panel);
	}

	public void initUI(JPanel panel)
	{
		GridBagHelper gridBag = m_dlg.m_gridHelper;
		
		m_dlg.addLabelEditPair(panel, 
				LocaleResources.localizeMessage("!apSctSvcsFieldMapEditDlgLblFieldName", m_cxt), 30, "dataFieldName");
		m_dlg.addLabelEditPair(panel, 
				LocaleResources.localizeMessage("!apSctSvcsFieldMapEditDlgLblFieldLocation", m_cxt), 30, "dataLocation");
		m_dlg.addLabelEditPair(panel, 
				LocaleResources.localizeMessage("!apSctSvcsFieldMapEditDlgLblColumnName", m_cxt), 30, "accessLogColumnName");
	}

	public int prompt()
	{
        return m_dlg.prompt();
    }

	public Properties getResult()
	{
		return m_props;
	}
	
	// validation
	
	public boolean doOK()
	{
		String fldName = (String)m_props.get("dataFieldName");
		String dataLoc = (String)m_props.get("dataLocation");
		String colName = (String)m_props.get("accessLogColumnName");
		
		// exchangeComponentValue stores trimmed text, so a field containing only spaces counts as
		// empty here.
		if (fldName.length() == 0)
		{
			MessageBox.doMessage(m_sys, 
					LocaleResources.localizeMessage("!apSctSvcsFieldMapEditDlgErrMissingFieldName", m_cxt), 1);
			return false;
		}
		
		if (colName.length() == 0)
		{
			MessageBox.doMessage(m_sys, 
					LocaleResources.localizeMessage("!apSctSvcsFieldMapEditDlgErrMissingColumnName", m_cxt), 1);
			return false;
		}

		// check for possible duplicates
		Vector vFN = m_drsFieldMap.findRow(0, fldName);
		// A matching row means this field name is already mapped, and the entry is refused.
		if (vFN != null)
		{
			String msg = LocaleUtils.encodeMessage("apSctSvcsFieldMapEditDlgErrDuplicateFieldName", 
					null, fldName);
			MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 1);
			return false;
		}

		// only "local data", "environment", "binderResultSet" are permitted
		if (dataLoc.equals("LocalData") || 
			dataLoc.equals("Environment") || 
			dataLoc.equals("BinderResultSet"))
		{
			// The column name is checked only for permitted locations. A column that is already
			// mapped also refuses the entry, even though its message key is a warning.
			Vector vCN = m_drsFieldMap.findRow(2, colName);
			if (vCN != null)
			{
				String msg = LocaleUtils.encodeMessage("apSctSvcsFieldMapEditDlgWrnDuplicateColumnName", 
						null, colName);
				MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 1);
				return false;
			}
		}
		else
		{
			String msg = LocaleUtils.encodeMessage("apSctSvcsFieldMapEditDlgWrnInvalidLocation", 
					null, colName);
			MessageBox.doMessage(m_sys, LocaleResources.localizeMessage(msg, m_cxt), 1);
			return false;
		}
		
		return true;
	}

	// <ComponentBinder>

	public void exchangeComponentValue(DynamicComponentExchange exchange, boolean updateComponent)
	{
		String name = exchange.m_compName;
		if (updateComponent)
		{
			// A name with no property leaves the component value null; a value that is present is
			// trimmed before display.
			String value = m_props.getProperty(name);
			if (value != null)
				value = value.trim();
			exchange.m_compValue = value; 
		}
		else
		{
			// Reading back always stores the trimmed text, so every bound name gets an entry,
			// possibly an empty one.
			m_props.put(name, exchange.m_compValue.trim());
		}
	}

	public boolean validateComponentValue(DynamicComponentExchange exchange)
	{
		return true;
	}
	
	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
	}	
}
