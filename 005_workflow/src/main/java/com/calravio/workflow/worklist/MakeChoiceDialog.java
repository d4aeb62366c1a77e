package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Dialog used to display all choices for an activity. User selects 
 * a choice in order to complete it. 
 */
class MakeChoiceDialog extends EscapeDialog implements ActionListener {
	/**
	 * Shared by every instance and bumped on each build, so successive dialogs get distinct titles
	 * such as "Review0", "Review1".
	 */
	static int titleCounter = 0;
	private Activity	activity;
	private QuickFormForm formPane;

	/**
	 * Constructs a new modal dialog.
	 */
	MakeChoiceDialog(Frame parent, Activity activity, boolean displayForm) throws Throwable {
		super(parent, true);
		this.activity = activity;
		buildUI(displayForm);
	}	
	
	/**
	 * Creates all components within this dialog.
	 */
	private void buildUI(boolean displayForm) throws Throwable {
		String[] choices = activity.getChoices();
		setTitle(activity.getName() + (titleCounter++));
		
		// the action for the cancel dialog button
		Action cancelAction = new AbstractAction(Resources.get("CANCEL")){
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		
		// the action for the help dialog button
		Action helpAction = new AbstractAction(Resources.get("HELP")){
			public void actionPerformed(ActionEvent e) {
			}
		};
		
		// create the content pane
		Container pane = getContentPane();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

		// get the text of the activity description, if blank
		// then generate the text instead
		String description = activity.getDescription().trim();
		if( description.length() == 0 )
		{
			if( choices.length == 1 )
			{
				// The choices array is passed as the format arguments, so {0} in the singular text
				// becomes the only choice's label. The plural text takes no arguments.
				description =
					MessageFormat.format(
						Resources.get("GENERIC_MAKE_CHOICE_DESCRIPTION_SINGULAR"),
						choices);
			}
			else
			{
				description =
					Resources.get("GENERIC_MAKE_CHOICE_DESCRIPTION_PLURAL");
			}
		}

		// create a text area holding the activity's description
		// this text will not be editable
		JTextArea activityDescTx = new JTextArea(description,3,120);
		activityDescTx.setEditable(false);
		activityDescTx.setLineWrap(true);
		activityDescTx.setWrapStyleWord(true);
		// Keeping the description out of the focus cycle leaves keyboard focus on the buttons, so
		// Enter can reach the default button.
		activityDescTx.setFocusable(false);
		activityDescTx.setBackground(UIManager.getColor("Label.background"));
		activityDescTx.setForeground(UIManager.getColor("Label.foreground"));
		activityDescTx.setFont(UIManager.getFont("Label.font"));
		
		// create a scrollpane around the text area and add it
		// to the dialog               
		JComponent 
			scrollPane = new JScrollPane(activityDescTx);
		scrollPane.setBorder(
			BorderFactory.createEmptyBorder(3,5,5,5));
		pane.add(scrollPane);
		
		if( displayForm )
		{
			Form[] forms = activity.getForms();
			// Only the first form is shown. With no forms, or displayForm false, formPane stays
			// null and no values are written on a vote.
			if( forms.length != 0 )
			{
				// look at the content of the form's variables
				Variable[] variables = activity.getVariables();
		
				formPane = new QuickFormForm(variables, forms[0]);
				JScrollPane formScrollPane
					= new JScrollPane(formPane,
							 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
							 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				pane.add(formScrollPane);
			}
		}
		
		// create a horizontal box holding the choice, Cancel and Help buttons
		Container buttonPane = Box.createHorizontalBox();
		buttonPane.add(Box.createHorizontalStrut(10));
		buttonPane.add(Box.createHorizontalGlue());

		JButton defaultButton = null;
		
		// Create buttons for all possible choices
		for( int index = 0; index < choices.length; index++ )
		{
			JButton button = new JButton(choices[index]);
			// A default button is set only when there is exactly one choice, so Enter can never
			// pick one of several choices.
			if( index == 0 && choices.length == 1 ) defaultButton = button;
			// The choice label doubles as the action command; actionPerformed votes with exactly
			// this string.
			button.setActionCommand(choices[index]);
			button.addActionListener(this);
			buttonPane.add(button);
			buttonPane.add(Box.createHorizontalStrut(5));
		}
		
		// add a cancel button
		buttonPane.add(new JButton(cancelAction));
		buttonPane.add(Box.createHorizontalStrut(5));
		
		// add the help button to the butonPane
		JComponent helpButton = new JButton(helpAction);
		buttonPane.add(helpButton);

		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(Box.createHorizontalStrut(10));			

		pane.add(Box.createVerticalStrut(5));
		pane.add(buttonPane);
		
		// if there is only one choice then use it as the "default button"
		if( defaultButton != null )
		{
			getRootPane().setDefaultButton(defaultButton);
		}
		
		// enable help on help button press
		Help.enableHelp(helpButton, "task.makechoice");

		// enable the help key while the dialog is active
		Help.enableHelpKey(this.getRootPane(), "task.makechoice");

		pack();
	}

	/**
	 * Invoked when a choice button(s) is clicked.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		try
		{
			// Only choice buttons register this listener; Cancel and Help use their own actions.
			if( source instanceof JButton )
			{
				// Form values are written into the activity before the vote, so the vote is cast
				// with the entered data.
				if( formPane != null )
				{
					formPane.setFormValues(activity, null);
				}
				String choice = ((JButton)source).getActionCommand();
				activity.vote( choice );
				// Reached only when writing values and voting both succeed; on an exception the
				// error is shown and the dialog stays open.
				dispose();
			}
		}
		catch( Throwable t )
		{
			WorklistClient.displayException(t);
		}
	}		
}
