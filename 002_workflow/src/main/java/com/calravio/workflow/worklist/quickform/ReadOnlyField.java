package com.calravio.workflow.worklist.quickform;

/**
 * @see QuickFormField
 */
class ReadOnlyField extends QuickFormField
{
	public ReadOnlyField()
	{
		this.myFormControlType = CONTROL_TYPE_READONLY;
		this.readonly = true;
	}

	/**
	 * @see QuickFormField#setFieldValue(String)
	 */
	public void setFieldValue(String value) throws Throwable
	{
		this.setValue(value);
	}

}
