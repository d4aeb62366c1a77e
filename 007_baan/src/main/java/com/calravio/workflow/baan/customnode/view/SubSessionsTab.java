package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.baan.model.xml.SUBSESSION;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * This class handles the Build tab details related to sub-sessions.
 * Uses the BaanERPModel to persist the values.
 */
public class SubSessionsTab extends AbstractWFTab implements ActionListener, TableModelListener {
	/**
	 * Resource key prefix for messages.
	 */
	private static final String RESOURCE_KEY = "SubSessionsTab.";
	
	/**
	 * Number of columns in the subsessions table.
	 */
	private final static int COLUMN_COUNT = 3;
	
	/**
	 * Column index for the add/remove row button column.
	 */
	private final static int SELECTION_BUTTON_COLUMN = 0;
	
	/**
	 * Column index for the sub-session column.
	 */
	private final static int SUBSESSION_ID_COLUMN = 1;
	
	/**
	 * Column index for the Authorization column.
	 */
	private final static int AUTHORIZATION_COLUMN = 2;
	
	/**
	 * Table model to hold the data presented in the sub-sessions grid.
	 */
	private WFTableModel mySubSessionsTableModel = null;

	/**
	 * Table instance that retrieves its data model from the above SubSessionsTableModel.
	 */
	private JTable mySubSessionsTable;

	/**
	 * A text field component that is used as a cell editor for the sub-session code column.
	 */
	private JTextField mySubSessionTextField = null;

	/**
	 * A combo box component that is used as a cell editor for the SessionAuthorization column.
	 */
	private JComboBox myAuthorizationComboBox;

	/**
	 * Constructor to create a new Sub-Sessions Tab.
	 * 
	 * @param a_baanModel instance of the data model containing data for the baan view.
	 * @param a_editMode if true, this baan view is editable.
	 */
	SubSessionsTab(BaanERPModel a_baanModel, boolean a_editMode) {
		// buildUI must run first. loadSubSessionsModel adds rows only when the table model exists,
		// and only buildUI creates it.
		super(a_baanModel, a_editMode);
		buildUI();
		loadSubSessionsModel();
	}

	/**
	 * Use the datamodel to retrieve list of sub-sessions and store them in the table model.
	 */
	private void loadSubSessionsModel() {
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		if (mySubSessionsTableModel != null && baanModel != null) {
			SUBSESSION[] subSessions = baanModel.getSubSessions();
			// Remove is enabled only when rows were loaded and the tab is editable.
			if (subSessions != null && subSessions.length > 0) {
				for (int i = 0; i < subSessions.length; i++) {
					mySubSessionsTableModel.addRow(getSubSessionRowValues(subSessions[i]));
				}
				getRemoveButton().setEnabled(isEditMode());
			}
		}
	}

	/**
	 * Bind the values in the view components to the data model.
	 * 
	 * @param row The row number in the table
	 * @param column The column number in the table
	 * @param value Value to update
	 */
	private void updateModel(int row, int column, Object value) {
		// The table row index is used as the sub-session index in the model. Table rows and model
		// entries must therefore stay in the same order. Column 0, the button column, is never
		// written.
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		switch(column) {
		case SUBSESSION_ID_COLUMN:
			baanModel.setSubSessionID(row, (String)value);
			break;
		case AUTHORIZATION_COLUMN:
			baanModel.setSubSessionAuthorizationType(row, (LocaleMap)value);
			break;
		}
	}

	/**
	 * Called by the mySubSessionsTableModel when a value of the table is updated. 
	 *
	 * @param e Event instance describing the event.
	 */
	public void tableChanged(TableModelEvent e) {
		// Only UPDATE events are stored. Inserts and deletes are ignored because the load, add and
		// remove code change the model directly.
		int type = e.getType();
		switch(type) {
		case TableModelEvent.UPDATE:
			// Clicking in the table cells causes the table model to distribute the 
			// above event. A single value is updated. So, get the value and update the model.
			int lastRow = e.getLastRow();
			int column = e.getColumn();
			Object value = mySubSessionsTableModel.getValueAt(lastRow, column);
			// Call a method to update the model.
			updateModel(lastRow, column, value);
		}
	}

