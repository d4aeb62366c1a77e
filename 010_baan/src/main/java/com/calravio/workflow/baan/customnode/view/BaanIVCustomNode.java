package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The implementing class for the create IV node.
 */
public class BaanIVCustomNode extends Box implements CustomNode {

	protected boolean myEditMode;
	private GenericBaanModel myBaanModel = null;
    protected Activity myActivity;

    private ActivityTab myActivityTab = null;
    private AttributesTab myAttributesTab = null;
    private JComboBox udaCombo;
    private JComboBox argTypeCombo;
    private JTextField argProgram;
    private JTabbedPane myTabbedPane = null;
    private static final boolean debug = false;

	public BaanIVCustomNode() {
		super(BoxLayout.Y_AXIS);
		// The constructor calls the overridable createBaanModel, so a subclass override runs
		// before that subclass's own field initializers.
		myBaanModel = createBaanModel();
	}

	GenericBaanModel createBaanModel (){
		return new GenericBaanModel();
	}

	/**
	 *
	 * @param activity - the activity the custom node is associated with
	 * @param editMode - indicates whether we are editing the node
	 * (as opposed to viewing it)
	 */
    public void init(Activity activity, boolean editMode, String resourceBundlePackageName) throws WFException {
    	// Resources is static, so this package name applies to every node in the JVM. It only
    	// takes effect on the next bundle load, which happens when nothing is cached yet or the
    	// locale changes.
    	Resources.setResourceBundlePackageName(resourceBundlePackageName);
		this.myActivity = activity;
		this.myEditMode = editMode;
    }

	/**
	 * @return - help file name
	 */
    public String getHelpFileName(){
		return Resources.get("BaanIVCustomNodeHelp");
    }

	/**
	 * @return nodeId combination of folder name and
	 * resource name
	 */
	public String getNodeIdentifier(){
		return "Client.BAANIV.";
	}


	/**
	 * Method retrieves the currently defined values to be stored in the activity.
	 * @return the XML representation of this custom node.
	 */
	public String getArguments() throws WFException{
		String result = null;
        try {
			result = myBaanModel.marshal();
        } catch (Exception me) {
        	// The cause from marshal is not attached, so callers only see the localized message.
        	throw new WFException(Resources.get("BaanIVCustomNode.ERROR_RETRIEVING_BAANIV_NODE_XML"));
        }
        return result;
	}

	/**
	 * Perform cleanup, as system is about to destroy it.
	 */
    public void cleanUp(){
    }

	/**
	 * This must return a String that contains the value or name
	 * that will be displayed on the node in the Visual Designer.
	 * @return - a user friendly string of the node name
	 */
    public String getDisplayName(){
		return Resources.get("BaanIVCustomNode.NODE_NAME");
    }
    
    public void setArguments(String xmlData) throws WFException{
    	this.myBaanModel.loadModel(xmlData);
    	// Rebuilds all tabs so they show the newly loaded model.
    	getUI();
    }

	/**
	 * Method checks all user input fields and returns error messages for
	 * invalid or missing data.
	 */
    public String[] validateChanges(){
    	String[] messages = null;

		//get the message from each tab being used by this custom node.
		messages = myActivityTab.validateChanges();
		if (messages != null){
			return messages;
		}

		messages = myAttributesTab.validateChanges();
		if (messages != null){
			return messages;
		}

		return messages;
    }

    private Variable[] getUserAttributes(Activity activity)
		throws WFException{
		Variable[] var = null;
		// A null activity gives null variables. Otherwise the variables come from the process when
		// there is one, or from the plan.
		if (activity != null){
    		com.calravio.workflow.engineintf.Process process = activity.getProcess();
    		if (process == null){
    			var = activity.getPlan().getVariables();
    		} else {
    			var = process.getVariables();
    		}
		}
		return  var;
	}


    /**
     * Adds all the defined tabs to the Custom node panel.
     *
   	 * @return the component that is the UI for this CustomNode
     * @throws WFException
     */
    public Component getUI() throws WFException{
    	// The same pane is emptied and reused, so calling getUI again replaces the tabs instead of
    	// stacking them. Adding the pane to this box again does not duplicate it.
    	JTabbedPane subTabbedPane = getCleanTabbedPane();
		setVisible(false);
		setVisible(true);
		// The activity tab is added first because addActivityTab writes the server info into the
		// model before the tab is built from it.
		addActivityTab(subTabbedPane);
		addAttributesTab(subTabbedPane);
		add(subTabbedPane);
		repaint();
		return this;
   }



   	/**
   	 * @param aTab
   	 * @throws WFException
   	 */
   	void addAttributesTab(JTabbedPane aTab) throws WFException{
	    myAttributesTab = new AttributesTab(this.myBaanModel,
													getUserAttributes(myActivity),
														myEditMode);
	  	aTab.addTab(Resources.get("BaanIVCustomNode.LABEL_ATTRIBUTES_TAB"), null,
													 myAttributesTab, getAttributesTabTooltip());
   	}
   	/**
   	 *
	 * @return the attribute tabs tooltip.
   	 */
   	String getAttributesTabTooltip() {
		return Resources.get("BaanIVCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
	}
   	
   	/**
   	 * 
   	 * @param aTab
   	 */
   	void addActivityTab(JTabbedPane aTab){
   		if (myActivity != null){
    		myBaanModel.setServerInfo("SERVERURL",myActivity.getServerInfo("SERVERURL"));
    		myBaanModel.setServerInfo("SERVERBASE",myActivity.getServerInfo("SERVERBASE"));
    		myBaanModel.setServerInfo("PRODUCTTYPE",myActivity.getServerInfo("PRODUCTTYPE"));
    	} else{
    		// Without an activity, the model gets a single "none" entry instead of the three
    		// server keys.
    		myBaanModel.setServerInfo("none","none");
    	}
	    myActivityTab = getActivityTab();
	  	aTab.addTab(Resources.get("BaanIVCustomNode.LABEL_ACTIVITY_TAB"), null,
													 myActivityTab, getActivityTabTooltip());
	}
   	
   	/**
   	 * Overridden by BaanERPCustomNode to supply a BaanERPActivityTab.
   	 */
   	ActivityTab getActivityTab(){
		return new ActivityTab(myBaanModel, myEditMode, myActivity);
	}
   	
   	String getActivityTabTooltip() {
		return Resources.get("BaanIVCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
	}

   	/**
   	 *
	 * @return the tabbed pane thats all clean
   	 */
   	JTabbedPane getCleanTabbedPane(){
   		if (myTabbedPane==null){
   			myTabbedPane = new JTabbedPane();
   		} else {
   			myTabbedPane.removeAll();
   			myTabbedPane.setVisible(false);
   			myTabbedPane.setVisible(true);
   		}
   		return myTabbedPane;
   	}

   	protected GenericBaanModel getBaanModel(){
   		return myBaanModel;
   	}
   	
}
