package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class TextAreaField extends QuickFormField
{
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

}
