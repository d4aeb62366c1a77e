/*
 * Lets the user review and edit the attachments of an activity or, when no activity is given, of a
 * process, in a modal dialog with Add, Remove, View and Save As buttons. The attachments are
 * copied into an AttachmentListModel when the dialog is built. Add and Remove change only that
 * local list. OK writes the whole list back through applyChanges if anything changed, while Cancel
 * discards the edits. View and Save As write the selected attachment's content to a file, in the
 * temporary directory or at a location the user picks. The list selection decides whether Remove,
 * View and Save As are enabled.
 */
package com.calravio.workflow.worklist;

import com.calravio.workflow.BrowserLaunch;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Process;
import com.calravio.workflow.engineintf.WFConnection;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AttachmentsDialog extends EscapeDialog {
    private AttachmentListModel model;
    private Activity activity;
    /**
     * Read only when activity is null. The Frame constructor passes null here, so that path
     * depends on a non-null activity.
     */
    private Process process;
    /**
     * Used only by Add, to create the new attachment object.
     */
    private WFConnection connection;

    private Action okAction;
    private Action cancelAction;
    private Action addAction;
    Action saveAsAction;
    Action removeAction;
    Action viewAction;
    private Action helpAction;

    private JList attachmentList;

    AttachmentsDialog(Frame parent, Activity activity, WFConnection connection) throws Throwable {
        super(parent);
        init(activity, null, connection);
    }

    AttachmentsDialog(Dialog parent, Activity activity, Process process, WFConnection connection) throws Throwable {
        super(parent);
        init(activity, process, connection);
    }

    private void init(Activity activity, Process process, WFConnection connection) throws Throwable {
        this.activity = activity;
        this.process = process;
        this.connection = connection;
        setTitle(Resources.get("ATTACHMENTS_TITLE"));
        setModal(true);

        // The actions must exist before the list and buttons are built, because the buttons wrap
        // them and the selection listener enables and disables them.
        createActions();
        createList();

        // Centre panel
        Container centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(new JLabel(Resources.get("CURRENT_ATTACHMENTS")), BorderLayout.NORTH);
        centerPanel.add(new JScrollPane(attachmentList), BorderLayout.CENTER);

        // Right hand button panel
        Container rightButtonPane = Box.createVerticalBox();
        JComponent c = new JButton(addAction);
        // Every side button gets the Add button's height and a 1000 width cap, so the vertical box
        // can stretch them all to the column width.
        Dimension maximumSize = new Dimension(1000, c.getMaximumSize().height);
        c.setMaximumSize(maximumSize);
        rightButtonPane.add(Box.createVerticalGlue());
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(c);
        rightButtonPane.add(Box.createVerticalStrut(5));
        c = new JButton(removeAction);
        c.setMaximumSize(maximumSize);
        rightButtonPane.add(c);
        rightButtonPane.add(Box.createVerticalStrut(5));
        c = new JButton(viewAction);
        c.setMaximumSize(maximumSize);
        rightButtonPane.add(c);
        rightButtonPane.add(Box.createVerticalStrut(5));
        c = new JButton(saveAsAction);
        c.setMaximumSize(maximumSize);
        rightButtonPane.add(c);
        rightButtonPane.add(Box.createVerticalStrut(5));
        rightButtonPane.add(Box.createVerticalGlue());

        // Top panel containing attachment list and right button panel
        Container topPane = Box.createHorizontalBox();
        topPane.add(centerPanel);
        topPane.add(Box.createHorizontalStrut(2));
        topPane.add(rightButtonPane);

        // Bottom button panel
        Container bottomButtonPane = Box.createHorizontalBox();
        bottomButtonPane.add(Box.createHorizontalStrut(10));
        bottomButtonPane.add(Box.createHorizontalGlue());
        bottomButtonPane.add(new JButton(okAction));
        bottomButtonPane.add(Box.createHorizontalStrut(5));
        bottomButtonPane.add(new JButton(cancelAction));
        bottomButtonPane.add(Box.createHorizontalStrut(5));

        // The help button is introduced to the bottom button pane so that its context help can be set.
        JComponent helpButton = new JButton(helpAction);
        bottomButtonPane.add(helpButton);

        bottomButtonPane.add(Box.createHorizontalGlue());
        bottomButtonPane.add(Box.createHorizontalStrut(10));

        // Main content pane
        Container pane = getContentPane();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(topPane);
        pane.add(Box.createVerticalStrut(3));
        pane.add(bottomButtonPane);

        // Enable the Remove, View, and Save As buttons only after an item is selected in the list.
        removeAction.setEnabled(false);
        viewAction.setEnabled(false);
        saveAsAction.setEnabled(false);

        // Associate the help button and the help key (F1) with a specific help topic
        Help.enableHelp(helpButton, "task.attachments");
        Help.enableHelpKey(getRootPane(), "task.attachments");

        pack();
    }

    private void createActions() {
        // The edits are pushed before closing. If that fails, the error is shown but the dialog
        // still closes, because applyChanges catches it.
        okAction = new AbstractAction(Resources.get("OK")) {
            public void actionPerformed(ActionEvent e) {
                applyChanges();
                dispose();
            }
        };

        cancelAction = new AbstractAction(Resources.get("CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        addAction = new AbstractAction(Resources.get("ADD")) {
            public void actionPerformed(ActionEvent e) {
                performAddAction();
            }
        };

        removeAction = new AbstractAction(Resources.get("REMOVE")) {
            public void actionPerformed(ActionEvent e) {
                performRemoveAction();
            }
        };

        viewAction = new AbstractAction(Resources.get("VIEW")) {
            public void actionPerformed(ActionEvent e) {
                performViewAction();
            }
        };

        saveAsAction = new AbstractAction(Resources.get("SAVE_AS")) {
            public void actionPerformed(ActionEvent e) {
                performSaveAsAction();
            }
        };

        helpAction = new AbstractAction(Resources.get("HELP")) {
            public void actionPerformed(ActionEvent e) {}
        };
    }

    private void createList() throws Throwable {
        model = new AttachmentListModel(activity, process);
        attachmentList = new JList(model);
        attachmentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Set a hardcoded cell width since the default list size is tiny...
        attachmentList.setFixedCellWidth(200);

        ListSelectionModel lsm = attachmentList.getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // Waits for the last event of a drag or key sequence, then enables Remove, View
                // and Save As exactly when a row is selected.
                if (!lse.getValueIsAdjusting()) {
                    ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
                    boolean selected = !lsm.isSelectionEmpty();
                    removeAction.setEnabled(selected);
                    viewAction.setEnabled(selected);
                    saveAsAction.setEnabled(selected);
                }
            }
        });

        // Starts with no selection, which matches the actions disabled in init.
        lsm.clearSelection();
    }

    void applyChanges() {
        // An unchanged list is never written back, so pressing OK without edits makes no call on
        // the activity or process.
        if (model.isModified()) {
            try {
                // Update server
                Collection attachments = model.getAttachments();
                Attachment[] attArray = (Attachment[])attachments.toArray(new Attachment[0]);
                // The target follows the same rule as the model constructor: the activity when
                // present, otherwise the process.
                if (activity == null) {
                    process.setAttachments(attArray);
                } else {
                    activity.setAttachments(attArray);
                }
            } catch (Throwable t) {
                WorklistClient.displayException(t);
            }
        }
    }

    void performSaveAsAction() {
        // Rows map one to one onto the model list, since getElementAt reads that same list by
        // index.
        int selectedRow = attachmentList.getSelectedIndex();
        if (selectedRow != -1) {
            try {
                // Save as dialog
                List attachments = model.getAttachments();
                Attachment attachment = (Attachment)attachments.get(selectedRow);
                File selectedFileWithPath = new File(attachment.getPath());
                // Only the last path component is proposed, so the save dialog starts with the
                // attachment's own file name.
                File selectedFile = new File(selectedFileWithPath.getName());
                JFileChooser fileDialog = new JFileChooser();
                fileDialog.setSelectedFile(selectedFile);
                fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileDialog.setMultiSelectionEnabled(false);
                int result = fileDialog.showSaveDialog(this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    File toFile = fileDialog.getSelectedFile();
                    saveAttachment(attachment, toFile);
                }
            } catch (Throwable t) {
                WorklistClient.displayException(t);
            }
        }
    }

    void performViewAction() {
        int selectedRow = attachmentList.getSelectedIndex();
        if (selectedRow != -1) {
            try {
                List attachments = model.getAttachments();
                Attachment attachment = (Attachment)attachments.get(selectedRow);

                // Extract the file name from the path (windows or linux separators)
                String path = attachment.getPath();
                String name = "";
                // Backslash is tried first, so a path containing both separators splits at its
                // last backslash. For example, C:\docs\a.txt gives a.txt, /tmp/b.pdf gives b.pdf,
                // and a path ending in its separator leaves name empty.
                int slashIndex = path.lastIndexOf("\\");
                if (slashIndex == -1) {
                    slashIndex = path.lastIndexOf("/");
                }
                if (slashIndex == -1) {
                    name = path;
                } else if (slashIndex != (path.length() - 1)) {
                    name = path.substring(slashIndex + 1);
                }

                // Create file object in temporary directory with supplied file name from path
                String tempDir = System.getProperty("java.io.tmpdir");
                // The copy keeps the attachment's original file name and extension. A file of that
                // name already in the temporary directory is overwritten by the FileOutputStream.
                File toFile = new File(tempDir + File.separator + name);
                saveAttachment(attachment, toFile);
                BrowserLaunch.displayURL(toFile.toString());
                // Deletion is only scheduled for JVM exit, so the viewer can still read the file
                // after this method returns.
                toFile.deleteOnExit();
            } catch (Throwable t) {
                WorklistClient.displayException(t);
            }
        }
    }

    void performRemoveAction() {
        int selectedRow = attachmentList.getSelectedIndex();
        if (selectedRow != -1) {
            // The removal is local only; the activity or process sees it when OK applies the
            // changes.
            model.remove(selectedRow);
        }
    }

    void performAddAction() {
        try {
            // The live model list is passed so the dialog can reject duplicate logical names.
            // Because the dialog is modal, setVisible blocks until it closes.
            AddAttachmentDialog dialog = new AddAttachmentDialog(this, model.getAttachments());
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            File fromFile = dialog.getFile();
            // A null file means the user cancelled or the dialog was closed, so nothing is created
            // or added.
            if (fromFile != null) {
                String logicalName = dialog.getLogicalName();
                String dmsName = dialog.getDMSName();
                boolean overwrite = dialog.isOverwrite();
                Attachment newAttachment = connection.newAttachment(logicalName, dmsName, fromFile, overwrite);
                model.add(newAttachment);
                // Selecting the new last row fires the selection listener, which enables Remove,
                // View and Save As for it.
                attachmentList.setSelectedIndex(model.getSize() - 1);
            }
        } catch (Throwable t) {
            WorklistClient.displayException(t);
        }
    }

    private void saveAttachment(Attachment attachment, File toFile) throws Throwable {
        // Save the attachment content to the specified file
        byte[] content = attachment.getContent();
        OutputStream out = new FileOutputStream(toFile);
        // Writes one byte per call; an empty content array produces an empty file.
        for (int i = 0; i < content.length; i++) {
            out.write(content[i]);
        }
        out.close();
    }

    class AttachmentListModel extends AbstractListModel {
        private List attachments;
        private boolean modified = false;  // Will be set true when attachments are added/removed

        AttachmentListModel(Activity activity, Process process) throws Throwable {
            // The array is copied into a mutable list so that add and remove work locally and
            // leave the activity or process untouched until applyChanges.
            Object[] attachmentArray = (activity != null ? activity.getAttachments() : process.getAttachments());
            attachments = new ArrayList();
            for (int i = 0; i < attachmentArray.length; i++) {
                attachments.add(attachmentArray[i]);
            }
        }

        List getAttachments() { return attachments; }

        // Methods required by listmodel interface
        public int getSize() { return attachments.size(); }
        /**
         * The list displays each attachment's name, while callers index into getAttachments to
         * reach the attachment itself.
         */
        public Object getElementAt(int index) { return ((Attachment)attachments.get(index)).getName(); }

        // Custom methods to manipulate the list contents
        void add(Attachment attachment) {
            attachments.add(attachment);
            int size = attachments.size();
            // The item is always appended, so the changed interval is just the last index; for
            // example, adding to two items reports rows 2 to 2.
            fireIntervalAdded(this, size - 1, size - 1);
            modified = true;
        }

        void remove(int row) {
            attachments.remove(row);
            // The event's index must equal the removed row so the JList shifts the following rows
            // up by one.
            fireIntervalRemoved(this, row, row);
            modified = true;
        }

        boolean isModified() { return modified; }
    }
}
