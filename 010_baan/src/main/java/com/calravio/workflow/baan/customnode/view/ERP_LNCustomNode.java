package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;

/**
 * The implementing class for the ERP LN node.
 */
public class ERP_LNCustomNode extends BaanERPCustomNode {
	
	/**
	 * @return a string to return the name of the custom node.
	 */
	public String getDisplayName() {
		// Uses its own keys; a missing key shows as "Missing resource: " followed by the key.
		return Resources.get("ERP_LNCustomNode.NODE_NAME");
   }

	/**
	 * @return the name of the help file to be attached to the Help Button on the UI.
	 */
	public String getHelpFileName() {
		return Resources.get("ERP_LNCustomNodeHelp");
	}

	/**
	 * Used for audit trail purposes.
	 *
	 * @return the string name of the node type.
	 */
  	public String getNodeIdentifier() {
		// This has its own audit identifier, distinct from the BAANIV and BAANV ones.
		return "Client.SSA_LN.";
	}
	
	/**
	 * This returns the same model type as the parent, so the BaanERPModel cast in
	 * addSubSessionsTab still holds.
	 */
	GenericBaanModel createBaanModel(){
		return new BaanERPModel();
	}

	/**
   	 *
	 * @return the attribute tabs tooltip.
   	 */
   	String getAttributesTabTooltip() {
		return Resources.get("ERP_LNCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
	}
   	
   	String getActivityTabTooltip() {
		return Resources.get("ERP_LNCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
	}

  	/**
  	 *
	 * @return the tooltip for the sub sessions tab.
  	 */
    final String getSubSessionsTooltip(){
		// Declared final, so no further subclass can replace this tooltip for the sub-sessions
		// tab.
		return Resources.get("ERP_LNCustomNode.LABEL_SUBSESSIONS_TAB_TOOLTIP");
	}
}
