package com.calravio.workflow.engineintf;

import java.io.File;
import java.io.Reader;
import java.util.Map;

/**
 * Connection object between the FrameWork Interface and the FrameWork Server.
 * 
 * This interface defines methods used to establish, use, and terminate a connection with the
 * server.
 * 
 * A client implements this interface to manage the client-server connections, to retrieve data from
 * the server, and to update and manage data on the server.
 * 
 */
public interface WFConnection {

    /**
     * To send an email when the activity is started
     */
    public static final String EMAIL_NOTIFICATION_PROPERTY = "EMAIL_NOTIFICATION";

    /**
     * Assignee Email ID
     */
    public static final String EMAIL_ADDRESS_PROPERTY = "EMAIL_ADDRESS";

    /**
     * 
     * This method allows a user to establish a connection to the server.
     * 
     * @param host
     *            The hostname to log into.
     * @param userName
     *            The user name for the login.
     * @param password
     *            The password for the login.
     * @param useConnectionProMap
     *            Boolean value: whether connection properties are used for logging in.
     * @throws WFException
     *             in case of any exception occurred while trying to connect to the server.
     * 
     * 
     */
    public void login(String host, String userName, String password, boolean useConnectionProMap) throws WFException;

    /**
     * 
     * This method performs the default login.
     * 
     * @param host
     *            The host to log into.
     * @param userName
     *            The user name for this login.
     * @param password
     *            The password for this login.
     * @throws WFException
     *             in case of any exception occurred while trying to connect to the server.
     * 
     * 
     */
    public void login(String host, String userName, String password) throws WFException;

    /**
     * 
     * This method allows a user to disconnect from the server.
     * 
     * @throws WFException
     */
    public void logout() throws WFException;

    /**
     * 
     * This method allows a user to check whether there is an opened connection to the server.
     * @return true if the connection is opened; return false if the connection is closed.
     * @throws WFException
     */
    public boolean isConnected() throws WFException;

    /**
     * Returns an array of all plans that the user is authorized to start that contain a plan group
     * property equal to the passed parameter.
     * 
     * @param groupFilter
     *            The plan group to filter on.
     * @return An array of Plans for which the instantiating user has privileges to start.
     * @throws WFException
     */
    public Plan[] getStartablePlans(String groupFilter) throws WFException;

    /**
     * 
     * This method returns an array of all plans that the user is authorized to start.
     * 
     * @return A array of plans for which the user has privileges to start.
     * @throws WFException
     */
    public Plan[] getStartablePlans() throws WFException;

    /**
     * Retrieves information about all plans. This includes processes and unauthorized plans for all
     * workflow users.
     * 
     * @return information about all plans
     * @throws WFException
     */
    public Plan[] getAllPlans() throws WFException;

    /**
     * Takes a reader over XPDL content as an argument and converts the XPDL into an iFlow plan, if
     * this xpdl conforms to the WPML grammer.
     * <p>
     * 
     * @param xpdlLocation
     *            a reader over the xpdl content.
     * 
     * @return The plan object converted from the xpdl file as defined in argument. If plan versions
     *         match and the WPML is valid this object will be returned else an exception will be
     *         thrown.
     * @throws WFException
     */
    public Plan importPlanFromXPDL(Reader xpdlLocation) throws WFException;

    /**
     * Retrieves an array of all groups in the iFlow database.
     * 
     * @return An String array of all groups in the workflow database.
     * @throws WFException
     */
    public String[] getGroups() throws WFException;

    /**
     * 
     * This method returns an array of String values of the members of the specified group.
     * 
     * @param groupID
     *            The name of the group for which a list of members is required.
     * @return The members of the specified group.
     * @throws WFException
     */
    public String[] getMembersForGroup(String groupID) throws WFException;

    /**
     * 
     * This method returns a profile map containing the profile settings for the current user.
     * 
     * @return Information about the user (HashMap).
     * @throws WFException
     */
    public Map getUserProfile() throws WFException;

    /**
     * 
     * Set the profile maps containing the profile settings for the current user using object of
     * Object class.
     * 
     * @param mapObject
     *            new settings for the user's profile.
     * @throws WFException
     */
    public void setUserProfile(Map mapObject) throws WFException;

    /**
     * Retrieves a server configuration option.
     * 
     * @param optionName
     *            The name of the configurable object to retrieve.
     * @return An object that contains the value of the configuration option.
     * @throws WFException
     */
    public String getServerOption(String optionName) throws WFException;

    /**
     * 
     * This method allows you to add an activity-event listener that is called for all changes to
     * the activity list implied by the sort and filter criteria.
     * 
     * @param listener
     * @throws WFException
     */
    public void addActivityListener(ActivityListener listener) throws WFException;

    /**
     * 
     * This method allows you to remove an activity-event listener.
     * 
     * @param listener
     * @throws WFException
     */
    public void removeActivityListener(ActivityListener listener) throws WFException;

    /**
     * Use this property to create a new activity attachment of the specified file.
     * 
     * @param name
     *            A name to be associated with the attachment. If <code>null</code>, the
     *            attachment retains its original name.
     * @param description
     * @param fileAttachment
     *            The java.io.File representing the only element of the map. The file is attached
     *            under the first key.
     * @param makeCopy
     * @return The new attachment object.
     * @throws WFException
     */
    public Attachment newAttachment(String name, String description, File fileAttachment, boolean makeCopy) throws WFException;

