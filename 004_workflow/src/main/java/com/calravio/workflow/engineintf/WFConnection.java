package com.calravio.workflow.engineintf;

import java.io.File;
import java.io.Reader;
import java.util.Map;

/**
 * An object of this type represents an authenticated connection to the
 * Workflow server. This permits launching multiple plans in each connection,
 * which (among other things) means that batches of plans can be launched with
 * no Variables in common without requiring a log in/out with each plan.
 * <p>
 * The Workflow system initializes the Object that implements this interface.
 * 
 * @see ConnectionRegistry
 */
public interface WFConnection
{
	
	/**
	 * Login-property-name that signifies that the user wants 
	 * e-mail notifications to be sent.
	 */
	static final String EMAIL_NOTIFICATION_PROPERTY =
		"EMAIL_NOTIFICATION";

	/**
	 * Login-property that contains the user's email address
	 * 
	 */
	static final String EMAIL_ADDRESS_PROPERTY =
		"EMAIL_ADDRESS";
	
	/**
	 * Authenticate the passed-in username and password against this Workflow
	 * system. This could be via a password list, an LDAP server, a variety
	 * of other identity checking schemes. No ability is provided for storing
	 * any state in this interface between this method and future invocations
	 * of that or any other method.
	 * @param username the user name used to login.
	 * @param password used to login.
	 * @param server is port and IP address of the server
	 * @throws WFException if the system could not connect to server
	 * logged in as user, password.
	 */
	void login(String username, String password, String server) 
	throws WFException;
	
	/**
	 * This call is a courtesy to the server, used to ensure that any
	 * resources associated with this login are experditiously reclaimed.
	 * @throws WFException if the system could not log you out.
	 */
	void logout() throws WFException;

	/**
	 * At any time, this method may return <code>true</code> to indicate that the
	 * login is no longer valid. Net disconnects, server resets and login timeouts
	 * are all valid reasons why this might occur in a legitimate work flow engine.
	 * If it returns <code>true</code>, the application should log out and
	 * login again.
	 * @return true if logged in, else false
	 * @throws WFException if system cannot get Connected Status
	 */
	boolean isConnected() throws WFException;

	/**
	 * Return a list of all Activities for the authenticated user
	 * @param states states to include in the return value
	 * @return the Activities associated with this user for the given States
	 * @throws WFException if Activities could not be gathered
	 */
	Activity[] getActivities(ActivityState[] states) throws WFException;

	/**
	 * Return the Plans that the given user is allowed to start. This will primarily
	 * be entry points.
	 * @return the complete list of Plans that can be created by this method
	 * @throws WFException if system cannot get Startable Plans
	 */
	Plan[] getStartablePlans() throws WFException;

	/**
	 * Return the Plans that the given user is allowed to start. This will primarily
	 * be entry points.
	 * @param pGroup is the group of those Plans to limit the request to
	 * @return the complete list of Plans that can be created by this method
	 * @exception WFException if the system cannot get startable Plans.
	 */
	Plan[] getStartablePlans(String pGroup) throws WFException;
	
	/**
	 * Return the complete list of Plans supported by this Workflow engine, no
	 * matter what user is logged in. This is a true Java array. 
	 * @return the complete list of Plans managed by this method
	 * @throws WFException if system cannot get all Plans
	 */
	Plan[] getAllPlans() throws WFException;

	/**
	 * Given a bit of XPDL describing an activity, like that which might
	 * be in a file with a .jpd name (but be warned, XPDL provides much
	 * more), this method will construct, parse, and install the described
	 * activity plan in the local engine. 
	 * @param in is XPDL represented as <code>Reader</code> object.
	 * @return the Plan that was created.
	 * @throws WFException if system could not import Plan from XPDL
	 */
	Plan importPlanFromXPDL(Reader in) throws WFException;

	/**
	 * Return the names of all of the groups known to the WFEngine.
	 * @return a String[] of the names of all of the groups in the Workflow system.
	 * @throws WFException if system could not get Groups
	 */
	String[] getGroups() throws WFException;

	/**
	 * Return the user member Strings for the named group.
	 * @param groupName determines the group
	 * @return the user member Strings for the Group.
	 * @throws WFException if the system could not get Members for Group groupName
	 */
	String[] getMembersForGroup(String groupName) throws WFException;

