/*
 * A field edited in a text area of three rows and 20 columns that scrolls when the text outgrows
 * it.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * @see QuickFormField
 */
class TextAreaField extends QuickFormField
{
	private JTextArea textArea;

	public TextAreaField()
	{
		this.myFormControlType = CONTROL_TYPE_TEXTAREA;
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
		textArea = new JTextArea(value, 3, 20);
		return new JScrollPane(textArea);
	}

	/**
	 * Reads the area made by the latest createComponent call, which must run first.
	 */
	String getComponentValue()
	{
		return textArea.getText();
	}
}
