/*
 * Decides whether an activity's first form belongs to the BAAN or SSA_LN client family, by
 * checking whether the form name starts with "Client.BAAN" or "Client.SSA_LN". When it does, the
 * user is told the worklist client cannot handle the activity. The Swing entry point shows a
 * warning dialog and returns true for such activities and false otherwise. The web entry point
 * writes the same text to standard error and returns null in both cases. Errors while reading
 * forms are shown in an error dialog through displayException and count as a non-matching
 * activity.
 */
package com.calravio.workflow.baan.customformhandler;

import com.calravio.workflow.customformhandlerintf.CustomFormHandler;
import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.worklist.Resources;

import java.awt.Frame;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class BaanCustomFormHandler implements CustomFormHandler, CustomFormHandlerForServlet {

    /*
     *For Swing-based clients
     */
    public boolean handleForm(Form form, String mode, Activity activity, WFConnection connection, Preferences pref, Frame parent) throws WFException {
        // The same true result both triggers the warning and becomes the return value, so the
        // caller learns which activities were intercepted.
        boolean isBaanActivity = isBaanActivity(activity);
        if (isBaanActivity) {
            displayMessage(Resources.get("ERROR_NON_WORKLIST_CLIENT_ACTIVITY"),
                    Resources.get("BASE_PRODUCT_NAME"), JOptionPane.WARNING_MESSAGE);
        }
        return isBaanActivity;
    }
	public boolean isCanceled() { return true; }
	public boolean isAutoChoiceEnabled() { return false; }

    /*
     *For Web-based clients
     */
    public String handleForm(Form form, String mode, Activity activity, WFConnection connection, String nameValuePairs, String baseURL) throws WFException {
        boolean isBaanActivity = isBaanActivity(activity);
        if (isBaanActivity) {
            System.err.println(Resources.get("BASE_PRODUCT_NAME") + ": "
                    + Resources.get("ERROR_NON_WORKLIST_CLIENT_ACTIVITY"));
            return null;
        } else {
            return null;
        }
    }

    private boolean isBaanActivity(Activity activity) {
        boolean isBaanActivity = false;

        try {
            // Only the first form is examined, and an activity with no forms is never treated as a
            // match. A failure in either getForms() call lands in one of the two catch blocks and
            // leaves the result false.
            if (activity.getForms().length > 0) {
                try {
                    String formName = activity.getForms()[0].getName();
                    if (formName.startsWith("Client.BAAN") || formName.startsWith("Client.SSA_LN")) {
                        isBaanActivity = true;
                    }
                } catch (WFException e) {
                    displayException(e);
                }
            }
        } catch (WFException e) {
            displayException(e);
        }

        return isBaanActivity;
    }

    static void displayException(Throwable t) {
        if (t == null) return;

        // Construct a good full message for the exception to display to the user
        String message = t.getMessage();
        // Falls back to toString() when the message is null or empty, so an exception built
        // without a message still shows its class name.
        if (message == null || message.length() == 0) {
            message = t.toString();
        }
        Throwable cause = t.getCause();
        if (cause != null) {
            String causeMessage = cause.getMessage();
            if (causeMessage == null || causeMessage.length() == 0) {
                causeMessage = cause.toString();
            }
            // Only the direct cause is appended, after a blank line; deeper causes in the chain
            // are not walked.
            message = message + "\n\n" + causeMessage;
        }
        t.printStackTrace();
        displayMessage(message, "Exception", JOptionPane.ERROR_MESSAGE);
    }

    private static void displayMessage(String message, String title, int messageType) {
        // With a null parent the dialog is not tied to any frame and is centred on the screen.
        JOptionPane.showMessageDialog(null, message, title, messageType);
    }
}
