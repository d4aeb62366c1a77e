// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a process of a plan
// being prepared; startNewProcess starts it on the in-process server.
package com.fujitsu.iflow.model.workflow;

public class ProcessInstantiator extends ProcessData
{
    private final Plan plan;
    private final WFSession session;
    String name;
    String description;
    int priority = 8;

    ProcessInstantiator(Plan plan, WFSession session)
    {
        super(plan.getDataItemRefs());
        this.plan = plan;
        this.session = session;
    }

    public Plan getPlan()
    {
        return plan;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void addAttachment(String name, String dmsPath)
    {
        checkEditing();
        attachments.add(new AttachmentRef(name, dmsPath));
    }

    public ProcessInstance startNewProcess()
    {
        return StandInServer.get().start(this, session == null ? null : session.user);
    }
}
