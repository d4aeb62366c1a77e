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
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.DirectoryServices;
import com.fujitsu.iflow.model.workflow.ProfileProp;
import com.fujitsu.iflow.model.workflow.TriggerDef;
import com.fujitsu.iflow.model.workflow.WFAdminSession;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFObjectList;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityListener;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.ProductVersion;
import com.calravio.workflow.engineintf.Variable;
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
 * <p>Title: WFConnectionImpl</p>
 * <p>Description: The WFConnectionImpl class represents the primary 
 * "high-level" connection to the iFlow server. </p>
 * @see com.calravio.workflow.engineintf.WFConnection
 */
class WFConnectionImpl implements WFConnection,WFObjectListListener{
    /**
     * The order matters. Index 0 is the notification attribute and index 1 the email attribute, in
     * both getUserProfile and setUserProfile.
     */
    private static final String[] USER_ATTRIBUTES = { "iflownotification", "email" }; //$NON-NLS-1$ //$NON-NLS-2$
 
    private WFSession wfSession;
    private DocRepository docRepository;
    private WFObjectList activityList;
    private DirectoryServices directoryServices;
    private boolean connected;
    private String user;
    private String password;
	private ProfileProp[] profileProperties;
    
    /** Collection of listeners interested in activity notifications. */
    private Collection listeners = new ArrayList();

    private String rmiPortNum = "0"; //$NON-NLS-1$
	private Object[][] values = null;
    public void login(String server, String user, String password, boolean isCheckForVersion)
			throws WFException {
    	if (!isCheckForVersion) {
			login(server, user, password);
		}
		else {
			try {
				ClassLoader loader = getClass().getClassLoader();
				// The class is loaded only to see whether it is on the classpath. The reference is
				// dropped right away.
				Class clazz = loader
						.loadClass("com.fujitsu.iflow.apps.aits.TestAITS"); //$NON-NLS-1$
				clazz = null;
			} catch (Throwable th) {
				// Any failure of the probe, including a LinkageError, sets the port to "1099". A
				// successful probe leaves it at "0".
				rmiPortNum = "1099";	//$NON-NLS-1$
			}
			login(server, user, password);
		}
    }

