package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class ComboBoxField extends QuickFormField
{
	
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

}
