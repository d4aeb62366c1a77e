package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.AttachmentRef;
import com.fujitsu.iflow.model.workflow.DataItem;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstantiator;
import com.fujitsu.iflow.model.workflow.TriggerDef;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.ActivityType;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Trigger;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * This the implementation of the activity interface.
 */
public class ActivityImpl implements Activity 
{
  /**
   * The iFlow model node.
   */
  private Node node;
    
  /**
   * The iFlow model work item.
   */
  private WorkItem workItem;

  /**
   * The iFlow docRepository.
   */
  private DocRepository docRepository;
  
  /**
   * The iFlow process.
   */
  private ProcessInstance process;

  /**
   * The activity type.
   */
  private ActivityType type = null;
  
  /**
   * The iFlow session.
   */
  private WFSession session;
  
  /**
   * Remember plan definitions without UDA named:"_hasAttachment".
   */
  private static Hashtable s_plansWithoutHasAttachmentUDA = new Hashtable();
  
  /**
   * Remember existence of the iFlow API call workItem.hasAttachment()
   */
  private static boolean s_hasAttachmentCallExist = true;

  /**
   * Contains a stateful serverInfo Map which allows data to be stored between server calls. 
   * Usually used for server side auto commit.
   */
  private Hashtable serverInfo = new Hashtable();
  
  /**
   * Constructs an activity implementation from an iFlow node.
   *
   * @param node The iFlow node.
   * @param docRepository The iFlow doc repository.
   * @param process The iFlow process.
   * @param ses The iFlow session.
   */
  public ActivityImpl(Node node, DocRepository docRepository, ProcessInstance process, WFSession ses)
  {
    // Built from a node, the work item stays null. Methods that read workItem directly (getId,
    // getAssignee, getState, getTriggers, vote and others) need an instance built from a work
    // item.
    this.node = node;
    this.docRepository = docRepository;
    this.process = process;
    this.session = ses;
  }
  
  /**
   * Constructs an activity implementation from an iFlow work item.
   *
   * @param workItem The iFlow work item.
   * @param docRepository The iFlow doc repository.
   * @param ses The iFlow session.
   */
  public ActivityImpl(WorkItem workItem, DocRepository docRepository, WFSession ses) throws WFException
  {
    // Process and node stay null here. checkProcess and checkNode fetch them from the work item
    // the first time they are needed.
    this.workItem = workItem;
    this.docRepository = docRepository;
    this.session = ses;
  }

  /**
   * Makes sure the process is cached if it is possible.
   */
  private void checkProcess() throws WFException
  {
    // The fetch happens at most once. With neither a process nor a work item, process stays null,
    // and callers must allow for that (getProcess returns null).
    if (process == null && workItem != null)
    {
      try
      {
        process = workItem.getProcessInstance();
      }
      catch (Exception e)
      {
        Object[] args = { getName() };
        String message = MessageFormat.format(Resources.get("ERROR_GETTING_PI"), args);
        throw new WFException(message, e);
      }
    }
  }

  /**
   * Makes sure the node is cached if it is possible.
   */
  private void checkNode()
  {
    if (node == null && workItem != null)
    {
      node = workItem.getNodeInstance();
    }
  }

  /**
   * Returns the internal engine ID of the activity.
   *
   * @return The ID of the activity.
   */
  public long getId()
  {
    // Requires an activity built from a work item.
    return workItem.getId();
  }
  
  /**
   * Sets some key/value data to be stored for this activity which can be retrieved between server actions.
   * <p>
   * <B>NOTE: This is only temporary data for this instance of activity.</B>
   * 
   * @param key the key
   * @param value the value to store
   */
  public void setServerInfo(Object key, Object value)
  {
    // Hashtable rejects null keys and null values, so storing either throws NullPointerException.
    serverInfo.put(key, value);
  }
  
  /**
   * Retrieves some key/value data stored for this activity.
   * <p>
   * <B>NOTE: This is only temporary data for this instance of activity.</B>
   * 
   * @param key the key
   * @return the value associated with this key
   */
  public Object getServerInfo(Object key)
  {
    return serverInfo.get(key);
  }
  /**
   * Returns the type of the activity.
   *
   * @return The type of the activity.
   */
  public ActivityType getType()
  {
    // The type is worked out once and cached for the life of this instance.
    if (type == null)
    {
      checkNode();
      setActivityType(node);
    }

    return type;
  }

  /**
   * Returns the name of the activity.
   *
   * @return The name of the activity.
   */
  public String getName()
  {
    // Returns an empty string for a node-built activity. The error messages below use this name,
    // so they show an empty name in that case.
    String name = "";
    if (workItem != null)
    {
      name = workItem.getName();
    }
    return name;
  }

