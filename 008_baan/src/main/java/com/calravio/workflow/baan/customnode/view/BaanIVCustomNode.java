/*
 * Custom node that edits a Baan IV activity through a tabbed panel over one shared
 * GenericBaanModel. init records the activity, edit mode and resource package. setArguments loads
 * the model from its argument string and rebuilds the panel, while getArguments marshals the model
 * back. getUI recreates the activity and attributes tabs on each call over a reused tabbed pane,
 * and validateChanges asks those tabs in turn. Subclasses change the model, activity tab and
 * tooltips through the package-level hooks.
 */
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

public class BaanIVCustomNode extends Box implements CustomNode
{
	private final static String RESOURCE_KEY = "BaanIVCustomNode.";

	protected boolean myEditMode;
	private GenericBaanModel myBaanModel = null;
	private Activity myActivity;
	private ActivityTab myActivityTab = null;
	private AttributesTab myAttributesTab = null;
	private JComboBox udaCombo;
	private JComboBox argTypeCombo;
	private JTextField argProgram;
	private JTabbedPane myTabbedPane = null;

	public BaanIVCustomNode()
	{
		super(BoxLayout.Y_AXIS);
		// createBaanModel is the hook subclasses override, and it runs here during construction.
		myBaanModel = createBaanModel();
	}

	GenericBaanModel createBaanModel()
	{
		return new GenericBaanModel();
	}

	/**
	 * Must be called before setArguments or getUI, because the tabs use the resource package,
	 * activity and edit mode set here when they are built.
	 */
	public void init(final Activity activity, final boolean editMode, final String resourcePackageName) throws WFException
	{
		Resources.setResourceBundlePackageName(resourcePackageName);
		myActivity = activity;
		myEditMode = editMode;
	}

	public String getHelpFileName()
	{
		return Resources.get("BaanIVCustomNodeHelp");
	}
	
	public String getNodeIdentifier()
	{
		return "Client.BAANIV.";
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see com.calravio.workflow.customnodeintf.CustomNode#getArguments()
	 */
	public String getArguments() throws WFException
	{
		String rv = null;
		try
		{
			// Any failure while marshalling is replaced by a WFException carrying a localized
			// message, without the original cause.
			rv = myBaanModel.marshal();
		}
		catch (Exception e)
		{
			throw new WFException(Resources.get(RESOURCE_KEY + "ERROR_RETRIEVING_BAANIV_NODE_XML"));
		}
		return rv;
	}

	public void cleanUp() {}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.calravio.workflow.customnodeintf.CustomNode#getDisplayName()
	 */
	public String getDisplayName()
	{
		return Resources.get(RESOURCE_KEY + "NODE_NAME");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.calravio.workflow.customnodeintf.CustomNode#setArguments(java.lang.String)
	 */
	public void setArguments(final String arguments) throws WFException
	{
		// The model is loaded first so that the rebuilt tabs show the new arguments.
		myBaanModel.loadModel(arguments);
		getUI();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.calravio.workflow.customnodeintf.CustomNode#validateChanges()
	 */
	public String[] validateChanges()
	{
		String[] validateStatus = null;

		// Requires getUI to have run first; until then the tab fields are still null.
		String[] activityValidate = myActivityTab.validateChanges();

		// if there are problems with the activity we return those first
		if (activityValidate != null)
		{
			validateStatus = activityValidate;
		}
		else
		{
			// Attributes are checked only when the activity tab reports no problems, so at most
			// one tab's messages are returned.
			String[] attributesValidate = myAttributesTab.validateChanges();

			// if there are problems with the attributes we return those now
			if (attributesValidate != null)
			{
				validateStatus = attributesValidate;
			}
		}
		return validateStatus;
	}

	/**
	 * Variables come from the activity's process when it has one and from its plan otherwise; with
	 * no activity the result is null.
	 */
	private Variable[] getUserAttributes(final Activity activity) throws WFException
	{
		Variable[] rv = null;

		if (activity != null)
		{
			com.calravio.workflow.engineintf.Process process = activity.getProcess();

			if (process == null)
			{
				rv = activity.getPlan().getVariables();
			}
			else
			{
				rv = process.getVariables();
			}

		}

		return rv;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.calravio.workflow.customnodeintf.CustomNode#getUI()
	 */
	public Component getUI() throws WFException
	{
		// Each call empties and reuses the same tabbed pane and creates fresh tab objects, which
		// replace the ones held in the fields.
		JTabbedPane tabbedPane = getCleanTabbedPane();

		setVisible(false);
		setVisible(true);

		// add activity and attributes tabs
		addActivityTab(tabbedPane);
		addAttributesTab(tabbedPane);

		add(tabbedPane);

		repaint();

		return this;
	}

	/**
	 * Passes the activity's variables so the attributes tab can offer them as data item names.
	 */
	void addAttributesTab(JTabbedPane tabbedPane) throws WFException
	{
		// create attributes tab
		myAttributesTab = new AttributesTab(myBaanModel, getUserAttributes(myActivity), myEditMode);

		// add attributes tab to tabbed pane
		tabbedPane.addTab(Resources.get(RESOURCE_KEY + "LABEL_ATTRIBUTES_TAB"), // text
				null, // icon
				myAttributesTab, // component
				getAttributesTabTooltip()); // tooltip
	}

	String getAttributesTabTooltip()
	{
		return Resources.get(RESOURCE_KEY + "LABEL_ATTRIBUTES_TAB_TOOLTIP");
	}

	void addActivityTab(JTabbedPane tabbedPane)
	{
		// create activity tab
		myActivityTab = getActivityTab();

		// add activity tab to tabbed pane
		tabbedPane.addTab(Resources.get(RESOURCE_KEY + "LABEL_ACTIVITY_TAB"), // text
				null, // icon
				myActivityTab, // component
				getActivityTabTooltip()); // tooltip
	}

	/**
	 * Hook that subclasses override to supply their own activity tab.
	 */
	ActivityTab getActivityTab()
	{
		return new ActivityTab(myBaanModel, myEditMode);
	}

	String getActivityTabTooltip()
	{
		return Resources.get(RESOURCE_KEY + "LABEL_ACTIVITY_TAB_TOOLTIP");
	}

	/**
	 * Only one tabbed pane is ever created; later calls empty it so the rebuilt tabs are not added
	 * twice.
	 */
	JTabbedPane getCleanTabbedPane()
	{
		// reuse an existing tabbed pane after clearing its tabs
		if (myTabbedPane != null)
		{
			myTabbedPane.removeAll();

			myTabbedPane.setVisible(false);
			myTabbedPane.setVisible(true);
		}
		else
		{
			myTabbedPane = new JTabbedPane();
		}

		return myTabbedPane;
	}

	protected GenericBaanModel getBaanModel()
	{
		return myBaanModel;
	}
}
