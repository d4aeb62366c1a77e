package com.calravio.workflow.engineintf;

/**
 * This interface defines the properties and methods used to work with a process. A process is an
 * instance of a plan.
 * 
 */
public interface Process {

    /**
     * Use this property to access the name of the process.
     * 
     * @return name of the process.
     * @throws WFException
     */
    public String getName() throws WFException;

    /**
     * Use this property to access the description of the process.
     * 
     * @return The description of the process
     * @throws WFException
     */
    public String getDescription() throws WFException;

    /**
     * Use this property to access the unique identifier of the process.
     * 
     * @return ID (unique identifier)
     * @throws WFException
     */
    public long getId() throws WFException;

    /**
     * Use this property to access the initiator for the process.
     * 
     * @return the process initiator
     * @throws WFException
     */
    public String getInitiator() throws WFException;

    /**
     * Use this property to access the priority of the process
     * 
     * @return process priority.
     * @throws WFException
     */
    public ProcessPriorityType getPriority() throws WFException;

    /**
     * Use this property to access the date and time that the process was created.
     * 
     * @return Creation time
     * @throws WFException
     */
    public long getCreationTime() throws WFException;

    /**
     * Returns the node instance that represents the start node of the process instance.
     * 
     * @return start node node instance
     * @throws WFException
     */
    public Activity getStartActivity() throws WFException;

    /**
     * Use this property to access the variable(s) associated with this process.
     * 
     * @return An array of variables.
     * @throws WFException
     */
    public Variable[] getVariables() throws WFException;

    /**
     * Use this method to start the execution of a process. This method starts the process and sets
     * the process to the <code>NODE_RUNNING</code> state.
     * 
     * @throws WFException
     */
    public void start() throws WFException;

    /**
     * Use this method to abort the execution of a process. This method finds the corresponding
     * process and sets the process to the <code>NODE_COMPLETED</code> state.
     * 
     * @throws WFException
     */
    public void abort() throws WFException;

    /**
     * Use this method to get the nodes of the process.
     * 
     * @return The nodes of the process.
     * @throws WFException
     */
    public Node[] getNodes() throws WFException;

    /**
     * Use this method to get the state of the specified node in this process.
     * 
     * @param node
     *            The node whose state is requested.
     * @return nodeState state of the node
     * @throws WFException
     */
    public int getProcessNodeInstanceState(Node node) throws WFException;
}
