package com.calravio.workflow.worklist;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The table model of the work list table: it passes the work list model through,
 * since the server sorts the work list (see WorklistClient.sortByColumn).
 */
class TableSorter extends AbstractTableModel implements TableModelListener {
    private final TableModel model;

    TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
    }

    public int getRowCount() { return model.getRowCount(); }
    public int getColumnCount() { return model.getColumnCount(); }
    public String getColumnName(int column) { return model.getColumnName(column); }
    public Class getColumnClass(int column) { return model.getColumnClass(column); }
    public Object getValueAt(int row, int column) { return model.getValueAt(row, column); }
    public void setValueAt(Object value, int row, int column) { model.setValueAt(value, row, column); }

    public void tableChanged(TableModelEvent e) {
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }
}
