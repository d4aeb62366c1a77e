package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.baan.model.xml.ATTRIBUTE;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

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
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class displays a tab whose purpose is to allow the user to define the
 * Workflow data items as attributes associated with this node.
 */
public class AttributesTab extends AbstractWFTab implements ActionListener, TableModelListener {
    
    /**
     * Resource prefix used to build the keys of this tab's labels and messages.
     */
    private static final String RESOURCE_KEY = "AttributesTab.";

    /**
     * The number of columns for the attributes table.
     */
    private static final int COLUMN_COUNT = 6;
    
    /** 
     * Button column on the table -- 
     * it is the column with the check box. 
     */
    private static final int SELECTION_BUTTON_COLUMN = 0;

    /** 
     * Data Item Name column on the table; edited with a combo box. 
     */
    private static final int DATA_ITEM_NAME_COLUMN = 1;    
    
    /** 
     * Data Item Type column on the table. 
     */
    private static final int DATA_ITEM_TYPE_COLUMN = 2;  
    
    /** 
     * Binding column on the table. 
     */
    private static final int BINDING_COLUMN = 3;

    /** 
     * ERP field column on the table. 
     */
    private static final int ERP_FIELD_COLUMN = 4;
    
    /** 
     * Mandatory column on the table. 
     */    
    private static final int MANDATORY_COLUMN = 5;

    /**
     * Valid data type for a Data Item Name
     * <B>BigDecimal</B>
     */
    public final static String DATA_TYPE_BIGDECIMAL = "BIGDECIMAL";
    
    /**
     * Valid data type for a Data Item Name
     * <B>Boolean</B>
     */
    public final static String DATA_TYPE_BOOLEAN = "BOOLEAN";
    
    /**
     * Valid data type for a Data Item Name
     * <B>DATE</B>
     */
    public final static String DATA_TYPE_DATE = "DATE";    

    /**
     * Valid data type for a Data Item Name
     * <B>FLOAT</B>
     */
    public final static String DATA_TYPE_FLOAT = "FLOAT";

    /**
     * Valid data type for a Data Item Name
     * <B>INTEGER</B>
     */
    public final static String DATA_TYPE_INTEGER = "INTEGER";

    /**
     * Valid data type for a Data Item Name
     * <B>LONG</B>
     */
    public final static String DATA_TYPE_LONG = "LONG";

    /**
     * Valid data type for a Data Item Name
     * <B>STRING</B>
     */
    public final static String DATA_TYPE_STRING = "STRING";

    /**
     * Table model for the attributes table.
     */
    private WFTableModel myAttributesTableModel = null;

    private JTable myAttributesTable;

    /**
     * The combo box used for the Data Item Names of the attributes table.
     */
    private JComboBox myDataItemNameComboBox;

    /**
     * The combo box used for the binding values of the attributes table.
     */
    private JComboBox myBindingComboBox = null;   
    
    BaanFieldsCustomEditor baanFieldsCustomEditor = null; 

    /**
     * The text field that will display the current selections' data type in the
     * attributes table.
     */
    private JTextField myDataTypeTextField = null;

    /**
     * Array of user workflow attributes available during an active session.
     */
    private Variable[] myUserAttributes = null;

    /**
     * Constructor for retrieving the user workflow attributes through Engine Interface calls.
     * @param a_baanModel
     * @param a_userAttributes
     */
    AttributesTab(GenericBaanModel a_baanModel, Variable[] a_userAttributes, boolean a_editMode) {
        // Model and edit mode must be stored before buildUI, which reads isEditMode.
        super(a_baanModel, a_editMode);

        // Must be set before buildUI, which fills the data item combo from it.
        myUserAttributes = a_userAttributes;

        buildUI();
        // Runs after buildUI because loading does nothing until the table model exists.
        loadAttributesModel();
    }
    
    /**
     * Boolean, BigDecimal and Long user attributes cannot be used as data items.
     */
    private boolean isValidUserAttribute(Variable userAttribute) throws WFException {
        // Only attributes of the other types are offered in the data item combo.
        return (userAttribute.getType() != VariableType.BOOLEAN &&
                userAttribute.getType() != VariableType.BIGDECIMAL &&
                userAttribute.getType() != VariableType.LONG);
    }

