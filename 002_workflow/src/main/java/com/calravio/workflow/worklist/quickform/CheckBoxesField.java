/*
 * Shows a multiple-choice field as a horizontal row of check boxes, one per choice, captioned by
 * its label when labels exist. createComponent ticks each box whose choice appears in the
 * comma-separated stored value, and getComponentValue joins the ticked choices back together.
 * getComponentValue relies on createComponent having filled checkBoxes first.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;

/**
 * @see QuickFormField
 */
class CheckBoxesField extends QuickFormField
{
	private JCheckBox[] checkBoxes;

	
	CheckBoxesField(Object[] labels,Object[] choices)
	{
		this.labels = labels;
		this.choices = choices;
		this.myFormControlType = CONTROL_TYPE_CHECKBOXES;
		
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
		List values = splitValues(value);
		checkBoxes = new JCheckBox[choices.length];
		for (int i = 0; i < choices.length; i++)
		{
			// With choices {a,b,c} and value "a,c", the first and third boxes start ticked; a null
			// value ticks none.
			checkBoxes[i] = new JCheckBox(String.valueOf(getChoiceTexts()[i]), values.contains(choices[i]));
			box.add(checkBoxes[i]);
		}
		return box;
	}

	String getComponentValue()
	{
		List values = new ArrayList();
		for (int i = 0; i < checkBoxes.length; i++)
		{
			if (checkBoxes[i].isSelected())
			{
				values.add(choices[i]);
			}
		}
		// With b and c ticked this gives "b,c"; with none ticked it gives "".
		return joinValues(values);
	}
}
