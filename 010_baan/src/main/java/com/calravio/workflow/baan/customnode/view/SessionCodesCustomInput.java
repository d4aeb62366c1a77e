package com.calravio.workflow.baan.customnode.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;

/**
 * This class represents the data field edit box with a button to the right of
 * it. The button is used to launch a session-code list. The data field
 * contains the Baan Session Code, which can be set from the selection made in
 * the session-code list.
 */
public class SessionCodesCustomInput extends JPanel
{
	final static String ZOOM_RESOURCE_KEY = "SESSIONCODEZOOMPANEL.";
	final static String RESOURCE_KEY = "ActivityTab.";
	private JPanel panel = new JPanel();
	private JTextField textFieldName = new JTextField();
	private JButton buttonSessionList;
	private ActivityTab activityTabWhichInstantiatedThis;

	/**
	 * Standalone form: a 13-column text field with the zoom button to its right.
	 */
	public SessionCodesCustomInput()
	{
		textFieldName.setColumns(13);
		buttonSessionList = new JButton();
		buttonSessionList.setText(Resources.get(RESOURCE_KEY +"BUTTON_LABEL_SESSIONCODE_ZOOM"));
		panel.add(textFieldName);
		panel.add(buttonSessionList);
		panel.show();
		add(panel);
	}

	public ActivityTab getActivityTabWhichInstantiatedThis()
	{
		return activityTabWhichInstantiatedThis;
	}

	/**
	 * Must be set before the zoom button is pressed. The session-code list reads its Baan model
	 * from this tab.
	 */
	public void setActivityTabWhichInstantiatedThis(
			ActivityTab activityTabWhichInstantiatedThis)
	{
		this.activityTabWhichInstantiatedThis = activityTabWhichInstantiatedThis;
	}

	/**
	 * Enabling or disabling is passed on to the inner panel, text field and button, so the whole
	 * editor follows.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		panel.setEnabled(enabled);
		textFieldName.setEnabled(enabled);
		buttonSessionList.setEnabled(enabled);
	}

	/**
	 * Each call replaces the panel, text field and button with new instances. setText and getText
	 * then act on the component returned by the latest call. value must be a String or null.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
	{
		panel = new JPanel(new BorderLayout());
		textFieldName = new JTextField();
		textFieldName.setSize(150,20);
		textFieldName.setText((String)value);
		buttonSessionList = new JButton();
		buttonSessionList.setText(Resources.get(RESOURCE_KEY+"BUTTON_LABEL_SESSIONCODE_ZOOM"));

		buttonSessionList.addActionListener(new ActionListener()
		{
			// The list's constructor shows its modal dialog and returns only once it is closed, so
			// the choice is known here. The empty package-and-module string means nothing is
			// preselected. The text changes only when a session was chosen.
			public void actionPerformed(ActionEvent e)
			{
				SessionCodesList sfList = new SessionCodesList(
						activityTabWhichInstantiatedThis, "");
				sfList.setActivityTab(activityTabWhichInstantiatedThis);
				sfList.loadPackages();
				if (sfList.fieldSelected())
				{
					textFieldName.setText(sfList.getSelectedField());
				}
				sfList.dispose();
			}
		});
		panel.add(textFieldName,BorderLayout.CENTER);
		panel.add(buttonSessionList,BorderLayout.LINE_END);
		panel.setOpaque(true);
		panel.setVisible(true);
		return panel;
	}

	public void setText(String text)
	{
		textFieldName.setText(text);
	}

	/**
	 * Gives the text of the current text field.
	 */
	public String getText()
	{
		return (String) this.getCellEditorValue();
	}

	/**
	 * Returns the final (edited) value in the text field.
	 * 
	 * @return The final (edited) value in the text field - a String type
	 *         object.
	 */
	public Object getCellEditorValue()
	{
		return textFieldName.getText();
	}

	public void addCellEditorListener(CellEditorListener l)
	{
		
	}

	public void cancelCellEditing()
	{
		
	}

	/**
	 * Cells are reported as not editable for any event.
	 */
	public boolean isCellEditable(EventObject anEvent)
	{
		return false;
	}

	public void removeCellEditorListener(CellEditorListener l)
	{
	
	}

	public boolean shouldSelectCell(EventObject anEvent)
	{
		return false;
	}

	public boolean stopCellEditing()
	{
		return false;
	}
}
