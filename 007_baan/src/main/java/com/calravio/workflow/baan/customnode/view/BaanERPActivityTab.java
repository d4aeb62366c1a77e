package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.engineintf.Activity;

/**
 * This class sets the filter text for the BaanERPCustomNode activity tab.
 */
public class BaanERPActivityTab extends ActivityTab {
    
    public BaanERPActivityTab(GenericBaanModel a_baanModel, boolean a_editMode, Activity a_activity) {
        super(a_baanModel, a_editMode, a_activity);
    }
    
    /**
     * Returns the appropriate label text for the ActionQuery
     * for the BaanERP active node. For example, where "Filter:" appears.
     * @return String with the message to display on the Filter column.
     */
    String getQueryLabel() {
        // Uses the shared ActivityTab filter label instead of a key of its own.
        return Resources.get("ActivityTab.LABEL_Filter");
    }
}
