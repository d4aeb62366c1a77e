/*
 * Focus listener for the program-name text field: on gaining focus it shows the model's program
 * name, and on losing focus it writes the field's text back to that model.
 */
package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class ActivityTabClosure9 extends FocusAdapter
{

   private final ActivityTab tab;

   ActivityTabClosure9(ActivityTab activityTab)
   {
      this.tab = activityTab;
   }

   public void focusGained(FocusEvent e)
   {
      JTextField field = (JTextField)e.getSource();
      field.setText(tab.myBaanModel.getProgramName());
   }

   public void focusLost(FocusEvent e)
   {
      JTextField field = (JTextField)e.getSource();
      String text = field.getText();
      tab.myBaanModel.setProgramName(text);
      field.setText(text);
   }
}
