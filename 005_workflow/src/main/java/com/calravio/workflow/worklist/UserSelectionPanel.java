/*
 * Builds a vertical Swing panel where the user picks groups and, from the members of the
 * highlighted group, individual users, copying each pick into a separate "selected" list. The
 * constructor builds the widgets, loads the available groups from the connection and highlights
 * the first one. That highlight fires the listener that fetches the group's members into the users
 * list. Four actions move single entries between the available and selected lists.
 * setButtonEnabledState is rerun after every selection or list change, and getUsers and getGroups
 * read the chosen entries back as string arrays.
 */
package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.WFConnection;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A compound ui component that allows for selection of groups and
 * users.
 */
class UserSelectionPanel extends Box
{
    /**
     * Preferred size, 200 by 200 pixels, shared by all four scroll panes.
     */
    private final static Dimension LIST_SIZE = new Dimension(200, 200);
    private WFConnection wfConnection;
    private AbstractAction addUserAction;
    private AbstractAction removeUserAction;
    private AbstractAction addGroupAction;
    private AbstractAction removeGroupAction;
    private JList usersList;
    private JList usersSelectedList;
    private JList groupsList;
    private JList groupsSelectedList;
    /**
     * The selected-list models exist before the constructor body runs, so buildUI can hand them to
     * their JLists; the available lists instead get their data through setListData.
     */
    private DefaultListModel usersSelectedListModel = new DefaultListModel();
    private DefaultListModel groupsSelectedListModel = new DefaultListModel();

    /**
     * A Box is used for the layout manager, constrained to stack components vertically.
     */
    UserSelectionPanel(WFConnection wfConnection)
    {
        super(BoxLayout.Y_AXIS);

        buildUI();
        // Assigned after buildUI but before any group is highlighted, so groupSelectionChanged,
        // which reads this field, sees the connection.
        this.wfConnection = wfConnection;

        // Set data in appropriate widgets
        try
        {
            String[] groups;

            if (wfConnection != null)
            {
                groups = wfConnection.getGroups();
            }
            else
            {
                // With no connection the lists stay empty, nothing is highlighted, and every
                // action ends up disabled.
                groups = new String[0];
            }

            groupsList.setListData(groups);
            if (groups.length > 0)
            {
                // Highlighting index 0 fires groupSelectionChanged through the listener, which
                // fills the users list for that group.
                groupsList.setSelectedIndex(0);
            }
            // Still needed when there are no groups, because then no listener fires and the
            // actions would keep AbstractAction's default enabled state.
            setButtonEnabledState();
        }
        catch (Throwable e)
        {
            // Any failure is shown through WorklistClient instead of propagating, so the panel is
            // still built, possibly with empty lists.
            WorklistClient.displayException(e);
        }
    }


