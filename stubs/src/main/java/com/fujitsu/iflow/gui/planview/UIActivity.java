// Stand-in for the iFlow Studio (the designer cannot be had): an activity node drawn in the plan view;
// invokeDlg opens its property dialog.
package com.fujitsu.iflow.gui.planview;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

public abstract class UIActivity extends JComponent
{
    protected GraphicalPane gPane;
    Object modelObject;

    public UIActivity(Point position, GraphicalPane pane)
    {
        gPane = pane;
        setLocation(position);
    }

    public void setObjectName(String name)
    {
        setName(name);
    }

    /** The plan's Node, or the process's NodeInstance. */
    public Object getModelObject()
    {
        return modelObject;
    }

    public abstract void invokeDlg(String tabName);

    /** Draws the node as its name under the kind of node. */
    protected void paintComponent(Graphics g)
    {
        g.drawString(getName(), 6, 15);
        g.drawString(getToolTipText() == null ? "" : getToolTipText(), 6, 32);
    }
}
