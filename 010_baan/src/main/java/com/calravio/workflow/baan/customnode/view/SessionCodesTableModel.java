/*
 * Read-only Swing table model that keeps each row as an object array under three columns, whose
 * headers are looked up from resources in the constructor. Rows are either appended one at a time
 * with a width check or replaced wholesale by addRows, and each change fires the matching table
 * event so attached views refresh.
 */
package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SessionCodesTableModel extends AbstractTableModel {

	private List myRows = new ArrayList();

	private final int myColumnCount;

	private static final boolean debug = false;

	private String[] columnNames = new String[3];

	private static final String RESOURCE_KEY = "SESSIONCODEZOOMFRAME.";

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void addRow(Object[] values) {
		// Arrays of any other width are rejected, with their length reported as the exception
		// index.
		if (values.length == myColumnCount) {
			myRows.add(values);
			int index = myRows.size() - 1;
			fireTableRowsInserted(index, index);
		} else {
			throw new ArrayIndexOutOfBoundsException(values.length);
		}
	}

	public void addRows(ArrayList myList) {
		// each element is a String[] holding one row
		Iterator tmpIter = myList.iterator();
		int index;
		// Clearing first makes the list replace the current contents; the insert event then spans
		// rows 0 to size minus one and is skipped for an empty list.
		clearTable();
		while (tmpIter.hasNext()) {
			String[] tmpList = (String[]) tmpIter.next();
			myRows.add(tmpList);
		}
		index = myRows.size() - 1;
		if (index >= 0) {
			fireTableRowsInserted(0, index);
		}
	}

	public void clearTable() {
		// The change event fires only when rows actually existed.
		if (myRows.size() > 0) {
			for (int i = myRows.size() - 1; i >= 0; i--) {
				myRows.remove(i);
			}
			fireTableDataChanged();
		}
	}

	public SessionCodesTableModel() {
		columnNames[0] = Resources.get(RESOURCE_KEY
				+ "TABLE_HEAD_Session_ID");
		columnNames[1] = Resources.get(RESOURCE_KEY
				+ "TABLE_HEAD_Session_Description");
		columnNames[2] = Resources.get(RESOURCE_KEY
				+ "TABLE_HEAD_Session_Type");
		// Always three, taken from the header array length.
		myColumnCount = columnNames.length;
	}

	public Class getColumnClass(int columnIndex) {
		// The type is inferred from the first row; with no rows the lookup yields null and the
		// default class is returned.
		Object value = getValueAt(0, columnIndex);
		return value == null ? super.getColumnClass(columnIndex) : value.getClass();
	}

	public int getColumnCount() {
		return myColumnCount;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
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
	 * Out-of-range indexes make getValueAt return null instead of throwing.
	 */
	private boolean indexesAreValid(int rowIndex, int columnIndex) {
		return rowIndex >= 0 && columnIndex >= 0 && rowIndex < myRows.size()
				&& columnIndex < myColumnCount;
	}

}
