package com.calravio.workflow;

import com.calravio.workflow.customformhandlerintf.CustomFormHandler;
import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Form Handler for Custom Callout program Form.
 * 
 * The format for the Custom Callout Program Form is as follows: 
 * <br><CallProgram><br>
 *     <ProgramName><var>PrgramName and Path</var></ProgramName><br>
 *     <Arguments> pair of seperators "<Argument>" and "</Argument>" are known as 
 *     an argument and user can have any number of arguments as desired<br>       
 *          [
 *          <Argument><var>ArgumentValue1</var></Argument> -- <var>ArgumentValue1</var> use as an argument while invoking Program
 *          <Argument><var>ArgumentValue2</var></Argument>
 *           ...
 *         ]<br>
 *     </Arguments><br>
 * </CallProgram><br>
 */
public class CallProgramFormHandler implements CustomFormHandler, CustomFormHandlerForServlet
{
	/** delimiter of the local path preferences node. (e.g. {Pref_[placeholder name]} }
	 */
	private static final String PREF_START_DELIMITER = "{Pref_";
	
	/** extension name of an executable program.*/
	private static final String EXECUTABLE_EXTENSION = ".exe";
	
	/** delimiter of the variable which is used for substitution for parent form name.*/
	private static final String UDA_START_DELIMITER = "{uda_";

	/** delimiter to end the local path preferences and prama substitution node.*/
    private static final String END_DELIMITER = "}";
    
    /** The <code>Frame</code> used to display dialogs */
    Frame parent;
    
	/** Flag to determine whether user cancelled the input of local path. */
	private boolean canceled;
	
    /** Method allowing for dynamic substitution of form path */
    public String handleForm(Form form, String comment, Activity actObj, WFConnection conn, String userName, String password)
		    throws WFException	{
	    // Form names are matched by case-insensitive prefix, so "Client.CallProgram.X" qualifies
	    // too. Any other form gets null.
	    boolean canHandle = form.getName().toLowerCase().startsWith("client.callprogram");
	    
	    if (canHandle){
	        // Reset so a cancel left over from an earlier form does not show through isCanceled.
	        canceled = false;
	        //Substitute pramas in the prama set URL. 
		    return substituteFormPath(form.getPath(), actObj);
	    }
    	return null;
    }
    
    /** Method which interprets Workflows <CallProgram Form and issues OS system call
     * based on arguments in <CallProgram Form.
     */
    public boolean handleForm(Form form, String comment, Activity actObj, WFConnection conn, Preferences pref, Frame parent) throws WFException
    {
        // Same prefix test as the servlet variant. The returned boolean tells the caller whether
        // this handler took the form.
        boolean canHandle = form.getName().toLowerCase().startsWith("client.callprogram");
        
        if (canHandle){
            // Kept so the path dialog and its error messages are modal to, and placed over, this
            // frame.
            this.parent = parent;
            // Cleared before getLocalPath, which sets it only when a dialog is shown. Without
            // this, a cancel from a previous form would skip the launch.
            canceled = false;

            //construct CallProgramXML class from XML string.
            CallProgramXml xml = new CallProgramXml(form.getPath());
            
            //GET path of execution from XML string.
            String programName = xml.getProgramName();
            // This is the program name unchanged unless it holds a {Pref_...} placeholder. In that
            // case it is the stored or asked-for path, and it is null when the user cancels.
            String localPath = getLocalPath(programName, pref);

	        //	execute only when user don't cancel to input a local path.
	        if(!canceled)
	        {
	            // command is only used for the log line. The process is started from commandArgs.
	            StringBuffer command = new StringBuffer(localPath);
	            List commandArgs = new ArrayList();
	            // The path is split at whitespace, so a path containing spaces becomes several
	            // array entries.
	            addTokens(commandArgs, localPath);
	            
	            Collection args = xml.getArgs();
	            
	            // Arguments are passed in their XML order.
	            for(Iterator i = args.iterator(); i.hasNext(); ) {
	            	command.append(" \"");
	     		   	CallProgramXml.Argument argument = (CallProgramXml.Argument)i.next();
	     		   	
	     		   	String argumentValue = argument.getValue();

    			   	// if variable is indicated
	     		   	if (argument.isVariableName()) {
	     		   		// Variable arguments take their value from the activity and go in as one
	     		   		// entry wrapped in literal quotes, spaces and all.
	     		   		Variable variable = actObj.getVariable(argumentValue);
	     		   		command.append(variable.getValue());
	     		   		commandArgs.add("\"" + variable.getValue() + "\"");
	     		   	} else {
	     		   		command.append(argumentValue);
	     		   		// Constants are quoted first and then split at whitespace, so "a b" gives
	     		   		// the two entries "\"a" and "b\"". StringTokenizer does not treat quotes
	     		   		// specially.
	     		   		addTokens(commandArgs, "\"" + argumentValue + "\"");
		     		}
     		   		command.append("\"");
	            }

	            //start the process and show it at console.
	            try
	            {
	            	String commandString = command.toString();
		            // Array form of exec: each entry reaches the program as one argument, with no
		            // shell in between.
		            Process process = Runtime.getRuntime().exec((String[])commandArgs.toArray(new String[commandArgs.size()]));
		            System.out.println("Call program created process: " + commandString);
		            System.out.println("Ret: " + process.exitValue());
	            }
	            catch(Exception e)
	            {
	                // Launch errors are only printed. The method still returns true, so the form
	                // counts as handled.
	                e.printStackTrace(System.out);
	            }
	        }	
        }
        // This is true whenever the name matched, whether the program ran, failed or was canceled.
        return canHandle;
    }
    
