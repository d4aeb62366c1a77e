package com.calravio.workflow.engineintf;

import org.w3c.dom.Document;

/**
 * This interface represents an Activity, which is an instance of a Plan being
 * carried out.
 * <p>
 * You obtain these objects using the
 * {@link WFConnection#getActivities WFConnection.getActivities()} method.
 * 
 */
public interface Activity
{
	/**
	 * A positive number which allows you to refer to this Activity in future
	 * sessions. This value is guaranteed to be unique within the Workflow engine.
	 * 
	 * @return the Activity's unique ID number
	 * @throws WFException if there is an error communicating with the Workflow
	 *             engine.
	 */
	long getId() throws WFException;

	/**
	 * What type of activity this is. <br>
	 * 
	 * @see ActivityType
	 */
	ActivityType getType();

	/**
	 * Get a human-readable name for the activity plan type this Activity
	 * instantiates. This is a human-readable string suitable for printing on a
	 * Worklist.
	 * 
	 * @return the name of this activity.
	 * @throws WFException if themessage could not be fetched from server.
	 */
	String getName() throws WFException;

	/**
	 * Get a human-readable description of the type of instance represented by this
	 * Activity. For example, when instantiating a plan for a purchase requisition,
	 * the activity description might be
	 * "Purchase Requisition: Twenty pencils for office supply".
	 * 
	 * @return the description of this activity.
	 * @throws WFException if the message could not be fetched from server.
	 */
	String getDescription() throws WFException;

	/**
	 * Get a list of choices for the current user to make at this point. Each
	 * choice is just a string, but it is the AppServer's responsibility to attach
	 * appropriate significance to these strings. If this method returns an array of
	 * zero length, this activity is complete and is not waiting on any
	 * decision--so get used to checking.
	 * 
	 * @return the choices of this activity.
	 * @throws WFException if the system could not get the Choices for this
	 *             Activity.
	 */
	String[] getChoices() throws WFException;

	/**
	 * Get any extra information which is required to make a decision at this
	 * point. This might be a list of documents to attach to comments or a form to
	 * fill out before performing this step.
	 * 
	 * @return the forms for this activity.
	 * @throws WFException if the system could not get the Forms for this Activity.
	 */
	Form[] getForms() throws WFException;

	/**
	 * Get a value associated with this Activity.
	 * 
	 * @param var determines which variable to fetch.
	 * @return the Variable associated with the name String variable.
	 * @throws WFException if the Connection could not get the Variable.
	 */
	Variable getVariable(String var) throws WFException;

	/**
	 * Get the values associated with this Activity.
	 * 
	 * @return the Variables associated with this Activity.
	 * @throws WFException if the system could not get the Variables for this
	 *             Activity.
	 */
	Variable[] getVariables() throws WFException;

	/**
	 * Set the values associated with this Activity. Note that you cannot set the
	 * value of a read-only Variable.
	 * 
	 * @param values is an array of the Variables to to set values on.
	 * @throws WFException if the system could not set the Variables for this
	 *             Activity.
	 */
	void setVariables(Variable[] values) throws WFException;

	/**
	 * Get the current state of this Activity.
	 * 
	 * @throws WFException if the state could not be returned.
	 * @return the ActivityState of this Activity.
	 */
	ActivityState getState() throws WFException;

	/**
	 * Set the current state of this Activity. See the
	 * {@link ActivityState ActivityState} documentation for what kinds of state
	 * changes are valid and have defined effects on the Workflow system.
	 * 
	 * @param newState the new state to place this Activity in
	 * @throws WFException if you try to set the state to one which is inconsistent
	 *             with the Plan's configuration, if you try to change the state
	 *             from one where it is currently running (invoked or finished), or
	 *             if the server couldn't be contacted.
	 */
	void setState(ActivityState newState) throws WFException;

	/**
	 * Get the state transition rules which apply to this Activity. These are based
	 * on Trigger objects, and may include Triggers for both internal and external
	 * events.
	 * 
	 * @return the triggers of the current Activity
	 * @see Trigger
	 * @throws WFException if the triggers could not be identified
	 */
	Trigger[] getTriggers() throws WFException;

	/**
	 * Get the time when this instance was created.
	 * 
	 * @return a long representing the time of creation.
	 * @throws WFException if the time of creation cannot be identified
	 */
	long getCreationTime() throws WFException;

	/**
	 * Get the Process which contains this Activity.
	 * 
	 * @return the Process associated with this Activity
	 * @throws WFException if the system cannot find the Process associated with
	 *             this Activity
	 * @see Process
	 */
	Process getProcess() throws WFException;

	/**
	 * Get the Plan this activity is defined by.
	 * 
	 * @return the Plan associated with this Activity
	 * @throws WFException if the system cannot find the Plan associated with this
	 *             Activity
	 * @see Plan
	 */
	Plan getPlan() throws WFException;

	/**
	 * Get the Attachments associated with this Activity or its containing Process.
	 * 
	 * @return the Attachments associated with this Activity
	 * @throws WFException if the system cannot find the Attachments associated with
	 *             this Activity
	 * @see Attachment
	 */
	Attachment[] getAttachments() throws WFException;

	/**
	 * Set the Attachments to be associated with this Activity. Any disposable
	 * Attachments currently attached to the Activity or it's containing Process
	 * will be deleted from the server.
	 * 
	 * @param attach the Attachments to be added to this Activity
	 * @throws WFException if the system cannot find the Attachments associated with
	 *             this Activity
	 * @see Attachment
	 */
	void setAttachments(Attachment[] attach) throws WFException;

	/**
	 * Vote for one of the options available on this Activity. If this is the last
	 * vote required to complete the Activity, it will finish and report back to
	 * whatever system started it (either the API Client or another Workflow
	 * Activity). If the provided name is not one of the legal options for this
	 * activity, this method will throw a WFException. If the Vote is stored but the
	 * Activity is not complete, this method will return successfully, not throw an
	 * exception or return any value, and you must check
	 * {@link #getState} in order to know what the state of the Activity really is.
	 * 
	 * @param choiceName the name of the choice to vote for this Activity
	 * @see #getState
	 * @see #getChoices
	 * @throws WFException if errors occur when attempting to choose a vote for this
	 *             Activity
	 */
	void vote(String choiceName) throws WFException;

	/**
	 * Reassign all open tasks in this activity to the users named. If a WFUser does
	 * not exist, this causes invocation of the Engine's
	 * {@link WFEngine#getUserProfile} method, which by default creates the User.
	 * Otherwise, whether or not to try to reassign tasks to a nonexistent user
	 * varies by application.
	 * 
	 * @param users a list of users to reassign this Activity to
	 * @throws WFException if there was a problem retrieving the UserProfile of one
	 *             of the user names provided.
	 */
	void reassignTo(String[] users) throws WFException;

	/**
	 * Get a Document() containing some useful configuration data for this Activity.
	 * The default format for this Document is undefined.
	 * 
	 * @param type determines the type of Document to be retrieved.
	 * @return the Document that defines this type
	 * @throws WFException if there was a problem retrieving the Document
	 */
	Document getXmlConfigFileDocument(String type) throws WFException;
}
