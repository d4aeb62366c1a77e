/*
 * A field shown as a single text field, 20 columns wide, that the user can't edit.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * @see QuickFormField
 */
class ReadOnlyField extends QuickFormField
{
	private JTextField textField;

	public ReadOnlyField()
	{
		this.myFormControlType = CONTROL_TYPE_READONLY;
		this.readonly = true;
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
		textField.setEditable(false);
		return textField;
	}

	/**
	 * Only valid after createComponent, which makes the text field.
	 */
	String getComponentValue()
	{
		return textField.getText();
	}
}
