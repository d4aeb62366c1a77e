package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class RadioButtonsField extends QuickFormField
{
	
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

}
