package com.calravio.workflow.engineintf;

import java.io.File;
import java.io.Reader;
import java.util.Map;

/**
 * Connection to a Workflow Engine.
 */
public interface WFConnection
{
	/**
	 * Name of the email notification Session property.
	 */
	public static final String	EMAIL_NOTIFICATION_PROPERTY	= "EMAIL_NOTIFICATION";

	/**
	 * Name of the email address Session property.
	 */
	public static final String	EMAIL_ADDRESS_PROPERTY		= "EMAIL_ADDRESS";

	/**
	 * Login to the specified Workflow Engine.
	 * 
	 * @param userName Credential for authentication.
	 * @param password Credential for authentication.
	 * @param server Name/IP address of the server, optionally followed by :port.
	 * @param logoutSession If true, logs out any previous sessions created by the same user on the server.
	 * @throws WFException If login fails.
	 */
	public void login(String userName, String password, String server, boolean logoutSession)
			throws WFException;

	/**
	 * Login to the specified Workflow Engine.
	 * 
	 * @param userName Credential for authentication.
	 * @param password Credential for authentication.
	 * @param server Name/IP address of the server, optionally followed by :port.
	 * @throws WFException If login fails.
	 */
	public void login(String userName, String password, String server) throws WFException;

	/**
	 * Disconnect from the Workflow Engine.
	 * 
	 * @throws WFException If logout fails.
	 */
	public void logout() throws WFException;

	/**
	 * Is the WFClient connected?
	 * 
	 * @return True if connected otherwise false.
	 * @throws WFException If wrapped Context not set up properly.
	 */
	public boolean isConnected() throws WFException;

	/**
	 * Return all Activities for the current user, optionally filtered by ActivityState.
	 * 
	 * @param activityFilter List of ActivityStates that can be returned. If filter is null or array is empty all
	 *        activities are returned.
	 * @return Array of Activities for user. Empty array if no Activities exist.
	 * @throws WFException if method fails.
	 */
	public Activity[] getActivities(ActivityState[] activityFilter) throws WFException;

	/**
	 * Return all plans that can be started by the current user.
	 * 
	 * @return Plan array. Empty array if none.
	 * @throws WFException
	 */
	public Plan[] getStartablePlans() throws WFException;

	/**
	 * Returns all plans that can be started by the current user and contain the passed in string
	 * ignorecase.
	 * 
	 * @param filter String to search Plan names for.
	 * @return Plan array. Empty array if no plans are found containing passed filter string for current
	 *         user.
	 * @throws WFException if errors occur.
	 */
	public Plan[] getStartablePlans(String filter) throws WFException;

	/**
	 * Returns all plans for the process.
	 * 
	 * @return Array of plans for the process. Empty array if none.
	 * @throws WFException if errors occur.
	 */
	public Plan[] getAllPlans() throws WFException;

	/**
	 * Import a plan from XPDL.
	 * 
	 * @param reader Reader supplying the XPDL content to import.
	 * @return the newly imported plan.
	 * @throws WFException
	 */
	public Plan importPlanFromXPDL( Reader reader)
	throws WFException;

	/**
	 * Retrieves the list of groups (roles) found in the system.
	 * 
	 * @return String array of groups found in the system.
	 * @throws WFException if call fails e.g. no groups are returned.
	 */
	public String[] getGroups() throws WFException;

	/**
	 * Retrieves non-disabled members for the specified group.
	 * 
	 * @param groupName Group to retrieve members for.
	 * @return Array of user names representing the non-disabled users in the group.
	 * @throws WFException if error occurs, specifically null/empty group or invalid group name are passed.
	 */
	public String[] getMembersForGroup(String groupName) throws WFException;

	/**
	 * Retrieves profile for current user.
	 * 
	 * @return User profile.
	 * @throws WFException If called before a user is logged in or unknown error occurs.
	 */
	public Map getUserProfile() throws WFException;

	/**
	 * Sets profile for current user.
	 * 
	 * @param map User profile. Non-relevant entries are ignored.
	 * @throws WFException If called before a user is logged in or unknown error occurs.
	 */
	public void setUserProfile(Map map) throws WFException;

	/**
	 * Get the value of server option.
	 * 
	 * @param serverOptionName Name of server option.
	 * @return Value of specified server option.
	 * @throws WFException
	 */
	public String getServerOption(String serverOptionName) throws WFException;

	/**
	 * Add an ActivityListener to be notified when an event occurs in the engine.
	 * 
	 * @param activityListener Activity Listener
	 * @throws WFException if listener couldn't be added.
	 */
	public void addActivityListener(ActivityListener activityListener) throws WFException;

	/**
	 * Remove an ActivityListener so it is no longer notified of events that occur in the engine.
	 * 
	 * @param activityListener Activity Listener
	 * @throws WFException if listener is not found
	 */
	public void removeActivityListener(ActivityListener activityListener) throws WFException;

