/*
 * Adapts the workflow engine's model API to the WFConnection interface. Login builds naming
 * properties from InforWFClientConfig, opens a WFSession and a document repository, and later
 * calls reuse that session, the stored credentials and the lazily fetched directory services. Plan
 * queries, attachment check-in, user profile reads and writes, server options and version strings
 * all go through the session or the repository. A paged worklist keeps sort, column and UDA filter
 * settings in fields, marks them dirty with m_refreshBatch, and has setPage rebuild the batched
 * activity list from them before reading forward batch by batch. Work item changes reported on
 * that list become ActivityImpl objects passed to each registered ActivityListener.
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
import com.fujitsu.iflow.model.workflow.DataItemRef;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * One instance holds at most one session: login throws while connected, and logout clears the
 * session so the same instance can log in again.
 */
class WFConnectionImpl implements WFConnection, WFObjectListListener{

	/**
	 * Directory property names used by the profile methods: index 0 holds comma-separated
	 * notification tokens, index 1 the e-mail address.
	 */
	private static final String[] USER_ATTRIBUTES = {"iflownotification", "email"};

	/**
	 * Set by login and cleared by logout; plan, list, option and directory calls all go through
	 * it, so they need a prior successful login.
	 */
	private WFSession wfSession;
	private DocRepository docRepository;
	/**
	 * Batched worklist built by setPageImpl and closed on the next rebuild or on logout; this
	 * object is registered as its listener.
	 */
	private WFObjectList activityList;
	/**
	 * Fetched lazily by getDirectoryServices and dropped on logout.
	 */
	private DirectoryServices directoryServices;
	private boolean connected;

	/**
	 * Kept from login because the DMS and the directory services objects are created with these
	 * credentials later.
	 */
	private String user;
	private String password;

	/**
	 * Cached by getUserProfile; setUserProfile edits and sends back this same array, so it needs a
	 * prior getUserProfile call.
	 */
	private ProfileProp[] profileProperties;

	/**
	 * Plain ArrayList, so a listener added twice is notified twice and removing it once leaves one
	 * copy.
	 */
	private Collection listeners = new ArrayList();

	/**
	 * "0" means the configured RMIPort goes into the provider URL; any other value replaces it.
	 * Once set to "1099" it stays for later logins on this object.
	 */
	private String rmiPortNum="0";

	/**
	 * With v51 false it delegates straight to the three-argument login; otherwise it probes the
	 * class loader first and may change rmiPortNum before delegating.
	 */
	public void login(String server, String user, String password, boolean v51)	throws WFException {
		if(!v51){
			login(server, user, password);
			return;
		}

		// use the fixed RMI port when the TestAITS class cannot be loaded
		try {
			Class c = getClass().getClassLoader().loadClass("com.fujitsu.iflow.apps.aits.TestAITS");
			c = null;
		}catch (Throwable t) {
			rmiPortNum = "1099";
		}

		login(server, user, password);
	}


	/**
	 * Steps run in a fixed order: naming properties, session creation, session init, server login,
	 * then DMS and document repository. connected turns true only after all of them succeed, so
	 * any failure leaves it false. Calling this while connected throws.
	 */
	public void login(String server, String user, String password) throws WFException {
		if (connected) {
			throw new WFException("Already connected.");
		}

		// Stored before connecting so the DMS, the directory services and later profile calls use
		// the same identity.
		this.user = user;
		this.password = password;

		Properties props = new Properties();
		props.put("TWFTransportType",
				InforWFClientConfig.get("TWFTransportType"));
		props.put("NotificationType",
				InforWFClientConfig.get("NotificationType"));

		// The provider URL is the configured prefix, the server argument, the configured separator
		// and the port joined with nothing in between.
		if (rmiPortNum.equals("0")) {
			props.put("java.naming.provider.url",
					InforWFClientConfig.get("java.naming.provider.url")+server+InforWFClientConfig.get("sepearator")+InforWFClientConfig.get("RMIPort"));
		}else{
			props.put("java.naming.provider.url",
					InforWFClientConfig.get("java.naming.provider.url")+server+InforWFClientConfig.get("sepearator")+rmiPortNum);
		}

		props.put("NtfxDispatcherThread", InforWFClientConfig.get("NtfxDispatcherThread"));
		// create WFSession
		try {
			// Session creation and session initialization failures carry their own exception
			// codes, so callers can tell which step broke.
			wfSession = WFObjectFactory.getWFSession();
		} catch (ModelInternalException e) {
			throw new WFException(WFExceptionCode.LOGIN_GETTING_SESSION, Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_GETTING_SESSION"), e);
		}

		// initialize the WFSession
		try {
			wfSession.initForApplication(null, props);

		} catch (WFInternalException e) {
			throw new WFException(WFExceptionCode.LOGIN_INITIALIZING_SESSION, Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_INITIALIZING_SESSION"), e);
		}

		try {
			// The server argument only feeds the provider URL; the name passed to logIn is the
			// first entry of the server list the initialized session reports.
			server = wfSession.getServerList()[0];
				wfSession.logIn(server, user, password);

		} catch (ModelInternalException e) {
			throw new WFException(WFExceptionCode.LOGIN_SETTING_NAMING_CONTEXT,	Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_SETTING_NAMING_CONTEXT"), e);
		}catch (WFServerException e) {
			// The wrapped cause's class picks the code: WFInternalException gives
			// LOGIN_SERVER_NAME, ServerOperationFailed gives LOGIN_IFLOW_VERSION for error code
			// 10153 and LOGIN_CREDENTIALS otherwise, anything else LOGIN_OTHER. Every message
			// carries the provider URL, and the ServerOperationFailed one also the user.
			String causeClassName = e.getCause().getClass().getName ();
			if (causeClassName.equals(WFInternalException.class.getName())) {
				Object [] args = { props.getProperty("java.naming.provider.url") };
				String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_SERVER"), args);
				throw new WFException(WFExceptionCode.LOGIN_SERVER_NAME, message, e);
			} else if (causeClassName.equals(ServerOperationFailed.class.getName())) {
				ServerOperationFailed me = (ServerOperationFailed)e.getCause ();
				int errorCode = me.getErrorCode ();
				WFExceptionCode exceptionCode;
				if(errorCode == 10153) {
					exceptionCode = WFExceptionCode.LOGIN_IFLOW_VERSION;
				} else {
					exceptionCode = WFExceptionCode.LOGIN_CREDENTIALS;
				}
				Object [] args = { user, props.getProperty("java.naming.provider.url") };
				String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), args);
				throw new WFException(exceptionCode, message, e);
			} else {
				Object [] args = { props.getProperty("java.naming.provider.url") };
				String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_UNKNWON"), args);
				throw new WFException(WFExceptionCode.LOGIN_OTHER, message, e);
			}
		}catch (WFInternalException e) {
			// A cause of one of the three listed class names is reported as LOGIN_IFLOW_VERSION
			// with the user message; any other cause, or none, becomes LOGIN_SERVER_COMM.
			if ((e.getCause() != null)) {
				if (e.getCause().getClass().getName().equals("java.rmi.UnmarshalException") ||
					e.getCause().getClass().getName().equals("com.fujitsu.iflow.model.util.ModelInternalException") ||
					e.getCause().getClass().getName().equals("java.io.InvalidClassException")) {
					Object [] argsUser = { user, props.getProperty("java.naming.provider.url") };
					String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), argsUser);
					throw new WFException(WFExceptionCode.LOGIN_IFLOW_VERSION, message, e);
				}
			}
			Object [] args = { props.getProperty("java.naming.provider.url") };
			String message = MessageFormat.format(Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_COMM_LOST"), args);
			throw new WFException(WFExceptionCode.LOGIN_SERVER_COMM, message, e);
		}

		try {
			Properties sysProp = System.getProperties();
			// The document repository is rooted at the JVM's user.home directory; any failure here
			// is wrapped without a specific code.
			String docRoot = sysProp.getProperty("user.home");
			DMS dms = WFObjectFactory.getDMS(wfSession, user, password);
			docRepository = WFObjectFactory.getDocRepository(dms, docRoot);
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_GETTING_DOC_REPOS"), e);
		}

		connected = true;
	}

