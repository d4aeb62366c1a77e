/*
 * Launches an external program described by an XML string, first resolving where that program
 * lives on this machine. handleXml parses the XML with CallProgramXml, turns a "{Pref_name}"
 * program name into a path through a stored user preference confirmed in a modal dialog, appends
 * the argument values in double quotes and runs the command, echoing its output and exit value to
 * standard output. When a plain program name cannot be started, it is wrapped as "{Pref_name}" and
 * the loop retries, so the user is asked for the path. The canceled field, written by the dialog
 * step and read right after it, is how a cancel stops the launch.
 */
package com.calravio.workflow;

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
import java.util.Collection;
import java.util.Iterator;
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

public class CallProgramFormHandler
{
    /**
     * Marks a program name as a preference lookup and also starts the preference key, so a name of
     * Editor is stored under the key "{Pref_Editor" with no closing brace.
     */
    private static final String PREF_START_DELIMITER = "{Pref_";

    /**
     * Apart from folders, the browse dialog lists only files ending in this, compared
     * case-insensitively.
     */
    private static final String EXECUTABLE_EXTENSION = ".exe";

    private static final String PREF_END_DELIMITER = "}";

    /**
     * Owner frame for the path dialog, for its placement and for its message boxes.
     */
    Frame parent;

    /**
     * Written only when a path dialog is shown; handleXml reads it right after getLocalPath and
     * returns without running anything when it is true.
     */
    private boolean canceled;

