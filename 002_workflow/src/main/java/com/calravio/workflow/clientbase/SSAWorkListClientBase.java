package com.calravio.workflow.clientbase;

import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityListener;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.iflowcustom.engineimpl.WFConnectionFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * The engine side of a worklist client, without a user interface: it logs in,
 * keeps the page of the work list in a WorklistModel and works on its selected
 * row. The subclass gives the user interface through the hooks.
 */
public abstract class SSAWorkListClientBase implements ActivityListener
{
  /** Arguments are key=value; formHandler=class names a form handler. */
  public SSAWorkListClientBase(String[] argv) throws Throwable
  {
    for (int i = 0; argv != null && i < argv.length; i++)
    {
      int equals = argv[i].indexOf('=');
      if (equals != -1 && argv[i].substring(0, equals).equals("formHandler"))
      {
        formHandlers.add((CustomFormHandlerForServlet) Class.forName(argv[i].substring(equals + 1).trim()).newInstance());
      }
    }
  }

  public WFConnection getConnection()
  {
    return connection;
  }

  public WorklistModel getWorklistModel()
  {
    return worklistModel;
  }

  /** Loads a page of activities, as set on the connection, into the work list model. */
  public void updateWorklistModel(Activity[] activities) throws WFException
  {
    connection.setWorkItems(activities);
    worklistModel.update(connection, activities.length);
    selectedRow = -1;
  }

  public void setSelectedRow(int row) throws WFException
  {
    if (row < 0 || row >= worklistModel.getRowCount())
      throw new WFException(Resources.get("ERROR_NO_SUCH_ROW") + row);
    selectedRow = row;
  }

  public Activity getCurrentActivity() throws WFException
  {
    if (selectedRow == -1)
      throw new WFException(Resources.get("ERROR_NO_ACTIVITY_SELECTED"));
    return (Activity) worklistModel.getValueAt(selectedRow, 6);
  }

  public void performLogInAction(String user, String password, String host) throws WFException
  {
    WFConnection newConnection = new WFConnectionFactoryImpl().newConnection();
    newConnection.login(host, user, password);
    newConnection.addActivityListener(this);
    connection = newConnection;
    userName = user;
  }

  public void performLogOutAction() throws WFException
  {
    connection.removeActivityListener(this);
    connection.logout();
    connection = null;
    worklistModel.update(null, 0);
    selectedRow = -1;
  }

  /** Accepts the selected activity, unless it is accepted already. */
  public void performAcceptAction() throws WFException
  {
    if (getCurrentActivity().getState() == ActivityState.ACCEPTED)
      displayMessage(Resources.get("MESSAGE_ALREADY_ACCEPTED"));
    else
      acceptWFActivityAction();
  }

  public void acceptWFActivityAction() throws WFException
  {
    setState(ActivityState.ACCEPTED);
  }

  /** Declines the selected activity, unless it is declined already. */
  public void performDeclineAction() throws WFException
  {
    if (getCurrentActivity().getState() == ActivityState.DECLINED)
      displayMessage(Resources.get("MESSAGE_ALREADY_DECLINED"));
    else
      declineWFActivityAction();
  }

  public void declineWFActivityAction() throws WFException
  {
    setState(ActivityState.DECLINED);
  }

  private void setState(ActivityState state) throws WFException
  {
    getCurrentActivity().setState(state);
    worklistModel.setValueAt(state, selectedRow, 0);
  }

  /** Completes the selected activity with the choice. */
  public void setActivityVote(String choice) throws WFException
  {
    getCurrentActivity().vote(choice);
  }

  /**
   * Lets the form handlers handle the forms of the activity in the row and
   * returns the first handler's answer; an activity no handler takes is handled
   * as a regular iFlow form. Makes no choice.
   */
  public String performMakeChoiceAction(int row) throws WFException
  {
    setSelectedRow(row);
    Activity activity = getCurrentActivity();
    Form[] forms = activity.getForms();
    for (int i = 0; i < forms.length; i++)
    {
      for (Iterator handlers = formHandlers.iterator(); handlers.hasNext();)
      {
        String handled = handleForms((CustomFormHandlerForServlet) handlers.next(), forms[i], "", activity, connection);
        if (handled != null)
          return handled;
      }
    }
    handleRegularIFlowForms(activity);
    return null;
  }

