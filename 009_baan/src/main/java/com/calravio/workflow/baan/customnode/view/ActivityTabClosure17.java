package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

// Focus listener that stores the user option in the model.
class ActivityTabClosure17 extends FocusAdapter {
	
	private final ActivityTab activityTab;
    /**
     * Only focus loss is handled. The text is stored untrimmed and the field is never reloaded
     * from the model. The source must be a JTextField.
     */
    ActivityTabClosure17(final ActivityTab activityTab2) {
    	activityTab=activityTab2;
	}
    /**
     * Focus lost event.
     * 
     * @param e
     *            the event parameters.
     */
	@Override
    public void focusLost(final FocusEvent e) {
        // Get a model reference.
        final JTextField source = (JTextField) e.getSource();
        // Store the field value in a local variable.
        final String sourceText = source.getText();
        // Update the model.
        activityTab.myBaanModel.setUserOption(sourceText);
    }
}
