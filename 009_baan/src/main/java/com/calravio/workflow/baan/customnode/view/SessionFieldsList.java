/*
 * Lets the user pick one input field of the current session from a modal dialog. showBaanFields
 * reads the program name from the attributes tab. It then builds a three-row GridBagLayout
 * (session heading, field table, OK/Cancel panel), fills the table from BaanFieldsModel and blocks
 * until the dialog is disposed. A double click or OK stores column 0 of the chosen row in
 * selectedField, and fieldSelected records whether that value was non-null; Cancel clears
 * fieldSelected. setTheAttribtuesTabInstance must be called first, because showBaanFields
 * dereferences the tab straight away.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanFieldsModel;
import com.calravio.workflow.baan.model.BaanModelException;
import com.calravio.workflow.baan.model.xml.FIELD;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.table.TableModel;

/**
 * This class represents the fields which are available for input in a session.
 * In order to show the session fields list, call <tt>showBaanFields</tt>.
 */
public class SessionFieldsList extends JFrame {
	
	private static final String RESOURCE_KEY = "SessionFieldsList.";
	
	static final String ZOOMFRAME_RESOURCE_KEY = "SESSIONCODEZOOMFRAME.";
	
	JDialog myDialog;
	
	private Dimension preferredSize;
	
	String selectedField;
	
	boolean fieldSelected = false;
	
	private JLabel lblSessionName;

	private JTextField txtSessionName;
    
	SFTableModel mySFTableModel = null;
	
	private JTable tableSessionFields = null;
	
	private String sessionName;

	private AttributesTab theAttribtuesTabInstance;

	public String getSelectedField() {
		return selectedField;
	}
	
	public boolean fieldSelected() {
		return fieldSelected;
	}
	
	public void showBaanFields(){

		// sessionName must be set before getSessionHeadings copies it into the text field and
		// before loadSessionFieldsModel queries fields with it.
		sessionName = getTheAttribtuesTabInstance().getBaanModel().getProgramName();
		
		// The dialog is modal and must exist before the three builder calls, because each of them
		// adds its panel to this dialog's content pane.
		myDialog = new JDialog(this, true);
		myDialog.setTitle(Resources.get(RESOURCE_KEY+"LABEL_Title"));
		myDialog.getContentPane().setLayout(new GridBagLayout());
		
		/*create a panel to house the session name label and field*/
		getSessionHeadings();

		/*create a panel to house the table*/
		mySFTableModel = new SFTableModel();
		// The table takes grid row 1, between the heading panel in row 0 and the button panel in
		// row 2.
		tableSessionFields = getSessionFieldsTable(mySFTableModel);
		loadSessionFieldsModel();

		/*create a panel to house the OK and Cancel buttons*/
		getOkCancelButtons();
		
		myDialog.setResizable(false);
		myDialog.pack();
		myDialog.setLocationRelativeTo(getTheAttribtuesTabInstance());
		// Because the dialog is modal, this call returns only after a double click, OK or Cancel
		// has disposed it, so the selection fields are final by then.
		myDialog.show();
		SessionFieldsList.this.show();
	}
	
	/**
	 * If the lookup throws BaanModelException, an error dialog is shown and sessionFields stays
	 * null, so the table is left empty rather than partly filled.
	 */
	private void loadSessionFieldsModel() {
		
		if(mySFTableModel!=null){
			ArrayList sessionFields = null;
			try {
				sessionFields = BaanFieldsModel.getSessionFields(sessionName, getTheAttribtuesTabInstance().getBaanModel());
			} catch (BaanModelException e) {
				showErrDlg(e.getMessage());
				e.printStackTrace();
			}
			if(sessionFields !=null){
				Iterator iterator = sessionFields.iterator();
				while(iterator.hasNext()){
					mySFTableModel.addRow(this.getSFRowValues((FIELD)iterator.next()));
				}
			}
		}
	}
	
	/**
	 * Builds the five table cells: ID, domain and description as strings with null mapped to "", a
	 * Boolean that is true only when getMANDATORY() is exactly 1 (so 0 or 2 gives false), and a
	 * localized label for editability codes 1 to 4. Any other code leaves cell 4 null.
	 */
	private Object[] getSFRowValues(FIELD myData){
		Object value = null;
		Object[] returnString = new Object[5];
		returnString[0] = (value = myData.getID())==null?"":value.toString();
		returnString[1] = (value = myData.getDOMAIN())==null?"":value.toString();
		returnString[2] = (value = myData.getDESC())==null?"":value.toString();
		returnString[3] = (myData.getMANDATORY()!=1)?new Boolean(false):new Boolean(true);
		switch(myData.getEDITABLE()){
			case 1:
				returnString[4] = Resources.get(RESOURCE_KEY + "LABEL_Display");
				break;
			case 2:
				returnString[4] = Resources.get(RESOURCE_KEY + "LABEL_Input");
				break;			
			case 3:
				returnString[4] = Resources.get(RESOURCE_KEY + "LABEL_Display_Only");
				break;			
			case 4:
				returnString[4] = Resources.get(RESOURCE_KEY + "LABEL_Input_Only");
				break;
		}
		return returnString;
	}
	
