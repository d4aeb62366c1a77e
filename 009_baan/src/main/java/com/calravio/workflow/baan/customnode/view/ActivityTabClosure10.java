package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

// Focus listener that keeps the program name field in sync with the model.
class ActivityTabClosure10 extends FocusAdapter
{
	private final ActivityTab activityTab;
	/**
	 * Focus gain replaces the field text with the model value. Focus loss stores the text as
	 * typed, without trimming. The source must be a JTextField or the casts fail.
	 */
	ActivityTabClosure10(final ActivityTab activityTab){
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
        final JTextField source = (JTextField) e.getSource();
        // Show the program name from the model.
        source.setText(activityTab.myBaanModel.getProgramName());
    }

    /**
     * Focus lost event.
     * 
     * @param e
     *            the event parameters.
     */
    public void focusLost(final FocusEvent e) {
        // Get a model reference.
        final JTextField source = (JTextField) e.getSource();
        // Store the field value in a local variable.
        final String sourceText = source.getText();
        // Update the model.
        activityTab.myBaanModel.setProgramName(sourceText);
        // Update the view with the stored field value.
        source.setText(sourceText);
    }
}
