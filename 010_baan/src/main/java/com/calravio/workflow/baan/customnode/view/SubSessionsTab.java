/*
 * Edits the sub-sessions of a Baan model in a three-column table: a row-selection button, the
 * sub-session code, and an authorization type chosen from a combo box. The constructor builds the
 * table, then copies the model's sub-sessions into it in order. Table row indexes are passed
 * unchanged as sub-session indexes, so table rows and model entries must stay in the same order.
 * Cell edits reach the model through tableChanged, and Add and Remove change the model and the
 * table together. validateChanges first pushes any cell still being edited into the model, then
 * checks the codes. Outside edit mode both editors are disabled.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.baan.model.xml.SUBSESSION;
import com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType;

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

/**
 * Provides a GUI for the Baan Subsession-related properties.
 */
public class SubSessionsTab extends AbstractWFTab implements ActionListener,
		TableModelListener {

	private static final String RESOURCE_KEY = "SubSessionsTab.";

	/**
	 * These indexes must match the order of the values built in getSubSessionRowValues and the
	 * columns of the WFTableModel created with COLUMN_COUNT.
	 */
	private static final int COLUMN_COUNT = 3;

	private static final int SELECTION_BUTTON_COLUMN = 0;

	private static final int SUBSESSION_ID_COLUMN = 1;

	private static final int AUTHORIZATION_COLUMN = 2;

	private WFTableModel mySubSessionsTableModel = null;

	private JTable mySubSessionsTable;

	private JTextField mySubSessionTextField = null;

	private JComboBox myAuthorizationComboBox;

	/**
	 * buildUI must run first, because loadSubSessionsModel adds rows only once the table model
	 * exists.
	 */
	SubSessionsTab(BaanERPModel baanModel, boolean editMode) {
		super(baanModel, editMode);

		buildUI();
		loadSubSessionsModel();
	}

	private void loadSubSessionsModel() {
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		// With a null model or table model, the table is left empty.
		if (mySubSessionsTableModel != null && baanModel != null) {
			SUBSESSION[] subSessions = baanModel.getSubSessions();

			if (subSessions != null && subSessions.length > 0) {
				for (int i = 0; i < subSessions.length; i++) {
					mySubSessionsTableModel
							.addRow(getSubSessionRowValues(subSessions[i]));
				}
				// Remove starts disabled in buildUI and is enabled here only when rows were loaded
				// and the tab is in edit mode.
				getRemoveButton().setEnabled(isEditMode());
			}
		}
	}

	/**
	 * The table row is passed unchanged as the model's sub-session index. The code column expects
	 * a String and the authorization column a LocaleMap. Column 0 and any other column fall
	 * through and change nothing.
	 */
	private void updateModel(int row, int column, Object value) {
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		switch (column) {
		case SUBSESSION_ID_COLUMN:
			baanModel.setSubSessionID(row, (String) value);
			break;
		case AUTHORIZATION_COLUMN:
			baanModel.setSubSessionAuthorizationType(row, (LocaleMap) value);
			break;
		}
	}

	/**
	 * Only UPDATE events are forwarded. The insert and delete events from Add and Remove are
	 * ignored, since those handlers already change the model. A single-cell update from setValueAt
	 * has equal first and last rows, so getLastRow names the edited row.
	 */
	public void tableChanged(TableModelEvent e) {
		switch (e.getType()) {
		case TableModelEvent.UPDATE:
			int row = e.getLastRow();
			int column = e.getColumn();
			Object value = mySubSessionsTableModel.getValueAt(row, column);

			updateModel(row, column, value);
			break;
		}
	}

	final void buildUI() {

		// Set the layout for this view.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// add table of subsessions
		mySubSessionsTableModel = new WFTableModel(COLUMN_COUNT);
		// The listener is registered before any rows load, but the insert events fired while
		// loading are not UPDATE events, so tableChanged ignores them.
		mySubSessionsTableModel.addTableModelListener(this);
		mySubSessionsTable = getWFJTable(mySubSessionsTableModel);
		TableColumnModel tableColumnModel = mySubSessionsTable
				.getColumnModel();

		TableColumn rowSelectionColumn = tableColumnModel
				.getColumn(SELECTION_BUTTON_COLUMN);
		// Column 0 shows a button per row for selecting rows, and its header is blank.
		rowSelectionColumn.setCellEditor(new ButtonCellEditor(new JCheckBox()));
		rowSelectionColumn.setCellRenderer(new ButtonCellRenderer());
		rowSelectionColumn.setHeaderValue(" ");
		rowSelectionColumn.setMaxWidth(25);

		mySubSessionTextField = new JTextField();
		TableColumn subSessionCodeTableColumn = tableColumnModel
				.getColumn(SUBSESSION_ID_COLUMN);
		subSessionCodeTableColumn.setCellEditor(new DefaultCellEditor(
				mySubSessionTextField));
		subSessionCodeTableColumn.setHeaderValue(getSubSessionCodeLabel());

		// Outside edit mode, the code column is drawn with a disabled renderer and its editor's
		// text field is disabled.
		if (!isEditMode()) {
			mySubSessionTextField.setEnabled(false);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setEnabled(false);
			subSessionCodeTableColumn.setCellRenderer(renderer);
		}

		// set up the combo box for the authorization property
		myAuthorizationComboBox = new JComboBox();
		TableColumn authorizationTableColumn = tableColumnModel
				.getColumn(AUTHORIZATION_COLUMN);
		authorizationTableColumn.setCellEditor(new DefaultCellEditor(
				myAuthorizationComboBox));
		authorizationTableColumn
				.setHeaderValue(Resources.get(RESOURCE_KEY
						+ "LABEL_Session_Authorization"));
		// Each option pairs an authorization key from the model with its localized text, and the
		// model's default type is preselected.
		Iterator options = getSubSessionAuthorizationTypeOptions().iterator();
		while (options.hasNext()) {
			myAuthorizationComboBox.addItem(options.next());
		}
		LocaleMap selectedItem = getSubSessionAuthorizationType();
		myAuthorizationComboBox.setSelectedItem(selectedItem);

		if (isEditMode()) {
			// In edit mode the combo box is repainted on every selection and when it loses focus.
			myAuthorizationComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					((JComboBox) e.getSource()).repaint();
				}
			});

			myAuthorizationComboBox.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					((JComboBox) e.getSource()).repaint();
				}
			});
		} else {
			myAuthorizationComboBox.setEnabled(false);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setEnabled(false);
			authorizationTableColumn.setCellRenderer(renderer);
		}

		// Add is enabled only in edit mode and only when at least one authorization option exists.
		// Remove stays disabled until rows exist.
		initializeAddButton(RESOURCE_KEY, myAuthorizationComboBox
				.getItemCount()
				> 0 && isEditMode());
		initializeRemoveButton(RESOURCE_KEY, false);
	}

	/**
	 * A cell still open in its editor has not been committed to the table model, so no UPDATE
	 * event has reached the Baan model yet. This method reads the editor components directly. If
	 * column 0 is being edited, value stays null and updateModel ignores it.
	 */
	private void updateViewToModel() {
		// Update the model with any data from the current view

		int editingRow = mySubSessionsTable.getEditingRow();
		int editingColumn = mySubSessionsTable.getEditingColumn();

		if (editingRow != -1 && editingColumn != -1) {
			Object value = null;
			switch (editingColumn) {
			case SUBSESSION_ID_COLUMN:
				value = mySubSessionTextField.getText();
				break;
			case AUTHORIZATION_COLUMN:
				value = myAuthorizationComboBox.getSelectedItem();
				break;
			}

			updateModel(editingRow, editingColumn, value);
		}
	}

	/**
	 * Returns null when there are no sub-sessions or all checks pass. Otherwise it returns a
	 * one-element array holding the message of the first failing check, tried in this order: empty
	 * code, code too long, duplicate code.
	 */
	final String[] validateChanges() {
		updateViewToModel();

		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		if (baanModel.hasSubSessions()) {
			String errorMessage = null;

			if (baanModel.getSubSessionCodeIsEmpty()) {
				errorMessage = Resources.get(RESOURCE_KEY
						+ "MESSAGE_EMPTY_SUBSESSION_CODE_FOUND");
			} else if (baanModel.getSubSessionCodeIsTooLong()) {
				errorMessage = Resources.get(RESOURCE_KEY
						+ "MESSAGE_SUBSESSION_CODE_TOO_LONG_FOUND");
			} else if (baanModel.hasDuplicateSessionID()) {
				errorMessage = Resources.get(RESOURCE_KEY
						+ "MESSAGE_DUPLICATE_SUBSESSION_CODE_FOUND");
			}

			if (errorMessage != null)
				return new String[] { errorMessage };
		}

		return null;
	}

	/**
	 * Buttons are told apart by comparing the action command with their localized labels.
	 */
	public void actionPerformed(ActionEvent e) {
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		WFTableModel tableModel = (WFTableModel) mySubSessionsTable.getModel();

		if (e.getActionCommand().equals(
				Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD"))) {
			SUBSESSION subSession = baanModel.addSubSession();
			tableModel.addRow(getSubSessionRowValues(subSession));
			updateViewPort(mySubSessionsTable);
			getRemoveButton().setEnabled(true);
		} else if (e.getActionCommand().equals(
				Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE"))
				&& mySubSessionsTable.getRowCount() != 0) {
			// Deletes one row at a time, always taking the first selected index, then reads the
			// selection again. JTable shifts selected indexes down when a row above is deleted.
			// For example, with rows 1 and 3 selected: row 1 goes, the old row 3 becomes a
			// selected row 2, and it is removed on the next pass.
			int[] selectedRows = mySubSessionsTable.getSelectedRows();
			while (selectedRows != null && selectedRows.length > 0) {
				baanModel.removeSubSession(selectedRows[0]);
				// The model and the table are cut at the same index, which keeps the two aligned.
				tableModel.removeRow(selectedRows[0]);

				// Disable the Remove button if there are no subsessions
				// remaining to be removed.
				if (tableModel.getRowCount() == 0) {
					getRemoveButton().setEnabled(false);
				}

				selectedRows = mySubSessionsTable.getSelectedRows();
			}
		}
	}

	/**
	 * The selection column gets an empty placeholder. The code is shown as a string ("" when
	 * null), and the authorization is shown as the localized text for its type's string form (""
	 * when unset).
	 */
	private Object[] getSubSessionRowValues(SUBSESSION subSession) {
		Object[] rowValues = new Object[COLUMN_COUNT];
		String data = null;

		rowValues[SELECTION_BUTTON_COLUMN] = "";

		data = subSession.getID();
		rowValues[SUBSESSION_ID_COLUMN] = data == null ? "" : data.toString();

		SUBSESSIONAUTHORIZATIONTYPEType authType = subSession
				.getAUTHORIZATIONTYPE();
		rowValues[AUTHORIZATION_COLUMN] = authType == null ? ""
				: Resources.get(RESOURCE_KEY + authType.toString());

		return rowValues;
	}

	/**
	 * Pairs the model's default authorization key with its localized text, and buildUI preselects
	 * the result in the combo box.
	 */
	private LocaleMap getSubSessionAuthorizationType() {
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		String key = baanModel.getDefaultSubSessionAuthorizationTypeKey();
		String value = Resources.get(RESOURCE_KEY + key);
		return new LocaleMap(key, value);
	}

	/**
	 * Builds one LocaleMap per key, in the order the model returns the keys.
	 */
	private List getSubSessionAuthorizationTypeOptions() {
		List options = new ArrayList();
		BaanERPModel baanModel = (BaanERPModel) getBaanModel();
		List keys = baanModel.getSubSessionAuthorizationTypeKeys();
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value = Resources.get(RESOURCE_KEY + key);
			options.add(new LocaleMap(key, value));
		}

		return options;
	}

	private String getSubSessionCodeLabel() {
		return Resources
				.get(RESOURCE_KEY + "LABEL_Session_Code");
	}

}
