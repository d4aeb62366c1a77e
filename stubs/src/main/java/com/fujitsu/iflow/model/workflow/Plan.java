// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a process definition
// of the in-process server (see StandInServer).
package com.fujitsu.iflow.model.workflow;

import com.fujitsu.iflow.model.util.ModelException;

import java.io.InputStream;

public class Plan
{
    long id;
    String name;
    String version;
    String title;
    String desc;
    String owner;
    String procOwnerRole;
    DataItemRef[] dataItemRefs = new DataItemRef[0];
    Node[] nodes = new Node[0];

    Plan()
    {
    }

    Node node(String nodeName)
    {
        for (Node node : nodes)
            if (node.getName().equals(nodeName))
                return node;
        throw new ModelException(10203, "Plan " + name + " has no node " + nodeName);
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getOwner()
    {
        return owner;
    }

    /** The role whose members may start the plan; empty: everybody. */
    public String getProcOwnerRole()
    {
        return procOwnerRole;
    }

    public TriggerDef[] getTriggers()
    {
        return new TriggerDef[0];
    }

    public DataItemRef[] getDataItemRefs()
    {
        return dataItemRefs;
    }

    public Node[] getNodes()
    {
        return nodes;
    }

    /** The designer opens the stand-in server's plans for editing. */
    public boolean isInEditMode()
    {
        return true;
    }

    public void setWFSession(WFSession session)
    {
    }

    public void convertFromXPDL(InputStream xpdl)
    {
        throw new ModelException(10204, "The stand-in server cannot import XPDL");
    }

    public void createProcessDef()
    {
        throw new ModelException(10204, "The stand-in server cannot import XPDL");
    }
}
