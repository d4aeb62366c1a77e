/*
 * Provides the Swing editor for a workflow node that calls a program: a program-name field plus a
 * three-column table of numbered arguments, each a constant or a variable name. The host calls
 * init, then getUI to build the components, then setArguments and getArguments to load and save
 * the settings as an XML string through CallProgramXml. validateChanges checks them before saving.
 * getUI must run before setArguments, getArguments or validateChanges, because programName,
 * paramsTable and the combos used to build the table columns are created there. ArgsTableModel
 * holds the rows, and SimpleCellEditor edits the value column with a text field or a variable
 * combo depending on each row's type.
 */
package com.calravio.workflow;

import com.calravio.workflow.customnodeintf.CustomNode;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CallProgramCustomNode extends Box implements CustomNode {

	/**
	 * Returned by getNodeIdentifier as this node's form path.
	 */
	private static final String CALL_PROG_FORM_NAME = "Client.callprogram.";

	/**
	 * These two labels are also the values stored in column 1 of each row; putArgsInXml and
	 * SimpleCellEditor compare against them to tell constants from variables. They are resolved
	 * once, when the class is initialized.
	 */
	protected static final String CONSTANT_ARG_TYPE = Resources.get("LABEL_CONSTANT");

	protected static final String VARIABLE_ARG_TYPE = Resources.get("LABEL_UDA");

	/**
	 * Read by getUI to set the field and buttons editable or enabled, and by
	 * ArgsTableModel.isCellEditable through its owner reference.
	 */
	protected boolean editMode;
	protected Activity activity;
	private JTextField programName;
	protected JTable paramsTable;
	/**
	 * Both combos are created in initCombos and shared by every column model that setTableModel
	 * builds, so they must exist before any table model is installed.
	 */
	protected JComboBox variableCombo;
	protected JComboBox argTypeCombo;

	public CallProgramCustomNode() {
		super(BoxLayout.Y_AXIS);
	}

	public void cleanUp() {
	}
	/**
	 * Initializes the custom node according to the editMode flag
	 *
	 * @param activity the activity which owns this custom node
	 * @param editMode flag indicates whether the custom node should be
	 * initalized Editing mode or viewing mode
	 */
	public void init(Activity activity, boolean editMode, String resourceBundlePkgName) {
		// Sets the bundle before getUI makes its Resources.get calls for labels.
		Resources.setResourceBundlePackageName(resourceBundlePkgName);
		this.activity = activity;
		this.editMode = editMode;
	}
	/**
	 * Returns the name of this custom node
	 *
	 * @return getDisplayName
	 */
	public String getDisplayName() {
		return Resources.get("NODE_NAME");
	}
	/**
	 * Returns the path of the help page of this custom node
	 *
	 * @return java.lang.String
	 */
	public String getHelpFileName() {
		return "CallProgram/CallProgramCustomNodeHelp.html";
	}
	/**
	 * Returns the form path of this custom node
	 *
	 * @return getNodeIdentifier
	 */
	public String getNodeIdentifier() {
		return CALL_PROG_FORM_NAME;
	}

	/**
	 * Returns the arguments property
	 *
	 * @return getArguments
	 * @throws WFException
	 */
	public String getArguments() throws WFException {
		// The XML lists the arguments in table row order, so the up and down buttons decide the
		// call order. Any serialization failure is rethrown wrapped in WFException.
		CallProgramXml xmlHelper = new CallProgramXml();
		xmlHelper.setProgramName(getProgramName());
		// This cast holds because setTableModel is only ever given ArgsTableModel instances in
		// this class.
		ArgsTableModel model = ((ArgsTableModel) paramsTable.getModel());
		model.putArgsInXml(xmlHelper);

		try {
			return xmlHelper.serializeToXml();
		} catch (Throwable e) {
			throw new WFException(e);
		}
	}
    /**
     * Sets the arguments property
     * 
     * @param arguments The arguments
     * @throws WFException
     * @see ArgsTableModel#setModelFromXml(com.calravio.workflow.CallProgramXml)
     */
	public void setArguments(String arguments) throws WFException {
		try {
			// Any failure is wrapped in WFException, including a null programName when getUI has
			// not yet run.
			CallProgramXml xmlHelper = new CallProgramXml(arguments);
			// set any program name stuff we find here
			programName.setText(xmlHelper.getProgramName());
			// A fresh model replaces the old one rather than clearing it, and setTableModel
			// rebuilds the column model to match.
			setTableModel(new ArgsTableModel(this, xmlHelper));
		} catch (Throwable e) {
			throw new WFException(e);
		}
	}

	protected String getProgramName() {
		return programName.getText();
	}

	protected void initCombos() throws WFException {

		argTypeCombo = new JComboBox();
		argTypeCombo.addItem(CONSTANT_ARG_TYPE);
		argTypeCombo.addItem(VARIABLE_ARG_TYPE);

		// Variables come from the activity's process when it has one, otherwise from its plan.
		// Names are added in array order, and an empty array leaves the combo empty.
		com.calravio.workflow.engineintf.Process process = activity.getProcess();
		variableCombo = new JComboBox();

		Variable[] variables = null;
		if (process == null) {
			variables = activity.getPlan().getVariables();
		} else {
			variables = process.getVariables();
		}

		for (int i = 0; i < variables.length; i++) {
			variableCombo.addItem(variables[i].getName());
		}
	}

	/**
	 * JTable.setModel can regenerate default columns, so the custom column model is installed
	 * afterwards to apply the widths and editors: 35 for the number, 80 for the type (edited with
	 * argTypeCombo) and 150 for the value (edited with SimpleCellEditor). Column 0 has no editor.
	 */
	private void setTableModel(TableModel tableModel) {
		paramsTable.setModel(tableModel);
		TableColumnModel columnModel = new DefaultTableColumnModel();
		TableColumn column = new TableColumn(0, 35, new DefaultTableCellRenderer(), null);
		((DefaultTableCellRenderer) column.getCellRenderer()).setHorizontalTextPosition(SwingConstants.CENTER);
		column.setHeaderValue(Resources.get("LABEL_NUMBER"));
		columnModel.addColumn(column);
		column = new TableColumn(1, 80, null, new DefaultCellEditor(argTypeCombo));
		column.setHeaderValue(Resources.get("LABEL_ARGUMENT_TYPE"));
		columnModel.addColumn(column);
		column = new TableColumn(2, 150, null, new SimpleCellEditor(this, paramsTable, variableCombo));
		column.setHeaderValue(Resources.get("LABEL_VALUE"));
		columnModel.addColumn(column);
		paramsTable.setColumnModel(columnModel);

	}

	/**
	 * Returns the UI of this custom node
	 *
	 * @return getUI
	 * @throws WFException 
	 * @exception WFException
	 */
	public Component getUI() throws WFException {
		// Must come first, since setTableModel below uses both combos.
		initCombos();

		Container programNamePane = Box.createHorizontalBox();
		programName = new JTextField(40);
		// Capping the maximum at the preferred size stops the horizontal box from stretching the
		// field.
		programName.setMaximumSize(programName.getPreferredSize());
		programName.setEditable(this.editMode);
		programNamePane.add(Box.createHorizontalGlue());
		programNamePane.add(new JLabel(Resources.get("LABEL_PROGRAM_NAME")));
		programNamePane.add(Box.createHorizontalStrut(5));
		programNamePane.add(programName);
		programNamePane.add(Box.createHorizontalGlue());

		paramsTable = new JTable();
		setTableModel(new ArgsTableModel(this));

		paramsTable.setPreferredScrollableViewportSize(new Dimension(300, 200));
		paramsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton upButton = new JButton(Resources.get("BUTTON_UP"));
		// The width of 1000 with the natural height lets each vertical box widen its buttons to a
		// common width.
		Dimension maximumSize = new Dimension(1000, upButton.getMaximumSize().height);
		upButton.setMaximumSize(maximumSize);
		upButton.setEnabled(this.editMode);
		upButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				performUp();
			}
		});
		JButton downButton = new JButton(Resources.get("BUTTON_DOWN"));
		downButton.setMaximumSize(maximumSize);
		downButton.setEnabled(this.editMode);
		downButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				performDown();
			}
		});
		JButton addButton = new JButton(Resources.get("BUTTON_ADD"));
		addButton.setMaximumSize(maximumSize);
		addButton.setEnabled(this.editMode);
		addButton.setActionCommand("Add");
		addButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				performAdd();
			}
		});
		JButton removeButton = new JButton(Resources.get("BUTTON_REMOVE"));
		removeButton.setMaximumSize(maximumSize);
		removeButton.setEnabled(this.editMode);
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				performRemove();
			}
		});

		Container leftButtonPane = Box.createVerticalBox();
		leftButtonPane.add(Box.createVerticalGlue());
		leftButtonPane.add(Box.createVerticalStrut(5));
		leftButtonPane.add(upButton);
		leftButtonPane.add(Box.createVerticalStrut(5));
		leftButtonPane.add(downButton);
		leftButtonPane.add(Box.createVerticalStrut(5));
		leftButtonPane.add(Box.createVerticalGlue());

		Container rightButtonPane = Box.createVerticalBox();
		rightButtonPane.add(Box.createVerticalGlue());
		rightButtonPane.add(Box.createVerticalStrut(5));
		rightButtonPane.add(addButton);
		rightButtonPane.add(Box.createVerticalStrut(5));
		rightButtonPane.add(removeButton);
		rightButtonPane.add(Box.createVerticalStrut(5));
		rightButtonPane.add(Box.createVerticalGlue());

		JComponent paramsTablePane = Box.createHorizontalBox();
		paramsTablePane.setBorder(BorderFactory.createTitledBorder(Resources.get("LABEL_ARGUMENTS")));
		paramsTablePane.add(Box.createHorizontalGlue());
		paramsTablePane.add(leftButtonPane);
		paramsTablePane.add(Box.createHorizontalStrut(5));
		paramsTablePane.add(new JScrollPane(paramsTable));
		paramsTablePane.add(Box.createHorizontalStrut(5));
		paramsTablePane.add(rightButtonPane);
		paramsTablePane.add(Box.createHorizontalGlue());
		// Caps the argument panel at 500 wide while keeping its height unbounded.
		paramsTablePane.setMaximumSize(new Dimension(500, paramsTablePane.getMaximumSize().height));

		// Clearing first lets repeated getUI calls rebuild the panel instead of appending a second
		// copy.
		removeAll();
		add(Box.createVerticalGlue());
		add(programNamePane);
		add(Box.createVerticalGlue());
		add(paramsTablePane);
		add(Box.createVerticalGlue());
		validate();

		return this;

	}

	/**
	 * PerformUp from list box
	 */
	protected void performUp() {
		ArgsTableModel model = ((ArgsTableModel) paramsTable.getModel());

		int row = paramsTable.getSelectedRow();
		// Row 0 and no selection (-1) are ignored. For example, selected row 2 moves to 1,
		// renumber relabels the rows, and the selection follows to row 1.
		if (row > 0) {
			model.moveRow(row, row, row - 1);
			paramsTable.setRowSelectionInterval(row - 1, row - 1);
		}
	}

	  /**
	   * PerformDown from list box
	   */
	protected void performDown() {
		ArgsTableModel model = ((ArgsTableModel) paramsTable.getModel());
		int row = paramsTable.getSelectedRow();
		// The last row and no selection are ignored. With 4 rows, only rows 0 to 2 can move down.
		if (row >= 0 && row < model.getRowCount() - 1) {
			model.moveRow(row, row, row + 1);
			paramsTable.setRowSelectionInterval(row + 1, row + 1);

		}
	}

	/**
	 * PerformAdd to list box
	 */
	protected void performAdd() {
		ArgsTableModel model = (ArgsTableModel) paramsTable.getModel();
		// Appends at the end with constant type and an empty value, which validateChanges will
		// flag until it is filled in.
		model.addNewRow();
	}

	/**
	 * PerformRemove from list box
	 */
	protected void performRemove() {
		ArgsTableModel model = (ArgsTableModel) paramsTable.getModel();

		int row = paramsTable.getSelectedRow();
		// The selection is cleared so that no stale index points past the shortened table.
		if (row != -1) {
			model.removeRow(row);
			paramsTable.clearSelection();
		}
	}

	/**
	 * Validates all custom node's changes made by the user, returns the
	 * warning string in case of invalid values
	 *
	 * @return warning the warning message in case of invalid values
	 */
	public String[] validateChanges() {

		String errorMessage = null;
		// Checks the program name first; the table is validated only when the name is not blank.
		// The single array element is null when everything is valid.
		if (programName.getText().trim().length() == 0) {
			errorMessage = Resources.get("ERROR_EMPTY_PROGRAM");
		}

		if (errorMessage == null) {
			errorMessage = ((ArgsTableModel) paramsTable.getModel()).validateChanges();
		}
		return new String[] { errorMessage };
	}

	/**
	 * Column 0 holds the 1-based position as an Integer. renumber keeps it equal to row index plus
	 * one after moves and removals, and validateChanges reports these numbers.
	 */
	protected static class ArgsTableModel extends DefaultTableModel {
		private final CallProgramCustomNode owner;

		private final static int COL_COUNT = 3;
		private final static int CONST_VARIABLE_COMBO_COL = 1;
		private final static int CONST_VARIABLE_VALUE_COL = 2;

		public ArgsTableModel(CallProgramCustomNode owner) {
			super();
			this.owner = owner;
		}

        /**
         * Creates the model for the given owner and fills it from the xml
         * 
         * @param owner The owner
         * @param formPathXml The formpathXml
         * @see CallProgramCustomNode#setArguments(String)
         */
		public ArgsTableModel(CallProgramCustomNode owner, CallProgramXml formPathXml) {
			super();
			this.owner = owner;
			setModelFromXml(formPathXml);
		}

		public void addNewRow() {
			// The number is the current count plus one, so with 3 rows the new row is numbered 4.
			addRow(new Object[] { new Integer(getRowCount() + 1), CallProgramCustomNode.CONSTANT_ARG_TYPE, "" });
		}

		public void moveRow(int start, int end, int to) {
			super.moveRow(start, end, to);
			renumber();
		}

		public void removeRow(int row) {
			super.removeRow(row);
			renumber();
			fireTableRowsDeleted(row, row);
		}

		private void renumber() {
			for (int i = 0; i < getRowCount(); i++) {
				// This goes through the overridden setValueAt, but column 0 is not the type
				// column, so no value is cleared.
				setValueAt(new Integer(i + 1), i, 0);
			}
		}

		public int getColumnCount() {
			return ArgsTableModel.COL_COUNT;
		}

		public boolean isCellEditable(int row, int column) {
			// The number column is never editable; the other columns are editable only in edit
			// mode.
			return column != 0 && owner.editMode;
		}

		public void setValueAt(Object newValue, int row, int col) {
			// Changing a row's type clears its value, because constant text is not a variable name
			// and the reverse. Choosing the same type again, or setting a type where none was
			// stored, keeps the value.
			if (col == ArgsTableModel.CONST_VARIABLE_COMBO_COL) {
				Object prevValue = super.getValueAt(row, col);
				if (prevValue != null && (!prevValue.equals(newValue))) {
					super.setValueAt("", row, ArgsTableModel.CONST_VARIABLE_VALUE_COL);
				}
			}
			super.setValueAt(newValue, row, col);
		}

        /**
         * Adds a row for each argument found in the xml
         * 
         * @param formPathXml The values passed into each column
         * @see ArgsTableModel#ArgsTableModel(CallProgramCustomNode, CallProgramXml)
         */
		protected void setModelFromXml(CallProgramXml formPathXml) {
			// Rows are numbered in the order getArgs returns them. isVariableName picks the type
			// label stored in column 1.
			Collection l = formPathXml.getArgs();
			Iterator i = l.iterator();
			while (i.hasNext()) {
				CallProgramXml.Argument a = (CallProgramXml.Argument) i.next();
				String type = CallProgramCustomNode.CONSTANT_ARG_TYPE;
				if (a.isVariableName()) {
					type = CallProgramCustomNode.VARIABLE_ARG_TYPE;
				}
				addRow(new Object[] { new Integer(getRowCount() + 1), type, a.getValue()});
			}
		}

        /**
         * Adds all arguments contained within this table to the xml helper
         * 
         * @param helper The xml helper
         * @see CallProgramCustomNode#getArguments()
         */
		protected void putArgsInXml(CallProgramXml helper) {
			// Only an exact match with VARIABLE_ARG_TYPE is written as a variable name; any other
			// type value, including null, is written as a constant.
			for (int i = 0; i < getRowCount(); i++) {
				String argType = (String) getValueAt(i, CONST_VARIABLE_COMBO_COL);
				String val = (String) getValueAt(i, CONST_VARIABLE_VALUE_COL);
				if (CallProgramCustomNode.VARIABLE_ARG_TYPE.equals(argType)) {
					helper.addArgumentVariableName(val);
				} else {
					helper.addArgument(val);
				}
			}
		}

        /**
         * Verifies the arguments are valid 
         * 
         * @return The errorMessage
         */
		public String validateChanges() {
			// Reads values through the owner's JTable rather than this model. It collects the
			// number of each row whose value is null or blank. For example, blank rows numbered 2
			// and 4 give {2, 4}, which fill placeholders {0} and {1} of the message pattern.
			String errorMessage = null;
			Collection emptyParms = new ArrayList();
			for (int i = 0; i < this.owner.paramsTable.getRowCount(); i++) {
				String s = (String) this.owner.paramsTable.getValueAt(i, 2);
				if (s == null || s.trim().length() == 0) {
					emptyParms.add(this.owner.paramsTable.getValueAt(i, 0));
				}
			}
			if (emptyParms.size() > 0) {
				Object[] args = emptyParms.toArray();
				MessageFormat mf = new MessageFormat(Resources.get("ERROR_EMPTY_PARAMETERS"));
				errorMessage = mf.format(args);
			}
			return errorMessage;
		}
	}

		/**
		 * The inherited delegate wraps variableCombo, and textEditor wraps a separate text field.
		 * Each method picks one of the two from the row's type in column 1.
		 */
		protected static class SimpleCellEditor extends DefaultCellEditor {

		private JTextField constantTextField;
		private DefaultCellEditor textEditor;
		JTable table;
		private final CallProgramCustomNode owner;

		public SimpleCellEditor(CallProgramCustomNode owner, JTable _table, JComboBox variableCombo) {
			super(variableCombo);
			this.owner = owner;
			constantTextField = new JTextField(20);
			table = _table;
			// Commits the edit when the text field loses focus, so typed text reaches the model
			// without pressing Enter.
			FocusAdapter focusAdapater = new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					int row = table.getEditingRow();
					int column = table.getEditingColumn();
					if (row != -1 && column != -1) {
						table.getCellEditor(row, column).stopCellEditing();
					}
				}
			};
			constantTextField.addFocusListener(focusAdapater);
			textEditor = new DefaultCellEditor(constantTextField);
			// Commits as soon as a variable is chosen. Only SELECTED events act, so the DESELECTED
			// event for the previous item does nothing.
			variableCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						int row = table.getEditingRow();
						int column = table.getEditingColumn();
						if (row != -1 && column != -1) {
							table.getCellEditor(row, column).stopCellEditing();
						}
					}
				}
			});

		}
        /**
         * Deteremines whether the editor is constant editor
         * or variable value editor
         */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			Component ret = null;
			// The type is matched case-insensitively against the variable label; any other type
			// gets the text field.
			if (((String) table.getValueAt(row, 1)).equalsIgnoreCase(CallProgramCustomNode.VARIABLE_ARG_TYPE)) {
				ret = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			} else {
				ret = textEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
			return ret;
		}

		public Object getCellEditorValue() {
			Object ret = null;
			// The delegate is chosen from the selected row rather than the editing row. The check
			// below must pick the same delegate that getTableCellEditorComponent chose.
			int row = table.getSelectedRow();
			// no selection: fall back to the first row
			if (row < 0) {
				row = 0;
			}
			if (((String) table.getValueAt(row, 1)).equalsIgnoreCase(CallProgramCustomNode.VARIABLE_ARG_TYPE)) {
				ret = super.getCellEditorValue();
			} else {
				ret = textEditor.getCellEditorValue();
			}
			return ret;
		}
	}

}
