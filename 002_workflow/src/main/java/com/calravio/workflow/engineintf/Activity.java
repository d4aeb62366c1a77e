package com.calravio.workflow.engineintf;

import org.w3c.dom.Document;

/**
 * This interface provides methods to interact with a workflow activity.
 * An activity represents a piece of work which has been allocated to a user to
 * process. A user can re-assign an activity to another user or group.
 */
public interface Activity
{
  /** @return Returns the unique id for this activity. */
  public long getId () throws WFException;

  /** @return Returns the activity type of this activity. */
  public ActivityType getType ();

  /** @return Returns the name of this activity. */
  public String getName () throws WFException;

  /** @return Returns the name of the process to which this activity belongs. */
  public String getProcessName () throws WFException;

  /** @return Returns the principal to whom this activity was assigned. */
  public String getAssignee () throws WFException;

  /** @return Returns the due date for this activity. */
  public long getDueDate () throws WFException;

  /** @return Returns the description of this activity. */
  public String getDescription () throws WFException;

  /** @return Returns the choices for this activity. */
  public String[] getChoices () throws WFException;

  /** @return Returns the form belonging to this activity. */
  public Form[] getForms () throws WFException;

  /** 
   * @param name the name of the variable to retrieve. 
   * @return Returns the variable with the specified name associated with this activity. 
   */
  public Variable getVariable (String name) throws WFException;

  /** @return Returns the workflow variables belonging to this activity. */
  public Variable[] getVariables () throws WFException;

  /** 
   * @param variables The workflow variables to associate with this activity. 
   */
  public void setVariables (Variable[] variables) throws WFException;

  /** @return Returns the state of this activity. */
  public ActivityState getState () throws WFException;

  /**
   * Change the state of this activity.
   * @param newState the new state to assign to this activity.
   */
  public void setState (ActivityState newState) throws WFException;

  /** @return Returns the triggers for this activity. */
  public Trigger[] getTriggers () throws WFException;

  /** @return Returns the creation time of this activity. */
  public long getCreationTime () throws WFException;

  /** @return Returns the process instance to which this activity belongs. */
  public Process getProcess () throws WFException;

  /** @return Returns the plan to which this activity belongs. */
  public Plan getPlan () throws WFException;

  /** @return Returns the attachments belonging to this activity. */
  public Attachment[] getAttachments () throws WFException;

  public boolean hasAttachments () throws WFException;

  /** 
   * Associate a set of attachments with this activity.
   * @param attachments The attachments to associate with this activity
   */
  public void setAttachments (Attachment[] attachments) throws WFException;

  /**
   * Cast a vote for this activity.
   */
  public void vote (String choice) throws WFException;

  /**
   * Re-assign this activity to another user or group.
   */
  public void reassignTo (String[] targetList) throws WFException;

  public Document getXmlConfigFileDocument(String fileName) throws WFException;
  
  
  /**
   * Stores a server setting under a key. Callers use the key constants below, for example
   * SERVER_URL.
   */
  public void setServerInfo(Object obj1, Object obj2);
  
  /**
   * Looks up a server setting by the same kind of key that setServerInfo takes.
   */
  public Object getServerInfo(Object obj1);
  
  /**
   * Key for the server base URL. SSAFormTab passes the literal "SERVERURL", so this value must
   * stay equal to it.
   */
  public static final String SERVER_URL = "SERVERURL";
  
  /**
   * Key for the server root. SSAFormTab stores the root under the literal "SERVERBASE" with every
   * backslash doubled.
   */
  public static final String SERVER_BASE= "SERVERBASE";
  
  /**
   * Key for the product type. SSAFormTab may store an empty string under it when no known custom
   * node class is selected.
   */
  public static final String PRODUCT_TYPE = "PRODUCTTYPE";

}
