/*
 * Shows a single-choice field as a dropdown of choice texts, selecting the choice equal to the
 * stored value and returning the selected choice as the new value.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JComboBox;

/**
 * @see QuickFormField
 */
class ComboBoxField extends QuickFormField
{
	private JComboBox comboBox;

	
	ComboBoxField(Object[] labels,Object[] choices)
	{
		this.labels = labels;
		this.choices = choices;
		this.myFormControlType = CONTROL_TYPE_COMBOBOX;
		
	}
	
	/**
	 * @see QuickFormField#setFieldValue(String)
	 */
	public void setFieldValue(String value) throws Throwable
	{
		this.setValue(value);
	}

	Component createComponent(String value)
	{
		comboBox = new JComboBox(getChoiceTexts());
		// A value matching no choice gives index -1, which leaves nothing selected.
		comboBox.setSelectedIndex(Arrays.asList(choices).indexOf(value));
		return comboBox;
	}

	String getComponentValue()
	{
		int index = comboBox.getSelectedIndex();
		// Returns the choice itself, not its label, or "" when nothing is selected.
		return index == -1 ? "" : (String) choices[index];
	}
}
