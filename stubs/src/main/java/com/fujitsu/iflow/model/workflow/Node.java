// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a node of a plan.
// Types: 0 start, 1 exit, 2 activity, 10 voting. A custom node names the class that draws it in the designer.
package com.fujitsu.iflow.model.workflow;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class Node
{
    private final Plan plan;
    private final int type;
    private final String name;
    private final String role;
    final String desc;
    private final Point position;
    private FormRef[] forms;
    final List<Arrow> arrows;
    String uiClassName;

    Node(Plan plan, int type, String name, String role, String desc, Point position, FormRef[] forms)
    {
        this.plan = plan;
        this.type = type;
        this.name = name;
        this.role = role;
        this.desc = desc;
        this.position = position;
        this.forms = forms;
        this.arrows = new ArrayList<Arrow>();
    }

    /** A copy of a plan's node, for a node instance. */
    Node(Node definition)
    {
        this(definition.plan, definition.type, definition.name, definition.role, definition.desc,
            definition.position, definition.forms);
        arrows.addAll(definition.arrows);
        uiClassName = definition.uiClassName;
    }

    /** The class that draws the node in the designer, for a custom node; else null. */
    public String getUiClassName()
    {
        return uiClassName;
    }

    public int getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public Plan getPlan()
    {
        return plan;
    }

    public Point getPosition()
    {
        return position;
    }

    public boolean supportRole()
    {
        return role != null;
    }

    public String getRole()
    {
        return role;
    }

    public FormRef[] getForms()
    {
        return forms;
    }

    public void setForms(FormRef[] forms)
    {
        this.forms = forms;
    }

    public DataItemRef[] getDataItemRefs()
    {
        return plan.getDataItemRefs();
    }

    public Object[] getOutgoingArrows()
    {
        return arrows.toArray();
    }
}
