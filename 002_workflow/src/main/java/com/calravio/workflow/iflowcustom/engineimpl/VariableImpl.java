/*
 * Wraps one engine data item as a Variable, caching its trimmed name, a sanitized form of that
 * name, and a type mapped from the engine's type string. Values are two-stage: setValue only
 * records a local value, which getValue prefers over the data item's own value, and commitValue
 * later copies it onto the data item. ProcessImpl.setVariables calls commitValue on each variable
 * before it reads the values.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.UdaNameSanitizer;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

class VariableImpl implements Variable
{
    private DataItemRef dataItem;
    private VariableType type;
    private String name;
    private String sanitizedName;
    private String value;

    VariableImpl(DataItemRef dataItem)
    {
        this.dataItem = dataItem;
        // Trimming means a name such as " Amount " is stored, returned and compared as "Amount".
        this.name = dataItem.getName().trim();
        this.sanitizedName = UdaNameSanitizer.getSanitizedString(name);
        // Type strings are matched exactly and case-sensitively; any other string, e.g. "string",
        // leaves type null.
        String type = dataItem.getType();
        if(type.equals("BIGDECIMAL"))
        {
            this.type = VariableType.BIGDECIMAL;
        }
        else if(type.equals("BOOLEAN"))
        {
            this.type = VariableType.BOOLEAN;
        }
        else if(type.equals("DATE"))
        {
            this.type = VariableType.DATE;
        }
        else if(type.equals("FLOAT"))
        {
            this.type = VariableType.FLOAT;
        }
        else if(type.equals("INTEGER"))
        {
            this.type = VariableType.INTEGER;
        }
        else if(type.equals("LONG"))
        {
            this.type = VariableType.LONG;
        }
        else if(type.equals("STRING"))
        {
            this.type = VariableType.STRING;
        }
    }

    public String getName()
    {
        return name;
    }
    
    private String getSanitizedName()
    {
        return sanitizedName;
    }

    public String getValue()
    {
        // a value set locally takes precedence over the data item's value
        if (value != null)
        {
            System.out.println("Getting value for UDA (value != null): " + name + "=" + value);
            return value;
        }
        else
        {
            String dataItemValue = dataItem.getValue();
            System.out.println("Getting value for UDA (dataItem.getValue()): " + name + "=" + dataItemValue);
            return dataItemValue;
        }
    }

    public void setValue(String value) throws WFException
    {
        System.out.println("Setting value for UDA from QuickForm: " + name + "=" + value);
        this.value = value;
    }
    
    public void commitValue()
    {
        System.out.println("Committing value for UDA from QuickForm: " + name + "=" + value);
        // Writes the local value even if setValue was never called, in which case null is written
        // to the data item.
        dataItem.setValue(value);
    }

    public VariableType getType()
    {
        return type;
    }

    /**
     * Two VariableImpl objects match when their sanitized names agree ignoring case. A String
     * matches when it equals, ignoring case, either the trimmed name or the sanitized name.
     * Anything else, including null, is unequal.
     */
    public boolean equals(Object o) 
    {
        boolean ret = false;
        if (o instanceof VariableImpl) 
        {
            VariableImpl other = (VariableImpl) o;
            ret = this.getSanitizedName().equalsIgnoreCase(other.getSanitizedName());
        }
        if (o instanceof String) 
        {
            String otherName = (String) o;
            ret = otherName.equalsIgnoreCase(this.getName()) || otherName.equalsIgnoreCase(this.getSanitizedName());
        }
        return ret;
    }
}
