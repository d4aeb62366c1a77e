/*
 * Adapts a workflow engine client library to the WFConnection interface. login opens a session
 * over RMI and then a document repository, and most other calls work through that session, that
 * repository and the stored credentials. Activities come from a work-item list that stays open
 * with notifications, and objectAdded, objectRemoved and objectModified wrap each changed item as
 * an ActivityImpl and pass it to every registered ActivityListener. Plans, groups, user profile
 * properties, server options and attachments are read or written through the session, a lazily
 * created directory service and the repository, and getUserProfile must run before setUserProfile.
 * Library exceptions are wrapped in WFException with messages taken from Resources.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.gui.dmsview.TWFRoleManager;
import com.fujitsu.iflow.model.event.WFObjectListListener;
import com.fujitsu.iflow.model.util.ModelException;
import com.fujitsu.iflow.model.util.ModelInternalException;
import com.fujitsu.iflow.model.util.WFInternalException;
import com.fujitsu.iflow.model.util.WFServerException;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.DMS;
import com.fujitsu.iflow.model.workflow.DirectoryServices;
import com.fujitsu.iflow.model.workflow.ProfileProp;
import com.fujitsu.iflow.model.workflow.TriggerDef;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFObjectList;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityListener;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProductVersion;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.engineintf.WFExceptionCode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Passed as the listener to every list it opens, so the library calls the object callbacks below
 * while such a list is open.
 */
class WFConnectionImpl implements WFConnection, WFObjectListListener {
  /**
   * Profile property names: index 0 holds the notification channels and index 1 the email address,
   * and both profile methods match properties by these exact names.
   */
  private static final String[] USER_ATTRIBUTES = new String[] {"iflownotification","email"};

  private WFSession wfSession;

  private DocRepository docRepository;

  /**
   * Work-item list left open after getActivities so change notifications keep arriving; it is
   * closed before it is replaced and on logout.
   */
  private WFObjectList activityList;

  private DirectoryServices directoryServices;

  /**
   * Set only at the very end of a successful login and cleared by logout; it gates a second login
   * and the lazy directory-services lookup.
   */
  private boolean connected;

  /**
   * Kept from login for the DMS and directory-services lookups and as the owner of the profile
   * being read or written.
   */
  private String user;

  private String password;

  /**
   * Filled by getUserProfile and written back by setUserProfile, which changes the values of this
   * same array in place.
   */
  private ProfileProp[] profileProperties;

  /**
   * Listeners that the object callbacks notify; logout leaves them registered.
   */
  private Collection listeners = new ArrayList();

  public void login(String server, String user, String password)
      throws WFException {

    // A second login is refused until logout resets the flag, before any session work is done.
    if (connected) throw new WFException("Already connected.");

    this.user = user;
    this.password = password;

    //---------------------------------------------------------
    // Create the WF Session
    //---------------------------------------------------------
    String iFlowServer = server;

    Properties props = new Properties();

    props.put("TWFTransportType", "RMI");
    props.put("NotificationType", "Push");
    props.put("java.naming.provider.url", "rmi://" + server + ":1099");
    props.put("NtfxDispatcherThread", "1");

    try {
      wfSession = WFObjectFactory.getWFSession();
    } catch (ModelInternalException e) {
      throw new WFException(
          WFExceptionCode.LOGIN_GETTING_SESSION,
          Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_GETTING_SESSION"),
          e);
    }

    try {
      wfSession.initForApplication(null, props);
    } catch (WFInternalException e) {
      throw new WFException(
          WFExceptionCode.LOGIN_INITIALIZING_SESSION,
          Resources
              .get("ERROR_WORKFLOW_SERVER_LOGIN_INITIALIZING_SESSION"),
          e);
    }

    // Only the first server of the session's server list is used
    try {
      // The server parameter is reassigned here, so the error messages below name the server taken
      // from the session list rather than the one passed in.
      server = wfSession.getServerList()[0];
      wfSession.logIn(server, user, password);
    } catch (ModelInternalException e) { // Error setting naming context
      throw new WFException(
          WFExceptionCode.LOGIN_SETTING_NAMING_CONTEXT,
          Resources
              .get("ERROR_WORKFLOW_SERVER_LOGIN_SETTING_NAMING_CONTEXT"),
          e);
    } catch (WFServerException e) {
      // The cause is matched by exact class name, so a subclass of either expected type falls into
      // the final branch.
      String causeClassName = e.getCause().getClass().getName();
      if (causeClassName.equals(WFInternalException.class.getName())) {
        String[] args = { server };
        String message = MessageFormat.format(Resources
            .get("ERROR_WORKFLOW_SERVER_LOGIN_SERVER"), args);
        throw new WFException(WFExceptionCode.LOGIN_SERVER_NAME, message,
            e);
      } else if (causeClassName.equals(ServerOperationFailed.class
          .getName())) {
        ServerOperationFailed me = (ServerOperationFailed) e.getCause();
        int errorCode = me.getErrorCode();
        WFExceptionCode exceptionCode;
        // Server error code 10153 maps to LOGIN_IFLOW_VERSION; every other server operation
        // failure is reported as bad credentials, with the user name in the message.
        if (errorCode == 10153)
          exceptionCode = WFExceptionCode.LOGIN_IFLOW_VERSION;
        else
          exceptionCode = WFExceptionCode.LOGIN_CREDENTIALS;
        String[] args = { user };
        String message = MessageFormat.format(Resources
            .get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), args);
        throw new WFException(exceptionCode, message, e);
      } else {
        String[] args = { server };
        String message = MessageFormat
            .format(Resources
                .get("ERROR_WORKFLOW_SERVER_LOGIN_UNKNWON"), args);
        throw new WFException(WFExceptionCode.LOGIN_OTHER, message, e);
      }
    } catch (WFInternalException e) { // Lost communication with dispatcher
      String[] args = { server };
      String message = MessageFormat.format(Resources
          .get("ERROR_WORKFLOW_SERVER_LOGIN_COMM_LOST"), args);
      throw new WFException(WFExceptionCode.LOGIN_SERVER_COMM, message, e);
    }

