package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class CheckBoxesField extends QuickFormField
{
	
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

}
