package com.calravio.workflow.clientbase;

import com.calravio.workflow.engineintf.WFConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of the work list page a client shows, one per activity, with the
 * columns of WFConnection.setWorkItems: 0 state, 1 attachment count, 2 name,
 * 3 process name, 4 created, 5 process created, 6 Activity, 7 id, 8 plan name,
 * 9 initiator, 10 priority.
 */
public class WorklistModel
{
  public static final int COLUMN_COUNT = 11;

  private Object[][] rows = new Object[0][];
  private List listeners = new ArrayList();

  public int getRowCount()
  {
    return rows.length;
  }

  public Object getValueAt(int row, int column)
  {
    return rows[row][column];
  }

  /** Changes one value, e.g. the state in column 0 after an accept. */
  public void setValueAt(Object value, int row, int column)
  {
    rows[row][column] = value;
    for (Iterator i = listeners.iterator(); i.hasNext();)
      ((WorklistModelListener) i.next()).worklistModelRowsUpdated(row, row);
  }

  /** Takes the rows the connection holds after setWorkItems for a page of count activities. */
  public void update(WFConnection connection, int count)
  {
    rows = new Object[count][COLUMN_COUNT];
    for (int row = 0; row < count; row++)
      for (int column = 0; column < COLUMN_COUNT; column++)
        rows[row][column] = connection.getValueAt(row, column);
    for (Iterator i = listeners.iterator(); i.hasNext();)
      ((WorklistModelListener) i.next()).worklistModelDataChanged();
  }

  public void addWorklistModelListener(WorklistModelListener listener)
  {
    listeners.add(listener);
  }

  public void removeWorklistModelListener(WorklistModelListener listener)
  {
    listeners.remove(listener);
  }
}
