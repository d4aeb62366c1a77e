package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Keeps the session code field and the model's program name in sync on focus
 * changes.
 */
class ProgramNameFocusListener extends FocusAdapter {

	private final ActivityTab owner;

	ProgramNameFocusListener(ActivityTab theTab) {
		owner = theTab;
	}

	public void focusGained(FocusEvent e) {
		JTextField src = (JTextField) e.getSource();
		src.setText(owner.myBaanModel.getProgramName());
	}

	public void focusLost(FocusEvent e) {
		JTextField src = (JTextField) e.getSource();
		String programName = src.getText();
		// Stored as typed, with no trimming. Only SessionCodeCheck limits the length.
		owner.myBaanModel.setProgramName(programName);
		src.setText(programName);
	}
}
