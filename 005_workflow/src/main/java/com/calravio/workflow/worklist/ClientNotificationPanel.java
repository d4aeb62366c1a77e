/*
 * Shows three check boxes, one for each way of alerting, filled from a Configuration; getPrefData
 * copies their states back into a Configuration.
 */
package com.calravio.workflow.worklist;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

/**
 * The Alerts tab of the preferences: how the client tells the user that an
 * activity arrived in the work list.
 */
class ClientNotificationPanel extends Box {
    private AbstractButton beepButton;
    private AbstractButton messageButton;
    private AbstractButton toFrontButton;

    ClientNotificationPanel(Window owner, Configuration configuration) {
        super(BoxLayout.Y_AXIS);
        // Each box starts from the current setting, so the panel opens showing the preferences as
        // they are.
        beepButton = new JCheckBox(Resources.get("ALERT_BEEP"), configuration.isAlertBeep());
        messageButton = new JCheckBox(Resources.get("ALERT_MESSAGE"), configuration.isAlertMessage());
        toFrontButton = new JCheckBox(Resources.get("ALERT_TO_FRONT"), configuration.isAlertToFront());
        add(beepButton);
        add(messageButton);
        add(toFrontButton);
        setBorder(BorderFactory.createTitledBorder(Resources.get("ALERT_NEW_ACTIVITY")));
    }

    /**
     * Only sets the values in memory; nothing is written until the configuration's store is
     * called.
     */
    void getPrefData(Configuration configuration) {
        configuration.setAlertBeep(beepButton.isSelected());
        configuration.setAlertMessage(messageButton.isSelected());
        configuration.setAlertToFront(toFrontButton.isSelected());
    }
}