	/**
	 * Add the Sub-Session Table and the Add/Remove buttons into the view of SubSessions tab.
	 */
	final void buildUI() {
		// Use a vertical box layout as the layout manager.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        TableColumn column = null;

        // Initialize the table model.
        mySubSessionsTableModel = new WFTableModel(COLUMN_COUNT);
        // The listener is registered before rows are loaded. The loaded rows fire INSERT events,
        // which tableChanged ignores.
        mySubSessionsTableModel.addTableModelListener(this);

        // Create the table to hold sub-session code/authorization pairs.
        mySubSessionsTable = getWFJTable(mySubSessionsTableModel);
        TableColumnModel columnModel = mySubSessionsTable.getColumnModel();

        // Build the Selection column and set it up
        column = columnModel.getColumn(SELECTION_BUTTON_COLUMN);
        column.setCellEditor(new ButtonCellEditor(new JCheckBox()));
        column.setCellRenderer(new ButtonCellRenderer());
        column.setHeaderValue(" ");
        // The width is capped at 25 pixels, just enough for the row button.
        column.setMaxWidth(25);

        // Create a text field to use as the default editor for table cells.
        mySubSessionTextField = new JTextField();
        // Build the sub-session code column and set it up.
        column = columnModel.getColumn(SUBSESSION_ID_COLUMN);
        column.setCellEditor(new DefaultCellEditor(mySubSessionTextField));
        column.setHeaderValue(getSubSessionCodeLabel());
        // In read-only mode a disabled renderer greys the cells and the editor cannot accept
        // input.
        if (!isEditMode()) {
            // Disable the text field
            mySubSessionTextField.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);
        }

        // BuildAuthorization column and set it up.
        myAuthorizationComboBox = new javax.swing.JComboBox();
        column = columnModel.getColumn(AUTHORIZATION_COLUMN);
        column.setCellEditor(new DefaultCellEditor(myAuthorizationComboBox));
        column.setHeaderValue(
        		Resources.get(RESOURCE_KEY + "LABEL_Session_Authorization"));

        // Add options to the Authorization combo box.
        List options = getSubSessionAuthorizationTypeOptions();
        Iterator iter = options.iterator();
        while (iter.hasNext()) {
                myAuthorizationComboBox.addItem(iter.next());
        }

        // Set the default value for Authorization option.
        LocaleMap authType = getSubSessionAuthorizationType();
        // The combo box is not editable. setSelectedItem therefore changes the selection only if
        // an equal LocaleMap is among the options.
        myAuthorizationComboBox.setSelectedItem(authType);

