/*
 * Edits the sub-sessions held in a BaanERPModel through a three-column table: a remove-selection
 * button, the sub-session code and the authorization type. Table row i always stands for model
 * sub-session i; Add, Remove and cell edits each change the model and the table by the same index.
 * Committed cell edits reach the model through tableChanged. validateChanges first pushes any edit
 * still open in a cell editor, then checks for empty, too-long or duplicate codes. Outside edit
 * mode the code and authorization columns use disabled editors and renderers, and Add stays
 * disabled.
 */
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

/**
 * <code>SubSessionsTab</code> represents the view for the Sub-Sessions tab for <code>BaanERPNode</code>
 * and <code>BaanSendToERPNode</code>.  In order to use it, you must do the following:
 * @.wrapper blockquote
 * 1) Supply a <code>BaanERPModel</code> to <tt><a href="#theConstructor">SubSessionsTab(BaanERPModel, boolean)</a></tt>. <br>
 * 2) To get the modified <code>BaanERPModel</code>, call <tt><a href="#getBaanModel()">getBaanModel()</a></tt> only if the 
 *    method <tt><a href="#validateChanges()">validateChanges()</a></tt> returns null.
 */
public class SubSessionsTab extends AbstractWFTab implements ActionListener, TableModelListener 
{
    private static final String RESOURCE_KEY = "SubSessionsTab.";
    
    private static final int COLUMN_COUNT = 3;
    
    private static final int SELECTION_BUTTON_COLUMN = 0;
    
    private static final int SUBSESSION_ID_COLUMN = 1;
    
    private static final int AUTHORIZATION_COLUMN = 2;
    
    private WFTableModel mySubSessionsTableModel = null;
    
    private JTable mySubSessionsTable;
    
    private JTextField mySubSessionTextField = null;
    
    private JComboBox myAuthorizationComboBox;
    
    /**
     * Builds the tab for the given model and edit mode.
     * 
     * @.constructor theConstructor 
     */
    SubSessionsTab(BaanERPModel a_baanModel, boolean a_editMode)
    {
        super(a_baanModel, a_editMode);
        
        // buildUI must run first: it creates mySubSessionsTableModel, and loadSubSessionsModel
        // skips loading while that model is null.
        buildUI();
        
        loadSubSessionsModel();
    }
    
    private void loadSubSessionsModel()
    {
		BaanERPModel baanModel = (BaanERPModel)getBaanModel();
		
		if(mySubSessionsTableModel != null && baanModel != null)
		{
			SUBSESSION[] subSessions = baanModel.getSubSessions();
			
			if(subSessions != null && subSessions.length > 0)
			{
				for(int i = 0; i < subSessions.length; ++i)
				{
					mySubSessionsTableModel.addRow(getSubSessionRowValues(subSessions[i]));
				}
				
				// Remove is enabled only when at least one row was loaded and the tab is in edit
				// mode; otherwise it keeps the disabled state set in buildUI.
				getRemoveButton().setEnabled(isEditMode());
			}
		}
    }
    
    /**
     * Writes a cell value to the model sub-session at the same index as the table row. Edits to
     * the button column (0) match no case and are ignored.
     */
    private void updateModel(int row, int column, Object value)
    {
        BaanERPModel baanModel = (BaanERPModel)getBaanModel();
        switch(column)
        {
            case SUBSESSION_ID_COLUMN:
                baanModel.setSubSessionID(row, (String)value);
                break;
            case AUTHORIZATION_COLUMN:
                baanModel.setSubSessionAuthorizationType(row, (LocaleMap)value);
                break;
        }
    }
    
    /**
     * @see javax.swing.event.TableModelListener#tableChanged(TableModelEvent)
     */
    public void tableChanged(TableModelEvent e)
    {
        // Only UPDATE events reach the model. INSERT and DELETE events from addRow and removeRow
        // are ignored, because actionPerformed and loading change the model themselves.
        // WFTableModel.setValueAt fires a single-cell update, so the last row equals the edited
        // row.
        int type = e.getType();
        switch (type)
        {
        	case TableModelEvent.UPDATE :
	            int lastRow = e.getLastRow();
	            int column = e.getColumn();
	            Object value = mySubSessionsTableModel.getValueAt(lastRow, column);
	            updateModel(lastRow, column, value);
            	break;
        } 
    }
    
