/*
 * Holds the rows of a read-only five-column table as Object arrays, with column headers looked up
 * from Resources under the SessionFieldsList. prefix. Rows are only appended, through addRow,
 * which fires a row-inserted event so an attached JTable refreshes.
 */
package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model for the session fields list.
 */
public class SFTableModel extends AbstractTableModel {
    private final static String RESOURCE_KEY = "SessionFieldsList.";

    private List myRows = new ArrayList();
    private final int myColumnCount;
    /**
     * Header texts; the array length of five fixes myColumnCount and so the width that every added
     * row must have.
     */
    private String[] columnNames = new String[5];

    public SFTableModel() {
        columnNames[0] = Resources.get(RESOURCE_KEY+"LABEL_Field_Name");
        columnNames[1] = Resources.get(RESOURCE_KEY+"LABEL_Data_Type");
        columnNames[2] = Resources.get(RESOURCE_KEY+"LABEL_Description");
        columnNames[3] = Resources.get(RESOURCE_KEY+"LABEL_Key_Field");
        columnNames[4] = Resources.get(RESOURCE_KEY+"LABEL_Field_Type");
        myColumnCount = columnNames.length;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void addRow(Object[] value) {
        // A row must have exactly one value per column; a four-element array, for example, is
        // rejected with an ArrayIndexOutOfBoundsException carrying 4.
        if (value.length == myColumnCount) {
            myRows.add(value);
            int row = myRows.size() - 1;
            fireTableRowsInserted(row, row);
        } else {
            throw new ArrayIndexOutOfBoundsException(value.length);
        }
    }

    public Class getColumnClass(int col) {
        // The class comes from row 0, so on an empty table getValueAt returns null and the
        // superclass's Object class is used.
        Object value = getValueAt(0, col);
        return value == null ? super.getColumnClass(col) : value.getClass();
    }

    public int getColumnCount() {
        return myColumnCount;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public int getRowCount() {
        return myRows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        if (indexesAreValid(rowIndex, columnIndex)) {
            Object[] rowData = (Object[])myRows.get(rowIndex);
            return rowData[columnIndex];
        }
        return null;
    }

    private boolean indexesAreValid(int rowIndex, int columnIndex) {
        return rowIndex>=0 && columnIndex >=0 && rowIndex<
                myRows.size() && columnIndex < myColumnCount;
    }


}
