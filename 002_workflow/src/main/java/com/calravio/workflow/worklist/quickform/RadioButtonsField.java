/*
 * Offers a fixed set of choices as one row of radio buttons and reads back the choice whose button
 * is on.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * @see QuickFormField
 */
class RadioButtonsField extends QuickFormField
{
	private JRadioButton[] radioButtons;

	
	RadioButtonsField(Object[] labels,Object[] choices)
	{
		this.labels = labels;
		this.choices = choices;
		this.myFormControlType = CONTROL_TYPE_RADIOBUTTONS;
		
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
		Box box = Box.createHorizontalBox();
		ButtonGroup group = new ButtonGroup();
		radioButtons = new JRadioButton[choices.length];
		for (int i = 0; i < choices.length; i++)
		{
			// Only the button whose choice equals value starts selected; a null or unmatched value
			// selects none.
			radioButtons[i] = new JRadioButton(String.valueOf(getChoiceTexts()[i]), choices[i].equals(value));
			group.add(radioButtons[i]);
			box.add(radioButtons[i]);
		}
		return box;
	}

	/**
	 * Only valid after createComponent; the button group allows at most one selection, and none
	 * gives the empty string.
	 */
	String getComponentValue()
	{
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i].isSelected())
			{
				return (String) choices[i];
			}
		}
		return "";
	}
}
