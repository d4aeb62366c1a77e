package com.calravio.workflow.engineintf;

import java.awt.Point;

/**
 * 
 * This interface defines the properties and methods used to work with the arrow(s) associated with
 * nodes.
 * 
 */
public interface Arrow {

    /**
     * 
     * Use this property to get the starting point for the arrow, represented as an
     * <code>java.awt.Point</code> object.
     * 
     * @return The starting point for the arrow
     */
    public Point getStartPoint();

    /**
     * 
     * Use this property to get the ending point for the arrow, represented as an
     * <code>java.awt.Point</code> object.
     * 
     * @return The ending point for the arrow
     */
    public Point getEndPoint();

    /**
     * 
     * Use this property to access the breakpoints for the arrow, represented as an array of
     * <code>java.awt.Point</code> objects.
     * 
     * @return All of the breakpoints for the arrow
     */
    public Point[] getPoints();

    /**
     * 
     * Use this property to get the node at the other end of the arrow.
     * 
     * @return The node to which the arrow is connected
     */
    public Node getTargetNode();

    /**
     * 
     * Use this property to access the name of the arrow.
     * 
     * @return The name of the arrow
     */
    public String getName();
}
