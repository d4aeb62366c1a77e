/*
 * Activity tab whose two constructors pass straight to ActivityTab. It returns the localized
 * ActivityTab.LABEL_Filter resource text from getQueryLabel.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.engineintf.Activity;

/**
 * Activity tab that uses its own label for the filter.
 *
 */
public class BaanERPActivityTab extends ActivityTab
{
   public BaanERPActivityTab(GenericBaanModel baanModel, boolean editMode)
   {
      super(baanModel, editMode);
   }
   public BaanERPActivityTab(GenericBaanModel baanModel, boolean editMode, Activity activity)
   {
      super(baanModel, editMode, activity);
   }
   String getQueryLabel()
   {
      return Resources.get("ActivityTab.LABEL_Filter");
   }
}
