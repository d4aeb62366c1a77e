/*
 * Activity tab that hands its model and edit mode to ActivityTab and uses the filter label for its
 * query.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;

public class BaanERPActivityTab extends ActivityTab {

	public BaanERPActivityTab(GenericBaanModel a_baanModel,
			boolean a_editMode) {
		super(a_baanModel, a_editMode);
	}

	/**
	 * Looks up the localized ActivityTab filter text on every call.
	 */
	String getQueryLabel()
	{
		return Resources.get("ActivityTab.LABEL_Filter");
	}
}