  /** Reassigns the selected activity to the users and the members of the groups, unless there are none. */
  public void performReassignAction(String[] groups, String[] users) throws WFException
  {
    if ((groups == null || groups.length == 0) && (users == null || users.length == 0))
      displayMessage(Resources.get("MESSAGE_NO_ASSIGNEE"));
    else
      reassignWFActivityAction(groups, users);
  }

  public void reassignWFActivityAction(String[] groups, String[] users) throws WFException
  {
    Set assignees = new LinkedHashSet();
    for (int i = 0; groups != null && i < groups.length; i++)
      assignees.addAll(Arrays.asList(connection.getMembersForGroup(groups[i])));
    if (users != null)
      assignees.addAll(Arrays.asList(users));
    getCurrentActivity().reassignTo((String[]) assignees.toArray(new String[0]));
  }

  public Plan[] getStartablePlans() throws WFException
  {
    return connection.getStartablePlans(userName);
  }

  /**
   * Creates a process of the plan; priority 0x10 is high, 0x08 medium, else
   * low. A process with a start form goes to handleStartNodeForm, another
   * starts at once.
   */
  public void performStartProcessAction(Plan plan, String name, int priority, String description) throws WFException
  {
    ProcessPriorityType type = priority == 0x10 ? ProcessPriorityType.PRIORITY_HIGH
        : priority == 0x08 ? ProcessPriorityType.PRIORITY_MEDIUM : ProcessPriorityType.PRIORITY_LOW;
    com.calravio.workflow.engineintf.Process process = plan.createProcess(name, description, type);
    if (process.getForms().length > 0)
      handleStartNodeForm(process);
    else
      processControl(process, true);
  }

  public void processControl(com.calravio.workflow.engineintf.Process process, boolean doStart) throws WFException
  {
    if (doStart)
      process.start();
    else
      process.abort();
  }

  public Attachment newAttachment(String name, String dmsName, String clientFileName, byte[] contents, boolean overwrite)
      throws WFException
  {
    return connection.newAttachment(name, dmsName, clientFileName, contents, overwrite);
  }

  public String[] getMembersForGroup(String group) throws WFException
  {
    return connection.getMembersForGroup(group);
  }

  public String[] getConnectionGroups() throws WFException
  {
    return connection.getGroups();
  }

  /** The process of the selected activity as an SVG picture. */
  public String getActivityProcessInastanceViewInSVGFormat() throws WFException
  {
    return ProcessInstanceViewTemplateSVG.getActivityProcessInstanceTemplate(getCurrentActivity());
  }

  /** Shows the exception's message with its cause's. */
  public void displayException(Throwable t)
  {
    String message = t.getMessage();
    if (message == null || message.length() == 0)
      message = t.toString();
    if (t.getCause() != null)
      message = message + "\n\n" + (t.getCause().getMessage() == null ? t.getCause().toString() : t.getCause().getMessage());
    t.printStackTrace();
    displayMessage(message, "Exception", JOptionPane.ERROR_MESSAGE);
  }

  public void displayMessage(String message)
  {
    System.out.println(message);
  }

  public void displayMessage(String message, String title, int messageType)
  {
    System.out.println(title + ": " + message);
  }

  /** Lets a form handler handle a form of the activity; returns its answer or null. */
  public abstract String handleForms(CustomFormHandlerForServlet handler, Form form, String option,
      Activity activity, WFConnection connection) throws WFException;

  /** Handles a form that no form handler takes; returns true when it was handled. */
  public abstract boolean handleRegularIFlowForms(Activity activity);

  /** Shows the start form of a created process; the process is started or aborted by processControl. */
  public abstract void handleStartNodeForm(com.calravio.workflow.engineintf.Process process);

  public abstract void performPreferencesAction();

  private List formHandlers = new ArrayList();
  private WFConnection connection;
  private String userName;
  private WorklistModel worklistModel = new WorklistModel();
  private int selectedRow = -1;
}
