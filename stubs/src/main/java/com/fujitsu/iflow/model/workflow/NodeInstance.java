// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a node of a running
// process. States: 0 initial, 3 running, 5 completed.
package com.fujitsu.iflow.model.workflow;

public class NodeInstance extends Node
{
    private final ProcessInstance process;
    int state;

    NodeInstance(Node definition, ProcessInstance process)
    {
        super(definition);
        this.process = process;
    }

    public String getDesc()
    {
        return desc;
    }

    public TriggerDef[] getTriggers()
    {
        return new TriggerDef[0];
    }

    public int getState()
    {
        return state;
    }

    public ProcessInstance getProcessInstance()
    {
        return process;
    }
}
