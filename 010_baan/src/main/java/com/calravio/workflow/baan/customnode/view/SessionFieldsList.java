/*
 * Shows a modal dialog listing the fields of the current session and records which field the user
 * picks. The caller first sets the attributes tab, then calls showBaanFields. That method reads
 * the program name from the tab's model, lays out a heading row, the field table and a button row
 * in grid rows 0 to 2, fills the table through BaanFieldsModel and blocks while the dialog is
 * open. A double-click or Ok stores the first-column value of a row in selectedField and sets
 * fieldSelected from it; Cancel clears fieldSelected. Callers read the result through
 * getSelectedField and fieldSelected.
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

@SuppressWarnings("serial")
	public class SessionFieldsList extends JFrame{
	
	private static final String RESOURCE_KEY = "SessionFieldsList.";
	/**
	 * The error dialog takes its title and button text from the zoom frame's prefix, not this
	 * class's prefix.
	 */
	static final String ZOOMFRAME_RESOURCE_KEY = "SESSIONCODEZOOMFRAME."; 
	/**
	 * Set to 120x20 both in getSessionHeadings and in getOkCancelButtons, and used as the size of
	 * the heading label, the text field and both buttons.
	 */
	private Dimension preferredSize;

	JDialog myDialog;
	/**
	 * selectedField and fieldSelected are the dialog's result, written only by the double-click,
	 * Ok and Cancel listeners.
	 */
	String selectedField;
	boolean fieldSelected = false;

	private JLabel lblSessionName;

	private JTextField txtSessionName;
	SFTableModel mySFTableModel=null;
	private JTable tableSessionFields= null;
	
	private String sessionName;
	private AttributesTab theAttribtuesTabInstance;
	
	public String getSelectedField(){
		return this.selectedField;
	}
	
	public boolean fieldSelected(){
		return this.fieldSelected;
	}
	
	/**
	 * setTheAttribtuesTabInstance must be called first. The session name is read before the
	 * headings are built because getSessionHeadings copies it into the read-only text field.
	 */
	public void showBaanFields(){
		//Get the Session Name
		sessionName = getTheAttribtuesTabInstance().getBaanModel().getProgramName();
		//create dialog
		myDialog = new JDialog(this,true);
		//set the title
		myDialog.setTitle(Resources.get(RESOURCE_KEY + "LABEL_Title"));
		//set the layout
		myDialog.getContentPane().setLayout(new GridBagLayout());
		//add the session name headings 
		getSessionHeadings();
		//set the data
		mySFTableModel=new SFTableModel();
		// loadSessionFieldsModel does nothing while mySFTableModel is null, so the model is
		// created before loading. The table lands in grid row 1, between the headings in row 0 and
		// the buttons in row 2.
		tableSessionFields=getSessionFieldsTable(mySFTableModel);
		loadSessionFieldsModel();
		//add the Ok and Cancel Buttons
		getOkCancelButtons();
		
		myDialog.setResizable(false);
		myDialog.pack();
		myDialog.setLocationRelativeTo(
				(AttributesTab)getTheAttribtuesTabInstance());
		// The dialog is modal, so this call returns only after a double-click, Ok or Cancel has
		// disposed it, and by then the selection fields hold the result.
		myDialog.show();
		this.show();
	}
	
	private void loadSessionFieldsModel() {
		if (mySFTableModel != null) {
			// get the sessionFieldsID and sessionFieldDetails
			ArrayList fields = null;
			// If the lookup fails, the message is shown in a modal error dialog and fields stays
			// null, so the table stays empty.
			try {
				fields = BaanFieldsModel.getSessionFields(sessionName, ((AttributesTab)getTheAttribtuesTabInstance()).getBaanModel());
			} catch (BaanModelException bme) {
				showErrDlg(bme.getMessage());
				bme.printStackTrace();
			}
			if (fields != null) {
				Iterator iterator = fields.iterator();
				while (iterator.hasNext()) {
					// Each element is cast to FIELD and becomes one five-value row.
					FIELD field = (FIELD) iterator.next();
					mySFTableModel.addRow(getSFRowValues(field));
				}
			}
		}
	}
	

	/**
	 * Builds a row with ID, DOMAIN and DESC as strings (null becomes ""), MANDATORY as a Boolean
	 * and EDITABLE as a localized label. For example, MANDATORY 1 gives TRUE and any other value
	 * gives FALSE. EDITABLE 2 gives the LABEL_Input text, and a value outside 1 to 4 leaves the
	 * fifth value null.
	 */
	private Object[] getSFRowValues(final FIELD aField) {
		final Object[] rowValues = new Object[5]; //0 to 4
		String data = null;
		
		data = aField.getID(); //get the sessionFieldID
		rowValues[0] = data == null ? "" : data.toString(); 
		
		data = aField.getDOMAIN();
		rowValues[1] = data == null ? "" : data.toString();
		
		data = aField.getDESC();
		rowValues[2] = data == null ? "" : data.toString();
		
		//MANDATORY
		rowValues[3] = aField.getMANDATORY() == 1?new Boolean(true): new Boolean(false);
		
		//EDITABLE
		switch ((int)aField.getEDITABLE()) {
		case 1:
			rowValues[4] = Resources.get(RESOURCE_KEY + "LABEL_Display");
			break;
		case 2:
			rowValues[4] = Resources.get(RESOURCE_KEY + "LABEL_Input");
			break;
		case 3:
			rowValues[4] = Resources.get(RESOURCE_KEY + "LABEL_Display_Only");
			break;
		case 4:
			rowValues[4] = Resources.get(RESOURCE_KEY + "LABEL_Input_Only");
			break;
		}
		return rowValues;		
	}

	/**
	 * Wraps the table in a scroll pane with a 600x120 viewport and adds it to grid row 1 of the
	 * dialog, filling both directions. Tooltips are switched off for the table and its header.
	 */
	private JTable getSessionFieldsTable(TableModel tableSF) {
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridx = 0; //column 1
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 1;
		gridBagConstraints2.ipady = 10;
		gridBagConstraints2.anchor = GridBagConstraints.CENTER;
		final JTable table=new JTable(tableSF);
        
        //remove tool tip support 
        ToolTipManager.sharedInstance().unregisterComponent(table);
        ToolTipManager.sharedInstance().unregisterComponent(table.getTableHeader());
        JScrollPane  scrollPane = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(new Dimension(600,120));
        // A double-click picks a row directly, with the same effect as selecting it and pressing
        // Ok.
        table.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
               Point p = e.getPoint();
               // rowAtPoint gives -1 when the click falls below the last row. If the value read
               // comes back null, fieldSelected ends up false.
               int aRow=table.rowAtPoint(p);
               selectedField=(String)mySFTableModel.getValueAt(aRow,0);
               fieldSelected=(selectedField!=null ? true:false); 
               // Disposing the modal dialog lets showBaanFields continue past its show call.
               myDialog.dispose();
               
            }
        }
        });//end 
		
		myDialog.getContentPane().add(scrollPane, gridBagConstraints2);
		return table;
	} 
	
	/**
	 * Adds Ok and Cancel, 120x20 each, in a flow panel at grid row 2, anchored to the bottom-right
	 * corner.
	 */
	private void getOkCancelButtons() {
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		preferredSize = new Dimension(120,20);
		
		final JPanel lcp=new JPanel();
		lcp.setLayout(new FlowLayout());
		
		final JButton okButton=new JButton(Resources.get(RESOURCE_KEY + "LABEL_Ok"));
		okButton.setPreferredSize(preferredSize);
		okButton.addActionListener
		 (new ActionListener(){
			public void actionPerformed(final ActionEvent ae) {
				  fieldSelected=true;
				  myDialog.setVisible(false);
				  // With no row selected, getSelectedRow returns -1. The final value of
				  // fieldSelected comes from the null check on the next line, not from the
				  // assignment above.
				  selectedField=(String)mySFTableModel.getValueAt(tableSessionFields.getSelectedRow(),0);
				  fieldSelected=(selectedField!=null ? true:false);
				  myDialog.dispose();
			  }
			}
		);
		final JButton cancelButton=new JButton(Resources.get(RESOURCE_KEY + "LABEL_Cancel"));
		cancelButton.setPreferredSize(preferredSize);
		cancelButton.addActionListener
		 (new ActionListener(){
			   public void actionPerformed(final ActionEvent ae) {
				   // Cancel leaves selectedField unchanged from any earlier pick, so callers must
				   // check fieldSelected before using it.
				   fieldSelected=false;
				   myDialog.setVisible(false);
				   myDialog.dispose();
			   }
			}
		); 
		lcp.add(okButton);
		lcp.add(cancelButton);
		lcp.setOpaque(true);
		gridBagConstraints3.gridx = 0;		
		gridBagConstraints3.gridy = 2;		 
		gridBagConstraints3.gridwidth = 1;
		gridBagConstraints3.ipady = 10;
		gridBagConstraints3.anchor = GridBagConstraints.LAST_LINE_END;		
		myDialog.getContentPane().add(lcp,gridBagConstraints3);
	}
	
	/**
	 * Builds grid row 0: a label and a text field holding sessionName, which must already be set.
	 * The left and right insets are 20 pixels.
	 */
	private void getSessionHeadings() {
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		preferredSize = new Dimension(120,20);
		JPanel northPanel=new JPanel();
		northPanel.setLayout(new FlowLayout());
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipady = 10;
		gridBagConstraints1.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints1.insets=new Insets(0,20,0,20);
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		lblSessionName = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Session_Name"));
		lblSessionName.setPreferredSize(preferredSize);
		txtSessionName = new JTextField();
		txtSessionName.setText(sessionName);
		// The field is disabled, so the session name is shown but cannot be edited.
		txtSessionName.setEnabled(false);
		txtSessionName.setPreferredSize(preferredSize);
		northPanel.add(lblSessionName);
		northPanel.add(txtSessionName);
		myDialog.getContentPane().add(northPanel,gridBagConstraints1);
		
	}
	/**
	 * @return Returns the theAttribtuesTabInstance.
	 */
	public AttributesTab getTheAttribtuesTabInstance() {
		return theAttribtuesTabInstance;
	}
	/**
	 * @param theAttribtuesTabInstance The theAttribtuesTabInstance to set.
	 */
	public void setTheAttribtuesTabInstance(
			AttributesTab theAttribtuesTabInstance) {
		this.theAttribtuesTabInstance = theAttribtuesTabInstance;
	}
	/**
	 * Shows a modal dialog with the message and an Ok button that disposes it.
	 * loadSessionFieldsModel therefore waits here until the user dismisses the error.
	 */
	private void showErrDlg(String message) {
		final JDialog errDialog = new JDialog(this, Resources.get(ZOOMFRAME_RESOURCE_KEY + "Error_Dialog_Title"), true);
		errDialog.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
		final JLabel msgLbl = new JLabel(message);
		errDialog.getContentPane().add(msgLbl, gridbagconstraints);
			
		final JButton okButton = new JButton(Resources.get(ZOOMFRAME_RESOURCE_KEY + "Ok_Button_Label"));
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 1;
		gridbagconstraints.fill = GridBagConstraints.NONE;
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				errDialog.dispose();
			}
		});
		errDialog.getContentPane().add(okButton, gridbagconstraints);
		errDialog.pack();
		errDialog.setLocationRelativeTo((AttributesTab)this.getTheAttribtuesTabInstance());
		errDialog.show();
	}
}
