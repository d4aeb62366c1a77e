/*
 * Shows and edits the attribute list of a Baan model as a six-column table, keeping each table row
 * in step with the model attribute at the same index. The constructor builds the table and its
 * editors, then loads one row per existing attribute. Edits reach the model through tableChanged,
 * which passes cell updates to updateModel. Choosing a data item name looks up that workflow
 * variable's type and writes it into both the type column and the model. validateChanges first
 * commits any cell still being edited, then reports the first rule the model fails.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.baan.model.xml.ATTRIBUTE;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AttributesTab extends AbstractWFTab implements ActionListener, TableModelListener
{
	private static final String RESOURCE_KEY             = "AttributesTab.";

	/**
	 * Column indexes serve both the table model and the switch statements in updateModel and
	 * updateViewToModel, and they must match the order of values built in getAttributeRowValues.
	 */
	private static final int COLUMN_COUNT               = 6;
	private static final int SELECTION_BUTTON_COLUMN    = 0;
	private static final int DATA_ITEM_NAME_COLUMN      = 1;
	private static final int DATA_ITEM_TYPE_COLUMN		= 2;
	private static final int BINDING_COLUMN             = 3;
	private static final int ERP_FIELD_COLUMN			= 4;
	private static final int MANDATORY_COLUMN           = 5;

	private WFTableModel myAttributesTableModel = null;

	private JTable   myAttributesTable;

	private JComboBox myDataItemNameComboBox;
	private JComboBox myBindingComboBox = null;

	private JTextField myBaanTextField = null;
	private JTextField myDataTypeTextField = null;
	
	public static final String DATA_TYPE_BIGDECIMAL = "BIGDECIMAL";
	public static final String DATA_TYPE_BOOLEAN = "BOOLEAN";
	public static final String DATA_TYPE_DATE = "DATE";
	public static final String DATA_TYPE_FLOAT = "FLOAT";
	public static final String DATA_TYPE_INTEGER = "INTEGER";
	public static final String DATA_TYPE_LONG = "LONG";
	public static final String DATA_TYPE_STRING = "STRING";

	/**
	 * Workflow variables offered as data item names; this may be null, and then every type lookup
	 * returns null.
	 */
	private Variable[] myUserAttributes = null;

	AttributesTab(final GenericBaanModel baanModel, final Variable[] userAttributes, final boolean editMode)
	{
		super(baanModel, editMode);

		myUserAttributes = userAttributes;
		// buildUI must run first because it creates myAttributesTableModel, which
		// loadAttributesModel needs before it can add rows.
		buildUI();
		loadAttributesModel();
	}
	
	/**
	 * Rejects variables of type BOOLEAN, BIGDECIMAL or LONG, so only other types reach the data
	 * item name combo box; for example a STRING variable is offered and a LONG one is not.
	 */
	private boolean isValidUserAttribute(Variable userAttribute) throws WFException
	{
		return !((userAttribute.getType() == VariableType.BOOLEAN) || (userAttribute.getType() == VariableType.BIGDECIMAL) || (userAttribute.getType() == VariableType.LONG));
	}
	
	/**
	 * Searches the variables in order by exact name and returns the converted type of the first
	 * match, or null when no variables were given or none has that name.
	 */
	private String getUserAttributeType(String userAttributeName) throws WFException
	{
		String dataType = null;
		if(myUserAttributes != null)
		{
			int numUserAttributes = myUserAttributes.length;
			boolean userAttributeFound = false;
			for(int i = 0; ((i < numUserAttributes) && (!userAttributeFound)); i++)
			{
				if(userAttributeName.equals(myUserAttributes[i].getName()))
				{
					userAttributeFound = true;
					dataType = convertVariableType(myUserAttributes[i].getType());
				}
			}
		}
		
		return dataType;
	}

	/**
	 * Adding rows here fires INSERT events, which tableChanged ignores, so loading never writes
	 * values back into the model. The remove button is turned on only when rows exist and the tab
	 * is editable.
	 */
	private void loadAttributesModel()
	{
		if (myAttributesTableModel != null && getBaanModel() != null)
		{
			ATTRIBUTE[] attributes = getBaanModel().getAttributes();

			if (attributes != null && attributes.length > 0)
			{
				for (int i = 0; i < attributes.length; i++)
				{
					Object[] row = getAttributeRowValues(attributes[i]);
					myAttributesTableModel.addRow(row);
				}

				getRemoveButton().setEnabled(isEditMode());
			}
		}
	}

	/**
	 * Writes one edited cell into the model attribute at the same row index; the selection and
	 * data type columns have no case here and change nothing.
	 */
	private void updateModel(int row, int column, Object value)
	{
		switch (column)
		{
			case DATA_ITEM_NAME_COLUMN: {
				getBaanModel().setAttributeID(row, (String) value);
				
				//Get User Attribute Type
				String userAttributeType = null;
				try {
					userAttributeType = getUserAttributeType((String) value);
				} catch (WFException e) {
					e.printStackTrace();
				}
				
				//Set the User Attribute Type
				if(userAttributeType != null)
				{
					// Setting the type cell fires another UPDATE event for the type column, which
					// has no case in this switch, so the update does not loop.
					myAttributesTableModel.setValueAt(userAttributeType, row, column + 1);
					getBaanModel().setAttributeDataType(row, userAttributeType);
				}
				else
				{
					// When the name matches no variable, or its type has no mapping, the cell
					// shows EMPTY while the model keeps its previous data type.
					myAttributesTableModel.setValueAt("EMPTY", row, column + 1);
				}

				break;
			}
			case BINDING_COLUMN:
				// After a combo box edit the cell holds a LocaleMap rather than the localized
				// string placed there on load.
				getBaanModel().setAttributeBindingType(row, (LocaleMap) value);
				break;
			case ERP_FIELD_COLUMN:
				getBaanModel().setAttributeBaanField(row, (String) value);
				break;
			case MANDATORY_COLUMN:
				getBaanModel().setAttributeMandatory(row, (Boolean) value);
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e)
	{
		int type = e.getType();
		// For a single-cell edit the first and last row are the same, so the last row identifies
		// the edited cell.
		int row = e.getLastRow();
		int column = e.getColumn();

		switch (type)
		{
			case TableModelEvent.UPDATE:
				updateModel(row, column, myAttributesTableModel.getValueAt(row, column));
				break;
			case TableModelEvent.INSERT:
			case TableModelEvent.DELETE:
				break;
		}

	}

	/**
	 * Maps the engine type to the string constant stored in the model; for example
	 * VariableType.DATE gives DATE, and any type not listed gives null.
	 */
	private String convertVariableType(VariableType type){
		if (type.equals(VariableType.BIGDECIMAL)) {
			return DATA_TYPE_BIGDECIMAL;
		} else if (type.equals(VariableType.BOOLEAN)) {
			return DATA_TYPE_BOOLEAN;
		} else if (type.equals(VariableType.DATE)) {
			return DATA_TYPE_DATE;
		} else if (type.equals(VariableType.FLOAT)) {
			return DATA_TYPE_FLOAT;
		} else if (type.equals(VariableType.INTEGER)) {
			return DATA_TYPE_INTEGER;
		} else if (type.equals(VariableType.LONG)) {
			return DATA_TYPE_LONG;
		} else if (type.equals(VariableType.STRING)) {
			return DATA_TYPE_STRING;
		}
		else {
			return null;
		}
	}

	final void buildUI()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		TableColumn column = null;
		TableColumnModel columnModel = null;

		myAttributesTableModel = new WFTableModel(COLUMN_COUNT);
		myAttributesTableModel.addTableModelListener(this);

		myAttributesTable = getWFJTable(myAttributesTableModel);

		columnModel = myAttributesTable.getColumnModel();

		// add button column to listen for editing of check boxes
		column = columnModel.getColumn(SELECTION_BUTTON_COLUMN);

		// The selection column uses a check box editor and a renderer that is disabled outside
		// edit mode; it is narrow and has a blank header.
		JCheckBox bcb = new JCheckBox();
		column.setCellEditor(new ButtonCellEditor(bcb));

		ButtonCellRenderer buttonRenderer = new ButtonCellRenderer();
		buttonRenderer.setEnabled(isEditMode());
		column.setCellRenderer(buttonRenderer);

		column.setHeaderValue(" ");
		column.setMaxWidth(25);

		// add combo box column to listen to editing of the combo box
		column = columnModel.getColumn(DATA_ITEM_NAME_COLUMN);
		myDataItemNameComboBox = new JComboBox();
		column.setCellEditor(new DefaultCellEditor(myDataItemNameComboBox));
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Name"));

		// In edit mode the combo box repaints on each selection and gets a focus listener;
		// otherwise the box and the column renderer are disabled so the cells cannot change.
		if (isEditMode())
		{
			myDataItemNameComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent ae)
				{
					((JComboBox) ae.getSource()).repaint();
				}
			});
			myDataItemNameComboBox.addFocusListener(new AttributesTabClosure2(this));
		}
		else
		{
			myDataItemNameComboBox.setEnabled(false);
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setEnabled(false);
			column.setCellRenderer(dtcr);
		}

		// Only variables that pass isValidUserAttribute become choices, and a variable whose check
		// throws is skipped.
		if(myUserAttributes != null){
			Variable userAttribute = null;
			int numUserAttributes = myUserAttributes.length;
			boolean isValidUserAttribute = false;
			for(int i = 0; i < numUserAttributes; i++){
				userAttribute = myUserAttributes[i];
				isValidUserAttribute = false;
				try {
					isValidUserAttribute = isValidUserAttribute(userAttribute);
				} catch (WFException e) {
					e.printStackTrace();
				}
				if(isValidUserAttribute){
					myDataItemNameComboBox.addItem(userAttribute.getName());	
				}
			}
		}else{
			myDataItemNameComboBox.addItem("a");
			myDataItemNameComboBox.addItem("b");
			myDataItemNameComboBox.addItem("c");
		}
		
		myDataTypeTextField = new JTextField();
		// The type column is filled by updateModel rather than typed by the user, so its editor is
		// read-only.
		myDataTypeTextField.setEditable(false);
		column = columnModel.getColumn(DATA_ITEM_TYPE_COLUMN);
		column.setCellEditor(new DefaultCellEditor(myDataTypeTextField));
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Type"));
		
		if (!isEditMode())
		{
			myDataTypeTextField.setEnabled(false);
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setEnabled(false);
			column.setCellRenderer(dtcr);
		}

		myBindingComboBox = new JComboBox();
		LocaleMap bindingModel = null;
		// Each binding option pairs a model key with its localized label, and the model's default
		// binding is preselected in the editor.
		for (Iterator i = getAttributesBindingOptions().iterator(); i.hasNext();)
		{
			bindingModel = (LocaleMap) i.next();
			myBindingComboBox.addItem(bindingModel);
		}

		bindingModel = getAttributesBindingDefault();
		myBindingComboBox.setSelectedItem(bindingModel);

		column = columnModel.getColumn(BINDING_COLUMN);
		column.setCellEditor(new DefaultCellEditor(myBindingComboBox));
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Binding"));
		if (!isEditMode())
		{
			myBindingComboBox.setEnabled(false);
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setEnabled(false);
			column.setCellRenderer(dtcr);
		}

		// create text field column
		myBaanTextField = new JTextField();
		column = columnModel.getColumn(ERP_FIELD_COLUMN);
		column.setCellEditor(new DefaultCellEditor(myBaanTextField));
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Baan_Field"));
		if (!isEditMode())
		{
			myBaanTextField.setEnabled(false);
			DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
			dtcr.setEnabled(false);
			column.setCellRenderer(dtcr);
		}
		
		column = columnModel.getColumn(MANDATORY_COLUMN);
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Mandatory"));
		JCheckBox mandatory = new JCheckBox();
		mandatory.setHorizontalAlignment(SwingConstants.CENTER);
		mandatory.setEnabled(isEditMode());
		column.setCellEditor(new DefaultCellEditor(mandatory));

		// Adding rows needs at least one name to choose and edit mode; removing starts disabled
		// and is turned on once rows exist.
		initializeAddButton(RESOURCE_KEY, myDataItemNameComboBox.getItemCount() > 0 && isEditMode());
		initializeRemoveButton(RESOURCE_KEY, false);
	}

	/**
	 * An editor still open when validation runs has not yet committed its value, so this reads the
	 * editor components directly and pushes the value into the model. A row or column of -1 means
	 * no cell is being edited. For the selection and type columns the value stays null, and
	 * updateModel ignores those columns.
	 */
	private void updateViewToModel()
	{
		int row = myAttributesTable.getEditingRow();
		int col = myAttributesTable.getEditingColumn();
		
		if (row != -1 &&  col != -1)
		{
			Object value = null;
			switch (col)
			{
				case DATA_ITEM_NAME_COLUMN:
					value = myDataItemNameComboBox.getSelectedItem();
					break;
				case BINDING_COLUMN:
					value = myBindingComboBox.getSelectedItem();
					break;
				case ERP_FIELD_COLUMN:
					String text = myBaanTextField.getText();
					value = text != null ? text : "";
					break;
				case MANDATORY_COLUMN:
					value = myAttributesTable.getCellEditor().getCellEditorValue();
					break;
			}
	
			updateModel(row, col, value);
		}
	}

	/**
	 * Returns null when everything passes; otherwise a one-element array with the first failure in
	 * this order: empty names or empty Baan fields, then the model's input, output and
	 * input-output checks. For example, an attribute with no name but a filled Baan field gives
	 * only the empty-names message.
	 */
	final String[] validateChanges()
	{
		updateViewToModel();
		String[] rv = null;
		String error = null;
		GenericBaanModel bm = getBaanModel();

		if (bm.hasAttributes())
		{
			// The model reports whether any attribute has an empty data item name or an empty Baan
			// field.
			boolean isDN = bm.getAttributesDataItemNameIsEmpty();
			boolean isBF = bm.getAttributesBaanFieldIsEmpty();

			if (isDN && !isBF)
			{
				error = (Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_ATTRIBUTE_DATA_ITEM_NAMES_FOUND"));
			}
			else if (isDN && isBF)
			{
				error = (Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_DATA_ITEM_NAMES_AND_BAAN_FIELDS_FOUND"));
			}
			else if (!isDN && isBF)
			{
				error = (Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_BAAN_FIELDS_FOUND"));
			}
			else if (!bm.validateInputAttributes())
			{
				error = (Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_INPUT_FOUND"));
			}
			else if (!bm.validateOutputAttributes())
			{
				error = (Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_OUTPUT_FOUND"));
			}
			else if (!bm.validateInputOutputAttributes())
			{
				error = (Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_INPUT_OUTPUT_FOUND"));
			}
		}

		if (error != null)
		{
			rv = new String[] { error };
		}

		return rv;
	}

	public void actionPerformed(ActionEvent ae)
	{
		WFTableModel dtm = (WFTableModel) myAttributesTable.getModel();

		// The two buttons are told apart by comparing the action command with the localized button
		// labels, so the command must match those resource strings.
		if (ae.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD")))
		{
			// The new attribute is appended to the model and to the table together, which keeps
			// their indexes aligned.
			ATTRIBUTE newAttribute = getBaanModel().addAttribute();
			dtm.addRow(getAttributeRowValues(newAttribute));
			updateViewPort(myAttributesTable);
			getRemoveButton().setEnabled(true);
		}
		else if (ae.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE")))
		{
			if (myAttributesTable.getRowCount() == 0) return;

			int[] selectedRows = myAttributesTable.getSelectedRows();
			// Removes the first selected row from the model and the table, then rereads the
			// selection, because later indexes shift down after each removal. For example, with
			// rows 1 and 3 selected, row 1 goes first and the former row 3 is then removed as row
			// 2.
			while (selectedRows != null && selectedRows.length > 0)
			{
				getBaanModel().removeAttribute(selectedRows[0]);

				dtm.removeRow(selectedRows[0]);
				if (dtm.getRowCount() == 0)
				{
					getRemoveButton().setEnabled(false);
				}
				selectedRows = myAttributesTable.getSelectedRows();
			}
		}
	}

	/**
	 * Builds the six cell values in column order, using empty strings for missing fields. The
	 * binding type is shown through its localized resource text. MANDATORY becomes true when
	 * absent or equal to "1" and false otherwise, so "0" gives false.
	 */
	private Object[] getAttributeRowValues(final ATTRIBUTE attribute)
	{
		Object selected 	  = "";
		String id             = "";
		ATTRIBUTEDATATYPEType dataType     	= null;
		ATTRIBUTEBINDINGTYPEType bindingType   = null;
		String baanField  		  = "";
		String mandatory		  = null;

		Object[] rowValues = new Object[] { selected,
				((id = attribute.getID()) == null) ? "" : id.toString(),
				((dataType = attribute.getDATATYPE()) == null) ? "" : dataType.toString(),
				((bindingType = attribute.getBINDINGTYPE()) == null) ? "" : Resources.get(RESOURCE_KEY
						+ bindingType.toString()),
						((baanField = attribute.getBAANFIELDID()) == null) ? "" : baanField.toString(),
						((mandatory = attribute.getMANDATORY()) == null) ? new Boolean(true) : new Boolean(mandatory.toString().equals("1")) 
		};

		return rowValues;
	}

	/**
	 * Pairs the model's default binding key with its localized label from the resources.
	 */
	private LocaleMap getAttributesBindingDefault()
	{
		LocaleMap rv = null;

		String value = getBaanModel().getAttributesBindingDefaultKey();
		String key =Resources.get(RESOURCE_KEY+value);
		rv = new LocaleMap(value, key);

		return rv;
	}

	/**
	 * Builds one LocaleMap per binding key from the model, in the model's order, each holding the
	 * key and its localized label.
	 */
	private List getAttributesBindingOptions()
	{
		List rv = new ArrayList();

		List optionValues = getBaanModel().getAttributeBindingTypeKeys();
		String key = null;
		for(Iterator i = optionValues.iterator();i.hasNext();)
		{
			String value = (String) i.next();
			key = Resources.get(RESOURCE_KEY+value);
			LocaleMap lc = new LocaleMap(value, key);
			rv.add(lc);
		}
		return rv;
	}
}