    /* (non-Javadoc)
     * @see com.calravio.workflow.engineintf.WFConnection#login(java.lang.String, java.lang.String, java.lang.String)
     */
    public void login(String info, String user, String password) throws WFException {
      	
		// A second login on the same instance is refused until logout has run.
		if (connected) throw new WFException("Already connected."); //$NON-NLS-1$

		this.user = user;
		this.password = password;

		Properties props = new Properties();
		try {
			//load the properties file
			InputStream is = InforWFClientConfig.class.getResourceAsStream("/iFlowClient.properties");	//$NON-NLS-1$
			// A missing or unreadable properties file is only printed. The session is then
			// initialized with whatever was loaded, possibly nothing.
			props.load(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// get the user session
		try {
			wfSession = WFObjectFactory.getWFSession();
		} catch (ModelInternalException me) {
			throw new WFException( WFExceptionCode.LOGIN_GETTING_SESSION, Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_GETTING_SESSION"), me );	//$NON-NLS-1$
		}

		// initialize the user session
		try {
			wfSession.initForApplication(null, props);
		} catch (WFInternalException me) {
			throw new WFException( WFExceptionCode.LOGIN_INITIALIZING_SESSION, Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_INITIALIZING_SESSION"), me );	//$NON-NLS-1$
		}

		//	Get list of servers in the naming context
		//	and log in to the first one
		try {
			String[] list = wfSession.getServerList();
			// The info argument is overwritten with the first server in the naming context, so the
			// value passed in never reaches logIn. An empty server list throws
			// ArrayIndexOutOfBoundsException unwrapped.
			info = list[0];
			// login to server
			wfSession.logIn(info, user, password);
		} catch (ModelInternalException me) {
			throw new WFException( WFExceptionCode.LOGIN_SETTING_NAMING_CONTEXT, Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_SETTING_NAMING_CONTEXT"), me ); //$NON-NLS-1$
		} catch (WFServerException wse) {
			String causeClassName = wse.getCause().getClass().getName();
			// The cause is matched by exact class name, so subclasses of these exceptions fall
			// through to the generic LOGIN_OTHER branch.
			if (causeClassName.equals(WFInternalException.class.getName())) {
				String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_SERVER"), new String[] { props.getProperty("java.naming.provider.url") } );	//$NON-NLS-1$	//$NON-NLS-2$
				throw new WFException( WFExceptionCode.LOGIN_SERVER_NAME, message, wse );
			} else if (causeClassName.equals( ServerOperationFailed.class.getName() )) {
				ServerOperationFailed se = (ServerOperationFailed) wse.getCause();
				int errorCode = se.getErrorCode();
				// error code 10153 is reported as an iFlow version problem
				WFExceptionCode exceptionCode = null;
				if (errorCode==10153) {
					exceptionCode = WFExceptionCode.LOGIN_IFLOW_VERSION;
				} else {
					exceptionCode = WFExceptionCode.LOGIN_CREDENTIALS;
				}
				String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), new String[] {user, props.getProperty("java.naming.provider.url")} );	//$NON-NLS-1$	//$NON-NLS-2$
				throw new WFException( exceptionCode, message, wse );
			} else {
				String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_UNKNWON"),	new String[] { props.getProperty("java.naming.provider.url") } );	//$NON-NLS-1$	//$NON-NLS-2$
				throw new WFException( WFExceptionCode.LOGIN_OTHER, message, wse);
			}
		} catch (WFInternalException wfie) {
			// Only these three cause classes, matched by exact name, are reported as a version
			// mismatch. Every other WFInternalException, including one without a cause, is
			// reported as lost communication.
			if (wfie.getCause()!=null) {
				if (wfie.getCause().getClass().getName().equals(
						"java.rmi.UnmarshalException") //$NON-NLS-1$
						|| wfie
								.getCause()
								.getClass()
								.getName()
								.equals
								("com.fujitsu.iflow.model.util.ModelInternalException") //$NON-NLS-1$
						|| (wfie.getCause().getClass().getName().equals(
								"java.io.InvalidClassException"))) { //$NON-NLS-1$
					String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), new String[] {user, props.getProperty("java.naming.provider.url")} );	//$NON-NLS-1$	//$NON-NLS-2$
					throw new WFException( WFExceptionCode.LOGIN_IFLOW_VERSION, message, wfie );
				}
			}
			String message = MessageFormat.format( Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_COMM_LOST"), new String[] { props.getProperty("java.naming.provider.url") } );	//$NON-NLS-1$	//$NON-NLS-2$
			throw new WFException( WFExceptionCode.LOGIN_SERVER_COMM, message, wfie ); 
		}
		try {
			Properties sysProp = System.getProperties();
			// PathName of the user home directory
			String docRoot = sysProp.getProperty("user.home"); //$NON-NLS-1$
			DMS dms = WFObjectFactory.getDMS(wfSession, user, password);
			docRepository = WFObjectFactory.getDocRepository(dms, docRoot);
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_GETTING_DOC_REPOS"), e);	//$NON-NLS-1$
		}

		activityList = WFObjectFactory.getWFObjectList(wfSession);
		// connected is set only after every step has succeeded. A failed login therefore leaves it
		// false, and a later login call passes the guard.
		connected = true;
    }

    /* (non-Javadoc)
     * @see com.calravio.workflow.engineintf.WFConnection#logout()
     */
    public void logout() throws WFException {
		// Calling logout when no session exists is a no-op.
		if (wfSession != null) {
			try {
                // The activity list is closed before the session logs out. If logOut throws,
                // connected and the other fields keep their values.
                if (activityList != null) {
                    activityList.closeList();
                    activityList = null;
                }
                wfSession.logOut();

            } catch (ModelException e) {
                throw new WFException(Resources.get("ERROR_WORKFLOW_SERVER_LOGOUT"), e);	//$NON-NLS-1$
            }
			
			
			connected = false;
			wfSession = null;
			directoryServices = null;
			docRepository = null;
		}
    }

    /* (non-Javadoc)
     * @see com.calravio.workflow.engineintf.WFConnection#isConnected()
     */
    public boolean isConnected() {
        return connected;
    }

    /* (non-Javadoc)
     * @see com.calravio.workflow.engineintf.WFConnection#getActivities(com.calravio.workflow.engineintf.ActivityState[])
     */
    public Activity[] getActivities(ActivityState[] statesToReturn) throws WFException {

		throw new RuntimeException("Not implemented yet."); //$NON-NLS-1$

    }

    /* (non-Javadoc)
     * @see com.calravio.workflow.engineintf.WFConnection#getAllPlans()
     */
    public Plan[] getAllPlans() throws WFException
    {
        throw new RuntimeException("Not implemented yet.");

    }

    // Active plans the user may own that have no active trigger
    private Plan[] getStartablePlansList(String userName) throws WFException{

      WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
      Collection planCollection = new ArrayList();

      try
      {
          // Add a filter on Active version plans
          list.addFilter(1, "=", "'1'");

          // Sort on the name
          list.addSortOrder(2, true);
          list.openBatchedList(8);

        Object[] plans;
          while ((plans=list.getNextBatch(50))!=null){
	          for (int i=0; plans!=null && i<plans.length; i++) {
	            boolean foundTemplateWithProcessOwnerRole = true;
	            com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan)plans[i];
	            // With a null or empty user name the owner-role check is skipped and every active
	            // plan qualifies.
	            if (userName != null && userName.length() > 0) {
	            	String templateProcessOwnerRoleName = plan.getProcOwnerRole();
	            	// Plans without a process owner role qualify for every user. Plans with one
	            	// qualify only for its listed members.
	            	if ( templateProcessOwnerRoleName != null && templateProcessOwnerRoleName.length() > 0 ) {
	            		foundTemplateWithProcessOwnerRole = false;
	            		String[] userNames = getMembersForGroup(templateProcessOwnerRoleName);
	            		if (userNames != null) {
	            			for (int jj=0; jj<userNames.length; jj++) {
	            				// Membership is an exact, case-sensitive comparison of names.
	            				if (userNames[jj].equals(userName)) {
	            					foundTemplateWithProcessOwnerRole = true;
	            					break;
	            				}
	            			}
	            		}
	            	}
	            }

	              // Check if there is a trigger
	              boolean activeTriggers = false;

	              TriggerDef[] startProcTrigs = plan.getTriggers();
	              // Check for at least one active trigger
	              if ((startProcTrigs != null) && (startProcTrigs.length > 0)) {
	                for (int j=0; j<startProcTrigs.length; j++) {
	                  if(startProcTrigs[j].isActive()) {
	                      activeTriggers = true;;
	                      break;
	                  }
	                }
	              }

	              if (activeTriggers == false && foundTemplateWithProcessOwnerRole == true) planCollection.add(new PlanImpl(plan, wfSession, docRepository));
	        }
      }//end of while
      }
      catch (ModelException e){
          throw new WFException(Resources.get("ERROR_GETTING_PLANS"), e);	//$NON-NLS-1$

      }
      finally {
          // Close failures are swallowed, so an exception thrown by the try block is not replaced.
          // A WFException from getMembersForGroup passes through unwrapped, but the list is still
          // closed.
          try { list.closeList(); } catch (Exception ignore) {}
      }
      Plan[] plans = (Plan[]) planCollection.toArray(new Plan[0]);
      return plans;
    }

    public Plan[] getAllPlansList(String userName) throws WFException{

        WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
        Collection planCollection = new ArrayList();

        try
        {
            // Add a filter on Active version plans
            list.addFilter(1, "=", "'1'");

            // Sort on the name
            list.addSortOrder(2, true);
            list.openBatchedList(8);


          Object[] plans;
            while ((plans=list.getNextBatch(50))!=null){
	          for (int i=0; plans!=null && i<plans.length; i++) {
	            boolean foundTemplateWithProcessOwnerRole = true;
	            com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan)plans[i];
	            if (userName != null && userName.length() > 0) {
	            	String templateProcessOwnerRoleName = plan.getProcOwnerRole();
	            	if ( templateProcessOwnerRoleName != null && templateProcessOwnerRoleName.length() > 0 ) {
	            		foundTemplateWithProcessOwnerRole = false;
	            		String[] userNames = getMembersForGroup(templateProcessOwnerRoleName);
	            		if (userNames != null) {
	            			for (int jj=0; jj<userNames.length; jj++) {
	            				if (userNames[jj].equals(userName)) {
	            					foundTemplateWithProcessOwnerRole = true;
	            					break;
	            				}
	            			}
	            		}
	            	}
	            }

	              // Same owner-role rule as getStartablePlansList, but trigger state is not
	              // checked.
	              if (foundTemplateWithProcessOwnerRole == true) planCollection.add(new PlanImpl(plan, wfSession, docRepository));
	        }
          }//end of the while

        }
        catch (ModelException e){
            throw new WFException(Resources.get("ERROR_GETTING_PLANS"), e);	//$NON-NLS-1$

        }
        finally {
            try { list.closeList(); } catch (Exception ignore) {}
        }
        Plan[] plans = (Plan[]) planCollection.toArray(new Plan[0]);
        return plans;
    }

