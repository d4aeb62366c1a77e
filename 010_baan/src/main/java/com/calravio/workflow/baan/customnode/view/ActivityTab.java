/*
 * Builds a Swing tab that shows and edits one activity's settings held in a GenericBaanModel. A
 * general panel holds session code, company number, authorization type, start-up type, start
 * option and user option, and a menu panel holds seven checkboxes. In edit mode each control gets
 * a listener that writes its value back to the model at once; otherwise controls are mostly
 * disabled and only show the model's values. Changing the authorization type refills the start
 * options through initializeStartOption, and the chosen start option decides whether the user
 * option field is usable. Model keys become LocaleMap entries whose text is looked up under the
 * "ActivityTab." prefix.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.LocaleMap;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

/**
 * This class implements the tab panel for defining the activity
 */
public class ActivityTab extends JPanel {
	/**
	 * Prefix for every resource lookup here; localize and localizeList also prepend it to model
	 * keys, so a model key "X" is shown with the text stored under "ActivityTab.X".
	 */
	static final String RESOURCE_KEY = "ActivityTab.";
	
	/**
	 * Listeners read this field when an event fires, so a model set later through setMyBaanModel
	 * receives later edits, while the controls keep the values read when they were built.
	 */
	GenericBaanModel myBaanModel = null;
	
	/**
	 * When false, each part except company number attaches no edit listener and disables its
	 * control, so the tab only displays model values.
	 */
	private boolean myEditMode;
	/**
	 * Only used to find variables offered as company numbers; it stays null with the two-argument
	 * constructor, so getUserDefinedAttributes then returns null.
	 */
	private Activity activity = null;
	
	/**
	 * Kept as a field because the authorization type listener refills it after the user picks a
	 * new type.
	 */
	private JComboBox myStartOptionBox = null;
	/**
	 * Kept as a field so the start option listener can enable, disable or clear it.
	 */
	private JTextField myUserOptionTextField = null; 
	/**
	 * Read by SessionCodeCheck for trimming and written by buildSessionCodesList after a pick from
	 * the list.
	 */
	private JTextField mySessionCodeTextField = null;
	/**
	 * Kept so the browse group checkbox can force it on; buildUI must build it before
	 * buildBrowseGroupPart for that to work.
	 */
	private JCheckBox myBrowseRecordCheckBox = null;
	private JButton mySessionCodeZoomButton = null;
	
	
	/**
	 * Without an activity, the company number box gets no variable names to offer.
	 */
	ActivityTab(final GenericBaanModel baanModel, final boolean editMode) 
	{
		myEditMode = editMode;
		myBaanModel = baanModel;
		buildUI();
	}
	
	ActivityTab(final GenericBaanModel baanModel, final boolean editMode, final Activity activity) 
	{
		myEditMode = editMode;
		myBaanModel = baanModel;
		this.activity = activity;
		buildUI();
	}
	