    /**
     * Use this method to create a new activity attachment of the specified file based on bytes
     * array and mime type specified as arguments.
     * 
     * @param name
     *            A name to be associated with the attachment. If <code>null</code>, the
     *            attachment retains its original name.
     * @param description
     * @param mimeType
     * @param content
     * @param makeCopy
     * 
     * @return The new attachment object.
     * @throws WFException
     */
    public Attachment newAttachment(String name, String description, String mimeType, byte[] content, boolean makeCopy) throws WFException;

    /**
     * Use this method to delete an existing activity attachment. Note: The actual content of the
     * attachment will be deleted only if the attachment is not attached to any other(active)
     * activities.
     * 
     * @param actAtt
     *            activity attachment to be deleted.
     * @throws WFException
     */
    public void deleteAttachment(Attachment actAtt) throws WFException;

    /**
     * This method returns the ProductVersion object for for the CARK server.
     * 
     * @return ProductVersion Object
     * @throws WFException
     */
    public ProductVersion getBaseVersion() throws WFException;

    /**
     * This method returns the ProductVersion objects for all extension clients installed on CARK.
     * If there are no extensions installed or CARK server does not support extensions, the returned
     * array is empty.
     * 
     * @return Array of ProductVersion Objects
     * @throws WFException
     */
    public ProductVersion[] getExtensionVersions() throws WFException;

    /**
     * Returns an array of all active plans that belong to the specified UDA.
     * 
     * @param udaCard An IFrmkUserDefAc card ID.
     * @return Active Process
     * @throws WFException
     */
    public Plan[] getAllPlansList(String udaCard) throws WFException;

    /**
     * Sets the filter to activities having text User Defined Attribute (UDA) column value starting
     * with the text value.
     * 
     * @param udaIndex The index of the UDA to filter on.
     * @param operator The operator has to be single literal from
     * <code>IEQ=</code> means values are same in case insensitive manner<br>
     * <code>BB[]</code> means between in number range <br>
     * <code>NBB()</code> means not between in case insensitive manner<br>
     * <code>CS</code> means values are same in case sensitive manner<br>
     * <code>CI</code> means values are same in case insensitive manner<br>
     * <code>SW</code> means values start with the entered value in case insensitive manner <br>
     * <code>EW</code> means values end with the entered value in case insensitive manner <br>
     * <code>CN</code> means values contain the entered value in case insensitive manner <br>
     * <code>GT</code> means values are greater in number range <br>
     * <code>GE</code> means values are greater or equal in number range <br>
     * <code>LT</code> means values are smaller in number range <br>
     * <code>LE</code> means values are smaller or equal in number range <br>
     * <code>EQ</code> means values are equal in number range <br>
     * <code>NE</code> means values are not equal in number range
     * 
     * @param value The value to filter on.
     * 
     * @param value1 The first bound of a range filter.
     * 
     * @param value2 The second bound of a range filter.
     * @throws WFException
     */
    public void setUDAFilter(int udaIndex, String operator, String value, String value1, String value2) throws WFException;

    /**
     * Returns an array of all UDA attribute properties.
     * 
     * @param udaIndex The index of the UDA.
     * @return UDAProperties An array of UDA attribute properties.
     * @throws WFException
     */
    public Variable[] getUserDefinedAttributes(int udaIndex) throws WFException;

    /**
     * Sets an attribute, ascending or descending order to sort on. The attribute corresponds to a
     * combo box column in the Worklist GUI.
     * 
     * @param name
     * @param ascending Whether or not sort order is ascending. Use 'true' for ascending or 'false'
     *            for descending.
     * @throws WFException
     */
    public void setSortOrder(String name, boolean ascending) throws WFException;

    /**
     * Restores the default sort order.
     * 
     * @throws WFException
     */
    public void setDefaultSortOrder() throws WFException;

    /**
     * Sets the passed in value for the specified column filter.
     * 
     * @param columnName
     * @param columnValue
     * @throws WFException
     */
    public void setColumnFilter(String columnName, String columnValue) throws WFException;

    /**
     * Fetches a sub-set of the current list of unfiltered, unsorted activities matching the
     * location and quantity requested.
     * 
     * @param from The lowest sequential position in the list (starting with 1).
     * @param to The highest sequential position in the list that is valid. The method may return
     *            fewer activities than requested. Null indicates there were no matches within the
     *            range.
     * @return An array of activities.
     * @throws WFException
     */
    public Activity[] setPage(int from, int to) throws WFException;

    /**
     * Signals to the server that the JTable's locally available data can be discarded.
     * 
     * @param workItems An array of all the currently available activities.
     * @throws WFException
     */
    public void setWorkItems(Activity[] workItems) throws WFException;

    /**
     * Retrieves a cell value from the cache of available work items.
     * 
     * @param row Row number to fetch.
     * @param col Column number to fetch.
     * @return Value in this cell.
     */
    public Object getValueAt(int row, int col);

}