    public Plan[] getStartablePlans() throws WFException{
    	return getStartablePlansList(null);
    }

    public Plan[] getStartablePlans(String roleName) throws WFException{
    	// roleName is compared with the member names of each plan's owner role, exactly like the
    	// userName parameter of getStartablePlansList.
    	return getStartablePlansList(roleName);
    }

    /**
     * Imports an XPDL file and converts it into a plan.
     */
    public Plan importPlanFromXPDL(Reader xpdlReader) throws WFException {

        try
        {
        	BufferedReader br = new BufferedReader(xpdlReader);
        	StringBuffer b = new StringBuffer();
        	
        	while (true)
        	{
        		// readLine strips line terminators, and the lines are joined with nothing between
        		// them.
        		String line = br.readLine();
        		if (line == null)
        		{
        			break;
        		}
        		b.append(line);
        	}

        	// the XPDL content is passed on as UTF-8 bytes
        	byte[] bytes = b.toString().getBytes("UTF-8");												//$NON-NLS-1$
        	InputStream is = new ByteArrayInputStream(bytes);
            com.fujitsu.iflow.model.workflow.Plan plan = WFObjectFactory.getPlan();
            plan.setWFSession(wfSession);
            plan.convertFromXPDL(is); 
            // The process definition is created on the server before the wrapper is returned. Any
            // failure in reading, conversion or creation is wrapped as ERROR_IMPORTING_PLAN.
            plan.createProcessDef();

            return new PlanImpl(plan, wfSession, docRepository);
        }
        catch(Exception e)
        {
            throw new WFException(Resources.get("ERROR_IMPORTING_PLAN"), e);	//$NON-NLS-1$
        }
    }

    /**
     * Returns an array of strings containing the names of all groups.
     */
    public String[] getGroups() throws WFException {

        TWFRoleManager roleManager = getRoleManager();
        try {
            return roleManager.getGroupsList();
        }
        catch (Exception e) {
            throw new WFException(Resources.get("ERROR_GETTING_GROUPS"), e);	//$NON-NLS-1$
        }
    }
    
    public String[] getMembersForGroup(String group) throws WFException {
        TWFRoleManager roleManager = getRoleManager();
        try {
        	return roleManager.getMembersList(group);
        }
		catch (Exception e) {
			throw new WFException(MessageFormat.format(Resources.get("ERROR_GETTING_USERS"), new String[] {group}), e);	//$NON-NLS-1$
		}
    }
    
    
	public Map getUserProfile() throws WFException {
		Map userProfile = new HashMap();
        try {
        	getDirectoryServices();
        	// get user attributes
        	profileProperties = directoryServices.getUserAllPropList(user); 
        	// get email notification  
    		userProfile.put("EMAIL_NOTIFICATION",Boolean.FALSE); //$NON-NLS-1$
        	for (int i = 0; i < profileProperties.length; i++) {
                if ( profileProperties[i].getName().equals(USER_ATTRIBUTES[0]) ) {
                	String [] notification = profileProperties[i].getValues();
                	for (int k=0;k < notification.length; k++) {
                		// The notification values are comma-separated lists. "popup, email" sets
                		// EMAIL_NOTIFICATION to true because tokens are trimmed before an exact
                		// match.
                		Iterator st = Arrays.asList(notification[k].split(",")).iterator(); //$NON-NLS-1$
                		while (st.hasNext()) {
                			String token = ((String) st.next()).trim();
                			if (token.equals("email")) {  //$NON-NLS-1$
        	        			userProfile.put("EMAIL_NOTIFICATION",Boolean.TRUE); //$NON-NLS-1$
                			}
                		}
                	}
                }
                // get users email address
                else if ( profileProperties[i].getName().equals(USER_ATTRIBUTES[1]) ) {	
                	if ((profileProperties[i].getValues()) != null && 
                		(profileProperties[i].getValues().length)> 0)
                	{
        					// Only the first value of the email attribute is used. Without one,
        					// EMAIL_ADDRESS is absent from the map.
        					userProfile.put("EMAIL_ADDRESS",profileProperties[i].getValues()[0]); //$NON-NLS-1$
                	}
                }
        	}
			return userProfile;
		}
		catch (Exception e) {
			throw new WFException(MessageFormat.format(Resources.get("ERROR_GETTING_USER_PROFILE"), new String[] {user}), e);	//$NON-NLS-1$
		}
	}

	public void setUserProfile(Map profile) throws WFException {
    	String emailAddressStr = ""; //$NON-NLS-1$
    	String emailNotificationStr = ""; //$NON-NLS-1$
		// This loop runs outside the try. A null or non-Boolean EMAIL_NOTIFICATION value throws
		// ClassCastException or NullPointerException unwrapped, before anything is written.
		for (Iterator i=profile.keySet().iterator();i.hasNext();) {
			String key = (String)i.next();
			if (key.equals("EMAIL_NOTIFICATION")) { //$NON-NLS-1$
				Boolean b = (Boolean) profile.get(key);
				boolean value = b.booleanValue();
				emailNotificationStr = value ? "email" : "";      //$NON-NLS-1$ //$NON-NLS-2$
			}
			else if (key.equals("EMAIL_ADDRESS")) { //$NON-NLS-1$
				emailAddressStr = (String) profile.get(key);	
			}
		}
		// email address
    	String [] emailAddress = { new String(emailAddressStr) };   
    	// email notification
      	String [] notification = { new String(emailNotificationStr) };
        try { 
        	// set the notification and email address attributes
        	for (int index = 0; index < profileProperties.length; index++) {
        		// Only attributes already present in the cached array are changed. Neither
        		// attribute is added if the user lacked it.
        		if (profileProperties[index]!=null) {
	        		// email notification
	        		if (profileProperties[index].getName().equals(USER_ATTRIBUTES[0]) ) {
	        			profileProperties[index].setValues(notification);
	        		}
	        		// email address
	        		else if (profileProperties[index].getName().equals(USER_ATTRIBUTES[1]) ) {
	        			profileProperties[index].setValues(emailAddress);
	        		}
        		}
        	}
            // When not connected this returns without creating directoryServices. The update then
            // fails and is reported as ERROR_UPDATING_USER_PROFILE.
            getDirectoryServices();
        	// update user attributes
        	directoryServices.updateUserPropList(user, profileProperties); 
        }
        catch (Exception e) {
			throw new WFException(MessageFormat.format(Resources.get("ERROR_UPDATING_USER_PROFILE"), new String[] {user}), e);	//$NON-NLS-1$
        }
	}
	
