/*
 * Wraps a single check box so it can act as a text-bound field. The check box sits left-aligned in
 * a grid bag row, and a stretching blank label takes up the spare width. The text interface maps
 * the selection to and from the strings "true" and "false".
 */
package pelravia.client;

import intradoc.gui.TextHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckboxPanel extends JPanel implements TextHandler
{
	public JCheckBox m_checkbox;
	
	protected final GridBagConstraints m_gc;

	public CheckboxPanel(JCheckBox checkbox)
	{
		m_checkbox = checkbox;

		// layout
		this.setLayout(new GridBagLayout());
		m_gc = new GridBagConstraints();
		m_gc.fill = GridBagConstraints.NONE;

		m_gc.gridx = 0; m_gc.gridy = 0;
		m_gc.weightx = 0; m_gc.weighty = 0;
		m_gc.insets.left = 3;
		m_gc.ipadx = 0; m_gc.ipady = 0;
		m_gc.anchor = GridBagConstraints.WEST;
		m_gc.gridheight = 1; m_gc.gridwidth = 1;
		this.add(checkbox, m_gc);

		// The same constraints object is reused for the filler label. GridBagLayout copies
		// constraints on each add, so changing them here does not move the check box.
		m_gc.fill = GridBagConstraints.HORIZONTAL;
		m_gc.weightx = 1.0; 
		m_gc.gridwidth = GridBagConstraints.REMAINDER;
		this.add(new JLabel(" "), m_gc);
	}

	public String getText()
	{
		if (m_checkbox.isSelected())
			return "true";
		else
			return "false";
	}

	public void setText(String text)
	{
		// Boolean.valueOf ignores case and gives false for null or any other text, so "TRUE"
		// selects the box and "yes" clears it.
		boolean value = Boolean.valueOf(text).booleanValue();
		m_checkbox.setSelected(value);
	}
	
	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
	}	
}
