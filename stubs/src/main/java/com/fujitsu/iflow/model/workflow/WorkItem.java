// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a work item of the
// in-process server, for one assignee. States: 3 active, 6 declined, 8 accepted, 15 read.
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.model.util.ModelException;

import java.util.Date;

public class WorkItem
{
    private final long id;
    private final NodeInstance node;
    private String assignee;
    private int state = 3;
    private final long creationTime = System.currentTimeMillis();

    WorkItem(long id, NodeInstance node, String assignee)
    {
        this.id = id;
        this.node = node;
        this.assignee = assignee;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return node.getName();
    }

    public String getAssignee()
    {
        return assignee;
    }

    public int getState()
    {
        return state;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public Date getDueDate()
    {
        return null;
    }

    public NodeInstance getNodeInstance()
    {
        return node;
    }

    public ProcessInstance getProcessInstance()
    {
        return node.getProcessInstance();
    }

    public String getProcessInstanceName()
    {
        return getProcessInstance().getName();
    }

    public String getPlanName()
    {
        return getProcessInstance().getPlan().getName();
    }

    public DataItem[] getDataItems()
    {
        return getProcessInstance().getDataItems();
    }

    public DataItem[] getWorklistDataItems()
    {
        return getProcessInstance().getWorklistDataItems();
    }

    public void startEdit()
    {
        getProcessInstance().startEdit();
    }

    public void commitEdit()
    {
        getProcessInstance().commitEdit();
    }

    /** The choices are the names of the node's outgoing arrows. */
    public String[] getChoices()
    {
        String[] choices = new String[node.arrows.size()];
        for (int i = 0; i < choices.length; i++)
            choices[i] = node.arrows.get(i).getName();
        return choices;
    }

    private void setState(int newState)
    {
        checkOpen();
        state = newState;
        StandInServer.get().notify(this, assignee, 2);
    }

    private void checkOpen()
    {
        if (!StandInServer.get().workItems.contains(this))
            throw new ModelException(10207, "Work item " + id + " is no longer open");
    }

    /** Accepting takes the item: the other assignees' items of the node leave their lists. */
    public void accept()
    {
        setState(8);
        StandInServer.get().removeSiblings(this, false);
    }

    public void decline()
    {
        setState(6);
    }

    public void markAsRead()
    {
        setState(15);
    }

    /** Completes the item: the process follows the arrow of that name. */
    public void makeChoice(String choice)
    {
        checkOpen();
        StandInServer.get().complete(this, choice);
    }

    /** The item goes to the first user; the others get an item of their own. */
    public void reassignTo(String[] users)
    {
        checkOpen();
        if (users == null || users.length == 0)
            throw new ModelException(10208, "Reassign to nobody");
        StandInServer server = StandInServer.get();
        synchronized (server)
        {
            server.notify(this, assignee, 1);
            assignee = users[0];
            state = 3;
            server.notify(this, assignee, 0);
            for (int i = 1; i < users.length; i++)
                server.add(new WorkItem(server.nextId(), node, users[i]));
        }
    }
}
