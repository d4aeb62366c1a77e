package com.calravio.workflow.baan.customnode.view;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Editor of the row-select column: it shows a button like the ButtonCellRenderer,
 * stops editing when the button is pressed and leaves the cell's value as it is.
 */
class ButtonCellEditor extends DefaultCellEditor {
	private final JButton button = new JButton();
	private Object value;

	ButtonCellEditor(JCheckBox checkBox) {
		super(checkBox);
		button.setOpaque(true);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}
}