	/**
	 * Creates a new attachment for the specified properties and file using default read attributes
	 * (Valid Until => Never Expires).
	 * 
	 * @param name Name of the attachment.
	 * @param desc Description of the attachment.
	 * @param file File to attach.
	 * @param toBeSaved true if file is to be persisted.
	 * @return Attachment
	 * @throws WFException if file is null, cannot be read, total attachment size is exceeded, other errors.
	 */
	public Attachment newAttachment(String name, String desc, File file, boolean toBeSaved)
			throws WFException;

	/**
	 * Creates a new attachment for the specified properties and data using default read attributes (Valid
	 * Until
	 * => Never Expires).
	 * 
	 * @param name Name of the attachment.
	 * @param desc Description of the attachment.
	 * @param mimeType MIME type of attachment.
	 * @param buf byte[] of data for attachment.
	 * @param toBeSaved true if file is to be persisted.
	 * @return Attachment
	 * @throws WFException if data is null, cannot be read; total attachment size is exceeded; other errors.
	 */
	public Attachment newAttachment(String name, String desc, String mimeType, byte[] buf,
			boolean toBeSaved) throws WFException;

	/**
	 * Deletes the data for the specified attachment from the Database.
	 * 
	 * @param attachment Attachment whose data is to be deleted.
	 * @throws WFException if delete fails (not unique, does not exist).
	 */
	public void deleteAttachment(Attachment attachment) throws WFException;

	/**
	 * Provides product version information for the underlying Engine.
	 * 
	 * @return ProductVersion
	 * @throws WFException if cannot be determined, other issues.
	 */
	public ProductVersion getBaseVersion() throws WFException;

	/**
	 * Provides product version information for the extensions installed.
	 * 
	 * @return ProductVersion array of installed extensions.
	 * @throws WFException If no extensions are installed or other issues.
	 */
	public ProductVersion[] getExtensionVersions() throws WFException;
	
	/**
	 * Returns all plans for the process.
	 * 
	 * @param filterString String to filter the plans by.
	 * @return Array of plans for the process. Empty array if none.
	 * @throws WFException if errors occur.
	 */
	public Plan[] getAllPlansList(String filterString) throws WFException;

	/**
	 * Add filter for an User Defined Attribute column, next time getUserDefinedAttributes is called all
	 * UDA's which match the filter will be returned.
	 * 
	 * @param type Valid types are Workflow.ACTIVITY and Workflow.PLAN.
	 * @param table Table to set filter on, both START_TABLE and END_TABLE are valid for Workflow.ACTIVITY.
	 * @param name column name to set filter on
	 * @param criteria could be from equal, notEqual, contains.
	 * @param filter String to search for.
	 * @throws WFException if errors occur (invalid type, column doesn't exist, criteria doesn't exist, null
	 *            id).
	 */
	public void addUDAFilter(int type, String table, String name, String criteria, String filter)
			throws WFException;

	/**
	 * Returns the User Defined Attributes for the specified type. Attributes wil be filtered if a
	 * filter has been applied previously.
	 * 
	 * @param type Valid types are Workflow.PROCESS_ACTIVITY and Workflow.PROCESS_INSTANCE.
	 * @return Array of UDA's for the specified type. Return empty array if none.
	 * @throws WFException if errors occur (invalid type).
	 */
	public Variable[] getUserDefinedAttributes(int type) throws WFException;

	/**
	 * Sort the result set for the current command by the specified column name in the specified direction.
	 * 
	 * @param columnName Name of column to sort result set by.
	 * @param descend If true sort is in descending order otherwise it's in ascending order.
	 * @throws WFException if errors occur (column name null or not valid).
	 */
	public void setSortOrder(String columnName, boolean descend) throws WFException;

	/**
	 * Sets the sort order back to the default order.
	 * 
	 * @throws WFException
	 */
	public void setDefaultSortOrder() throws WFException;

	/**
	 * Applies the specified filter onto the result set for the most recently executed command so
	 * subsequent calls to getCount and getNext are based on this filter. Filters columns that are entered
	 * in the "Filter Work Items By" column.
	 * 
	 * @param stringName String Name of column to filter, value column (if applicable), and filter value.
	 * @param filter String Filter to apply
	 * @throws WFException if errors occur (filter name invalid, filter value null, filter value invalid).
	 */
	public void setColumnFilter(String stringName, String filter) throws WFException;

	/**
	 * Sets the page to be retrieved and returns its activities.
	 * 
	 * @param pageNumber the page to be retrieved.
	 * @param pageSize size of the page to be retrieved.
	 * @return Activities on the requested page.
	 * @throws WFException if errors occur (invalid page or rows per page, pageNumber > total pages).
	 */
	public Activity[] setPage(int pageNumber, int pageSize) throws WFException;

	/**
	 * Sets the work items.
	 * 
	 * @param activities The activities to use as work items.
	 * @throws WFException if errors occur.
	 */
	public void setWorkItems(Activity[] activities) throws WFException;

	/**
	 * Returns the value of a cell in the WI table identified by the row and column indexes. Value is
	 * appropriate for column class.
	 * 
	 * @param rowIndex the row whose value is to be queried
	 * @param columnIndex the column whose value is to be queried.
	 * @return the value at the specified row-column position in a table. If null object is entered, then
	 *         it is returned as null object.
	 */
	public Object getValueAt(int rowIndex, int columnIndex);
}
