/*
 * Shows a field as a masked text box, 20 columns wide and filled with the stored value; the typed
 * characters become the new value.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;

import javax.swing.JPasswordField;

/**
 * @see QuickFormField
 */
class PasswordField extends QuickFormField
{
	private JPasswordField passwordField;

	public PasswordField()
	{
		this.myFormControlType = CONTROL_TYPE_PASSWORD;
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
		passwordField = new JPasswordField(value, 20);
		return passwordField;
	}

	String getComponentValue()
	{
		// getPassword returns a char array, so it is turned into a String here.
		return new String(passwordField.getPassword());
	}
}
