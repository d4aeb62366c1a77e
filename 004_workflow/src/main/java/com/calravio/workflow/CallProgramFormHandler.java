/*
 * Handles workflow forms whose name starts, ignoring case, with "client.callprogram", and does so
 * in two modes. For servlet callers, the String handleForm returns the form path with its
 * {uda_name} tokens replaced by the values of those variables from the previous activity, or null
 * for any other form. For desktop callers, the boolean handleForm reads a program name and an
 * argument list from the form's XML. It then turns a {Pref_name} program name into a local
 * executable path, taken from stored Preferences or asked for in a modal dialog, and starts that
 * program with the arguments. The canceled flag is reset at the start of each handled call and set
 * from the dialog, so isCanceled reports on the most recent call.
 */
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
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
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
 * parent and canceled belong to the instance and are written by each handled call, not passed
 * between the methods that read them.
 */
public class CallProgramFormHandler implements CustomFormHandler, CustomFormHandlerForServlet {

    /**
     * Marks a preference token inside a program name. It is also the prefix of the Preferences
     * key, so the program name {Pref_editor} is stored under the key "{Pref_editor".
     */
    private static final String PREF_START_DELIMITER = "{Pref_";
    /**
     * The file chooser's only filter shows directories plus files whose lowercased name ends with
     * this extension.
     */
    private static final String EXECUTABLE_EXTENSION = ".exe";

    private static final String UDA_START_DELIMITER = "{uda_";
    private static final String END_DELIMITER = "}";

    /**
     * Set by the desktop handleForm before any dialog is built, because GetLocalPathDialog and its
     * message boxes use it as their owner window.
     */
    Frame parent;
    private boolean canceled;

    public String handleForm(Form form, String clientVersion,
            Activity previousActivity, WFConnection wbConn,
            String userName, String userPwd) throws WFException {

        // Check the form name:
        boolean canHandle
                = form.getName().toLowerCase().startsWith("client.callprogram");

        if (canHandle) {
            canceled = false;

            //************************************************************************************************
            // Perform substitution on form paths that require UDA values, such as:
            // {uda_myPro} where "myPro" is the name of an existing UDA.
            //************************************************************************************************
            String strUpdatedFormPath = substituteFormPath(form.getPath(), previousActivity);

            return (strUpdatedFormPath);
        }
        return null;
    }

    public boolean handleForm(Form form, String clientVersion,
            Activity previousActivity, WFConnection wbConn,
            Preferences pref, Frame parent) throws WFException {

        // Check the form name:
        boolean canHandle
                = form.getName().toLowerCase().startsWith("client.callprogram");

        if (canHandle) {
            // Now attempt to parse the form XML:
            this.parent = parent;
            canceled = false;
            // The program name and the arguments both come from the XML file found at the form's
            // path.
            CallProgramXml xml = new CallProgramXml(form.getPath());

            String programName = xml.getProgramName();
            // getLocalPath may show the dialog, which sets canceled, so canceled must be checked
            // only after this call.
            String localPath = getLocalPath(programName, pref);

            // If user canceled, stop now:
            if (!canceled) {
                // Create the command string:
                StringBuffer command = new StringBuffer(localPath);
                List commandList = new ArrayList();
                commandList.add(localPath);
                Collection args = xml.getArgs();
                Iterator i = args.iterator();
                while (i.hasNext()) {
                    // Add each argument in double quotes:
                    command.append(" \"");
                    CallProgramXml.Argument argument
                            = (CallProgramXml.Argument) i.next();
                    String argumentValue = argument.getValue();

                    // If this argument is a variable name, retrieve its value,
                    // otherwise just add the literal value:
                    if (argument.isVariableName()) {
                        // NOTE: WE DO NO ESCAPING HERE, i.e. to convert newlines
                        // into \n sequences.  This is good; escape characters
                        // are for Java programmers, not command programmers.
                        Variable variable = previousActivity.getVariable(
                                argumentValue);
                        command.append(variable.getValue());
                        commandList.add(variable.getValue());
                    } else {
                        command.append(argumentValue);
                        commandList.add(argumentValue);
                    }

                    // Close the double quote:
                    command.append("\"");
                }

                // Having completed the command string, call it:
                try {
                    String commandString = command.toString();
                    // The String[] form of exec gives each element to the process as one argument,
                    // without splitting on spaces, so values with spaces stay whole.
                    Process process = Runtime.getRuntime().exec(
                            (String[]) commandList.toArray(new String[0]));
                    System.out.println(
                            "Call program created process: " + commandString);
                    // Print process return value:
                    System.out.println("Ret: " + process.exitValue());
                } catch (Exception e) {
                    // Dump stack:
                    e.printStackTrace(System.out);
                }
            }
        }

        // true means only that this handler owned the form, whether the program ran or the user
        // canceled.
        return canHandle;
    }

