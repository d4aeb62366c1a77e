package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class ListBoxField extends QuickFormField
{
	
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

}
