/*
 * Builds the collection settings pane. It copies only the SctLogEnabled property from the caller's
 * properties, shows the current on/off state as a localized label, and binds a check box to that
 * property. The helper loads component values at the end of init and pulls them back through
 * exchangeComponentValue when OK is pressed; the properties are then sent to
 * SctAdminAPI.setCollectorState. Help opens the SCT_Collection page. init must run before any
 * button can fire, since init is what creates the buttons and attaches the helper.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.common.ExecutionContext;
import intradoc.common.Help;
import intradoc.common.LocaleResources;
import intradoc.common.ServiceException;
import intradoc.common.StringUtils;
import intradoc.common.SystemInterface;
import intradoc.gui.ComponentBinder;
import intradoc.gui.CustomCheckbox;
import intradoc.gui.CustomText;
import intradoc.gui.DynamicComponentExchange;
import intradoc.gui.GridBagHelper;
import intradoc.gui.GuiStyles;
import intradoc.gui.MessageBox;
import intradoc.shared.DialogHelpTable;
import intradoc.util.IdcMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CollectionPanel extends SctPanePanel implements ComponentBinder
{
	/**
	 * Names of the properties taken from the constructor argument; anything else in the caller's
	 * Properties is ignored.
	 */
	private static final String[] m_propsList = {"SctLogEnabled", };

	private Properties m_props = new Properties();

	// <init>
	
 	public CollectionPanel(Properties props)
	{
 		for (int i = 0; i < m_propsList.length; i++)
		{
			String value = props.getProperty(m_propsList[i]);
			// A missing property is skipped rather than stored, because Properties cannot hold
			// null values; the state label then shows the not-enabled text.
			if (value != null)
				m_props.put(m_propsList[i], value);
		}		
	}

 	public void init(SystemInterface sys, ExecutionContext cxt)
	{
		super.init(sys, cxt);

 		m_helper.attachToContainer(this, sys, m_props);
 		m_helper.m_componentBinder = this;
 		GridBagHelper gridBag = m_helper.m_gridHelper;

 		String enabledStr = m_props.getProperty("SctLogEnabled");
 		// Computed once during init from the incoming value, so the label shows the state when the
 		// pane was built, not the check box after later edits.
 		boolean enabledNow = StringUtils.convertToBool(enabledStr, false);
 		String lblState = "";
 		if (enabledNow)
 			lblState = LocaleResources.localizeMessage("!apSctCollTabCollEnabled", m_cxt);
 		else
 			lblState = LocaleResources.localizeMessage("!apSctCollTabCollNotEnabled", m_cxt);

 		JLabel currentStateTxt = new JLabel(lblState, SwingConstants.LEFT);
 		GuiStyles.setCustomStyle(currentStateTxt, 1);
 		gridBag.prepareAddLastRowElement();
 		m_helper.addComponent(m_mainPanel, currentStateTxt);
 		m_helper.addLabelFieldPair(m_mainPanel, "", 
 				new CustomCheckbox(LocaleResources.localizeMessage("!apSctCollTabEnableColl", m_cxt)),
 				"SctLogEnabled");
		CustomText noteTxt = new CustomText(LocaleResources.localizeMessage("!apSctCollTabEnableCollGloss", m_cxt), 75);
		GuiStyles.setCustomStyle(noteTxt, 1);
		gridBag.prepareAddLastRowElement();
 		m_helper.addComponent(m_mainPanel, noteTxt);

 		JButton okBtn = new JButton(LocaleResources.localizeMessage("!apSctCollTabBtnOK", m_cxt));
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				doOK();
			}
		});
		m_buttonsPanel.add(okBtn);
		JButton helpBtn = new JButton(LocaleResources.localizeMessage("!apSctCollTabBtnHelp", m_cxt));
		helpBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				doHelp();
			}
		});
		m_buttonsPanel.add(helpBtn);
		
		m_helper.loadComponentValues();
	}

	// <ComponentBinder>

	public void exchangeComponentValue(DynamicComponentExchange exchange,
			boolean updateComponent)
	{
		// Loading values into components uses the helper's default handling; only reading values
		// back is customized.
		if (updateComponent)
			m_helper.exchangeComponentValue(exchange, updateComponent);
		else
		{
			String name = exchange.m_compName;
			if (name.equals("SctLogEnabled"))
			{
				String value = exchange.m_compValue;
				// The check box reports "1" when checked. Any other value, including "0", is
				// stored as "False", so after retrieval this property holds only "True" or
				// "False".
				m_helper.m_props.put(name, value.equals("1") ? "True" : "False");
			}
			else
				m_helper.exchangeComponentValue(exchange, updateComponent);
		}
	}

    public boolean validateComponentValue(DynamicComponentExchange exchange)
    {
    	return true;
    }

    protected void doOK()
    {
    	// Pulls each bound component's value through exchangeComponentValue before sending. Its
    	// boolean result is not used here, and validateComponentValue in this class accepts every
    	// value.
    	m_helper.retrieveComponentValues();
    	
		// execute command 
		try
		{
			SctAdminAPI.setCollectorState(m_props);
			MessageBox.doMessage(m_systemInterface, LocaleResources.localizeMessage("!apSctCollTabCollUpdated", m_cxt), 1);
		}
		catch (Exception ex)
		{
			// Any failure from the admin call is printed to the console and then reported to the
			// user in an error dialog.
			ex.printStackTrace();
			MessageBox.reportError(m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringSetCollectorState", new Object[] { ex }));
		}
    }

    protected void doHelp()
	{
    	try
		{
			Help.display(DialogHelpTable.getHelpPage("SCT_Collection"), m_cxt);
		}
		catch (ServiceException ex)
		{
			ex.printStackTrace();
			MessageBox.reportError(m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringDisplayHelp", new Object[] { ex }));
		}
	}

	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
	}	
}
