package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.WFConnection;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 *
 *  The reassign UI which allows the current task to be reassigned to users in 1 or more groups
 *  as well as individual users.
 */
class ReassignDialog extends EscapeDialog {
    private Activity activity;
    private WFConnection wfConnection;
    private UserSelectionPanel usp;

    /**
     * Constructor for the ReassignDialog class.
     *
     * @param parent the dialog's parent frame
     * @param activity the activity to reassign
     * @param wfConnection the connection used to look up users and groups
     * @throws Throwable on any error
     */
    ReassignDialog(Frame parent, Activity activity, WFConnection wfConnection) throws Throwable {
        // Modal dialog.
        super(parent, true);

        this.wfConnection = wfConnection;
        this.activity = activity;
        buildUI();
    }

    /**
     * Builds the UI window for the Reassign dialog.
     */
    private void buildUI() throws Throwable {
        setTitle(Resources.get("REASSIGN_TITLE"));
        // Kept hidden; the caller decides when to show it.
        setVisible(false);

        usp = new UserSelectionPanel(wfConnection);
        usp.setBounds(15, 10, 450, 350);

        Action okAction = new AbstractAction(Resources.get("OK")) {
            public void actionPerformed(ActionEvent e) {
                // Closes even when the reassignment fails, because performReassignAction reports
                // its own errors and does not throw.
                performReassignAction();
                dispose();
            }
        };

        Action cancelAction = new AbstractAction(Resources.get("CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        // Does nothing itself; the help behaviour of this button comes from Help.enableHelp below.
        Action helpAction = new AbstractAction(Resources.get("HELP")) {
            public void actionPerformed(ActionEvent e) {
            }
        };

        Container buttonPane = Box.createHorizontalBox();
        buttonPane.add(Box.createHorizontalStrut(10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(new JButton(okAction));
        buttonPane.add(Box.createHorizontalStrut(5));
        buttonPane.add(new JButton(cancelAction));
        buttonPane.add(Box.createHorizontalStrut(5));
        JComponent helpButton = new JButton(helpAction);
        buttonPane.add(helpButton);
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(Box.createHorizontalStrut(10));

        Container pane = getContentPane();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(usp);
        pane.add(Box.createVerticalStrut(3));
        pane.add(buttonPane);
        Help.enableHelp(helpButton, "task.reassign");
        Help.enableHelpKey(getRootPane(), "task.reassign");
        pack();
    }

    /**
     * Performs the reassign action by calling the activity's reassignTo function
     * with the members of the selected groups and the selected users.
     */
    void performReassignAction() {
        try {
            // Members of each selected group come first, then individually chosen users.
            // Duplicates are kept: group {x, y} plus user y gives [x, y, y].
            List assignees = new ArrayList();
            String[] selectedGroups = usp.getGroups();

            for (int i = 0; i < selectedGroups.length; i++) {
                // One lookup per selected group. A failure here aborts the whole reassignment
                // before reassignTo is called.
                String[] usersInGroup = wfConnection.getMembersForGroup(selectedGroups[i]);
                assignees.addAll(Arrays.asList(usersInGroup));
            }

            assignees.addAll(Arrays.asList(usp.getUsers()));

            // With nothing selected reassignTo is not called, yet the OK action still closes the
            // dialog.
            if (assignees.size() != 0) {
                String[] assigneeArray = (String[]) assignees.toArray(new String[0]);
                activity.reassignTo(assigneeArray);
            }
        } catch (Throwable e) {
            // Any failure, including group lookup, is shown to the user, and the activity keeps
            // its assignees.
            WorklistClient.displayException(e);
        }
    }
}
