/*
 * Tab that lists the model's ERP attributes in a six-column table and keeps the model in step with
 * edits. buildUI sets up the editors and renderers for each column. It fills the name list with
 * the user's variables, leaving out BOOLEAN, BIGDECIMAL and LONG, and adds the buttons.
 * loadAttributesModel then adds one row per existing attribute. Cell edits reach the model through
 * tableChanged and updateModel, and picking a name also fills in its type. The add and remove
 * buttons change model and table together, so row indexes agree. validateChanges commits any open
 * cell edit and returns at most one error message.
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AttributesTab extends AbstractWFTab implements java.awt.event.ActionListener, javax.swing.event.TableModelListener
{
   public static final String DATA_TYPE_DATE = "DATE";
   public static final String DATA_TYPE_FLOAT = "FLOAT";
   public static final String DATA_TYPE_INTEGER = "INTEGER";
   public static final String DATA_TYPE_LONG = "LONG";
   public static final String DATA_TYPE_STRING = "STRING";
   public static final String DATA_TYPE_BIGDECIMAL = "BIGDECIMAL";
   public static final String DATA_TYPE_BOOLEAN = "BOOLEAN";

   private static final String RESOURCE_KEY = "AttributesTab.";

   /**
    * Column indexes must match the order of values built in getAttributeRowValues.
    */
   private static final int COLUMN_COUNT = 6;
   private static final int SELECTION_BUTTON_COLUMN = 0;
   private static final int DATA_ITEM_NAME_COLUMN = 1;
   private static final int DATA_ITEM_TYPE_COLUMN = 2;
   private static final int BINDING_COLUMN = 3;
   private static final int ERP_FIELD_COLUMN = 4;
   private static final int MANDATORY_COLUMN = 5;

   private WFTableModel myAttributesTableModel = null;
   private JTable myAttributesTable;
   private JComboBox myDataItemNameComboBox;
   private JComboBox myBindingComboBox = null;
   /**
    * Package-visible; updateViewToModel reads its current value when an ERP field cell is still
    * being edited.
    */
   BaanFieldsCustomEditor baanFieldsCustomEditor = null;
   private JTextField myDataTypeTextField = null;

   /**
    * May be null, in which case the name list gets placeholder entries and no type can be looked
    * up.
    */
   private Variable[] myUserAttributes = null;

   /**
    * buildUI must run first, because loadAttributesModel returns early without a table model and
    * uses the remove button that buildUI creates.
    */
   AttributesTab(GenericBaanModel baanModel, Variable[] userAttributes, boolean editMode)
   {
      super(baanModel, editMode);
      this.myUserAttributes = userAttributes;
      buildUI();
      loadAttributesModel();
   }

   /**
    * Only BOOLEAN, BIGDECIMAL and LONG variables are rejected; every other type may be chosen as a
    * data item.
    */
   private boolean isValidUserAttribute(Variable var) throws WFException
   {
      if (var.getType() == VariableType.BOOLEAN || var.getType() == VariableType.BIGDECIMAL || var.getType() == VariableType.LONG)
         return false;
      else
         return true;
   }

   /**
    * Searches linearly for the first variable with the given name and maps its type. It returns
    * null when there is no variable list, no match, or a type outside the seven mapped ones. name
    * must not be null, since equals is called on it.
    */
   private String getUserAttributeType(String name) throws WFException
   {
      String varType = null;

      if (myUserAttributes != null)
      {
         int iTotalAttributes = myUserAttributes.length;
         boolean found = false;

         for (int i = 0; (i < iTotalAttributes) && (found == false); i++)
         {
            if (name.equals(myUserAttributes[i].getName()))
            {
               found = true;
               varType = convertVariableType(myUserAttributes[i].getType());
            }
         }
      }

      return varType;
   }

   private void loadAttributesModel()
   {
      if (myAttributesTableModel == null || getBaanModel() == null)
         return;

      ATTRIBUTE[] attributes = getBaanModel().getAttributes();
      if (attributes != null && attributes.length > 0)
      {
         for (int i = 0; i < attributes.length; i++)
         {
            myAttributesTableModel.addRow(getAttributeRowValues(attributes[i]));
         }
         // The remove button becomes usable only in edit mode, and only when at least one
         // attribute row was loaded.
         getRemoveButton().setEnabled(isEditMode());
      }
   }

   /**
    * Table row numbers are used directly as model attribute indexes. Column 2 (type) and column 0
    * have no case, so edits there are not written back here.
    */
   private void updateModel(int row, int col, Object obj)
   {
      switch (col)
      {
         case DATA_ITEM_NAME_COLUMN:
            getBaanModel().setAttributeID(row, (String)obj);

            String dataType = null;
            try
            {
               dataType = getUserAttributeType((String)obj);
            }
            catch (WFException e)
            {
               e.printStackTrace();
            }

            if (dataType != null)
            {
               // Shows the type in the next column, which is the type column, and records it in
               // the model.
               myAttributesTableModel.setValueAt(dataType, row, col + 1);
               getBaanModel().setAttributeDataType(row, dataType);
            }
            else
            {
               // For an unknown name the cell shows EMPTY, and the model's data type is left as it
               // was.
               myAttributesTableModel.setValueAt("EMPTY", row, col + 1);
            }
            break;

         case BINDING_COLUMN:
            getBaanModel().setAttributeBindingType(row, (LocaleMap)obj);
            break;
         case ERP_FIELD_COLUMN:
            getBaanModel().setAttributeBaanField(row, (String)obj);
            break;
         case MANDATORY_COLUMN:
            // The cast holds because getAttributeRowValues always puts a Boolean in this column.
            getBaanModel().setAttributeMandatory(row, (Boolean)obj);
            break;
         default:
            break;
      }
   }

   /**
    * Only UPDATE events are forwarded, and only for the event's last row. Inserts and deletes are
    * skipped because actionPerformed already changes the model directly.
    */
   public void tableChanged(TableModelEvent e)
   {
      int type = e.getType();
      int row = e.getLastRow();
      int col = e.getColumn();

      switch (type)
      {
         case TableModelEvent.UPDATE:
            updateModel(row, col, myAttributesTableModel.getValueAt(row, col));
            break;
      }
   }

   /**
    * Maps an engine variable type to the matching DATA_TYPE_ string, or null for any other type.
    */
   private String convertVariableType(VariableType type)
   {
      if (type.equals(VariableType.BIGDECIMAL))
         return AttributesTab.DATA_TYPE_BIGDECIMAL;
      else if (type.equals(VariableType.BOOLEAN))
         return AttributesTab.DATA_TYPE_BOOLEAN;
      else if (type.equals(VariableType.DATE))
         return AttributesTab.DATA_TYPE_DATE;
      else if (type.equals(VariableType.FLOAT))
         return AttributesTab.DATA_TYPE_FLOAT;
      else if (type.equals(VariableType.INTEGER))
         return AttributesTab.DATA_TYPE_INTEGER;
      else if (type.equals(VariableType.LONG))
         return AttributesTab.DATA_TYPE_LONG;
      else if (type.equals(VariableType.STRING))
         return AttributesTab.DATA_TYPE_STRING;
      else
         return null;
   }

   final void buildUI()
   {
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      JTableHeader myAttributesTableHeader = null;

      myAttributesTableModel = new WFTableModel(COLUMN_COUNT);
      myAttributesTableModel.addTableModelListener(this);
      myAttributesTable = getWFJTable(myAttributesTableModel);
      TableColumnModel tcm = myAttributesTable.getColumnModel();

      TableColumn checkBoxColumn = tcm.getColumn(SELECTION_BUTTON_COLUMN);
      JCheckBox checkBox = new JCheckBox();
      checkBoxColumn.setCellEditor(new ButtonCellEditor(checkBox));
      ButtonCellRenderer renderer = new ButtonCellRenderer();
      renderer.setEnabled(isEditMode());
      checkBoxColumn.setCellRenderer(renderer);
      checkBoxColumn.setHeaderValue(" ");
      // The selection column is narrow, at most 25 pixels, since it holds only a checkbox.
      checkBoxColumn.setMaxWidth(25);

      TableColumn dataItemColumn = tcm.getColumn(DATA_ITEM_NAME_COLUMN);
      myDataItemNameComboBox = new JComboBox();
      dataItemColumn.setCellEditor(new DefaultCellEditor(myDataItemNameComboBox));
      dataItemColumn.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Name"));

      // In edit mode the combo box is repainted after a selection and on focus loss. Outside edit
      // mode the editor and the cell renderer are both disabled, so the column looks read-only.
      if (isEditMode() == true)
      {
         // Repaint the combo box on selection and when it loses focus
         myDataItemNameComboBox.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               JComboBox reference = (JComboBox)evt.getSource();
               reference.repaint();
            }
         });
         myDataItemNameComboBox.addFocusListener(new FocusAdapter()
         {
            public void focusLost(FocusEvent evt)
            {
               JComboBox reference = ((JComboBox)evt.getSource());
               reference.repaint();
            }
         });
      }
      else
      {
         myDataItemNameComboBox.setEnabled(false);
         DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
         renderer1.setEnabled(false);
         dataItemColumn.setCellRenderer(renderer1);
      }
      // Only variables passing isValidUserAttribute are offered. A variable whose type check
      // throws is printed and skipped, because valid stays false.
      if (myUserAttributes != null)
      {
         Variable var;
         boolean valid = false;
         String emptyStr = null;
         int iTotalAttributes = myUserAttributes.length;

         for (int i = 0; i < iTotalAttributes; i++)
         {
            var = myUserAttributes[i];
            valid = false;
            try
            {
               valid = isValidUserAttribute(var);
            }
            catch (WFException e)
            {
               e.printStackTrace();
            }
            if (valid == true)
            {
               myDataItemNameComboBox.addItem(var.getName());
            }
         }
      }
      else
      {
         // With no variable list, three fixed placeholder entries fill the list, so the add button
         // can still be enabled.
         myDataItemNameComboBox.addItem("a");
         myDataItemNameComboBox.addItem("b");
         myDataItemNameComboBox.addItem("c");
      }

      // The type editor is read-only because the type is set from the chosen data item name in
      // updateModel.
      myDataTypeTextField = new JTextField();
      myDataTypeTextField.setEditable(false);
      TableColumn dataTypeColumn = tcm.getColumn(DATA_ITEM_TYPE_COLUMN);
      dataTypeColumn.setCellEditor(new DefaultCellEditor(myDataTypeTextField));
      dataTypeColumn.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Data_Item_Type"));

      if (isEditMode() == false)
      {
         myDataTypeTextField.setEnabled(false);
         DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
         renderer1.setEnabled(false);
         dataTypeColumn.setCellRenderer(renderer1);
      }

      myBindingComboBox = new JComboBox();
      Iterator itor = getAttributesBindingOptions().iterator();
      while (itor.hasNext())
      {
         myBindingComboBox.addItem(itor.next());
      }
      // The binding combo starts on the model's default binding key, paired with its localized
      // text.
      LocaleMap defaultAttributesBinding = getAttributesBindingDefault();
      myBindingComboBox.setSelectedItem(defaultAttributesBinding);

      TableColumn bindingColumn = tcm.getColumn(BINDING_COLUMN);
      bindingColumn.setCellEditor(new DefaultCellEditor(myBindingComboBox));
      bindingColumn.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Binding"));

      if (isEditMode() == false)
      {
         myBindingComboBox.setEnabled(false);
         DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
         renderer1.setEnabled(false);
         bindingColumn.setCellRenderer(renderer1);
      }

      TableColumn baanFieldColumn = tcm.getColumn(ERP_FIELD_COLUMN);
      baanFieldColumn.setPreferredWidth(140);

      // The Baan field editor keeps a reference to this tab
      baanFieldsCustomEditor = new BaanFieldsCustomEditor();
      // The ERP field editor is given this tab.
      baanFieldsCustomEditor.setAttributesTabWhichInstantiatedThis(this);
      baanFieldColumn.setCellEditor(baanFieldsCustomEditor);
      baanFieldColumn.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Baan_Field"));

      if (isEditMode() == false)
      {
         BaanFieldsCustomEditor editor = ((BaanFieldsCustomEditor)baanFieldColumn.getCellEditor());
         editor.setEnabled(false);
         DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
         renderer1.setEnabled(false);
         baanFieldColumn.setCellRenderer(renderer1);
      }

      TableColumn mandatoryColumn = tcm.getColumn(MANDATORY_COLUMN);
      mandatoryColumn.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Mandatory"));
      JCheckBox checkBox2 = new JCheckBox();
      checkBox2.setHorizontalAlignment(JCheckBox.CENTER);
      // The mandatory checkbox editor is disabled outside edit mode, and this column gets no
      // disabled renderer.
      checkBox2.setEnabled(isEditMode());
      mandatoryColumn.setCellEditor(new DefaultCellEditor(checkBox2));

      // Add is enabled only in edit mode and when at least one data item name exists. Remove
      // starts disabled until rows are loaded or added.
      initializeAddButton(RESOURCE_KEY, myDataItemNameComboBox.getItemCount() > 0 && isEditMode());
      initializeRemoveButton(RESOURCE_KEY, false);
   }

   /**
    * A cell still open in an editor has not reached the table model, so no UPDATE event has fired
    * for it. This method reads the value straight from the editor and writes it to the model. It
    * does nothing when no cell is being edited, and columns 0 and 2 pass null, which updateModel
    * ignores.
    */
   private void updateViewToModel()
   {
      int editingRow = myAttributesTable.getEditingRow();
      int editingColumn = myAttributesTable.getEditingColumn();

      if (editingRow == -1 || editingColumn == -1)
         return;

      Object value = null;

      switch (editingColumn)
      {
         case DATA_ITEM_NAME_COLUMN:
            value = myDataItemNameComboBox.getSelectedItem();
            break;

         case BINDING_COLUMN:
            value = myBindingComboBox.getSelectedItem();
            break;

         case ERP_FIELD_COLUMN:
            String tmpValue = (String)baanFieldsCustomEditor.getCellEditorValue();
            // A null ERP field value is stored as an empty string.
            if (tmpValue != null)
               value = tmpValue;
            else
               value = "";
            break;

         case MANDATORY_COLUMN:
            value = myAttributesTable.getCellEditor().getCellEditorValue();
            break;
      }

      updateModel(editingRow, editingColumn, value);
   }

   /**
    * Returns null when there are no attributes or every check passes, and otherwise a one-element
    * array holding the first failing message. Empty names and empty fields are checked first, then
    * input, output and input-output validity in that order. For example, with all names filled but
    * one field empty, b1 is false and b2 is true. That gives the empty-fields message, and the
    * three validate calls are not made.
    */
   final String[] validateChanges()
   {
      updateViewToModel();

      int iErrorCount = 0;
      String[] stringArray = null;

      GenericBaanModel gEM = getBaanModel();
      if (gEM.hasAttributes())
      {
         int iLength = 0;

         boolean b1 = gEM.getAttributesDataItemNameIsEmpty();
         boolean b2 = gEM.getAttributesBaanFieldIsEmpty();
         String s = null;

         if (b1 && !b2)
         {
            s = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_ATTRIBUTE_DATA_ITEM_NAMES_FOUND");
         }
         else
         {
            if (b1 && b2)
            {
               s = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_DATA_ITEM_NAMES_AND_BAAN_FIELDS_FOUND");
            }
            else
            {
               if (!b1 && b2)
               {
                  s = Resources.get(RESOURCE_KEY + "MESSAGE_EMPTY_BAAN_FIELDS_FOUND");
               }
               else
               {
                  if (gEM.validateInputAttributes() == false)
                  {
                     s = Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_INPUT_FOUND");
                  }
                  else
                  {
                     if (gEM.validateOutputAttributes() == false)
                     {
                        s = Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_OUTPUT_FOUND");
                     }
                     else
                     {
                        if (gEM.validateInputOutputAttributes() == false)
                        {
                           s = Resources.get(RESOURCE_KEY + "MESSAGE_MULTIPLE_INPUT_OUTPUT_FOUND");
                        }
                     }
                  }
               }
            }
         }

         if (s != null)
         {
            stringArray = new String[1];
            stringArray[0] = s;
         }
      }

      return stringArray;
   }

   public void actionPerformed(ActionEvent event)
   {
      WFTableModel wfTableModel = (WFTableModel)myAttributesTable.getModel();

      // Buttons are told apart by their action command, which initializeAddButton and
      // initializeRemoveButton set to the localized labels.
      if (event.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD")))
      {
         // The model appends a new attribute first, and its values become the table's new last
         // row. updateViewPort then scrolls to that row and opens its name cell for editing.
         wfTableModel.addRow(getAttributeRowValues(getBaanModel().addAttribute()));
         updateViewPort(myAttributesTable);
         getRemoveButton().setEnabled(true);
      }
      else
      {
         if (event.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE")))
         {
            if (myAttributesTable.getRowCount() == 0)
               return;

            // Always removes the first selected row from model and table at the same index, so
            // both stay aligned. The selection is re-read after each removal, because the
            // remaining row indexes shift down.
            int selectedRows[] = myAttributesTable.getSelectedRows();
            while (selectedRows != null && selectedRows.length > 0)
            {
               getBaanModel().removeAttribute(selectedRows[0]);
               wfTableModel.removeRow(selectedRows[0]);

               if (wfTableModel.getRowCount() == 0)
               {
                  getRemoveButton().setEnabled(false);
               }
               selectedRows = myAttributesTable.getSelectedRows();
            }
         }
      }
   }

   /**
    * Builds the row in column order, with an empty placeholder in the selection column and empty
    * strings for missing parts. The binding is shown as its localized text. Mandatory is true when
    * absent, and otherwise true only for "1", so "0" gives false.
    */
   private Object[] getAttributeRowValues(ATTRIBUTE attribute)
   {
      Object value = null;

      String id = attribute.getID();
      ATTRIBUTEDATATYPEType dataType = attribute.getDATATYPE();
      ATTRIBUTEBINDINGTYPEType bindingType = attribute.getBINDINGTYPE();
      String fieldID = attribute.getBAANFIELDID();
      String mandatory = attribute.getMANDATORY();

      Object[] objects =
         {
            "",
            id == null ? "" : id.toString(),
            dataType == null ? "" : dataType.toString(),
            bindingType == null ? "" : Resources.get(RESOURCE_KEY + bindingType.toString()),
            fieldID == null ? "" : fieldID.toString(),
            mandatory == null ? new Boolean(true) : new Boolean(mandatory.toString().equals("1") ? true : false)
         };

      return objects;

   }

   private LocaleMap getAttributesBindingDefault()
   {
      String key = getBaanModel().getAttributesBindingDefaultKey();
      String value = Resources.get(RESOURCE_KEY + key);
      return new LocaleMap(key, value);
   }

   /**
    * Each binding key from the model is paired with its localized text, in the order the model
    * lists them.
    */
   private List getAttributesBindingOptions()
   {
      List keys = getBaanModel().getAttributeBindingTypeKeys();
      List options = new ArrayList();
      Iterator itor = keys.iterator();
      while (itor.hasNext())
      {
         String key = (String)itor.next();
         String value = Resources.get(RESOURCE_KEY + key);
         options.add(new LocaleMap(key, value));
      }
      return options;
   }
}
