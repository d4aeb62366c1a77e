/*
 * Specializes BaanERPCustomNode by supplying the display name, help file name and both tab
 * tooltips from Resources by key, a fixed node identifier string, and a BaanERPModel as its model.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;

public class ERP_LNCustomNode extends BaanERPCustomNode
{
   @Override
    public String getDisplayName()
    {
        return Resources.get("ERP_LNCustomNode.NODE_NAME");
    }

    @Override
    public String getHelpFileName()
    {
        return Resources.get("ERP_LNCustomNodeHelp");
    }

    @Override
    public String getNodeIdentifier()
    {
        return "Client.SSA_LN.";
    }
    
    /**
     * Each call builds a new BaanERPModel rather than returning a shared instance.
     */
    @Override
    GenericBaanModel createBaanModel()
    {
    	return new BaanERPModel();
    }
    
    @Override
    String getAttributesTabTooltip()
    {
    	return Resources.get("ERP_LNCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
    }
    
    @Override
    String getActivityTabTooltip()
    {
    	return Resources.get("ERP_LNCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
    }
}