	/* (non-Javadoc)
     * @see com.calravio.workflow.engineintf.WFConnection#getServerOption(java.lang.String)
     */
    public String getServerOption(String optionName) throws WFException {
        String optionValue = null;

        try {
            if (wfSession != null) {
                optionValue = wfSession.getServerOption(optionName);
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        // A missing session, an exception from the server and a null value all end in the same
        // WFException, so callers cannot tell them apart.
        if (optionValue == null) {
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_SERVER_OPTION"), new String[] {optionName});	//$NON-NLS-1$
            throw new WFException(message);
        }
        
        return optionValue;
      
		
    }

    public Attachment newAttachment(String attachmentName, String path, File sourceFile, boolean overwrite) throws WFException {
        String dmsPath = getDMSRoot();
        // path is appended with no separator added, so it has to bring its own leading one. Root
        // "D:\attachments", path "\inv\42" and a source named "a.pdf" give
        // "D:\attachments\inv\42.pdf".
        dmsPath += path;
        String extension = getExtension(sourceFile.getName());
        // A source name without an extension adds no period to the DMS path.
        if (extension.length() != 0) dmsPath += "." + extension;	//$NON-NLS-1$
		Attachment attachment = null;
        try {
            docRepository.checkInNew(dmsPath,sourceFile.toString(),overwrite);
            attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef( attachmentName, dmsPath), docRepository);
        }
		catch (Exception e) {
			// This always throws, so after a failed check-in the null attachment is never
			// returned.
			throwCheckInNewException(e, attachmentName);
		}
		return attachment;
    }

    public Attachment newAttachment(String attachmentName, String path, String sourceName, byte[] contents, boolean overwrite) throws WFException {
        String dmsPath = getDMSRoot();
        dmsPath += path;
        String extension = getExtension(sourceName);
        if (extension.length() != 0) dmsPath += "." + extension;	//$NON-NLS-1$
		Attachment attachment = null;
        try {
            docRepository.checkInNew(dmsPath,contents,overwrite);
            attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef( attachmentName, dmsPath), docRepository);
        }
		catch (Exception e) {
			throwCheckInNewException(e, attachmentName);
		}
		return attachment;
	}

	private void throwCheckInNewException(Exception e, String name) throws WFException {
        String message;
        WFExceptionCode code;

		// Error code 14611 is the only one mapped to CHECKIN_OVERWRITE. Every other failure,
		// including non-model exceptions, becomes CHECKIN_OTHER.
		if ( e instanceof ModelException && ((ModelException)e).getErrorCode()==14611 ) {
		    code = WFExceptionCode.CHECKIN_OVERWRITE;
		    message = MessageFormat.format( Resources.get("ERROR_CREATING_ATTACHMENT_DUPLICATE"), new String[] {name} );	//$NON-NLS-1$
		} else {
		    code = WFExceptionCode.CHECKIN_OTHER;
		    message = MessageFormat.format( Resources.get("ERROR_CREATING_ATTACHMENT_UNKNOWN"), new String[] {name} );	//$NON-NLS-1$
		}

		throw new WFException( code, message, e );
	}

    public void deleteAttachment(Attachment attachment) throws WFException {
        try {
            docRepository.deleteDocument(attachment.getPath());
        }
		catch (Exception e) {
			throw new WFException(Resources.get("ERROR_DELETING_ATTACHMENT"), e);	//$NON-NLS-1$
		}
    }

	private String getExtension(String fileName) {
        String extension = ""; //$NON-NLS-1$
        // "report.pdf" gives "pdf", "a.tar.gz" gives "gz", "archive." gives "" and ".profile"
        // gives "profile".
        int periodPos = fileName.lastIndexOf('.');
        if (periodPos != -1 &&
            periodPos != fileName.length() - 1) extension = fileName.substring(periodPos + 1);

        return extension;
    }

    // Uses the first DMS root, or the last one that contains "attachments"
    private String getDMSRoot() throws WFException {
        try {
            String root = null;
            String roots = getServerOption("DMSRoot");	//$NON-NLS-1$
            // Slashes become backslashes before splitting, so the returned root always uses
            // backslashes.
            roots = replaceWithBackSlash(roots);
            for (Iterator i = Arrays.asList(roots.split(",")).iterator(); i.hasNext();) {	//$NON-NLS-1$
                String candidate = (String) i.next();
                // The first entry is always taken. A later entry replaces it only if it contains
                // "attachments", so the last such entry wins. "C:/dms,D:/attachments" gives
                // "D:\attachments".
                if (root == null ||
                    candidate.indexOf("attachments") != -1) {	//$NON-NLS-1$
                    root = candidate.trim();
                }
            }
            return root;
        }
        catch (Exception e) {
            throw new WFException(Resources.get("ERROR_GETTING_DMS_ROOT"), e);	//$NON-NLS-1$
        }
    }

    private static String quoteLiteral(String value) {
        StringBuffer sb = new StringBuffer(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each single quote is doubled and the whole value is wrapped in quotes, so "it's"
            // becomes 'it''s'. A null value throws NullPointerException.
            if (c == '\'') sb.append('\'');
            sb.append(c);
        }
        sb.append('\'');
        return sb.toString();
    }

    private String replaceWithBackSlash(String text) {
        return replace(text, "/", "\\");	//$NON-NLS-1$ //$NON-NLS-2$
    }

    private String replace(String text, String original, String replacement) {
        StringBuffer sb = new StringBuffer(text);
        for (int i = 0; i < sb.length(); i++) {
            // This compares one-character substrings, so original must be a single character. Each
            // match is replaced in place and the scan moves on by one.
            if (sb.substring(i, i + 1).equals(original)) sb.replace(i, i + 1, replacement);
        }
        return sb.toString();
    }

