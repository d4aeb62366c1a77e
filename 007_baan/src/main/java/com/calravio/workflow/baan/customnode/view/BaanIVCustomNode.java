package com.calravio.workflow.baan.customnode.view;

import com.fujitsu.iflow.studio.preference.OperationMode;
import com.calravio.workflow.CallProgramCustomNode;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.xml.ATTRIBUTE;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType;
import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

/**
 * Editor node for a Baan IV session call. The GenericBaanModel holds the state. The activity and
 * attributes tabs edit it, getArguments and setArguments move it to and from XML, and
 * generateHtmlFromArguments turns that XML into the work item page. Subclasses change the model
 * and labels through the package-private methods.
 */
public class BaanIVCustomNode extends Box implements CustomNode
 
{
	
	protected boolean myEditMode;
	//the model for the Baan IV node
	private GenericBaanModel myBaanModel = null;
	private Activity myActivity;
	//the view for the activity tab
	private ActivityTab myActivityTab = null;
	//the view for the attribute tab
	private AttributesTab myAttributesTab = null;
	private JTabbedPane myTabbedPane = null;
	private final static boolean debug = false;
	
	 
	/**
	* default constructor
	*/
	public BaanIVCustomNode()
	{
		super(BoxLayout.Y_AXIS);
		//create the model
		myBaanModel = createBaanModel();
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are set
	 * and must not use them.
	 */
	GenericBaanModel createBaanModel()
	{
		return new GenericBaanModel();
	}
	/**
	* Customnode interface method
	*/
	public void init(Activity p_activity, boolean p_isEdit, String p_resourcePackageName) throws WFException
	{
		//set the resource package name
		Resources.setResourceBundlePackageName(p_resourcePackageName);
		// The activity may be null, as in the test container; getUserAttributes and addActivityTab
		// both allow for that.
		this.myActivity = p_activity;
		this.myEditMode = p_isEdit;
		
	}

	protected Activity getActivity()
	{
		return this.myActivity;
	}
	
	
	/**
	* Customnode interface method
	*/
	public String getHelpFileName()
	{
		return Resources.get("BaanIVCustomNodeHelp");
	}

	/**
	* Customnode interface method
	*/
	public String getNodeIdentifier()
	{
		return "Client.BAANIV.";
	}

	/**
	* Customnode interface method
	*/
	public String getArguments() throws WFException
	{
		String modelXML  = null;
		try
		{
			// A failure here is printed and turned into a WFException with a localized message, so
			// no partial XML is returned.
			modelXML = myBaanModel.marshal();
		}
		catch(Exception p_e)
		{
			p_e.printStackTrace();
			throw new WFException(Resources.get("BaanIVCustomNode.ERROR_RETRIEVING_BAANIV_NODE_XML"));
		}
		return modelXML;

	}
	
	/**
	* Customnode interface method
	*/
	
	public void cleanUp() 
	{
	}
	
	/**
	* Customnode interface method
	* return the display name of the activity(the first value in the tree)
	*/
	public String getDisplayName()
	{
		return Resources.get("BaanIVCustomNode.NODE_NAME");
	}
	
	/**
	* Customnode interface method
	* set the arguments to the UI
	*/
	public void setArguments(String p_arguments) throws WFException
	{
		// The model must be loaded before getUI, because the tabs are rebuilt from it there.
		this.myBaanModel.loadModel(p_arguments);
		
		//tell all the child container (tabs) to create their ui
		getUI();
	}

	/**
	 * this triggers the tabs to validate their changes
	 */
	public String[] validateChanges()
	{
		//validate the activity tab changes
		String activityTabMessages [] = this.myActivityTab.validateChanges();
		// Null means no problems. Only the first tab with messages is reported: the attributes tab
		// is checked only when the activity tab returns null. Both tabs exist only after getUI has
		// run.
		if(activityTabMessages != null)
			return activityTabMessages;

		//validate the attributes tab changes
		String attributesTabMessages [] = this.myAttributesTab.validateChanges();
		if(attributesTabMessages != null)
			return attributesTabMessages;

		return null;
	}
	
	/**
	 * this 'hides' the complexity of getting the UDAS
	 */
	private Variable[] getUserAttributes(Activity p_activity) throws WFException
	{
		// A null activity gives null variables. Without a process the variables come from the
		// plan.
		Variable [] udas = null;
		if(p_activity != null)
		{
			//check to see if we have a process tied to our activity
			com.calravio.workflow.engineintf.Process process = p_activity.getProcess();
			//if the process is null that means we are a plan
			if(process == null)
				udas = p_activity.getPlan().getVariables();
			else
				udas = process.getVariables();
		}
		return udas;
	}
	
	/**
	 * Customnode interface method
	 * get the main interface of the custom node
	 */
	public Component getUI() throws WFException
	{
		//build the tabbed pane here
		JTabbedPane tabbedPane = this.getCleanTabbedPane();
		
		//toggle visibility to force a refresh
		this.setVisible(false);
		this.setVisible(true);
	
		//add an activity tab
		addActivityTab(tabbedPane);

		//add the global attributes tab
		addAttributesTab(tabbedPane);
		
		// getCleanTabbedPane hands back the same pane each time, emptied, so repeated calls refill
		// it instead of stacking tabs. Container.add takes a component off its old parent first,
		// so the pane stays a single child. The activity tab is added first and is tab 0.
		this.add(tabbedPane);
		
		this.repaint();
		return this;

		
	}

	/**
	 * adds the global attributes tab to JTabbedPane provided
	 * @param tabbedPane
	 */
	void addAttributesTab(JTabbedPane tabbedPane) throws WFException
	{		
		//our global attributes tab
		myAttributesTab = new AttributesTab(myBaanModel, 
												getUserAttributes(this.myActivity), this.myEditMode);

		tabbedPane.addTab(Resources.get("BaanIVCustomNode.LABEL_ATTRIBUTES_TAB"), null, myAttributesTab, getAttributesTabTooltip());
	}

	String getAttributesTabTooltip()
	{
		return Resources.get("BaanIVCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
	}
	
	public static String getInstallDir(){
		String installDir = OperationMode.getProperty("INSTALL_DIR");		  		
		return installDir;
	}
	
	/**
	 * adds the activity tab to JTabbedPane provided
	 * @param tabbedPane
	 */
	void addActivityTab(JTabbedPane tabbedPane) 
	{
		if (myActivity != null) {
			String installDir = getInstallDir();
			this.myBaanModel.setServerInfo("SERVERURL", "file://localhost/" + installDir);
			this.myBaanModel.setServerInfo("PRODUCTTYPE", this.myActivity.getServerInfo("PRODUCTTYPE"));
		}
		else {
			//if were just opening the editor window without an activity
			//lets pass in some stuff so that we can test outside of a plan node
			this.myBaanModel.setServerInfo("none", "none");
		}
		myActivityTab = getActivityTab();
		tabbedPane.addTab(Resources.get("BaanIVCustomNode.LABEL_ACTIVITY_TAB"), null, myActivityTab, getActivityTabTooltip());
	}

	ActivityTab getActivityTab()
	{
		return new ActivityTab(myBaanModel, myEditMode, this.myActivity);
	}
	
	String getActivityTabTooltip()
	{
		return Resources.get("BaanIVCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
	}	
	
	/**
	 * creates and gives back a JTabbed Pane
	 * if the tabpane already exists all the available panes are cleared
	 * @return the JTabbedPane in a clean state (i.e. with no tabs)
	 */
	JTabbedPane getCleanTabbedPane()
	{
		//if there is a panel already lets remove the JTabbed pane
		if(this.myTabbedPane != null)
		{
			// removeAll on a JTabbedPane removes every tab, so getUI gets an empty pane to fill.
			this.myTabbedPane.removeAll();
			
			//toggle visibility to force a refresh
			this.myTabbedPane.setVisible(false);
			this.myTabbedPane.setVisible(true);
		}
		else
			this.myTabbedPane = new JTabbedPane(); 
		return myTabbedPane;
	}


	/**
	 * @return Returns the myBaanModel.
	 */
	protected GenericBaanModel getBaanModel() {
		return myBaanModel;
	}

	/* (non-Javadoc)
	 * @see com.calravio.workflow.customnodeintf.CustomNode#generateHtmlFromArguments(java.lang.String)
	 */
	public String generateHtmlFromArguments( String arguments )
	{
		/*
		 * Argument example : 
		 * <WORKFLOW Version="1.0"><ACTIVITY GUID="929d7b0c5f8040f89259df2b6874126f" ID="{{actid}}"/><STARTSESSION NAME="erpkueche"><SESSIONVERSION NAME="Default" /></STARTSESSION><WEBUISERVER><SERVERURL>...</SERVERURL></WEBUISERVER><ATTRIBUTES><ATTRIBUTE ID="DocNr" BINDINGTYPE="INPUT_AND_OUTPUT"><FRAGMENT FILTER="true"><VALUE VALUETYPE="XPATH">//@DocNr</VALUE></FRAGMENT></ATTRIBUTE></ATTRIBUTES><FIELDS><FIELD ID="DocNr2" BINDINGTYPE="INPUT_AND_OUTPUT"><FRAGMENT FILTER="true" COLUMNTYPE="char"  DBACCESS="true" DESCRIPTION="test2" REPORTINGFIELD="true"><VALUE VALUETYPE="XPATH">//@DocNr2</VALUE></FRAGMENT></FIELD></FIELDS></WORKFLOW>
		 */
		
		//In case there is no ACTIVITY ID in the arguments, give it one
		int activityStart = arguments.indexOf("<ACTIVITY");
		// Adds ID="{{actid}}" right after the first "<ACTIVITY" when the opening tag has no " ID="
		// before its first '>'; startSession later swaps the placeholder for the task id. The -1
		// test must stay first so substring never gets a negative start. Without any "<ACTIVITY"
		// the replace matches nothing.
		if(activityStart == -1 || arguments.substring(activityStart, arguments.indexOf(">", activityStart)).indexOf(" ID=") == -1)
		{
			String oldActivityTagStart = "<ACTIVITY";
			String newActivityTagStart = "<ACTIVITY ID=\"{{actid}}\"";
			arguments = arguments.replaceFirst(oldActivityTagStart, newActivityTagStart);
		}
		
	    StringBuffer sb = new StringBuffer();

		// The args script must stay the first text holding a single quote, because
		// generateArgumentsFromHtml reads the XML back from the first ' up to the first "';" of
		// the page.
		sb.append("<html>\n");
		sb.append("<head>\n");

		sb.append("<script type=\"text/javascript\">\n");
		sb.append("// The xml defining the session to start up in workflow mode\n");
		sb.append("// Do not change this javascript block otherwise the modeller cannot read the arguments\n");
	    // The XML goes into one single-quoted JavaScript literal, so newlines are dropped and each
	    // ' becomes &apos;, which also keeps "';" out of it. Text before "<WORKFLOW" is cut off;
	    // without that tag indexOf gives -1 and substring throws.
	    String args = arguments.replaceAll("\n", "");
		int index = args.indexOf("<WORKFLOW");
		args = args.substring( index);
		args = args.replaceAll("'", "&apos;");
		sb.append("var args = '" + args + "';\n");
		sb.append("</script>\n");

		sb.append("<title></title>\n");

		sb.append("{{control type=\"style\" name=\"default\"}}");
		sb.append("</head>\n");

		sb.append("<body class=\"bodyClass\" onload=\"loaded()\" onunload=\"stopWorkTimer()\">\n");

		sb.append("{{WorkItemHeader}}\n");
		sb.append("<form name=\"wiForm\" method=\"post\" action=\"WorkItemAction.jsp\">\n");
		sb.append("{{ProcessPanel}}\n");

		//add the company number if its a uda
		if(this.myBaanModel.isCompanyNumberAnUDA())
		{
			// Puts the company-number UDA into the form as a hidden field named "uda_" plus its
			// name, which startSession reads.
			sb.append("{{control type=\"HIDDEN\" uda=\"" +this.myBaanModel.getCompanyNumberUDA()+"\"}}\n");
		}

	    sb.append("<script type=\"text/javascript\">\n");
	    sb.append("var taskId;\n");
	    sb.append("var sso=false;\n");
	    sb.append("var webui='" + myBaanModel.getWebUIServerUrl() + "';\n");
        sb.append("window.onload = loaded;\n");
	    sb.append("function loaded()\n");
	    sb.append("{\n");
	    sb.append("    resetWorkTimer();\n");
	    // Extract the activity id
        sb.append("    var actid = window.location.href;\n");
        // Takes the text from the last "taskId=" onward, then skips its 7 characters and stops at
        // the next "&", so "...taskId=123&x=1" gives "123". The id must be followed by another
        // parameter; with no "&" the JavaScript substring(7, -1) returns "taskId=" instead.
        sb.append("    actid = actid.substring(actid.lastIndexOf(\"taskId=\"), actid.length);\n");
        sb.append("    actid = actid.substring(7, actid.indexOf(\"&\"));\n");
	    sb.append("    taskId = actid;\n");
        // Change the text of the first span on the page
        sb.append("    document.getElementsByTagName(\"span\")[0].innerText = \"Start Session\";\n");
	    // Disable the Choice-buttons so the user has to do the erp ln activity first.
	    sb.append("    if (parent.document.getElementById(\"sub42\") != null)\n");
	    sb.append("        parent.document.getElementById(\"sub42\").style.display = \"none\";\n");
	    sb.append("    if (parent.document.getElementById(\"sub52\") != null)\n");
	    sb.append("        parent.document.getElementById(\"sub52\").style.display = \"none\";\n");
		sb.append("    document.getElementById('erpln').className = \"disabledButtonMiddle\";\n");
	    // Start a regular poll to check if it's ok to enable the buttons
	    sb.append("    pollurl = 'CallBack.jsp?action=poll&firstCall=true&taskId='+taskId;\n");
	    sb.append("    sso=false;\n");
	    sb.append("    poll();\n");
	    sb.append("}\n");

	    sb.append("function poll()\n");
	    sb.append("{\n");
	    sb.append("    if (window.XMLHttpRequest)\n");
	    sb.append("    {\n");
	    sb.append("        req = new XMLHttpRequest();\n");
	    sb.append("        req.onreadystatechange = function() {pollDone();};\n");
	    sb.append("        req.open(\"GET\", pollurl, true);\n");
	    sb.append("        req.send(null);\n");
	    sb.append("    }\n");
	    sb.append("    else if (window.ActiveXObject)\n");
	    sb.append("    {\n");
	    sb.append("        req = new ActiveXObject(\"Microsoft.XMLHTTP\");\n");
	    sb.append("        if (req)\n");
	    sb.append("        {\n");
	    sb.append("            req.onreadystatechange = function() {pollDone();};\n");
	    sb.append("            req.open(\"GET\", pollurl, true);\n");
	    sb.append("            req.send(null);\n");
	    sb.append("        }\n");
	    sb.append("    }\n");
	    sb.append("}\n");

	    sb.append("function pollDone()\n");
	    sb.append("{\n");
	    sb.append("    pollurl = pollurl.replace('firstCall=true', 'firstCall=false');\n");
	    // readyState 4 is "completed"
	    sb.append("    if (req.readyState == 4)\n");
	    sb.append("    {\n");
	    sb.append("        txt = req.responseText;\n");
	    sb.append("        if (req.status == 200 || req.status == 304)\n"); // 200=OK, 304=Cached
	    sb.append("        {\n");
        // "yes" shows the choice buttons again and stops polling. "sso" turns on single sign-on,
        // and any other reply enables the start button; both of these poll again after 30 seconds.
        // A status other than 200 or 304 ends polling.
        sb.append("            if (txt.substring(0,3) == \"yes\")\n");
        sb.append("            {\n");
        sb.append("                window.status = 'Done';\n");
        sb.append("                if (parent.document.getElementById(\"sub42\") != null)\n");
        sb.append("                   parent.document.getElementById(\"sub42\").style.display = \"block\";\n");
        sb.append("                if (parent.document.getElementById(\"sub52\") != null)\n");
        sb.append("                   parent.document.getElementById(\"sub52\").style.display = \"block\";\n");
        sb.append("            }\n");
        sb.append("            else if (txt.substring(0,3) == \"sso\")\n");
        sb.append("            {\n");
        sb.append("                window.status = txt;\n");
        sb.append("                sso = true;\n");
		sb.append("                document.getElementById('erpln').className = \"buttonMiddle\";\n");
        sb.append("                setTimeout(\"poll()\", 30000);\n");
        sb.append("            }\n");
	    sb.append("            else\n");
	    sb.append("            {\n");
	    sb.append("                window.status = txt;\n");
		sb.append("                document.getElementById('erpln').className = \"buttonMiddle\";\n");
	    sb.append("                setTimeout(\"poll()\", 30000);\n");
	    sb.append("            }\n");
	    sb.append("            if (txt.length > 4)\n");
	    sb.append("            {\n");
        // Any reply longer than four characters replaces webui with everything after its fourth
        // character, so "yes srv1" gives "srv1".
        sb.append("                webui = txt.substring(4, txt.length);\n");
	    sb.append("            }\n");
	    sb.append("        }\n");
	    sb.append("        else\n");
	    sb.append("        {\n");
	    sb.append("        }\n");
	    sb.append("    }\n");
	    sb.append("}\n");

	    sb.append("function urlencode(str)\n");
	    sb.append("{\n");
	    // escape leaves + * / and @ as they are, so they are encoded here and %20 becomes '+'. The
	    // '+' replacement must come before the %20 one, or the new '+' signs would be turned into
	    // %2B.
	    sb.append("    return escape(str).replace(/\\+/g,'%2B').replace(/%20/g, '+').replace(/\\*/g, '%2A').replace(/\\//g, '%2F').replace(/@/g, '%40');\n");
	    sb.append("}\n");

	    sb.append("function xmlencode(str)\n");
	    sb.append("{\n");
	    // '&' is replaced first so the entities added after it are not escaped again.
	    sb.append("    return str.replace(/&/g,'&amp;').replace(/\"/g,'&quot;').replace(/</g,'&lt;').replace(/>/g,'&gt;');\n");
	    sb.append("}\n");

	    sb.append("function saveUdas()\n");
	    sb.append("{\n");
        // Switching pollurl to action=handled makes the next poll and its 30-second repeats report
        // the task as handled.
        sb.append("    pollurl = 'CallBack.jsp?action=handled&taskId='+taskId;\n");
		sb.append("    poll();\n");
		sb.append("    changeQFUda();\n");
		sb.append("}\n");

		sb.append("function startSession()\n");
	    sb.append("{\n");
		sb.append("    if (document.getElementById('erpln').className == \"disabledButtonMiddle1\") return;\n");
        sb.append("    document.getElementById('Bridge').setTask(taskId);\n");
        sb.append("    var actid = taskId;\n");
		// JavaScript replace with a string pattern changes only the first "{{actid}}", the one
		// placed in the ACTIVITY tag.
		sb.append("    var args2 = args.replace(\"{{actid}}\", actid);\n");

		// Replace company number
  		if(this.myBaanModel.isCompanyNumberAnUDA()) {
	        sb.append("    var compnr  = document.getElementsByName(\"uda_"+this.myBaanModel.getCompanyNumberUDA()+"\")[0].value; \n");
	        // In the arguments the company number stands as "uda: " plus the UDA name. With UDA
	        // "CompNr", the text "uda: CompNr" is replaced by the value of field uda_CompNr.
	        sb.append("    args2 = args2.replace(\"uda: "+this.myBaanModel.getCompanyNumberUDA()+"\", compnr);\n");
		}
		
		// Add the current UDA value to every attribute that is passed to the session
	    for(int i=0; i<this.myBaanModel.getAttributes().length; i++)
	    {
			ATTRIBUTE attr = this.myBaanModel.getAttributes()[i];
			if (attr.getBINDINGTYPE().equals(ATTRIBUTEBINDINGTYPEType.INPUT_TO_SESSION) || 
					attr.getBINDINGTYPE().equals(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT)) {
				// Each input attribute gets VALUE="<form value>" inserted after its opening ID, so
				// the search text only matches when ID is the first attribute, as in the example
				// above. The generated '+value+' joins the JavaScript variable into the string: ID
				// "DocNr" with value a&b gives <ATTRIBUTE ID="DocNr" VALUE="a&amp;b".
				String attrxml = "<ATTRIBUTE ID=\""+ attr.getID() + "\"";
		    	String attrxml2 = attrxml + " VALUE=\"'+value+'\"";
		        sb.append("    var value = document.getElementsByName(\"uda_"+attr.getID()+"\")[0].value; \n");
		        sb.append("    value = xmlencode(value);\n");
		        sb.append("    args2 = args2.replace('"+attrxml+"', '"+attrxml2+"');\n");
			}
		}
		
        // Encoding happens after all values are inserted so they are encoded with the rest.
        sb.append("    args2 = urlencode(args2);\n");
		sb.append("    var callback = window.location.href;\n");
		sb.append("    callback = callback.substring(0, callback.lastIndexOf('/'));\n");
		// The callback is CallBack.jsp in the page's own directory, the file
		// generateOtherFilesBesidesTheQuickForm copies there.
		sb.append("    callback = callback+'/CallBack.jsp';\n");
        sb.append("    args2 = args2+'&startupcallback='+urlencode(callback);\n");
		sb.append("    if (sso)\n");
		sb.append("    {\n");
		// With single sign-on the fslogin servlet is used, otherwise login.
		sb.append("        args2 = webui+'/servlet/fslogin?startupbackend=erp&startupform=workflow-session&startupworkflow.callinfo='+args2;\n");
		sb.append("    }\n");
		sb.append("    else\n");
		sb.append("    {\n");
		sb.append("        args2 = webui+'/servlet/login?startupbackend=erp&startupform=workflow-session&startupworkflow.callinfo='+args2;\n");
		sb.append("    }\n");
        sb.append("    document.getElementById('Bridge').startWebUI(args2);\n");
	    sb.append("}\n");
	    sb.append("</script>\n");
	   
	    sb.append("<table width=\"650\" class=\"tableClass\" border=\"0\" cellspacing=\"0\" align=\"center\">\n");
		sb.append("<tr class=\"oddrow\">\n");
		sb.append("<td colspan=\"2\">\n");
		sb.append("    <div class=\"leftButtonBar\">\n");
        sb.append("        <div class=\"btnWrapper\">\n");
		sb.append("            <div class=\"buttonLeft\"></div>\n");
		// startSession and the poll code find this button by the id "erpln" and toggle its class.
		sb.append("            <div class=\"buttonMiddle1\" id=\"erpln\" onClick=\"javascript:startSession()\">\n");
		sb.append("               <span class=\"buttonText\">" + myBaanModel.getProgramName() + "</span>\n");
		sb.append("            </div>\n");
		sb.append("            <div class=\"buttonRight\"></div>\n");
		sb.append("            <OBJECT");
        //the applet is instantiated with a Java 1.5 JVM
        sb.append(" id='Bridge' value='Bridge' name='Bridge' classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93' width=1px height=1px MAYSCRIPT ");
        sb.append(" codebase='../jre/jre-1_5_0-windows-i586.exe#Version=1,5,0,0'>\n");
		sb.append("              <PARAM NAME='type' VALUE='application/x-java-applet;version=1.5'>\n");
        sb.append("              <PARAM NAME='codebase' VALUE='.'>\n");
        sb.append("              <PARAM NAME='code' VALUE='com.calravio.workflow.baan.customnode.view.WebUIBridgeApplet.class'>\n");
        // WFBaanCustomNode.jar is copied next to the page by
        // generateOtherFilesBesidesTheQuickForm.
        sb.append("              <PARAM NAME='cache_archive' VALUE='WFBaanCustomNode.jar'>\n");
        sb.append("              <PARAM NAME='image' VALUE=''>\n");
        sb.append("            </OBJECT>\n");
		sb.append("        </div>\n");
		sb.append("    </div>\n");
		sb.append("</td>\n");
		sb.append("</tr>\n");
		
		// Loop through all attributes and write them to the screen
	    for(int i=0; i<this.myBaanModel.getAttributes().length; i++)
	    {
			ATTRIBUTE attr = this.myBaanModel.getAttributes()[i];
			// Unlike the startSession loop, output-only attributes are listed here too, read-only,
			// although their values are not sent to the session.
			if (attr.getBINDINGTYPE().equals(ATTRIBUTEBINDINGTYPEType.INPUT_TO_SESSION) || 
					attr.getBINDINGTYPE().equals(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT) ||
					attr.getBINDINGTYPE().equals(ATTRIBUTEBINDINGTYPEType.OUTPUT_FROM_SESSION)) {
				sb.append("<tr class=\"oddrow\">\n");
				sb.append("<td class=\"prompt\">" + attr.getID() + "</td>\n");
				sb.append("<td>{{control type=\"Readonly\" uda=\"" + attr.getID() + "\"}}</td></tr>\n");
			}
		}
		
		sb.append("</table>\n");
	    
	    sb.append("{{AttachmentPanel}}\n");
	    sb.append("</form>\n");
	    sb.append("</body>\n");
	    sb.append("</html>\n");
	    
	    return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.calravio.workflow.customnodeintf.CustomNode#generateArgumentsFromHtml(java.lang.String)
	 */
	public String generateArgumentsFromHtml( String html )
	{
		// Argument example : 
		// var args = '<WORKFLOW Version="1.0"><ACTIVITY GUID="929d7b0c5f8040f89259df2b6874126f" ID="{{actid}}"/><STARTSESSION NAME="erpkueche"><SESSIONVERSION NAME="Default" /></STARTSESSION><WEBUISERVER><SERVERURL>...</SERVERURL></WEBUISERVER><ATTRIBUTES><ATTRIBUTE ID="DocNr" BINDINGTYPE="INPUT_AND_OUTPUT"><FRAGMENT FILTER="true"><VALUE VALUETYPE="XPATH">//@DocNr</VALUE></FRAGMENT></ATTRIBUTE></ATTRIBUTES><FIELDS><FIELD ID="DocNr2" BINDINGTYPE="INPUT_AND_OUTPUT"><FRAGMENT FILTER="true" COLUMNTYPE="char"  DBACCESS="true" DESCRIPTION="test2" REPORTINGFIELD="true"><VALUE VALUETYPE="XPATH">//@DocNr2</VALUE></FRAGMENT></FIELD></FIELDS></WORKFLOW>';
		int index1 = html.indexOf("'");
		// Reverses generateHtmlFromArguments: the args literal holds the first ' of the page, and
		// because its own quotes became &apos;, the first "';" ends it. The result keeps the
		// &apos; entities and any injected ID. Without "';" index2 is -1 and substring throws.
		int index2 = html.indexOf("';");
		return html.substring(index1 + 1, index2);
	}
	
	public void generateOtherFilesBesidesTheQuickForm(String a_webDir) throws IOException
	{
		// Both files are used by the generated page: CallBack.jsp answers the polls and the jar
		// holds the applet.
		CallProgramCustomNode.copy("CallBack.jsp", a_webDir);
		CallProgramCustomNode.copy("WFBaanCustomNode.jar", a_webDir);
	}
}
