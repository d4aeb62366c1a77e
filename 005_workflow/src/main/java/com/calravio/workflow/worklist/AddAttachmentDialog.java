/*
 * Presents a modal file chooser whose accessory panel collects a logical name, a DMS name and an
 * overwrite flag for a new attachment. Choosing a file fills both names with its base name.
 * Pressing Attach runs handleApprove, which keeps the dialog open when the logical name is empty
 * or already used by one of the given attachments. On success the chosen file is stored and the
 * dialog disposed, while cancelling clears it. The caller reads getFile, getLogicalName,
 * getDMSName and isOverwrite after setVisible returns, and a null file means nothing should be
 * added.
 */
package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Attachment;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

class AddAttachmentDialog extends JDialog {

    private JFileChooser fileChooser;
    private JTextComponent logicalNameTextField;
    private JTextComponent dmsNameTextField;
    private AbstractButton overwriteCheckBox;

    /**
     * Stays null until an approval passes every check, and is set back to null by any other
     * chooser action.
     */
    private File file;
    /**
     * Existing attachments, read only to reject a logical name that is already taken.
     */
    private Collection attachments;

    AddAttachmentDialog(Dialog parent, Collection attachments) {
        super(parent);

        this.attachments = attachments;

        setTitle(Resources.get("ADD_ATTACHMENT_TITLE"));
        // We use a modal dialog because we communicate with the caller after this
        // dialog has been closed.
        setModal(true);

        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setApproveButtonText(Resources.get("ATTACH"));
        fileChooser.setApproveButtonToolTipText(Resources.get("ATTACH_TOOLTIP"));
        getContentPane().add(fileChooser);

        JComponent accessoryPane = Box.createHorizontalBox();

        // Logical name text field
        accessoryPane.add(new JLabel(Resources.get("LOGICAL_NAME")));
        logicalNameTextField = new JTextField(10);
        accessoryPane.add(logicalNameTextField);
        // Caps the height at the preferred height so the horizontal box does not stretch the field
        // vertically, while the 1000 width still lets it widen. The same cap is reused for the DMS
        // field.
        Dimension maximumSize = new Dimension(1000, logicalNameTextField.getPreferredSize().height);
        logicalNameTextField.setMaximumSize(maximumSize);

        // DMS name text field
        accessoryPane.add(Box.createVerticalStrut(10));
        accessoryPane.add(new JLabel(Resources.get("DMS_NAME")));
        dmsNameTextField = new JTextField(10);
        accessoryPane.add(dmsNameTextField);
        dmsNameTextField.setMaximumSize(maximumSize);

        // Overwrite checkbox
        accessoryPane.add(Box.createVerticalStrut(10));
        overwriteCheckBox = new JCheckBox(Resources.get("OVERWRITE"));
        accessoryPane.add(overwriteCheckBox);

        fileChooser.setAccessory(accessoryPane);

        fileChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser fires APPROVE_SELECTION for the Attach button and CANCEL_SELECTION
                // for its cancel button.
                handleActionCommand(e.getActionCommand());
            }
        });

        fileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        handleSelectedFileChange();
                    }
                });

        pack();
    }

    void handleActionCommand(String actionCommand) {
        // Any command other than approval, such as cancel, closes the dialog with no file.
        if (actionCommand.equals(JFileChooser.APPROVE_SELECTION)) {
            handleApprove();
        } else {
            file = null;
            dispose();
        }
    }

    private void handleApprove() {
        // Each pass either breaks, returns, or continues after filling in an empty DMS name.
        // Breaking without setting the file leaves the dialog open so the user can correct the
        // input.
        while (true) {
            String logicalName = getLogicalName();
            if (logicalName.length() == 0) {
                WorklistClient.displayMessage(Resources.get("ERROR_NO_LOGICAL_NAME"));
                break;
            }

            String dmsName = getDMSName();
            if (dmsName.length() == 0) {
                if (WorklistClient.askYesNoQuestion(Resources.get("ERROR_NO_DMS_NAME"))) {
                    // For example, a selected file report.pdf yields the DMS name report. The loop
                    // then reruns every check with the new value in the field.
                    dmsName = getBaseName(fileChooser.getSelectedFile().getName());
                    dmsNameTextField.setText(dmsName);
                    continue;  // to reprocess with a valid DMS name
                }
                break;
            }

            // We found a logical name, now check for duplicate logical names...
            boolean found = false;
            for (Iterator i = attachments.iterator(); i.hasNext(); ) {
                Attachment attachment = (Attachment)i.next();
                // Stored names are trimmed to match the trimmed logical name, but the comparison
                // is case-sensitive, so Report and report count as different names.
                if (attachment.getName().trim().equals(logicalName)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                WorklistClient.displayMessage(Resources.get("ERROR_DUPLICATE_LOGICAL_NAME"));
                return;
            }

            file = fileChooser.getSelectedFile();
            dispose();
            return;
        }
    }

    void handleSelectedFileChange() {
        // The property event also fires when the selection is cleared, hence the null check. A new
        // selection overwrites any names typed earlier.
        File file = fileChooser.getSelectedFile();
        if (file != null) {
            String aBaseName = getBaseName(file.getName());
            logicalNameTextField.setText(aBaseName);
            dmsNameTextField.setText(aBaseName);
        }
    }

    // Get the base name of the supplied file name, that is, its sans extension file name
    private String getBaseName(String name) {
        // lastIndexOf strips only the last extension: archive.tar.gz gives archive.tar, a name
        // with no dot is returned unchanged, and .profile gives an empty string.
        int periodPos = name.lastIndexOf('.');
        if (periodPos != -1) {
            name = name.substring(0, periodPos);
        }
        return name;
    }

    String getLogicalName() {
        return logicalNameTextField.getText().trim();
    }

    String getDMSName() {
        return dmsNameTextField.getText().trim();
    }

    boolean isOverwrite() {
        return overwriteCheckBox.isSelected();
    }

    File getFile() {
        return file;
    }
}