	public void addActivityListener(ActivityListener l) {
		listeners.add(l);		
	}

        public void removeActivityListener(ActivityListener l) {
		listeners.remove(l);		
	}

	private void getDirectoryServices() throws WFException {
		// When not connected this returns quietly and leaves directoryServices as it is, null
		// after logout.
		if (!connected) return;

		// Directory services are created once per login and dropped by logout.
		if (directoryServices == null) {
			try {
				directoryServices = WFObjectFactory.getDirectoryServices(wfSession, user, password);
			} catch (Exception e) {
				throw new WFException(Resources.get("ERROR_GETTING_DIRECTORY_SERVICES"), e);	//$NON-NLS-1$
			}
		}

	}
	private TWFRoleManager getRoleManager() throws WFException {
        getDirectoryServices();
        // A new role manager is built on every call.
        return new TWFRoleManager(directoryServices);
	}
		
	public void objectAdded(Object object)
	{
	    try
	    {
	    	// Each listener receives its own ActivityImpl. The first exception stops the remaining
	    	// listeners from being notified and is only printed.
	    	for (Iterator i = listeners.iterator(); i.hasNext(); )
	        {
	            ActivityListener listener = (ActivityListener)i.next();
	            Activity activity = new ActivityImpl((WorkItem)object, docRepository);
	            listener.activityAdded(activity);
	        }
	    }
	    catch (Throwable t)
	    {
	        t.printStackTrace();
	    }
	}

	public void objectRemoved(Object object)
	{
	    try
	    {
	    	for (Iterator i = listeners.iterator(); i.hasNext(); )
	        {
	            ActivityListener listener = (ActivityListener)i.next();
	            Activity activity = new ActivityImpl((WorkItem)object, docRepository);
	            listener.activityRemoved(activity);
	        }
	    }
	    catch (Throwable t)
	    {
	        t.printStackTrace();
	    }
	}

	public void objectModified(Object object)
	{
		try
		{
	    	for (Iterator i = listeners.iterator(); i.hasNext(); )
	        {
	            ActivityListener listener = (ActivityListener)i.next();
	            Activity activity = new ActivityImpl((WorkItem)object, docRepository);
	            listener.activityModified(activity);
	        }
		}
	    catch (Throwable t)
	    {
	        t.printStackTrace();
	    }
	}
	


/**
* Get the product version of the workflow engine the connection is connected to.
* <p>The version is built from the Client.calravio.iFlowVersion server option and
* the Client.calravio.iFlowRevision server option. If Client.calravio.iFlowRevision
* cannot be read, it defaults to a value of 0.
* @return base workflow engine version
* @throws WFException if the operation cannot be performed
*/
public ProductVersion getBaseVersion() throws WFException {
	String iFlowVersion = getIFlowVersion();

	// If the revision option cannot be read, "0" stays, so the base version drops the build part.
	// "4.5.123" becomes "4.5".
	String revision = "0"; //$NON-NLS-1$
	try {
		revision = getServerOption("Client.calravio.iFlowRevision"); //$NON-NLS-1$
	} catch (WFException ignore) {
	}

	ProductVersion baseVersion = new ProductVersionImpl(
			"Base", buildVersion(iFlowVersion, revision), getBuildFromIFlowVersion(iFlowVersion)); //$NON-NLS-1$
	return baseVersion;
}

/**
* Get the product versions of all workflow engine extensions running at
* the workflow engine the connection is connected to.
* <p>The extensions are read from the Client.calravio.extensionRevision server option,
* a ';' separated list of <extensionName>@<revision> entries. Each version is built from
* the Client.calravio.iFlowVersion server option and the extension revision.
* If the option cannot be read, an empty array is returned.
* @return an array of extension versions
* @throws WFException if the operation cannot be performed
*/
public ProductVersion[] getExtensionVersions() throws WFException
{
	Collection extensionVersions = new ArrayList();
	// The iFlow version is read outside the try, so failing to read it throws, while an unreadable
	// extension option only yields an empty array.
	String iFlowVersion = getIFlowVersion();
		
	try {
		String extensionRevisions = getServerOption("Client.calravio.extensionRevision"); //$NON-NLS-1$
		
		String[] extensionNameRevisions = extensionRevisions.split(";");
	
		for (int i = 0; i < extensionNameRevisions.length; i++) {
			String extensionNameRevision = extensionNameRevisions[i];
			int atIndex = extensionNameRevision.indexOf('@');
			// Entries with no '@', with '@' first, or with '@' last are skipped. "Reports@3" gives
			// name "Reports" and revision "3". An empty option yields one empty entry, which is
			// skipped.
			if (atIndex < 1 || atIndex == extensionNameRevision.length() - 1) continue;
			String extensionName = extensionNameRevision.substring(0, atIndex);
			String revision = extensionNameRevision.substring(atIndex + 1);
						
			ProductVersion productVersion = new ProductVersionImpl(extensionName, buildVersion(iFlowVersion, revision), getBuildFromIFlowVersion(iFlowVersion));
			extensionVersions.add(productVersion);			
		}
	} catch (WFException e) {
	}
	return (ProductVersion[]) extensionVersions.toArray(new ProductVersion[0]);
}

/**
 * Get the iFlow formatted version from the 'Client.calravio.iFlowVersion' server option.
 * The third and fourth characters become the first two parts of the version, the rest,
 * without leading zeros, becomes the build number.
 * 
 * @return the iFlow formatted version
 * @throws WFException if the operation cannot be performed
 */
private String getIFlowVersion() throws WFException
{
	String raw = getServerOption("Client.calravio.iFlowVersion"); //$NON-NLS-1$
	// A raw value shorter than four characters throws StringIndexOutOfBoundsException, not
	// WFException.
	String buildNumber = raw.substring(4);
	while (buildNumber.length() > 1 && buildNumber.charAt(0) == '0') buildNumber = buildNumber.substring(1);
	// For a raw value "AB45000123" this returns "4.5.123". The build keeps one digit when it is
	// all zeros, so "AB450000" gives "4.5.0".
	return raw.substring(2, 3) + '.' + raw.substring(3, 4) + '.' + buildNumber;
}

/**
 * Combines the iFlowVersion and revision into a single product version string:
 * the last part of the iFlow version is replaced by the revision, or dropped
 * if the revision is "0".
 * 
 * @param iFlowVersion  an iFlow-style product version
 * @param revision  the patch revision version
 * 
 * @return  a single product version string
 */
private static String buildVersion(String iFlowVersion, String revision)
{
	String version = iFlowVersion;
	
	int lastPeriod = iFlowVersion.lastIndexOf('.');
	// For "4.5.123" with revision "2" the result is "4.5.2". With revision "0" it is "4.5".
	if (lastPeriod != -1) version = iFlowVersion.substring(0, lastPeriod);	
	if (!revision.equals("0")) version = version + '.' + revision; //$NON-NLS-1$
		
	return version;
}

/**
 * Given an iFlow-style product version string, returns the last part of the version
 * which is the product build
 * 
 * @param iFlowVersion  the iFlow-style product version
 * 
 * @return  the build number
 */
private String getBuildFromIFlowVersion(String iFlowVersion)
{
	String build = ""; //$NON-NLS-1$
	
	int lastPeriod = iFlowVersion.lastIndexOf('.');
	// For "4.5.123" this returns "123". A version without a period gives "".
	if (lastPeriod != -1) build = iFlowVersion.substring(lastPeriod + 1);
	
	return build;
}