	/**
	 * Places the authorization type label in column 0 and the combo in column 1 of row top; in
	 * edit mode the combo lists every type the model offers.
	 */
	private void buildAuthorizationPart(final JPanel panel, final int top)
	{
		JLabel label =
			new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Authorization_Type"));
		JComboBox box = new JComboBox();
		if (myEditMode)
		{
			Iterator i = getLocalizedActivityAuthorizationTypeOptions().iterator();
			while (i.hasNext())
			{
				box.addItem(i.next());
			}
			// Selected before the listener is attached, so this initial selection does not call
			// back into the model.
			box.setSelectedItem(getLocalizedActivityAuthorizationType());
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JComboBox box = (JComboBox) e.getSource();
					// The model is updated first so getActivityAuthorizationTypeKey returns the
					// new key, which is then used to refill the start option list.
					myBaanModel.setActivityAuthorizationType(
						(LocaleMap) box.getSelectedItem());
					
					//Fix the items on Start Options
					initializeStartOption(myBaanModel.getActivityAuthorizationTypeKey()) ;
					
				}
			});
		}
		else
		{
			// Read-only mode shows just the current type as the single item of a disabled combo.
			box.addItem(getLocalizedActivityAuthorizationType());
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 20),
				0,
				0));
	}

	/**
	 * Row 1 of the menu panel; checking browse group also checks browse record, disables it and
	 * sets it in the model, while unchecking re-enables and clears it.
	 */
	private void buildBrowseGroupPart(final JPanel panel)
	{
		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Browse_Group"));
		JCheckBox box = new JCheckBox();
		if (myEditMode)
		{
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					// getSelectedObjects returns null for an unchecked box and a non-null array
					// for a checked one, so this is true exactly when the box is ticked.
					boolean value = box.getSelectedObjects() != null;
					myBaanModel.setBrowseGroup(value);
					if (myBrowseRecordCheckBox != null)
					{
						if (value == true)
						{
							myBrowseRecordCheckBox.setSelected(value);
							myBrowseRecordCheckBox.setEnabled(false);
							myBaanModel.setBrowseRecord(true);
						}
						else
						{
							// Unchecking clears browse record in both box and model, even if it
							// had been ticked on its own before browse group was set.
							myBrowseRecordCheckBox.setEnabled(true);
							myBrowseRecordCheckBox.setSelected(false);
							myBaanModel.setBrowseRecord(false);
						}
					}
				}
			});
		}
		else
		{
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
		// Initial sync: when the model already has browse group set, browse record is forced on;
		// with browse group false the record box keeps the value loaded in buildBrowseRecordPart.
		boolean value = myBaanModel.getBrowseGroup();
		if (myBrowseRecordCheckBox != null && value == true)
		{
			myBrowseRecordCheckBox.setSelected(true);
			myBrowseRecordCheckBox.setEnabled(false);
			// setSelected does not fire ActionEvents, so the model is written here directly rather
			// than through the record box listener.
			myBaanModel.setBrowseRecord(true);
		}
		// Loading the value with setSelected fires no action event, so building the tab does not
		// write browse group back to the model.
		box.setSelected(value);
	}
	
	/**
	 * Row 0 of the menu panel; in edit mode each click stores whether the box is ticked as the
	 * model's browse record flag.
	 */
	private void buildBrowseRecordPart(final JPanel panel)
	{
		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Browse_Record"));
		myBrowseRecordCheckBox = new JCheckBox();
		if (myEditMode)
		{
			myBrowseRecordCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					objects = box.getSelectedObjects();
					myBaanModel.setBrowseRecord(objects != null);
				}
			});
		}
		else
		{
			myBrowseRecordCheckBox.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			myBrowseRecordCheckBox,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
		// setSelected fires no action event, so loading the model value does not write it back.
		myBrowseRecordCheckBox.setSelected(myBaanModel.getBrowseRecord());
	}
	
	/**
	 * Row 5 of the menu panel; clicks store the ticked state as the model's chart flag.
	 */
	private void buildChartPart(final JPanel panel)
	{
		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Chart"));
		JCheckBox box = new JCheckBox();
		if (myEditMode)
		{
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					objects = box.getSelectedObjects();
					myBaanModel.setChart(objects != null);
				}
			});
		}
		else
		{
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				5,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				5,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
		box.setSelected(myBaanModel.getChart());
	}
	
	/**
	 * Editable combo for the company number: items are names of INTEGER process or activity
	 * variables, and either a picked name or typed text is stored as the model's company.
	 */
	private void buildCompanyNumberPart(final JPanel panel, final int top)
	{
		JLabel label =
			new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Company_Number"));
		JComboBox cnBox = null;
		cnBox = new JComboBox();
		panel.add(label);
		panel.add(cnBox);
		cnBox.setEditable(true);
		cnBox.setVisible(true);

		// Variable names are loaded and the model's company number selected only when the combo
		// reports child components; otherwise the box starts empty.
		if (cnBox.getComponentCount() > 0)
		{
			try
			{
				Variable[] variables = getUserDefinedAttributes();
				int index = 0;
				
				if (variables != null)
				{
					for(index = 0; index < variables.length; index++)
					{
						// Only INTEGER variables qualify; for variables Count of type INTEGER and
						// Label of another type, only "Count" becomes an item.
						if (variables[index].getType().equals(VariableType.INTEGER))
						{
							cnBox.addItem(variables[index].getName());	
						}
					}
				}
				else
				{
					//Default to 000
					cnBox.setSelectedItem("000");
				}
				// An editable JComboBox accepts a selection that is not in its list, so the
				// model's company number is shown even when it matches no variable name.
				cnBox.setSelectedItem(myBaanModel.getCompanyNumber());
			}
			catch (WFException e)
			{
				// When the engine fails to supply variables, the model's company falls back to
				// "000".
				myBaanModel.setCompany("000");
			}
		}

		// Attached whether or not the tab is in edit mode.
		cnBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox box = (JComboBox) e.getSource();
				String company = (String)box.getSelectedItem();
				myBaanModel.setCompany(company);
			}
		});
		panel.add(
			label,
			new GridBagConstraints(
				0,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			cnBox,
			new GridBagConstraints(
				1,
				top,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 20),
				0,
				0));
			
			// Writes whatever ended up selected back to the model without user action; a null
			// selection leaves the model's company unchanged.
			if (cnBox.getSelectedItem() != null)
			{
				myBaanModel.setCompany(cnBox.getSelectedItem().toString());
			}
	}

	/**
	 * Returns the process variables, or the activity variables when the activity
	 * has no process; null when there is no activity.
	 */
	private Variable[] getUserDefinedAttributes() throws WFException {
		Variable[] userDefinedAttributes = null;
		
		if (activity != null)
		{
			com.calravio.workflow.engineintf.Process process = activity.getProcess();
			if (process == null)
			{
				userDefinedAttributes = activity.getVariables();
			}
			else
			{
				userDefinedAttributes = process.getVariables();
			}
		}
		
		return userDefinedAttributes;
	}

	/**
	 * Row 2 of the menu panel; clicks store the ticked state as the model's get defaults flag.
	 */
	private void buildGetDefaultsPart(final JPanel panel)
	{
		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Get_Defaults"));
		JCheckBox box = new JCheckBox();
		if (myEditMode)
		{
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					objects = box.getSelectedObjects();
					myBaanModel.setGetDefaults(objects != null);
				}
			});
		}
		else
		{
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
		box.setSelected(myBaanModel.getGetDefaults());
	}
	
	/**
	 * Row 6 of the menu panel, the last checkbox row; clicks store the ticked state as the model's
	 * make job flag.
	 */
	private void buildMakeJobPart(final JPanel panel)
	{
		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Make_Job"));
		JCheckBox box = new JCheckBox();
		if (myEditMode)
		{
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					objects = box.getSelectedObjects();
					myBaanModel.setMakeJob(objects != null);
				}
			});
		}
		else
		{
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				6,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				6,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
		box.setSelected(myBaanModel.getMakeJob());
	}
	
	String getQueryLabel(){
		return Resources.get(RESOURCE_KEY + "LABEL_Query");
	}
	
	/**
	 * Row 4 of the menu panel, labelled through getQueryLabel; clicks store the ticked state as
	 * the model's query flag.
	 */
	private void buildQueryPart(final JPanel panel)
	{
		JLabel label = new JLabel(getQueryLabel());
		JCheckBox box = new JCheckBox();
		if (myEditMode)
		{
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					objects = box.getSelectedObjects();
					myBaanModel.setQuery(objects != null);
				}
			});
		}
		else
		{
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				4,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				4,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
		box.setSelected(myBaanModel.getQuery());
	}

	/**
	 * The session code field and zoom button share an inner panel spanning columns 1 to 3 of row
	 * top; in edit mode typing is length-checked and the button opens a list of session codes.
	 */
	private void buildSessionCodePart(final JPanel panel, final int top)
	{
		JLabel label =
			new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Session_Code"));
		mySessionCodeTextField = new JTextField();
		mySessionCodeTextField.setPreferredSize(new Dimension(200,25));
		mySessionCodeTextField.setColumns(13);
		
		mySessionCodeZoomButton = new JButton(Resources.get(RESOURCE_KEY + "BUTTON_LABEL_SESSIONCODE_ZOOM"));
		mySessionCodeZoomButton.setPreferredSize(new Dimension(30,15));
		mySessionCodeZoomButton.setToolTipText(Resources.get(RESOURCE_KEY + "Zoom_Button_Tooltip"));
		if (myEditMode)
		{
			
			mySessionCodeTextField.setEnabled(true);
			mySessionCodeTextField.show();
			mySessionCodeTextField.addFocusListener(new ActivityTabClosure9(this));

	    	mySessionCodeTextField.getDocument().addDocumentListener(new DocumentListener(){
	      		public void insertUpdate(DocumentEvent e){
		        	  // Swing forbids changing a document inside its own listener notification, so
		        	  // the length check is queued to run after this event finishes.
		        	  SwingUtilities.invokeLater(new SessionCodeCheck());
	      			}
	      		// Removals can only shorten the text, so they need no length check.
	      		public void removeUpdate(DocumentEvent e) {}
	      		public void changedUpdate(DocumentEvent e) {}
	      		});
			
			// Opening the list runs on the event thread through buildSessionCodesList.
			mySessionCodeZoomButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					buildSessionCodesList();
				}
	      		});

		}
		else
		{
			mySessionCodeTextField.setEnabled(false);
			mySessionCodeZoomButton.setEnabled(false);
		}
		panel.add(
				label,
			new GridBagConstraints(
				0,
				top,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		
		JPanel innerPanel=new JPanel();
		innerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gblayout = new GridBagConstraints();
		gblayout.anchor = GridBagConstraints.SOUTH;
		innerPanel.add(mySessionCodeTextField);
		innerPanel.add(mySessionCodeZoomButton, gblayout);		
		panel.add(innerPanel,
			new GridBagConstraints(
				1,
				top,
				3,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		// Set after the document listener is attached, so in edit mode a model program name longer
		// than 13 characters is trimmed by SessionCodeCheck; typing alone does not write the
		// program name here.
		mySessionCodeTextField.setText(myBaanModel.getProgramName());
	}
	
	/**
	 * Opens a SessionCodesList seeded with the current program name; after show returns, a
	 * selected field becomes both the model's program name and the field's text, then the list is
	 * hidden and disposed.
	 */
	private void buildSessionCodesList(){
		SessionCodesList sc_list=new SessionCodesList(this,myBaanModel.getProgramName());
		sc_list.show();
		if (sc_list.fieldSelected()) {
			myBaanModel.setProgramName(sc_list.getSelectedField());
			mySessionCodeTextField.setText(sc_list.getSelectedField());
		}
		sc_list.setVisible(false);
		sc_list.dispose();		
	}

	/**
	 * In edit mode the box is filled before its listener is attached, so loading the options does
	 * not write to the model; read-only mode shows only the current option, disabled.
	 */
	private void buildStartOptionPart(final JPanel panel, final int top)
	{
		JLabel label =
			new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Start_Option"));
		myStartOptionBox = new JComboBox();
		if (myEditMode)
		{
			initializeStartOption(myBaanModel.getActivityAuthorizationTypeKey()) ;

			myStartOptionBox.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final LocaleMap selectedMap = (LocaleMap) ((JComboBox) e.getSource()).getSelectedItem();
					// removeAllItems and addItem fire action events too; a null selection or the
					// "initialize" command set by initializeStartOption marks those as refills,
					// not user picks.
					if((selectedMap != null) && (!"initialize".equals(e.getActionCommand())))
					{
						myBaanModel.setStartOption(selectedMap);
						final String auth_type_key = myBaanModel.getActivityAuthorizationTypeKey();
						
						// Enables the user option only when the model's stored start option for
						// the current type equals the model's specific option; any other choice
						// clears the user option in both field and model.
						if (isStartOptionSpecific(auth_type_key)) {
							myUserOptionTextField.setEnabled(myEditMode);
							myUserOptionTextField.setEditable(myEditMode);
							myUserOptionTextField.setText(myBaanModel.getUserOption());
						} else {
							myUserOptionTextField.setEnabled(false);
							myUserOptionTextField.setEditable(false);
							myUserOptionTextField.setText("");
							myBaanModel.setUserOption("");
						}
					}
				}
			});
		}
		else
		{
			myStartOptionBox.addItem(getLocalizedStartOption(myBaanModel.getActivityAuthorizationTypeKey()));
			myStartOptionBox.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0),
				0,
				0));
		panel.add(
			myStartOptionBox,
			new GridBagConstraints(
				1,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 20),
				0,
				0));
	}
	
	/**
	 * Refills the start option box for the given authorization type without
	 * letting its listener update the model.
	 * @param authorizationTypeKey
	 */
	private void initializeStartOption(String authorizationTypeKey) 
	{
		// Saved so the box's normal command can be restored once the refill is done.
		final String ActionCmd = myStartOptionBox.getActionCommand();
		//Reset the Action Command to initialize
		myStartOptionBox.setActionCommand("initialize");
		
		//First clear the combo
		myStartOptionBox.removeAllItems();
		
		//Initialize items
		final Iterator authorityNameIter = getLocalizedStartOptions(authorizationTypeKey).iterator();
		while (authorityNameIter.hasNext())
		{
			myStartOptionBox.addItem(authorityNameIter.next());
		}
		
		//Restore Action Command
		myStartOptionBox.setActionCommand(ActionCmd);
		
		//Set the selected item
		final LocaleMap startOption = getLocalizedStartOption(authorizationTypeKey);
		// Runs with the normal command restored, and JComboBox fires an action event on every
		// setSelectedItem, so once the listener is attached this choice is written to the model
		// and the user option field is updated.
		myStartOptionBox.setSelectedItem(startOption);
	}
	
	/**
	 * Same pattern as the authorization part but without side effects: a selection only stores the
	 * start-up type in the model.
	 */
	private void buildStartUpTypePart(final JPanel panel, final int top)
	{
		JLabel label =
			new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Start_Up_Type"));
		JComboBox box = new JComboBox();
		if (myEditMode)
		{
			Iterator i = getLocalizedStartUpTypeOptions().iterator();
			while (i.hasNext())
			{
				box.addItem(i.next());
			}
			box.setSelectedItem(getLocalizedStartUpType());
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JComboBox box = (JComboBox) e.getSource();
					myBaanModel.setStartUpType(
						(LocaleMap) box.getSelectedItem());
				}
			});
		}
		else
		{
			box.addItem(getLocalizedStartUpType());
			box.setEnabled(false);
		}
		panel.add(
			label,
			new GridBagConstraints(
				0,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 20),
				0,
				0));
	}

	/**
	 * Row 3 of the menu panel; clicks store the ticked state as the model's text flag.
	 */
	private void buildTextPart(final JPanel panel)
	{
		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Text"));
		JCheckBox box = new JCheckBox();
		if (myEditMode)
		{
			box.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JCheckBox box = (JCheckBox) e.getSource();
					Object[] objects = null;
					objects = box.getSelectedObjects();
					myBaanModel.setText(objects != null);
				}
			});
		}
		else
		{
			box.setEnabled(false);
		}
		box.setSelected(myBaanModel.getText());
		panel.add(
			label,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			box,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
	}

	/**
	 * Lays two titled panels side by side; the general panel takes rows 0 to 5 plus a bottom
	 * filler, the menu panel rows 0 to 6 plus a filler in row 7.
	 */
	private void buildUI()
	{
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		add(buttonPanel);

		
		final JLabel emptyLabel = new JLabel("");
		final JLabel emptyLabelBottom = new JLabel("");
		
		buttonPanel.setBorder(BorderFactory.createTitledBorder(Resources.get(RESOURCE_KEY + "LABEL_GENERAL")));
			
		// Incremented once per part, so after the six general rows it is 6, the row used by the
		// bottom filler.
		int top = 0;
		//Session Code
		buildSessionCodePart(buttonPanel, top++);
		
		//Company Number
		buildCompanyNumberPart(buttonPanel, top++);
		
		//Authorization Type
		buildAuthorizationPart(buttonPanel, top++);
		
		//StartUp Type
		buildStartUpTypePart(buttonPanel, top++);
		
		//Start Option
		buildStartOptionPart(buttonPanel, top++);
		
		//User Option
		buildUserOptionPart(buttonPanel,top++);
		
		//Need Label to send all panels to the top of the panel.
		//Let's give a weightx of 1.0 to allow the label to use all 
		//avaliable space in the user pane that we have set up.
		//This will force the label to force all other objects in the 
		//row to the top for this column.
		final int numSpaceFillerColumns = 1;
		// Column 2 with weightx 1.0 takes all spare width, keeping the labels and controls packed
		// to the left.
		buttonPanel.add(
			emptyLabel,
			new GridBagConstraints(
				2,
				0,
				numSpaceFillerColumns,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		
		
		//Need Label to send all labels to the bottom of the panel.
		//Let's give a weighty of 1 to allow the label to use all 
		//avaliable space in the user pane that we have set up.
		//This will force the label to force all other objects in the 
		//column to the top for this column.
		buttonPanel.add(
			emptyLabelBottom,
			new GridBagConstraints(
				0,
				top,
				numSpaceFillerColumns,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		
		final JPanel menuPanel = new JPanel();
		menuPanel.setLayout(new GridBagLayout());
		menuPanel.setBorder(BorderFactory.createTitledBorder(Resources.get(RESOURCE_KEY + "LABEL_MENU")));
		// First row after the seven fixed menu rows 0 to 6, used by the bottom filler.
		int top2 = 7;
		add(menuPanel);

		//Browse Record
		buildBrowseRecordPart(menuPanel);
		
		//Browse Group
		buildBrowseGroupPart(menuPanel);
		
		//Get Defaults
		buildGetDefaultsPart(menuPanel);
		
		//Text
		buildTextPart(menuPanel);
		
		//Query
		buildQueryPart(menuPanel);
		
		//Chart	
		buildChartPart(menuPanel);
		
		//Make Job	
		buildMakeJobPart(menuPanel);
		
		// Same width filler as in the general panel, here for the menu panel's column 2.
		menuPanel.add(
				emptyLabel,
				new GridBagConstraints(
					2,
					0,
					numSpaceFillerColumns,
					1,
					1.0,
					0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 0, 5),
					0,
					0));
		
			
			//Need Label to send all labels to the bottom of the panel.
			//Let's give a weighty of 1 to allow the label to use all 
			//avaliable space in the user pane that we have set up.
			//This will force the label to force all other objects in the 
			//column to the top for this column.
		menuPanel.add(
				new JLabel(""),
				new GridBagConstraints(
					0,
					top2,
					numSpaceFillerColumns,
					1,
					0.0,
					1.0,
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 0, 5),
					0,
					0));
	}

	/**
	 * Enter in the field stores its text as the model's user option and a focus listener is
	 * attached too; in edit mode the field is usable only when the start option is the specific
	 * one.
	 */
	private void buildUserOptionPart(final JPanel panel, final int top)
	{
		myUserOptionTextField = new JTextField();
		
		if (myEditMode)
		{ 
			myUserOptionTextField.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					final JTextField userTextField = (JTextField) e.getSource();
					myBaanModel.setUserOption(userTextField.getText());
				}
			});
			
			myUserOptionTextField.addFocusListener(new ActivityTabClosure16(this));
			
			 
			// Uses the model's stored start option for the current authorization type; when it is
			// not the specific one, the model's user option is cleared as well.
			if (isStartOptionSpecific(myBaanModel.getActivityAuthorizationTypeKey()))
			{
				myUserOptionTextField.setEnabled(true);
				myUserOptionTextField.setEditable(true);
				myUserOptionTextField.setText(myBaanModel.getUserOption());
			} else {
				myUserOptionTextField.setEnabled(false);
				myUserOptionTextField.setEditable(false);
				myUserOptionTextField.setText("");
				myBaanModel.setUserOption("");
			}
			
		} else {
			// Read-only mode still shows the model's user option, just not editable.
			myUserOptionTextField.setEnabled(false);
			myUserOptionTextField.setEditable(false);
			myUserOptionTextField.setText(myBaanModel.getUserOption());
		}
	
		JLabel userLabel = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_User_Option"));
		panel.add(
			userLabel,
			new GridBagConstraints(
				0,
				top,
				1,
				1,
				0.1,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5),
				0,
				0));
		panel.add(
			myUserOptionTextField,
			new GridBagConstraints(
				1,
				top,
				1,
				1,
				0.9,
				0.1,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20),
				0,
				0));
	}
	
	/**
	 * Creates a mask formatter for the given mask; exits the program if the mask is invalid.
	 * @param s
	 */
	private MaskFormatter createFormatter(final String s) 
	{
		MaskFormatter formatter = null;
		try 
		{
			formatter = new MaskFormatter(s);
		}
		catch (final ParseException exc) 
		{
			System.err.println("formatter is bad: " + exc.getMessage());
			System.exit(-1);
		}
		return formatter;
	}
	
	/**
	 * Validates the start option; returns the error messages, or null when valid.
	 */
	final String[] validateChanges()
	{
		if (!myBaanModel.validateStartOption())
		{
			final String[] errMsg = {Resources.get(RESOURCE_KEY + "MESSAGE_SPECIFIC_EMPTY_USER")};
			return errMsg;
		}

		return null;
		
	}
	
		
	private LocaleMap getLocalizedActivityAuthorizationType() 
	{
		return localize(myBaanModel.getActivityAuthorizationTypeKey());
	}
	private List getLocalizedActivityAuthorizationTypeOptions() 
	{
		return localizeList(myBaanModel.getActivityAuthorizationTypeKeys());
	}
	
	private LocaleMap getLocalizedStartOption(final String actName) 
	{
		return localize(myBaanModel.getActivityStartOptionKey(actName));
	}

	/**
	 * Builds the start option LocaleMap for the given authorization type and returns true only
	 * when its key equals the model's specific start option key.
	 */
	private boolean isStartOptionSpecific(final String actName) 
	{
		final LocaleMap selectedStartOption = getLocalizedStartOption(actName);
		if(selectedStartOption.getKey().equals(myBaanModel.getActivityStartOptionSpecific()))
		{
			return true;
		}
		else 
		{
			return false;
		}
	}
	private List getLocalizedStartOptions(final String actName) 
	{
		return localizeList(myBaanModel.getActivityStartOptionKeys(actName));
	}
	
	
	private LocaleMap getLocalizedStartUpType() 
	{
		return localize(myBaanModel.getStartUpTypeKey());
	}
	private List getLocalizedStartUpTypeOptions() 
	{
		return localizeList(myBaanModel.getStartUpTypeOptionKeys());
	}
	
	
	/**
	 * Wraps each model key in a LocaleMap with the text found under "ActivityTab." plus the key,
	 * keeping order; keys A and B give two entries with the texts of "ActivityTab.A" and
	 * "ActivityTab.B", and an empty list gives an empty list.
	 */
	private List localizeList(final List keys)
	{
		final List localeInfo = new ArrayList();
		final Iterator keysIter = keys.iterator();
		
		while(keysIter.hasNext())
		{
			// Each key must be a String, or the cast throws ClassCastException.
			final String key = (String) keysIter.next(); 
			final String resourceKey = RESOURCE_KEY + key;
			final String resource = Resources.get(resourceKey);
			final LocaleMap entry = new LocaleMap(key, resource);
			localeInfo.add(entry);
		}
		
		return localeInfo;
	}
	
	
	/**
	 * Single-key form of localizeList; the key is kept as is and paired with the text under the
	 * prefixed resource key.
	 */
	private LocaleMap localize(final String key)
	{
		final String resourceKey = RESOURCE_KEY + key;

		final String resource =  Resources.get(resourceKey);
				
		return new LocaleMap(key, resource);
	}

	public GenericBaanModel getMyBaanModel() {
		return myBaanModel;
	}

	public void setMyBaanModel(final GenericBaanModel baanModel) {
		myBaanModel = baanModel;
	}
	

	/**
	 * Queued by the session code document listener after each insertion and run later on the event
	 * thread.
	 */
	class SessionCodeCheck implements Runnable
		{

  			public void run()
  				{
    				String num = mySessionCodeTextField.getText();
					/*Drops the last character once the text is longer than
					13 characters, limiting the session code like a mask would */

	    			if (num.length() > 13)
 						{
      						// This setText triggers another insertion and another queued check, so
      						// text pasted to 16 characters shrinks to 15, 14 and then 13 over
      						// three runs.
      						mySessionCodeTextField.setText(num.substring(0,num.length()-1));
  						}
  				}
		}
}
