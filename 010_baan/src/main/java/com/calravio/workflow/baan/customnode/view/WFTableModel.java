/*
 * Backs a Swing table with a list of object arrays, one per row, and a column count fixed at
 * construction. Every cell reports itself as editable. addRow and removeRow check their argument
 * and fire row events. setValueAt writes into the stored row and fires a cell update, which
 * listeners such as SubSessionsTab turn into model changes.
 */
package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <code>WFTableModel</code> is a simple <code>TableModel</code>
 * implementation utilized by Workflow the displaying of tables with WF views,
 * mainly simplifying the process of adding and removing rows.
 */
public class WFTableModel extends AbstractTableModel {

	private List myRows = new ArrayList();

	private final int myColumnCount;

	public WFTableModel(int columnCount) {
		myColumnCount = columnCount;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public void addRow(Object[] values) {
		// The row length must equal the column count, or ArrayIndexOutOfBoundsException is thrown
		// with that length.
		if (values.length == myColumnCount) {
			myRows.add(values);

			int index = myRows.size() - 1;
			fireTableRowsInserted(index, index);
		} else {
			throw new ArrayIndexOutOfBoundsException(values.length);
		}
	}

	public void removeRow(int index) {
		// An index outside 0 to size-1 throws ArrayIndexOutOfBoundsException and fires no event.
		if (index < myRows.size() && index >= 0) {
			myRows.remove(index);

			fireTableRowsDeleted(index, index);
		} else {
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public Class getColumnClass(int columnIndex) {
		// The type comes from row 0. An empty table or a null cell yields Object.class.
		Object value = getValueAt(0, columnIndex);
		return value != null ? value.getClass() : Object.class;
	}

	public int getColumnCount() {
		return myColumnCount;
	}

	public int getRowCount() {
		return myRows.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (indexesAreValid(rowIndex, columnIndex)) {
			return ((Object[]) myRows.get(rowIndex))[columnIndex];
		} else {
			return null;
		}
	}

	/**
	 * Indexes outside the table are ignored silently, and no event is fired.
	 */
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		if (indexesAreValid(rowIndex, colIndex)) {
			((Object[]) myRows.get(rowIndex))[colIndex] = value;
			fireTableCellUpdated(rowIndex, colIndex);
		}
	}

	private boolean indexesAreValid(int rowIndex, int columnIndex) {
		return rowIndex >= 0 && columnIndex >= 0 && rowIndex < myRows.size()
				&& columnIndex < myColumnCount;
	}

}
