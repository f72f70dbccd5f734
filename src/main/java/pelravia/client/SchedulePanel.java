/*
 * Builds the schedule settings pane: an enable check box, a weekday picker and a time picker, each
 * bound to one of three properties copied from the caller. init attaches the helper, adds the
 * fields and buttons, loads values into the components, then enables or disables the day and time
 * fields to match the loaded check box. Later toggles of that check box do the same through
 * itemStateChanged. On OK the helper reads and validates the components. Only if that succeeds are
 * the properties sent to SctAdminAPI.setTrackerInfo. init must run before any other method, since
 * it creates the components those methods use.
 */
package pelravia.client;

import pelravia.common.SctAdminAPI;

import intradoc.common.ExecutionContext;
import intradoc.common.Help;
import intradoc.common.LocaleResources;
import intradoc.common.ServiceException;
import intradoc.common.SystemInterface;
import intradoc.gui.ComponentBinder;
import intradoc.gui.DynamicComponentExchange;
import intradoc.gui.GuiStyles;
import intradoc.gui.MessageBox;
import intradoc.shared.DialogHelpTable;
import intradoc.util.IdcMessage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SchedulePanel extends SctPanePanel implements ComponentBinder, ItemListener
{
	/**
	 * Properties this pane takes from the constructor argument; all others are ignored.
	 */
	private static final String[] m_propNames = 
	{
		"CTrackerScheduleEnabled",
		"CTrackerDaysToRun",
		"CTrackerTimeToRun",
	};

	private Component m_days;
	private Component m_time;
	private CheckboxPanel m_cbPanel;
	private Properties m_props = new Properties();
	
	// <init>
	
	public SchedulePanel(Properties props) throws ServiceException
	{
		// set given properties
		for (int i = 0; i < m_propNames.length; i++)
		{
			String value = props.getProperty(m_propNames[i]);
			// Absent properties are left out, since Properties cannot store null values.
			if (value != null)
				m_props.put(m_propNames[i], value);
		}		 
	}

	public void init(SystemInterface sys, ExecutionContext cxt)
	{
		super.init(sys, cxt);

		m_helper.attachToContainer(this, sys, m_props);
		m_helper.m_componentBinder = this;

		// add components
		m_cbPanel = new CheckboxPanel(new JCheckBox());
		m_helper.addLabelFieldPair(m_mainPanel, 
				LocaleResources.localizeMessage("!apSctSchedTabSchedEnabled", m_cxt),
				m_cbPanel, "CTrackerScheduleEnabled");
		// The listener goes on the inner check box, because that is the component that changes
		// when the user clicks.
		m_cbPanel.m_checkbox.addItemListener(this);

		// Held as a plain Component so enableOrDisableComponents can toggle it; DaysPicker
		// overrides setEnabled to reach every day box.
		m_days = new DaysPicker(cxt);
		m_helper.addLabelFieldPair(m_mainPanel, 
				LocaleResources.localizeMessage("!apSctSchedTabDaysToRun", m_cxt),
				m_days, "CTrackerDaysToRun");

		m_time = new TimePicker(m_cxt);
		m_helper.addLabelFieldPair(m_mainPanel, 
				LocaleResources.localizeMessage("!apSctSchedTabTimeToRun", m_cxt),
				m_time, "CTrackerTimeToRun");

		JLabel noteTitle = new JLabel(LocaleResources.localizeMessage("!apSctSchedTabNote", m_cxt), SwingConstants.CENTER);
		GuiStyles.setCustomStyle(noteTitle, 1);
		m_helper.addLastComponentInRow(m_mainPanel, noteTitle);
		JLabel noteText = new JLabel(LocaleResources.localizeMessage("!apSctSchedTabDataRedSched", m_cxt), SwingConstants.LEFT);
		GuiStyles.setCustomStyle(noteText, 1);
		m_helper.addLastComponentInRow(m_mainPanel, noteText);

		// add buttons
		JButton okBtn = new JButton(LocaleResources.localizeMessage("!apSctSchedTabBtnOK", m_cxt));
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				doOK();
			}
		});
		m_buttonsPanel.add(okBtn);

		JButton helpBtn = new JButton(LocaleResources.localizeMessage("!apSctSchedTabBtnHelp", m_cxt));
		helpBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				doHelp();
			}
		});
		m_buttonsPanel.add(helpBtn);

		m_helper.loadComponentValues();
		// Must follow loadComponentValues. Otherwise the day and time fields would follow the
		// check box's initial state instead of the loaded setting.
		enableOrDisableComponents();
	}

	public void doRefresh(Properties props)
	{
		// do nothing
	}
	
	// <ComponentBinder>

	public void exchangeComponentValue(DynamicComponentExchange exchange, boolean updateComponent)
	{
		m_helper.exchangeComponentValue(exchange, updateComponent);
	}

    public boolean validateComponentValue(DynamicComponentExchange exchange)
    {
    	// Disabled fields skip validation, so a bad time is accepted while the schedule is
    	// switched off.
    	if (!exchange.m_component.isEnabled())
    		return true;
    	
    	String name = exchange.m_compName;
    	String value = exchange.m_compValue;
    	if (name.equals("CTrackerTimeToRun"))
    	{
    		// TimePicker.validate returns null for an acceptable time; any other result is passed
    		// into the error message.
    		String result = TimePicker.validate(value);
    		if (result != null)
    		{
    			IdcMessage idcm = new IdcMessage("apSctSchedTabTimeToRun", new Object[] { result }); 
    			exchange.m_errorMessage = idcm;
    			return false;
    		}
    	}

    	return true;
    }

    // <ItemListener>
 
    public void itemStateChanged(ItemEvent e)
    {
   		enableOrDisableComponents();
    }

	private void enableOrDisableComponents()
	{
		boolean enabled = m_cbPanel.m_checkbox.isSelected();
		m_days.setEnabled(enabled);
		m_time.setEnabled(enabled);
	}

    // button handlers

    protected void doOK()
	{
		// A false result means some bound value failed validation, and nothing is sent.
		boolean result = m_helper.retrieveComponentValues();
		if (result)
		{
			// execute command 
			try
			{
				SctAdminAPI.setTrackerInfo(m_props);
				MessageBox.doMessage(m_systemInterface, LocaleResources.localizeMessage("!apSctSchedTabSchedInfoUpdated", m_cxt), 1);
			}
			catch (Exception ex)
			{
				// Failures are printed to the console and then reported to the user in an error
				// dialog.
				ex.printStackTrace();
				MessageBox.reportError(m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringSetSchedulerParams", new Object[] { ex }));
			}
		}
	}

	protected void doHelp()
	{
    	try
		{
			Help.display(DialogHelpTable.getHelpPage("SCT_Schedule"), m_cxt);
		}
		catch (ServiceException ex)
		{
			ex.printStackTrace();
			MessageBox.reportError(m_systemInterface, new IdcMessage("apSctErrorUnexpectedExceptionDuringDisplayHelp", new Object[] { ex }));
		}
	}

	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 81516 $";
	}	
}