    /**
     * Returns the user workflow attribute type given its name.
     * @param userAttributeName, the workflow attribute ID.
     * @return String containing the workflow attribute type.
     */
    private String getUserAttributeType(String userAttributeName) throws WFException {
        // Returns null when no attribute array was given, the name is not found, or the type is
        // not one of the seven known ones. The first attribute with a matching name wins. The name
        // must be non-null.
        String userAttributeType = null;
        if (myUserAttributes != null) {
            int length = myUserAttributes.length;
            boolean isFound = false;
            for(int i=0; i<length && isFound==false; i++) {
                if (userAttributeName.equals(myUserAttributes[i].getName())) {
                    isFound = true;
                    userAttributeType = convertVariableType(myUserAttributes[i].getType());
                }
            }
        }
        return userAttributeType;
    }

    /**
     * Builds the attributes model based on the data from the model to this node.
     */
    private void loadAttributesModel() {
        if (myAttributesTableModel != null && getBaanModel() != null) {
            final ATTRIBUTE[] attributes = getBaanModel().getAttributes();
            if (attributes != null && attributes.length > 0) {
                for (int i = 0; i < attributes.length; i++) {
                    myAttributesTableModel.addRow(getAttributeRowValues(attributes[i]));
                }
                // Remove is enabled only in edit mode and only when at least one row was loaded.
                // Otherwise it stays disabled from buildUI.
                getRemoveButton().setEnabled(isEditMode());
            }
        }
    }

    /**
     * Updates the value of a given row and column on the underlying workflow model.
     * @param row int value.
     * @param column int value.
     * @param value Object containing the new value.
     */
    private void updateModel(int row, int column, Object value) {
        // Table row indexes are used as attribute indexes in the model. This relies on every add
        // and remove changing both in the same position.
        switch (column) {
            case DATA_ITEM_NAME_COLUMN:
                getBaanModel().setAttributeID(row, (String)value);
                String attributeType = null;
                try {
                    attributeType = getUserAttributeType((String)value);
                }
                catch (WFException e) {
                    // A failed lookup is only printed, and the type is then treated as unknown.
                    e.printStackTrace();
                }
                if(attributeType!=null) {
                    // The type is written into the type column. That column has no case here, so
                    // it never writes back to the model.
                    myAttributesTableModel.setValueAt(attributeType, row, column + 1);
                    getBaanModel().setAttributeDataType(row, attributeType);
                }
                else {
                    // For an unknown type only the cell shows EMPTY. The model's data type is left
                    // as it was.
                    myAttributesTableModel.setValueAt("EMPTY", row, column + 1);
                }
                break;
           case BINDING_COLUMN:
                // Binding edits come from the binding combo, whose items are LocaleMap objects.
                getBaanModel().setAttributeBindingType(row, (LocaleMap)value);
                break;
            case ERP_FIELD_COLUMN:
                getBaanModel().setAttributeBaanField(row, (String)value);
                break;
            case MANDATORY_COLUMN:
                getBaanModel().setAttributeMandatory(row, (Boolean)value);
                break;
        }
    }

    /**
     * This method is called when a change has been made to the attributes table.
     * The data model gets updated based on the cells that were changed. Type checking
     * on the cells that have possible restrictions determine which column is the one
     * that specifically got updated.
     */
    public void tableChanged(TableModelEvent e) {
        int type = e.getType();
        // Only the last row of the event is pushed to the model, so one event is treated as one
        // row's change.
        int lastRow = e.getLastRow();
        int column = e.getColumn();

        switch(type) {
        // Inserts and deletes are ignored because actionPerformed has already changed the model.
        // Rows loaded in loadAttributesModel also do not write back.
        case TableModelEvent.INSERT:
            break;
        case TableModelEvent.UPDATE:
            Object value;
            value = myAttributesTableModel.getValueAt(lastRow, column);
            updateModel(lastRow, column, value);
            break;
        case TableModelEvent.DELETE:
            break;
        }
    }

