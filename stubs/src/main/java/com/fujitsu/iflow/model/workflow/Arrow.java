// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): an arrow of a plan;
// its name is the choice that follows it.
package com.fujitsu.iflow.model.workflow;

import java.awt.Point;

public class Arrow
{
    private final Node source;
    private final String name;
    final Node target;
    private final Point[] points;

    Arrow(Node source, String name, Node target, Point[] points)
    {
        this.source = source;
        this.name = name;
        this.target = target;
        this.points = points;
    }

    public String getName()
    {
        return name;
    }

    public Object getTargetNode()
    {
        return target;
    }

    public Point getStartPoint()
    {
        return source.getPosition();
    }

    public Point getEndPoint()
    {
        return target.getPosition();
    }

    public Point[] getPoints()
    {
        return points;
    }
}
