package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This class is a default implementation class, it works like the default model but
 * also allows for insertion / deletion after the creation of the class.
 */
public class WFTableModel extends AbstractTableModel 
{
    private List myRows = new ArrayList();
    
    private final int myColumnCount;
    
    /**
     * Creates an empty model with a fixed number of columns.
     * @param a_columnCount the number of columns.
     */
    public WFTableModel(int a_columnCount) 
    {
        myColumnCount = a_columnCount;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) 
    {
        // Every cell is editable here. Read-only columns depend on disabled editors instead.
        return true;
    }

    /**
     * Adds a row to the table.
     * @param a_rowData list of values to insert
     */
    public void addRow(Object[] a_rowData)
    {
        // A row must have exactly the model's column count, otherwise the array length is thrown
        // as the index. The array is stored as given, not copied.
        if(a_rowData.length == myColumnCount)
        {
	        myRows.add(a_rowData);
	        int rowIndex = myRows.size()-1;
	        fireTableRowsInserted(rowIndex,rowIndex);
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException(a_rowData.length);
        }
    }

    /**
     * removes row
     * @param r to remove 
     */
    public void removeRow(int r)
    {
        // The index must lie between 0 and the row count minus 1. For example, with 3 rows only 0,
        // 1 and 2 are accepted.
        if(r < myRows.size() && r >= 0)
        {
	        myRows.remove(r);
	        fireTableRowsDeleted(r,r);
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException(r);
        }
    }
    
    /**
     * returns the class that describes this collumn
     */
    public Class getColumnClass(int c) 
    {
        // The class is taken from the value in row 0. If row 0 holds a Boolean, the column reports
        // Boolean.class. An empty table, or a null in row 0, falls back to the superclass default.
        Object value = this.getValueAt(0, c);
        return value == null ? super.getColumnClass(c) : value.getClass();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return myColumnCount;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return myRows.size();
    }
    
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int a_rowIndex, int a_columnIndex)
    {
        if(indexesAreValid(a_rowIndex, a_columnIndex))
        {
	        Object[] objects = (Object[])myRows.get(a_rowIndex);
	        return objects[a_columnIndex];
        }
        // An out-of-range index gives null rather than an exception.
        return null;
    }
    
    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object a_value, int a_rowIndex, int a_columnIndex)
    {
        // An out-of-range index is silently ignored, and no event is fired.
        if(indexesAreValid(a_rowIndex, a_columnIndex))
        {
	        Object objects[] = (Object[])myRows.get(a_rowIndex);
	        objects[a_columnIndex] = a_value;
	        fireTableCellUpdated(a_rowIndex, a_columnIndex);
        }
    }
    
    /**
     * Validates the parameters passed in exist within the data model.
     * @param a_rowIndex the row index being validated.
     * @param a_columnIndex the column index being validated.
     * @return true if the supplied parameters are within the model, otherwise false
     */
    private boolean indexesAreValid(int a_rowIndex, int a_columnIndex)
    {
        return a_rowIndex >= 0 && a_columnIndex >= 0 && a_rowIndex < myRows.size() && a_columnIndex < myColumnCount;
    }
}
