package com.calravio.workflow.engineintf;

/**
 * This interface represents a process instance, which is the main unit of work in the workflow system.
 * A process can travel through various nodes defined in the plan according to some business logic.
 * A process can carry a set of data in the form of workflow variables.
 */
public interface Process
{
  /** @return Returns the name of this process. */
  public String getName () throws WFException;

  /** @return Returns the description of this process. */
  public String getDescription () throws WFException;

  /** @return Returns the unique id of this process. */
  public long getId () throws WFException;

  /** @return Returns the principal who initiated this process. */
  public String getInitiator () throws WFException;

  /** @return Returns the priority of this process. */
  public ProcessPriorityType getPriority () throws WFException;

  /** @return Returns the creation time of this process. */
  public long getCreationTime () throws WFException;

  /** @return Returns the forms associated with this process. */
  public Form [] getForms () throws WFException;

  /** @return Returns the variables employed in this process. */
  public Variable [] getVariables () throws WFException;

  /** 
   * @param variables The workflow variables to associate with this process.
   */
  public void setVariables (Variable [] variables) throws WFException;

  /** @return Returns the attachments of this process. */
  public Attachment [] getAttachments () throws WFException;

  /** 
   * Associate a set of attachments with this process.
   * @param attachments the attachments to associate with this process
   */
  public void setAttachments (Attachment [] attachments) throws WFException;

  /** Starts this process. */
  public void start () throws WFException;

  /** Aborts this process. */
  public void abort () throws WFException;

  /** @return Returns the nodes belonging to this process. */
  public Node [] getNodes () throws WFException;

  public int getProcessNodeInstanceState (Node node) throws WFException;

}
