// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): the data items and
// attachments of a process, or of a process about to start, changed only between startEdit and commitEdit.
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.model.util.ModelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Copies each plan definition into its own data item, so process values change apart from the
 * plan's. Setters check that startEdit came first, and commitEdit clears the flag.
 */
abstract class ProcessData
{
    final DataItem[] dataItems;
    final List<AttachmentRef> attachments = new ArrayList<AttachmentRef>();
    private boolean editing;

    ProcessData(DataItemRef[] definitions)
    {
        dataItems = new DataItem[definitions.length];
        for (int i = 0; i < definitions.length; i++)
            dataItems[i] = new DataItem(definitions[i]);
    }

    public DataItem[] getDataItems()
    {
        return dataItems;
    }

    public DataItem[] getWorklistDataItems()
    {
        List<DataItem> list = new ArrayList<DataItem>();
        for (DataItem item : dataItems)
            if (item.isWorkListUDA())
                list.add(item);
        return list.toArray(new DataItem[0]);
    }

    public AttachmentRef[] getAttachments()
    {
        return attachments.toArray(new AttachmentRef[0]);
    }

    public void startEdit()
    {
        editing = true;
    }

    public void commitEdit()
    {
        checkEditing();
        editing = false;
    }

    void checkEditing()
    {
        if (!editing)
            throw new ModelException(10205, "Not in edit mode: call startEdit first");
    }

    public void setDataItemValues(Properties values)
    {
        checkEditing();
        for (Map.Entry<Object, Object> e : values.entrySet())
            item((String) e.getKey()).setValue((String) e.getValue());
    }

    DataItem item(String name)
    {
        for (DataItem item : dataItems)
            if (item.getName().equals(name))
                return item;
        throw new ModelException(10206, "No data item " + name);
    }
}
