package com.calravio.workflow.engineintf;

/**
 * 
 * This interface defines the member variables and methods used to work with a plan.
 * 
 * Use the getter methods to get plan information.
 * 
 */
public interface Plan {

    /**
     * Use this property to access the unique identifier for the plan.
     * 
     * @return plan identifier.
     * 
     * @throws WFException
     */
    public long getId() throws WFException;

    /**
     * 
     * Use this property to access the name of the plan.
     * 
     * @return plan name
     * 
     * @throws WFException
     */
    public String getName() throws WFException;

    /**
     * 
     * Use this property to access the version number of the plan.
     * 
     * @return plan version
     * 
     * @throws WFException
     */
    public String getVersion() throws WFException;

    /**
     * 
     * Use this property to access the title of the plan. The title is a short, user-specified
     * description of the plan.
     * 
     * @return plan title
     * 
     * @throws WFException
     */
    public String getTitle() throws WFException;

    /**
     * 
     * Use this property to access the owner of the plan.
     * 
     * @return plan owner
     * 
     * @throws WFException
     */
    public String getOwner() throws WFException;

    /**
     * 
     * Use this property to access the owner role of the plan.
     * 
     * @return plan owner role
     * 
     * @throws WFException
     */
    public String getPlanOwnerRole() throws WFException;

    /**
     * 
     * Use this property to access the plan's description. The description is a long,
     * user-specified description of the plan.
     * 
     * @return plan description
     * 
     * @throws WFException
     */
    public String getDescription() throws WFException;

    /**
     * 
     * Use this property to access the variable(s) associated with this process.
     * 
     * @return An array of variables.
     * 
     * @throws WFException
     */
    public Variable[] getVariables() throws WFException;

    /**
     * Use this method to create a new, non-started process.
     * 
     * @param processName
     *            The name of the process.
     * @param owner
     *            The name of the owner of the process. This is an optional parameter and can be
     *            null.
     * @param priority
     *            The priority of the process
     * 
     * @return A non-running, new process instance created from the plan.
     * 
     * @throws WFException
     */

    public Process createProcess(String processName, String owner, ProcessPriorityType priority) throws WFException;

}
