package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.baan.model.xml.ATTRIBUTE;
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

/**
 * Raw JComboBox, List and Iterator types are used throughout.
 */
@SuppressWarnings("unchecked")
public class AttributesTab extends AbstractWFTab implements ActionListener,
		TableModelListener
{

	/**
	 * Data type names.
	 */
	public static final String DATA_TYPE_BIGDECIMAL = "BIGDECIMAL",
			DATA_TYPE_BOOLEAN = "BOOLEAN", DATA_TYPE_DATE = "DATE",
			DATA_TYPE_FLOAT = "FLOAT", DATA_TYPE_INTEGER = "INTEGER",
			DATA_TYPE_LONG = "LONG", DATA_TYPE_STRING = "STRING";

	/**
	 * Resource key.
	 */
	private static final String RESOURCE_KEY = "AttributesTab.";

	/**
	 * Structural constants.
	 */
	private static final int COLUMN_COUNT = 6,
			SELECTION_BUTTON_COLUMN = 0,
			DATA_ITEM_NAME_COLUMN = 1,
			DATA_ITEM_TYPE_COLUMN = 2,
			BINDING_COLUMN = 3, ERP_FIELD_COLUMN = 4, MANDATORY_COLUMN = 5;

	/**
	 * Table model.
	 */
	private WFTableModel myAttributesTableModel = null;

	/**
	 * Table.
	 */
	private JTable myAttributesTable;

	/**
	 * Combo box with the user attributes.
	 */
	private JComboBox myDataItemNameComboBox;

	/**
	 * Combo box with the attribute bindings.
	 */
	private JComboBox myBindingComboBox = null;

	/**
	 * Read directly by updateViewToModel to pick up a value that is still being edited.
	 */
	BaanFieldsCustomEditor baanFieldsCustomEditor = null;
	/**
	 * Text field with attribute data type.
	 */
	private JTextField myDataTypeTextField = null;

	/**
	 * User attributes.
	 */
	private Variable[] myUserAttributes = null;

	/**
	 * Attributes tab constructor.
	 * 
	 * @param a_baanModel
	 *            the domain model.
	 * @param a_userAttributes
	 *            the user attributes.
	 * @param a_editMode
	 *            flag indicating that the tab is editable
	 */
	AttributesTab(final GenericBaanModel a_baanModel,
				  final Variable[] a_userAttributes,
				  final boolean a_editMode)
	{
		// buildUI must run before loadAttributesModel. Loading does nothing without the table
		// model, and it needs the Remove button to exist.
		super(a_baanModel, a_editMode);

		// initialize class variable.
		myUserAttributes = a_userAttributes;

		// Build the view.
		buildUI();

		// Load the model.
		loadAttributesModel();
	}

	/**
	 * Defines valid user attribute data types.
	 * 
	 * @param userAttribute
	 *            Variable
	 * @return boolean true if valid, false otherwise
	 * @throws WFException
	 *             if failure encountered
	 */
	private boolean isValidUserAttribute(final Variable userAttribute)
			throws WFException
	{
		// BOOLEAN, BIGDECIMAL and LONG attributes are never offered in the name combo, even though
		// convertVariableType maps them.
		return (userAttribute.getType() != VariableType.BOOLEAN)
				&& (userAttribute.getType() != VariableType.BIGDECIMAL)
				&& (userAttribute.getType() != VariableType.LONG);
	}

	/**
	 * Gets the selected user attribute data type
	 * 
	 * @param userAttributeName
	 *            String
	 * @return String the selected user attribute data type
	 * @throws WFException
	 *             if failure encountered
	 */
	private String getUserAttributeType(final String userAttributeName)
			throws WFException
	{
		// Stays null when there are no user attributes, no name matches, or the type has no
		// mapping. The first match by name wins.
		String userAttributeType = null;

		if (myUserAttributes != null)
		{
			// Store the user attribute length.
			final int length = myUserAttributes.length;

			// Set the search flag.
			boolean isFound = false;

			// Loop through the user attributes.
			for (int i = 0; (i < length) && !isFound; i++)
			{
				// If the user attribute name matches.
				if (userAttributeName.equals(myUserAttributes[i].getName()))
				{
					// Set the search flag.
					isFound = true;

					// Set the attribute.
					userAttributeType = convertVariableType(myUserAttributes[i]
							.getType());
				}
			}
		}
		return userAttributeType;
	}

	/**
	 * Load the attribute table model.
	 */
	private void loadAttributesModel()
	{
		if (myAttributesTableModel != null && getBaanModel() != null)
		{
			// Get table model values.
			final ATTRIBUTE[] attributes = getBaanModel().getAttributes();

			// If the model has attribute values.
			if (attributes != null && attributes.length > 0)
			{
				// Loop through the attribute table model.
				for (int i = 0; i < attributes.length; i++)
				{
					// Rows are appended in model order, so table row i is model attribute i. Add
					// and Remove keep this pairing.
					myAttributesTableModel
							.addRow(getAttributeRowValues(attributes[i]));
				}
				// Remove is enabled only when rows were loaded and the tab is editable. Add starts
				// enabled only in edit mode with at least one name in the combo.
				getRemoveButton().setEnabled(isEditMode());
			}
		}
	}

	/**
	 * Method is to update model with new values.
	 * 
	 * @param row
	 *            Row
	 * @param column
	 *            Column
	 * @param value
	 *            Value
	 */
	private void updateModel(int row, int column, Object value)
	{
		// The row index is used directly as the attribute index in the model. The selection and
		// type columns have no case, so writing the derived type into the table does not pass back
		// into the model here.
		switch(column)
		{
			case DATA_ITEM_NAME_COLUMN:

				// Update attribute name.
				getBaanModel().setAttributeID(row, (String)value);
	
				// Initialize the attribute type.
				String attributeType = null;
				// A lookup failure is only printed. The type then stays null, the type cell shows
				// EMPTY and the model type is left unchanged.
				try
				{
					// Get the attribute type.
					attributeType = getUserAttributeType((String)value);
				}
				catch (WFException e)
				{
					// Failure trace.
					e.printStackTrace();
				}
	
				// If it is a valid attribute type.
				if (attributeType != null)
				{
					// Set the attribute type
					myAttributesTableModel.setValueAt(attributeType, row,
							column + 1);
	
					// Update the Baan model attribute type.
					getBaanModel().setAttributeDataType(row, attributeType);
				}
				else
				{
					// Set the attribute type
					myAttributesTableModel.setValueAt("EMPTY", row, column + 1);
				}
				break;
			case BINDING_COLUMN:
				// Update the attribute binding.
				getBaanModel().setAttributeBindingType(row,
						(LocaleMap)value);
				break;
			case ERP_FIELD_COLUMN:
				// Set the attribute Baan field.
				getBaanModel().setAttributeBaanField(row, (String)value);
				break;
			case MANDATORY_COLUMN:
				// Update the attribute mandatory state.
				getBaanModel().setAttributeMandatory(row, (Boolean)value);
				break;
		}
		
	}

	/**
	 * Table listener.
	 * 
	 * @param e
	 *            the listener's event.
	 */
	public void tableChanged(final TableModelEvent e)
	{
		// Get the event type.
		final int type = e.getType();

		//get the changed row
		int row = e.getLastRow();


		//get the changed column
		int column = e.getColumn();

		// Only cell updates are handled here. Rows are added to and removed from the model
		// directly in actionPerformed. For a single-cell update the last row of the event is the
		// edited row.
		switch (type)
		{
			// A cell was updated.
			case TableModelEvent.UPDATE:
				
				Object value = myAttributesTableModel.getValueAt(row,column);	
				
				updateModel(row, column, value);
				break;
		}
	}

	/**
	 * Converts the input variable type to the corresponding data type string.
	 * 
	 * @param a_variableType
	 *            variable type
	 * @return data type string
	 */
	private String convertVariableType(final VariableType a_variableType)
	{
		if (a_variableType.equals(VariableType.BIGDECIMAL))
		{
			return DATA_TYPE_BIGDECIMAL;
		}
		else if (a_variableType.equals(VariableType.BOOLEAN))
		{
			return DATA_TYPE_BOOLEAN;
		}
		else if (a_variableType.equals(VariableType.DATE))
		{
			return DATA_TYPE_DATE;
		}
		else if (a_variableType.equals(VariableType.FLOAT))
		{
			return DATA_TYPE_FLOAT;
		}
		else if (a_variableType.equals(VariableType.INTEGER))
		{
			return DATA_TYPE_INTEGER;
		}
		else if (a_variableType.equals(VariableType.LONG))
		{
			return DATA_TYPE_LONG;
		}
		else if (a_variableType.equals(VariableType.STRING))
		{
			return DATA_TYPE_STRING;
		}
		else
		{
			// Any other type yields null, which the name column shows as EMPTY.
			return null;
		}
	}

	/**
	 * Define the layout.
	 */
	final void buildUI()
	{
		// Set the layout to be a Vertical Box Layout.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		TableColumn column = null;
		
		// The column indices must match the order of the array built in getAttributeRowValues.
		// COLUMN_COUNT of 6 matches its six entries.
		myAttributesTableModel = new WFTableModel(COLUMN_COUNT);
		myAttributesTableModel.addTableModelListener(this);

		// The table is added before the buttons, so it sits above them in the vertical layout.
		myAttributesTable = getWFJTable(myAttributesTableModel);
		

		final TableColumnModel columnModel = myAttributesTable.getColumnModel();

		// Set the selection column
		column = columnModel.getColumn(SELECTION_BUTTON_COLUMN);

		final JCheckBox checkbox = new JCheckBox();

		// The selection column uses a check box editor with a button renderer. The renderer is
		// disabled in read-only mode and the column is capped at 25 pixels wide.
		column.setCellEditor(new ButtonCellEditor(checkbox));
		
		final ButtonCellRenderer buttonCellRenderer =  new ButtonCellRenderer();
		buttonCellRenderer.setEnabled(isEditMode());
		
		column.setCellRenderer(buttonCellRenderer);
		column.setHeaderValue(" ");
		column.setMaxWidth(25);

		// Set the user attributes column.
		column = columnModel.getColumn(DATA_ITEM_NAME_COLUMN);

		myDataItemNameComboBox = new JComboBox();

		column.setCellEditor(new DefaultCellEditor(myDataItemNameComboBox));

		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Name"));

		// In edit mode the combo repaints on selection and on focus loss. Otherwise the combo and
		// the column renderer are disabled, so values show as read-only.
		if (isEditMode())
		{
			myDataItemNameComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					JComboBox source = (JComboBox)e.getSource();
					source.repaint();
				}
			});
			//repaint the comboBox if focus is lost
			myDataItemNameComboBox.addFocusListener(new DataItemNameFocusListener(this));
		}
		else
		{
			myDataItemNameComboBox.setEnabled(false);	
			final DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
			tableCellRenderer.setEnabled(false);
			column.setCellRenderer(tableCellRenderer);
		}
		

		// Check if there are any user attributes.
		if (myUserAttributes != null)
		{
			Variable userAttribute = null;
			// Get the length of the user attributes array.
			final int length = myUserAttributes.length;
			// Loop through the attributes.
			for (int i = 0; i < length; i++)
			{
				// Get the user attribute.
				userAttribute = myUserAttributes[i];

				// Set the attribute validity default to false.
				boolean isValid = false;

				// A validity check failure is printed and that attribute is left out of the combo.
				try
				{
					// See if this is a valid user attribute.
					isValid = isValidUserAttribute(userAttribute);
				}
				catch (WFException e1)
				{
					// Report the failure.
					e1.printStackTrace();
				}

				// If the user attribute has a valid data type.
				if (isValid)
				{
					// Add the attribute to the combo box.
					myDataItemNameComboBox.addItem(userAttribute.getName());
				}
			}
		}
		else
		{
			myDataItemNameComboBox.addItem("a");
			myDataItemNameComboBox.addItem("b");
			myDataItemNameComboBox.addItem("c");
		}

		// Set the attribute type field.
		myDataTypeTextField = new JTextField();

		// Set the data type field editable property to false.
		myDataTypeTextField.setEditable(false);

		// Set the attribute type column.
		column = columnModel.getColumn(DATA_ITEM_TYPE_COLUMN);

		// The type cell is filled from the chosen name and is never typed by the user.
		column.setCellEditor(new DefaultCellEditor(myDataTypeTextField));

		// Set the attribute type column header.
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Type"));

		if (!isEditMode())
		{
			myDataTypeTextField.setEnabled(false);
			final DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
			tableCellRenderer.setEnabled(false);
			column.setCellRenderer(tableCellRenderer);
		}

		// Set the attribute binding combo box.
		myBindingComboBox = new JComboBox();

		// Loop through the binding keys.
		final Iterator iter = getAttributesBindingOptions().iterator();
		while (iter.hasNext())
		{
			myBindingComboBox.addItem(iter.next());
		}

		LocaleMap defaultBinding = getAttributesBindingDefault();
		// Preselects the model's default binding with its localized text.
		myBindingComboBox.setSelectedItem(defaultBinding);

		// Set the attribute binding column.
		column = columnModel.getColumn(BINDING_COLUMN);

		column.setCellEditor(new DefaultCellEditor(myBindingComboBox));

		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Binding"));

		// Handle edit mode.
		if (!isEditMode())
		{
			// Prevent updates.
			myBindingComboBox.setEnabled(false);
			final DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
			tableCellRenderer.setEnabled(false);
			column.setCellRenderer(tableCellRenderer);
		}

		column = columnModel.getColumn(ERP_FIELD_COLUMN);
		column.setPreferredWidth(140);
		baanFieldsCustomEditor = new BaanFieldsCustomEditor();
		// The editor keeps a reference back to this tab.
		baanFieldsCustomEditor.setAttributesTabWhichInstantiatedThis(this);
		column.setCellEditor(baanFieldsCustomEditor);
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Baan_Field"));

		if (!isEditMode())
		{
			BaanFieldsCustomEditor bfce = (BaanFieldsCustomEditor)
										  column.getCellEditor();
			
			bfce.setEnabled(false);

			final DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
			tableCellRenderer.setEnabled(false);
			column.setCellRenderer(tableCellRenderer);
		}

		// Set the Mandatory column.
		column = columnModel.getColumn(MANDATORY_COLUMN);

		// Set the column header.
		column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Mandatory"));

		// Set the default Mandatory state.
		final JCheckBox mandatoryCheckBox = new JCheckBox();
		mandatoryCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
		mandatoryCheckBox.setEnabled(isEditMode());
		// Mandatory keeps the default renderer. In read-only mode only the editor check box is
		// disabled.
		column.setCellEditor(new DefaultCellEditor(mandatoryCheckBox));

		// Add button.
		initializeAddButton(RESOURCE_KEY, myDataItemNameComboBox
				.getItemCount() > 0
				&& isEditMode());

		// Remove button.
		initializeRemoveButton(RESOURCE_KEY, false);

	}

	/**
	 * Updates the editor values if was in edit mode.
	 */
	private void updateViewToModel()
	{
		// Get the edit location.
		final int row = myAttributesTable.getEditingRow();
		// A value still being edited has not reached the table model when validation runs, so it
		// is read from the live editor component.
		final int column = myAttributesTable.getEditingColumn();

		// If editing was ongoing.
		if (row != -1 && column != -1)
		{
			// Get the preferred value.
			Object value = null;
			
			// The selection and type columns leave value null, and updateModel ignores those
			// columns.
			switch(column)
			{
				case DATA_ITEM_NAME_COLUMN:
					value = myDataItemNameComboBox.getSelectedItem();
					break;
				
				case BINDING_COLUMN:
					value = myBindingComboBox.getSelectedItem();
					break;

				case ERP_FIELD_COLUMN:
					String baanField = (String)baanFieldsCustomEditor.
									   getCellEditorValue();
					// An empty Baan field editor is stored as an empty string, not null.
					value = (baanField != null) ? baanField : "";
					break;

				case MANDATORY_COLUMN:
					value = myAttributesTable.getCellEditor().getCellEditorValue();
					break;
			}
			
			// update view to model
			updateModel(row, column, value);
		}
	}

	/**
	 * Validates the input attribute list.
	 * 
	 * @return error message, null if no errors.
	 */
	final String[] validateChanges()
	{
		// Validate the attributes tab.

		// Update the attributes combo
		updateViewToModel();

		boolean dataItemNameIsEmpty = false;
		boolean baanFieldIsEmpty = false;

		GenericBaanModel baanModel = getBaanModel();
		// A model without attributes always passes.
		if (baanModel.hasAttributes())
		{
			dataItemNameIsEmpty = baanModel
										.getAttributesDataItemNameIsEmpty();

			baanFieldIsEmpty = baanModel.getAttributesBaanFieldIsEmpty();

			String errorMessage = null;

			// Empty-field messages take priority over the input, output and input-output checks.
			// Only the first failing check is reported, as a one-element array.
			if (dataItemNameIsEmpty && !baanFieldIsEmpty)
			{
				// If there are 1 or more empty Data Item Name fields.
				errorMessage = Resources.get("AttributesTab.MESSAGE_EMPTY_ATTRIBUTE_DATA_ITEM_NAMES_FOUND");
			}
			else if (dataItemNameIsEmpty && baanFieldIsEmpty)
			{
				// If there are 1 or more empty (Data Item Name) and (Baan
				// Field) fields.
				errorMessage = Resources.get("AttributesTab.MESSAGE_EMPTY_DATA_ITEM_NAMES_AND_BAAN_FIELDS_FOUND");
			}
			else if (!dataItemNameIsEmpty && baanFieldIsEmpty)
			{
				// If there are 1 or more empty Baan Field fields.
				errorMessage = Resources.get("AttributesTab.MESSAGE_EMPTY_BAAN_FIELDS_FOUND");
			}
			// If multiple inputs found.
			else if (!baanModel.validateInputAttributes())
			{
				errorMessage = Resources.get("AttributesTab.MESSAGE_MULTIPLE_INPUT_FOUND");
			}
			// If multiple outputs found.
			else if (!baanModel.validateOutputAttributes())
			{
				errorMessage = Resources.get("AttributesTab.MESSAGE_MULTIPLE_OUTPUT_FOUND");
			}
			// If multiple InputOutputs found.
			else if (!baanModel.validateInputOutputAttributes())
			{
				errorMessage = Resources.get("AttributesTab.MESSAGE_MULTIPLE_INPUT_OUTPUT_FOUND");
			}

			// Update the errors.
			if (errorMessage != null)
			{
				return new String[] { errorMessage };
			}
		}

		return null;
	}

	/**
	 * Remove and Add button listeners.
	 * 
	 * @param e
	 *            the listener's event.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		// Get the table model.
		final WFTableModel tableModel = (WFTableModel) myAttributesTable
				.getModel();

		// Matches the localized label, which is the same text set as the action command when the
		// buttons were created.
		if (e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD")))
		{
			// Add the model and use it to populate the table model.
			final ATTRIBUTE attribute = getBaanModel().addAttribute();
			// The model attribute is created first so the new row gets the same index. The view
			// then scrolls to that row and opens its name cell.
			tableModel.addRow(getAttributeRowValues(attribute));
			updateViewPort(myAttributesTable);
			getRemoveButton().setEnabled(true);
		}
		else if (e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE")))
		{

			final int rowCount = myAttributesTable.getRowCount();
			if (rowCount != 0)
			{
				// The selection is read again after each removal because later indices shift down.
				// Example: with rows 2 and 5 selected, row 2 goes first, then the former row 5 is
				// now row 4 and goes next.
				for (int[] selectedRows = myAttributesTable.getSelectedRows(); selectedRows != null
						&& selectedRows.length > 0; selectedRows = myAttributesTable
						.getSelectedRows())
				{
					// Remove the item from the model and table.
					getBaanModel().removeAttribute(selectedRows[0]);
					tableModel.removeRow(selectedRows[0]);

					if (tableModel.getRowCount() == 0)
					{
						 getRemoveButton().setEnabled(false);
					}
					
				}
			}
		}
	}

	/**
	 * Gets table value of input attribute
	 * 
	 * @param an_attribute
	 *            of type ATTRIBUTE
	 * @return table value of input attribute
	 */
	private Object[] getAttributeRowValues(final ATTRIBUTE an_attribute)
	{
		Object value = null;
		// Entries follow the column constants. Binding shows localized text. Mandatory defaults to
		// true when absent and is true only for "1".
		final Object[] returnString = {
				"",
				// Data Item Name
				(value = an_attribute.getID()) == null ? "" : value
						.toString(),
				// Data Item Type
				(value = an_attribute.getDATATYPE()) == null
						? "" : value.toString(),
				// Binding Type
				(value = an_attribute.getBINDINGTYPE()) == null
						? "" : Resources.get(RESOURCE_KEY
								+ value.toString()),
				// Baan Field
				(value = an_attribute.getBAANFIELDID()) == null
						? "" : value.toString(),
				// Mandatory
				(value = an_attribute.getMANDATORY()) == null
						? Boolean.valueOf(true)
						: Boolean.valueOf(value.toString().equals("1")) };
		return returnString;
	}

	/**
	 * Build the defaulted LocaleMap for Attributes Binding Types.
	 * 
	 * @return LocaleMap
	 */
	private LocaleMap getAttributesBindingDefault()
	{
		final String key = getBaanModel().getAttributesBindingDefaultKey();
		final String value = Resources.get(RESOURCE_KEY + key);
		// Create a locale map entry to update the combo box.
		final LocaleMap bindingDefaultLocale = new LocaleMap(key,
				value);
		return bindingDefaultLocale;
	}

	/**
	 * Build the LocaleMap List for Attributes Binding Type Options.
	 * 
	 * @return List
	 */
	private List getAttributesBindingOptions()
	{
		// Create a List to hold the keys in the correct order.
		List localizedOptions = new ArrayList();
		// Loop through all the binding type keys and put them into the
		// List so that they can be put in the combo box.
		final Iterator iter = getBaanModel().getAttributeBindingTypeKeys().iterator();
		// Options keep the order of the model's binding key collection.
		while (iter.hasNext())
		{
			final String key = (String) iter.next();
			final String value = Resources.get(RESOURCE_KEY
					+ key);
			// Create a LocaleMap for display in the combo box.
			localizedOptions.add(new LocaleMap(key, value));
		}
		return localizedOptions;
	}
}
