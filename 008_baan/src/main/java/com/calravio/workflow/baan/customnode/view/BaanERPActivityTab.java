/*
 * Activity tab for the Baan ERP node; it differs only in labelling its query field with the shared
 * filter text.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;

public class BaanERPActivityTab
    extends ActivityTab
{

    public BaanERPActivityTab(final GenericBaanModel baanModel, final boolean isEditMode)
    {
        super(baanModel, isEditMode);
    }

    String getQueryLabel()
    {
        return Resources.get("ActivityTab.LABEL_Filter");
    }
}