    /**
     * Gives the appropriate conversion for all known data types.
     * @param variableType VariableType data type.
     * @return String containing the name of the variable data type.
     */
    private String convertVariableType(VariableType variableType) {
        if(variableType.equals(VariableType.BIGDECIMAL)) {
            return DATA_TYPE_BIGDECIMAL;
        }
        else if(variableType.equals(VariableType.BOOLEAN)) {
            return DATA_TYPE_BOOLEAN;
        }
        else if(variableType.equals(VariableType.DATE)) {
            return DATA_TYPE_DATE;
        }
        else if(variableType.equals(VariableType.FLOAT)) {
            return DATA_TYPE_FLOAT;
        }
        else if(variableType.equals(VariableType.INTEGER)) {
            return DATA_TYPE_INTEGER;
        }
        else if(variableType.equals(VariableType.LONG)) {
            return DATA_TYPE_LONG;
        }
        else if(variableType.equals(VariableType.STRING)) {
            return DATA_TYPE_STRING;
        }
        // Callers treat null as an unknown type.
        return null;
    }

    /**
     * Creates the user interface and its listeners by building its respective
     * underlying data model.
     */
    final void buildUI() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        TableColumn column = null;

        myAttributesTableModel = new WFTableModel(COLUMN_COUNT);
        // The listener is registered before any rows are loaded. The INSERT events from loading
        // fall through without effect.
        myAttributesTableModel.addTableModelListener(this);
        myAttributesTable = getWFJTable(myAttributesTableModel);

        TableColumnModel columnModel = myAttributesTable.getColumnModel();

        column = columnModel.getColumn(SELECTION_BUTTON_COLUMN);
        final JCheckBox checkbox = new JCheckBox();
        column.setCellEditor(new ButtonCellEditor(checkbox));
        final ButtonCellRenderer buttonCellRenderer = new ButtonCellRenderer();
        buttonCellRenderer.setEnabled(isEditMode());
        column.setCellRenderer(buttonCellRenderer);
        // A blank, narrow header for the check-box selection column.
        column.setHeaderValue(" ");		
        column.setMaxWidth(25);

