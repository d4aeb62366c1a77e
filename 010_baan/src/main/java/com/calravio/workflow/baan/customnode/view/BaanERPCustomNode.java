package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * The custom node class that allows configuration of a ERP activity node.
 */
public class BaanERPCustomNode extends BaanIVCustomNode {

	private SubSessionsTab mySubSessionsTab;

	/**
	 *
	 * @return the UI component
	 */
	public Component getUI() throws WFException {
		JTabbedPane aJTabbedPane = getCleanTabbedPane();
		setVisible(false);
		setVisible(true);
		addActivityTab(aJTabbedPane);
		addAttributesTab(aJTabbedPane);
		// This follows the same sequence as the parent's getUI, with the sub-sessions tab added
		// last.
		addSubSessionsTab(aJTabbedPane);
		add(aJTabbedPane);
		repaint();
		return this;
	}

	/**
	 * uses the methods defined from this classes super to check if the contents are valid.
	 * @return error messages.
	 */
	public String[] validateChanges() {
		String[] activityTabErrors = super.validateChanges();
		String[] subSessionErrors = mySubSessionsTab.validateChanges();

		// Null means no errors on that side, so the other array is returned as is. The result is
		// null only when both sides are null.
		if (activityTabErrors == null) {
			return subSessionErrors;
		} else if (subSessionErrors == null) {
			return activityTabErrors;
		}

		// When both sides report errors, the parent's messages come first and the sub-session ones
		// follow. For example, 2 and 3 messages give a 5-element array with the sub-session
		// messages at indexes 2 to 4.
		String[] errors = new String[activityTabErrors.length + subSessionErrors.length];
		for (int count = 0; count < errors.length; count++) {
			if (count < activityTabErrors.length) {
				errors[count] = activityTabErrors[count];
			} else {
				errors[count] = subSessionErrors[count - activityTabErrors.length];
			}
		}

		return errors;
	}

	/**
	 * @return a string to return the name of the custom node.
	 */
	public String getDisplayName() {
		return Resources.get("BaanVCustomNode.NODE_NAME");
   }

	/**
	 * @return the name of the help file to be attached to the Help Button on the UI.
	 */
	public String getHelpFileName() {
		return Resources.get("BaanVCustomNodeHelp");
	}

	/**
	 * Used for audit trail purposes.
	 *
	 * @return the string name of the node type.
	 */
  	public String getNodeIdentifier() {
		// This differs from the parent's "Client.BAANIV." so audit entries can tell the two node
		// types apart.
		return "Client.BAANV.";
	}

  	/**
  	 *
	 * @return the tooltip for the activity tab.
  	 */
	String getActivityTabTooltip() {
		return Resources.get("BaanVCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
	}

	/**
	 *
	 * @return the tooltip for the attribute tab.
	 */
	String getAttributesTabTooltip() {
		return Resources.get("BaanVCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
	}

	/**
	 * Adds the sub session tab to the custom node.
	 *
	 * @param aJTabbedPane
	 */
	void addSubSessionsTab(JTabbedPane aJTabbedPane) {
		// Rebuilt on every getUI call, so validateChanges reads the tab currently shown. The cast
		// holds because createBaanModel returns a BaanERPModel in this class and in
		// ERP_LNCustomNode.
		mySubSessionsTab = new SubSessionsTab((BaanERPModel)getBaanModel(), super.myEditMode);
		aJTabbedPane.addTab(Resources.get("BaanVCustomNode.LABEL_SUBSESSIONS_TAB"), null,
		 										mySubSessionsTab, getSubSessionsTooltip());
	}

	String getSubSessionsTooltip() {
		return Resources.get("BaanVCustomNode.LABEL_SUBSESSIONS_TAB_TOOLTIP");
	}

	GenericBaanModel createBaanModel(){
		return new BaanERPModel();
	}
	
	ActivityTab getActivityTab(){
		return new BaanERPActivityTab(getBaanModel(), myEditMode, myActivity);
	}
}
