package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.WFConnection;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Dialog containing alert preferences for both client and server,
 * and the user options.
 */
class PreferencesDialog extends EscapeDialog {
	private WorklistClient		workListClient;
	private WFConnection connection;
	private Configuration configuration;
	private Map userProfile;
	private ClientNotificationPanel clientPanel;
	private UserProfilePanel serverPanel;
	private UserOptionsPanel optionPanel;
				
   /**
	 * Constructs a new dialog
	 */
	PreferencesDialog(WorklistClient workListClient, Configuration configuration, WFConnection connection) throws Throwable{
		// Call the super constructor, using the owner from the client
		// and a modal dialog.
		super(workListClient.getFrame(), Resources.get("PREFERENCES_TITLE"), true);
		this.configuration = configuration;
		// The profile is fetched once here; OK edits this same map and sends it back, and Reset
		// sends it back as it stands.
		userProfile = connection.getUserProfile();			
		this.workListClient = workListClient;
		this.connection = connection;
		buildUI();
	}
	/**
	 * Creates all components within this dialog.
	 */
	private void buildUI() throws Throwable{
		//create the different options sheet
		clientPanel = new ClientNotificationPanel(getOwner(), configuration);
		serverPanel = new UserProfilePanel(userProfile);
		optionPanel = new UserOptionsPanel(configuration);
		
		// create a tabbed pane to hold all of the alert options
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Resources.get("ALERTS"), null, clientPanel);
		tabs.addTab(Resources.get("NOTIFICATIONS"), null, serverPanel);
		tabs.addTab(Resources.get("USER_OPTIONS"), null, optionPanel);
		tabs.setSelectedIndex(0);

		// create the actions for the dialog buttons
		Action okAction = new AbstractAction(Resources.get("OK")){
			public void actionPerformed(ActionEvent e) {
				performOkAction();
			}
		};
		Action cancelAction = new AbstractAction(Resources.get("CANCEL")){
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		Action resetAction = new AbstractAction(Resources.get("RESET")){
			public void actionPerformed(ActionEvent e) {
				performResetAction();
			}
		};
		Action helpAction = new AbstractAction(Resources.get("HELP")){
			public void actionPerformed(ActionEvent e) {
			}
		};
			
		// create a horizontal box holding the OK, Cancel, Reset and Help buttons
		Container buttonPane = Box.createHorizontalBox();
		buttonPane.add(Box.createHorizontalStrut(10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(new JButton(okAction));
		buttonPane.add(Box.createHorizontalStrut(5));
		buttonPane.add(new JButton(cancelAction));
		buttonPane.add(Box.createHorizontalStrut(5));
		// add a reset button (will reset the prefs to default)
		JComponent resetButton = new JButton(resetAction);
		buttonPane.add(resetButton);
		buttonPane.add(Box.createHorizontalStrut(5));
		// add the help button to the butonPane
		JComponent helpButton = new JButton(helpAction);
		buttonPane.add(helpButton);
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(Box.createHorizontalStrut(10));
		
		// add the tabs and button pane to our content pane	
		Container panel = getContentPane();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(tabs);
		panel.add(Box.createVerticalStrut(5));
		panel.add(buttonPane);
		
		// enable help on help button press
		Help.enableHelp(helpButton, "tools.preferences");
		// enable the help key while the dialog is active
		Help.enableHelpKey(this.getRootPane(), "tools.preferences");
		pack();
	}
	
	/**
	 * Order matters: notification prefs are copied into the configuration and stored, then user
	 * options are copied and stored again. The server profile is sent after the local stores, and
	 * the client is re-initialised last so it reads the saved settings. A failing step skips the
	 * steps after it, but earlier stores stay. The dialog is disposed either way.
	 */
	void performOkAction(){
		try
		{
			//store prefs in client
			clientPanel.getPrefData(configuration);
			//store prefs in server
			serverPanel.getPrefData(userProfile);
			//persist client prefs
			configuration.store();
			//get the User Options
			optionPanel.getPrefData(configuration);
			//save the changes
			configuration.store();
							
			//set the userProfile in the server
			connection.setUserProfile(userProfile);
			//reinitialise the work list client
			workListClient.workListClientInit();
		}
		catch( Throwable t )
		{t.printStackTrace();
			WorklistClient.displayException(t);
		}
		dispose();
	}
	  
	/**
	 * Clears the local configuration, then sends the profile as loaded at construction. Edits in
	 * the server panel are not read here, so they are not sent.
	 */
	void performResetAction(){
		try
		{
			// clear the client notifications
			configuration.clearAndReset();
			// send the user profile to the server
			connection.setUserProfile(userProfile);
			// reinitialise the work list client
			workListClient.workListClientInit();
		}
		catch( Throwable t )
		{t.printStackTrace();
			WorklistClient.displayException(t);
		}
		dispose();
	}
}
