/*
 * Focus handler for the company number field. On gain it reloads the model's value and selects it
 * all; on loss it stores the trimmed text in the model but leaves the untrimmed text shown.
 */
package com.calravio.workflow.baan.customnode.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;

class CompanyNumberFocusListener extends FocusAdapter {
	private final ActivityTab owner;

	CompanyNumberFocusListener(ActivityTab theTab) {
		owner = theTab;
	}

	public void focusGained(FocusEvent e) {
		JFormattedTextField src = (JFormattedTextField) e.getSource();
		src.setText(owner.myBaanModel.getCompanyNumber());
		src.selectAll();
	}

	public void focusLost(FocusEvent e) {
		JFormattedTextField src = (JFormattedTextField) e.getSource();
		String uncommitted = src.getText();
		owner.myBaanModel.setCompany(uncommitted.trim());

		src.setText(uncommitted);
	}
}
