/*
 * A table cell editor that shows a text field with a "..." button beside it. The button opens a
 * session field list tied to the attributes tab given through the setter, and a field chosen there
 * replaces the typed text. Each call to getTableCellEditorComponent builds a new panel, and
 * getCellEditorValue reads the text of the latest one.
 */
package com.calravio.workflow.baan.customnode.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class BaanFieldsCustomEditor extends AbstractCellEditor implements TableCellEditor {

	private JPanel p;
	private JTextField textFieldName;
	private JButton buttonFieldList;
	/**
	 * Kept here because the field and button are rebuilt on every edit and take this flag when
	 * built.
	 */
	private boolean enabled = true;

  
  /**
   * Handed to each SessionFieldsList the button opens, so it should be set before editing starts.
   */
  private AttributesTab attributesTabWhichInstantiatedThis;
  public AttributesTab getAttributesTabWhichInstantiatedThis() {
    return attributesTabWhichInstantiatedThis;
  }

  public void setAttributesTabWhichInstantiatedThis(AttributesTab attributesTabWhichInstantiatedThis) {
    this.attributesTabWhichInstantiatedThis = attributesTabWhichInstantiatedThis;
  }
  
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // p stays null until the first edit; on later calls only the panel is changed, and the current
    // field and button take the flag on the next build.
    if (p != null) {
      p.setEnabled(enabled);
    }
  }


  /*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int rowIndex,
			final int vColIndex) {
		p = new JPanel(new BorderLayout());
		textFieldName = new JTextField();

		textFieldName.setPreferredSize(new Dimension(250, 20));
		// The cell value must be a String or null, or this cast throws.
		textFieldName.setText((String) value);

		// Create new button that opens the session field list
		buttonFieldList = new JButton();
    
		buttonFieldList.setPreferredSize(new Dimension(20, 10));
		buttonFieldList.setText("...");
		buttonFieldList.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
        SessionFieldsList sessionFieldsList = new SessionFieldsList();
        sessionFieldsList.setTheAttribtuesTabInstance(attributesTabWhichInstantiatedThis);
        sessionFieldsList.showBaanFields();
        // The text changes only when a field was chosen, so closing the list without a choice
        // keeps the typed text.
        if(sessionFieldsList.fieldSelected())
        {
          textFieldName.setText(sessionFieldsList.getSelectedField());
        }
        sessionFieldsList.dispose();
			}
		});

		p.add(textFieldName, BorderLayout.CENTER);
		p.add(buttonFieldList, BorderLayout.LINE_END);
		textFieldName.setEnabled(enabled);
		buttonFieldList.setEnabled(enabled);
		p.setOpaque(true);
		p.setVisible(true);

		return p;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// Needs a prior getTableCellEditorComponent call, since textFieldName is created there.
		return textFieldName.getText();
	}

}
