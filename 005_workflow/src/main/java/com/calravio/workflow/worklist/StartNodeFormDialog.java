package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFConnection;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Creates a Form for gathering input from the user at process start time
 */

class StartNodeFormDialog extends EscapeDialog {
    private com.calravio.workflow.engineintf.Process process;
    private QuickFormForm formPane;
    /**
     * Set true only by the Cancel action; performOKAction sets it false.
     */
    boolean canceled;
    private WFConnection connection;

    /**
     * Constructor for the class.
     *
     * @param parent the component's parent frame
     * @param process the process to supply with form values
     * @param connection the connection associated with the process
     * @throws Throwable on any error
     */
    StartNodeFormDialog(Frame parent, com.calravio.workflow.engineintf.Process process, WFConnection connection) throws Throwable {
        super(parent, true);
        this.connection = connection;
        this.process = process;
        // Only the first form is used. The process must have at least one form.
        buildUI(process.getForms()[0], process.getVariables());
    }

    /**
     * Builds the dialog in the Form by...
     * 1. Adding the text fields and labels
     * 2. Setting the various action button actions and labels 
     *
     * @param form the form containing the form fields and labels to format
     * @param variables the process variables edited by the form
     * @throws Throwable on any error
     */
    private void buildUI(Form form, Variable[] variables) throws Throwable {
        // Singular title only for exactly one variable; zero or several use the plural.
        setTitle(variables.length == 1 ? Resources.get("START_NODE_FORM_TITLE_SINGULAR") : Resources.get("START_NODE_FORM_TITLE_PLURAL"));

        Action okAction = new AbstractAction(Resources.get("OK")) {
            public void actionPerformed(ActionEvent e) {
                // Does not dispose here. performOKAction closes the dialog only when every value
                // was accepted, so a bad value leaves the form open for correction.
                performOKAction();
            }
        };

        Action cancelAction = new AbstractAction(Resources.get("CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                canceled = true;
                dispose();
            }
        };

        Action helpAction = new AbstractAction(Resources.get("HELP")) {
            public void actionPerformed(ActionEvent e) {
            }
        };


        Action attachmentsAction = new AbstractAction(Resources.get("ATTACHMENTS_TITLE")) {
            public void actionPerformed(ActionEvent e) {
                try {
                    // No activity exists at process start, so null goes with the process.
                    AttachmentsDialog dialog = new AttachmentsDialog(StartNodeFormDialog.this, null, process, connection);
                    dialog.setLocationRelativeTo(StartNodeFormDialog.this);
                    dialog.setVisible(true);
                } catch (Throwable t) {
                    // The failure goes only to the stack trace output; the start dialog stays
                    // open.
                    t.printStackTrace();
                }
            }
        };


        Container pane = getContentPane();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

        formPane = new QuickFormForm(variables, form);
        pane.add(formPane);

        JButton okButton = new JButton(okAction);

        Container buttonPane = Box.createHorizontalBox();
        buttonPane.add(Box.createHorizontalStrut(10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(okButton);
        buttonPane.add(Box.createHorizontalStrut(5));
        buttonPane.add(new JButton(cancelAction));
        buttonPane.add(Box.createHorizontalStrut(5));
        JComponent helpButton = new JButton(helpAction);
        buttonPane.add(helpButton);
        buttonPane.add(Box.createHorizontalStrut(5));
        JComponent attButton = new JButton(attachmentsAction);
        buttonPane.add(attButton);        
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(Box.createHorizontalStrut(10));
        pane.add(Box.createVerticalStrut(5));
        pane.add(buttonPane);
        // Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        Help.enableHelp(helpButton, "task.makechoice");
        Help.enableHelpKey(getRootPane(), "task.makechoice");
        setResizable(false);
        pack();
    }

    /**
     * Performs the form 'OK' action by calling QuickFormForm.setFormValues()
     */
    void performOKAction() {
        try {
            // null activity makes setFormValues write the variables to the process.
            formPane.setFormValues(null, process);
            canceled = false;
            dispose();
        } catch (Throwable e) {
            WorklistClient.displayException(e);
        }
    }

    /**
     * Returns a boolean to indicate if the user closed the dialog with the 'Cancel' button
     */
    boolean isCanceled() {
        return canceled;
    }
}