        if (isEditMode()) {
                // Repaint the combo box when its selection changes or it loses focus.
                myAuthorizationComboBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                                JComboBox source = (JComboBox) e.getSource();
                                source.repaint();
                        }
                });
                myAuthorizationComboBox.addFocusListener(new FocusAdapter() {
                        public void focusLost(FocusEvent e) {
                                JComboBox source = (JComboBox) e.getSource();
                                source.repaint();
                        }
                });
        } else {
                // Disable the combo box
                myAuthorizationComboBox.setEnabled(false);
                DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
                tableCellRenderer.setEnabled(false);
		column.setCellRenderer(tableCellRenderer);
	}

	// Build the Add button first and then the Remove button.
	initializeAddButton(RESOURCE_KEY, myAuthorizationComboBox.getItemCount() > 0 && isEditMode());
	initializeRemoveButton(RESOURCE_KEY, false);
}

	/**
	 * Update data in the DataModel with values currently in the view.
	 */
	private void updateViewToModel() {
		// A cell still being edited has not reached the table model yet, so its value is read
		// straight from the editor component. A value of -1 means nothing is being edited.
		int row = mySubSessionsTable.getEditingRow();
		int column =  mySubSessionsTable.getEditingColumn();
		if (row != -1 && column != -1) {
			Object value = null;
			switch (column) {
			case SUBSESSION_ID_COLUMN:
				value = mySubSessionTextField.getText();
				break;
				
			case AUTHORIZATION_COLUMN:
				value = myAuthorizationComboBox.getSelectedItem();
				break;
	        }
	        updateModel(row, column, value);
		}
	}

	/**
	 * Returns null when valid, otherwise a one-message array. The checks run in order (empty, too
	 * long, duplicate), and only the first failure is reported.
	 */
	final String[] validateChanges() {
		// Force the values from the editor into the model.
		updateViewToModel();
		
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		if (baanModel.hasSubSessions()){
			String errorMessage = null;
			if (baanModel.getSubSessionCodeIsEmpty()) {
				errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_SUBSESSION_CODE_FOUND");
			} else if (baanModel.getSubSessionCodeIsTooLong()) {
				errorMessage =  Resources.get(RESOURCE_KEY + "MESSAGE_SUBSESSION_CODE_TOO_LONG_FOUND");
			} else if (baanModel.hasDuplicateSessionID()) {
				errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_DUPLICATE_SUBSESSION_CODE_FOUND");
			}
			if (errorMessage != null) {
				return new String[] {errorMessage};
			}
		}
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		WFTableModel tableModel = (WFTableModel) mySubSessionsTable.getModel();
		// The buttons are told apart by comparing the action command with the localized labels.
		// These keys must match the command each button sends.
		if (e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD"))){
			// The model entry is added before its table row, so row i keeps matching sub-session
			// i.
			SUBSESSION subSession = baanModel.addSubSession();
			tableModel.addRow(getSubSessionRowValues(subSession));
			updateViewPort(mySubSessionsTable);
			getRemoveButton().setEnabled(true);
		} else if (e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE"))) {
			int rowCount = mySubSessionsTable.getRowCount();
			if (rowCount != 0) {
				// get all the selected rows.
				int[] selectedRows = mySubSessionsTable.getSelectedRows();
				// The selection is read again after each removal because later indices shift down.
				// For example, with rows 2 and 5 selected: remove 2, the selection becomes 4, then
				// remove 4. The loop ends once nothing is selected.
				while (selectedRows != null && selectedRows.length > 0) {
					// since we are removing every row from top, we can safely remove the
					// first element of the selected rows.
					baanModel.removeSubSession(selectedRows[0]);
					tableModel.removeRow(selectedRows[0]);
					if (tableModel.getRowCount() == 0) {
						getRemoveButton().setEnabled(false);
					}
					selectedRows = mySubSessionsTable.getSelectedRows();
				}
			}
		}
	}

	/**
	 * Populate the row values for the session table
	 * 
	 * @param a_subSession
	 * @return
	 */
	private Object[] getSubSessionRowValues(SUBSESSION a_subSession) {
        Object value = null;
        // Column 0 is a placeholder for the button. The authorization becomes a key/localized-text
        // pair, or "" when absent.
        Object returnString[] = {
                "",
                ((value = a_subSession.getID()) == null)           ? "" : value.toString(),
                ((value = a_subSession.getAUTHORIZATIONTYPE()) == null)       ? "" :
                	new LocaleMap(value.toString(), Resources.get(RESOURCE_KEY + value.toString()))
        };
        return returnString;
}

	/**
	 * Get the default Sub-Session Authorization value from the Model to partial populate the tab
	 * 
	 * @return The Object containing the default value.
	 */
	private LocaleMap getSubSessionAuthorizationType() {
		// Pairs the model's default key with its localized text, looked up as RESOURCE_KEY + key.
		String key = ((BaanERPModel) getBaanModel()).getDefaultSubSessionAuthorizationTypeKey();
		String value = Resources.get(RESOURCE_KEY +key);
		LocaleMap localeMap = new LocaleMap(key, value);
		return localeMap;
	}

	/**
	 * Get all the Sub-Session Authorization values from the Model to partial populate the tab
	 * 
	 * @return The List containing all the authorization values.
	 */
	private List getSubSessionAuthorizationTypeOptions() {
		List options = new ArrayList();
		Iterator iter = ((BaanERPModel) getBaanModel()).getSubSessionAuthorizationTypeKeys().iterator();
		while (iter.hasNext())	{
			String key = (String) iter.next();
        	String value = Resources.get(RESOURCE_KEY + key);
        	options.add(new LocaleMap(key, value));
		}
		return options;
	}

	/**
	 * Get the Session Code label value from the Model to partial populate the tab
	 * 
	 * @return The String containing the Session Code label value
	 */
	private String getSubSessionCodeLabel() {
		return Resources.get(RESOURCE_KEY + "LABEL_Session_Code");
	}
}