	/* (non-Javadoc)
	 * @see com.calravio.workflow.engineintf.WFConnection#addUDAFilter(int, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addUDAFilter(int templateID, String udaName, String udaType, String sqlOperator, String value) throws WFException {
		String type = ""; //$NON-NLS-1$

		try {
           // Nothing is added unless the template ID is non-zero and name, operator and value are
           // all non-empty. udaType is not checked here, so a null type fails below and is
           // wrapped.
           if( templateID!= 0 && udaName!=null && !udaName.equals("") && sqlOperator!=null && !sqlOperator.equals("") && value!=null && !value.equals("")){ //$NON-NLS-1$ //$NON-NLS-2$ 
       		String planID = new Integer(templateID).toString().trim();
       		// The plan filter is added before the operator is checked. An unrecognized operator
       		// therefore still restricts the list to the plan without adding a UDA filter.
       		activityList.addFilter(0, "=", "'"+planID+"'"); //$NON-NLS-1$ //$NON-NLS-2$

      //Add the filter for a UDA with the appropriate types

        if(udaType.equalsIgnoreCase("int")) //$NON-NLS-1$
            type = "INTEGER"; //$NON-NLS-1$
        else
            type = udaType;

       	// "int" in any case maps to INTEGER, and other types are trimmed and upper-cased. Every
       	// operator, IN included, receives the value as one quoted literal.
       	if(sqlOperator.equals("="))				 //$NON-NLS-1$
       		activityList.addFilter(udaName, type.toUpperCase().trim(), "=", quoteLiteral(value)); //$NON-NLS-1$ //$NON-NLS-2$
       	else if(sqlOperator.equals(">")) //$NON-NLS-1$
        	activityList.addFilter(udaName, type.toUpperCase().trim(), ">", quoteLiteral(value));     //$NON-NLS-1$ //$NON-NLS-2$
       	else if(sqlOperator.equals(">=")) //$NON-NLS-1$
        	activityList.addFilter(udaName, type.toUpperCase().trim(), ">=", quoteLiteral(value));         //$NON-NLS-1$ //$NON-NLS-2$
       	else if(sqlOperator.equals("IN")) //$NON-NLS-1$
        	activityList.addFilter(udaName, type.toUpperCase().trim(), "IN", quoteLiteral(value));             //$NON-NLS-1$ //$NON-NLS-2$
       	else if(sqlOperator.equals("<")) //$NON-NLS-1$
        	activityList.addFilter(udaName, type.toUpperCase().trim(), "<", quoteLiteral(value));                 //$NON-NLS-1$ //$NON-NLS-2$
       	else if(sqlOperator.equals("<=")) //$NON-NLS-1$
        	activityList.addFilter(udaName, type.toUpperCase().trim(), "<=", quoteLiteral(value));                    //$NON-NLS-1$ //$NON-NLS-2$
       	else if(sqlOperator.equals("!=")) //$NON-NLS-1$
       		activityList.addFilter(udaName, type.toUpperCase().trim(), "!=", quoteLiteral(value));                     //$NON-NLS-1$ //$NON-NLS-2$
		else if(sqlOperator.equals("LIKE")) //$NON-NLS-1$
			activityList.addFilter(udaName, type.toUpperCase().trim(), "LIKE", quoteLiteral(value));                     //$NON-NLS-1$ //$NON-NLS-2$
		else if(sqlOperator.equals("NOT LIKE")) //$NON-NLS-1$
			activityList.addFilter(udaName, type.toUpperCase().trim(), "NOT LIKE", quoteLiteral(value));                     //$NON-NLS-1$ //$NON-NLS-2$

           }
		} catch (Exception modelException){
			throw new WFException("UDA Filter could not be set", modelException);	//$NON-NLS-1$
		}
		
	}

    /**
     * This will return an array sized to all data items of the plan with ID templateID,
     * filled from the start with Variable objects for the work list UDAs.
     * @param templateID  the template ID of the plan.
     * @return an array of Variable objects
     * @throws WFException if UDA's could not be retrieved.
     * @see com.calravio.workflow.engineintf.Variable
     */
    public Variable[] getUserDefinedAttributes(int templateID) throws WFException {

        Variable[] variables = null;
    	try{
            Integer tempInt = new Integer(templateID);
            long templateIDLong = tempInt.longValue();
            com.fujitsu.iflow.model.workflow.Plan plan =
            	WFObjectFactory.getPlan(templateIDLong, wfSession);

            DataItemRef[] dis = plan.getDataItemRefs();
            // The array has one slot per data item, but only work-list UDAs are stored. They sit
            // at the front and the remaining slots stay null.
            variables = new Variable[dis.length];

            int ctr = 0;
            for(int i=0;i<dis.length;i++){
            	if(dis[i].isWorkListUDA() ==true){
            		variables[ctr] = new VariableImpl(dis[i]);
            		ctr++;
            	}//end of if
            }//end of for
          
    	}	//end of try
    	catch(Exception wfe){
    		throw new WFException("Could not find the UDA's", wfe); //$NON-NLS-1$
    	}
    	return variables;
       
    }  //end of method


