/*
 * Base Swing panel for a tab that holds one table above a centered row of add and remove buttons.
 * getWFJTable builds the table with slightly taller rows and a 610x150 visible area, wraps it in a
 * scroll pane and adds that to this panel. initializeAddButton and initializeRemoveButton put
 * buttons on a button panel that is created on first use, with the subclass as their listener.
 * Components stack in call order, so the table sits above the buttons only if getWFJTable is
 * called first. After a subclass appends a row, updateViewPort scrolls to it and starts editing
 * it.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public abstract class AbstractWFTab extends JPanel implements ActionListener
{
   private static final int VIEWPORT_WIDTH = 610;
   private static final int VIEWPORT_HEIGHT = 150;
   private static final Dimension VIEWPORT_DIMENSION = new Dimension(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);

   private final GenericBaanModel m_baanModel;
   private final boolean m_editMode;
   private JTable m_jTable;
   private JPanel m_buttonPanel;
   private JButton m_addButton;
   private JButton m_removeButton;

   AbstractWFTab(GenericBaanModel baanModel, boolean editMode)
   {
      this.m_baanModel = baanModel;
      this.m_editMode = editMode;
   }

   /**
    * Estimates the bottom of the newly added row as the table height plus one row height. With
    * rows 18 high and a table 144 high that gives 162, which is more than 150, so the view scrolls
    * to y = 12. If the row already fits, focus moves at once; otherwise focus is queued with
    * invokeLater so it runs after the scroll's pending events.
    */
   final void updateViewPort(JTable jTable)
   {
      this.m_jTable = jTable;

      int nRowHeight = jTable.getRowHeight();
      int newRowViewY = (int)jTable.getHeight() + nRowHeight;
      if (newRowViewY <= VIEWPORT_HEIGHT)
      {
         setFocusOnLastRow();
         return;
      }

      // The cast holds for tables made by getWFJTable, whose JScrollPane makes a JViewport the
      // table's parent.
      JViewport jViewport = (JViewport)jTable.getParent();
      jViewport.setViewPosition(new Point(0, (newRowViewY - VIEWPORT_HEIGHT)));

      SwingUtilities.invokeLater(
         new Runnable()
         {
            public void run()
            {
               setFocusOnLastRow();
            }
         }
      );
   }

   final JTable getWFJTable(AbstractTableModel abstractTableModel)
   {
      JTable jTable = new JTable(abstractTableModel);
      int nRowHeight = jTable.getRowHeight();
      jTable.setRowHeight(nRowHeight + 2);
      jTable.setPreferredScrollableViewportSize(VIEWPORT_DIMENSION);

      JScrollPane jScrollPane = new JScrollPane(jTable);
      JScrollBar verticalScrollBar = jScrollPane.getVerticalScrollBar();
      // Keeps the vertical scroll bar out of the keyboard focus cycle.
      verticalScrollBar.setFocusable(false);
      JComponent jComponent = new JPanel();
      this.add(jComponent);
      jComponent.add(jScrollPane);

      return jTable;
   }

   /**
    * Needs updateViewPort to have set m_jTable and at least one row to exist. It also needs column
    * 1 of the last row to be editable, so that getEditorComponent returns the editor.
    */
   private void setFocusOnLastRow()
   {
      int rowCount = this.m_jTable.getRowCount();
      this.m_jTable.requestFocus();
      this.m_jTable.setRowSelectionInterval(rowCount-1, rowCount-1);
      this.m_jTable.editCellAt(rowCount-1, 1);
      Component editorComponent = this.m_jTable.getEditorComponent();
      editorComponent.requestFocus();
   }

   void initializeRemoveButton(String keyPrefix, boolean enabled)
   {
      m_removeButton =
         new JButton(Resources.get(keyPrefix + "BUTTON_LABEL_REMOVE"));
      // The action command equals the localized label, because subclasses tell the buttons apart
      // by comparing commands with the same resource text.
      m_removeButton.setActionCommand(Resources.get(keyPrefix + "BUTTON_LABEL_REMOVE"));

      initButton(enabled, m_removeButton);
   }

   void initializeAddButton(String keyPrefix, boolean enabled)
   {
      m_addButton =
         new JButton(Resources.get(keyPrefix + "BUTTON_LABEL_ADD"));
      m_addButton.setActionCommand(Resources.get(keyPrefix + "BUTTON_LABEL_ADD"));

      initButton(enabled, m_addButton);
   }

   private void initButton(boolean enabled, JButton jButton)
   {
      jButton.addActionListener(this);
      jButton.setEnabled(enabled);
      getButtonPanel().add(jButton);
   }

   /**
    * Creates and adds the button panel on the first button, so it appears after anything already
    * added to this tab.
    */
   private JPanel getButtonPanel()
   {
      if (m_buttonPanel == null)
      {
         m_buttonPanel = new JPanel();
         m_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
         this.add(m_buttonPanel);
      }
      return m_buttonPanel;
   }

   JButton getAddButton()
   {
      return m_addButton;
   }

   JButton getRemoveButton()
   {
      return m_removeButton;
   }

   GenericBaanModel getBaanModel()
   {
      return m_baanModel;
   }

   boolean isEditMode()
   {
      return m_editMode;
   }
}
