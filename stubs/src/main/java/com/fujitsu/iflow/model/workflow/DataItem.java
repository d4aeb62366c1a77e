// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a data item of a
// process, starting from its plan's definition.
package com.fujitsu.iflow.model.workflow;

public class DataItem extends DataItemRef
{
    DataItem(DataItemRef definition)
    {
        super(definition.getName(), definition.getType(), definition.isWorkListUDA(), definition.getValue());
    }
}