	/* (non-Javadoc)
	 * @see com.calravio.workflow.engineintf.WFConnection#setSortOrder(java.lang.String, boolean)
	 */
	public void setSortOrder(String sortField, boolean sortOrder) throws WFException {
		try{
		// Unrecognized field names are ignored without error. The column numbers match those used
		// by setColumnFilter for the same names.
		if(sortField!=null && !sortField.equals("") && sortField!=null)			 //$NON-NLS-1$
		{
			if(sortField.equals("LISTFIELD_WORKITEM_ID"))       //$NON-NLS-1$
		 		activityList.addSortOrder(14, sortOrder);
		 		
			else if(sortField.equals("LISTFIELD_WORKITEM_NAME")) //$NON-NLS-1$
		 		activityList.addSortOrder(19, sortOrder);
		 			
			else if(sortField.equals("LISTFIELD_WORKITEM_STATE"))	 //$NON-NLS-1$
		 		activityList.addSortOrder(16, sortOrder);
		 			
			else if(sortField.equals("LISTFIELD_PLAN_NAME"))			 //$NON-NLS-1$
			 	activityList.addSortOrder(2, sortOrder);

			else if(sortField.equals("LISTFIELD_PROCESSINSTANCE_OWNER"))      //$NON-NLS-1$
			 	activityList.addSortOrder(31, sortOrder);
			 	
			else if(sortField.equals("LISTFIELD_PROCESSINSTANCE_NAME"))       //$NON-NLS-1$
			 	activityList.addSortOrder(11, sortOrder);
			 	
			else if(sortField.equals("LISTFIELD_PROCESSINSTANCE_PRIORITY"))       //$NON-NLS-1$
			 	activityList.addSortOrder(8, sortOrder);
			 	
			else if(sortField.equals("LISTFIELD_PROCESSINSTANCE_INITIATOR"))      //$NON-NLS-1$
			 	activityList.addSortOrder(7,sortOrder);
			 	
			else if(sortField.equals("LISTFIELD_WORKITEM_CREATEDTIME"))       //$NON-NLS-1$
			 	activityList.addSortOrder(17, sortOrder);
				
			else if(sortField.equals("LISTFIELD_PROCESSINSTANCE_CREATEDTIME"))	 //$NON-NLS-1$
			 	activityList.addSortOrder(9,sortOrder);
		}//end of if
    		} 
			catch(Exception e){
				throw new WFException("The sort order could not be set", e); //$NON-NLS-1$
			}		
	}


	/* (non-Javadoc)
	 * @see com.calravio.workflow.engineintf.WFConnection#setDefaultSortOrder()
	 */
	public void setDefaultSortOrder() throws WFException {
		 try{
		 	// Uses the same column as LISTFIELD_WORKITEM_CREATEDTIME, with the flag true.
		 	activityList.addSortOrder(17, true);
		 } catch(Exception e){
		 	throw new WFException("The default sort order could not be set on the", e); //$NON-NLS-1$
		 }
		
		
	}