	/**
	 * Does nothing when no session exists. The activity list is closed before the session logs
	 * out. If logOut throws, connected stays true and the fields keep their values.
	 */
	public void logout() throws WFException {
		if (wfSession != null) {
			try {
				if (activityList != null) {
					activityList.close(this);
					activityList = null;
				}
				wfSession.logOut();
				connected = false;
				wfSession = null;
				directoryServices = null;
				docRepository = null;
			} catch (ModelException e) {
				throw new WFException(Resources.get("ERROR_WORKFLOW_SERVER_LOGOUT"), e);
			}

		}
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Opens list type 9 with this object as listener, copies all objects and closes the list
	 * before wrapping them; a null result gives an empty array, never null.
	 */
	public Plan[] getAllPlans() throws WFException {
		try {
			WFObjectList templateList = WFObjectFactory.getWFObjectList(wfSession);
			templateList.openListWithNotification(9, this);
			Object[] objects = templateList.getAllObjects();
			templateList.close(this);
			Plan[] plans = new Plan[0];
			if (objects != null) {
				plans = new Plan[objects.length];
				for (int i = 0; i < objects.length; i++) {
					plans[i] = new PlanImpl(
							(com.fujitsu.iflow.model.workflow.Plan) objects[i],
							wfSession, docRepository);
				}
			}
			return plans;
		} catch (ModelException e) {
			throw new WFException(Resources.get("ERROR_GETTING_PLANS"), e);
		}
	}

	/**
	 * Reads the filtered, sorted list in batches of 50 until getNextBatch returns null and keeps a
	 * plan only if it passes the owner-role test and has no active trigger. The list is closed in
	 * finally, also when a ModelException is wrapped.
	 */
	private Plan[] getStartablePlansList(String roleName) throws WFException {
		WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
		Collection planCollection = new ArrayList();
		try {
			list.addFilter (	1,"=","'1'");	// and the template is active
			list.addSortOrder (2, true );
			list.openBatchedList (8);
			Object[] plans;
			while ((plans = list.getNextBatch (50)) != null) {
				for (int i = 0; plans != null && i < plans.length; i++) {
					com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan) plans[i];
					// Owner-role test: with no roleName, or a plan without a process owner role,
					// the plan passes; otherwise roleName must equal one member name of that
					// role's group. E.g. owner role "R" with members {"a","b"} passes roleName "b"
					// and rejects "c".
					boolean foundTemplateWithProcessOwnerRole = true;
					if (roleName != null && roleName.length() > 0) {
						String templateProcessOwnerRoleName = plan.getProcOwnerRole ();
						if (templateProcessOwnerRoleName != null	&& templateProcessOwnerRoleName.length() > 0) {
							foundTemplateWithProcessOwnerRole = false;
							// Each plan with an owner role costs a directory lookup through a new
							// role manager.
							String[] userNames = getMembersForGroup (templateProcessOwnerRoleName);
							if (userNames != null) {
								for (int jj = 0; jj < userNames.length; jj++) {
									if (userNames[jj].equals (roleName)) {
										foundTemplateWithProcessOwnerRole = true;
										break;
									}
								}
							}

						}
					}

					// One active trigger excludes the plan; plans with no triggers at all are
					// kept.
					boolean activeTriggers = false;
					TriggerDef[] startProcTrigs = plan.getTriggers ();
					if (startProcTrigs != null && startProcTrigs.length > 0) {
						for (int j = 0; j < startProcTrigs.length; j++) {
							if (startProcTrigs[j].isActive ()) {
								activeTriggers = true;
								break;
							}
						}
					}

					if (!activeTriggers && foundTemplateWithProcessOwnerRole) {
						planCollection.add (new PlanImpl (plan,	wfSession, docRepository));
					}
				}
			}
		} catch (ModelException e) {
			throw new WFException (Resources.get ("ERROR_GETTING_PLANS"), e);
		} finally {
			list.closeList();
		}
		return (Plan[]) planCollection.toArray (new Plan[0]);
	}



