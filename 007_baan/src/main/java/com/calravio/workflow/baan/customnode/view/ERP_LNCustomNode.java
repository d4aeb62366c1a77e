package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;

/**
 * ERP LN node: changes only the names, tooltips, identifier and model of BaanERPCustomNode.
 */
public class ERP_LNCustomNode extends BaanERPCustomNode
{
	public String getDisplayName()
	{
		return Resources.get("ERP_LNCustomNode.NODE_NAME");
	}
	
	public String getHelpFileName()
	{
		return Resources.get("ERP_LNCustomNodeHelp");
	}

	public String getNodeIdentifier()
	{
		return "Client.SSA_LN.";
	}

	/**
	 * this method tells the super class to use a BaanERPModel
	 * @return new BaanERPModel()
	 */
	GenericBaanModel createBaanModel()
	{
		// Replaces the model factory so this node edits a BaanERPModel.
		return new BaanERPModel();
	}

	/**
	 * the custom Tab Tool Tip
	 */
	String getAttributesTabTooltip()
	{
		return Resources.get("ERP_LNCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
	}

	/**
	 * the custom Tab Tool Tip
	 */
	String getActivityTabTooltip()
	{
		return Resources.get("ERP_LNCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
	}
	
	final String getSubSessionsTooltip()
	{
		return Resources.get("ERP_LNCustomNode.LABEL_SUBSESSIONS_TAB_TOOLTIP");
	}
}
