package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class InputField extends QuickFormField
{
	private String component = null;
	
	public InputField()
	{
		this.myFormControlType = CONTROL_TYPE_INPUT;
	}
	
	/**
	 * @see QuickFormField#setFieldValue(String)
	 */
	public void setFieldValue(String value) throws Throwable
	{
		this.setValue(value);
	}

}
