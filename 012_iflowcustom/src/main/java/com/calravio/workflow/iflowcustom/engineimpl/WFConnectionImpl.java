/*
 * Adapts a workflow engine session to the WFConnection interface: login builds connection
 * properties from client configuration, logs in to the first server the session lists, then
 * obtains a document repository and only then marks the object connected. Plan queries, role and
 * user-profile lookups, attachment check-in and version reporting all reuse the session,
 * repository and lazily created directory services held in fields. The worklist is paged through a
 * single batched list: setColumnFilter, setSortOrder and setUDAFilter record state and mark the
 * batch stale, and setPage reopens the list with that state before reading batches. The object
 * registers itself as listener on the lists it opens with notification and forwards added, removed
 * and modified work items to each registered ActivityListener as a new activity wrapper.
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Holds one session at a time; all paging, filter and profile state below is per instance and is
 * kept across calls, so one instance serves one user's worklist.
 */
class WFConnectionImpl implements WFConnection,
		WFObjectListListener {

	/**
	 * Profile property names read and written by getUserProfile and setUserProfile: index 0 holds
	 * the notification types, index 1 the email address.
	 */
	private static final String[] USER_ATTRIBUTES = {
			"iflownotification", "email" //$NON-NLS-1$//$NON-NLS-2$
	};

	/**
	 * Set by login and cleared by logout; most other methods use it without a null check, so they
	 * expect a prior successful login.
	 */
	private WFSession wfSession;

	/**
	 * Created after login from the session's DMS with the user's home directory as document root,
	 * and passed to every plan, attachment and activity wrapper built here.
	 */
	private DocRepository docRepository;

	/**
	 * The batched worklist currently open; setPage closes and replaces it whenever the batch must
	 * be reopened, and logout closes it.
	 */
	private WFObjectList activityList;

	/**
	 * Created on first use by getDirectoryServices, and only while connected.
	 */
	private DirectoryServices directoryServices;

	/**
	 * Set true only as the last step of login, so it stays false if any login step throws.
	 */
	private boolean connected;

	/**
	 * Kept so directory services and the DMS can be opened with the same credentials after login.
	 */
	private String user;

	private String password;

	/**
	 * Cached by getUserProfile and written back by setUserProfile, so setUserProfile needs a prior
	 * getUserProfile call on this instance.
	 */
	private ProfileProp[] profileProperties;

	private Collection listeners = new ArrayList();

	/**
	 * Overwritten with "1099" by the version-checking login when the probe class cannot be loaded,
	 * and then kept for later logins on this instance.
	 */
	private String rmiPortNum = "0"; // "0" means: use the configured RMI port

	//local variables
	private String m_currentFilter;
	/**
	 * Column filter value paired with m_currentFilter; both are compared by setColumnFilter to
	 * skip unchanged filters.
	 */
	private String m_currentFilterValue;
	/**
	 * Name of the LISTFIELD_ column to sort by; setSortOrderImpl dereferences it, so a sort order
	 * must be set before setPage.
	 */
	private String m_currentSortOrder;
	/**
	 * Rows built by setWorkItems, eleven columns each; null until a non-empty array has been
	 * given.
	 */
	private Object[][] values = null;
	private boolean m_currentSortOrderAscending = true;
	/**
	 * Numeric filter passed to openBatchedListWithNotification; setColumnFilter sets it, with 7 as
	 * its default.
	 */
	private int m_currentFilterForBatch = -1;
	/**
	 * Starts true so the first setPage always opens a batch.
	 */
	private boolean m_refreshBatch = true; // only refresh when filter or sortorder changed

	//UDA Filter data
	private int m_udaTemplateID = -1;
	/**
	 * UDA filter state read by setUDAFilterImpl, which does nothing while m_udaTemplateID is still
	 * -1; m_currentPage below starts at -1 so that no page counts as read yet.
	 */
	private String m_udaName;
	private String m_udaType;
	private String m_udaSqlOperator;
	private String m_udaValue;

	/**
	 * Current page
	 */
	private int m_currentPage = -1;

	public WFConnectionImpl() {
	}

	/**
	 * When version_check is false this is a plain login; otherwise it first probes whether a class
	 * can be loaded and, on any failure, pins the RMI port to 1099 before the same login.
	 */
	public void login(String server, String userName, String password,
			boolean version_check) throws WFException {
		if (version_check == false) {
			login(server, userName, password);
			return;
		}
		try {// fall back to the default RMI port when TestAITS is not available
			Class testAITSClass = this.getClass().getClassLoader().loadClass(
					"com.fujitsu.iflow.apps.aits.TestAITS");
			// Only the load attempt matters; the loaded class itself is discarded.
			testAITSClass = null;
		} catch (Throwable e) {
			rmiPortNum = "1099";
		}
		login(server, userName, password);
	}

	public void login(String server, String user, String password)
			throws WFException {

		// A second login on the same instance is refused; logout must come first.
		if (connected) {
			throw new WFException("Already connected."); //$NON-NLS-1$
		}

		// Credentials are stored before the session opens, since directory services and the DMS
		// reuse them afterwards.
		this.user = user;
		this.password = password;
		Properties props = new Properties();
		props.put("TWFTransportType", InforWFClientConfig.get("TWFTransportType"));
		props.put("NotificationType", InforWFClientConfig.get("NotificationType"));

		// The provider URL is config prefix + server + separator + port; with rmiPortNum "0" the
		// port comes from the RMIPort setting, otherwise rmiPortNum is used as is.
		if (rmiPortNum.equals("0")) {
			props.put("java.naming.provider.url", //$NON-NLS-1$
					InforWFClientConfig.get("java.naming.provider.url") + server
							+ InforWFClientConfig.get("sepearator")
							+ InforWFClientConfig.get("RMIPort"));
		} else {
			props.put("java.naming.provider.url", //$NON-NLS-1$
					InforWFClientConfig.get("java.naming.provider.url") + server
							+ InforWFClientConfig.get("sepearator") + rmiPortNum);
		}
		props.put("NtfxDispatcherThread", InforWFClientConfig.get(
				"NtfxDispatcherThread"));

		try {
			wfSession = WFObjectFactory.getWFSession();
		} catch (ModelInternalException e) {
			throw new WFException(WFExceptionCode.LOGIN_GETTING_SESSION,
					Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_GETTING_SESSION"), e); //$NON-NLS-1$
		}

		try {
			wfSession.initForApplication(null, props);
		} catch (WFInternalException e) {
			throw new WFException(WFExceptionCode.LOGIN_INITIALIZING_SESSION,
					Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_INITIALIZING_SESSION"), //$NON-NLS-1$
					e);
		}

		try {
			// The server argument has already been used for the provider URL; here it is replaced
			// by the first name in the session's server list, which is what logIn receives.
			server = wfSession.getServerList()[0];
			wfSession.logIn(server, user, password);
		} catch (ModelInternalException e) {
			throw new WFException(
					WFExceptionCode.LOGIN_SETTING_NAMING_CONTEXT,
					Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_SETTING_NAMING_CONTEXT"), //$NON-NLS-1$
					e);
		} catch (WFServerException e) {
			// Failures are classified by the class name of the wrapped cause, each mapped to its
			// own WFExceptionCode and message.
			String causeClassName = e.getCause().getClass().getName();

			// The Class object is resolved once through classForName and cached in the static
			// field, then its name is compared with the cause's class name.
			if (causeClassName.equals((wfInternalExceptionClass == null ? (wfInternalExceptionClass = WFConnectionImpl
					.classForName("com.fujitsu.iflow.model.util.WFInternalException"))
					: wfInternalExceptionClass).getName())) {
				//Exception thrown when wrong URL (invalid iFlow Server Name) is given
				Object[] args = {
					props.getProperty("java.naming.provider.url") //$NON-NLS-1$
				};
				throw new WFException(WFExceptionCode.LOGIN_SERVER_NAME,
						MessageFormat.format(
								Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_SERVER") //$NON-NLS-1$
						, args), e);

			} else if (causeClassName
					.equals((serverOperationFailedClass == null ? (serverOperationFailedClass = WFConnectionImpl
							.classForName("com.fujitsu.iflow.common.exceptions.ServerOperationFailed"))
							: serverOperationFailedClass).getName())) {
				//Exception thrown when wrong password/non-existing user is given
				ServerOperationFailed me = (ServerOperationFailed) e.getCause();
				// Error code 10153 is reported as LOGIN_IFLOW_VERSION, any other code as
				// LOGIN_CREDENTIALS; both use the user-and-URL message.
				int errorCode = me.getErrorCode();
				WFExceptionCode exceptionCode;
				if (errorCode == 10153)
				{
					exceptionCode = WFExceptionCode.LOGIN_IFLOW_VERSION;
				} else {
					exceptionCode = WFExceptionCode.LOGIN_CREDENTIALS;
				}
				Object[] args = {
						user, props.getProperty("java.naming.provider.url") //$NON-NLS-1$ 
				};
				throw new WFException(exceptionCode, MessageFormat.format(
						Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), args), //$NON-NLS-1$
						e);
			} else {
				//Other exception thrown
				Object[] args = {
					props.getProperty("java.naming.provider.url") //$NON-NLS-1$
				};
				throw new WFException(WFExceptionCode.LOGIN_OTHER,
						MessageFormat.format(
								Resources.get("ERROR_WORKFLOW_SERVER_LOGIN_UNKNWON") //$NON-NLS-1$
						, args), e);
			}
		} catch (WFInternalException e) {
			// A cause of UnmarshalException, ModelInternalException or InvalidClassException is
			// reported as a version mismatch; anything else, including no cause, as lost
			// communication.
			if (e.getCause() != null
					&& (e.getCause().getClass().getName().equals(
							"java.rmi.UnmarshalException") //$NON-NLS-1$
					|| e.getCause().getClass().getName().equals(
							"com.fujitsu.iflow.model.util.ModelInternalException") //$NON-NLS-1$
					|| e.getCause().getClass().getName().equals(
							"java.io.InvalidClassException"))) {

				throw new WFException(WFExceptionCode.LOGIN_IFLOW_VERSION,
						MessageFormat.format(Resources //$NON-NLS-1$
								.get("ERROR_WORKFLOW_SERVER_LOGIN_USER"), //$NON-NLS-1$
								new Object[] {
										user,
										props.getProperty("java.naming.provider.url") //$NON-NLS-1$
								}), e);
			} else {
				Object[] args = {
					props.getProperty("java.naming.provider.url") //$NON-NLS-1$
				};
				throw new WFException(WFExceptionCode.LOGIN_SERVER_COMM,
						MessageFormat.format(
								Resources
										.get("ERROR_WORKFLOW_SERVER_LOGIN_COMM_LOST"), //$NON-NLS-1$
								args), e);
			}

		}
		// Login is successful, now get other necessary objects.
		try {

			// The repository is rooted in the JVM's user.home directory and opened with the same
			// user and password as the session.
			Properties sysProp = System.getProperties();
			String docRoot = sysProp.getProperty("user.home");
			DMS dms = WFObjectFactory.getDMS(wfSession, user, password);
			docRepository = WFObjectFactory.getDocRepository(dms, docRoot);

		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_GETTING_DOC_REPOS"), e); //$NON-NLS-1$
		}
		// Reached only when session, login and repository all succeeded.
		connected = true;
	}

	/**
	 * Does nothing without a session; the open worklist is closed before the session logs out.
	 */
	public void logout() throws WFException {
		if (wfSession != null) {
			try {
				if (activityList != null) {
					activityList.close(this);
					activityList = null;
				}
				wfSession.logOut();
				// These fields are cleared only after logOut returns; if it throws, the session
				// and repository references stay in place.
				connected = false;
				wfSession = null;
				directoryServices = null;
				docRepository = null;
			} catch (ModelException e) {
				throw new WFException(
						Resources.get("ERROR_WORKFLOW_SERVER_LOGOUT"), e); //$NON-NLS-1$
			}
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Gets all the plans in the plan collection.
	 * @return Plan[]
	 * @throws WFException
	 */
	public Plan[] getAllPlans() throws WFException {
		// Opens a notifying list of type 9, reads every object at once, then closes it again, so
		// this object is registered as listener only for the duration of the read.
		try {
			WFObjectList templateList = WFObjectFactory.getWFObjectList(wfSession);
			templateList.openListWithNotification(9,
					this);
			Object[] objects = templateList.getAllObjects();
			templateList.close(this);
			// An empty array is returned when the list yields null.
			Plan[] plans = new Plan[0];
			if (objects != null) {
				plans = new Plan[objects.length];
				for (int i = 0; i < objects.length; i++) {
					plans[i] = new PlanImpl(
							(com.fujitsu.iflow.model.workflow.Plan) objects[i], wfSession,
							docRepository);
				}
			}
			return plans;
		} catch (ModelException e) {
			throw new WFException(Resources.get("ERROR_GETTING_PLANS"), e); //$NON-NLS-1$
		}
	}

	/**
	 * Gets the list of plans that the user is allowed to start. A user is allowed to start a plan if
	 * he/she is the process owner of the plan and the plan has no active triggers.
	 *
	 * @param userName - user name of the logged in user - pass null or empty string to get all possible
	 * First/Active plan templates.
	 * @return Plan[]
	 * @throws WFException
	 */
	private Plan[] getStartablePlansList(String userName) throws WFException {
		// Filters list field 1 on '1', sorts by field 2 ascending and reads a batched list of type
		// 8 in batches of 50 until getNextBatch returns null.
		WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
		Collection planCollection = new ArrayList();
		try {
			list.addFilter(1, "=", "'1'"); //$NON-NLS-1$ //$NON-NLS-2$
			// Sort the plans by name.
			list.addSortOrder(2, true);
			// Use batched list to read plans.
			list.openBatchedList(8);
			Object[] plansTemp = null;
			while ((plansTemp = list.getNextBatch(50)) != null) {
				for (int i = 0; plansTemp != null && i < plansTemp.length; i++) {
					com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan) plansTemp[i];
					// A plan passes the role check by default; it is checked only when a user name
					// is given and the plan names a process owner role.
					boolean foundTemplateWithProcessOwnerRole = true;
					if (userName != null && userName.length() > 0) {
						String templateProcessOwnerRoleName = plan.getProcOwnerRole();
						if (templateProcessOwnerRoleName != null && templateProcessOwnerRoleName.length() > 0) {
							//figure out if current user has the corresponding role
							foundTemplateWithProcessOwnerRole = false;
							// The role name is used as a group name; the user passes only on an
							// exact, case-sensitive match with one of its members, and a null
							// member list fails the check.
							String[] userNames = getMembersForGroup(templateProcessOwnerRoleName);
							if (userNames != null) {
								for (int jj = 0; jj < userNames.length; jj++) {
									if (userNames[jj].equals(userName)) {
										foundTemplateWithProcessOwnerRole = true;
										break;
									}
								}
							}
						}
					}

					// Any single active trigger excludes the plan, whatever the role check gave.
					boolean activeTriggers = false;
					TriggerDef[] startProcTrigs = plan.getTriggers();
					if (startProcTrigs != null && startProcTrigs.length > 0) {
						// Check if there are active triggers
						for (int j = 0; j < startProcTrigs.length; j++) {
							if (startProcTrigs[j].isActive() == true) {
								activeTriggers = true;
								break; // exit from loop
							}
						}
					}
					// Example: a plan whose owner role lists the user but which has one active
					// trigger is left out; the same plan without active triggers is returned.
					if (activeTriggers == false && foundTemplateWithProcessOwnerRole == true) {
						planCollection.add(new PlanImpl(plan, wfSession,
								docRepository));
					}
				}
			}
		} catch (ModelException e) {
			throw new WFException(Resources.get("ERROR_GETTING_PLANS"), e); //$NON-NLS-1$
		}
		return (Plan[]) planCollection.toArray(new Plan[0]);

	} //END of getStartablePlansList

	/**
	 * Gets all the plans in the plan collection, including the plans that have triggers.
	 * @param userName
	 * @return Plan[]
	 * @throws WFException
	 */
	public Plan[] getAllPlansList(String userName) throws WFException {
		// Same query and role check as getStartablePlansList, but plans are kept whatever their
		// triggers.
		WFObjectList list = WFObjectFactory.getWFObjectList(wfSession);
		Collection planCollection = new ArrayList();
		try {
			list.addFilter(1, "=", "'1'"); //$NON-NLS-1$ //$NON-NLS-2$
			list.addSortOrder(2, true);
			// Use batched list to read plans.
			list.openBatchedList(8);
			Object[] plansTemp = null;
			while ((plansTemp = list.getNextBatch(50)) != null) {
				for (int i = 0; plansTemp != null && i < plansTemp.length; i++) {
					com.fujitsu.iflow.model.workflow.Plan plan = (com.fujitsu.iflow.model.workflow.Plan) plansTemp[i];
					boolean foundTemplateWithProcessOwnerRole = true;
					if (userName != null && userName.length() > 0) {
						String templateProcessOwnerRoleName = plan.getProcOwnerRole();
						if (templateProcessOwnerRoleName != null && templateProcessOwnerRoleName.length() > 0) {
							//figure out if current user has the corresponding role
							foundTemplateWithProcessOwnerRole = false;
							String[] userNames = getMembersForGroup(templateProcessOwnerRoleName);
							if (userNames != null) {
								for (int jj = 0; jj < userNames.length; jj++) {
									if (userNames[jj].equals(userName)) {
										foundTemplateWithProcessOwnerRole = true;
										break;
									}
								}
							}
						}
					}
					if (foundTemplateWithProcessOwnerRole == true) {
						planCollection.add(new PlanImpl(plan, wfSession,
								docRepository));
					}
				}
			}
		} catch (ModelException e) {
			throw new WFException(Resources.get("ERROR_GETTING_PLANS"), e); //$NON-NLS-1$
		}
		return (Plan[]) planCollection.toArray(new Plan[0]);

	} //END of getAllPlansList

	public Plan[] getStartablePlans() throws WFException {
		// A null user name skips the role check, so every plan passing the filter and having no
		// active trigger is returned.
		return getStartablePlansList(null);
	}

	public Plan[] getStartablePlans(String userName) throws WFException {
		return getStartablePlansList(userName);
	}

	/**
	 * Reads the whole reader line by line, so every line ending becomes "\n" and a final "\n" is
	 * always appended, then hands the text as UTF-8 bytes to the plan.
	 */
	public Plan importPlanFromXPDL(Reader reader) throws WFException {
		try {
			BufferedReader br = new BufferedReader(reader);
			StringBuffer b = new StringBuffer();
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				b.append(line).append('\n');
			}
			byte[] bytes = b.toString().getBytes("UTF-8");
			InputStream is = new ByteArrayInputStream(bytes);
			com.fujitsu.iflow.model.workflow.Plan plan = WFObjectFactory.getPlan();
			// The plan needs the session before conversion; createProcessDef then stores the
			// converted definition through that session.
			plan.setWFSession(wfSession);
			plan.convertFromXPDL(is);
			plan.createProcessDef();
			return new PlanImpl(plan, wfSession, docRepository);
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_IMPORTING_PLAN"), e); //$NON-NLS-1$
		}
	}

	public String[] getGroups() throws WFException {
		// Each call builds a new role manager on the shared directory services.
		TWFRoleManager roleManager = getRoleManager();
		try {
			return roleManager.getGroupsList();
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_GETTING_GROUPS"), e); //$NON-NLS-1$
		}
	}

	public String[] getMembersForGroup(String group) throws WFException {
		// Any failure, including an unknown group, becomes a WFException whose message names the
		// group.
		TWFRoleManager roleManager = getRoleManager();
		try {
			return roleManager.getMembersList(group);
		} catch (Exception e) {
			throw new WFException(MessageFormat.format(Resources //$NON-NLS-1$
					.get("ERROR_GETTING_USERS"), new Object[] { group }), e); //$NON-NLS-1$
		}
	}

	/**
	 * Returns EMAIL_NOTIFICATION as a Boolean, always present, and EMAIL_ADDRESS as a String only
	 * when the email property has a value.
	 */
	public Map getUserProfile() throws WFException {

		Map userProfile = new HashMap();

		try {
			getDirectoryServices();
			// The full property list is kept in profileProperties so setUserProfile can write it
			// back.
			profileProperties = directoryServices.getUserAllPropList(user);
			userProfile.put("EMAIL_NOTIFICATION", Boolean.FALSE);

			// Example: a notification value "fax, email" splits into "fax" and "email" after
			// trimming, so EMAIL_NOTIFICATION becomes TRUE; a value "emails" would not match.
			for (int i = 0; i < profileProperties.length; i++) {

				if (profileProperties[i].getName().equals(USER_ATTRIBUTES[0])) {
					String notification[] = profileProperties[i].getValues();

					for (int k = 0; k < notification.length; k++) {
						// Each value holds a comma separated list of notification types.

						Iterator st = Arrays.asList(notification[k].split(",")).iterator(); //$NON-NLS-1$

						while (st.hasNext()) {
							String token = ((String) st.next()).trim();

							if (token.equals("email")) { //$NON-NLS-1$
								userProfile.put("EMAIL_NOTIFICATION", Boolean.TRUE);
							}
						}

					}

				} else if (profileProperties[i].getName().equals(
						USER_ATTRIBUTES[1])) {
					if (profileProperties[i].getValues() != null
							&& profileProperties[i].getValues().length > 0) {
						// Only the first email value is used; further values are ignored.
						userProfile.put("EMAIL_ADDRESS", profileProperties[i]
								.getValues()[0]);
					}
				}

			}

			return userProfile;
		} catch (Exception e) {
			throw new WFException(MessageFormat.format(Resources //$NON-NLS-1$
					.get("ERROR_GETTING_USER_PROFILE"), new Object[] { user }), e); //$NON-NLS-1$
		}

	}

	/**
	 * Only the keys EMAIL_NOTIFICATION and EMAIL_ADDRESS are read; a missing key writes an empty
	 * string for that property.
	 */
	public void setUserProfile(Map profile) throws WFException {
		String emailAddressStr = ""; //$NON-NLS-1$
		String emailNotificationStr = ""; //$NON-NLS-1$

		for (Iterator i = profile.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.equals("EMAIL_NOTIFICATION")) {
				// The map value must be a Boolean; this loop runs outside the try, so a wrong type
				// or a null profile propagates without being wrapped.
				boolean value = ((Boolean) profile.get(key)).booleanValue();
				emailNotificationStr = value ? "email" : ""; //$NON-NLS-1$
			} else if (key.equals("EMAIL_ADDRESS")) {
				emailAddressStr = (String) profile.get(key);
			}

		}

		String[] emailAddress = { new String(emailAddressStr) };
		String[] notification = { new String(emailNotificationStr) };

		try {
			// Only properties already cached by getUserProfile are changed; a property absent from
			// that list is not added.
			for (int j = 0; j < profileProperties.length; j++) {
				if (profileProperties[j] != null) {
					if (profileProperties[j].getName()
							.equals(USER_ATTRIBUTES[0])) {
						profileProperties[j].setValues(notification);
					} else if (profileProperties[j].getName().equals(
							USER_ATTRIBUTES[1])) {
						profileProperties[j].setValues(emailAddress);
					}
				}
			}

			getDirectoryServices();
			// The whole cached list, changed and unchanged entries alike, is written back for the
			// logged-in user.
			directoryServices.updateUserPropList(user, profileProperties);

		} catch (Exception e) {
			throw new WFException(MessageFormat.format(Resources //$NON-NLS-1$
					.get("ERROR_UPDATING_USER_PROFILE"), new Object[] { user }), e); //$NON-NLS-1$
		}

	}

	/**
	 * Without a session, on any lookup error, or when the server has no such option, the caller
	 * gets one WFException naming the option.
	 */
	public String getServerOption(String name) throws WFException {
		String value = null;
		try {
			if (wfSession != null) {
				value = wfSession.getServerOption(name);
			}
		} catch (Exception e) {
			// Ignored; a missing value is reported below.
		}
		if (value == null) {
			throw new WFException(
					MessageFormat
							.format(
									Resources.get(
											"ERROR_GETTING_SERVER_OPTION"), //$NON-NLS-1$
									new Object[] { name }));
		} else {
			return value;
		}
	}

	/**
	 * The DMS path is root + dmsName + "." + extension of the local file; example: root
	 * "D:\attachments\", dmsName "a1", file "x.pdf" gives "D:\attachments\a1.pdf".
	 */
	public Attachment newAttachment(String logicalName, String dmsName, File file, boolean overwrite)
			throws WFException {
		String dmsPath = getDMSRoot();
		dmsPath = dmsPath + dmsName;
		String extension = getExtension(file.getName());
		if (extension.length() != 0) {
			dmsPath += '.' + extension;
		}
		Attachment attachment = null;
		try {
			docRepository.checkInNew(dmsPath, file.toString(), overwrite);
			attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef(logicalName, dmsPath), docRepository);
		} catch (Exception e) {
			// throwCheckInNewException always throws, so a returned attachment is never null.
			throwCheckInNewException(e, logicalName);
		}
		return attachment;
	}

	/**
	 * Same path rule as the File variant, with the extension taken from fileName and the content
	 * given as bytes.
	 */
	public Attachment newAttachment(String logicalName, String dmsName, String fileName, byte[] contents, boolean overwrite)
			throws WFException {
		String dmsPath = getDMSRoot();
		dmsPath = dmsPath + dmsName;
		String extension = getExtension(fileName);
		if (extension.length() != 0) {
			dmsPath += '.' + extension;
		}
		Attachment attachment = null;
		try {
			docRepository.checkInNew(dmsPath, contents, overwrite);
			attachment = new AttachmentImpl(WFObjectFactory.getAttachmentRef(logicalName, dmsPath), docRepository);
		} catch (Exception e) {
			throwCheckInNewException(e, logicalName);
		}
		return attachment;
	}

	/**
	 * Error code 14611 from the model maps to CHECKIN_OVERWRITE with the duplicate message; every
	 * other failure maps to CHECKIN_OTHER.
	 */
	private void throwCheckInNewException(Exception e, String logicalName) throws WFException {
		WFExceptionCode code;
		String message;
		Object[] args = {
			logicalName
		};
		if ((e instanceof ModelException) && ((ModelException) e).getErrorCode() == 14611) {
			code = WFExceptionCode.CHECKIN_OVERWRITE;
			message = MessageFormat.format(Resources.get("ERROR_CREATING_ATTACHMENT_DUPLICATE"), //$NON-NLS-1$
					args);
		} else {
			code = WFExceptionCode.CHECKIN_OTHER;
			message = MessageFormat.format(Resources.get("ERROR_CREATING_ATTACHMENT_UNKNOWN"), //$NON-NLS-1$
					args);
		}
		throw new WFException(code, message, e);
	}

	/**
	 * The document is removed from the repository by the attachment's stored path.
	 */
	public void deleteAttachment(Attachment attachment) throws WFException {
		try {
			docRepository.deleteDocument(attachment.getPath());
		} catch (Exception e) {
			throw new WFException(Resources
					.get("ERROR_DELETING_ATTACHMENT"), e); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the text after the last period; "report.pdf" gives "pdf", while "report." and
	 * "report" both give "".
	 */
	private String getExtension(String fileName) {
		String extension = ""; //$NON-NLS-1$
		int periodPos = fileName.lastIndexOf('.');
		if (periodPos != -1 && periodPos != fileName.length() - 1) {
			extension = fileName.substring(periodPos + 1);
		}
		return extension;
	}

	/**
	 * The DMSRoot option is a comma-separated list with "/" turned into "\".
	 */
	private String getDMSRoot() throws WFException {
		try {
			String roots = null;
			String root = null;
			roots = getServerOption("DMSRoot"); //$NON-NLS-1$
			roots = replaceWithBackSlash(roots);
			final Iterator i = Arrays.asList(roots.split(",")).iterator(); //$NON-NLS-1$

			// Take the first root, or the last one containing "attachments".
			while (i.hasNext()) {
				String candidate = (String) i.next();
				// Example: "C:/a, C:/attachments, C:/b" yields "C:\a" first, then "C:\attachments"
				// replaces it and "C:\b" does not, so "C:\attachments" is returned.
				if (root == null || candidate.indexOf("attachments") != -1) {
					root = candidate.trim();
				}
			}

			return root;
		} catch (Exception e) {
			throw new WFException(Resources
					.get("ERROR_GETTING_DMS_ROOT"), e); //$NON-NLS-1$
		}
	}

	private String replaceWithBackSlash(String str) {
		return replace(str, "/", "\\");
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it: "O'Hara" becomes
	 * "'O''Hara'".
	 */
	private static String quoteLiteral(String value) {
		return "'" + value.replaceAll("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * Replaces single-character matches one position at a time; it is only correct for
	 * single-character original and replacement values, as used by replaceWithBackSlash.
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

	/**
	 * Listeners receive the notifications forwarded by objectAdded, objectRemoved and
	 * objectModified.
	 */
	public void addActivityListener(ActivityListener listener) {
		listeners.add(listener);
	}

	public void removeActivityListener(ActivityListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Creates directory services once per session and only while connected; afterwards the cached
	 * instance is reused until logout clears it.
	 */
	private void getDirectoryServices() throws WFException {
		if (connected) {
			if (directoryServices == null) {
				try {
					directoryServices = WFObjectFactory.getDirectoryServices(wfSession, user, password);
				} catch (Exception e) {
					throw new WFException(Resources.get("ERROR_GETTING_DIRECTORY_SERVICES"), e);
				}
			}
		}
	}

	private TWFRoleManager getRoleManager() throws WFException {
		getDirectoryServices();
		return new TWFRoleManager(directoryServices);
	}

	/**
	 * Caches filled on first use by login's error handling.
	 */
	static Class wfInternalExceptionClass;

	static Class serverOperationFailedClass;

	/**
	 * Each listener gets its own new wrapper around the same work item; an exception from one
	 * listener is printed and skips the listeners after it.
	 */
	public void objectAdded(Object object) {
		try {
			// Notify listeners, so they can update their rows.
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

	public void objectRemoved(Object object) {
		try {
			// Notify listeners, so they can update their rows.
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

	public void objectModified(Object object) {
		try {
			// Notify listeners, so they can update their rows.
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

	/**
	 * The engine version option is required; a missing revision option leaves revision "0", giving
	 * only major.minor, as buildVersion shows.
	 */
	public ProductVersion getBaseVersion() throws WFException {
		String iFlowVersion = getIFlowVersion();
		String revision = "0"; //$NON-NLS-1$
		try {
			revision = getServerOption("Client.calravio.iFlowRevision");
		} catch (WFException e) {
		}
		return new ProductVersionImpl("Base", buildVersion( //$NON-NLS-1$
				iFlowVersion, revision), getBuildFromIFlowVersion(iFlowVersion));
	}

	/**
	 * The option holds ";"-separated name@revision entries; entries without "@", starting with "@"
	 * or ending in "@" are skipped, and a missing option yields an empty array.
	 */
	public ProductVersion[] getExtensionVersions() throws WFException {
		Collection extensionVersions = new ArrayList();
		String iFlowVersion = getIFlowVersion();
		try {
			String extensionRevisions = getServerOption("Client.calravio.extensionRevision");
			String[] extensionNameRevisions = extensionRevisions.split(";");
			for (int i = 0; i < extensionNameRevisions.length; i++) {
				String extensionNameRevision = extensionNameRevisions[i];
				int atIndex = extensionNameRevision.indexOf('@');
				if (atIndex >= 1 && atIndex != extensionNameRevision.length() - 1) {
					// Entry has the form name@revision.
					String extensionName = extensionNameRevision.substring(0, atIndex);
					String revision = extensionNameRevision.substring(atIndex + 1);
					ProductVersion productVersion = new ProductVersionImpl(extensionName,
							buildVersion(iFlowVersion, revision), getBuildFromIFlowVersion(iFlowVersion));
					extensionVersions.add(productVersion);
				}
			}
		} catch (WFException e) {
		}
		return (ProductVersion[]) extensionVersions.toArray(new ProductVersion[0]);
	}

	/**
	 * Example: raw "XY620045" gives major "6", minor "2", build "0045" stripped to "45", so
	 * "6.2.45"; a build of "000" becomes "0".
	 */
	private String getIFlowVersion() throws WFException {
		String raw = getServerOption("Client.calravio.iFlowVersion"); //$NON-NLS-1$
		// Major and minor are single characters at positions 2 and 3, the build number follows.
		// Leading zeros of the build number are stripped, keeping at least one digit.
		String buildNumber = raw.substring(4);
		while (buildNumber.length() > 1 && buildNumber.charAt(0) == '0') {
			buildNumber = buildNumber.substring(1);
		}
		return raw.substring(2, 3) + '.' + raw.substring(3, 4) + '.'
				+ buildNumber;
	}

	/**
	 * Drops the build part and appends the revision unless it is "0": ("6.2.45", "3") gives
	 * "6.2.3", ("6.2.45", "0") gives "6.2".
	 */
	private static String buildVersion(String iFlowVersion, String revision) {
		String version = iFlowVersion;
		int lastPeriod = iFlowVersion.lastIndexOf('.');
		if (lastPeriod != -1) {
			version = iFlowVersion.substring(0, lastPeriod);
		}

		if (!revision.equals("0")) { //$NON-NLS-1$
			version = version + '.' + revision;
		}
		return version;
	}

	/**
	 * Returns the part after the last period, "45" for "6.2.45", or "" when there is no period.
	 */
	private String getBuildFromIFlowVersion(String iFlowVersion) {
		String build = ""; //$NON-NLS-1$
		int lastPeriod = iFlowVersion.lastIndexOf('.');
		if (lastPeriod != -1) {
			build = iFlowVersion.substring(lastPeriod + 1);
		}
		return build;
	}

	/**
	 * sets a filter for a UDA attribute in a workitem.
	 *
	 * @param templateID : will be 0 for not set, otherwise an int > 0
	 * @param udaName
	 * @param udaType
	 * @param sqlOperator
	 * @param value
	 */
	public void setUDAFilter(int templateID, String udaName,
			String udaType, String sqlOperator, String value) {
		// Marks the batch stale so the next setPage reopens the list.
		m_refreshBatch = true;

	}

	/**
	 * sets the UDA filter on the workitem list
	 *
	 * @throws WFException
	 */
	private void setUDAFilterImpl() throws WFException {
		// m_udaTemplateID -1 means no UDA filter has been recorded.
		if (m_udaTemplateID == -1) {
			return; // From init, nothing to do
		}
		int templateID = m_udaTemplateID;
		String udaName = m_udaName;
		String udaType = m_udaType;
		String sqlOperator = m_udaSqlOperator;
		String value = m_udaValue;
		String type = ""; //$NON-NLS-1$

		try {
			// Set a select filter on template ID first
			if (templateID != 0 && udaName != null && udaName != "" && //$NON-NLS-1$
					sqlOperator != null && sqlOperator != "" && //$NON-NLS-1$
					value != null && value != "") //$NON-NLS-1$
			{
				// Restricts the list to one plan first by filtering list field 0 on the quoted
				// template ID.
				String planID = (new Integer(templateID)).toString().trim();
				activityList.addFilter(
						0, "=", "'" + planID + "'"); //$NON-NLS-1$ //$NON-NLS-2$

				// A type "int" in any case becomes INTEGER; every type is then upper-cased and
				// trimmed before use.
				if (udaType.equalsIgnoreCase("int")) {//$NON-NLS-1$
					type = "INTEGER"; //$NON-NLS-1$
				} else {
					type = udaType;
				}

				if (sqlOperator.equals("=")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), "=", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals(">")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), ">", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals(">=")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), ">=", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals("IN")) {//$NON-NLS-1$
					if (!value.startsWith("(")) //$NON-NLS-1$
					{
						value = "(" + value; //$NON-NLS-1$
					}
					if (!value.endsWith(")")) //$NON-NLS-1$
					{
						value = value + ")"; //$NON-NLS-1$
					}
					activityList.addFilter(udaName, type.toUpperCase()
							.trim(), "IN", value); //$NON-NLS-1$
				} else if (sqlOperator.equals("<")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), "<", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals("<=")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), "<=", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals("!=")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), "!=", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals("LIKE")) {//$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), "LIKE", quoteLiteral(value)); //$NON-NLS-1$
				} else if (sqlOperator.equals("NOT LIKE")) { //$NON-NLS-1$
					activityList.addFilter(udaName, type
							.toUpperCase().trim(), "NOT LIKE", //$NON-NLS-1$
							quoteLiteral(value));
				}
			}
		} catch (Exception e) {
			throw new WFException("UDA Filter could not be set", e); //$NON-NLS-1$
		}
	}

	/**
	 * Gets all the UDA attributes for a given template id
	 *
	 * @param a_TemplateID
	 * @return
	 * @throws WFException
	 */
	public Variable[] getUserDefinedAttributes(int a_TemplateID) throws WFException {

		// Filled up to dis.length and then trimmed: with five data items of which two are worklist
		// UDAs, the result has length 2.
		Variable[] variables = null;
		// Get the template that refers to the UDA Id
		try {
			Integer planIdInt = new Integer(a_TemplateID);
			long planId = planIdInt.longValue();
			com.fujitsu.iflow.model.workflow.Plan plan = WFObjectFactory.getPlan(planId,
					wfSession);
			// Get the dataitems
			DataItemRef[] dis = plan.getDataItemRefs();

			variables = new Variable[dis.length];
			int ctr = 0;

			// And check on isWorkListUDA() == true
			for (int i = 0; i < dis.length; i++) {
				if (dis[i].isWorkListUDA()) {
					// And add all the UDA's
					variables[ctr] = new com.calravio.workflow.iflowcustom.engineimpl.VariableImpl(dis[i]);
					ctr++;
				}
			}
			Variable[] result = new Variable[ctr];
			System.arraycopy(variables, 0, result, 0, ctr);
			variables = result;
		} catch (Exception wfe) {
			throw new WFException("Could not find the UDA's", wfe);
		}

		return variables;

	} //end of getUserDefinedAttributes

	/**
	 * sets the order to sort on and the direction (true is ascending)
	 *
	 * @param sortField
	 * @param sortOrder
	 */
	public void setSortOrder(String sortField, boolean sortOrder) {
		// A null or empty field leaves the sort unchanged; setting the same field and direction
		// again does not mark the batch stale.
		if (sortField != null && sortField != "") //$NON-NLS-1$
		{
			if (sortField.equals(m_currentSortOrder)
					&& sortOrder == m_currentSortOrderAscending) {
				// No change, do nothing.
			} else {
				m_currentSortOrder = sortField;
				m_currentSortOrderAscending = sortOrder;
				m_refreshBatch = true;
			}
		}
	}

	/**
	 * Set the sort order for the batchlist. This is done by each setpage method, because for a new openbatch
	 * the sort order has to be set again
	 *
	 * @throws WFException
	 */
	private void setSortOrderImpl() throws WFException {
		// Maps each known LISTFIELD_ name to the numeric list field for addSortOrder; an unknown
		// name adds no sort order.
		try {
			if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_ID")) { //$NON-NLS-1$
				activityList.addSortOrder(
						14,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_NAME")) { //$NON-NLS-1$
				activityList.addSortOrder(
						19,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_WORKITEM_STATE")) { //$NON-NLS-1$
				activityList.addSortOrder(
						16,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder.equals("LISTFIELD_PLAN_NAME")) { //$NON-NLS-1$
				activityList.addSortOrder(
						2, m_currentSortOrderAscending);
			} else if (m_currentSortOrder
					.equals("LISTFIELD_PROCESSINSTANCE_OWNER")) { //$NON-NLS-1$
				activityList.addSortOrder(
						31,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder
					.equals("LISTFIELD_PROCESSINSTANCE_NAME")) { //$NON-NLS-1$
				activityList.addSortOrder(
						11,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder
					.equals("LISTFIELD_PROCESSINSTANCE_PRIORITY")) { //$NON-NLS-1$
				activityList.addSortOrder(
						8,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder
					.equals("LISTFIELD_PROCESSINSTANCE_INITIATOR")) { //$NON-NLS-1$
				activityList
						.addSortOrder(
								7,
								m_currentSortOrderAscending);
			} else if (m_currentSortOrder
					.equals("LISTFIELD_WORKITEM_CREATEDTIME")) { //$NON-NLS-1$
				activityList.addSortOrder(
						17,
						m_currentSortOrderAscending);
			} else if (m_currentSortOrder
					.equals("LISTFIELD_PROCESSINSTANCE_CREATEDTIME")) { //$NON-NLS-1$
				activityList
						.addSortOrder(
								9,
								m_currentSortOrderAscending);
			}
		} catch (Exception e) {
			throw new WFException("The sort order could not be set", e); //$NON-NLS-1$
		}
	}

	/**
	 * Set Sortorder to default : CreationTime
	 *
	 * @throws WFException
	 */
	public void setDefaultSortOrder() throws WFException {
		// Sorts by LISTFIELD_WORKITEM_CREATEDTIME ascending.
		setSortOrder("LISTFIELD_WORKITEM_CREATEDTIME", true);
	}

	/**
	 * Sets a filter on the given column,
	 * called from the preference page of the worklist
	 *
	 * @param filterName
	 * @param filterValue
	 * @exception throws a WFException
	 */
	public void setColumnFilter(String filterName, String filterValue)
			throws WFException {
		try {
			// An unchanged name and value keep the current batch; a null name or value ends up as
			// a WFException from the catch below.
			if (filterName.equals(m_currentFilter) == true
					&& filterValue.equals(m_currentFilterValue)) {
				// No change, return
				return;
			} 
			m_currentFilter = filterName;
			m_currentFilterValue = filterValue;
			// Compute the filter parameter which will be passed to openBatchedList
			int filter = 7;
			// Only LISTFIELD_WORKITEM_STATE changes the batch filter; values "10" to "14" are
			// passed through, while "6" and any other value, like every other column, keep 7.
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
			}

			m_currentFilterForBatch = filter;
			m_refreshBatch = true;
			return;
		} catch (Exception e) {
			throw new WFException("Cannot set the filter on the field " , e); //$NON-NLS-1$
		}

	}

	/**
	 * sets the filter for the batchlist. This is done by each setpage method, because for a new openbatch
	 * the filter has to be set again
	 *
	 * @throws WFException
	 */
	public void setColumnFilterImpl() throws WFException {
		// Called by setPage after a new list is created and before it opens; m_currentFilter must
		// be set by setColumnFilter first.
		try {
			// The priority filter is checked separately from the chain below; PRIORITY_HIGH,
			// PRIORITY_MEDIUM and any other value add filters on list field 8 with '16', '8' and
			// '0'.
			if(m_currentFilter.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_PRIORITY")) {//$NON-NLS-1$
				if(m_currentFilterValue.equalsIgnoreCase("PRIORITY_HIGH")) {//$NON-NLS-1$
					activityList.addFilter(
						8, "=", "'16'");//$NON-NLS-1$//$NON-NLS-2$
				} else if(m_currentFilterValue.equalsIgnoreCase("PRIORITY_MEDIUM")) {//$NON-NLS-1$
					activityList.addFilter(
						8, "=", "'8'");//$NON-NLS-1$//$NON-NLS-2$
				} else {//Priority==Low
					activityList.addFilter(
						8, "=", "'0'");//$NON-NLS-1$//$NON-NLS-2$			
				}
			}
			if (m_currentFilter.equalsIgnoreCase("LISTFIELD_WORKITEM_ID")) //$NON-NLS-1$
			{
				activityList.addFilter(
						14, "=", //$NON-NLS-1$
						quoteLiteral(m_currentFilterValue));
			} else if (m_currentFilter
					.equalsIgnoreCase("LISTFIELD_WORKITEM_NAME")) { //$NON-NLS-1$
				activityList.addFilter(
						19, "=", //$NON-NLS-1$
						quoteLiteral(m_currentFilterValue));
			} else if (m_currentFilter.equalsIgnoreCase("LISTFIELD_PLAN_NAME")) { //$NON-NLS-1$
				activityList.addFilter(
						2, "=", //$NON-NLS-1$
						quoteLiteral(m_currentFilterValue));
			} else if (m_currentFilter
					.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_OWNER")) { //$NON-NLS-1$
				activityList.addFilter(
						31,
						"=", quoteLiteral(m_currentFilterValue)); //$NON-NLS-1$
			} else if (m_currentFilter
					.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_NAME")) { //$NON-NLS-1$
				activityList.addFilter(
						11,
						"=", quoteLiteral(m_currentFilterValue)); //$NON-NLS-1$
			} else if (m_currentFilter
					.equalsIgnoreCase("LISTFIELD_PROCESSINSTANCE_INITIATOR")) { //$NON-NLS-1$
				activityList
						.addFilter(
								7,
								"=", quoteLiteral(m_currentFilterValue)); //$NON-NLS-1$
			} else if (m_currentFilter
					.equalsIgnoreCase("LISTFIELD_WORKITEM_STATE")) { //$NON-NLS-1$
				// State "21" filters field 16 on the set (3,15,8) and "22" on '15'; other state
				// values add no filter here and rely only on the batch filter code.
				if (m_currentFilterValue.equals("21")) //$NON-NLS-1$
				{
					activityList
							.addFilter(
									16,
									"IN", "(3,15,8)"); //$NON-NLS-1$
				} else if (m_currentFilterValue.equals("22")) //$NON-NLS-1$
				{
					activityList.addFilter(16,
									"=", "'15'"); //$NON-NLS-1$
				} 
			} 
		} catch (Exception e) {
			throw new WFException("Cannot set the filter on the field ", e); //$NON-NLS-1$
		}
	}

	/**
	 * Pages are counted from 1, and each page is read as one batch of pageSize items.
	 */
	public Activity[] setPage(int pageNo, int pageSize) throws WFException {

		//If a filter or sort order has changed or when we have to 'reread' a page that was already read,
		// open a new batch
		if (m_refreshBatch == true || pageNo <= m_currentPage) {
			try {
				//Close current batch
				if (activityList != null) {
					activityList.close(this);
				}

				//First set the filter on the list
				activityList = WFObjectFactory
						.getWFObjectList(wfSession);
				// set new filter for batch
				setColumnFilterImpl();
				setSortOrderImpl();
				setUDAFilterImpl();
				// Open batched list
				activityList
						.openBatchedListWithNotification(
								m_currentFilterForBatch, this);
				// A reopened batch has read no page yet.
				m_currentPage = 0;
				m_refreshBatch = false;
			} catch (Exception e) {
				throw new WFException("Cannot open batched list", e); //$NON-NLS-1$
			}
		}

		Collection activityCollection = new ArrayList();
		Object[] objects = null;
		WorkItem workItem = null;
		try {
			// Get next batches until we reached the requested page
			if (pageNo > m_currentPage) {
				// Skipped pages are fetched and discarded: at m_currentPage 1, a request for page
				// 3 reads two batches and returns only the second.
				while (m_currentPage < pageNo) {
					m_currentPage++;
					objects = activityList.getNextBatch(pageSize);
				}
			}

			// When the list has no more batches, or pageNo is 0 or less, objects stays null and an
			// empty array is returned.
			if (objects != null) {
				for (int objectIndex = 0; objectIndex < objects.length; objectIndex++) {
					workItem = (WorkItem) objects[objectIndex];
					activityCollection.add(new ActivityImpl(workItem, docRepository));
				}
			}
		} catch (Exception e) {
			throw new WFException("Error getting the workitems on the set page", e); //$NON-NLS-1$
		}
		return (Activity[]) activityCollection.toArray(new Activity[0]);
	}

	/**
	 * Valid only after setWorkItems was given a non-empty array; column order is set there.
	 */
	public Object getValueAt(int row, int column) {
		return values[row][column];
	}

	public void setWorkItems(Activity[] activities) throws WFException {

		try {
			if (activities != null && activities.length != 0) {
				// Get the workitems and set the values
				values = new Object[activities.length][11];
				for (int i = 0; i < activities.length; i++) {
					Activity activity = activities[i];
					com.calravio.workflow.engineintf.Process process = activity.getProcess();

					String activityName = activity.getName();
					String processName = process.getName();
					long activityID = activity.getId();
					long startTime = activity.getCreationTime();
					long processStartTime = process.getCreationTime();
					ActivityState state = activity.getState();
					long hasAttachments = activity.getAttachments().length;
					String planName = activity.getPlan().getName();
					String initiatorName = process.getInitiator();
					ProcessPriorityType processPriority = process.getPriority();

					// Add values
					values[i][0] = state;
					values[i][1] = new Long(hasAttachments);
					values[i][2] = activityName;
					values[i][3] = processName;
					values[i][4] = new Long(startTime);
					values[i][5] = new Long(processStartTime);
					values[i][6] = activity;
					values[i][7] = new Long(activityID);
					values[i][8] = planName;
					values[i][9] = initiatorName;
					values[i][10] = processPriority;

				}
			} else {
				values = null;
			}

		} catch (Throwable e1) {
			throw new WFException("Error getting the workitems on the set page", e1); //$NON-NLS-1$
		}
	}

	/**
	 * Prints the activity count, then each name and state.
	 */
	private static void print(Activity[] acts) throws WFException {
		System.out.println("**********************************************");
		System.out.println("Aantal: " + acts.length);
		for (int i = 0; i < acts.length; i++) {
			System.out.println(acts[i].getName() + ":" + acts[i].getState());
		}
	}

	/**
	 * Demo run: page 1 then 2, a sort direction change that reopens the batch for page 1 and 2,
	 * then page 1 again, which reopens because 1 is not after 2.
	 */
	public static void main(String[] args) {
		WFConnectionImpl conimpl = new WFConnectionImpl();
		try {
			conimpl.login("wfserver.example", "demo_user", "<password>");
			Activity[] acts = null;
			int pageNo = 1;
			int pageSize = 5;
			conimpl.setColumnFilter("LISTFIELD_WORKITEM_STATE", "21");
			conimpl.setSortOrder("LISTFIELD_WORKITEM_NAME", true);
			acts = conimpl.setPage(pageNo, pageSize);
			print(acts);
			acts = conimpl.setPage(++pageNo, pageSize);
			print(acts);
			pageNo = 1;
			conimpl.setSortOrder("LISTFIELD_WORKITEM_NAME", false);
			acts = conimpl.setPage(pageNo, pageSize);
			print(acts);
			acts = conimpl.setPage(++pageNo, pageSize);
			print(acts);
			pageNo = 1;
			acts = conimpl.setPage(pageNo, pageSize);
			print(acts);
		} catch (WFException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException as its
	 * cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
		}
	}
}
