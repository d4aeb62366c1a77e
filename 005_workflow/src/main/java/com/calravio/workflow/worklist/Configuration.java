package com.calravio.workflow.worklist;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The worklist client's preferences, kept in the user's java.util.prefs node of
 * this package: choosing a single choice automatically, and how to alert the user
 * when an activity arrives.
 */
class Configuration {
    private static final String AUTOCHOICE = "autochoice";
    private static final String ALERT_BEEP = "alert.beep";
    private static final String ALERT_MESSAGE = "alert.message";
    private static final String ALERT_TO_FRONT = "alert.tofront";

    private final Preferences preferences;
    private boolean autochoice;
    private boolean alertBeep;
    private boolean alertMessage;
    private boolean alertToFront;

    Configuration(Preferences preferences) {
        this.preferences = preferences;
        autochoice = preferences.getBoolean(AUTOCHOICE, false);
        alertBeep = preferences.getBoolean(ALERT_BEEP, true);
        alertMessage = preferences.getBoolean(ALERT_MESSAGE, false);
        alertToFront = preferences.getBoolean(ALERT_TO_FRONT, false);
    }

    boolean isAutochoice() { return autochoice; }
    void setAutochoice(boolean autochoice) { this.autochoice = autochoice; }
    boolean isAlertBeep() { return alertBeep; }
    void setAlertBeep(boolean alertBeep) { this.alertBeep = alertBeep; }
    boolean isAlertMessage() { return alertMessage; }
    void setAlertMessage(boolean alertMessage) { this.alertMessage = alertMessage; }
    boolean isAlertToFront() { return alertToFront; }
    void setAlertToFront(boolean alertToFront) { this.alertToFront = alertToFront; }

    /** Writes the preferences to the user's preferences store. */
    void store() throws BackingStoreException {
        preferences.putBoolean(AUTOCHOICE, autochoice);
        preferences.putBoolean(ALERT_BEEP, alertBeep);
        preferences.putBoolean(ALERT_MESSAGE, alertMessage);
        preferences.putBoolean(ALERT_TO_FRONT, alertToFront);
        preferences.flush();
    }

    /** Removes the stored preferences and goes back to the defaults. */
    void clearAndReset() throws BackingStoreException {
        String[] keys = {AUTOCHOICE, ALERT_BEEP, ALERT_MESSAGE, ALERT_TO_FRONT};
        for (int i = 0; i < keys.length; i++) {
            preferences.remove(keys[i]);
        }
        preferences.flush();
        autochoice = false;
        alertBeep = true;
        alertMessage = false;
        alertToFront = false;
    }
}
