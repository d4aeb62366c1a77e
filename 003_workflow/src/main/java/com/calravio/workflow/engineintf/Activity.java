package com.calravio.workflow.engineintf;

import org.w3c.dom.Document;

/**
 * This interface defines the properties and methods used to work with an activity.
 * 
 * <p>
 * <b> Note:</b>Several properties and methods throw WFException, such as when initializing a
 * property to null.
 * 
 */

public interface Activity {

    /**
     * 
     * The URL for the server (http://servername/port)+(server base).
     */
    public static String SERVER_URL = "SERVERURL";

    /**
     * 
     * The URL for the server base (server URL//port + base URL).
     */
    public static String SERVER_BASE = "SERVERBASE";

    /**
     * 
     * For example, Demand Planning.
     */
    public static String PRODUCT_TYPE = "PRODUCTTYPE";

    /**
     * 
     * Use this property to access the identifier of the activity.
     * 
     * @return The unique identifier
     * @throws WFException
     *             if the property is not accessed properly
     */
    public long getId() throws WFException;

    /**
     * Use this property to get the Activity Type.
     * 
     * @return The Activity Type
     */
    public ActivityType getType();

    /**
     * 
     * Use this property to access the name of the activity.
     * 
     * @return The activity name as a string.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public String getName() throws WFException;

    /**
     * 
     * Use this property to access the descriptive text that is displayed to users when viewing the
     * activity in On-Demand work lists.
     * 
     * @return The description of the activity as a string
     * @throws WFException
     *             if the property is not accessed properly
     */
    public String getDescription() throws WFException;

    /**
     * Activity Choices. This property returns the activities choices.
     * 
     * @return The choices that the user can select.
     * @throws WFException
     *             if the property is not accessed properly
     * 
     */
    public String[] getChoices() throws WFException;

    /**
     * Use this property to access an array of all of the forms associated with the activity.
     * 
     * @return The associated forms
     * @throws WFException
     *             if the property is not accessed properly
     */
    public Form[] getForms() throws WFException;

    /**
     * Use this method to get the variable with the specified name.
     * 
     * @param name
     *            The case sensitive name of the variable that you need in order to get its effective
     *            name in the database.
     * @return Variable The specified variable.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public Variable getVariable(String name) throws WFException;

    /**
     * Use this property to access all of the variables associated with the active process.
     * 
     * @return Variable The associated variables.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public Variable[] getVariables() throws WFException;

    /**
     * Use this property to associate an array of variables with the active process.
     * 
     * @param vars (contains values, types, and names of the variables)
     * @throws WFException
     *             if the property is not accessed properly
     */
    public void setVariables(Variable[] vars) throws WFException;

    /**
     * Use this property to access the status of the activity. You can set the status to Complete
     * using one of the transition node types (DECISION, MERGE, FORK, or JOIN) to resolve. To reset
     * the activity in exception handling, set the status to Waiting.
     * 
     * @return status (<code>ActivityState</code> Active, Accepted, Declined, or Read)
     * 
     * @throws WFException
     *             if the property is not accessed properly
     */
    public ActivityState getState() throws WFException;

    /**
     * 
     * @param state
     *            (<code>ActivityState</code> Active, Accepted, Declined, or Read)
     * @throws WFException
     *             if the property is not accessed properly
     */
    public void setState(ActivityState state) throws WFException;

    /**
     * Returns all the triggers that are not in the <code>TRIGGER_STATE_INACTIVE</code> state
     * which are associated with the current activity.
     * 
     * @return Triggers in <code>ActiveState</code> state
     * 
     * @throws WFException
     */
    public Trigger[] getTriggers() throws WFException;

    /**
     * Use this property to access the date and time that the activity was created. You cannot set
     * the creation time.
     * 
     * @return creation time
     * @throws WFException
     *             if the property is not accessed properly
     */
    public long getCreationTime() throws WFException;

    /**
     * Use this property to access the process.
     * 
     * @return A process instance.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public Process getProcess() throws WFException;

    /**
     * Use this property to access to plan.
     * 
     * @return A plan instance.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public Plan getPlan() throws WFException;

    /**
     * Use this property to access the available attachments.
     * 
     * @return All available attachments
     * @throws WFException
     *             if the property is not accessed properly
     */
    public Attachment[] getAttachments() throws WFException;

    /**
     * Use this property to associate an array of attachments to the actively running activity.
     * 
     * @param attachments
     *            The associated attachments.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public void setAttachments(Attachment[] attachments) throws WFException;

    /**
     * Use this method to vote in a voting activity.
     * 
     * <p>
     * <b> Note:</b> if iflow server is configured with rule engine "empty" or "jRule", then
     * following choices are valid for voting activity: <br>
     * a) Approve <br>
     * b)Reject <br>
     * c)Complete <br>
     * 
     * </p>
     * 
     * @param choice
     *            Selected choice
     * @throws WFException
     *             if the property is not accessed properly
     */
    public void vote(String choice) throws WFException;

    /**
     * Use this method to reassign an activity to more than one user.
     * 
     * @param assignees
     *            The users to whom the activity should be reassigned.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public void reassignTo(String[] assignees) throws WFException;

    /**
     * Use this method to retrieve the XML configuration document associated with a process.
     * 
     * @param product
     *            The product to whose XML configuration file is to be retrieved
     * @return Document instance of XML configuration
     * @throws WFException
     */
    public Document getXmlConfigFileDocument(String product) throws WFException;

    /**
     * Use this method to set server-specific custom data for the current activity instance.
     * 
     * @param key
     *            The object to be used as the key in the key value pair.
     * @param value
     *            The object to be set as the value in the key value pair.
     */
    public void setServerInfo(Object key, Object value);

    /**
     * Use this method to get server-specific custom data for the current activity instance using the
     * specified key.
     * 
     * @param key
     *            The object to be used as the key for current key value pair.
     */
    public Object getServerInfo(Object key);

}
