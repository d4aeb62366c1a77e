/*
 * Swing panel that shows and edits the activity settings of a GenericBaanModel in two titled
 * panels: a general panel of text fields and combo boxes, and a menu panel of checkboxes. The
 * constructor stores the model and the edit flag, then buildUI calls one builder per row. Each
 * builder puts a label and a control on a GridBagLayout row and loads the control from the model.
 * In edit mode, listeners write each change straight back to the model; otherwise the controls are
 * disabled and each combo box holds only the current value. Builders share fields, so the order of
 * calls in buildUI matters.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.baan.model.LocaleMap;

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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

public class ActivityTab extends JPanel {

	/**
	 * Package-visible so the focus listener classes can read and write the model through their
	 * owner tab; it is set once in the constructor.
	 */
	GenericBaanModel myBaanModel = null;
	/**
	 * Prefix for every resource lookup, so a key such as "LABEL_Query" is looked up as
	 * "ActivityTab.LABEL_Query".
	 */
	static final String RESOURCE_KEY = "ActivityTab.";

	/**
	 * Fixed at construction. True attaches listeners that update the model; false builds disabled,
	 * read-only controls.
	 */
	private boolean myEditMode;

	// GUI Components
	private JComboBox myStartOptionBox = null;

	/**
	 * Kept as a field because the start option listener enables, fills or clears it whenever the
	 * chosen start option changes.
	 */
	private JTextField myUserOptionTextField = null;

	/**
	 * Shared with SessionCodeCheck, which trims this field after each insertion.
	 */
	private JTextField mySessionCodeTextField = null;

	/**
	 * Read by the browse group row to force and lock it. It stays null until buildBrowseRecordPart
	 * has run.
	 */
	private JCheckBox myBrowseRecordCheckBox = null;

	// //////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS, PUBLIC METHODS and HELPERS

	/**
	 * Constructor with a handle to the model
	 */
	ActivityTab(GenericBaanModel model, boolean editMode) {
		myEditMode = editMode;
		myBaanModel = model;

		// Runs after both fields are set, because every builder reads the edit flag and the model.
		buildUI();
	}

	/**
	 * Queued with invokeLater because a DocumentListener may not change the document it is being
	 * notified about. If the text is longer than 13 characters, the last one is dropped. That
	 * setText fires a new insert, which queues another check, so a 15-character paste shrinks to
	 * 14 and then to 13 over two passes.
	 */
	class SessionCodeCheck implements Runnable {
		public void run() {
			String theName = mySessionCodeTextField.getText();
			int length = theName.length();
			if (length > 13) {
				mySessionCodeTextField.setText(theName.substring(0,
						(length - 1)));
			}
		}
	}

	/**
	 * Authorization type on row x of the general panel. In edit mode the box lists every type key
	 * from the model, localized, and preselects the model's current type. In view mode it holds
	 * only that type, disabled.
	 */
	private void buildAuthorizationPart(final JPanel parent, int x) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Authorization_Type"));

		JComboBox list = new JComboBox();

		if (myEditMode) {
			Iterator types = getLocalizedActivityAuthorizationTypeOptions()
					.iterator();
			while (types.hasNext()) {
				list.addItem(types.next());

			}
			list.setSelectedItem(getLocalizedActivityAuthorizationType());

			// Attached after the initial selection, so loading the model's value writes nothing
			// back and does not rebuild the start options.
			list.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					JComboBox src = (JComboBox) e.getSource();
					myBaanModel.setActivityAuthorizationType((LocaleMap) src
							.getSelectedItem());

					// The start option list depends on the authorization type, so it is rebuilt
					// from the key the model holds after the set above.
					initializeStartOption(myBaanModel
							.getActivityAuthorizationTypeKey());

				}
			});
		} else {
			list.addItem(getLocalizedActivityAuthorizationType());
			list.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		parent.add(list, new GridBagConstraints(1, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 20), 0, 0));
	}

	/**
	 * Browse group on row 1 of the menu panel. Checking it sets both browse group and browse
	 * record in the model and locks the record box checked. Unchecking unlocks the record box and
	 * clears both flags.
	 */
	private void buildBrowseGroupPart(JPanel parent) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Browse_Group"));

		JCheckBox browseGroup = new JCheckBox();

		if (myEditMode) {
			browseGroup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					// getSelectedObjects returns null for an unchecked box and an array for a
					// checked one, so set ends up equal to the box's selected state; the other
					// checkbox listeners use the same test.
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setBrowseGroup(set);

					if (myBrowseRecordCheckBox != null) {
						if (set) {
							myBrowseRecordCheckBox.setSelected(set);
							myBrowseRecordCheckBox.setEnabled(false);
							myBaanModel.setBrowseRecord(true);
						} else {

							myBrowseRecordCheckBox.setEnabled(true);
							myBrowseRecordCheckBox.setSelected(false);

							myBaanModel.setBrowseRecord(false);
						}
					}
				}
			});
		}

		else {
			browseGroup.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));

		parent.add(browseGroup, new GridBagConstraints(1, 1, 1, 1, .9, .1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));

		// setSelected fires no ActionEvent, so this block applies the rule "group implies record"
		// to the loaded model state by hand. It only takes effect if the browse record row was
		// built first.
		boolean browse = myBaanModel.getBrowseGroup();

		if (myBrowseRecordCheckBox != null) {
			if (browse == true) {
				myBrowseRecordCheckBox.setSelected(true);
				myBrowseRecordCheckBox.setEnabled(false);
				myBaanModel.setBrowseRecord(true);
			}
		}

		browseGroup.setSelected(browse);
	}

	/**
	 * Browse record on row 0 of the menu panel. Its box is kept in a field so the browse group row
	 * can force and lock it.
	 */
	private void buildBrowseRecordPart(JPanel parent) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Browse_Record"));

		myBrowseRecordCheckBox = new JCheckBox();

		if (myEditMode) {
			myBrowseRecordCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setBrowseRecord(set);
				}
			});
		}

		else {
			myBrowseRecordCheckBox.setEnabled(false);
		}
		parent.add(label, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		parent.add(myBrowseRecordCheckBox, new GridBagConstraints(1, 0, 1, 1,
				.9, .1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));

		// Loaded after the listener is attached; setSelected fires no action event, so this does
		// not write back to the model.
		myBrowseRecordCheckBox.setSelected(myBaanModel.getBrowseRecord());
	}

	/**
	 * Chart flag on row 5 of the menu panel. In edit mode each click stores the checked state in
	 * the model.
	 */
	private void buildChartPart(JPanel parent) {

		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Chart"));

		JCheckBox chart = new JCheckBox();

		if (myEditMode) {
			chart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setChart(set);
				}
			});
		}

		else {
			chart.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, 5, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		parent.add(chart, new GridBagConstraints(1, 5, 1, 1, 0.9, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));

		chart.setSelected(myBaanModel.getChart());
	}

	/**
	 * Company number on row x of the general panel. The mask "###" allows three digits, so the
	 * field is three columns wide. Enter stores the text in the model and selects it all;
	 * CompanyNumberFocusListener also stores it when focus is lost.
	 */
	private void buildCompanyNumberPart(JPanel parent, int x) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Company_Number"));

		JFormattedTextField compTextField = new JFormattedTextField(
				createFormatter("###"));
		compTextField.setColumns(3);

		if (myEditMode) {
			compTextField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextField src = (JTextField) e.getSource();
					myBaanModel.setCompany(src.getText());

					src.selectAll();
				}
			});

			compTextField.addFocusListener(new CompanyNumberFocusListener(this));
		}

		else {
			compTextField.setEnabled(false);
			compTextField.setEditable(false);
		}
		parent.add(label, new GridBagConstraints(0, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		parent.add(compTextField, new GridBagConstraints(1, x, 1, 1, 0.9, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 20), 0, 0));

		// Filled after the listeners are attached; this shows the model's value without storing
		// anything.
		compTextField.setText(myBaanModel.getCompanyNumber());
	}

	/**
	 * Get Defaults flag on row 2 of the menu panel, stored in the model on each click in edit
	 * mode.
	 */
	private void buildGetDefaultsPart(JPanel parent) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Get_Defaults"));

		JCheckBox defaults = new JCheckBox();

		if (myEditMode) {
			defaults.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setGetDefaults(set);
				}
			});
		}

		else {
			defaults.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		parent.add(defaults, new GridBagConstraints(1, 2, 1, 1, .9, .1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));

		defaults.setSelected(myBaanModel.getGetDefaults());
	}

	/**
	 * Make Job flag on row 6, the last menu row; the filler added in buildUI sits on row 7 below
	 * it.
	 */
	private void buildMakeJobPart(JPanel parent) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Make_Job"));

		JCheckBox make = new JCheckBox();

		if (myEditMode) {
			make.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setMakeJob(set);
				}
			});
		}

		else {
			make.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, 6, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		parent.add(make, new GridBagConstraints(1, 6, 1, 1, 0.9, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));

		make.setSelected(myBaanModel.getMakeJob());
	}

	/**
	 * Package-visible so the label text for the query row can be read outside this builder.
	 */
	String getQueryLabel() {
		return Resources.get(RESOURCE_KEY + "LABEL_Query");
	}

	/**
	 * Query flag on row 4 of the menu panel, stored in the model on each click in edit mode.
	 */
	private void buildQueryPart(JPanel parent) {

		JLabel label = new JLabel(getQueryLabel());

		JCheckBox query = new JCheckBox();

		if (myEditMode) {
			query.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setQuery(set);
				}
			});
		}

		else {
			query.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, 4, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		parent.add(query, new GridBagConstraints(1, 4, 1, 1, 0.9, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));

		query.setSelected(myBaanModel.getQuery());
	}

	/**
	 * Session code on row x. The field is 13 columns wide, matching the 13-character cap that
	 * SessionCodeCheck applies after each insertion in edit mode. Removals are not checked, since
	 * they cannot push the text past the cap.
	 */
	private void buildSessionCodePart(JPanel parent, int x) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Session_Code"));

		mySessionCodeTextField = new JTextField(13);

		if (myEditMode) {
			mySessionCodeTextField
					.addFocusListener(new ProgramNameFocusListener(this));

			mySessionCodeTextField.getDocument().addDocumentListener(
					new DocumentListener() {

						public void insertUpdate(DocumentEvent e) {

							SwingUtilities.invokeLater(new SessionCodeCheck());

						}

						public void removeUpdate(DocumentEvent e) {
						}

						public void changedUpdate(DocumentEvent e) {
						}
					});
		}

		else {
			mySessionCodeTextField.setEnabled(false);
			mySessionCodeTextField.setEditable(false);
		}

		parent.add(label, new GridBagConstraints(0, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		parent.add(mySessionCodeTextField, new GridBagConstraints(1, x, 1, 1,
				0.9, 0.1, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 20), 0, 0));

		String programName = myBaanModel.getProgramName();

		// A null or empty program name leaves the field blank.
		if (programName != null && programName.length() > 0) {
			mySessionCodeTextField.setText(myBaanModel.getProgramName());
		}
	}

	/**
	 * Start option on row x. In edit mode the box is filled by initializeStartOption before its
	 * listener exists. The listener ignores a null selection, which happens while the list is
	 * emptied, and events carrying the "initialize" command. Otherwise it stores the option, then
	 * enables and fills the user option field when the option is the specific one, or clears that
	 * field and the model's user option.
	 */
	private void buildStartOptionPart(JPanel parent, int x) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Start_Option"));

		myStartOptionBox = new JComboBox();

		if (myEditMode) {
			initializeStartOption(myBaanModel
					.getActivityAuthorizationTypeKey());

			myStartOptionBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					LocaleMap startOption = (LocaleMap) ((JComboBox) e
							.getSource()).getSelectedItem();
					if (startOption == null
							|| "initialize".equals(e.getActionCommand())) {
						return;
					} else {

						myBaanModel.setStartOption(startOption);

						String authType = myBaanModel
								.getActivityAuthorizationTypeKey();

						if (isStartOptionSpecific(authType)) {

							// myEditMode is always true here, since this listener is only attached
							// in edit mode.
							myUserOptionTextField.setEnabled(myEditMode);
							myUserOptionTextField.setEditable(myEditMode);
							myUserOptionTextField.setText(myBaanModel
									.getUserOption());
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

		else {
			// View mode shows only the option the model holds for the current authorization type.
			myStartOptionBox.addItem(getLocalizedStartOption(myBaanModel
					.getActivityAuthorizationTypeKey()));
			myStartOptionBox.setEnabled(false);
		}
		parent.add(label, new GridBagConstraints(0, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		parent.add(myStartOptionBox, new GridBagConstraints(1, x, 1, 1, 0.1,
				0.1, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 20), 0, 0));

	}

	/**
	 * Re-initializes the list of options for the Start Option popup menu
	 * after a change in authorization type
	 */
	private void initializeStartOption(String authType) {
		// assign the listener's actionCommand to prevent the listener from
		// running
		String listenerCommand = myStartOptionBox.getActionCommand();
		// While the command is "initialize", the action events from removeAllItems and addItem
		// reach the listener and return early. That stops the temporary selections from
		// overwriting the model's start option.
		myStartOptionBox.setActionCommand("initialize");

		myStartOptionBox.removeAllItems();

		Iterator keys = (getLocalizedStartOptions(authType)).iterator();
		while (keys.hasNext()) {
			myStartOptionBox.addItem(keys.next());
		}

		// reset the listeners command
		myStartOptionBox.setActionCommand(listenerCommand);

		// select the current option
		LocaleMap option = getLocalizedStartOption(authType);
		// Done after the command is restored. Any event fired here takes the listener's normal
		// path, storing the option and updating the user option field for the new authorization
		// type.
		myStartOptionBox.setSelectedItem(option);

	}

	/**
	 * Start-up type on row x, using the same pattern as the authorization row. Changing it only
	 * stores the new type; no other control depends on it.
	 */
	private void buildStartUpTypePart(JPanel parent, int x) {

		JLabel label = new JLabel(Resources
				.get(RESOURCE_KEY + "LABEL_Start_Up_Type"));

		JComboBox list = new JComboBox();

		if (myEditMode) {
			Iterator types = getLocalizedStartUpTypeOptions().iterator();
			while (types.hasNext()) {
				list.addItem(types.next());
			}
			list.setSelectedItem(getLocalizedStartUpType());

			list.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox src = (JComboBox) e.getSource();
					myBaanModel.setStartUpType((LocaleMap) src
							.getSelectedItem());
				}
			});
		} else {
			list.addItem(getLocalizedStartUpType());
			list.setEnabled(false);
		}

		parent.add(label, new GridBagConstraints(0, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		parent.add(list, new GridBagConstraints(1, x, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 20), 0, 0));
	}

	/**
	 * Text flag on row 3 of the menu panel. Here the box is loaded before it is placed, which has
	 * the same effect as the other rows.
	 */
	private void buildTextPart(JPanel parent) {

		JLabel label = new JLabel(Resources.get(RESOURCE_KEY + "LABEL_Text"));

		JCheckBox text = new JCheckBox();

		if (myEditMode) {
			text.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBox src = (JCheckBox) e.getSource();
					Object selection = null;
					Object[] objects = src.getSelectedObjects();
					if (objects != null) {
						selection = objects;
					}
					boolean set = selection != null ? true : false;
					myBaanModel.setText(set);
				}
			});
		}

		else {
			text.setEnabled(false);
		}

		text.setSelected(myBaanModel.getText());

		parent.add(label, new GridBagConstraints(0, 3, 1, 1, 0.1, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0));
		parent.add(text, new GridBagConstraints(1, 3, 1, 1, 0.9, 0.1,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 20), 0, 0));
	}

	/**
	 * The two titled panels sit side by side along the line axis. General rows are 0 to 5 in the
	 * call order below.
	 */
	private void buildUI() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		// GENERAL Panel
		JPanel general = new JPanel();
		general.setBorder(BorderFactory.createTitledBorder(Resources
				.get(RESOURCE_KEY + "LABEL_GENERAL")));
		general.setLayout(new GridBagLayout());
		add(general);

		buildSessionCodePart(general, 0);

		buildCompanyNumberPart(general, 1);

		buildAuthorizationPart(general, 2);

		buildStartUpTypePart(general, 3);

		buildStartOptionPart(general, 4);

		buildUserOptionPart(general, 5);

		// Empty labels act as fillers. hfill in column 2 with weightx 1 takes the spare width so
		// the controls stay left. vfill on row 6 with weighty 1 takes the spare height so the rows
		// stay at the top.
		JLabel hfill = new JLabel("");
		JLabel vfill = new JLabel("");

		general.add(hfill, new GridBagConstraints(2, 0, 1, 1, 1.0, 0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		general.add(vfill, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		// MENU Panel
		JPanel menu = new JPanel();
		menu.setLayout(new GridBagLayout());
		menu.setBorder(BorderFactory.createTitledBorder(Resources
				.get(RESOURCE_KEY + "LABEL_MENU")));
		add(menu);

		// Must come before buildBrowseGroupPart, which reads myBrowseRecordCheckBox to apply the
		// group-implies-record rule.
		buildBrowseRecordPart(menu);

		buildBrowseGroupPart(menu);

		buildGetDefaultsPart(menu);

		buildTextPart(menu);

		buildQueryPart(menu);

		buildChartPart(menu);

		buildMakeJobPart(menu);

		menu.add(hfill, new GridBagConstraints(2, 0, 1, 1, 1.0, 0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		menu.add(new JLabel(""), new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
	}

	/**
	 * User option on row y, the last general row. Enter stores the text in the model.
	 */
	private void buildUserOptionPart(JPanel parent, int y) {

		myUserOptionTextField = new JTextField();

		if (myEditMode) {
			myUserOptionTextField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextField src = (JTextField) e.getSource();
					myBaanModel.setUserOption(src.getText());
				}
			});

			myUserOptionTextField.addFocusListener(new ActivityTabClosure16(this));

			// Editable only when the model's start option is the specific one. Otherwise the field
			// and the model's user option are both cleared.
			if (isStartOptionSpecific(myBaanModel
					.getActivityAuthorizationTypeKey())) {

				myUserOptionTextField.setEnabled(true);
				myUserOptionTextField.setEditable(true);
				myUserOptionTextField.setText(myBaanModel.getUserOption());
			} else {
				myUserOptionTextField.setEnabled(false);
				myUserOptionTextField.setEditable(false);
				myUserOptionTextField.setText("");
				myBaanModel.setUserOption("");
			}
		}

		else {
			myUserOptionTextField.setEnabled(false);
			myUserOptionTextField.setEditable(false);
			// View mode shows the model's user option whatever the start option is.
			myUserOptionTextField.setText(myBaanModel.getUserOption());
		}

		parent.add(new JLabel(Resources.get(RESOURCE_KEY + "LABEL_User_Option")),
				new GridBagConstraints(0, y, 1, 1, 0.1, 0.1,
						GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 0, 5), 0, 0));

		parent.add(myUserOptionTextField, new GridBagConstraints(1, y, 1, 1,
				0.9, 0.1, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20), 0, 0));

	}

	/**
	 * Builds a MaskFormatter for pattern s. If the pattern is rejected, it prints the parse
	 * message and ends the process with System.exit(-1), so a normal return always carries a
	 * formatter.
	 */
	private MaskFormatter createFormatter(String s) {
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter(s);
		} catch (ParseException exc) {
			System.err.println("formatter is bad: " + exc.getMessage());
			System.exit(-1);
		}
		return formatter;
	}

	// /////////////////////////////////////////////////////////////////////
	// Final validation
	//

	final String[] validateChanges() {
		// A null result means the changes are accepted. Otherwise it returns a one-element array
		// holding the message for a specific start option with an empty user option, based on the
		// model's own check.
		if (!myBaanModel.validateStartOption()) {
			return (new String[] { Resources
					.get(RESOURCE_KEY + "MESSAGE_SPECIFIC_EMPTY_USER") });
		}
		return null;
	}

	// //////////////////////////////////////////////////////////////////////
	// Helper Methods

	private LocaleMap getLocalizedActivityAuthorizationType() {
		return localize(myBaanModel.getActivityAuthorizationTypeKey());
	}

	private List getLocalizedActivityAuthorizationTypeOptions() {
		return localizeList(myBaanModel.getActivityAuthorizationTypeKeys());
	}

	private LocaleMap getLocalizedStartOption(String authType) {
		return localize(myBaanModel.getActivityStartOptionKey(authType));
	}

	/**
	 * True when the key of the model's start option for authType equals the model's specific start
	 * option key. Only that case makes the user option field editable.
	 */
	private boolean isStartOptionSpecific(String authType) {
		if (getLocalizedStartOption(authType).getKey().equals(
				myBaanModel.getActivityStartOptionSpecific())) {
			return true;
		} else {
			return false;
		}
	}

	private List getLocalizedStartOptions(String authType) {
		return localizeList(myBaanModel.getActivityStartOptionKeys(authType));
	}

	private LocaleMap getLocalizedStartUpType() {
		return localize(myBaanModel.getStartUpTypeKey());
	}

	private List getLocalizedStartUpTypeOptions() {
		return localizeList(myBaanModel.getStartUpTypeOptionKeys());
	}

	/**
	 * Turns each key, cast to String, into a LocaleMap of the key and its prefixed resource text,
	 * in list order. An empty key list gives an empty list.
	 */
	private List localizeList(List keys) {
		List list = new ArrayList();
		Iterator keyIter = keys.iterator();
		while (keyIter.hasNext()) {
			String key = (String) keyIter.next();
			String value = Resources.get(RESOURCE_KEY + key);
			list.add(new LocaleMap(key, value));
		}
		return list;
	}

	private LocaleMap localize(String key) {
		String value = Resources.get(RESOURCE_KEY + key);
		return new LocaleMap(key, value);
	}

}
