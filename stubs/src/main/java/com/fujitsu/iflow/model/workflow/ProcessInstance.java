// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a process running on
// the in-process server. Priorities: 0 low, 8 medium, 16 high.
package com.fujitsu.iflow.model.workflow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Built from a prepared instantiator, it copies the instantiator's name, description, priority,
 * attachments and current data item values, and makes one node instance per plan node. abort takes
 * the shared server's lock, drops this process's work items and marks the process completed.
 */
public class ProcessInstance extends ProcessData
{
    private final long id;
    private final Plan plan;
    private final String name;
    private final String description;
    private final String initiator;
    private final int priority;
    private final long creationTime = System.currentTimeMillis();
    private final NodeInstance[] nodeInstances;
    boolean completed;

    ProcessInstance(long id, ProcessInstantiator instantiator, String initiator)
    {
        super(instantiator.getDataItems());
        this.id = id;
        this.plan = instantiator.getPlan();
        this.name = instantiator.name;
        this.description = instantiator.description;
        this.initiator = initiator;
        this.priority = instantiator.priority;
        attachments.addAll(Arrays.asList(instantiator.getAttachments()));
        Node[] nodes = plan.getNodes();
        nodeInstances = new NodeInstance[nodes.length];
        for (int i = 0; i < nodes.length; i++)
            nodeInstances[i] = new NodeInstance(nodes[i], this);
    }

    Plan getPlan()
    {
        return plan;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getInitiator()
    {
        return initiator;
    }

    public int getPriority()
    {
        return priority;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public void setAttachments(AttachmentRef[] attachmentRefs)
    {
        checkEditing();
        attachments.clear();
        attachments.addAll(Arrays.asList(attachmentRefs));
    }

    public NodeInstance[] getNodeInstances()
    {
        return nodeInstances;
    }

    public NodeInstance getNodeInstance(Node node)
    {
        for (NodeInstance instance : nodeInstances)
            if (instance.getName().equals(node.getName()))
                return instance;
        return null;
    }

    public boolean isInStructuralEditMode()
    {
        return false;
    }

    /** Ends the process: its work items leave the work lists. */
    public void abort()
    {
        StandInServer server = StandInServer.get();
        synchronized (server)
        {
            for (WorkItem item : new ArrayList<WorkItem>(server.workItems))
                if (item.getProcessInstance() == this)
                    server.remove(item);
            completed = true;
        }
    }
}
