package com.calravio.workflow.engineintf;

import java.awt.Point;

/**
 * 
 * This interface defines the properties and methods used to work with nodes.
 * 
 */
public interface Node {
    /**
     * Identifies a Start node
     */
    public int TYPE_START = 0;

    /**
     * Identifies a Exit node
     */
    public int TYPE_EXIT = 1;

    /**
     * Identifies a Condition node
     */
    public int TYPE_CONDITION = 5;

    /**
     * Identifies a AND node
     */
    public int TYPE_AND = 4;

    /**
     * Identifies a OR node
     */
    public int TYPE_OR = 6;

    /**
     * Identifies a Delay node
     */
    public int TYPE_DELAY = 8;

    /**
     * Identifies a Sub Process node
     */
    public int TYPE_SUB_PROCESS = 7;

    /**
     * Identifies a ChainedProcess node
     */
    public int TYPE_CHAINED_PROCESS = 9;

    /**
     * Identifies a Remote Sub Process node
     */
    public int TYPE_REMOTE_SUB_PROCESS = 11;

    /**
     * Identifies a Voting Activity node
     */
    public int TYPE_VOTING_ACTIVITY = 10;

    /**
     * Identifies an Activity node
     */
    public int TYPE_ACTIVITY = 2;

    /**
     * Identifies Initial State of Node
     */
    public int STATE_INITIAL = 0;

    /**
     * Identifies Running State of Node
     */
    public int STATE_RUNNING = 3;

    /**
     * Identifies Waiting State of Node (waiting on a sub process)
     */
    public int STATE_WAITING_ON_SUB_PROCESS = 4;

    /**
     * Identifies Completed State of Node
     */
    public int STATE_COMPLETED = 5;

    /**
     * Identifies Error State of Node
     */
    public int STATE_ERROR = 10;

    /**
     * 
     * Use this property to access the position of the corresponding node base object.
     * 
     * @return The position of the corresponding node's base object represented by
     *         <code>java.awt.Point</code> Type
     */

    public Point getPosition();

    /**
     * 
     * Use this property to access the type of node.
     * 
     * @return The type of the node
     */
    public int getType();

    /**
     * 
     * Use this property to access an array of all of the arrows (unconditional transitions)
     * associated with the node.
     * 
     * @return The associated arrows for the unconditional transitions
     */
    public Arrow[] getOutgoingArrows();

    /**
     * 
     * Use this property to access the name for the node.
     * 
     * @return Node Name
     */
    public String getName();

    /**
     * 
     * Use this property to check whether the panel should show the assigned roles control with the
     * node.
     * 
     * @return true if Panel needs to show Role else false
     */
    public boolean isSupportRole();

    /**
     * 
     * Use this property to access the name of the role assigned to this node as the assignee
     * 
     * @return Assigned role for this node
     */
    public String getRole() throws WFException;
}