  /**
   * Returns the name of the process to which the activity belongs.
   *
   * @return The name of the process to which the activity belongs.
   */
  public String getProcessName()
  {
    String name = "";
    if (workItem != null)
    {
      name = workItem.getProcessInstanceName();
    }
    return name;
  }

  /**
   * Returns the activities assignee, meaning the current assignee of the corresponding work item/activity
   *
   * @return  The current assignee.
   */
  public String getAssignee() throws WFException
  {
    return workItem.getAssignee();
  }

  /**
   * Returns the date and time by which the activity is due.
   *
   * @return The date and time by which the activity is due.
   */
  public long getDueDate() throws WFException
  {
    try
    {
      Date dueDate = workItem.getDueDate();
      // -1 stands for "no due date", so it cannot be mistaken for a real epoch time.
      if (dueDate == null)
        return -1;
        
      return dueDate.getTime();
    }
    catch (Exception e)
    {
      throw new WFException("Cannot get the due date", e);
    }
  }

  /**
   * Returns the description of the activity.
   *
   * @return The description of the activity.
   */
  public String getDescription()
  {
    return workItem.getNodeInstance().getDesc().trim();
  }

  /**
   * Returns a list of choices for a voting activity.
   *
   * @return  A list of choices.
   */
  public String[] getChoices() throws WFException
  {
    try
    {
      return workItem.getChoices();
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_GETTING_CHOICES"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Returns a list of forms on the activity.
   *
   * @return A list of forms.
   */
  public Form[] getForms() throws WFException
  {
    try
    {
      // With a work item, forms come from its live node instance; otherwise they come from the
      // node definition.
      checkNode();
      FormRef[] formRefs;
      if (workItem != null)
      {
        NodeInstance nodeInstance = workItem.getNodeInstance();
        formRefs = nodeInstance.getForms();
      }
      else
      {
        formRefs = node.getForms();
      }
      Form[] forms = new Form[formRefs.length];
      for (int i = 0; i < formRefs.length; i++)
      {
        // FormImpl can throw WFException; the catch below rewraps it as ERROR_GETTING_FORMS.
        forms[i] = new FormImpl(formRefs[i], docRepository);
      }

      return forms;
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORMS"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Given a variable name, returns a variable.
   */
  public Variable getVariable(String name) throws WFException
  {
    Variable[] variables = getVariables();

    // Sorting by name is what makes the binary search valid. The comparator accepts a plain String
    // key on either side. Matching uses String.compareTo, so it is case-sensitive. If two
    // variables share a name, either one may be returned.
    Comparator comparator = new VariableComparator();
    Arrays.sort(variables, comparator);

    int pos = Arrays.binarySearch(variables, name, comparator);
    if (pos < 0)
    {
      Object[] args = { name, getName() };
      String message = MessageFormat.format(Resources.get("ERROR_FINDING_UDA"), args);
      throw new WFException(message);
    }
    
    return variables[pos];
  }

  /**
   * Returns a list of data items on the activity.
   */
  public Variable[] getVariables()
  {
    checkNode();
    DataItemRef[] dataItems;
    // With a work item, data items come from the work item; otherwise they come from the node's
    // data item references.
    if (workItem != null)
    {
      dataItems = workItem.getDataItems();
    }
    else
    {
      dataItems = node.getDataItemRefs();
    }
    Variable[] variables = new Variable[dataItems.length];
    for (int i = 0; i < dataItems.length; i++)
    {
      variables[i] = new VariableImpl(dataItems[i]);
    }
    return variables;
  }

  /**
   * Sets a list of data items on the activity/process.
   */
  public void setVariables(Variable[] variables) throws WFException
  {
    try
    {
      checkProcess();
      // commitEdit runs in finally, so the edit opened here is always closed, even if a variable
      // fails part way through.
      process.startEdit();
      try
      {
        Properties properties = new Properties();
        for (int i = 0; i < variables.length; i++)
        {
          variables[i].commitValue();
          String name  = variables[i].getName();
          String value = variables[i].getValue();
          // Properties rejects null values, so a null value is stored as an empty string.
          // Variables with a null name are skipped for the same reason.
          if (value == null)
          {
            value = "";
          }
          System.out.println("Setting UDA value: " + name + "=" + value);
          if(name != null)
          {
            properties.setProperty(name, value);
          }
        }
        
        // All values go out in one call. If a name appears twice, the later variable's value wins.
        process.setDataItemValues(properties);
      }
      finally
      {
        process.commitEdit();
      }
  
      checkNode();
    }
    catch (Exception e)
    {
      throw new WFException(Resources.get("ERROR_SETTING_UDA"), e);
    }
  }


  /**
   * Gets the activities current state.
   * 
   * @return ActivityState state of activity.
   */
  public ActivityState getState() throws WFException
  {
    try
    {
      ActivityState state = null;
      // iFlow work item state codes
      switch (workItem.getState())
      {
        case 3:
          state = ActivityState.ACTIVE;
          break;
        case 6:
          state = ActivityState.DECLINED;
          break;
        case 8:
          state = ActivityState.ACCEPTED;
          break;
        case 15:
          state = ActivityState.READ;
          break;
        default:
          break;
      }
  
      // Codes other than 3, 6, 8 and 15 give null rather than an exception.
      return state;
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_GETTING_STATE"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Sets the end user's state for the activity.
   */
  public void setState(ActivityState state) throws WFException
  {
    // Only READ, ACCEPTED and DECLINED can be set. Any other state, including ACTIVE or null,
    // raises ERROR_SETTING_STATE, with that state in the message.
    if (state == ActivityState.READ)
    {
      try
      {
        workItem.markAsRead();
      }
      catch (Exception e)
      {
        Object[] args = { getName() };
        String message = MessageFormat.format(Resources.get("ERROR_MARKING_READ"), args);
        throw new WFException(message, e);
      }
    }
    else if (state == ActivityState.ACCEPTED)
    {
      try
      {
        workItem.accept();
      }
      catch (Exception e)
      {
        Object[] args = { getName() };
        String message = MessageFormat.format(Resources.get("ERROR_ACCEPTING"), args);
        throw new WFException(message, e);
      }
    }
    else if (state == ActivityState.DECLINED)
    {
      try
      {
        workItem.decline();
      }
      catch (Exception e)
      {
        Object[] args = { getName() };
        String message = MessageFormat.format(Resources.get("ERROR_DECLINING"), args);
        throw new WFException(message, e);
      }
    }
    else
    {
      Object[] args = { getName(), state };
      String message = MessageFormat.format(Resources.get("ERROR_SETTING_STATE"), args);
      throw new WFException(message);
    }
  }

  /**
   * Returns a list of triggers on the activity.
   *
   * @return A list of triggers.
   */
  public Trigger[] getTriggers() throws WFException
  {
    try
    {
      // Triggers are read from the work item's node instance, so this requires a work-item-based
      // activity.
      TriggerDef[] triggerDefs = workItem.getNodeInstance().getTriggers();
  
      Trigger[] triggers = new Trigger[triggerDefs.length];
      for (int i = 0; i < triggerDefs.length; i++)
      {
        triggers[i] = new TriggerImpl(triggerDefs[i]);
      }

      return triggers;
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_GETTING_TRIGGERS"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Returns the date and time that the activity was created.
   *
   * @return The date and time that the activity was created.
   */
  public long getCreationTime()
  {
    return workItem.getCreationTime();
  }

  /**
   * Returns the process to which the activity belongs.
   *
   * @return The process to which the activity belongs.
   */
  public com.calravio.workflow.engineintf.Process getProcess() throws WFException
  {
    checkProcess();
    // Returns null instead of throwing when no process can be found.
    com.calravio.workflow.engineintf.Process ret = null;
    
    if(process != null)
    {
      ret = new ProcessImpl(process, docRepository, session);
    }
    
    return ret;
  }

  /**
   * Returns the plan to which this activity belongs.
   *
   * @return The plan to which this activity belongs.
   */
  public Plan getPlan()
  {
    checkNode();
    return new PlanImpl(node.getPlan(), null, docRepository);
  }
  
  /**
   * Return if the activity has files attached.
   * 
   * @return The true if any files are attached at all.
   */
  public boolean hasAttachments() throws WFException
  {
    try
    {
      // Both caches are static, so they are shared by all instances for the life of the class. A
      // plan known to lack the _hasAttachment UDA skips the data item scan. Once the reflective
      // call is found missing, it is never tried again.
      if(!s_plansWithoutHasAttachmentUDA.containsKey(workItem.getPlanName()))
      {
        // check the _hasAttachment UDA first
        DataItem[] items = workItem.getWorklistDataItems();
        DataItem hasAttachment = null;
 
        if (items != null)
        {
          for (int i = 0; hasAttachment == null && i < items.length; i++)
          {
            if (items[i].getName().equals("_hasAttachment"))
            {
              hasAttachment = items[i];
            }
          }
        }
        
        if(hasAttachment != null)
        {
          try
          {
            // The UDA holds the attachment count as decimal text, as written by
            // setAttachmentsImpl; for example "3" gives true. A non-numeric value counts as no
            // attachments. When the UDA exists its answer is final, and no other check is made.
            int numberOfAttachments = Integer.parseInt(hasAttachment.getValue());
            return (numberOfAttachments > 0);
          }
          catch(NumberFormatException ie)
          {
            // ignore
          }
          return false;
        }
        // Both the key and the value are the plan name. The table gains one entry for each plan
        // that lacks the UDA.
        s_plansWithoutHasAttachmentUDA.put(workItem.getPlanName(), workItem.getPlanName());
        System.out.println("_hasAttachment-UDA does not exist for process definition "+workItem.getPlanName()+".");
      }

      // The NoSuchMethodException handler below clears this flag. After that, every call reads the
      // process attachment list instead. Any other failure here, including a null result being
      // unboxed, is also swallowed and falls through to that list.
      if(s_hasAttachmentCallExist)
      {
        // Check existence of this method.
        Method hasAttachmentMethod = workItem.getClass().getMethod("hasAttachment");
        Boolean result = (Boolean)hasAttachmentMethod.invoke(workItem);
        return result.booleanValue(); 
      }
      
    }
    catch(NoSuchMethodException ie)
    {
      // Avoid further trial of API call.
      s_hasAttachmentCallExist = false;
    }
    catch(Exception ie)
    {
      // ignore
    }
    
    // fallback: read the attachments of the process
    return (getAttachmentsImpl().length > 0);
  }

  /**
   * Returns a list of attachments on the activity's process.
   *
   * @return A list of attachments.
   */
  private Attachment[] getAttachmentsImpl() throws WFException
  {
    checkProcess();
    AttachmentRef[] attachmentRefs = process.getAttachments();
    Attachment[] attachments = new Attachment[attachmentRefs.length];
    for (int i = 0; i < attachmentRefs.length; i++)
    {
      attachments[i] = new AttachmentImpl(attachmentRefs[i], docRepository);
    }

    return attachments;
  }

  /**
   * Returns a list of attachments on the activity's process. Returns empty array if there aren't any.
   *
   * @return A list of attachments.
   */
  public Attachment[] getAttachments() throws WFException
  {
    // Asking hasAttachments first means a zero count in the UDA avoids loading the process
    // attachment list. Each call with no attachments returns a new empty array.
    if(hasAttachments())
    {
      return getAttachmentsImpl();
    }
    
    Attachment[] attachments = new Attachment[0];
    return attachments;
  }

  /**
   * Sets the attachments on the activity's process.
   * @param workItem the iFlow work item
   * @param process the iFlow process
   * @param pi the process instantiator
   * @param attachments attachments to be added to activity/process
   * @param name name used in the error message
   */
  public static void setAttachmentsImpl(WorkItem workItem, ProcessInstance process, ProcessInstantiator pi, Attachment[] attachments, String name) throws WFException
  { 
    // A null array counts as zero attachments, so the UDA is set to "0" and an empty list is
    // saved.
    int n = (attachments == null) ? 0 : attachments.length;
    AttachmentRef[] attachmentRefs = new AttachmentRef[n];
    for (int i = 0; i < n; i++)
    {
      // Every element must be an AttachmentImpl. Otherwise ClassCastException is thrown here,
      // before the try, so it is not wrapped in WFException and nothing has been edited yet.
      attachmentRefs[i] = ((AttachmentImpl)attachments[i]).getAttachmentRef();
    }
    try
    {
      // The UDA is looked up in the same order it is written back below: the instantiator first,
      // then the work item, then the process. When both pi and workItem are null, process must be
      // set.
      DataItem hasAttachment = null;
      if(pi != null)
      {
        DataItem[] items = pi.getDataItems();
        if (items != null)
        {
          for (int i = 0; hasAttachment == null && i < items.length; i++)
          {
            if (items[i].getName().equals("_hasAttachment"))
            {
              hasAttachment = items[i];
            }
          }
        }
      }
      else
      {
        if(workItem != null)
        {
          DataItem[] items = workItem.getWorklistDataItems();
          if (items != null)
          {
            for (int i = 0; hasAttachment == null && i < items.length; i++)
            {
              if (items[i].getName().equals("_hasAttachment"))
              {
                hasAttachment = items[i];
              }
            }
          }
        }
        else
        {
          DataItem[] items = process.getWorklistDataItems();
          if (items != null)
          {
            for (int i = 0; hasAttachment == null && i < items.length; i++)
            {
              if (items[i].getName().equals("_hasAttachment"))
              {
                hasAttachment = items[i];
              }
            }
          }
        }
      }
      // The count is committed in its own edit, before the attachments are saved. If saving the
      // attachments then fails, the count has already changed. With no _hasAttachment UDA, only
      // the attachments are saved.
      if(hasAttachment != null)
      {
        if(pi != null)
        {
          pi.startEdit();
          // Written as decimal text; for example 2 attachments give "2", which hasAttachments
          // parses back.
          hasAttachment.setValue(""+n);
          pi.commitEdit();
        }
        else
        {
          if(workItem != null)
          {
            workItem.startEdit();
            hasAttachment.setValue(""+n);
            workItem.commitEdit();
          }
          else
          {
            process.startEdit();
            hasAttachment.setValue(""+n);
            process.commitEdit();
          }
        }
      }
         
      // add files to activity
      if(pi != null)
      {
        // An instantiator receives each attachment separately, by name and path. An existing
        // process receives the whole array in a single setAttachments call.
        pi.startEdit();
        for (int i = 0; i < attachmentRefs.length; i++)
        {
          AttachmentRef aref = attachmentRefs[i];
          pi.addAttachment(aref.getName(), aref.getPath());
        }
        pi.commitEdit();
      }
      else
      {
        process.startEdit();
        process.setAttachments(attachmentRefs);
        process.commitEdit();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Object[] args = { name };
      String message = MessageFormat.format(Resources.get("ERROR_SAVING_ATTACHMENTS"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Sets the attachments on the activity's process.
   * 
   * @param attachments list of attachments to be added to activity/process.
   */
  public void setAttachments(Attachment[] attachments) throws WFException
  {
    checkProcess();
    // No instantiator is passed, so the UDA is read from the work item, or from the process when
    // this activity was built from a node.
    ActivityImpl.setAttachmentsImpl(workItem, process, null, attachments, getName());
  }

  /**
   * Makes a choice for a voting activity.
   *
   * @param choice The choice to make or record.
   */
  public void vote(String choice) throws WFException
  {
    try
    {
      workItem.makeChoice(choice);
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_MAKING_CHOICE"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Reassigns the work item to another set of users.
   *
   * @param assignees The string array of new assignee names.
   */
  public void reassignTo(String[] assignees) throws WFException
  {
    try
    {
      workItem.reassignTo(assignees);
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_REASSIGNING"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Returns an XML configuration file.
   *
   * @return The XML configuration file.
   */
  public Document getXmlConfigFileDocument(String fileName) throws WFException
  {
    try
    {
      return DataSourceConfParser.getXmlConfigFileDocument(docRepository, fileName);
    }
    catch (Exception e)
    {
      Object[] args = { getName() };
      String message = MessageFormat.format(Resources.get("ERROR_READING_CONFIG_FILE"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * Private class for comparing two variables.
   */
  private class VariableComparator implements Comparator
  {
    /**
     * Compares its two arguments for order.
     */
    public int compare(Object o1, Object o2)
    {
      String name1 = null;
      String name2 = null;
      // The mixed Variable/String cases let binarySearch compare a plain name against Variable
      // elements. Any other pairing leaves name1 null, and a null name on the left also throws
      // NullPointerException below.
      if (o1 instanceof Variable && o2 instanceof Variable)
      {
        name1 = ((Variable)o1).getName();
        name2 = ((Variable)o2).getName();
      }
      else if (o1 instanceof Variable && o2 instanceof String)
      {
        name1 = ((Variable)o1).getName();
        name2 = (String)o2;
      }
      else if (o1 instanceof String && o2 instanceof Variable)
      {
        name1 = (String)o1;
        name2 = ((Variable)o2).getName();
      }

      return name1.compareTo(name2);
    }
  }
  
  /**
   * Determines the activity type from the node's type.
   *
   * @param node The node.
   */
  private void setActivityType(Node node)
  {
    // The parameter shadows the field, and checkNode fills only the field. getType passes the
    // field after calling checkNode itself.
    checkNode();
    
    // 2: activity node, 10: voting activity node
    if (node.getType() == 2)
    {
      type = ActivityType.TYPE_ACTIVITY;
    }
    else if (node.getType() == 10)
    {
      type = ActivityType.TYPE_VOTING_ACTIVITY;
    }
    else
    {
      type = ActivityType.TYPE_OTHER;
    }
  }
}
