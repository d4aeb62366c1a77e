// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a data item (UDA)
// of a plan, with its type (BIGDECIMAL BOOLEAN DATE FLOAT INTEGER LONG STRING) and value.
package com.fujitsu.iflow.model.workflow;

public class DataItemRef
{
    private final String name;
    private final String type;
    private final boolean workListUDA;
    private String value;

    DataItemRef(String name, String type, boolean workListUDA, String value)
    {
        this.name = name;
        this.type = type;
        this.workListUDA = workListUDA;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public boolean isWorkListUDA()
    {
        return workListUDA;
    }

    public String getValue()
    {
        return value;
    }

    /** Sets the value; null leaves it as it is. */
    public void setValue(String value)
    {
        if (value != null)
            this.value = value;
    }
}
