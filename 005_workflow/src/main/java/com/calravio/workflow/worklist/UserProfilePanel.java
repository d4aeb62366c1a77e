package com.calravio.workflow.worklist;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * UI panel for user preferences.
 * e-mail notification preferences for when tasks arrive in user's worklist.
 *
 */

class UserProfilePanel extends Box {
    private Map userProfile;
    private AbstractButton emailNotificationCheck;
    private JTextComponent emailAddress;

    /**
     * Constructor for the UserProfilePanel class.
     *
     * @param userProfile represents the current user and their configured e-mail address
     * @throws Throwable on any error
     */
    UserProfilePanel(Map userProfile) throws Throwable {
        super(BoxLayout.Y_AXIS);
        this.userProfile = userProfile;
        buildUI();
    }

    /**
     * Builds the UI for the e-mail notification settings from the user profile.
     *
     */
    private void buildUI() throws Throwable {
        emailNotificationCheck = new JCheckBox(Resources.get("ENABLE"));
        // Keeps the address field enabled only while notification is checked.
        emailNotificationCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                setEMailState();
            }
        });
        emailAddress = new JTextField(25);
        // Caps the size at the preferred size so the horizontal Box does not stretch the field to
        // fill the row.
        emailAddress.setMaximumSize(emailAddress.getPreferredSize());
        Container pane = Box.createHorizontalBox();
        pane.add(emailNotificationCheck);
        pane.add(Box.createRigidArea(new Dimension(10, 0)));
        pane.add(new JLabel(Resources.get("EMAIL_ADDRESS")));
        pane.add(Box.createRigidArea(new Dimension(5, 0)));
        pane.add(emailAddress);
        pane.add(Box.createRigidArea(new Dimension(3, 0)));
        pane.add(Box.createHorizontalGlue());
        setBorder(BorderFactory.createTitledBorder(Resources.get("EMAIL_NOTIFICATION")));
        add(pane);
        // EMAIL_NOTIFICATION must be present and a Boolean; a missing entry throws
        // NullPointerException, another type ClassCastException.
        Boolean isEmailEnabled = (Boolean)userProfile.get("EMAIL_NOTIFICATION");
        emailNotificationCheck.setSelected(isEmailEnabled.booleanValue());
        Object obj = userProfile.get("EMAIL_ADDRESS");
        // The address is optional; without it the field stays empty.
        if (obj != null) {
            emailAddress.setText(obj.toString());
        }
        // Needed because setSelected fires the listener only when the state changes; an unchecked
        // box would otherwise leave the field enabled.
        setEMailState();
        Help.enableHelp(this, "tools.preferences.notifications");
    }

    /**
     * Enables or disables the e-mail text field based on the selection checkbox
     */
    void setEMailState() {
        // Disabling keeps the text, and getPrefData still stores it.
        emailAddress.setEnabled(emailNotificationCheck.isSelected());
    }

    /**
     * Stores the panel's settings into the user profile.
     *
     * @param userProfile the user profile to update
     */
    void getPrefData(Map userProfile) {
        // Same keys and types that buildUI reads, so a saved profile loads back. The address is
        // stored even while notification is off.
        Boolean isEmailEnabled = new Boolean(emailNotificationCheck.isSelected());
        userProfile.put("EMAIL_NOTIFICATION", isEmailEnabled);
        userProfile.put("EMAIL_ADDRESS", emailAddress.getText());
    }
}