    /**
     * Parses a_xml, resolves and runs the program, and retries once through the preference dialog.
     * Example: "C:/Junk.exe" that fails to start becomes "{Pref_C:/Junk.exe}", the next pass asks
     * for a path under that name, and a second start failure is rethrown as a RuntimeException.
     */
    private void handleXml(String a_xml) throws WFException
    {
    	CallProgramXml xml = new CallProgramXml(a_xml);
        String programName = xml.getProgramName();
        // Each pass rebuilds the command from scratch, because the retry branch below may have
        // changed programName.
        while (true)
        {
            String localPath = getLocalPath(programName, Preferences.userRoot());
            if (canceled)
            {
                return;
            }
            // The command is the path, then a space and a quoted value for each argument, e.g.
            // path "a" "b" for values a and b; getValue gives the bare name of a {uda_...} or
            // {attch_...} argument, without its wrapper.
            StringBuffer command = new StringBuffer(localPath);
            Collection args = xml.getArgs();
            Iterator i = args.iterator();
            while (i.hasNext())
            {
                command.append(" \"");
                CallProgramXml.Argument argument = (CallProgramXml.Argument)i.next();
                String argumentValue = argument.getValue();
                command.append(argumentValue);
                command.append("\"");
            }
            try
            {
                StringBuffer result = new StringBuffer();

                String commandString = command.toString();
                // Runtime.exec(String) splits the text on whitespace into program and arguments; a
                // program that cannot be started shows up as the IOException handled below.
                Process p = Runtime.getRuntime().exec(commandString);
                System.out.println("Call program created process: "+commandString);
                try {
					// Standard output is read to its end as UTF-8 before waitFor; read errors are
					// only printed, so the process is still waited for.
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

                // waitFor blocks until the process ends; the exit code is only logged, so a
                // nonzero code does not count as failure.
                System.out.println("Exit value: "+p.waitFor());
            }
            catch (java.io.IOException e)
            {
                // First start failure: wrap the name so the next pass treats it as a preference
                // name and shows the path dialog.
                if (!programName.startsWith(PREF_START_DELIMITER))
                {
                    programName = PREF_START_DELIMITER+programName+PREF_END_DELIMITER;
                }
                else
                {
                    // it was already delimited, give up
                    e.printStackTrace();
                    throw new RuntimeException(e.getMessage());
                }
                // Skips the break below and starts another pass with the wrapped name.
                continue;
            }
            catch (Exception e)
            {
                // Any other exception, such as an interrupt during waitFor, ends the call as a
                // RuntimeException carrying only the message.
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            // Reached only after the program has run, whatever its exit code.
            break;
        }
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    /**
     * Returns programName unchanged when it has no {Pref_...} marker; otherwise the stored path,
     * or null when nothing is stored, is offered in the dialog and the dialog's answer is
     * returned. With a null Preferences the preference name itself is the suggested path.
     */
    private String getLocalPath(String programName, Preferences pref) throws WFException
    {
    	String localPath = programName;
        String preferenceName = getPreferenceName(programName);
         if (preferenceName != null)
         {
        	if (pref != null) {
        		//retrieve the program local path from storage
        		localPath = pref.get(PREF_START_DELIMITER + preferenceName, null);
        	} else {
        		localPath = preferenceName;
        	}
             localPath = askForLocalPath(preferenceName, pref, localPath);
         }
         return localPath;
    }

    /**
     * Returns the trimmed text between the first "{Pref_" and the first "}", or null when either
     * is absent; "{Pref_ Editor }" gives "Editor", and text outside the delimiters is dropped.
     */
    private String getPreferenceName(String programName)
    {
        String preferenceName = null;
        int start = programName.indexOf(PREF_START_DELIMITER);
        int end = programName.indexOf(PREF_END_DELIMITER);
        if (start != -1 && end != -1)
        {
            preferenceName = programName.substring(start+PREF_START_DELIMITER.length(), end).trim();
        }
        return preferenceName;
    }

    /**
     * The dialog is modal, so setVisible blocks until it is disposed. On cancel the incoming
     * localPath comes back unchanged; on OK the field text is returned and, if Remember is ticked,
     * put under "{Pref_" plus the name and flushed, a BackingStoreException becoming a
     * WFException.
     */
    private String askForLocalPath(String preferenceName, Preferences pref, String localPath) throws WFException
    {
        GetLocalPathDialog dialog = new GetLocalPathDialog(preferenceName, localPath);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        canceled = dialog.isCanceled();
        if (!canceled)
        {
            localPath = dialog.getLocalPath();
            if (dialog.isRemember())
            {
                //save the program local path to storage
                pref.put(PREF_START_DELIMITER + preferenceName, localPath);
                try {
					pref.flush();
				} catch (BackingStoreException e) {
					throw new WFException(e);
				}
            }
        }
        return localPath;
    }

    /**
     * Modal dialog with the preference name shown read-only, an editable path field, a Remember
     * check box and Browse, OK and Cancel buttons.
     */
    private class GetLocalPathDialog extends JDialog
    {

        private static final int TEXTBOX_WIDTH = 25;
        private JTextComponent localPathField;
        private AbstractButton rememberButton;
        /**
         * Starts true, so Cancel and closing the window both count as cancel; only an accepted OK
         * clears it.
         */
        private boolean localPathDialogCanceled = true;
        private GridBagLayout gridBag = new GridBagLayout();
        /**
         * One constraints object is reused for every component; GridBagLayout.setConstraints keeps
         * a copy, so later changes to gbc leave components already added untouched.
         */
        private GridBagConstraints gbc = new GridBagConstraints();

        private GetLocalPathDialog(String preferenceName, String localPath)
        {
            super(parent, true);

            Action okAction = new AbstractAction(Resources.get("BUTTON_OK"))
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        performOkAction();
                    }
                };
            Action cancelAction = new AbstractAction(Resources.get("BUTTON_CANCEL"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            };
            Action browseAction = new AbstractAction(Resources.get("BUTTON_BROWSE"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    performBrowseAction();
                }
            };

            Container pane = getContentPane();
            setResizable(false);
            setTitle(Resources.get("PRODUCT_NAME"));

            // create and populate the fields box
            JTextComponent programField = new JTextField(TEXTBOX_WIDTH);
            localPathField = new JTextField(TEXTBOX_WIDTH);
            JComponent fieldsPane = new JPanel(gridBag);
            fieldsPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            addLabelAndComponent(fieldsPane, "LABEL_PROGRAM", programField);
            addLabelAndComponent(fieldsPane, "LABEL_LOCAL_PATH", localPathField);
            rememberButton = new JCheckBox(Resources.get("LABEL_REMEMBER"));
            // Ticked by default, so OK saves the path unless the user unticks it.
            rememberButton.setSelected(true);
            // Same settings as the second cell of a row, so the check box gets a full row of its
            // own.
            gbc.weightx = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(5, 10, 0, 10);
            addComponent(fieldsPane, rememberButton);

            // create and populate the buttons box
            JComponent buttonPane = Box.createHorizontalBox();
            buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            // Struts of 10 at the edges and 5 between buttons, with glue on both sides to center
            // the three buttons.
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

            programField.setText(preferenceName);
            // Disabled so the name is visible but cannot be edited.
            programField.setEnabled(false);
            // A null path, as when nothing is stored yet, leaves the field empty.
            if (localPath != null)
            {
                localPathField.setText(localPath);
            }
            // finish
            pack();
        }

        /**
         * Adds one row: the label fills one cell with weight 1, then the component takes the rest
         * of the row with a right inset of 10.
         */
        private void addLabelAndComponent(Container pane, String resourceName, Component component)
        {
            gbc.anchor = GridBagConstraints.WEST;
            gbc.weightx = 1;
            gbc.gridwidth = 1;
            gbc.insets = new Insets(5, 10, 0, 0);
            addComponent(pane, new JLabel(Resources.get(resourceName)));
            gbc.weightx = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(5, 10, 0, 10);
            addComponent(pane, component);
        }

        private void addComponent(Container pane, Component component)
        {
            gridBag.setConstraints(component, gbc);
            pane.add(component);
        }

        String getLocalPath()
        {
            // Returns the text as typed; the trimming in performOkAction applies only to its
            // checks.
            return localPathField.getText();
        }

        boolean isRemember()
        {
            return rememberButton.isSelected();
        }
        boolean isCanceled()
        {
            return localPathDialogCanceled;
        }

        void performOkAction()
        {
            String localPath = getLocalPath().trim();

            // Blank text is refused with a message and the dialog stays open.
            if (localPath.length() == 0)
            {
                JOptionPane.showMessageDialog(parent, Resources.get("ERROR_EMPTY_LOCAL_PATH"), Resources.get("TAB_TITLE"),
                    JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                File f = new File(localPath);
                // Relative paths such as a bare program name pass without a check; an absolute
                // path must name an existing regular file, so "notepad.exe" passes while an
                // absolute path to a missing file shows the bad path message.
                if (!f.isAbsolute() || f.exists() && f.isFile())
                {
                    localPathDialogCanceled = false;
                    dispose();
                }
                else
                {
                    JOptionPane.showMessageDialog(parent, Resources.get("ERROR_BAD_PATH"), Resources.get("TAB_TITLE"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        void performBrowseAction()
        {
            // Opens on the current field text and copies the chosen file back into the field;
            // cancelling the chooser leaves the field as it was.
            JFileChooser fileDialog = new JFileChooser();
            fileDialog.setDialogTitle(Resources.get("TITLE_SELECT_FILE"));
            fileDialog.setSelectedFile(new File(localPathField.getText()));
            fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileDialog.setMultiSelectionEnabled(false);
            // No all-files entry is offered, so the filter below is the only choice.
            fileDialog.setAcceptAllFileFilterUsed(false);
            fileDialog.setFileFilter(new FileFilter()
                {
                    @Override
                    public boolean accept(File f)
                    {
                        // Directories stay listed so the user can navigate into them.
                        return f.isDirectory() || f.toString().toLowerCase().endsWith(EXECUTABLE_EXTENSION);
                    }
                    @Override
                    public String getDescription()
                    {
                        return Resources.get("EXECUTABLES");
                    }
                });
            if (fileDialog.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
            {
                localPathField.setText(fileDialog.getSelectedFile().toString());
            }
        }
    }

    /**
     * args[0] is the XML text itself; any exception, including a missing argument, is printed and
     * shown in a message box.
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
