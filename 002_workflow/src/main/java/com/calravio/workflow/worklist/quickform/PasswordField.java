package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class PasswordField extends QuickFormField
{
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

}
