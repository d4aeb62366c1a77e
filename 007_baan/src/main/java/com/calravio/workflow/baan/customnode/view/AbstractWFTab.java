package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * This class provides the basic user interface functionality and services common
 * to all Workflow Builder tabs.
 */
public abstract class AbstractWFTab extends JPanel implements ActionListener {
    /**
     * VIEWPORT_HEIGHT is both the preferred table height and the threshold in updateViewPort, so
     * changing it moves where scrolling starts.
     */
    private static final int VIEWPORT_WIDTH = 610;
    private static final int VIEWPORT_HEIGHT = 150;
    
    /** 
     * The dimensions of tables used on the various tabs. 
     */
    private static final Dimension VIEWPORT_DIMENSION = new Dimension(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);    
    
    /** 
     * Reference to the model associated with this node. 
     */
    private final GenericBaanModel m_baanModel;     
    
    /**
     * True when this node is editable and false when it is read-only.
     */
    private final boolean m_editMode;   
    
    /** 
     * The table whose view port was last updated. 
     */
    private JTable m_jTable;  
    
    /** 
     * Panel containing all action buttons for all tabs. 
     */
    private JPanel m_buttonPanel;    
    
    /** 
     * General purpose button with label Add. 
     */
    private JButton m_addButton;
    
    /** 
     * General purpose button with label Remove. 
     */
    private JButton m_removeButton;

    /**
     * Constructor for AbstractWFTab.
     * @param a_baanModel
     * @param a_editMode
     */
    AbstractWFTab(GenericBaanModel a_baanModel, boolean a_editMode) {
        m_baanModel = a_baanModel;
        m_editMode = a_editMode;
    } 

    /**
     * Dynamically adjusts the height of the view port based on the number
     * of rows in the table.
     * 
     * @param a_jTable The table to adjust.
     */
    final void updateViewPort(JTable a_jTable) {
        m_jTable = a_jTable;

        // Adds one row height to the table's current height to estimate the space the rows need.
        // With 18 px rows, 5 rows give 90 + 18 = 108, which fits in 150; 9 rows give 162 + 18 =
        // 180.
        int tableHeigth = a_jTable.getHeight() + a_jTable.getRowHeight();

        // Scroll the view port only if the rows are higher than the panel.
        if (tableHeigth <= VIEWPORT_HEIGHT) {
            setFocusOnLastRow();
        } else {
            // The table must sit directly in a JScrollPane, as getWFJTable arranges, so its parent
            // is the viewport.
            JViewport viewport = (JViewport)a_jTable.getParent();
            // Scrolls so the bottom of the estimated height lines up with the bottom of the view.
            // With an estimate of 180, the offset is 30.
            int offset = tableHeigth - VIEWPORT_HEIGHT;
            viewport.setViewPosition(new Point(0, offset));
            // Focus and editing are deferred until events already queued have run, so they are
            // applied after the new view position.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setFocusOnLastRow();
                }
            });
        }
    }
    
    /**
     * Creates a new JTable using an AbstractTableModel class
     * 
     * @param a_tableModel
     */
    final JTable getWFJTable (final AbstractTableModel a_tableModel) {
        // The jTable object will have the contents defined
        // by the tableModel passed as a parameter
        final JTable jTable = new JTable (a_tableModel);
        // Rows are 2 px taller than the default, and updateViewPort measures with this height.
        jTable.setRowHeight(jTable.getRowHeight() + 2);
        jTable.setPreferredScrollableViewportSize(VIEWPORT_DIMENSION);  
        
        /*
         * Creates a scrollable panel from jTable; the vertical scroll bar
         * does not take the focus
         */
        final JScrollPane scrollPane = new JScrollPane(jTable);
        // Keeps keyboard focus moving to the table cells instead of stopping on the scroll bar.
        scrollPane.getVerticalScrollBar().setFocusable(false);
               
        // Each table gets its own panel, added in call order, so tables appear above a button
        // panel created afterwards.
        final JComponent tablePanel = new JPanel();
        add(tablePanel);
        tablePanel.add(scrollPane);
        
        return jTable;
    } 
    
    /** 
     * After the view port has been updated, the focus must be set 
     * on the last row of the table so the user will be able to see
     * the row just added to the bottom of the list. 
     * In addition, the table's new row will be selected and ready
     * for editing.
     */
    private void setFocusOnLastRow() {
        // Needs a prior updateViewPort call and at least one row. Column 1 of the last row must be
        // editable, because its editor component is focused directly.
        int rowCount = m_jTable.getRowCount();
         
        m_jTable.requestFocus();
        m_jTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
        m_jTable.editCellAt(rowCount - 1, 1);
        m_jTable.getEditorComponent().requestFocus();
    }   
    
    /**
     * Initializes the remove button for all tabs.
     * 
     * @param a_resourceKey The fully qualified resource name.
     */    
    void initializeRemoveButton(String a_resourceKey, boolean a_enabled) {
        // The label text is also the action command, and subclasses match on it in
        // actionPerformed.
        m_removeButton = new JButton(Resources.get(a_resourceKey + "BUTTON_LABEL_REMOVE"));
        m_removeButton.setActionCommand(Resources.get(a_resourceKey + "BUTTON_LABEL_REMOVE"));
        initButton (a_enabled, m_removeButton);
    }     
    
    /**
     * Initializes the add button for all tabs.
     * 
     * @param a_resourceKey The fully qualified resource name.
     */
    void initializeAddButton(String a_resourceKey, boolean a_enabled) {
        m_addButton = new JButton(Resources.get(a_resourceKey + "BUTTON_LABEL_ADD"));
        m_addButton.setActionCommand(Resources.get(a_resourceKey + "BUTTON_LABEL_ADD"));
        initButton (a_enabled, m_addButton);
    }    
    
    /**
     * Builds a button rendered on the panel at the bottom of each tab.
     * 
     * @param a_enabled
     * @param a_button
     */
    private void initButton (boolean a_enabled, JButton a_button) {
        // This tab listens to both buttons and tells them apart only by action command.
        a_button.addActionListener(this);
        a_button.setEnabled(a_enabled);
        getButtonPanel().add(a_button);
    }
    
    /**
     * Lazy instantiation of the button panel.
     * 
     * @return
     */
    private JPanel getButtonPanel() {
        // The panel is created and added with the first button, so it follows any tables added
        // before then.
        if (m_buttonPanel == null) {
            m_buttonPanel = new JPanel();
            m_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            add(m_buttonPanel);
        }
        return m_buttonPanel;
    } 
    
    /**
     * Returns the add button.
     * 
     * @return
     */
    JButton getAddButton() {
        return m_addButton;
    } 
    
    /**
     * Returns the remove button.
     * 
     * @return
     */
    JButton getRemoveButton() {
        return m_removeButton;
    } 
    
    /**
     * Returns the model associated with this tab.
     * 
     * @return
     */
    GenericBaanModel getBaanModel() {
        return m_baanModel;
    }

    /**
     * Return true when working in edit mode and false when in read-only mode.
     * 
     * @return
     */
    boolean isEditMode() {
        return m_editMode;
    }
}
