/*
 * Shows a field as a single-line text box, 20 columns wide and filled with the stored value; the
 * typed text is returned unchanged as the new value.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * @see QuickFormField
 */
class InputField extends QuickFormField
{
	private JTextField textField;

	private String component = null;
	
	public InputField()
	{
		this.myFormControlType = CONTROL_TYPE_INPUT;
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
		textField = new JTextField(value, 20);
		return textField;
	}

	String getComponentValue()
	{
		return textField.getText();
	}
}