    try {
      Properties sysProp = System.getProperties();
      // The local document repository is rooted at the JVM's user.home directory.
      String docRoot = sysProp.getProperty("user.home");

      DMS dms = WFObjectFactory.getDMS(wfSession, user, password);
      docRepository = WFObjectFactory.getDocRepository(dms, docRoot);
    } catch (Exception e) {
      throw new WFException(
          Resources.get("ERROR_GETTING_DOC_REPOS"), e);
    }

    // Reached only when getting the session, initialising it, logging in and creating the
    // repository all succeeded.
    this.connected = true;
  }

  public void logout() throws WFException {
    // Without a session there is nothing to close, and logout returns quietly.
    if (null != wfSession) {
      try {
        // The open work-item list is closed before logging out, so no notifications reach this
        // object afterwards.
        if (activityList != null) {
          activityList.close(this);
          activityList = null;
        }
        wfSession.logOut();
        // These fields are reset only when logOut succeeds; on a ModelException they keep their
        // values and the error is rethrown as a WFException.
        connected = false;
        wfSession = null;
        directoryServices = null;
        docRepository = null;
      } catch (ModelException e) {
        throw new WFException(
            Resources.get("ERROR_WORKFLOW_SERVER_LOGOUT"), e);
      }
    }
  }

  public boolean isConnected() {
    return connected;
  }

  public Activity[] getActivities(ActivityState[] statesToReturn)
      throws WFException {
    // If empty collection is passed in, use default all state filter
    if (statesToReturn == null || statesToReturn.length == 0)
      statesToReturn = new ActivityState[] { ActivityState.ACTIVE,
          ActivityState.ACCEPTED, ActivityState.READ,
          ActivityState.DECLINED };

    // Any failure here, including a cast of a returned object to WorkItem, is reported as a
    // getting-activities error.
    try {
      Collection activityCollection = new ArrayList();

      // Only one notification list is kept: the previous one is closed before a new one replaces
      // it, and the new one stays open after this method returns.
      if (activityList != null) {
        activityList.close(this);
      }

      activityList = WFObjectFactory.getWFObjectList(wfSession);

      // List type 7 is opened with this object as listener, and the objects it returns are cast to
      // WorkItem.
      int modelWorkItemType = 7;
      activityList.openListWithNotification(modelWorkItemType, this);

      Object[] objects = activityList.getAllObjects();

      if (objects != null) {
        for (int objectIndex = 0; objectIndex < objects.length; objectIndex++) {
          int state;
          WorkItem workItem = (WorkItem) objects[objectIndex];
          state = workItem.getState();

          // Work item state codes matched per requested state:
          // ACTIVE = 3, ACCEPTED = 8, DECLINED = 6, READ = 15
          boolean matchesFilter = false;
          // A work item matches when its state equals the code of any requested state; with the
          // filter {ACTIVE, READ}, states 3 and 15 are kept and 8 is dropped.
          for (int stateIndex = 0; stateIndex < statesToReturn.length; stateIndex++) {
            ActivityState stateToReturn = statesToReturn[stateIndex];
            if (stateToReturn == ActivityState.ACTIVE)
              matchesFilter |= (state == 3);
            else if (stateToReturn == ActivityState.ACCEPTED)
              matchesFilter |= (state == 8);
            else if (stateToReturn == ActivityState.DECLINED)
              matchesFilter |= (state == 6);
            else if (stateToReturn == ActivityState.READ)
              matchesFilter |= (state == 15);
          }

          if (matchesFilter) {
            // Each match is wrapped together with the shared repository so its attachments can be
            // reached.
            activityCollection
                .add(new ActivityImpl(workItem, docRepository));
          }
        }
      }
      return (Activity[]) activityCollection.toArray(new Activity[0]);
    } catch (Exception e) {
      throw new WFException(
          Resources.get("ERROR_GETTING_ACTIVITIES"), e);
    }
  }

  public Plan[] getAllPlans() throws WFException {
    try {
      // get a list of all plans
      WFObjectList templateList = WFObjectFactory
          .getWFObjectList(wfSession);

      // List type 9 is opened and then closed right after reading, so a plan list gives no lasting
      // notifications.
      templateList.openListWithNotification(9, this);

      Object[] objects = templateList.getAllObjects();
      templateList.close(this);

      Plan[] plans = new Plan[0];

      // A null result gives an empty array; otherwise there is one PlanImpl per returned object,
      // in list order.
      if (objects != null) {
        plans = new Plan[objects.length];
        for (int i = 0; i < objects.length; i++)
          plans[i] = new PlanImpl(
              (com.fujitsu.iflow.model.workflow.Plan) objects[i],
              wfSession, docRepository);
      }
      return plans;
    } catch (ModelException e) {
      throw new WFException(
          Resources.get("ERROR_GETTING_PLANS"), e);
    }
  }

  /**
   * Reads all plans in batches and keeps a plan only when none of its triggers is active and
   * either no user name was given, the plan has no owner role, or the user is a member of that
   * role.
   */
  private Plan[] getStartablePlansList(String userName) throws WFException {

    // Go through all the process defs and their triggers to figure out which
    // should be included in the startable plan list
    WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
    Collection planCollection = new ArrayList();

    try {
      // The filter and sort order are set before the list is opened in batched mode.
      list.addFilter(1, "=", "'1'");
      list.addSortOrder(2, true);

      list.openBatchedList(8);

      Object[] plans;
      // Fetches 50 plans at a time until getNextBatch returns null.
      while ((plans = list.getNextBatch(50)) != null) {
        for (int i = 0; plans != null && i < plans.length; i++) {
          com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan) plans[i];

          //Check to see if the role associated with this template's process defintion
          //includes the current user.  If so, it's startable.

          // get process owner role name for the current template
          boolean foundTemplateWithProcessOwnerRole = true; // start with the assumption
          // that the template is
          // startable
          if (userName != null && userName.length() > 0) {
            // Role membership is read anew for each plan that has an owner role, and names are
            // compared with equals, so the match is exact and case-sensitive.
            String templateProcessOwnerRoleName = plan
                .getProcOwnerRole();

            // if the template has a process owner role that has been
            // set
            if (templateProcessOwnerRoleName != null
                && templateProcessOwnerRoleName.length() > 0) {
              // set this flag to false.
              foundTemplateWithProcessOwnerRole = false;

              // get all users that belong to the process owner role
              String[] userNames = getMembersForGroup(templateProcessOwnerRoleName);

              // if the process owner role has users in it
              if (userNames != null) {
                //loop through each of the users to see if the current
                // user exists
                for (int jj = 0; jj < userNames.length; jj++) {
                  // if the userName found in this template's
                  // process owner role matches the username you're
                  // looking for.
                  if (userNames[jj].equals(userName)) {
                    //set the boolean flag to true, cause we found
                    // the current user in this roleName
                    foundTemplateWithProcessOwnerRole = true;

                    //we can break out of the loop right away
                    break;
                  }
                }
              }
            }
          }

          // logic to determine if a plan is startable or not
          boolean activeTriggers = false;
          TriggerDef startProcTrigs[] = plan.getTriggers();
          if (startProcTrigs != null && startProcTrigs.length > 0) {
            for (int j = 0; j < startProcTrigs.length; j++) {
              if (startProcTrigs[j].isActive()) {
                activeTriggers = true;
                break;
              }
            }
          }

          // A plan with any active trigger is left out even when the user belongs to its owner
          // role.
          if (!activeTriggers && foundTemplateWithProcessOwnerRole) {
            planCollection.add(new PlanImpl(plan, wfSession,
                docRepository));
          }
        }
      }
    } catch (ModelException e) {
      throw new WFException(
          Resources.get("ERROR_GETTING_PLANS"), e);
    }

    return (Plan[]) planCollection.toArray(new Plan[0]);
  }

  public Plan[] getStartablePlans() throws WFException {
    // A null user name skips the role check, so every plan without an active trigger is returned.
    return getStartablePlansList(null);
  }

  public Plan[] getStartablePlans(String roleName) throws WFException {
    // The argument is passed on as the user name that is compared with the owner-role members.
    return getStartablePlansList(roleName);
  }

  public Plan importPlanFromXPDL(Reader reader) throws WFException {
    try {
      // The whole text is read line by line and joined again with '\n', so every line ending
      // becomes '\n' and a final newline is added; "a\r\nb" becomes "a\nb\n".
      BufferedReader br = new BufferedReader(reader);
      StringBuffer b = new StringBuffer();
      while (true) {
        String line = br.readLine();
        if (line == null)
          break;
        b.append(line).append('\n');
      }
      // Encoded as UTF-8 bytes, because the library converts XPDL from a stream.
      byte[] bytes = b.toString().getBytes("UTF-8");
      InputStream is = new ByteArrayInputStream(bytes);
      com.fujitsu.iflow.model.workflow.Plan plan = WFObjectFactory
          .getPlan();
      // The session is set before the conversion and the creation of the process definition, and a
      // failure in any of these steps is reported as an import error.
      plan.setWFSession(wfSession);
      plan.convertFromXPDL(is);
      plan.createProcessDef();
      return new PlanImpl(plan, wfSession, docRepository);
    } catch (Exception e) {
      throw new WFException(
          Resources.get("ERROR_IMPORTING_PLAN"), e);
    }
  }

  public String[] getGroups() throws WFException {
    // The role manager is built anew on each call from the lazily created directory services.
    TWFRoleManager roleManager = getRoleManager();
    try {
      return roleManager.getGroupsList();
    } catch (Exception e) {
      throw new WFException(
          Resources.get("ERROR_GETTING_GROUPS"), e);
    }
  }

  /**
   * Also called once per owner-role plan by getStartablePlansList; on failure the group name goes
   * into the error message.
   */
  public String[] getMembersForGroup(String group) throws WFException {
    TWFRoleManager roleManager = getRoleManager();
    try {
      return roleManager.getMembersList(group);
    } catch (Exception e) {
      String[] args = { group };
      String message = MessageFormat.format(Resources
          .get("ERROR_GETTING_USERS"), args);
      throw new WFException(message, e);
    }
  }

  public Map getUserProfile() throws WFException {
    Map userProfile = new HashMap();
    try {
      getDirectoryServices();
      // The fetched properties are also kept in the field, so setUserProfile can change and send
      // back the same array.
      profileProperties = directoryServices
          .getUserAllPropList(user);
      // Defaults to false and turns true only when a notification value contains the token
      // "email".
      userProfile.put("EMAIL_NOTIFICATION", Boolean.FALSE);
      for (int i = 0; i < profileProperties.length; i++) {
        if (profileProperties[i].getName().equals(
            USER_ATTRIBUTES[0])) //iFlowNotification
            {
          String[] notification = profileProperties[i].getValues();
          for (int k = 0; k < notification.length; k++) {
            // Each value is split on commas and each token is trimmed; the value "mail, email"
            // gives the tokens "mail" and "email", and the second one sets the flag.
            Iterator st = Arrays.asList(notification[k].split(",")).iterator();
            while (st.hasNext()) {
              String token = ((String) st.next()).trim();
              if (token.equals("email"))
                userProfile.put("EMAIL_NOTIFICATION", Boolean.TRUE);
            }
          }
        } else if (profileProperties[i].getName().equals(
            USER_ATTRIBUTES[1]))
          if (profileProperties[i].getValues() != null
              && profileProperties[i].getValues().length > 0) {
            // Only the first value of the email property is used; when it has no value the
            // EMAIL_ADDRESS key is left out.
            userProfile.put("EMAIL_ADDRESS", profileProperties[i]
                .getValues()[0]);
          }
      }
      return userProfile;

    } catch (Exception e) {
      String[] args = { user };
      String message = MessageFormat.format(Resources
          .get("ERROR_GETTING_USER_PROFILE"), args);
      throw new WFException(message, e);
    }
  }

  public void setUserProfile(Map profile) throws WFException {
    String emailAddressStr = "";
    String emailNotificationStr = "";
    boolean value = false;

    // The keys are read before the try block, so a non-Boolean EMAIL_NOTIFICATION value fails with
    // a ClassCastException rather than a WFException.
    for (Iterator i = profile.keySet().iterator(); i.hasNext();) {
      String key = (String) i.next();
      if (key.equals("EMAIL_NOTIFICATION")) {
        value = ((Boolean) profile.get(key)).booleanValue();
        // True maps to the single value "email" and false to an empty string; a missing key also
        // leaves an empty string, so a map without EMAIL_ADDRESS writes an empty address.
        emailNotificationStr = (value) ? "email" : "";
      } else if (key.equals("EMAIL_ADDRESS"))
        emailAddressStr = (String) profile.get(key);

    }
    String[] emailAddress = { new String(emailAddressStr) };
    String[] notification = { new String(emailNotificationStr) };

    try {
      // profileProperties must come from an earlier getUserProfile; only the two named properties
      // are changed and the whole array is sent back, so the other properties keep their fetched
      // values.
      for (int i = 0; i < profileProperties.length; i++) {
        if (profileProperties[i] != null) {
          if (profileProperties[i].getName().equals(
              USER_ATTRIBUTES[0])) //iFlowNotification
            profileProperties[i].setValues(notification);
          else if (profileProperties[i].getName().equals(
              USER_ATTRIBUTES[1])) {
            profileProperties[i].setValues(emailAddress);
          }
        }
      }
      getDirectoryServices();
      directoryServices.updateUserPropList(user, profileProperties);
    } catch (Exception e) {
      String[] args = { user };
      String message = MessageFormat.format(Resources
          .get("ERROR_UPDATING_USER_PROFILE"), args);
      throw new WFException(message, e);
    }
  }

  /**
   * A missing session, a library failure and a null value all end in the same WFException naming
   * the option, which the version methods catch in order to apply their defaults.
   */
  public String getServerOption(String name) throws WFException {
    String value = null;
    try {
      if (wfSession != null)
        value = wfSession.getServerOption(name);
    } catch (Exception e) {
      // Do nothing here. We handle below with a WFException
    }

    if (value == null) {
      String[] args = { name };
      String message = MessageFormat.format(Resources
          .get("ERROR_GETTING_SERVER_OPTION"), args);
      throw new WFException(message);
    }
    return value;

  }

  public Attachment newAttachment(String logicalName, String dmsName,
      File file, boolean overwrite) throws WFException {
    // dmsName is appended straight to the root with no separator added, then the file's extension
    // if there is one; root "D:\att\", name "doc1" and file "a.pdf" give "D:\att\doc1.pdf".
    String dmsPath = getDMSRoot();
    dmsPath += dmsName;
    String extension = getExtension(file.getName());
    if (extension.length() != 0)
      dmsPath += '.' + extension;
    Attachment attachment = null;
    try {
      // On a check-in failure throwCheckInNewException always throws, so the return below is
      // reached only with a created attachment.
      docRepository.checkInNew(dmsPath, file.toString(), overwrite);
      attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef(
          logicalName, dmsPath), docRepository);
    } catch (Exception e) {
      throwCheckInNewException(e, logicalName);
    }
    return attachment;

  }

  public Attachment newAttachment(String logicalName, String dmsName,
      String fileName, byte[] contents, boolean overwrite)
      throws WFException {
    String dmsPath = getDMSRoot();
    dmsPath += dmsName;
    // Same path rules as the File overload, but the extension comes from fileName and the bytes
    // are checked in directly.
    String extension = getExtension(fileName);
    if (extension.length() != 0)
      dmsPath += '.' + extension;
    Attachment attachment = null;
    try {
      docRepository.checkInNew(dmsPath, contents, overwrite);
      attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef(
          logicalName, dmsPath), docRepository);
    } catch (Exception e) {
      throwCheckInNewException(e, logicalName);
    }
    return attachment;
  }

  private void throwCheckInNewException(Exception e, String logicalName)
      throws WFException {
    String[] args = { logicalName };
    WFExceptionCode code;
    String message;
    // Model error code 14611 is reported as CHECKIN_OVERWRITE with the duplicate message, and any
    // other failure as CHECKIN_OTHER; both messages name the logical name.
    if (e instanceof ModelException &&
        ((ModelException) e).getErrorCode() == 14611) {
      code = WFExceptionCode.CHECKIN_OVERWRITE;
      message = MessageFormat.format(Resources
          .get("ERROR_CREATING_ATTACHMENT_DUPLICATE"), args);
    } else {
      code = WFExceptionCode.CHECKIN_OTHER;
      message = MessageFormat.format(Resources
          .get("ERROR_CREATING_ATTACHMENT_UNKNOWN"), args);
    }
    throw new WFException(code, message, e);
  }

  public void deleteAttachment(Attachment attachment) throws WFException {
    try {
      // The attachment's path is the repository path it was given when it was created.
      docRepository.deleteDocument(attachment.getPath());
    } catch (Exception e) {
      throw new WFException(Resources
          .get("ERROR_DELETING_ATTACHMENT"), e);

    }
  }

  private String getExtension(String fileName) {
    String extension = "";
    int periodPos = fileName.lastIndexOf('.');
    // The last period counts, and a trailing period gives no extension; "a.tar.gz" gives "gz",
    // while "notes." and "notes" give "".
    if (periodPos != -1 && periodPos != fileName.length() - 1)
      extension = fileName.substring(periodPos + 1);
    return extension;
  }

  private String getDMSRoot() throws WFException {
    try {
      String root = null;
      String roots = getServerOption("DMSRoot");

      // Use the first root, or the last one that contains "attachments"
      roots = replaceWithBackSlash(roots);
      // "C:/dms, C:/x/attachments" becomes "C:\dms, C:\x\attachments"; the first candidate sets
      // root to "C:\dms" and the second, which contains "attachments", replaces it with
      // "C:\x\attachments".
      for (Iterator i = Arrays.asList(roots.split(",")).iterator(); i
          .hasNext();) {
        String candidate = (String) i.next();
        if (root == null || candidate.indexOf("attachments") != -1)
          root = candidate.trim();
      }
      return root;
    } catch (Exception e) {
      throw new WFException(Resources
          .get("ERROR_GETTING_DMS_ROOT"), e);
    }
  }

  private String replaceWithBackSlash(String str) {
    return replace(str, "/", "\\");
  }

  /**
   * Compares one character at a time, which suits the one-character original that
   * replaceWithBackSlash passes.
   */
  private String replace(String str, String original, String replacement) {
    StringBuffer sb = new StringBuffer(str);
    for (int i = 0; i < sb.length(); i++) {
      if (sb.substring(i, i + 1).equals(original))
        sb.replace(i, i + 1, replacement);
    }
    return sb.toString();
  }

  public void addActivityListener(ActivityListener listener) {
    // Add this listener to the list of listeners.
    listeners.add(listener);
  }

  public void removeActivityListener(ActivityListener listener) {
    // Remove this listener from the list of listeners.
    listeners.remove(listener);
  }

  //--------------------------------------
  // Private methods
  //--------------------------------------
  private void getDirectoryServices() throws WFException {
    // Created once per connection and then reused; when not connected nothing is created and the
    // field keeps its value.
    if (connected && (directoryServices == null)) {
      try {
        directoryServices = WFObjectFactory.getDirectoryServices(
            wfSession, user, password);
      } catch (Exception e) {
        throw new WFException(Resources
            .get("ERROR_GETTING_DIRECTORY_SERVICES"), e);
      }
    }
  }

  private TWFRoleManager getRoleManager() throws WFException {
    getDirectoryServices();
    return new TWFRoleManager(directoryServices);
  }

  public void objectAdded(java.lang.Object object) {
    try {
      // A new ActivityImpl is built for each listener; any Throwable is printed and stops delivery
      // to the listeners after it, and nothing is thrown back into the library.
      for (Iterator i = listeners.iterator(); i.hasNext();) {
        ActivityListener listener = (ActivityListener) i.next();
        Activity activity = new ActivityImpl((WorkItem) object,
            docRepository);
        listener.activityAdded(activity);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void objectRemoved(java.lang.Object object) {
    try {
      // Same delivery rules as objectAdded, but calling activityRemoved.
      for (Iterator i = listeners.iterator(); i.hasNext();) {
        ActivityListener listener = (ActivityListener) i.next();
        Activity activity = new ActivityImpl((WorkItem) object,
            docRepository);
        listener.activityRemoved(activity);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void objectModified(java.lang.Object object) {
    try {
      // Same delivery rules as objectAdded, but calling activityModified.
      for (Iterator i = listeners.iterator(); i.hasNext();) {
        ActivityListener listener = (ActivityListener) i.next();
        Activity activity = new ActivityImpl((WorkItem) object,
            docRepository);
        listener.activityModified(activity);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public ProductVersion getBaseVersion() throws WFException {
    String iFlowVersion = getIFlowVersion();

    // Stays "0" when the revision option is missing, which buildVersion treats as having no
    // revision.
    String revision = "0";
    try {
      revision = getServerOption("Client.calravio.iFlowRevision");
    } catch (WFException e) {
      //may not exist. use default "0"
    }
    // The version "3.4.7" with revision "2" gives "3.4.2" and build "7"; with revision "0" it
    // gives "3.4".
    return new ProductVersionImpl(
        "Base",
        buildVersion(iFlowVersion, revision),
        getBuildFromIFlowVersion(iFlowVersion));
  }

  public ProductVersion[] getExtensionVersions() throws WFException {
    Collection extensionVersions = new ArrayList();
    // Called outside the try, so a missing version option still makes this method fail.
    String iFlowVersion = getIFlowVersion();
    try {
      // entries look like "name@revision", separated by ';'
      String extensionRevisions = getServerOption("Client.calravio.extensionRevision");
      String[] extensionNameRevisions = extensionRevisions.split(";");
      for (int i = 0; i < extensionNameRevisions.length; i++) {
        String extensionNameRevision = extensionNameRevisions[i];
        int atIndex = extensionNameRevision.indexOf('@');
        // An entry needs a non-empty name and a non-empty revision; "ext@5;@3;bad@" yields only
        // "ext" with revision "5".
        if (atIndex >= 1 && atIndex != extensionNameRevision.length() - 1) {
          String extensionName = extensionNameRevision.substring(0,
              atIndex);
          String revision = extensionNameRevision.substring(atIndex + 1);
          ProductVersion productVersion = new ProductVersionImpl(
              extensionName,
              buildVersion(iFlowVersion, revision),
              getBuildFromIFlowVersion(iFlowVersion));
          extensionVersions.add(productVersion);
        }
      }
    } catch (WFException e) {
      //may not exist. return no extensions
    }
    return (ProductVersion[]) extensionVersions
        .toArray(new ProductVersion[0]);
  }

  // Builds "major.minor.build" from the third and fourth characters
  // and everything after them
  private String getIFlowVersion() throws WFException {
    final String raw = getServerOption("Client.calravio.iFlowVersion");
    // The build number starts at the fifth character, so the raw value needs at least four
    // characters; "xx34007" gives "3", "4" and "007" stripped to "7", which makes "3.4.7".
    String buildNumber = raw.substring(4);
    //strip leading '0's, keeping at least one digit
    while (buildNumber.length() > 1 && buildNumber.charAt(0) == '0')
      buildNumber = buildNumber.substring(1);
    return raw.substring(2, 3)
        + "."
        + raw.substring(3, 4)
        + "."
        + buildNumber;
  }

  /**
   * Drops the part after the last period and appends the revision unless it is "0"; ("3.4.7",
   * "12") gives "3.4.12", and a version without a period is kept whole.
   */
  private static String buildVersion(String iFlowVersion, String revision) {
    String version = iFlowVersion;
    int lastPeriod = iFlowVersion.lastIndexOf('.');
    if (lastPeriod != -1)
      version = iFlowVersion.substring(0, lastPeriod);
    if (!revision.equals("0"))
      version += "." + revision;
    return version;
  }

  // Returns the part after the last period, or "" if there is none
  private String getBuildFromIFlowVersion(String iFlowVersion) {
    String build = "";
    int lastPeriod = iFlowVersion.lastIndexOf('.');
    if (lastPeriod != -1)
      build = iFlowVersion.substring(lastPeriod + 1);
    return build;
  }
}
