/*
 * Focus listener that, when a text field loses focus, stores the field's text as the user option
 * in the owning activity tab's model.
 */
package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class ActivityTabClosure16 extends FocusAdapter
{

   private final ActivityTab tab;

   ActivityTabClosure16(ActivityTab activityTab)
   {
      this.tab = activityTab;
   }

   public void focusLost(FocusEvent e)
   {
      JTextField field = (JTextField)e.getSource();
      tab.myBaanModel.setUserOption(field.getText());
   }
}
