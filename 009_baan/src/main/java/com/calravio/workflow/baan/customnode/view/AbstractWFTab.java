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
 * Base for tabs that show one scrollable table above a centred button row. Add and Remove clicks
 * reach the subclass through actionPerformed.
 */
public abstract class AbstractWFTab extends JPanel implements ActionListener {

	// Local constants.
	/**
	 * Viewport width.
	 */
	private static final int VIEWPORT_WIDTH = 610;

	/**
	 * Viewport height.
	 */
	private static final int VIEWPORT_HEIGHT = 150;

	/**
	 * Preferred viewport dimension.
	 */
	private static final Dimension VIEWPORT_DIMENSION = new Dimension(
			VIEWPORT_WIDTH, VIEWPORT_HEIGHT);

	// Model.
	/**
	 * Baan Model
	 */
	private final GenericBaanModel m_baanModel;

	/**
	 * Flag indicating view edit mode.
	 */
	private final boolean m_editMode;

	// View.
	/**
	 * JTable
	 */
	private JTable m_jTable;

	/**
	 * Button Panel
	 */
	private JPanel m_buttonPanel;

	/**
	 * Add button.
	 */
	private JButton m_addButton;

	/**
	 * Remove button.
	 */
	private JButton m_removeButton;

	/**
	 * The WFTab constructor.
	 * 
	 * @param a_baanModel
	 *            the Baan model.
	 * @param a_editMode
	 *            flag indicating view edit mode.
	 */
	AbstractWFTab(
			  final GenericBaanModel a_baanModel,
			  final boolean a_editMode)
		{
		// Model and edit mode stay fixed for the life of the tab. Subclasses read them through
		// getBaanModel and isEditMode.
		super();

		// Initialize class variables.
		m_baanModel = a_baanModel;
		m_editMode = a_editMode;
	}

	/**
	 * Update view port.
	 * 
	 * @param a_jTable
	 *            the JTable to watch.
	 */
	final void updateViewPort(final JTable a_jTable)
	{
		// Store table reference.
		m_jTable = a_jTable;

		// One extra row height is added to the current table height, so a row just appended is
		// counted. Example: a 160 pixel table with 18 pixel rows gives 178, which is more than the
		// 150 pixel viewport.
		final int tableHeigth = a_jTable.getHeight() + a_jTable.getRowHeight();
		// A table that fits the viewport needs no scrolling, so focus is set at once.
		if (tableHeigth <= VIEWPORT_HEIGHT)
		{
			// Set the initial focus.
			setFocusOnLastRow();
		}
		else
		{
			// Fix the view port.
			final JViewport viewport = (JViewport) a_jTable.getParent();
			// The parent cast requires the table to sit in a scroll pane, as getWFJTable arranges.
			// With a total of 178 the offset is 28 pixels, which brings the bottom row into view.
			final int offset = tableHeigth - VIEWPORT_HEIGHT;
			viewport.setViewPosition(new Point(0, offset));

			// Fix the initial focus.
			SwingUtilities.invokeLater(new Runnable()
			{
				/**
				 * Selects and requests focus.
				 */
				public void run()
				{
					// This runs after pending events are handled, so focus and editing start once
					// the new view position is in place.
					setFocusOnLastRow();
				}
			});
		}
	}

	/**
	 * Populates JTable with the input values
	 * 
	 * @param a_tableModel
	 *            table values
	 * @return JTable
	 */
	final JTable getWFJTable(final AbstractTableModel a_tableModel)
	{
		// Create the table with the model.
		final JTable jTable = new JTable(a_tableModel);

		// Add some increased height to be able to see underscores below
		// letters.
		jTable.setRowHeight(jTable.getRowHeight() + 2);

		// Set the preferred dimension for the viewport.
		jTable.setPreferredScrollableViewportSize(VIEWPORT_DIMENSION);

		// Create a scroll pane for the JTable.
		final JScrollPane scrollPane = new JScrollPane(jTable);

		// Hide the scrollbar from keyboard traversal.
		scrollPane.getVerticalScrollBar().setFocusable(false);

		// Create tab JPanel for the scroll pane.
		final JComponent tablePanel = new JPanel();

		// Add the JPanel component to the tab.
		add(tablePanel);

		// Add the JScrollPane to the JPanel component.
		tablePanel.add(scrollPane);
		// Each call adds another panel to this tab. The table sits above the buttons only if this
		// runs before the first button is initialised.
		return jTable;
	}

