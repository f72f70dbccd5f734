/*
 * Shows one check box per weekday in a single row and exposes the selection as a day code string
 * in the format DaysDataMgr parses. Each DayInfo pairs a code from m_dayCodes with the localized
 * label at the same index in m_dayLabels and with its check box. The two arrays must therefore
 * stay aligned and in Sunday-first order. getText and setText let a dialog helper bind the picker
 * to a text property.
 */
package pelravia.client;

import intradoc.common.ExecutionContext;
import intradoc.common.LocaleResources;
import intradoc.gui.CustomCheckbox;
import intradoc.gui.PanePanel;
import intradoc.gui.TextHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

public class DaysPicker extends PanePanel implements TextHandler
{
	private class DayInfo
	{
		String m_internalName;
		String m_displayName;
		CustomCheckbox m_checkbox;

		public DayInfo(String internalName, String displayName, CustomCheckbox checkbox)
		{
			m_internalName = internalName;
			m_displayName = displayName;
			m_checkbox = checkbox;
		}
	}

	protected String[] m_dayLabels = new String[] {
			"!apSctSchedTabDaySun", "!apSctSchedTabDayMon", "!apSctSchedTabDayTue", "!apSctSchedTabDayWed", "!apSctSchedTabDayThu", "!apSctSchedTabDayFri", "!apSctSchedTabDaySat" };
	protected String[] m_dayCodes = new String[] { "Su", "M", "T", "W", "Th", "F", "S" };
	protected DayInfo[] m_days = new DayInfo[7];

	protected final GridBagConstraints m_gc;

	public DaysPicker(ExecutionContext cxt)
	{
		// layout
		this.setLayout(new GridBagLayout());
		m_gc = new GridBagConstraints();
		m_gc.fill = GridBagConstraints.NONE;

		m_gc.gridx = 0; m_gc.gridy = 0;
		m_gc.weightx = 0; m_gc.weighty = 0;
		m_gc.ipadx = 0; m_gc.ipady = 0;
		m_gc.anchor = GridBagConstraints.WEST;
		m_gc.gridheight = 1; m_gc.gridwidth = 1;

		// initialize
		for (int i = 0; i < m_days.length; i++)
		{
			m_days[i] = new DayInfo(m_dayCodes[i], LocaleResources.localizeMessage(m_dayLabels[i], cxt), null);
			m_days[i].m_checkbox = new CustomCheckbox(m_days[i].m_displayName);
			// The first box goes in column 0; later boxes use RELATIVE, so each follows the
			// previous one in the same row.
			if (i > 0) m_gc.gridx = GridBagConstraints.RELATIVE;
			this.add(m_days[i].m_checkbox, m_gc);
		}

		m_gc.fill = GridBagConstraints.HORIZONTAL;
		m_gc.weightx = 1.0; 
		m_gc.gridwidth = GridBagConstraints.REMAINDER;
		// This blank label gets all the extra width, so the day boxes stay packed to the left.
		this.add(new JLabel(" "), m_gc);
	}

	/**
	 * Toggles each day box individually; the panel's own enabled state is left unchanged.
	 */
	public void setEnabled(boolean isEnabled)
	{
		for (int i = 0; i < m_days.length; i++)
		{
			CustomCheckbox box = m_days[i].m_checkbox;
			box.setEnabled(isEnabled);
		}
	}

	public String getText()
	{
		// Days are appended in array order. For example, Monday, Wednesday and Friday checked
		// gives "MWF", and Sunday with Thursday gives "SuTh". Nothing checked gives an empty
		// string.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < m_days.length; i++)
		{
			DayInfo di = m_days[i];
			if (di.m_checkbox.isSelected())
				buf.append(di.m_internalName);
		}
		return buf.toString();
	}

	public void setText(String text)
	{
		// All boxes are cleared first, so a null, empty or unparsable value leaves every day
		// unchecked.
		for (int i = 0; i < m_days.length; i++)
			m_days[i].m_checkbox.setSelected(false);

		// Lenient parse: unknown characters are dropped instead of rejecting the whole value, and
		// a repeated code just selects the same box again.
		String[] tokens = DaysDataMgr.tokenize(text, true);
		if (tokens == null)
			return;
		for (int i = 0; i < tokens.length; i++)
		{
			CustomCheckbox box = checkboxAt(tokens[i]);
			if (box != null)
				box.setSelected(true);
		}		
	}

	private CustomCheckbox checkboxAt(String internalName)
	{
		for (int i = 0; i < m_days.length; i++)
		{
			DayInfo di = m_days[i];
			if (di.m_internalName.equals(internalName))
				return di.m_checkbox;
		}

		return null;
	}
	
	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
	}	
}