	/**
	 * Same batching and owner-role test as getStartablePlansList, but triggers are not checked, so
	 * plans with active triggers are included too.
	 */
	public Plan[] getAllPlansList(String roleName) throws WFException {
		WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
		Collection planCollection = new ArrayList();
		try {
			list.addFilter (	1,"=","'1'");	// and the template is active
			list.addSortOrder (2, true );
			list.openBatchedList (8);
			Object[] plans;
			while ((plans = list.getNextBatch (50)) != null) {
				for (int i = 0; plans != null && i < plans.length; i++) {
					com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan) plans[i];
					boolean foundTemplateWithProcessOwnerRole = true;
					if (roleName != null && roleName.length() > 0) {
						String templateProcessOwnerRoleName = plan.getProcOwnerRole ();
						if (templateProcessOwnerRoleName != null	&& templateProcessOwnerRoleName.length() > 0) {
							foundTemplateWithProcessOwnerRole = false;
							String[] userNames = getMembersForGroup (templateProcessOwnerRoleName);
							if (userNames != null) {
								for (int jj = 0; jj < userNames.length; jj++) {
									if (userNames[jj].equals (roleName)) {
										foundTemplateWithProcessOwnerRole = true;
										break;
									}
								}
							}

						}
					}

					if (foundTemplateWithProcessOwnerRole) {
						planCollection.add (new PlanImpl (plan,	wfSession, docRepository));
					}
				}
			}
		} catch (ModelException e) {
			throw new WFException (Resources.get ("ERROR_GETTING_PLANS"), e);
		} finally {
			list.closeList();
		}
		return (Plan[]) planCollection.toArray (new Plan[0]);
	}

	/**
	 * A null roleName skips the owner-role test, so every plan matching the list filter that has
	 * no active trigger is returned.
	 */
	public Plan[] getStartablePlans() throws WFException {
		return getStartablePlansList(null);
	}

	public Plan[] getStartablePlans(String roleName) throws WFException {
		return getStartablePlansList(roleName);
	}

	/**
	 * Reads the whole reader line by line and rejoins lines with '\n', so CRLF input becomes LF
	 * and a final newline is always present. The text is then encoded as UTF-8 and converted into
	 * a new plan bound to this session, and the plan's process definition is created. Any failure,
	 * including I/O, becomes ERROR_IMPORTING_PLAN.
	 */
	public Plan importPlanFromXPDL(Reader reader) throws WFException {
		try {
			BufferedReader br = new BufferedReader(reader);
			StringBuffer b = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				b.append(line).append('\n');
			}
			byte[] bytes = b.toString().getBytes("UTF-8");
			InputStream is = new ByteArrayInputStream(bytes);
			com.fujitsu.iflow.model.workflow.Plan plan = WFObjectFactory
					.getPlan();
			plan.setWFSession(wfSession);
			plan.convertFromXPDL(is);
			plan.createProcessDef ();
			return new PlanImpl(plan, wfSession, docRepository);
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_IMPORTING_PLAN"), e);
		}
	}

	/**
	 * Each call builds a new role manager over the lazily fetched directory services.
	 */
	public String[] getGroups() throws WFException {
		TWFRoleManager roleManager = getRoleManager();
		try {
			return roleManager.getGroupsList();
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_GETTING_GROUPS"), e);
		}
	}

	/**
	 * Failures are wrapped with the group name formatted into the message.
	 */
	public String[] getMembersForGroup(String group) throws WFException {
		TWFRoleManager roleManager = getRoleManager();
		try {
			return roleManager.getMembersList(group);
		} catch (Exception e) {
			Object[] args = { group };
			String message = MessageFormat.format(Resources
					.get("ERROR_GETTING_USERS"), args);
			throw new WFException(message, e);
		}
	}

	/**
	 * Builds a map with EMAIL_NOTIFICATION as a Boolean defaulting to FALSE and, only when the
	 * email property has a value, EMAIL_ADDRESS set to its first value. The full property array is
	 * cached for setUserProfile.
	 */
	public Map getUserProfile() throws WFException {
		Map userProfile = new HashMap();
		try {
			getDirectoryServices();
			profileProperties = directoryServices.getUserAllPropList(user);
			//Set attributes
			userProfile.put("EMAIL_NOTIFICATION", Boolean.FALSE);
			for (int i=0; i<profileProperties.length; i++) {
				if (profileProperties[i].getName().equals(USER_ATTRIBUTES[0])){
					String []notification = profileProperties[i].getValues();
					for (int k=0; k<notification.length; k++) {
						// Each value is split on commas and trimmed, so "sms, email" turns
						// notification on while "emails" does not.
						Iterator st = Arrays.asList(notification[k].split(",")).iterator();
			        	while (st.hasNext()) {
			        		String token = (st.next()).toString().trim();
			        		if (token.equals("email")){
			        			userProfile.put("EMAIL_NOTIFICATION", Boolean.TRUE);
			        		}
			        	}
					}
				} else if (profileProperties[i].getName().equals(USER_ATTRIBUTES[1])) {
					if (profileProperties[i].getValues() != null && profileProperties[i].getValues().length > 0)
						userProfile.put("EMAIL_ADDRESS", profileProperties[i].getValues()[0]);
				}
			}
			return userProfile;
		} catch (Exception e) {
			Object[] args = { user };
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_USER_PROFILE"), args);
			throw new WFException(message, e);
		}
	}

	/**
	 * Only the EMAIL_NOTIFICATION and EMAIL_ADDRESS keys are read. A key left out is written as an
	 * empty string, so leaving out EMAIL_ADDRESS clears the stored address. Only the two matching
	 * cached properties change before the whole array is sent back.
	 */
	public void setUserProfile(Map profile) throws WFException {
		String emailAddressStr = "";
		String emailNotificationStr = "";
		boolean value;
		Iterator i = profile.keySet().iterator();
        while (i.hasNext()) {
        	String key = (String)i.next();
        	if (key.equals("EMAIL_NOTIFICATION")){
	        	value = ((Boolean)profile.get(key)).booleanValue();
	        	// TRUE stores the single token "email" and FALSE an empty string, replacing any
	        	// other tokens the property held.
	        	emailNotificationStr = value?"email":"";
        	} else if (key.equals("EMAIL_ADDRESS")){
        		emailAddressStr = (String)profile.get(key);
        	}
        }
        String[] emailAddress = {new String(emailAddressStr)};
		String[] notification = {new String(emailNotificationStr)};
		try {
			//Set attributes
			for (int i1=0; i1<profileProperties.length; i1++) {
				if (profileProperties[i1] != null) {
					if (profileProperties[i1].getName().equals(USER_ATTRIBUTES[0])){
						profileProperties[i1].setValues(notification);
					} else if (profileProperties[i1].getName().equals(USER_ATTRIBUTES[1])) {
						profileProperties[i1].setValues(emailAddress);
					}
				}
			}
			getDirectoryServices();
			directoryServices.updateUserPropList(user, profileProperties);
		} catch (Exception e) {
			Object[] args = { user };
			String message = MessageFormat.format(Resources
					.get("ERROR_UPDATING_USER_PROFILE"), args);
			throw new WFException(message, e);
		}
	}

	/**
	 * Any exception from the session is swallowed, so a failed lookup, a missing option and a
	 * missing session all end in the same WFException. The returned value is therefore never null.
	 */
	public String getServerOption(String name) throws WFException {
		String value = null;
		try {
			if (wfSession != null) {
				value = wfSession.getServerOption(name);
			}
		} catch (Exception e) {

		}
		if (value == null) {
			Object[] args = { name };
			String message = MessageFormat.format(Resources
					.get("ERROR_GETTING_SERVER_OPTION"), args);
			throw new WFException(message);
		}
		return value;
	}



	/**
	 * The DMS path is the DMS root, then dmsName, then '.' and the file's extension if it has one,
	 * joined with no separator added. E.g. root "D:\att\", name "doc1" and file "a.pdf" give
	 * "D:\att\doc1.pdf". The local file is checked in from its path.
	 */
	public Attachment newAttachment(String logicalName, String dmsName,
			File file, boolean overwrite) throws WFException {
		String dmsPath = getDMSRoot();
		dmsPath += dmsName;
		String extension = getExtension(file.getName());
		if (extension.length() != 0) {
			dmsPath += '.' + extension;
		}
		Attachment attachment = null;
		try {
			docRepository.checkInNew(dmsPath, file.toString(), overwrite);
			attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef(
					logicalName, dmsPath), docRepository);
		} catch (Exception e) {
			// This helper always throws, so a returned attachment is never null.
			throwCheckInNewException(e, logicalName);
		}
		return attachment;
	}

	/**
	 * Same path rule as the File variant, but the extension comes from fileName and the bytes are
	 * checked in directly.
	 */
	public Attachment newAttachment(String logicalName, String dmsName,
			String fileName, byte[] contents, boolean overwrite)
			throws WFException {
		String dmsPath = getDMSRoot();
		dmsPath += dmsName;
		String extension = getExtension(fileName);
		if (extension.length() != 0) {
			dmsPath += '.' + extension;
		}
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

	/**
	 * A ModelException with error code 14611 maps to CHECKIN_OVERWRITE with the duplicate message;
	 * every other exception maps to CHECKIN_OTHER.
	 */
	private void throwCheckInNewException(Exception e, String logicalName)
			throws WFException {
		Object[] args = { logicalName };
		WFExceptionCode code;
		String message;
		if (e instanceof ModelException
				&& ((ModelException) e).getErrorCode() == 14611) {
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
			docRepository.deleteDocument(attachment.getPath());
		} catch (Exception e) {
			throw new WFException(Resources
					.get("ERROR_DELETING_ATTACHMENT"), e);
		}
	}

	/**
	 * Takes the text after the last period, or "" when there is no period or the period is the
	 * last character: "a.tar.gz" gives "gz", while "readme" and "file." give "".
	 */
	private String getExtension(String fileName) {
		String extension = "";
		int periodPos = fileName.lastIndexOf('.');
		if (periodPos != -1 && periodPos != fileName.length() - 1) {
			extension = fileName.substring(periodPos + 1);
		}
		return extension;
	}

	/**
	 * Splits the DMSRoot option on commas after turning '/' into '\'. The first entry is the
	 * default, and any later entry containing "attachments" replaces it, the last such entry
	 * winning. E.g. "C:/docs, D:/attachments" yields "D:\attachments".
	 */
	private String getDMSRoot() throws WFException {
		try {
			String root = null;
			String roots = getServerOption("DMSRoot");
			roots = replaceWithBackSlash(roots);
			Iterator i = Arrays.asList(roots.split(",")).iterator();
			while (i.hasNext()) {
				String candidate = (String)i.next();
				if (root == null || candidate.indexOf("attachments") != -1) {
					root = candidate.trim();
				}
			}
			return root;
		} catch (Exception e) {
			throw new WFException (Resources.get("ERROR_GETTING_DMS_ROOT"), e);
		}
	}

	private String replaceWithBackSlash(String str) {
		return replace(str, "/", "\\");
	}

	/**
	 * Compares one character at a time, so original must be a single character; "a/b/c" becomes
	 * "a\b\c".
	 */
	private String replace(String str, String original, String replacement) {
		StringBuffer sb = new StringBuffer(str);
		for (int i = 0; i < sb.length(); i++) {
			if (sb.substring(i, i + 1).equals(original)) {
				sb.replace(i, i + 1, replacement);
			}
		}
		return sb.toString();
	}

	public void addActivityListener(ActivityListener listener) {
		listeners.add(listener);
	}

	public void removeActivityListener(ActivityListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Only fetches while connected and not yet cached; when not connected the field keeps its
	 * current value, possibly null.
	 */
	private void getDirectoryServices() throws WFException {
		if (connected && directoryServices == null) {
			try {
				directoryServices = WFObjectFactory.getDirectoryServices(wfSession, user, password);
			} catch (Exception e) {
				throw new WFException(Resources.get("ERROR_GETTING_DIRECTORY_SERVICES"), e);
			}
		}
	}

	private TWFRoleManager getRoleManager() throws WFException {
		getDirectoryServices();
		return new TWFRoleManager(directoryServices);
	}

	/**
	 * A new ActivityImpl is built for each listener. Any Throwable is printed and ends the loop,
	 * so listeners after a failing one are not told of this change.
	 */
	public void objectAdded(Object object) {
		try {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				ActivityListener listener = (ActivityListener) i.next();
				Activity activity = new ActivityImpl((WorkItem) object, docRepository, wfSession);
				listener.activityAdded(activity);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same per-listener pattern as objectAdded, for removals.
	 */
	public void objectRemoved(Object object) {
		try {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				ActivityListener listener = (ActivityListener) i.next();
				Activity activity = new ActivityImpl((WorkItem) object, docRepository, wfSession);
				listener.activityRemoved(activity);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same per-listener pattern as objectAdded, for modifications.
	 */
	public void objectModified(Object object) {
		try {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				ActivityListener listener = (ActivityListener) i.next();
				Activity activity = new ActivityImpl((WorkItem) object, docRepository, wfSession);
				listener.activityModified(activity);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Combines the engine version with the optional iFlowRevision option; without that option the
	 * revision is "0". E.g. version "1.2.7" with revision "4" gives version "1.2.4" and build "7";
	 * with "0" it gives version "1.2".
	 */
	public ProductVersion getBaseVersion() throws WFException {
		String iFlowVersion = getIFlowVersion();
		String revision = "0";
		try {
			revision = getServerOption("Client.calravio.iFlowRevision");
		} catch (WFException e) {
			// do nothing
		}
		return new ProductVersionImpl("Base", buildVersion(iFlowVersion, revision), getBuildFromIFlowVersion(iFlowVersion));
	}

	public ProductVersion[] getExtensionVersions() throws WFException {
		Collection extensionVersions = new ArrayList();
		String iFlowVersion = getIFlowVersion();
		try {
			String extensionRevisions = getServerOption("Client.calravio.extensionRevision");
	 		String[] extensionNameRevisions = extensionRevisions.split(";");
	 		for(int i = 0; i < extensionNameRevisions.length; i++){
				String extensionNameRevision = extensionNameRevisions[i];
				int atIndex = extensionNameRevision.indexOf('@');
				if (atIndex >= 1 && atIndex != extensionNameRevision.length() - 1) {
					String extensionName = extensionNameRevision.substring(0, atIndex);
					String revision = extensionNameRevision.substring(atIndex + 1);
					ProductVersion productVersion = new ProductVersionImpl(extensionName, buildVersion(iFlowVersion, revision), getBuildFromIFlowVersion(iFlowVersion));
					extensionVersions.add(productVersion);
				}
			}
		} catch (WFException e) {
			// do nothing
		}
		return (ProductVersion[]) extensionVersions.toArray(new ProductVersion[0]);
	}

	/**
	 * The characters at index 2 and 3 become the first two parts, and everything from index 4,
	 * stripped of leading zeros but keeping at least one digit, the third. E.g. "AB12003" gives
	 * "1.2.3" and "AB12000" gives "1.2.0". Strings shorter than four characters throw
	 * StringIndexOutOfBoundsException.
	 */
	private String getIFlowVersion() throws WFException {
		String raw = getServerOption("Client.calravio.iFlowVersion");
		String buildNumber = raw.substring(4);
		while (buildNumber.length() > 1 && buildNumber.charAt(0) == '0') {
			buildNumber = buildNumber.substring(1);
		}
		return raw.substring(2, 3) + '.' + raw.substring(3, 4) + '.' + buildNumber;
	}

	/**
	 * Drops the part after the last period and appends the revision unless it is "0":
	 * ("1.2.7","4") gives "1.2.4", and ("1.2.7","0") gives "1.2".
	 */
	private static String buildVersion(String iFlowVersion, String revision) {
		String version = iFlowVersion;
		int lastPeriod = iFlowVersion.lastIndexOf('.');
		if (lastPeriod != -1) {
			version = iFlowVersion.substring(0, lastPeriod);
		}
		if (!revision.equals("0")) {
			version += '.' + revision;
		}
		return version;
	}

	/**
	 * Returns the part after the last period, or "" when there is none.
	 */
	private String getBuildFromIFlowVersion(String iFlowVersion) {
		String build = "";
		int lastPeriod = iFlowVersion.lastIndexOf('.');
		if (lastPeriod != -1) {
			build = iFlowVersion.substring(lastPeriod + 1);
		}
		return build;
	}

	/**
	 * These fields record the requested sort, filters and paging; m_refreshBatch marks that
	 * activityList must be rebuilt from them before the next page is read.
	 */
	private String m_currentSortOrder = null;
	private boolean m_currentSortOrderAscending = true;
	/**
	 * List type passed to openBatchedListWithNotification; chosen by the work item state filter
	 * and reset to 7 by clearColumnFilters.
	 */
	private int m_currentFilterForBatch = 7;
	private boolean m_refreshBatch = true;

	/**
	 * -1 means no UDA filter is applied.
	 */
	private int m_udaTemplateID = -1;
	private String m_udaName;
	private String m_udaType;
	private String m_udaSqlOperator ;
	private String m_udaValue;

	/**
	 * Number of batches read from the current activityList; -1 until the first rebuild sets it to
	 * 0.
	 */
	private int m_currentPage = -1;

	/**
	 * A templateID of -1 or 0 disables the UDA filter and leaves the other stored values in place;
	 * either way the list is rebuilt on the next page call.
	 */
	public void setUDAFilter(int templateID, String udaName, String udaType,
			String sqlOperator, String value){

		if (templateID != -1 && templateID != 0){
			m_udaTemplateID = templateID;
			m_udaName = udaName;
			m_udaType = udaType;
			m_udaSqlOperator = sqlOperator;
			m_udaValue = value;
		}else{
			m_udaTemplateID = -1;
		}

		m_refreshBatch = true ;
	}

	/**
	 * Adds nothing unless a template is set and the name, operator and value are all non-empty. It
	 * first restricts property 0 to the template id, then adds a typed filter on the named
	 * attribute. "int" in any case becomes INTEGER, and other types are upper-cased and trimmed.
	 * An operator outside the listed set leaves only the template filter.
	 */
	private void setUDAFilterImpl() throws WFException {

		if (m_udaTemplateID == -1) {
			return;
		}

		int templateID = m_udaTemplateID;
		String udaName = m_udaName;
		String udaType = m_udaType;
		String sqlOperator = m_udaSqlOperator;
		String value = m_udaValue;

		String type = "";

		try {
			if (templateID == 0 || udaName == null || udaName.length() == 0
					|| sqlOperator == null || sqlOperator.length() == 0 || value == null
					|| value.length() == 0) {
				return;
			}

			String planID = new Integer(templateID).toString().trim();
			activityList.addFilter ( 0,"=", "'"+planID+"'" );

			if (udaType.equalsIgnoreCase("int")) {

				type = "INTEGER";
			} else {
				type = udaType;
			}

			if (sqlOperator.equals("=")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), "=", quote(value));
			} else if (sqlOperator.equals(">")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), ">", quote(value));
			} else if (sqlOperator.equals(">=")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), ">=", quote(value));
			} else if (sqlOperator.equals("IN")) {
				// For IN the value is rebuilt as a quoted list by quoteList; every other operator
				// takes the single quoted value.
				activityList.addFilter(udaName, type.toUpperCase().trim(), "IN", quoteList(value));
			} else if (sqlOperator.equals("<")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), "<", quote(value));
			} else if (sqlOperator.equals("<=")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), "<=", quote(value));
			} else if (sqlOperator.equals("!=")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), "!=", quote(value));
			} else if (sqlOperator.equals("LIKE")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), "LIKE", quote(value));
			} else if (sqlOperator.equals("NOT LIKE")) {
				activityList.addFilter(udaName, type.toUpperCase().trim(), "NOT LIKE", quote(value));
			}
		} catch (Exception e) {
			throw new WFException("UDA Filter could not be set", e);
		}
	}

	/**
	 * Doubles each single quote and wraps the result in quotes: O'Neil becomes 'O''Neil'.
	 */
	private static String quote(String value) {
		return "'" + value.replaceAll("'", "''") + "'";
	}

	/**
	 * Strips one outer pair of parentheses and splits on commas. Items already in single quotes
	 * are unwrapped and their doubled quotes undone, then every item is quoted again; e.g. "('a',
	 * b)" becomes "('a','b')".
	 */
	private static String quoteList(String value) {
		String list = value.trim();
		if (list.startsWith("("))
			list = list.substring(1);
		if (list.endsWith(")"))
			list = list.substring(0, list.length() - 1);
		String[] items = list.split(",");
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'"))
				item = item.substring(1, item.length() - 1).replaceAll("''", "'");
			if (i > 0)
				sb.append(',');
			sb.append(quote(item));
		}
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Loads the plan by id, keeps only the data item refs flagged as worklist UDAs and trims the
	 * array to that count; e.g. five refs with two UDAs give two variables. Any failure is
	 * wrapped.
	 */
	public Variable[] getUserDefinedAttributes(int a_TemplateID)
			throws WFException {
		Variable[] variables = null;
		try {
			Integer planIdInt = new Integer(a_TemplateID);
			long planId = planIdInt.longValue();
			com.fujitsu.iflow.model.workflow.Plan plan =
				WFObjectFactory.getPlan(planId, wfSession);
			DataItemRef[] dis = plan.getDataItemRefs();
			variables = new Variable[dis.length];
			int ctr = 0;
			for (int i = 0; i < dis.length; i++) {
				if (dis[i].isWorkListUDA()) {
					variables[ctr] = new VariableImpl(dis[i]);
					ctr++;
				}
			}
			Variable[] trimmed = new Variable[ctr];
			System.arraycopy(variables, 0, trimmed, 0, ctr);
			variables = trimmed;
		} catch (Exception wfe) {
			throw new WFException("Could not find the UDA's", wfe);
		}
		return variables;
	}

	/**
	 * Null or empty fields are ignored, and repeating the current field and direction does not
	 * mark a rebuild.
	 */
	public void setSortOrder(String sortField, boolean sortOrder) {
		if (sortField == null || sortField.length() == 0)
			return;

		if (sortField.equals(m_currentSortOrder) && sortOrder == m_currentSortOrderAscending)
			return;

		m_currentSortOrder = sortField;
		m_currentSortOrderAscending = sortOrder;
		m_refreshBatch = true ;
	}

	/**
	 * Goes through call, so the invocation is logged and an exception thrown by addSortOrder
	 * reaches the caller unwrapped.
	 */
	private void callAddSortOrder(int a_prop, boolean a_ascending)
		throws Throwable {
		call(
			activityList,
			"addSortOrder",
			new Class[] { Integer.TYPE, Boolean.TYPE },
			new Object[] { new Integer(a_prop), new Boolean(a_ascending) });
	}

	/**
	 * With no sort chosen it first applies the default, work item id ascending. Each known field
	 * maps to a fixed property number for addSortOrder; an unknown field throws and is wrapped as
	 * WFException. setPageImpl calls it on the new list before opening it.
	 */
	private void setSortOrderImpl() throws WFException {
		try {

			if (m_currentSortOrder == null) {
				setDefaultSortOrder();
			}

			if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_ID")) {
				callAddSortOrder(14,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_NAME")) {
				callAddSortOrder(19,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_STATE")) {
				callAddSortOrder(16,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PLAN_NAME")) {
				callAddSortOrder(2,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PROCESSINSTANCE_OWNER")) {
				callAddSortOrder(31,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PROCESSINSTANCE_NAME")) {
				callAddSortOrder(11,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PROCESSINSTANCE_PRIORITY")) {
				callAddSortOrder(8,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PROCESSINSTANCE_INITIATOR")) {
				callAddSortOrder(7,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_CREATEDTIME")) {
				callAddSortOrder(17,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PROCESSINSTANCE_CREATEDTIME")) {
				callAddSortOrder(9,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_DUEDATE")) {
				callAddSortOrder(34,
						m_currentSortOrderAscending);
			} else {
				throw new RuntimeException("Do not understand sortorder " + m_currentSortOrder);
			}
		} catch (Throwable e) {
			throw new WFException("The sort order could not be set", e);
		}
	}

	/**
	 * Goes through setSortOrder, so it marks a rebuild only when the order actually changes.
	 */
	public void setDefaultSortOrder() throws WFException {
		setSortOrder("LISTFIELD_WORKITEM_ID", true);
	}


	/**
	 * Column name to filter value, applied to each rebuilt list by setColumnFiltersImpl. Being a
	 * Hashtable, it rejects null names and values.
	 */
	private Hashtable m_currentFilters = new Hashtable();

	/**
	 * Setting a column to its current value does nothing. Every stored filter is applied later as
	 * a property filter, and a state filter also chooses the list type.
	 */
	public void addColumnFilter(String filterName, String filterValue)
		throws WFException {
		try {

			String currentValue = (String)m_currentFilters.get(filterName);
			if (currentValue != null && filterValue.equals(currentValue)) {
				return;
			}

			m_currentFilters.put(filterName, filterValue);

			// the work item state filter selects the list type of the batch
			int filter = 7;
			if (filterName.equalsIgnoreCase("LISTFIELD_WORKITEM_STATE")) {
				if (filterValue.equals("11")) {
					filter = 11;
				} else if (filterValue.equals("10")) {
					filter = 10;
				} else if (filterValue.equals("13")) {
					filter = 13;
				} else if (filterValue.equals("12")) {
					filter = 12;
				} else if (filterValue.equals("14")) {
					filter = 14;
				} else if (filterValue.equals("6")) {
					filter = 7;
				}
				m_currentFilterForBatch = filter;
			}
			m_refreshBatch = true;

		} catch (Exception e) {
			throw new WFException("Cannot set the filter on the field ", e);
		}
	}

	/**
	 * Also resets the list type to 7.
	 */
	public void clearColumnFilters() throws WFException {
		m_currentFilters.clear();
		m_currentFilterForBatch = 7;
		m_refreshBatch = true;
	}

	/**
	 * Leaves a list type chosen by an earlier state filter in place; only clearColumnFilters
	 * resets it.
	 */
	public void removeColumnFilter(String filterName) throws WFException {
		m_currentFilters.remove(filterName);
		m_refreshBatch = true;
	}

	/**
	 * Same logging and unwrapping through call as callAddSortOrder.
	 */
	private void callAddFilter(int a_prop, String a_operator, String a_value)
		throws Throwable {
		call(
			activityList,
			"addFilter",
			new Class[] {
				Integer.TYPE, String.class, String.class},
			new Object[] { new Integer(a_prop), a_operator, a_value });
	}

	/**
	 * Hashtable key order is unspecified, so the filters are added in no fixed order.
	 */
	public void setColumnFiltersImpl() throws WFException {
		if (m_currentFilters == null)
			return;
		Enumeration e = m_currentFilters.keys();
		while (e.hasMoreElements()) {
			String filter = (String) e.nextElement();
			String value = (String)m_currentFilters.get(filter);
			setColumnFilterImpl(filter, value);
		}
	}

	/**
	 * Priority values become '16' for PRIORITY_HIGH, '8' for PRIORITY_MEDIUM and '0' otherwise,
	 * all on property 8. The other known columns get an exact match on their property with the
	 * quoted value. The state column only adds a filter for "21" (property 16 IN 3, 15, 8) or "22"
	 * (property 16 equal to 15); other state values only affect the list type.
	 */
	private void setColumnFilterImpl(String a_columnName, String a_value)
		throws WFException {
		try {

			if (a_columnName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_PRIORITY")) {

				// 16 = Hoog
				// 8 = Midden

				if (a_value.equalsIgnoreCase("PRIORITY_HIGH")) {
					callAddFilter(8, "=", "'16'");
				} else if (a_value.equalsIgnoreCase("PRIORITY_MEDIUM")) {
					callAddFilter(8, "=", "'8'");
				} else {
					callAddFilter(8, "=", "'0'");
				}
			}

			if (a_columnName.equalsIgnoreCase("LISTFIELD_WORKITEM_ID")) {
				callAddFilter(14, "=", quote(a_value));
			} else if (a_columnName.equalsIgnoreCase("LISTFIELD_WORKITEM_NAME")) {
				callAddFilter(19, "=", quote(a_value));
			} else if (a_columnName.equalsIgnoreCase("LISTFIELD_PLAN_NAME")) {
				callAddFilter(2, "=", quote(a_value));
			} else if (a_columnName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_OWNER")) {
				callAddFilter(31, "=", quote(a_value));
			} else if (a_columnName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_NAME")) {
				callAddFilter(11, "=", quote(a_value));
			} else if (a_columnName.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_INITIATOR")) {
				callAddFilter(7, "=", quote(a_value));
			} else if (a_columnName.equalsIgnoreCase("LISTFIELD_WORKITEM_STATE")) {
				if (a_value.equals("21")) {
					callAddFilter(16, "IN", "(3,15,8)");
				} else if (a_value.equals("22")) {
					callAddFilter(16, "=", "'15'");
				}
			}
		} catch (Throwable e) {
			throw new WFException("Cannot set the filter on the field ", e);
		}
	}

	/**
	 * Invokes a public method by name through reflection and prints the call, its arguments and
	 * its duration to standard output. An exception thrown inside the method is unwrapped and
	 * rethrown as is, while a missing or inaccessible method is printed and yields null.
	 */
	private Object call(Object a_object, String a_method, Class[] a_types, Object[] a_args) throws Throwable {
		System.out.print("   Calling " + a_method);
		System.out.print(" with arguments ");
		for (int i = 0; i < a_args.length; i++) {
			System.out.print(a_args[i]);
			if (i != a_args.length-1){
				System.out.print(", ");
			}
		}
		long t1 = new Date().getTime();
		System.out.println(" ... ("+t1+")");
		try {
			Method m = a_object.getClass().getMethod(a_method, a_types);
			Object o = m.invoke(a_object, a_args);
			long t2 = new Date().getTime();
			System.out.println("   Done in " + (t2-t1) + " ms.\n");
			return o;
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e2) {
			long t2 = new Date().getTime();
			System.out.println("   Done in " + (t2-t1) + " ms. (" + t2 + ")\n");
			Throwable t = e2.getTargetException();
			throw t;
		} catch (NoSuchMethodException e3) {
			e3.printStackTrace();
		}
		return null;
	}


	/**
	 * The batched list only reads forward, so asking for a page at or before the current one
	 * forces a rebuild. A rebuild closes the old list, creates a new one, applies column filters,
	 * sort order and UDA filter in that order, opens it with the chosen list type and resets the
	 * page count to 0. It then reads batches until the count reaches pageNo and keeps only the
	 * last one; e.g. page 3 of size 10 after a rebuild reads three batches and returns the third.
	 */
	private Activity[] setPageImpl(int pageNo, int pageSize) throws WFException
	{
		if (	pageNo <= m_currentPage
		&& 		!m_refreshBatch
		) {
			m_refreshBatch = true;
		}

		if (m_refreshBatch) {
			try {

				if (activityList != null) {
					call(activityList,"closeListWithNotification",new Class[] {com.fujitsu.iflow.model.event.WFObjectListListener.class},new Object[] {this});
				}

				activityList = WFObjectFactory.getWFObjectList(wfSession);

				if (activityList == null) {
					throw new RuntimeException("WFObjectFactory did return a null-list");
				}

				setColumnFiltersImpl();
				setSortOrderImpl();
				setUDAFilterImpl();

				call(
					activityList,
					"openBatchedListWithNotification",
					new Class[] { Integer.TYPE, WFObjectListListener.class },
					new Object[] { new Integer(m_currentFilterForBatch), this });



				m_currentPage = 0;
				m_refreshBatch = false;

			} catch (Throwable e) {
				throw new WFException("Cannot open batched list", e);
			}
		}

		Collection activityCollection = new ArrayList();

		Object[] objects = null;
		try {
			// With pageNo not above the current count, including pageNo 0 after a rebuild, nothing
			// is read and an empty array is returned.
			if (pageNo > m_currentPage) {
				while (m_currentPage < pageNo) {
					m_currentPage ++;
					objects =
						(Object[]) call(
							activityList,
							"getNextBatch",
							new Class[] { Integer.TYPE },
							new Object[] { new Integer(pageSize) });
				}
			}

			if (objects != null) {
				for (int objectIndex = 0; objectIndex < objects.length; objectIndex++){

					WorkItem workItem = (WorkItem)objects[objectIndex];
					ActivityImpl act = new ActivityImpl(workItem,docRepository, wfSession);
					activityCollection.add(act);
				}
			}

		} catch (Throwable e) {
			throw new WFException("Error getting the workitems on the set page",e);
		}


		return (Activity[]) activityCollection.toArray (new Activity[0]);
	}

	/**
	 * Requesting the page just read again forces a fresh list. An empty result from a list that
	 * was not just rebuilt triggers one recursive call with a rebuild; that nested call has
	 * refresh set, so an empty page is then accepted. A WFException marks a rebuild and retries,
	 * with at most four attempts before the last exception is rethrown.
	 */
	public Activity[] setPage(int pageNo, int pageSize) throws WFException {

		if (
			!m_refreshBatch
		&& 	pageNo == m_currentPage) {
			m_refreshBatch = true;
		}

		boolean refresh = m_refreshBatch;
		Activity[] result = null;
		int count = 0;
		boolean retry = true;
		while (retry) {
			count ++;
			retry = false;
			try {
				result = setPageImpl (pageNo, pageSize);
				if (result == null || (result.length == 0 && !refresh)) {
					System.out.println("The batch call returned zero objects. Let's retry with a new list object.");
					m_refreshBatch = true;
					result = setPage (pageNo, pageSize);
				}
			} catch (WFException e) {
				System.out.println("setPage-call failed retrying "+count);
				m_refreshBatch = true;
				retry = (count <= 3);
				if (!retry) {
					throw e;
				}
			}
		}

		return result ;
	}

	/**
	 * Table from the last setWorkItems call, one row per activity and 11 columns; null before the
	 * first call or after an empty one.
	 */
	private Object[][] values = null;


	/**
	 * Reading before setWorkItems has filled the table, or outside its rows and columns, throws an
	 * unchecked exception.
	 */
	public Object getValueAt (int row, int column)
	{
		return values[row][column];
	}

	/**
	 * Column layout: 0 state, 1 attachment count, 2 activity name, 3 process name, 4 activity
	 * creation time, 5 process creation time, 6 the Activity itself, 7 activity id, 8 plan name, 9
	 * process initiator, 10 process priority. Null or empty input sets the table to null, and any
	 * failure while reading an activity is wrapped.
	 */
	public void setWorkItems (Activity[] activities) throws WFException
	{
		try {
			if (activities != null && activities.length != 0) {
				values = new Object[activities.length][11];

				for (int i = 0; i < activities.length;  i++) {

					Activity activity = activities[i];
					com.calravio.workflow.engineintf.Process process = activity.getProcess ();
					String activityName = activity.getName ();
					String processName = process.getName ();
					long activityID = activity.getId ();
					long startTime = activity.getCreationTime ();
					long processStartTime = process.getCreationTime ();

					ActivityState state = activity.getState ();
					long hasAttachments = activity.getAttachments ().length;
					String planName = activity.getPlan ().getName ();

					String initiatorName = process.getInitiator();

					ProcessPriorityType processPriority = process.getPriority();

					values[i][0] = state;
					values[i][1] = new Long (hasAttachments);
					values[i][2] = activityName;
					values[i][3] = processName;
					values[i][4] = new Long (startTime);
					values[i][5] = new Long (processStartTime);
					values[i][6] = activity;
					values[i][7] = new Long (activityID);
					values[i][8] = planName;
					values[i][9] = initiatorName;
					values[i][10] = processPriority;
				}
			}else{
				values = null;
			}
		} catch (Throwable e) {
			throw new WFException("Error getting the workitems on the set page", e);
		}
	}

	/**
	 * Prints the count and then one name:state line per activity to standard output.
	 */
	private static void print(Activity[] acts) throws WFException{
		System.out.println ("**********************************************");
		System.out.println ("Aantal: " + acts.length);

		for (int i = 0; i < acts.length; i ++){
			System.out.println (acts[i].getName() + ":" +  acts[i].getState());
		}
	}

	/**
	 * Manual run: logs in, filters on state "21", sorts by name, reads pages 1 and 2, then page 1
	 * again, which forces a list rebuild because it is not ahead of the current page, and finally
	 * logs out.
	 */
	private static void test(int count) {
		WFConnectionImpl conimpl = new WFConnectionImpl();
		try {
			conimpl.login("wf-server.example", "demo.user", "PASSWORD_PLACEHOLDER");

			Activity[] acts = null;

			conimpl.addColumnFilter("LISTFIELD_WORKITEM_STATE", "21");

			conimpl.setSortOrder("LISTFIELD_WORKITEM_NAME", true);
			acts = conimpl.setPage(1,10);
			conimpl.setWorkItems (acts);

			acts = conimpl.setPage(2,10);
			conimpl.setWorkItems (acts);

			acts = conimpl.setPage(1,10);
			conimpl.setWorkItems (acts);

			conimpl.logout();
		} catch (WFException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) {
		test(1);
	}
}
