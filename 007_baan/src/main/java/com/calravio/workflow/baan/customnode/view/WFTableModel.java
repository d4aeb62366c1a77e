/*
 * Table model that stores each row as an Object array in a list, with a column count fixed at
 * construction. Adding, removing and editing fire the matching AbstractTableModel events so that
 * attached tables refresh.
 */
package com.calravio.workflow.baan.customnode.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class WFTableModel extends AbstractTableModel
{
	private List myRows = new ArrayList();
	private final int myColumnCount;
	
	public WFTableModel( int columnCount )
	{
		myColumnCount = columnCount;
	}
	
	/**
	 * Every cell is always editable.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return true;
	}
	
	public void addRow( Object[] rowData )
	{
		// The array length must equal the column count exactly. The array is stored as is, so
		// setValueAt later writes into the caller's array.
		if ( rowData.length != myColumnCount )
			throw new ArrayIndexOutOfBoundsException( rowData.length );

		myRows.add( rowData );
		int rowIndex = myRows.size()-1;
		fireTableRowsInserted( rowIndex, rowIndex );
	}
	
	public void removeRow( int row )
	{
		// An out-of-range row throws with the offending index.
		if ( (row >= myRows.size()) || (row < 0) )
			throw new ArrayIndexOutOfBoundsException( row );
			
		myRows.remove( row );
		
		fireTableRowsDeleted( row, row );
	}
	
	
	public Class getColumnClass( int c )
	{
		// The column type is taken from row 0; an empty table or a null in row 0 falls back to the
		// superclass answer.
		Object value = getValueAt( 0, c );
		return value == null ? super.getColumnClass( c ) : value.getClass();
	}

	public int getColumnCount()
	{
		return myColumnCount;
	}

	public int getRowCount()
	{
		return myRows.size();
	}

	public Object getValueAt( int a_rowIndex, int a_columnIndex )
	{
		// Out-of-range indexes return null instead of throwing.
		if ( indexesAreValid( a_rowIndex, a_columnIndex ) )
		{
			Object[] objects = (Object[])myRows.get( a_rowIndex );
			return objects[ a_columnIndex ];
		}
		else
			return null;
	}
	
	public void setValueAt( Object a_value, int a_rowIndex, int a_columnIndex )
	{
		// Out-of-range writes are ignored and fire no event.
		if ( indexesAreValid( a_rowIndex, a_columnIndex ) )
		{
			Object[] objects = (Object[])myRows.get( a_rowIndex );
			objects[ a_columnIndex ] = a_value;
			
			fireTableCellUpdated( a_rowIndex, a_columnIndex );
		}
	}
	
	private boolean indexesAreValid( int a_rowIndex, int a_columnIndex)
	{
		return ( a_rowIndex >= 0 && a_columnIndex >= 0 && 
			a_rowIndex < myRows.size() && a_columnIndex < myColumnCount );
	}
}