    final void buildUI()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        TableColumn column = null;
        // The table model accepts only rows of exactly COLUMN_COUNT (3) values and throws
        // otherwise, which getSubSessionRowValues meets.
        mySubSessionsTableModel = new WFTableModel(COLUMN_COUNT);
        // Registered before any rows are loaded; the loading inserts fire INSERT events, which
        // tableChanged ignores, so loading never writes back to the model.
        mySubSessionsTableModel.addTableModelListener(this);
        mySubSessionsTable = getWFJTable(mySubSessionsTableModel);
        TableColumnModel columnModel = mySubSessionsTable.getColumnModel();

        // Add a custom button and editor to allow the user to remove sub-session(s).
        column = columnModel.getColumn(SELECTION_BUTTON_COLUMN);
        column.setCellEditor(new ButtonCellEditor(new JCheckBox()));
        column.setCellRenderer(new ButtonCellRenderer());
        column.setHeaderValue(" ");
        // Keeps the selection button column narrow, at most 25 pixels wide.
        column.setMaxWidth(25);    
        
        // Only allow the user to change the Sub-Session code if in edit mode
        mySubSessionTextField = new JTextField();
        column = columnModel.getColumn(SUBSESSION_ID_COLUMN);
        column.setCellEditor(new DefaultCellEditor(mySubSessionTextField));
        column.setHeaderValue(getSubSessionCodeLabel());
        // WFTableModel reports every cell as editable, so read-only mode relies on disabling the
        // editor component and using a disabled renderer.
        if(!isEditMode())
        {
            mySubSessionTextField.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);
        }
        
        // Allow the user to change the sub-session authorization type
        myAuthorizationComboBox = new JComboBox();    
        column = columnModel.getColumn(AUTHORIZATION_COLUMN);
        column.setCellEditor(new DefaultCellEditor(myAuthorizationComboBox));    
        column.setHeaderValue(Resources.get(RESOURCE_KEY + "LABEL_Session_Authorization"));
        List options = getSubSessionAuthorizationTypeOptions();
        Iterator iter = options.iterator();
        while (iter.hasNext()) 
        {
            myAuthorizationComboBox.addItem(iter.next());
        }
        LocaleMap authType = getSubSessionAuthorizationType();
        // Preselects the model's default authorization type, paired with its localized label.
        myAuthorizationComboBox.setSelectedItem(authType);
        if(isEditMode())
        {
            // Force the combo box to repaint when a selection is made
            myAuthorizationComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JComboBox source = (JComboBox) e.getSource();
                    source.repaint();
                }
            });
            // Force the combo box to repaint when it loses focus
            myAuthorizationComboBox.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    JComboBox source = (JComboBox) e.getSource();
                    source.repaint();
                }
            });
        }
        else
        {
            myAuthorizationComboBox.setEnabled(false);
            DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
            tableCellRenderer.setEnabled(false);
            column.setCellRenderer(tableCellRenderer);
        }

        // Add is enabled only when at least one authorization option exists and the tab is in edit
        // mode. Remove starts disabled until rows are loaded or added.
        initializeAddButton(RESOURCE_KEY, ((myAuthorizationComboBox.getItemCount() > 0) && isEditMode()));
        initializeRemoveButton(RESOURCE_KEY, false);
    }

    /**
     * While a cell editor is still open, its value has not been committed to the table and
     * tableChanged has not run. This method reads the editor component directly and writes the
     * value to the model. When nothing is being edited, getEditingRow and getEditingColumn return
     * -1 and nothing happens.
     */
    private void updateViewToModel()
    {
        int row = mySubSessionsTable.getEditingRow();
        int column = mySubSessionsTable.getEditingColumn();
        
        if(row != -1 && column != -1)
        {
            Object value = null;
            switch(column)
            {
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
     * This method validates the sub-session(s) found in the tab.
     * 
     * @.method validateChanges 
     */
    final String[] validateChanges()
    {
        // Flushes any open edit first, so the checks below see what the user last typed.
        updateViewToModel();
        BaanERPModel baanModel = (BaanERPModel)getBaanModel();
        if(baanModel.hasSubSessions())
        {
	        // Determines if a sub-session code found is empty.
			String errorMessage = null;
			// The checks run in order, and only the first failing one produces a message. The
			// result is a one-element array, or null when everything is valid or there are no
			// sub-sessions.
			if(baanModel.getSubSessionCodeIsEmpty())
			{
				errorMessage = Resources.get("SubSessionsTab.MESSAGE_EMPTY_SUBSESSION_CODE_FOUND");
			}
            // Determines if a sub-session code found is too long.
			else if(baanModel.getSubSessionCodeIsTooLong())
			{
				errorMessage = Resources.get("SubSessionsTab.MESSAGE_SUBSESSION_CODE_TOO_LONG_FOUND");
			}
            // Determines if a sub-session code is a duplicate.
			else if(baanModel.hasDuplicateSessionID())
			{

				errorMessage = Resources.get("SubSessionsTab.MESSAGE_DUPLICATE_SUBSESSION_CODE_FOUND");
			}
			
			if(errorMessage != null)
			{
			    return new String[]{errorMessage};
			}
        }
        
        return null;
    }
    
    /**
     * This method handles the add and remove buttons.
     * 
     * @.method actionPerformed
     */
    public void actionPerformed(ActionEvent e)
    {
        // Retrieve the model
        BaanERPModel baanModel = (BaanERPModel) getBaanModel();
        // The buttons are told apart by comparing the action command with their localized labels
        // from the resource bundle.
        WFTableModel tableModel = (WFTableModel)mySubSessionsTable.getModel();

        // ADD button
        if(e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_ADD")))
        {
            // The model creates the sub-session first, and the row is built from the object it
            // returns, so table row indexes stay aligned with model indexes.
            SUBSESSION subSession = baanModel.addSubSession();
            tableModel.addRow(getSubSessionRowValues(subSession));
            updateViewPort(mySubSessionsTable);
            getRemoveButton().setEnabled(true);
        }
        // REMOVE button
        else if(e.getActionCommand().equals(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_REMOVE")))
        {
            int rowCount = mySubSessionsTable.getRowCount();
            if(rowCount != 0)
            {
                int [] selectedRows = mySubSessionsTable.getSelectedRows();
	            // Removes the first selected index, then re-reads the selection, because each
	            // removal shifts the later rows up. For example, with rows 1 and 3 selected, row 1
	            // is removed, the old row 3 becomes selected row 2, and the next pass removes it.
	            // Model and table are changed at the same index each time.
	            while(selectedRows != null && selectedRows.length > 0)
	            {
	                baanModel.removeSubSession(selectedRows[0]);
	                tableModel.removeRow(selectedRows[0]);
	                if(tableModel.getRowCount() == 0)
	                {
	                    getRemoveButton().setEnabled(false);
	                }
	                selectedRows = mySubSessionsTable.getSelectedRows();
	            }
            }
        }
    }

    /**
     * Builds the three cells: an empty string for the button column, the ID or "", and the
     * localized text for the authorization type key (resource key prefix plus the type), or ""
     * when the type is null.
     */
    private  Object[] getSubSessionRowValues(SUBSESSION a_subSession)
    {
        Object value = null;
        Object[] returnString = 
        {
            "",	// The button column
            (value = a_subSession.getID())== null ? "" : value.toString(),
            (value = a_subSession.getAUTHORIZATIONTYPE())== null ? "" : Resources.get(RESOURCE_KEY + value.toString())
        };
        return returnString;
    }
    
    /**
     * This method retrieves the default or current sub-session authorization type
     * 
     * @.method getSubSessionAuthorizationType
     */
    private  LocaleMap getSubSessionAuthorizationType()
    {
        // Pairs the model's default authorization key with its localized text, so the combo box
        // can show the text while the key stays available.
        String key = ((BaanERPModel)getBaanModel()).getDefaultSubSessionAuthorizationTypeKey();
        String value = Resources.get(RESOURCE_KEY + key);
        LocaleMap localeMap = new LocaleMap(key, value);
        return localeMap;
    }
    
    /**
     * This method retrieves the legal sub-session authorization type options.
     * 
     * @.method getSubSessionAuthorizationTypeOptions 
     */
    private  List getSubSessionAuthorizationTypeOptions()
    {
        // Produces one option for each key the model offers, in the model's order, each pairing
        // the key with its localized text.
        List options = new ArrayList();
        Iterator iter = ((BaanERPModel)getBaanModel()).getSubSessionAuthorizationTypeKeys().iterator();
        while(iter.hasNext())
        {
            String key = (String)iter.next();
            String value = Resources.get(RESOURCE_KEY + key);
            options.add(new LocaleMap(key, value));
        }
        return options;
    }
    
    /**
     * This method retrieves the localized label for Session Code.
     * 
     * @.method getSubSessionCodeLabel 
     */
    private  String getSubSessionCodeLabel()
    {
        return Resources.get(RESOURCE_KEY + "LABEL_Session_Code");
    }
}
