/*
 * Shows a multiple-choice field as a scrollable list of choice texts where several rows can be
 * selected. The stored value is comma-separated, and the selected choices are joined back into
 * that form.
 */
package com.calravio.workflow.worklist.quickform;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * @see QuickFormField
 */
class ListBoxField extends QuickFormField
{
	private JList list;

	
	ListBoxField(Object[] labels,Object[] choices)
	{
		this.labels = labels;
		this.choices = choices;
		this.myFormControlType = CONTROL_TYPE_LISTBOX;
		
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
		list = new JList(getChoiceTexts());
		List values = splitValues(value);
		for (int i = 0; i < choices.length; i++)
		{
			if (values.contains(choices[i]))
			{
				// Selecting the interval i..i adds one row without clearing rows selected earlier.
				list.addSelectionInterval(i, i);
			}
		}
		// The scroll pane becomes the component, and list keeps the reference used for reading
		// selections.
		return new JScrollPane(list);
	}

	String getComponentValue()
	{
		List values = new ArrayList();
		int[] selected = list.getSelectedIndices();
		for (int i = 0; i < selected.length; i++)
		{
			values.add(choices[selected[i]]);
		}
		// The indices come in ascending order, so selecting rows 0 and 2 of {a,b,c} gives "a,c".
		return joinValues(values);
	}
}