	/**
	 * This returns a Map of the "profile" for the authenticated user. The user's profile
	 * generally includes information about that user, such as their name,
	 * contact data, company, email address, etc. This is roughly
	 * equivalent to the data in an employee record.
	 * <p>
	 * All <code>Map</code> keys returned are 
	 * <code>String</code> objects.  All <code>Map</code> values
	 * are either <code>String</code> or <code>byte[]</code> objects
	 * (depending on whether they're text or binary).
	 * @return the profile of the authenticated user of this method
	 * @throws WFException if the system isn't able to retrieve the User's Profile
	 */
	Map getUserProfile() throws WFException;

	/**
	 * Set the properties of the user. See
	 * {@link #getUserProfile} for details about the contents of
	 * the Map. If any of these keys are missing in the Map returned
	 * by this method, it is treated as equivalent to setting
	 * the value to an empty <code>String</code>.
	 * @param profile contains the map of the User's Profile
	 * @throws WFException if the system isn't able to change the User's Profile
	 */
	void setUserProfile(Map profile) throws WFException;

	/**
	 * Allows client callers to get an Engine Server option. This can be a Repository option, an
	 * RDBMS parameter, a network configuration, or anything else under the control of the Engine,
	 * except the results of {@link #getUserProfile}.  The settings depend entirely on the Engine.
	 * @param option type of option to get
	 * @return the value of the server option
	 * @throws WFException if the system isn't able to retrieve the option from the Engine
	 */
	String getServerOption(String option)
		throws WFException;

	/**
	 * Registers an {@link ActivityListener} with the
	 * workflow engine.  The engine will return a wakeup-handler
	 * to the listener through this interface which can be used
	 * when processing wakeups rather than storing the information
	 * in a variable or object instance.
	 * 
	 * @param l the listener to register
	 * @throws WFException if it cannot be registered.
	 */
	void addActivityListener(ActivityListener l)
		throws WFException;
	
	/**
	 * Remove an {@link ActivityListener} from the Engine.
	 * 
	 * @param l the listener to remove.
	 * @throws WFException if it cannot be removed.
	 * 
	 */
	void removeActivityListener(ActivityListener l)
		throws WFException;

	/**
	 * Attachment is an interface to binary data.  It is largely stream-oriented, so it's
	 * assumed to be effective for large objects.  Workflow apps can process these by reading
	 * them as a stream, performing whatever processing they do, then sending the results out
	 * as an output stream, which the Engine will take care of.
	 * <p>
	 * After the object is created, it can be set active or retired.  If set active,
	 * both the Client and Engine can see it, but the Engine can delete it when the work's complete. 
	 * If it's retired, the object can be conveyed to other systems and kept indefinitely.  This way
	 * the Client can "mark off" an attachment once its useful life within the Workflow process has passed.
	 * 
	 * @param name name of the Attachment
	 * @param hrName name of the attachment that is human-readable
	 * @param fileName file to be attached
	 * @param inst object contains information about how this Attachment is instantiated
	 * @return the new Attachment
	 * @throws WFException if the Attachment cannot be created
	 */
	Attachment newAttachment(String name, String hrName, File fileName, boolean inst)
		throws WFException;

	/**
	 * Create a new Attachment from a byte array.  The given data will be
	 * stored as a new Attachment.
	 * 
	 * @param name name of the Attachment
	 * @param hrName name of the attachment that is human-readable
	 * @param mimeType MIME-type of the attachment
	 * @param data is the actual data for the Attachment
	 * @param inst object contains information about how this Attachment is instantiated
	 * @return the new Attachment
	 * @throws WFException if the Attachment cannot be created
	 */
	Attachment newAttachment(String name, String hrName, String mimeType, byte[] data, boolean inst)
		throws WFException;

	/**
	 * Delete the given Attachment from the Engine.  If the ID references a
	 * non-existent Attachment, or for any other error, this method will throw a {@link WFException}.
	 * @param attach has the Attachment to delete
	 * @throws WFException if the Attachment cannot be deleted
	 */
	void deleteAttachment(Attachment attach)
		throws WFException;

	/**
	 * Gets the version ID of this client API.
	 * @return the base ID for the version of the API
	 * @throws WFException if the Product cannot be identified
	 */
	ProductVersion getBaseVersion()
		throws WFException;

	/**
	 * Gets the version IDs of the extensions to this client
	 * API.
	 * @return the extensions for the API
	 * @throws WFException if the ProductVersions cannot be identified
	 * @see ProductVersion
	 */
	ProductVersion[] getExtensionVersions()
		throws WFException;
}
