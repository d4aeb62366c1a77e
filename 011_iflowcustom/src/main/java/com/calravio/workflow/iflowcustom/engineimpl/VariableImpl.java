package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.UdaNameSanitizer;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

/**
 * class VariableImpl
 * Keeps track of data for a Process object
 */
class VariableImpl
  implements Variable {
    /**
     * The workflow data item backing this variable.
     */
    private DataItemRef dataItem;

    /**
     * Name of this variable as a string, trimmed.
     */
    private String name;

    /**
     * Name of the variable with escaped characters, made with
     * UdaNameSanitizer.getSanitizedString().  Also matched when
     * comparing to a String object.
     */
    private String sanitizedName;

    /**
     * Value kept locally until commitValue() writes it to the data item.
     */
    private String value;

    /**
     * variable type
     */
    private VariableType type;

    VariableImpl(DataItemRef dataItem) {
        this.dataItem = dataItem;
        // Trimmed once here, and the sanitized name is built from this trimmed form.
        name = dataItem.getName().trim();
        sanitizedName = UdaNameSanitizer.getSanitizedString(name);

        /* map the data item type names to variable types */
        String dataItemType = dataItem.getType();
        // Matching is exact and case-sensitive. An unlisted type name leaves type null.
        if (dataItemType.equals("BIGDECIMAL")) {
            type = VariableType.BIGDECIMAL;
        } else
        if (dataItemType.equals("BOOLEAN")) {
            type = VariableType.BOOLEAN;
        } else
        if (dataItemType.equals("DATE")) {
            type = VariableType.DATE;
        } else
        if (dataItemType.equals("FLOAT")) {
            type = VariableType.FLOAT;
        } else
        if (dataItemType.equals("INTEGER")) {
            type = VariableType.INTEGER;
        } else
        if (dataItemType.equals("LONG")) {
            type = VariableType.LONG;
        } else
        if (dataItemType.equals("STRING")) {
            type = VariableType.STRING;
        }
    }

    /**
     * getName()
     * Returns the name of the variable as reported by the data item, trimmed.
     * @return Name of variable
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the sanitizedName of this Variable.
     * @return Sanitized name of variable
     */
    private String getSanitizedName() {
        return sanitizedName;
    }

    /**
     * getValue()
     * Returns the current value of the data item as a String.
     * @return Value of this data variable as a String
     */
    public String getValue() {
        // Reads the data item, not the locally held value, so after setValue() and before
        // commitValue() this still returns the old value.
        return dataItem.getValue();
    }

    /**
     * Stores a new value locally.  commitValue() must be used to propagate
     * the change to the workflow instance.
     * @param value Value as a String
     * @throws WFException not being thrown in the current implementation
     */
    public void setValue(String value) throws WFException {
        this.value = value;
    }

    public void commitValue() {
        // Writes whatever setValue() last stored, which is null if setValue() was never called.
        dataItem.setValue(value);
    }

    public VariableType getType() {
        return type;
    }

    /**
     * Comparison ignores case. Another VariableImpl matches on sanitized names only, while a
     * String matches either the plain or the sanitized name.
     */
    public boolean equals(Object o) {
        boolean ret = false;

        if (o instanceof VariableImpl) {
            VariableImpl other = (VariableImpl) o;

            /* variable names are equal if the sanitized names are equal. */
            ret = getSanitizedName().equalsIgnoreCase(other.getSanitizedName());
        }

        /* a String matches either the plain or the sanitized name */
        if (o instanceof String) {
            String otherName = (String) o;

            ret =   otherName.equalsIgnoreCase(getName())
                || otherName.equalsIgnoreCase(getSanitizedName());
        }

        return ret;
    }
}