    /** Splits the given text at whitespace and adds each piece to the list. */
    private static void addTokens(List list, String text)
    {
        // Splits on space, tab, newline, carriage return and form feed. Empty or blank text adds
        // nothing.
        StringTokenizer st = new StringTokenizer(text);
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
    }

    /** Runs the program named in the given CallProgram XML with its arguments (the launcher, see main). */
    private void handleXml(String a_xml) throws WFException
    {
    	CallProgramXml xml = new CallProgramXml(a_xml);
        String programName = xml.getProgramName();
        // Runs at most twice. If the program cannot be started, its name is wrapped as a
        // {Pref_...} placeholder and the next pass uses a stored or asked-for path.
        while (true)
        {
            // Uses the user root node, so stored paths share keys with those written by the
            // in-process handler when it is given this node.
            String localPath = getLocalPath(programName, Preferences.userRoot());
            // Cancel in the path dialog ends the run without starting anything.
            if (canceled)
            {
                return;
            }
            StringBuffer command = new StringBuffer(localPath);
            Collection args = xml.getArgs();
            Iterator i = args.iterator();
            while (i.hasNext())
            {
                command.append(" \"");
                CallProgramXml.Argument argument = (CallProgramXml.Argument)i.next();
                String argumentValue = argument.getValue();
                // There is no activity here, so every argument, variable ones included, is passed
                // as its raw text.
                command.append(argumentValue);
                command.append("\"");
            }
            try
            {
                StringBuffer result = new StringBuffer();

                String commandString = command.toString();
                // The single-string exec splits at whitespace, so the quotes added above do not
                // group words and stay inside the tokens.
                Process p = Runtime.getRuntime().exec(commandString);
                System.out.println("Call program created process: "+commandString);
                try {
					// Output is read to the end before waitFor, so a program writing a lot of
					// output is not left blocked on a full pipe.
					InputStream is = p.getInputStream();
					InputStreamReader isr = new InputStreamReader(is, "UTF-8");
					BufferedReader br = new BufferedReader(isr);
					String line = br.readLine();
					while (line != null) {
					if (result != null)
					result.append(line + "\n");
					line = br.readLine();
					}
					} catch (IOException e) {
						e.printStackTrace();
					}

                // waitFor blocks until the program exits.
                System.out.println("Exit value: "+p.waitFor());
            }
            catch (java.io.IOException e)
            {
                // An IOException here means the program could not be started. On the first failure
                // the name becomes a preference placeholder and the loop retries.
                if (!programName.startsWith(PREF_START_DELIMITER))
                {
                    // For example, "notepad" becomes "{Pref_notepad}", and the next pass looks up
                    // or asks for the path stored under "{Pref_notepad".
                    programName = PREF_START_DELIMITER+programName+END_DELIMITER;
                }
                else
                {
                    // it was already delimited, give up
                    e.printStackTrace();
                    // A second failure ends the retries. main shows the exception's message in a
                    // dialog.
                    throw new RuntimeException(e.getMessage());
                }
                // Rebuilds the path and the command from the new name.
                continue;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            // Reached only after the program has run and exited.
            break;
        }
    }

    /** Method which allows for substitution of UDA value within the form path
     */
    public String substituteFormPath(String formPath, Activity theActivity) throws WFException {
    	// Replaces every {uda_name} with that activity variable's value. For example, "a{uda_id}b"
    	// with id = 7 becomes "a7b".
    	int startIndex = formPath.indexOf(UDA_START_DELIMITER);
    	// The "}" is searched only after the start delimiter, so an earlier "}" in the path is not
    	// taken. An unclosed placeholder ends the loop and stays as is.
    	int endIndex = formPath.indexOf(END_DELIMITER, startIndex + UDA_START_DELIMITER.length());
    	
    	while(startIndex != -1 && endIndex != -1) {
	    	String udaName = null;
	    	
	    	udaName = formPath.substring(startIndex + UDA_START_DELIMITER.length(), endIndex);
	    	Variable variable = theActivity.getVariable(udaName);
	    	String value = variable.getValue();
	    	String preForm = formPath.substring(0, startIndex);
	    	System.out.println("<preForm>: " + preForm);
	    	// Skips "{uda_" (5 chars), the name and "}", landing just past endIndex.
	    	String postForm = formPath.substring(startIndex + UDA_START_DELIMITER.length() + udaName.length() + END_DELIMITER.length());
	    	System.out.println("<postForm>: " + postForm);
	    	System.out.println("value: " + value);
	    	formPath = preForm + value + postForm;
	    	System.out.println("<formPath>: " + formPath);

	    	// The search restarts at the beginning, so a substituted value that itself contains
	    	// "{uda_...}" is expanded too.
	    	startIndex = formPath.indexOf(UDA_START_DELIMITER);
	    	endIndex = formPath.indexOf(END_DELIMITER, startIndex + UDA_START_DELIMITER.length());
    	}
    	
        return formPath;
    }
    
    /** Returns true if the user canceled input of data for a dialog.
     * 
     * @return	true if the user canceled input of data for a dialog.
     */
    public boolean isCanceled() {
        return canceled;
    }
    
    /**
     * @return	false
     */
    public boolean isAutoChoiceEnabled() {
        return false;
    }
    
	/**
	 * Method gets the name of the program from the xml string and extracts the original path.
	 * <br> Asks user to input a local path if user hasn't this information.
	 * 
	 * @param programName	name of the program which is written in CallProgramForm as a ProgramName elemient.
	 * @param prefs			preferences node of this user used for this executable jar.
	 * @return				local path associated to this program name.
	 * @throws WFException
	 */
    private String getLocalPath(String programName, Preferences prefs) throws WFException
    {
    	// Without a {Pref_...} placeholder, the program name itself is the path.
    	String localPath = programName;

        String preferenceName = getPreferenceName(programName);
        if(preferenceName != null)
        {
		    //reads local path from preferences file
        	localPath = prefs.get(PREF_START_DELIMITER + preferenceName, null);

		    //Write the local path to preferences file if it is the first time. 
	        if(localPath == null)
	        {
	            // Asked only when nothing is stored. Returns null and sets canceled if the user
	            // cancels.
	            localPath = askForLocalPath(preferenceName, prefs);
	        }
        }
	    
        return localPath;
    }
    
	/**
	 * method extracts the raw program name from the string within the preferences node.
	 * 
	 * @param programName
	 * @return	the trimmed text between "{Pref_" and the first "}" of <code>programName</code>,
	 * 			null if <code>programName</code> has no "{Pref_" or no "}".
	 */
    private String getPreferenceName(String programName) {
        String preferenceName = null;
        final int start = programName.indexOf(PREF_START_DELIMITER);
        final int end = programName.indexOf(END_DELIMITER);
        if(start != -1 && end != -1)
        {
        	// Text between the delimiters is trimmed, so "{Pref_ editor }" gives "editor".
        	preferenceName = programName.substring(start + PREF_START_DELIMITER.length(), end).trim();
        }
        
        return preferenceName;
    }
    
	/** Asks local path of the application to the user by using a dialog. */
    private String askForLocalPath(String preferenceName, Preferences prefs)
    throws WFException
    {
        final GetLocalPathDialog dialog = new GetLocalPathDialog(preferenceName);
        dialog.setLocationRelativeTo(parent);
        // The dialog is modal, so setVisible blocks until OK or Cancel disposes it.
        dialog.setVisible(true);
        
        // Closing the window or pressing Cancel leaves the dialog's flag at its initial true.
        canceled = dialog.isCanceled();
        String localPath = null;
        if (!canceled) {
		    localPath = dialog.getLocalPath();
		    // Stored only when "remember" is checked. Otherwise the user is asked again next time.
		    if(dialog.isRemember())
		    {
		        prefs.put(PREF_START_DELIMITER + preferenceName, localPath);
			    try 
			    {
			        // flush forces the value to the backing store. A failure becomes a WFException
			        // even though the value has already been put.
			        prefs.flush();
			    }
			    catch(BackingStoreException bse)
			    {
			        throw new WFException(bse);
			    }
		    }
		}

	    return localPath;
    }
    
    /** <code>GetLocalPathDialog</code> is used to ask for local path and display the program name.
     *
     */
    private class GetLocalPathDialog extends JDialog
    {
        private final static int TEXTBOX_WIDTH = 25;

        private JTextComponent localPathField;
        private AbstractButton rememberButton;
        /**
         * Starts true, so any close other than an accepted OK counts as canceled.
         */
        private boolean localPathDialogCanceled = true;
        
        /** Layout of the fields pane. */
        private GridBagLayout gridBag = new GridBagLayout();
        
        /** Contains the constraints for the components being added. */
        private GridBagConstraints gbc = new GridBagConstraints();
        
        private GetLocalPathDialog(String preferenceName)
        {
            // Modal dialog owned by the handler's frame, which is null when launched from main.
            super(parent, true);
            
            final Action okAction = new AbstractAction(Resources.get("BUTTON_OK")) {
			    public void actionPerformed(ActionEvent evt) {
			        performOkAction();
			    }
            };
            
            final Action cancelAction = new AbstractAction(Resources.get("BUTTON_CANCEL")) {
			    public void actionPerformed(ActionEvent evt) {
			        // Cancel only disposes. The canceled flag stays true.
			        dispose();
			    }
        	};
        	
            final Action browseAction = new AbstractAction(Resources.get("BUTTON_BROWSE")) {
		        public void actionPerformed(ActionEvent evt) {
			        performBrowseAction();
		        }
            };
            
            final Container pane = getContentPane();
            setResizable(false);
            setTitle(Resources.get("PRODUCT_NAME"));
            
            JTextComponent programField = new JTextField(TEXTBOX_WIDTH);
            
		    localPathField = new JTextField(TEXTBOX_WIDTH);
            
            final JComponent fieldsPane = new JPanel(gridBag);
            fieldsPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            addLabelAndComponent(fieldsPane, "LABEL_PROGRAM", programField);

            addLabelAndComponent(fieldsPane, "LABEL_LOCAL_PATH", localPathField);
        
    		rememberButton = new JCheckBox(Resources.get("LABEL_REMEMBER"));
    		// Remembering the path is the default.
    		rememberButton.setSelected(true);
            // Checkbox takes the whole remaining row with right-hand padding, like the fields
            // above it.
            gbc.weightx = 0.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
		    gbc.insets = new Insets(5, 10, 0, 10);
            addComponent(fieldsPane, rememberButton);
            
            final JComponent buttonPane = Box.createHorizontalBox();
            buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            
            buttonPane.add(Box.createHorizontalStrut(10));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(new JButton(browseAction));
            buttonPane.add(Box.createHorizontalStrut(5));
            buttonPane.add(new JButton(okAction));
            buttonPane.add(Box.createHorizontalStrut(5));
            buttonPane.add(new JButton(cancelAction));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(Box.createHorizontalStrut(10));
            
            pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
            pane.add(fieldsPane);
            pane.add(Box.createVerticalStrut(5));
            pane.add(buttonPane);
		    // Shows the placeholder name read-only so the user sees which program the path is for.
		    programField.setText(preferenceName);
		    programField.setEnabled(false);
		    pack();
        }
        
        /** Adds a label and a component to the parent container */
        private void addLabelAndComponent(Container pane, String resourceName, Component component) {
            // The label takes one cell and the spare width, and the component closes the row with
            // REMAINDER. Each call therefore adds one row.
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 1.0;
            gbc.gridwidth = 1;
            gbc.insets = new Insets(5, 10, 0, 0);
            addComponent(pane, new JLabel(Resources.get(resourceName)));

            gbc.weightx = 0.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(5, 10, 0, 10);
            addComponent(pane, component);
        }

        /** Adds a component to the parent container */
        private void addComponent(Container pane, Component component) {
            // GridBagLayout copies the constraints here, so gbc can be changed for the next
            // component.
            gridBag.setConstraints(component, gbc);
            pane.add(component);
        }
        
        /**
         * @return	local path which is input by users.
         */
        String getLocalPath()
		{
		    return localPathField.getText();
		}
        
        /**
         * @return	status of a check box asking to remember this user's choice.
         */
        boolean isRemember() 
		{
		    return rememberButton.isSelected();
		}

		/**
		 * @return	tells true user cancelled this dialog.
		 */
		boolean isCanceled()
		{
		    return localPathDialogCanceled;
		}
		
		/**	Action when user clicks OK button.	*/
		void performOkAction()
		{
			//input path name
		    String localPath = getLocalPath().trim();

		    //	make userr know to input a localpath because there is no localpath as preferences or text field.
		    if(localPath.length() == 0)
		    {
                JOptionPane.showMessageDialog(parent, Resources.get("ERROR_EMPTY_LOCAL_PATH"),
                        Resources.get("TAB_TITLE"), JOptionPane.ERROR_MESSAGE);
		    }
		    else
		    {
		    	//check if localpath exists as a file. 
		        File f = new File(localPath);
		        // Relative paths are accepted unchecked. Absolute ones must name an existing
		        // regular file, so "run.exe" passes but a missing "C:\x.exe" is refused.
		        if(!f.isAbsolute() || (f.exists() && f.isFile()))
		        {
				    // Only an accepted OK clears the canceled flag.
				    localPathDialogCanceled = false;
				    dispose();
		        }
		        else	//	user can select again when its directory doesn't exist.
		        {
		            JOptionPane.showMessageDialog(parent, Resources.get("ERROR_BAD_PATH"),
		                    Resources.get("TAB_TITLE"), JOptionPane.ERROR_MESSAGE);
		        }
		    }
		}
		
        /**	make user select an executable file from the explorer.*/
		void performBrowseAction()
		{
		    JFileChooser fileDialog = new JFileChooser();
		    fileDialog.setDialogTitle(Resources.get("TITLE_SELECT_FILE"));
		    // The chooser opens at the typed path, if there is one.
		    fileDialog.setSelectedFile(new File(localPathField.getText()));
			fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fileDialog.setMultiSelectionEnabled(false);
			fileDialog.setAcceptAllFileFilterUsed(false);
		
			//make user select an executable file.
			fileDialog.setFileFilter(new FileFilter() {
			    // Directories stay visible for navigation. Only names ending in ".exe", in any
			    // case, can be picked.
			    public boolean accept(File f) { return f.isDirectory() ||
						f.toString().toLowerCase().endsWith(EXECUTABLE_EXTENSION); }
			    public String getDescription() { return Resources.get("EXECUTABLES"); }
			});
			
			if(fileDialog.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
			{
			    // Only fills the field. OK still validates the path.
			    localPathField.setText(fileDialog.getSelectedFile().toString());
			}
		}
    }

    /**
     * Launcher entry: args[0] is the CallProgram XML. Any failure, including a missing argument,
     * is shown in a message dialog.
     */
    public static void main(String[] args)
    {
        CallProgramFormHandler handler = new CallProgramFormHandler();
        try
        {
            handler.handleXml(args[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}
