package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;

// Focus listener that keeps the company field in sync with the model.
class ActivityTabClosure6 extends FocusAdapter {
	private final ActivityTab activityTab;
	/**
	 * The model gets trimmed text, while the field keeps the typed text with its spaces. The next
	 * focus gain reloads the model value and selects all of it, so typing replaces it. The source
	 * must be a JFormattedTextField.
	 */
	ActivityTabClosure6(final ActivityTab activityTab){
		this.activityTab=activityTab;
	}
    /**
     * Focus gained event.
     * 
     * @param e
     *            the event parameters.
     */
    public void focusGained(final FocusEvent e) {
        // Get a model reference.
        final JFormattedTextField source = (JFormattedTextField) e.getSource();
        // Show the company number from the model.
        source.setText(activityTab.myBaanModel.getCompanyNumber());
        // Select the contents.
        source.selectAll();
    }

    /**
     * Focus lost event.
     * 
     * @param e
     *            the event parameters.
     */
    public void focusLost(final FocusEvent e) {
        // Get a model reference.
        final JFormattedTextField source = (JFormattedTextField) e.getSource();
        // Store the field value in a local variable.
        final String text = source.getText();
        // Update the model.
        activityTab.myBaanModel.setCompany(text.trim());
        // Update the field with the stored field value.
        source.setText(text);
    }
}
