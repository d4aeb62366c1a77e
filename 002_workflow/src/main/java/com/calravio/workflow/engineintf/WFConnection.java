package com.calravio.workflow.engineintf;

import java.io.File;
import java.io.Reader;
import java.util.Map;

/**
 * This interface provides the necessary methods to establish a connection to a
 * workflow (dispatcher) server.
 *
 */
public interface WFConnection
{
  /**
    * Constant for EMAIL_NOTIFICATION_PROPERTY
    */
    public static final String EMAIL_NOTIFICATION_PROPERTY	= "EMAIL_NOTIFICATION";
    /**
     * Constant for EMAIL_ADDRESS_PROPERTY
     */
    public static final String EMAIL_ADDRESS_PROPERTY 		= "EMAIL_ADDRESS";

    /**
    * Logs in to the specified workflow server with the specified username and
    * password.
    */
  public void login (String username, String password, String server, boolean sso) throws WFException;

    /**
     * Simplified form of login.
     */
  public void login (String username, String password, String server) throws WFException;

    /**
     * Logs out the current client, cleans up all the resources used.
     */
  public void logout () throws WFException;

    /**
     * @return Returns true if the connection with the dispatcher is still alive; otherwise returns false.
     */
  public boolean isConnected () throws WFException;

    /**
     * @return Returns all of the plans for which the owner can start a process.
     */
  public Plan [] getStartablePlans () throws WFException;

    /**
     * @param group If not specified, this method returns the plans for which
     * the user can start a process.  If the group name is specified, this method returns the plans for
     * which any member in the specified group can start a process.
     *
     * @return Returns an array of plan instances for which the user can start a process.
     */
  public Plan [] getStartablePlans (String group) throws WFException;

    /**
     * @return Returns an array of plan instances for all open plans.
     */
  public Plan [] getAllPlans () throws WFException;

    /**
     * Imports the given plan into the Workflow database.
     * @param xpdlLocation Specifies the location of the XPDL XML document to import.
     * @return Returns the newly created plan instance.
     */
  public Plan importPlanFromXPDL (Reader xpdlLocation) throws WFException;

    /**
     * @return Returns the names of the workflow groups.
     */
  public String [] getGroups () throws WFException;

    /**
     * @param message Specifies the name of the group to get the members for.
     *
     * @return Returns an array containing the members of the specified group.
     */
  public String [] getMembersForGroup (String message) throws WFException;

    /**
     * @return Returns the user profile information as a map.
     */
  public Map getUserProfile () throws WFException;

    /**
     * Sets the user profile information and updates the user's database record.
     */
  public void setUserProfile (Map map) throws WFException;

    /**
     * @return Returns the value for the given server option.
     */
  public String getServerOption (String name) throws WFException;
  
  /**
   * Register an activity listener to receive notifications when new activities are 
   * assigned 
   */
  public void addActivityListener (ActivityListener activityListener) throws WFException;

  /**
   * Unregister a previously added activity listener.
   */
  public void removeActivityListener (ActivityListener activityListener) throws WFException;

  /**
   * Create and return a new attachment object.
   */
  public Attachment newAttachment (String name, String description, File path, boolean copyLocally) throws WFException;

  /**
   * Create and return a new attachment object.
   */
  public Attachment newAttachment (String name, String description, String mimetype, byte [] content, boolean _external) throws WFException;

  /**
   * Deletes the given attachment.
   */
  public void deleteAttachment (Attachment attachment) throws WFException;

  /**
   * Returns the base version of the connected-to dispatcher server.
   * 
   * @return Returns a ProductVersion object that contains the major, minor, and patch versions 
   * of the system to which this client is connected.
   * @see ProductVersion
   */
  public ProductVersion getBaseVersion() throws WFException;

  /**
   * Returns all the installed version numbers for the extensions that were made to the base version.
   * 
   * @return  Returns an array containing the versions of all installed extensions.
   * @see ProductVersion
   */
  public ProductVersion[] getExtensionVersions() throws WFException;

     /**
     * @param group If not specified, this method returns the plans for which
     * any group member can start a process.
     *
     * @return Returns an array of plan instances for which a group member can start a process.
     */
  public Plan[] getAllPlansList (String group) throws WFException;
  // Filter methods
  public void setUDAFilter ( int index, String udaName, String compare, String udaValue, String and) throws WFException; 
  public Variable[] getUserDefinedAttributes(int wToken) throws WFException;
  /**
   * Sets the column and direction used for sorting. Like the filters below, it takes effect on the
   * next setPage call.
   */
  public void setSortOrder(String column, boolean sort) throws WFException;
  /**
   * Restores the default sort order in place of any order set by setSortOrder.
   */
  public void setDefaultSortOrder() throws WFException;
  /**
   * Adds a filter on the value of one column. It is applied on the next setPage call together with
   * any other filters.
   */
  public void addColumnFilter(String column, String value) throws WFException;
  /**
   * Removes every column filter added with addColumnFilter.
   */
  public void clearColumnFilters() throws WFException;
  /**
   * Removes the filter on one column and keeps the filters on the others.
   */
  public void removeColumnFilter(String column) throws WFException;
    /*
    * Get the page according to the pageSize and pageIndex
    * Also applies all the filtering and sorting parameters
    * specified or set.
    */
  public Activity[] setPage(int pageIndex, int pageSize) throws WFException;
    /*
    * This method is called when page is set.
    */
  public void setWorkItems(Activity[] workItems) throws WFException;
  /**
   * Returns the value of one cell. The activity index refers to the work items of the current
   * page, not to the whole worklist.
   */
  public Object getValueAt(int activityIndex, int columnIndex);
 
}
