package com.calravio.workflow.baan.customnode.view;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * this class is used for the clickable cell renderer in the table.
 */
public class ButtonCellRenderer extends JButton implements TableCellRenderer{
	public ButtonCellRenderer(){
		// Opaque so the button paints its own background over the cell.
		setOpaque(true);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// One shared button is returned for every cell, and its text is never taken from the
		// value, so every cell looks the same.
		return this;
	}
}
