/*
 * Read-only Swing table model holding session rows as object arrays under three columns, whose
 * headers are looked up through Resources with keys built from a shared prefix. Rows are added one
 * at a time or replaced in bulk, and each change fires the matching table event so attached views
 * refresh.
 */
package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SessionCodesTableModel extends AbstractTableModel 
{
    private static final boolean debug = false;
	private static final String RESOURCE_KEY = "SESSIONCODEZOOMFRAME.";
	
    private List myRows = new ArrayList();
    /**
     * Fixed from the header array at construction, so addRow refuses any row whose length differs
     * from three.
     */
    private final int myColumnCount;
    private String[] columnNames = new String[3];		

	public SessionCodesTableModel() 
	{                
		columnNames[0] = Resources.get(RESOURCE_KEY + "TABLE_HEAD_Session_ID");
		columnNames[1] = Resources.get(RESOURCE_KEY + "TABLE_HEAD_Session_Description");
		columnNames[2] = Resources.get(RESOURCE_KEY + "TABLE_HEAD_Session_Type");		            
        myColumnCount = columnNames.length;
	}
      
	public boolean isCellEditable(int row, int col) { return false; }
	
	public void addRow(Object[] rowData) 
	{
        if (rowData.length == myColumnCount)
        {
            myRows.add(rowData);
            int rowIndex = myRows.size()-1;
            fireTableRowsInserted(rowIndex, rowIndex);            
        }
        else
            throw new ArrayIndexOutOfBoundsException(rowData.length);
    }

    /**
     * Replaces rather than appends: the table is cleared first, then all rows are inserted under
     * one event. Elements must be String[], or the cast fails; their lengths are not checked here.
     */
    public void addRows(ArrayList rows) 
    {
        Iterator itr = rows.iterator();
        clearTable();
        while (itr.hasNext())
        {
            String[] row = (String[]) itr.next();        
            myRows.add(row);
        }
        if (!myRows.isEmpty())
            fireTableRowsInserted(0, myRows.size()-1);		
    }
    
    public void clearTable()
    {        
        if (myRows.size() > 0)
        {            
            // Removes from the end backwards, so no earlier index shifts during removal.
            for (int rowCount = myRows.size()-1; rowCount >= 0; rowCount-- )
            {
                myRows.remove(rowCount);
            }            
            fireTableDataChanged();
        }        
    }
    	
	/**
	 * The column type comes from row 0; an empty table yields null there and falls back to the
	 * default type.
	 */
	public Class getColumnClass(int c) { Object value = getValueAt(0,c); return value == null ? super.getColumnClass(c) : value.getClass(); }    
	public int getColumnCount() { return myColumnCount; }    
	public String getColumnName(int col) { return columnNames[col]; }    
	public int getRowCount() { return myRows.size(); }
    
    public Object getValueAt(int a_rowIndex, int a_columnIndex) 
    {
        // Out-of-range indexes give null rather than throwing.
        if (indexesAreValid(a_rowIndex, a_columnIndex))
        {
            Object[] objects = (Object[])myRows.get(a_rowIndex);
            return objects[a_columnIndex];
        }
        else 
            return null;
    }

    private boolean indexesAreValid(int a_rowIndex, int a_columnIndex) 
    {
        return    a_rowIndex >= 0 && a_columnIndex >= 0
               && a_rowIndex < myRows.size() && a_columnIndex < myColumnCount;
    }

}
