package com.calravio.workflow.customformhandlerintf;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;

/**
 * This interface is used to handle a form on the server. A client can implement this interface.
 */
public interface CustomFormHandlerForServlet {
    /**
     * A client using this interface implements this method to handle parsing the form data and
     * returning the HTML to be displayed in the inbox item view. The framework calls this method to
     * parse a restful Form and its data.
     * 
     * @param restfulForm A restful representation of the form to be handled.
     * @param keyData The key data that identifies the form.
     * @param activity The inbox item.
     * @param conn An open connection to the server.
     * @param serverURL A server URL that is passed to the form handler for the use by client
     *            applications when creating links to the server for loading previewers and other
     *            tasks.
     * @param mode The form's operation mode.
     * @return Returns a string of HTML to display for this workflow item and updates the form's
     *         data in the database.
     * @throws WFException
     */
    public String handleForm(Form restfulForm, String keyData, Activity activity,
            WFConnection conn, String serverURL, String mode) throws WFException;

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
    
}
