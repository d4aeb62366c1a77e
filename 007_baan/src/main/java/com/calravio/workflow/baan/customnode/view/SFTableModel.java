package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * SFTableModel
 *
 */
public class SFTableModel extends AbstractTableModel 
{
    private static final String RESOURCE_KEY = "SessionFieldsList.";
    /**
     * List
     */
    private List myRows = new ArrayList();
    private final int myColumnCount;
    /**
     * columnNames
     */
    private String[] columnNames = new String[5];

    public SFTableModel() 
    {
        super();
        // Headers are resolved once, in the default locale at construction. Later locale changes
        // do not rename the columns.
        columnNames[0] = Resources.get(RESOURCE_KEY + "LABEL_Field_Name");
        columnNames[1] = Resources.get(RESOURCE_KEY + "LABEL_Data_Type");
        columnNames[2] = Resources.get(RESOURCE_KEY + "LABEL_Description");
        columnNames[3] = Resources.get(RESOURCE_KEY + "LABEL_Key_Field");
        columnNames[4] = Resources.get(RESOURCE_KEY + "LABEL_Field_Type");
        // The column count is fixed by the five header names. addRow and indexesAreValid both
        // depend on it.
        myColumnCount = columnNames.length;
    }
    /**
     * Always returns false; the cells of this table cannot be edited.
     * @param row int
     * @param col int
     * @return boolean
     */
    public boolean isCellEditable(int row, int col) 
    {
        return false;
    }
    /**
     * @param rowData Object[]
     */
    public void addRow(Object[] rowData) 
    {
        // A row must hold exactly one value per column. Any other length is rejected, and the
        // exception carries that length as its index.
        if (rowData.length == myColumnCount) 
        {
            // The caller's array is stored as given. Later changes to it alter the table without
            // firing any event.
            myRows.add(rowData);
            int rowIndex = myRows.size() - 1;
            fireTableRowsInserted(rowIndex, rowIndex);
        } 
        else 
        {
            throw new ArrayIndexOutOfBoundsException(rowData.length);
        }
    }
    /**
     * Returns the class of the value in the first row of the column.
     * @param c int
     * @return Class
     */
    public Class getColumnClass(int c) 
    {
        // Only row 0 is consulted. With no rows, or a null in row 0, the result is Object.class.
        Object value = getValueAt(0, c);
        return value == null ? Object.class : value.getClass();
    }
    /**
     * @return int
     */
    public int getColumnCount() 
    {
        return myColumnCount;
    }
    /**
     * @param col int
     * @return String
     */
    public String getColumnName(int col) 
    {
        return columnNames[col];
    }
    /**
     * @return int
     */
    public int getRowCount() 
    {
        return myRows.size();
    }
    /**
     * @param a_rowIndex int
     * @param a_columnIndex int
     * @return Object
     */
    public Object getValueAt(int a_rowIndex, int a_columnIndex) 
    {
        Object result = null;

        // Out-of-range indexes return null instead of throwing, which getColumnClass relies on
        // when the table is empty.
        if (indexesAreValid(a_rowIndex, a_columnIndex)) 
        {
            Object[] objects = (Object[]) myRows.get(a_rowIndex);
            
            result = objects[a_columnIndex];
        }
        return result;
    }
    /**
     * 
     * @param a_rowIndex int
     * @param a_columnIndex int
     * @return boolean
     */
    private boolean indexesAreValid(int a_rowIndex, int a_columnIndex) 
    {
        return (a_rowIndex >= 0 && a_columnIndex >= 0
                && a_rowIndex < myRows.size() && a_columnIndex < myColumnCount);
    }
     
}