	/**
	 * Sets the focus on the last row.
	 */
	private void setFocusOnLastRow()
	{
		// Needs at least one row, because the last row index is rowCount - 1. Column 1 is the cell
		// opened for editing.
		final int rowCount = m_jTable.getRowCount();
		// Set the tables focus to the field.
		m_jTable.requestFocus();
		// Select the last row.
		m_jTable.setRowSelectionInterval(rowCount - 1, rowCount - 1);
		// Open the edit cell.
		m_jTable.editCellAt(rowCount - 1, 1);
		// Request focus on the edit cell.
		m_jTable.getEditorComponent().requestFocus();
	}

	/**
	 * This method initializes jRemoveButton
	 * 
	 * @param a_resourceKey
	 *            resource key
	 * @param a_enabled
	 *            initial state of button
	 */
	void initializeRemoveButton(final String a_resourceKey,
								final boolean a_enabled)
	{
	
		// The localized label is also used as the action command. Subclasses must compare
		// getActionCommand against the same resource lookup.
		m_removeButton = new JButton(Resources.get(a_resourceKey
					+ "BUTTON_LABEL_REMOVE"));
		
		m_removeButton.setActionCommand(Resources.get(a_resourceKey
				+ "BUTTON_LABEL_REMOVE"));
		
		initButton(a_enabled, m_removeButton);
	}

	/**
	 * This method initializes jAddButton
	 * 
	 * @param a_resourceKey
	 *            resource key
	 * @param a_enabled
	 *            initial state of button
	 */
	void initializeAddButton(final String a_resourceKey,
							 final boolean a_enabled)
	{
			
		m_addButton = new JButton(Resources.get(a_resourceKey
					+ "BUTTON_LABEL_ADD"));
		
		m_addButton.setActionCommand(Resources.get(a_resourceKey
				+ "BUTTON_LABEL_ADD"));
		
		initButton(a_enabled, m_addButton);
	}

	/**
	 * This method initializes buttons
	 * 
	 * @param a_enabled
	 *            initial state of button
	 * @param a_button
	 *            to be initialized
	 */
	private void initButton(final boolean a_enabled, final JButton a_button)
	{
		// Set the button listener.
		a_button.addActionListener(this);
		// Set the initial button state.
		a_button.setEnabled(a_enabled);
		// Add the button to the button panel.
		getButtonPanel().add(a_button);
	}

	/**
	 * This method initializes jButtonPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getButtonPanel()
	{
		// The panel is added to the tab on first use, so it comes after anything added before the
		// first button.
		if (m_buttonPanel == null)
		{
			m_buttonPanel = new JPanel();
			m_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			add(m_buttonPanel);
		}
		return m_buttonPanel;
	}

	/**
	 * Returns Add button
	 * 
	 * @return the Add button
	 */
	JButton getAddButton()
	{
		return m_addButton;
	}

	/**
	 * Returns Remove button
	 * 
	 * @return the Remove button
	 */
	JButton getRemoveButton()
	{
		return m_removeButton;
	}

	/**
	 * Returns the baanModel.
	 * 
	 * @return GenericBaanModel
	 */
	GenericBaanModel getBaanModel()
	{
		return m_baanModel;
	}

	/**
	 * Returns the edit mode flag.
	 * 
	 * @return the edit mode flag
	 */
	boolean isEditMode()
	{
		return m_editMode;
	}
}