    //************************************************************************************************
    // Replaces each {uda_name} in the form path with the value of that UDA
    // taken from the given activity.
    //************************************************************************************************
    public String substituteFormPath(String formPath, Activity previousActivity) throws WFException {

        int nStartIndex = formPath.indexOf(UDA_START_DELIMITER);
        int nEndIndex = formPath.indexOf(END_DELIMITER, nStartIndex + UDA_START_DELIMITER.length());

        // Get the name of the uda if that exists...
        while (nStartIndex != -1 && nEndIndex != -1) {
            // Now pull the uda name out of the string:

            String udaName;
            udaName = formPath.substring(nStartIndex + UDA_START_DELIMITER.length(), nEndIndex);

            // Look up the UDA's value:
            Variable pUDAVar;
            String strValue;

            pUDAVar = previousActivity.getVariable(udaName);
            strValue = pUDAVar.getValue();

            String strPre = formPath.substring(0, nStartIndex);
            System.out.println("<preForm>: " + strPre);

            String strTail = udaName;

            // The cut skips the marker, the name and the closing brace, because it is measured
            // from the name's length.
            String strPost = formPath.substring(nStartIndex + UDA_START_DELIMITER.length() + strTail.length() + END_DELIMITER.length());
            System.out.println("<postForm>: " + strPost);

            System.out.println("value: " + strValue);
            formPath = strPre + strValue + strPost;
            System.out.println("<formPath>: " + formPath);
            // The rescan starts again from the beginning of the new path, so a substituted value
            // that itself contains a {uda_...} token is expanded on the next pass.
            nStartIndex = formPath.indexOf(UDA_START_DELIMITER);
            nEndIndex = formPath.indexOf(END_DELIMITER, nStartIndex + UDA_START_DELIMITER.length());

        }
        String strReturnFormPath = formPath;
        return strReturnFormPath;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isAutoChoiceEnabled() {
        return false;
    }

    /**
     * A program name with no {Pref_...} token is returned unchanged. With a token, the stored
     * preference is used if one exists; otherwise the dialog is shown, and the result is null when
     * the user cancels.
     */
    private String getLocalPath(String programName, Preferences pref)
            throws WFException {
        String localPath = programName;

        // Get the preference name:
        String preferenceName = getPreferenceName(programName);
        if (preferenceName != null) {
            // Try for the long-term preference:
            localPath = pref.get(PREF_START_DELIMITER + preferenceName, null);
            if (localPath == null) {
                // Get the local path for the user:
                localPath = askForLocalPath(preferenceName, pref);
            }
        }

        return localPath;
    }

    /**
     * Returns the trimmed text between "{Pref_" and the first "}"; for example, "{Pref_ editor }"
     * gives "editor". Returns null when either marker is absent.
     */
    private String getPreferenceName(String programName) {
        // Search for the preference name:
        String preferenceName = null;
        int start = programName.indexOf(PREF_START_DELIMITER);
        int end = programName.indexOf("}");
        if (start != -1 && end != -1) {
            preferenceName = programName.substring(start
                    + PREF_START_DELIMITER.length(), end).trim();
        }

        return preferenceName;
    }

    /**
     * The dialog is modal, so setVisible blocks until it is disposed, and only then are its fields
     * read. flush writes the remembered path to the backing store; a failure there is rethrown as
     * WFException.
     */
    private String askForLocalPath(String preferenceName, Preferences pref)
            throws WFException {
        GetLocalPathDialog dialog = new GetLocalPathDialog(this, preferenceName);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        // The dialog starts out canceled and only a successful OK clears it, so both Cancel and
        // closing the window count as canceling.
        canceled = dialog.isCanceled();
        String localPath = null;
        if (!canceled) {
            // Grab the local path:
            localPath = dialog.getLocalPath();
            // Remember it if directed to:
            if (dialog.isRemember()) {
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
     * A modal prompt that shows the preference name read-only and collects a local path, with a
     * Browse button and a "remember" checkbox.
     */
    private static class GetLocalPathDialog extends JDialog {

        private static final int TEXTBOX_WIDTH = 25;

        private JTextComponent localPathField;
        private AbstractButton rememberButton;
        private boolean localPathDialogCanceled;
        private GridBagLayout gridBag;
        /**
         * A single constraints object is reused for every component. This works because
         * setConstraints stores a copy, so each add must set the fields it needs first.
         */
        private GridBagConstraints gbc;
        private final CallProgramFormHandler handler;

        private GetLocalPathDialog(CallProgramFormHandler handler,
                String preferenceName) {
            super(handler.parent, true);
            this.handler = handler;
            // Stays true unless performOkAction accepts a path.
            this.localPathDialogCanceled = true;
            gridBag = new GridBagLayout();
            gbc = new GridBagConstraints();

            // Create the actions:
            Action okAction = new AbstractAction(Resources.get("BUTTON_OK")) {
                public void actionPerformed(ActionEvent e) {
                    performOkAction();
                }
            };
            Action cancelAction = new AbstractAction(Resources.get("BUTTON_CANCEL")) {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            };
            Action browseAction = new AbstractAction(Resources.get("BUTTON_BROWSE")) {
                public void actionPerformed(ActionEvent e) {
                    performBrowseAction();
                }
            };

            // Create the GUI:
            Container pane = getContentPane();
            setResizable(false);
            setTitle(Resources.get("PRODUCT_NAME"));

            JTextComponent programField = new JTextField(TEXTBOX_WIDTH);
            localPathField = new JTextField(TEXTBOX_WIDTH);

            // Create the text fields:
            JComponent fieldsPane = new JPanel(gridBag);
            fieldsPane.setAlignmentX(0.0f);
            addLabelAndComponent(fieldsPane, "LABEL_PROGRAM", programField);
            addLabelAndComponent(fieldsPane, "LABEL_LOCAL_PATH", localPathField);

            // Add the checkbox:
            rememberButton = new JCheckBox(Resources.get("LABEL_REMEMBER"));
            // Remember is checked by default, so accepting the dialog stores the path unless the
            // user unchecks it.
            rememberButton.setSelected(true);
            gbc.weightx = 0;
            // REMAINDER makes the checkbox fill its own row below the fields.
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(5, 10, 0, 10);
            addComponent(fieldsPane, rememberButton);

            // Create the buttons:
            JComponent buttonPane = Box.createHorizontalBox();
            buttonPane.setAlignmentX(0.0f);
            // Glue on both sides centers the three buttons, and the outer struts keep a 10-pixel
            // margin.
            buttonPane.add(Box.createHorizontalStrut(10));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(new JButton(browseAction));
            buttonPane.add(Box.createHorizontalStrut(5));
            buttonPane.add(new JButton(okAction));
            buttonPane.add(Box.createHorizontalStrut(5));
            buttonPane.add(new JButton(cancelAction));
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(Box.createHorizontalStrut(10));

            // Now add everything to the dialog pane:
            pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
            pane.add(fieldsPane);
            pane.add(Box.createVerticalStrut(5));
            pane.add(buttonPane);

            // Set the default values:
            programField.setText(preferenceName);
            programField.setEnabled(false);

            pack();
        }

        /**
         * Each call fills one grid row: the label takes one cell with weight 1, and the component
         * ends the row with REMAINDER.
         */
        private void addLabelAndComponent(Container pane, String resourceName,
                Component component) {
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

        private void addComponent(Container pane, Component component) {
            gridBag.setConstraints(component, gbc);
            pane.add(component);
        }

        String getLocalPath() {
            return localPathField.getText();
        }

        boolean isRemember() {
            return rememberButton.isSelected();
        }

        boolean isCanceled() {
            return localPathDialogCanceled;
        }

        /**
         * An empty path shows an error and leaves the dialog open. An absolute path must name an
         * existing regular file. A relative path is accepted without a check. The stored value is
         * the field text before trimming.
         */
        void performOkAction() {
            // Make sure the path is not empty and, if absolute, points to an actual file:
            String localPath = getLocalPath().trim();
            if (localPath.length() == 0) {
                JOptionPane.showMessageDialog(handler.parent,
                        Resources.get("ERROR_EMPTY_LOCAL_PATH"), Resources.get("TAB_TITLE"),
                        JOptionPane.ERROR_MESSAGE);
            } else {
                File f = new File(localPath);
                if (f.isAbsolute() && (!f.exists() || !f.isFile())) {
                    JOptionPane.showMessageDialog(handler.parent,
                            Resources.get("ERROR_BAD_PATH"), Resources.get("TAB_TITLE"),
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    // This is the only place that marks the dialog as not canceled.
                    localPathDialogCanceled = false;
                    dispose();
                }
            }
        }

        /**
         * Browse for a local file.
         */
        void performBrowseAction() {
            JFileChooser fileDialog = new JFileChooser();
            fileDialog.setDialogTitle(Resources.get("TITLE_SELECT_FILE"));
            // The chooser opens with the field's current text preselected.
            fileDialog.setSelectedFile(new File(localPathField.getText()));
            fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileDialog.setMultiSelectionEnabled(false);
            // Without the all-files filter, only directories and .exe files can be chosen.
            fileDialog.setAcceptAllFileFilterUsed(false);
            fileDialog.setFileFilter(new FileFilter() {
                public boolean accept(File f) {
                    return f.isDirectory()
                            || f.toString().toLowerCase().endsWith(
                            EXECUTABLE_EXTENSION);
                }

                public String getDescription() {
                    return Resources.get("EXECUTABLES");
                }
            });
            // The field changes only when the user approves a selection; canceling the chooser
            // leaves it as it was.
            if (fileDialog.showOpenDialog(handler.parent) == JFileChooser.APPROVE_OPTION) {
                localPathField.setText(fileDialog.getSelectedFile().toString());
            }
        }
    }
}