	private JTable getSessionFieldsTable(TableModel myTableModel){
		GridBagConstraints c = new GridBagConstraints();
		c.fill = c.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.ipady = 10;
		c.anchor = c.CENTER;
		JTable myTable = new JTable(myTableModel);
		// Takes the table and its header off the shared ToolTipManager, so neither shows tool
		// tips.
		ToolTipManager.sharedInstance().unregisterComponent(myTable);
        ToolTipManager.sharedInstance().unregisterComponent(myTable.getTableHeader());
		JScrollPane scrollPane = new JScrollPane(myTable);
		myTable.setPreferredScrollableViewportSize(new Dimension(600, 120));
		myTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click selects a field: the clicked row's ID cell becomes
				// selectedField and the dialog closes at once.
				if (e.getClickCount() == 2) {
					Point p = e.getPoint();
					int row = myTable.rowAtPoint(p);
					SessionFieldsList.this.selectedField = (String) mySFTableModel.getValueAt(row, 0);
					fieldSelected = selectedField!=null;
					myDialog.dispose();
				}
			}
		});		
		myDialog.getContentPane().add(scrollPane, c);
		return myTable;
	}
	
	private void getOkCancelButtons(){
		GridBagConstraints c = new GridBagConstraints();
		preferredSize = new Dimension(120, 20);
		JPanel j = new JPanel(); 
		j.setLayout(new FlowLayout());
		JButton buttonOk = new JButton(Resources.get(RESOURCE_KEY + "LABEL_Ok"));
		buttonOk.setPreferredSize(preferredSize);
		buttonOk.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		    	  // The true set here is overwritten two lines down, so the final flag depends
		    	  // only on whether column 0 of the selected row is non-null.
		    	  fieldSelected = true;
		    	  myDialog.setVisible(false);
		    	  selectedField = (String) mySFTableModel.getValueAt(tableSessionFields.getSelectedRow(), 0);
		    	  fieldSelected = selectedField!=null;
		          myDialog.dispose();
		      }
		  });
		JButton buttonCancel = new JButton(Resources.get(RESOURCE_KEY + "LABEL_Cancel"));
		buttonCancel.setPreferredSize(preferredSize);
		buttonCancel.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		    	  // Cancel leaves selectedField holding any earlier value, so callers should check
		    	  // fieldSelected() before using getSelectedField().
		    	  fieldSelected = false;
		    	  myDialog.setVisible(false);
		          myDialog.dispose();
		      }
		  });
		j.add(buttonOk);
		j.add(buttonCancel);
		j.setOpaque(true);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.ipady = 10;
		// Places the button panel in grid row 2, anchored at the bottom trailing corner.
		c.anchor = c.LAST_LINE_END;
		myDialog.getContentPane().add(j, c);
	}	

	private void getSessionHeadings(){
		GridBagConstraints c = new GridBagConstraints();
		preferredSize = new Dimension(120, 20);
		JPanel j = new JPanel(); 
		j.setLayout(new FlowLayout());
		c.gridx = 0;
		c.gridy = 0;
		c.ipady = 10;
		c.anchor = c.LINE_START;
		// Adds 20 pixels of space on the left and right of the heading panel.
		c.insets = new Insets(0, 20, 0, 20);
		c.fill = c.NONE;
		lblSessionName = new JLabel(Resources.get(RESOURCE_KEY+"LABEL_Session_Name"));
		lblSessionName.setPreferredSize(preferredSize);
		txtSessionName = new JTextField();
		txtSessionName.setText(sessionName);
		// The session name is shown for reference only; disabling the field stops the user from
		// editing it.
		txtSessionName.setEnabled(false);
		txtSessionName.setPreferredSize(preferredSize);
		j.add(lblSessionName);
		j.add(txtSessionName);
		myDialog.getContentPane().add(j, c);
	}

	public AttributesTab getTheAttribtuesTabInstance() {
		return theAttribtuesTabInstance;
	}

	public void setTheAttribtuesTabInstance(AttributesTab theAttribtuesTabInstance) {
		this.theAttribtuesTabInstance = theAttribtuesTabInstance;
	}
	
	/**
	 * Shows a modal dialog with the message and an OK button, using the zoom-frame resource keys
	 * for its title and button text. Loading continues only after the user dismisses it.
	 */
	private void showErrDlg(String lblTxt) {
		final JDialog errDialog = new JDialog(this, (Resources.get(ZOOMFRAME_RESOURCE_KEY+ "Error_Dialog_Title")), true);
		errDialog.getContentPane().setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = c.HORIZONTAL;
		
		JLabel errLabel = new JLabel(lblTxt);
		errDialog.getContentPane().add(errLabel, c);
		final JButton dlgButton = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY + "Ok_Button_Label"));
		c.gridx = 0;
		c.gridy = 1;
		c.fill = c.NONE;
		
		dlgButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				errDialog.dispose();
			}
		});
		
		errDialog.getContentPane().add(dlgButton, c);
		errDialog.pack();
		errDialog.setLocationRelativeTo(getTheAttribtuesTabInstance());
		errDialog.show();
	}
}
