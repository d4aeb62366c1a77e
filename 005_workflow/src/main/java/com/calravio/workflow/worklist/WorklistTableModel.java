package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * The Worklist table model.
 */
public class WorklistTableModel extends AbstractTableModel
{

    /**
     * Names of table column names
     */
    public final static String[] columnNames = {" ", "  ",
                                                Resources.get("TASK"),
                                                Resources.get("PROCESS"),
                                                Resources.get("TASK_STARTED"),
                                                Resources.get("DUE_DATE")};

    /**
     * Values of the table cells
     */
    private Object[][] values = null;

    /**
     * Fill worklist table using list of Activity instances
     *
     * @param activities Activity[] an array of Activities
     */
    void setWorkItems(Activity[] activities)
    {
        System.out.println("Calling setWorkItems ...");
        long startTime = (new java.util.Date()).getTime();

        try
        {
            if (activities == null ||
                activities.length == 0)
            {
                // Null and empty input both give zero rows.
                values = null;
            }
            else
            {
                // Each row holds 9 slots, but getColumnCount exposes only 6. Slot 6 is never
                // filled; slot 7 holds the Activity and slot 8 its id as a Long.
                values = new Object[activities.length][9];

                // loop thru each activity to fill the tables
                for (int i = 0; i < activities.length; i++)
                {
                    Activity activity = activities[i];

                    // activity values
                    String activityName = activity.getName();
                    String processName = activity.getProcessName();
                    long activityID = activity.getId();
                    long creationTime = activity.getCreationTime();
                    long dueDate = activity.getDueDate();
                    ActivityState state = activity.getState();
                    boolean hasAttachments = activity.hasAttachments();

                    // fill value matrix with data
                    values[i][0] = state;
                    values[i][1] = new Boolean(hasAttachments);
                    values[i][2] = activityName;
                    values[i][3] = processName;
                    values[i][4] = new java.util.Date(creationTime);
                    // A due date of -1 means none is set. The empty string renders blank and is
                    // not formatted as a date.
                    if (dueDate == -1L)
                    {
                        values[i][5] = ""; // if due date has not been set, don't show it
                    }
                    else
                    {
                        values[i][5] = new java.util.Date(dueDate);
                    }
                    values[i][7] = activity;
                    values[i][8] = new Long(activityID);
                }
            }

            long endTime = (new java.util.Date()).getTime();
            System.out.println("Done in " + (endTime - startTime) + " ms.\n");

            // Fired only when the whole loop succeeds. If an activity throws, values already
            // refers to the new, partly filled array but no change event is sent.
            fireTableDataChanged();
        }
        catch (Throwable e)
        {
            long endTime = (new java.util.Date()).getTime();
            System.out.println("Done in " + (endTime - startTime) + " ms.\n");
            WorklistClient.displayException(e);
        }
    }

    /**
     * @return int number of rows
     */
    public int getRowCount()
    {
        return values != null ? values.length : 0;
    }

    /**
     * @return int the number of columns
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * @param row int row of cell to retrieve value for
     * @param column int column of cell
     * @return Object the value of cell
     */
    public Object getValueAt(int row, int column)
    {
        // Columns 6 to 8 are reachable here even though the table shows only 6 columns.
        return values[row][column];
    }

    /**
     * Gets the column name
     *
     * @param column int column of name to get
     * @return String the column name
     */
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    /**
     * Sets the value of a cell
     *
     * @param value Object the new value of cell
     * @param row int row of the cell
     * @param column int column of the cell
     */
    public void setValueAt(Object value, int row, int column)
    {
        // allow this for the state column
        if (column == 0)
        {
            // Only the state column is stored. Values for other columns are dropped, yet the
            // row-updated event is still fired.
            values[row][column] = value;
        }
        fireTableRowsUpdated(row, row);
    }

}
