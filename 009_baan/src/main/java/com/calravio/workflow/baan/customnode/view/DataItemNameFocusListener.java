package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;

/**
 * Focus listener that repaints the combo box when focus is lost.
 */
class DataItemNameFocusListener extends FocusAdapter {

	private final AttributesTab attributesTab;
	/**
	 * Every event source must be a JComboBox. focusLost casts it and throws ClassCastException for
	 * any other component.
	 */
	DataItemNameFocusListener(final AttributesTab attributesTab2){
		attributesTab=attributesTab2;
	}
    /**
     * Focus lost event.
     * 
     * @param e
     *            the event parameters.
     */
	public void focusLost(final FocusEvent e) {
        // Get a model reference.
        final JComboBox source = (JComboBox) e.getSource();
        // Repaint the field.
        source.repaint();
    }
}