        /*
         * The data item names combo is only enabled in edit mode.
         */
        column = columnModel.getColumn(DATA_ITEM_NAME_COLUMN);
        myDataItemNameComboBox = new JComboBox();
        column.setCellEditor(new DefaultCellEditor(myDataItemNameComboBox));
        column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Name"));
        if(isEditMode()) {
            // Repaints after a selection and on focus loss so the cell shows the current choice.
            myDataItemNameComboBox.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JComboBox source = (JComboBox)e.getSource();
                        source.repaint();
                    }
                }
            );
            myDataItemNameComboBox.addFocusListener(
                 new FocusAdapter() {
                     public void focusLost(FocusEvent e) {
                         JComboBox source = (JComboBox)e.getSource();
                         source.repaint();
                    }
                }
            );
        }
        else {
            // In read-only mode both the editor and the renderer are disabled, so the column is
            // shown grayed.
            myDataItemNameComboBox.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);
        }

        /*
         * Retrieve the user attributes from the active session.
         * Use the user attributes only if valid.
         */
        if(myUserAttributes!=null){
            Variable userAttribute = null;
            int length = myUserAttributes.length;
            for(int j=0; j<length; j++) {
                userAttribute = myUserAttributes[j];
                boolean isValid = false;
                try {
                    isValid = isValidUserAttribute(userAttribute);
                }
                catch (WFException e) {
                    e.printStackTrace();
                }
                if(isValid) {
                    myDataItemNameComboBox.addItem(userAttribute.getName());
                }
            }
        }
        else {
            // Without an attribute array, three fixed names are listed. Add is enabled only when
            // this combo has at least one item.
            myDataItemNameComboBox.addItem("a");
            myDataItemNameComboBox.addItem("b");
            myDataItemNameComboBox.addItem("c");
        }

        /*
         * Data Item Type is never editable; it follows the selected
         * data item name.
         */
        myDataTypeTextField = new JTextField();
        // The type is never typed in. It is filled from the name column in updateModel.
        myDataTypeTextField.setEditable(false);

        column = columnModel.getColumn(DATA_ITEM_TYPE_COLUMN);
        column.setCellEditor(new DefaultCellEditor(myDataTypeTextField));
        column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Type"));
        if (!isEditMode()) {
            myDataTypeTextField.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);
        }

        /*
         * Binding type options come from the model and are shown localized.
         */            
        myBindingComboBox = new JComboBox();
        Iterator iter = getAttributesBindingOptions().iterator();
        while(iter.hasNext()) {
            myBindingComboBox.addItem(iter.next());
        }
        LocaleMap defaultBinding = getAttributesBindingDefault();
        // A non-editable combo selects the default only if an equal LocaleMap is among the
        // options.
        myBindingComboBox.setSelectedItem(defaultBinding);

        column = columnModel.getColumn(BINDING_COLUMN);
        column.setCellEditor(new DefaultCellEditor(myBindingComboBox));
        column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Binding"));
        if (!isEditMode()) {
            myBindingComboBox.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);
        }

        column = columnModel.getColumn(ERP_FIELD_COLUMN);
        column.setPreferredWidth(140);
        baanFieldsCustomEditor = new BaanFieldsCustomEditor();
        // Gives the editor a reference back to this tab.
        baanFieldsCustomEditor.setAttributesTabWhichInstantiatedThis(this);
        column.setCellEditor(baanFieldsCustomEditor);        
        column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Baan_Field"));
        if (!isEditMode()) {
            BaanFieldsCustomEditor bfce = (BaanFieldsCustomEditor)column.getCellEditor();
            bfce.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);           
        }
        
        column = columnModel.getColumn(MANDATORY_COLUMN);
        column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Mandatory"));
        JCheckBox mandatoryCheckBox = new JCheckBox();
        mandatoryCheckBox.setHorizontalAlignment(JLabel.CENTER);
        // Only the editor is disabled in read-only mode. The default renderer for this column is
        // kept.
        mandatoryCheckBox.setEnabled(isEditMode());
        column.setCellEditor(new DefaultCellEditor(mandatoryCheckBox));     

        // Remove always starts disabled. loadAttributesModel or the Add action enables it.
        initializeAddButton(RESOURCE_KEY, myDataItemNameComboBox.getItemCount() > 0 && isEditMode());
        initializeRemoveButton(RESOURCE_KEY, false);
    }


    /**
     * Updates the workflow model with the content displayed on the user interface.
     */
    private void updateViewToModel() {
        Object value = null;
        // A cell still being edited has not reached the table model. Its value is read straight
        // from the editor, and -1 means no edit is active.
        int row = myAttributesTable.getEditingRow();
        int column = myAttributesTable.getEditingColumn();

        if (row != -1 && column!= -1) {  
            switch (column) {
                case DATA_ITEM_NAME_COLUMN:
                    value = myDataItemNameComboBox.getSelectedItem();
                    break;
                case BINDING_COLUMN:
                    value = myBindingComboBox.getSelectedItem();
                    break;
                case ERP_FIELD_COLUMN:
                    String baanField = (String) baanFieldsCustomEditor.getCellEditorValue(); 
                    // A null ERP field is stored as an empty string.
                    value = baanField != null ? baanField : "";
                    break;
                case MANDATORY_COLUMN:
                    value = myAttributesTable.getCellEditor().getCellEditorValue();
                    break;
            }
            updateModel(row, column, value);
        }
    }

    /**
     * Validates, when the current edit in the table is committed and OK is pressed in the
     * Workflow Builder properties window, that there are no empty data item names or baan fields.
     * In addition, it will prohibit having more than one Input, Output or
     * Input/Output Attribute selected.
     */
    final String[] validateChanges() {
        // Must run first so the checks below see an edit still in progress.
        updateViewToModel();
        boolean dataItemNameIsEmpty = false;
        boolean baanFieldIsEmpty = false;

        GenericBaanModel baanModel = getBaanModel();
        if (baanModel.hasAttributes()) {
            dataItemNameIsEmpty = baanModel.getAttributesDataItemNameIsEmpty();
            baanFieldIsEmpty = baanModel.getAttributesBaanFieldIsEmpty(); 
            String errorMessage = null;
            // Only the first problem found is reported. Empty names or fields are checked before
            // input, output and input/output. The method returns null when nothing is wrong or
            // there are no attributes.
            if (dataItemNameIsEmpty && !baanFieldIsEmpty) {
                errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_ATTRIBUTE_DATA_ITEM_NAMES_FOUND");
            } else if (dataItemNameIsEmpty && baanFieldIsEmpty) {
                errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_DATA_ITEM_NAMES_AND_BAAN_FIELDS_FOUND");
            } else if (!dataItemNameIsEmpty && baanFieldIsEmpty) {
                errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_BAAN_FIELDS_FOUND");
            } else if (!baanModel.validateInputAttributes()) {
                errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_INPUT_FOUND");
            } else if (!baanModel.validateOutputAttributes()) {
                errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_OUTPUT_FOUND");
            } else if (!baanModel.validateInputOutputAttributes()) {
                errorMessage = Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_INPUT_OUTPUT_FOUND");
            }
            if (errorMessage != null) {
                return new String[] { errorMessage };
            }
        }
        return null;
    }

    /**
     * Listens for actions on the table and modifies the row selections depending on
     * each action command either adding or removing rows.
     */
    public void actionPerformed(ActionEvent e) {
        WFTableModel tableModel = ((WFTableModel) myAttributesTable.getModel());
        // Matches the command set by initializeAddButton.
        if (e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD"))) {
            // The model entry is added before the table row to keep indexes aligned.
            // updateViewPort then starts editing column 1, the data item name, of the new row.
            ATTRIBUTE attribute = getBaanModel().addAttribute();
            tableModel.addRow(getAttributeRowValues(attribute));
            updateViewPort(myAttributesTable);
            getRemoveButton().setEnabled(true);

        } else if (e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE"))) {
            int rowCount = myAttributesTable.getRowCount();
            if (rowCount != 0) {
                int[] selectedRows = myAttributesTable.getSelectedRows();
                // Removes the first selected row, then reads the selection again, because rows
                // below a removed row shift up by one. With rows 1 and 3 selected, row 1 goes
                // first and row 3 is then found at index 2.
                while (selectedRows != null && selectedRows.length > 0) {
                    getBaanModel().removeAttribute(selectedRows[0]);
                    tableModel.removeRow(selectedRows[0]);
                    if (tableModel.getRowCount() == 0) {
                        getRemoveButton().setEnabled(false);
                    }
                    selectedRows = myAttributesTable.getSelectedRows();
                }
            }
        }
    }

    /**
     * Returns an array containing values corresponding to the columns
     * on the table.
     * @param an_attribute an ATTRIBUTE value object.
     * @return Object[] containing the values corresponding to each column
     * in the table.
     */
    private Object[] getAttributeRowValues(ATTRIBUTE an_attribute) {
        Object value = null;
        // Values are in column order: an empty selection cell, then name, type, localized binding
        // text, ERP field and mandatory. A missing mandatory value defaults to true, and only "1"
        // counts as true otherwise.
        Object[] returnString = {
            "",
            ((value = an_attribute.getID()) == null ? "" : value.toString()),
            ((value = an_attribute.getDATATYPE()) == null ? "" : value.toString()),
            ((value = an_attribute.getBINDINGTYPE()) == null ? "" : Resources.get(RESOURCE_KEY + value.toString())),
            ((value = an_attribute.getBAANFIELDID()) == null ? "" : value.toString()),
            ((value = an_attribute.getMANDATORY()) == null ? new Boolean(true) : new Boolean(value.toString().equals("1"))),
        };
        
        return returnString;
    }

    /**
     * Returns a LocaleMap with the current default value for the
     * binding data type.
     * @return LocaleMap object containing the translated binding data type values.
     */
    private LocaleMap getAttributesBindingDefault() {
        String key = getBaanModel().getAttributesBindingDefaultKey();
        String value = Resources.get(RESOURCE_KEY + key);
        LocaleMap bindingDefaultLocale = new LocaleMap(key, value);
        return bindingDefaultLocale;
    }

    /**
     * Returns a list of LocaleMap values based on the available
     * binding data type options.
     * @return List containing locale-specific binding data types available
     * for the user.
     */
    private List getAttributesBindingOptions() {
        String key, value;
        List localizedOptions = new ArrayList();
        Iterator iter = getBaanModel().getAttributeBindingTypeKeys().iterator();
        while (iter.hasNext()) {
            key = (String)iter.next();
            value = Resources.get(RESOURCE_KEY + key);
            localizedOptions.add(
                new LocaleMap(key, value)
            );
        }
        return localizedOptions;
    }
}
