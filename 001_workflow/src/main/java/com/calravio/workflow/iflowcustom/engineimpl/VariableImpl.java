/*
 * Wraps an engine data item as a Variable, keeping a trimmed name, a sanitized form of it, and a
 * type mapped from the engine's type string. Writes take two steps: setValue only stores a pending
 * value, and commitValue copies it onto the data item, which getValue reads. equals matches
 * another VariableImpl by sanitized name, or a String by either name, ignoring case.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.UdaNameSanitizer;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

class VariableImpl implements Variable {

	private DataItemRef dataItem;
	/**
	 * Stays null when the engine type string is none of the seven names checked in the
	 * constructor.
	 */
	private VariableType type;
	private String name;
	private String sanitizedName;
	/**
	 * Pending value; it is null until setValue, so commitValue without a prior setValue writes
	 * null to the data item.
	 */
	private String value;

	VariableImpl(DataItemRef dataItem) {
		this.dataItem = dataItem;
		this.name = dataItem.getName().trim();

		// sanitize name
		this.sanitizedName = UdaNameSanitizer.getSanitizedString(name);

		String dataItemType = dataItem.getType();
		if (dataItemType.equals("BIGDECIMAL"))
			this.type = VariableType.BIGDECIMAL;
		else if (dataItemType.equals("BOOLEAN"))
			this.type = VariableType.BOOLEAN;
		else if (dataItemType.equals("DATE"))
			this.type = VariableType.DATE;
        else if (dataItemType.equals("FLOAT"))
            this.type = VariableType.FLOAT;
        else if (dataItemType.equals("INTEGER"))
            this.type = VariableType.INTEGER;
		else if (dataItemType.equals("LONG"))
			this.type = VariableType.LONG;
		else if (dataItemType.equals("STRING"))
			this.type = VariableType.STRING;
	}

	public String getName() {
		return name; 
	}
	
        
	private String getSanitizedName() {
		return sanitizedName;
	}

	/**
	 * Reads the data item rather than the pending value, so a value that is set but not yet
	 * committed is not returned here.
	 */
	public String getValue() {
		return dataItem.getValue();
	}

	public void setValue(String value) throws WFException {
		this.value = value;
	}

	public void commitValue() {
		dataItem.setValue(this.value);
	}

	public VariableType getType() {
		return this.type;
	}

	@Override
	public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof VariableImpl) {
            VariableImpl other = (VariableImpl) o;
            ret = (getSanitizedName().equalsIgnoreCase(other.getSanitizedName()));
        }
        if (o instanceof String) {
            String otherName = (String) o;
            ret = ((otherName.equalsIgnoreCase(getName())) || otherName.equalsIgnoreCase(getSanitizedName()));
        }
        return ret;
	}
}
