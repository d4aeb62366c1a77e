/*
 * Shows the work list in a JTable through a TableSorter wrapped around WorklistTableModel. Columns
 * 0 and 1 show state and attachment icons, and the table header can be clicked to sort. The
 * sorting itself is delegated to WorklistClient.sortByColumn; the table only remembers the current
 * column and direction and redraws the header triangles in repaintHeader. Mouse clicks on rows are
 * passed back to WorklistClient: a right click shows the popup menu, and a double click opens the
 * attachment or makes a choice. nextItem and prevItem move the selection one row and change page
 * at either end of the current page.
 */
package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.ActivityState;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class WorklistTable extends JTable
{
    WorklistClient worklistClient;
    TableSorter sorter;
    /**
     * Starts on column 2, the first text column, ascending; the icon columns 0 and 1 are never
     * sort columns.
     */
    int currentSortColumn = 2;
    boolean currentSortOrderAscending = true;


    /**
     * Example: with 20 rows and row 19 selected, row becomes 20; if there is a next page it is
     * loaded and row 0 is chosen, otherwise the selection stays on row 19. With nothing selected,
     * -1 becomes 0.
     */
    public void nextItem()
    {
        int row = getSelectedRow();
        row++;
        if (row >= getRowCount())
        {
            if (worklistClient.hasNextPage())
            {
                worklistClient.nextPage();
                // Row 0 here means the first row of the newly loaded page.
                row = 0;
            }
            else
            {
                row = getRowCount() - 1;
            }
        }

        // If the new page is empty, row 0 is not below the count and nothing is selected.
        if (row < getRowCount())
        {
            getSelectionModel().setSelectionInterval(row, row);
        }
    }


    public void prevItem()
    {
        int row = getSelectedRow();
        row--;
        if (row < 0)
        {
            if (worklistClient.hasPreviousPage())
            {
                worklistClient.prevPage();
                // Moving back from row 0 lands on the last row of the previous page.
                row = getRowCount() - 1;
            }
            else
            {
                // On the first row of the first page the selection stays on row 0, and with no
                // selection at all the index -2 is also clamped to 0.
                row = 0;
            }
        }

        if (row < getRowCount())
        {
            getSelectionModel().setSelectionInterval(row, row);
        }
    }


    /**
     * Reapplies the stored column and direction; the two flags are passed unchanged to
     * WorklistClient.
     */
    void sortWorkList(boolean a_startAtTop, boolean a_gotoLastPage)
    {
        worklistClient.sortByColumn(currentSortColumn, currentSortOrderAscending, a_startAtTop, a_gotoLastPage);
        repaintHeader();
    }


    /**
     * Only stores the values; nothing is re-sorted or repainted until sortWorkList or
     * repaintHeader is called.
     */
    void setSortByColumn(int currentSortColumn,
                         boolean currentSortOrderAscending)
    {
        this.currentSortColumn = currentSortColumn;
        this.currentSortOrderAscending = currentSortOrderAscending;
    }


    void repaintHeader()
    {
        // Uses model indexes as view indexes, which holds because column reordering is switched
        // off in the constructor.
        for (int index = 0; index < WorklistTableModel.columnNames.length; index++)
        {
            TableColumn column = getColumnModel().getColumn(index);
            String columnName = WorklistTableModel.columnNames[index];
            // Only text columns (index above 1) can carry the up or down triangle.
            if (index == currentSortColumn && currentSortColumn > 1)
            {
                if (currentSortOrderAscending)
                {
                    column.setHeaderValue(new TextAndIcon(columnName,
                                                          worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/upTriangle.gif")));
                }
                else
                {
                    column.setHeaderValue(new TextAndIcon(columnName,
                                                          worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/downTriangle.gif")));
                }
            }
            else
            {
                // Columns 0 and 1 keep the icon headers set in the constructor; every other
                // unsorted column gets plain text.
                if (index > 1)
                {
                    column.setHeaderValue(new TextAndIcon(columnName, null));
                }
            }
        }

        getTableHeader().repaint();
    }


    WorklistTable(WorklistClient worklistClient, WorklistTableModel model)
    {
        // The table's rows are the sorter's rows, so row indexes used below, including in the cell
        // renderer, refer to the sorted order.
        sorter = new TableSorter(model);
        setModel(sorter);

        this.worklistClient = worklistClient;

        JTableHeader th = getTableHeader();
        th.addMouseListener(new TableSorterListener());
        th.setDefaultRenderer(new HeaderIconRenderer());
        th.setFont(new Font(null, Font.BOLD, 12));

        TableCellRenderer cellRenderer = new WorklistCellRenderer();
        TableColumn col;

        // A column's identifier falls back to its header value, so each column must be found by
        // name, here one space and two spaces, before that header value is replaced with a
        // TextAndIcon.
        col = this.getColumn(" ");
        col.setCellRenderer(cellRenderer);
        // Icon columns are capped at 30 pixels wide.
        col.setMaxWidth(30);
        col.setHeaderValue(new TextAndIcon("", worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/closeEnv.gif")));

        col = this.getColumn("  ");
        col.setHeaderValue(new TextAndIcon("", worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/attachment.gif")));
        col.setCellRenderer(cellRenderer);
        col.setMaxWidth(30);

        col = this.getColumn(Resources.get("TASK"));

        col.setPreferredWidth(100);
        col.setCellRenderer(cellRenderer);

        col = this.getColumn(Resources.get("PROCESS"));
        col.setCellRenderer(cellRenderer);
        col.setPreferredWidth(100);

        col = this.getColumn(Resources.get("TASK_STARTED"));
        col.setCellRenderer(cellRenderer);
        col.setPreferredWidth(30);

        col = this.getColumn(Resources.get("DUE_DATE"));
        col.setCellRenderer(cellRenderer);
        col.setPreferredWidth(30);

        setOpaque(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFocusable(false);

        // Disable the default Enter key handling of the table
        InputMap map = getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Binding Enter to an unused action name overrides the table's default Enter handling in
        // this input map.
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");

        addMouseListener(new WorklistTableMouseListener());
        // Keeps view and model column indexes equal, which repaintHeader, the renderer's column
        // checks and the row mouse listener all depend on.
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Inner class to get the sort to happen when a column header is clicked.
     */
    class TableSorterListener extends java.awt.event.MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            TableColumnModel columnModel = getColumnModel();
            // A click past the last column gives -1, which the column < 2 check below also
            // rejects.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = convertColumnIndexToModel(viewColumn);

            if (column < 2)
            {
                return;
            }

            if (isEnabled()
                && e.getClickCount() == 1
                && column != -1)
            {
                boolean ascending = true;

                // Clicking the current sort column flips the direction, while a new column starts
                // ascending; for example, Task ascending clicked again becomes Task descending,
                // and a click on Process then gives Process ascending.
                if (currentSortColumn == column)
                {
                    ascending = !currentSortOrderAscending;
                }
                worklistClient.sortByColumn(column, ascending, true, false);

                try
                {
                    worklistClient.selectCurrentRow();
                }
                catch (Throwable ex)
                {
                    // A failure while reselecting is only printed; the new sort state is still
                    // recorded below.
                    ex.printStackTrace();
                }
                currentSortColumn = column;
                currentSortOrderAscending = ascending;

                // Passes the new column and direction to WorklistClient as well as storing them in
                // this table.
                worklistClient.setSortByColumn(currentSortColumn, currentSortOrderAscending);

                repaintHeader();
            }
        }
    }

    /**
     * Holds a column header text and icon
     */
    class TextAndIcon
    {
        String text;
        Icon icon;

        TextAndIcon(String text, Icon icon)
        {
            this.text = text;
            this.icon = icon;
        }
    }

    /**
     * Draws TextAndIcon header values as icon plus text and any other value as plain text,
     * centred, with a fixed 25 by 25 preferred size.
     */
    class HeaderIconRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Inherit the colors and font from the header component
            if (table != null)
            {
                // Takes its colours and font from this table's header, not from the table passed
                // in.
                JTableHeader header = getTableHeader();
                if (header != null)
                {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }

            if (value instanceof TextAndIcon)
            {
                setIcon(((TextAndIcon) value).icon);
                setText(((TextAndIcon) value).text);
            }
            else
            {
                setText((value == null) ? "" : value.toString());
                setIcon(null);
            }
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(JLabel.CENTER);
            setPreferredSize(new java.awt.Dimension(25, 25));

            return this;
        }
    }

    class WorklistCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(
                                                      JTable table,
                                                      Object value,
                                                      boolean isSelected,
                                                      boolean hasFocus,
                                                      int row,
                                                      int column)
        {
            // The super call applies the selection colours and default text; the text, icon and
            // font are then overridden below.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // String to display
            String text = getText();
            Icon icon = null;

            // check for Date
            if (value instanceof Date)
            {
                // Dates appear in short date and time form for the default locale; an empty due
                // date is a String and passes through as blank text.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                text = df.format((Date) value);
            }

            // state icon
            if (column == 0)
            {
                // Any state other than ACTIVE or ACCEPTED, including null, gets the open-envelope
                // icon.
                ActivityState state = (ActivityState) value;
                if (state == ActivityState.ACTIVE)
                {
                    icon = worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/closeEnv.gif");
                }
                else
                {
                    if (state == ActivityState.ACCEPTED)
                    {
                        icon = worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/activityaccept.gif");
                    }
                    else
                    {
                        icon = worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/openEnv.gif");
                    }
                }
                text = "";
            }
            // attachment icon
            else
            {
                if (column == 1)
                {
                    // A null or false attachment flag leaves the cell empty.
                    if (value != null && ((Boolean) value).booleanValue())
                    {
                        icon = worklistClient.getIconFromFile("/com/calravio/workflow/worklist/images/attachment.gif");
                    }
                    text = "";
                }
            }

            // The state is read from column 0 of the same row, so every cell in an ACCEPTED row is
            // drawn in bold.
            Object stateObject = table.getModel().getValueAt(row, 0);
            ActivityState state = (ActivityState) stateObject;

            Font oldFont = getFont();
            // The style is set again on every call from the current font's name and size, so bold
            // is never carried over to a plain row.
            Font newFont = new Font(oldFont.getName(),
                                    state == ActivityState.ACCEPTED ? Font.BOLD : Font.PLAIN, oldFont.getSize());
            setFont(newFont);

            setIcon(icon);
            setText(text);
            setBorder(null);
            // Icons are centred and text is left-aligned.
            setHorizontalAlignment(icon != null ? JLabel.CENTER : JLabel.LEFT);

            return this;
        }
    }

    /**
     * Inner class to handle mouse clicks in the table.
     */
    class WorklistTableMouseListener extends java.awt.event.MouseAdapter
    {
        private void handleEvent(MouseEvent e)
        {
            if (isEnabled())
            {
                TableColumnModel columnModel = getColumnModel();
                // Assumes every row has the same height; for example, with a row height of 16 a
                // click at y 40 maps to row 2. Rows outside the table are ignored.
                int row = e.getY() / getRowHeight();

                if (row < getRowCount()
                    && row >= 0)
                {
                    // A single right click opens the popup for the clicked row without changing
                    // the selection here.
                    if (e.getButton() == MouseEvent.BUTTON3 &&
                        e.getClickCount() == 1)
                    {

                        worklistClient.showPopupMenu(row, e);
                    }
                    else if (e.getClickCount() == 2)
                    {
                        int column = columnModel.getColumnIndexAtX(e.getX());
                        if (column < getColumnCount()
                            && column >= 0)
                        {
                            // A double click on the attachment column opens the attachment; any
                            // other column, including the state column, makes the choice for that
                            // row.
                            if (column == 1)
                            {
                                worklistClient.performAttachmentAction();
                            }
                            else
                            {
                                worklistClient.performMakeChoiceAction(row);
                            }
                            repaint();
                        }
                    }
                }

            }
        }


        /**
         * Only completed clicks are handled; presses and releases on their own do nothing.
         */
        public void mouseClicked(MouseEvent e)
        {
            handleEvent(e);
        }
    }


}
