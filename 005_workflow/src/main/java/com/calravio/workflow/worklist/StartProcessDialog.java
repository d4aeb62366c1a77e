package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Plan;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Provides the dialog for user to pick which process to start
 *
 */
class StartProcessDialog extends EscapeDialog {
    private JList processList;
    private Plan[] plans;
    /**
     * Stays null after Cancel, so callers tell Cancel from OK by a null result.
     */
    Plan planToStart;

    /**
     * Constructor for the StartProcessDialog class.
     *
     * @param parent Frame of the component's parent
     * @param plans the plans user can choose to start
     * @throws Throwable on any error
     */
    StartProcessDialog(Frame parent, Plan[] plans) throws Throwable {
        super(parent, true);
        this.plans = plans;
        setTitle(Resources.get("START_PROCESS_TITLE"));
        buildUI();
    }

    /**
     * Constructs the UI for the StartProcess dialog.
     *
     */
    private void buildUI() throws Throwable {
        Container pane = getContentPane();
        processList = new JList(getPlanNames(plans));
        processList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselects the first plan so OK normally has a selection. plans must be non-empty: on an
        // empty list nothing is selected and performOkAction has no valid index.
        processList.setSelectedIndex(0);
        // Shows five rows; longer lists scroll.
        processList.setVisibleRowCount(5);

        Action okAction = new AbstractAction(Resources.get("OK")) {
            public void actionPerformed(ActionEvent e) {
                performOkAction();
            }
        };

        Action cancelAction = new AbstractAction(Resources.get("CANCEL")) {
            public void actionPerformed(ActionEvent e) {
                planToStart = null;
                dispose();
            }
        };

        Action helpAction = new AbstractAction(Resources.get("HELP")) {
            public void actionPerformed(ActionEvent e) {
            }
        };

        Container topPane = Box.createVerticalBox();
        topPane.add(new JLabel(Resources.get("SELECT_PROCESS")));
        JComponent scroller = new JScrollPane(processList);
        // Left-aligns the list with the label above it; in a vertical Box, differing alignmentX
        // values would offset the two.
        scroller.setAlignmentX(LEFT_ALIGNMENT);
        topPane.add(scroller);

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
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(Box.createHorizontalStrut(10));

        pane.setLayout(new BorderLayout());
        pane.add(topPane, BorderLayout.CENTER);
        pane.add(buttonPane, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        Help.enableHelp(helpButton, "process.start");
        Help.enableHelpKey(getRootPane(), "process.start");
        setResizable(false);
        pack();
    }

    /**
     * Performs the OK button action by setting the plan value equal 
     * to the selected plan from the list.
     */
    void performOkAction() {
        int index = processList.getSelectedIndex();
        // List index equals array index because getPlanNames builds the names in plans order.
        planToStart = plans[index];
        dispose();
    }

    /**
     * Builds the display names of the plans, as "name (id) vversion".
     *
     * @param plans the plans to describe
     * @return the display name of each plan
     * @throws Throwable on any error
     */
    private String[] getPlanNames(Plan[] plans) throws Throwable {
        String[] names = new String[plans.length];

        for (int index = 0; index < plans.length; index++) {
            // E.g. name "Review", id 42, version 3 gives "Review (42) v3".
            names[index] = plans[index].getName() + " (" + plans[index].getId() + ") v" + plans[index].getVersion();
        }

        return names;
    }

    /**
     * Returns the plan represented by the selected element in the plan list.
     *
     * @return the plan that will be started
     */
    Plan getPlanToStart() {
        return planToStart;
    }
}
