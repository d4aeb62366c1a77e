package com.calravio.workflow.customformhandlerintf;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Frame;
import java.util.prefs.Preferences;

/**
 * This interface defines the methods used to handle a form on the client. A client can implement
 * this interface.
 */
public interface CustomFormHandler {
    /**
     * A client using this interface implements this method to handle displaying the Form. The
     * framework calls this method to display the specified form.
     * 
     * @param form The form to be displayed.
     * @param keyData The key data that identifies the form.
     * @param activity The inbox item.
     * @param conn An open connection to the server.
     * @param preferences The preferences for the user that is logged in.
     * @param owner The work list.
     * @return Returns true if the form's data was saved to the database; otherwise, returns false.
     * @throws WFException
     */
    public boolean handleForm(Form form, String keyData, Activity activity, WFConnection conn,
            Preferences preferences, Frame owner) throws WFException;

    /**
     * A client using this interface implements this method by returning true or false. The
     * framework checks this flag to determine whether or not the currently selected node's default
     * transition is automatically chosen after the client's form handler is finished processing the
     * form.
     * 
     * @return Returns true to ensure that the CustomFormHandler is responsible for the automatic
     *         triggering of an out-transition; otherwise, returns false to ensure that the
     *         framework controls the triggering of the out-transition.
     */
    public boolean isAutoChoiceEnabled();
    
    /**
     * A client using this interface implements this method. The framework uses 
     * this method to determine if the form canceled the activity.
     * 
     * @return Returns true if the activity is canceled; otherwise, returns false.
     */
    public boolean isCanceled();
    
}