    private void buildUI()
    {
        // The actions must exist before the buttons below are created from them.
        createActions();

        groupsList = new JList();
        groupsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Unlike the other three lists, a change here reloads the users list before button states
        // are recomputed.
        groupsList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                groupSelectionChanged();
            }
        });
        // Sharing the model means addElement and removeElement on it show up in this list at once.
        groupsSelectedList = new JList(groupsSelectedListModel);
        groupsSelectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groupsSelectedList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setButtonEnabledState();
            }
        });

        usersList = new JList();
        usersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        usersList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setButtonEnabledState();
            }
        });
        usersSelectedList = new JList(usersSelectedListModel);
        usersSelectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        usersSelectedList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setButtonEnabledState();
            }
        });

        // Build up the panes and layout the widgets

        // Label for the group list
        Container groupsAvailablePane = Box.createVerticalBox();
        groupsAvailablePane.add(new JLabel(Resources.get("GROUPS")));

        // Group list
        JComponent c = new JScrollPane(groupsList);
        c.setAlignmentX(LEFT_ALIGNMENT);
        c.setPreferredSize(LIST_SIZE);
        groupsAvailablePane.add(c);

        // Label for selected groups
        Container groupsSelectedPane = Box.createVerticalBox();
        groupsSelectedPane.add(new JLabel(Resources.get("SELECTED_GROUPS")));

        // Selected groups list
        c = new JScrollPane(groupsSelectedList);
        c.setAlignmentX(LEFT_ALIGNMENT);
        c.setPreferredSize(LIST_SIZE);
        groupsSelectedPane.add(c);

        // Label for the users list
        Container usersAvailablePane = Box.createVerticalBox();
        usersAvailablePane.add(new JLabel(Resources.get("USERS")));

        // Users list
        c = new JScrollPane(usersList);
        c.setAlignmentX(LEFT_ALIGNMENT);
        c.setPreferredSize(LIST_SIZE);
        usersAvailablePane.add(c);

        // Label for selected users
        Container usersSelectedPane = Box.createVerticalBox();
        usersSelectedPane.add(new JLabel(Resources.get("SELECTED_USERS")));

        // Selected users list
        c = new JScrollPane(usersSelectedList);
        c.setAlignmentX(LEFT_ALIGNMENT);
        c.setPreferredSize(LIST_SIZE);
        usersSelectedPane.add(c);

        // Create pane for add/remove group buttons
        Container groupButtonPane = Box.createVerticalBox();

        // Normalize roughly the widths of the buttons
        c = new JButton(addGroupAction);
        // The width of 1000 with the button's natural height lets BoxLayout stretch every button
        // to the column width; all four buttons reuse this size, so they come out roughly equal in
        // width.
        Dimension buttonSize = new Dimension(1000, c.getMaximumSize().height);
        c.setMaximumSize(buttonSize);
        groupButtonPane.add(c);
        groupButtonPane.add(Box.createVerticalStrut(5));
        c = new JButton(removeGroupAction);
        c.setMaximumSize(buttonSize);
        groupButtonPane.add(c);

        Container userButtonPane = Box.createVerticalBox();

        c = new JButton(addUserAction);
        c.setMaximumSize(buttonSize);
        userButtonPane.add(c);
        userButtonPane.add(Box.createVerticalStrut(5));
        c = new JButton(removeUserAction);
        c.setMaximumSize(buttonSize);
        userButtonPane.add(c);

        // add everything to a horizontal box
        Container groupsPane = Box.createHorizontalBox();
        groupsPane.add(groupsAvailablePane);
        groupsPane.add(Box.createHorizontalStrut(5));
        groupsPane.add(groupButtonPane);
        groupsPane.add(Box.createHorizontalStrut(5));
        groupsPane.add(groupsSelectedPane);

        Container usersPane = Box.createHorizontalBox();
        usersPane.add(usersAvailablePane);
        usersPane.add(Box.createHorizontalStrut(5));
        usersPane.add(userButtonPane);
        usersPane.add(Box.createHorizontalStrut(5));
        usersPane.add(usersSelectedPane);

        // Groups row on top, users row below, separated by 5 pixels.
        add(groupsPane);
        add(Box.createVerticalStrut(5));
        add(usersPane);
    }


    private void createActions()
    {
        // The two add actions share one label and the two remove actions share another; the arrows
        // show the direction of the move.
        addUserAction = new AbstractAction(Resources.get("ADD_ALTERNATE") + "  >>")
        {
            public void actionPerformed(ActionEvent e)
            {
                performAddUserAction();
            }
        };
        removeUserAction = new AbstractAction("<<  " + Resources.get("REMOVE"))
        {
            public void actionPerformed(ActionEvent e)
            {
                performRemoveUserAction();
            }
        };
        addGroupAction = new AbstractAction(Resources.get("ADD_ALTERNATE") + "  >>")
        {
            public void actionPerformed(ActionEvent e)
            {
                performAddGroupAction();
            }
        };
        removeGroupAction = new AbstractAction("<<  " + Resources.get("REMOVE"))
        {
            public void actionPerformed(ActionEvent e)
            {
                performRemoveGroupAction();
            }
        };
    }


    String[] getUsers()
    {
        // An empty selected list yields a zero-length array; otherwise entries come back in list
        // order.
        List list = Arrays.asList(usersSelectedListModel.toArray());
        return (String[]) list.toArray(new String[0]);
    }


    String[] getGroups()
    {
        List list = Arrays.asList(groupsSelectedListModel.toArray());
        return (String[]) list.toArray(new String[0]);
    }


    void groupSelectionChanged()
    {
        try
        {
            // If the call fails, the error is shown and the users list keeps its previous
            // contents; button states are still recomputed afterwards.
            usersList.setListData(wfConnection.getMembersForGroup((String) groupsList.getSelectedValue()));
        }
        catch (Throwable e)
        {
            WorklistClient.displayException(e);
        }
        setButtonEnabledState();
    }


    /**
     * Disables the addition if the item is already in the list.
     */
    void setButtonEnabledState()
    {
        // For example, if "sales" is highlighted and already in the selected groups model,
        // contains returns true and adding is disabled, so the buttons never create a duplicate.
        Object selected = groupsList.getSelectedValue();
        addGroupAction.setEnabled(selected != null && !groupsSelectedListModel.contains(selected));
        removeGroupAction.setEnabled(groupsSelectedList.getSelectedValue() != null);
        selected = usersList.getSelectedValue();
        addUserAction.setEnabled(selected != null && !usersSelectedListModel.contains(selected));
        removeUserAction.setEnabled(usersSelectedList.getSelectedValue() != null);
    }


    void performAddUserAction()
    {
        Object selected = usersList.getSelectedValue();
        // The button reaches this only when a user is highlighted and not yet chosen, because the
        // action is disabled otherwise.
        usersSelectedListModel.addElement(selected);
        // Highlighting the new entry fires the selected list's listener, which enables remove, and
        // scrolls it into view.
        usersSelectedList.setSelectedValue(selected, true);
        setButtonEnabledState();
    }


    void performRemoveUserAction()
    {
        Object selected = usersSelectedList.getSelectedValue();
        // Afterwards nothing is highlighted in the selected list, so remove is disabled until
        // another entry is picked, and the removed user becomes addable again.
        usersSelectedListModel.removeElement(selected);
        setButtonEnabledState();
    }


    void performAddGroupAction()
    {
        Object selected = groupsList.getSelectedValue();
        // Same flow as for users: the enabled state already guarantees a highlighted group that
        // has not been chosen yet.
        groupsSelectedListModel.addElement(selected);
        groupsSelectedList.setSelectedValue(selected, true);
        setButtonEnabledState();
    }


    void performRemoveGroupAction()
    {
        Object selected = groupsSelectedList.getSelectedValue();
        // The removed group can be added again once it is highlighted in the available list.
        groupsSelectedListModel.removeElement(selected);
        setButtonEnabledState();
    }

}