	/* (non-Javadoc)
	 * @see com.calravio.workflow.engineintf.WFConnection#setColumnFilter(java.lang.String, java.lang.String)
	 */
	public void setColumnFilter(String filterName, String filterValue) throws WFException {
		//Check for the priority, ID, names, owner, initiator and state filters

        try{
        	// Names are compared ignoring case. An unrecognized name adds nothing, and a null
        	// value with a recognized name throws and is wrapped.
        	if(filterName!= null){
		 		
		 			//set the filter to priority
		 			if(filterName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_PRIORITY")) //$NON-NLS-1$
		 			{
		 				// PRIORITY_HIGH filters on '16' and PRIORITY_MEDIUM on '8'. Any other
		 				// value, including a misspelled one, filters on '0'.
		 				if(filterValue.equalsIgnoreCase("PRIORITY_HIGH")) //$NON-NLS-1$
		 					activityList.addFilter(8, "=", "'16'"); //$NON-NLS-1$ //$NON-NLS-2$
        		
         				else if(filterValue.equalsIgnoreCase("PRIORITY_MEDIUM")) //$NON-NLS-1$
            				activityList.addFilter(8, "=", "'8'"); //$NON-NLS-1$ //$NON-NLS-2$
              			else
              				//any other priority value
              				activityList.addFilter(8, "=", "'0'"); //$NON-NLS-1$ //$NON-NLS-2$
		 			}//end of if
		 		//set the workitem ID filter
		 		if(filterName.equalsIgnoreCase("LISTFIELD_WORKITEM_ID"))		 //$NON-NLS-1$
		 			activityList.addFilter(14, "=", quoteLiteral(filterValue));                 //$NON-NLS-1$ //$NON-NLS-2$
		 		
		 		else if(filterName.equalsIgnoreCase("LISTFIELD_WORKITEM_NAME"))  //$NON-NLS-1$
		 			activityList.addFilter(19, "=", quoteLiteral(filterValue));                  //$NON-NLS-1$ //$NON-NLS-2$
		 		
		 		else if(filterName.equalsIgnoreCase("LISTFIELD_PLAN_NAME")) //$NON-NLS-1$
		 			activityList.addFilter(2, "=", quoteLiteral(filterValue));                 //$NON-NLS-1$ //$NON-NLS-2$
		 		
		 		else if(filterName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_OWNER")) //$NON-NLS-1$
		 			activityList.addFilter(31, "=", quoteLiteral(filterValue));                  //$NON-NLS-1$ //$NON-NLS-2$
		 		
		 		else if(filterName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_NAME")) //$NON-NLS-1$
		 			activityList.addFilter(11, "=", quoteLiteral(filterValue));                 //$NON-NLS-1$ //$NON-NLS-2$
		 		
		 		else if(filterName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_INITIATOR")) //$NON-NLS-1$
		 			activityList.addFilter(7, "=", quoteLiteral(filterValue));             //$NON-NLS-1$ //$NON-NLS-2$
		 		
		 		//Check for the state filter
		 		else if(filterName.equalsIgnoreCase("LISTFIELD_WORKITEM_STATE")) //$NON-NLS-1$
		 		{
		 			//open state batched lists based on filter value passed in
		 			if(filterValue.equals("11")) //$NON-NLS-1$
		 				activityList.openBatchedList(11);
		 			else if(filterValue.equals("10")) //$NON-NLS-1$
		 				activityList.openBatchedList(10);
		 			else if(filterValue.equals("13")) //$NON-NLS-1$
		 				activityList.openBatchedList(13);
		 			else if(filterValue.equals("12")) //$NON-NLS-1$
		 				activityList.openBatchedList(12);
		 			else if(filterValue.equals("14")) //$NON-NLS-1$
		 				activityList.openBatchedList(14);
		 			else if(filterValue.equals("6")) //$NON-NLS-1$
		 				activityList.openBatchedList(6);
		 			else if(filterValue.equals("21"))	 //$NON-NLS-1$
		 			{
		 				//restrict the work item state to 3, 15 and 8
		 				activityList.addFilter(16, "IN", "(3,15,8)");					 //$NON-NLS-1$ //$NON-NLS-2$
		 				// "21" is the only value that adds a state filter before opening. Every
		 				// value not listed opens the list with 7 and no state restriction.
		 				activityList.openBatchedList(7);
		 			}//end of if
		 			else
		 				activityList.openBatchedList(7);
		 			}
		 	}
    	} catch(Exception e){
     		throw new WFException("Cannot set the filter on the field ", e); //$NON-NLS-1$
    	}

	}


    /**
     * This method returns the activities that are in a given page for the preset field filters and filter values
     * In order to query the next page, users can specify the current page number and size of a page
     * @param pageNo the page to go to
     * @param pageSize the the size of the page
     * @return an array of activities 
     * @throws WFException if cannot access the workitem
     * 
     * @see com.calravio.workflow.engineintf.WFConnection#setPage(int, int)
     */    

	public Activity[] setPage(int pageNo, int pageSize) throws WFException {
	 	Collection activityCollection = new ArrayList();
		Object[] objects = null;
		
		try{
			//this is the case when pagenumber is greater than 1
			if(pageNo >1){
			// Each getNextBatch call moves the list forward, so pages are counted from the list's
			// current position. For pageNo 3 and pageSize 10, page is 30 and the loop fetches
			// three batches; only the third is kept.
			int page = pageNo*pageSize;
			
			 	int recordForPg = 0;
				while(recordForPg<page){
					 // If the list runs out, objects ends up null and an empty array is returned
					 // instead of a partial earlier page.
					 objects = activityList.getNextBatch(pageSize);
					 recordForPg += pageSize; 
			 	} //end of while
			}
			//end of if
			else {
				//this is the case when page to get is the first one
				objects = activityList.getNextBatch(pageSize);
			}//end of else
			
			// A null batch, which marks the end of the list, yields an empty array and not an
			// error.
			if(objects!=null)
			{
				//get the workitems from the page
				for(int objectIndex = 0; objectIndex < objects.length; objectIndex++)
				{
					WorkItem workItem = (WorkItem) objects[objectIndex];
					activityCollection.add(new ActivityImpl(workItem, docRepository));
				}//end of for

			}//end of if
		} //end of try    

		catch (Exception e){
    		throw new WFException("Error getting the workitems on the set page", e); //$NON-NLS-1$
		}//end of catch

       Activity[] activities = (Activity[]) activityCollection.toArray(new Activity[0]);
       return activities;
		
	} //end of setPage


	/**
	 * Get the value contained in the table cell at coordinates (row, column)
	  *
	 * @return object with the value of the cell if in bounds, exception otherwise
	 */
	public Object getValueAt(int row, int column){
		// values is null until setWorkItems has been given a non-empty array, and again after it
		// is given an empty one. In that state this throws NullPointerException. Coordinates
		// outside the matrix throw ArrayIndexOutOfBoundsException. Valid columns are 0 to 10, laid
		// out as in setWorkItems.
		return values[row][column];
	}


	/**
	 * Set the workitems for the Activities passed in so a table model can be built from the workitems
	 * @param activities the activity array to add to the matrix
	 * @throws WFException if an error occurs in accessing the workitems
	 */
	public void setWorkItems(Activity[] activities) throws WFException{

		try{
			// A null or empty array clears the matrix, so getValueAt fails until non-empty data is
			// set.
			if(activities == null || activities.length==0)
			{
				values = null;
				return;
			}
			else{
				// One row per activity with 11 columns: state, attachment count, activity name,
				// process name, activity creation time, process creation time, the activity
				// itself, activity ID, plan name, initiator and priority.
				values = new Object[activities.length][11];
				for(int i=0;i<activities.length;i++) //get all the activities
				{
					Activity a = activities[i];
					com.calravio.workflow.engineintf.Process p = a.getProcess();
					String activityName = a.getName();
					String processName = p.getName();
					long activityID = a.getId();
					long startTime = a.getCreationTime();
					long processStartTime = p.getCreationTime();
					ActivityState state = a.getState();
					// Column 1 holds the number of attachments as a Long, not a flag.
					long hasAttachments = a.getAttachments().length; 
					String planName = a.getPlan().getName();
					String initiatorName = p.getInitiator();
					ProcessPriorityType processPriority = p.getPriority();
					
					//set the indices in the column
					values[i][0] = state;
					values[i][1] = new Long(hasAttachments);
					values[i][2] = activityName;
					values[i][3] = processName;
					values[i][4] = new Long(startTime);
					values[i][5] = new Long(processStartTime);
					values[i][6] = a;
					values[i][7] = new Long(activityID);
					values[i][8] = planName;
					values[i][9] = initiatorName;
					values[i][10] = processPriority;
				}//end of iterating over all the activities that were passed in
				
				
			}//end of else
		}//end of try
		catch(Throwable e){
    		// Any Throwable, including runtime errors from the activities, is wrapped. The matrix
    		// may then be left partly filled.
    		throw new WFException("Error getting the workitems on the set page", e); //$NON-NLS-1$
		}//end of catch
	}//end of setWorkItems

	// manual login/logout test against the first configured server
	public static void main(String[] args) {
		try { 
			//load the properties file
			Properties props = new Properties();
			InputStream is = InforWFClientConfig.class.getResourceAsStream("/iFlowClient.properties");	//$NON-NLS-1$
			props.load(is);
			
			// Unlike login, this uses an admin session and needs no prior connection.
			WFAdminSession wfAdminSession = WFObjectFactory.getWFAdminSession(); 
			wfAdminSession.initForApplication(null, props);
			String[] list = wfAdminSession.getServerList();
			String  info = list[0];
			wfAdminSession.logIn(info, "sa", "<password>");			 //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println("OK"); //$NON-NLS-1$
			wfAdminSession.logOut();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
