package com.calravio.workflow.customnodeintf;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;

/**
 * This interface defines the methods used to process a custom node. A client can implement this
 * interface.
 */
public interface CustomNode {
    /**
     * A client using this interface implements this method to access and change an activity using
     * the CustomNodeSetupWizard or CustomNodePreferencesDialog. The framework calls this method to
     * initialize activity data before displaying the user interface.
     * 
     * @param act The activity.
     * @param isNew If true, a node is being added to the process definition. If false, an existing
     *            node is being viewed or modified.
     * @param serverURL The server URL.
     * @throws WFException
     */
    public void init(Activity act, boolean isNew, String serverURL) throws WFException;

    /**
     * A client using this interface implements this method to free up any resources, such as
     * connections or database locks, that were used during the execution of the activity. If your
     * custom node implementation does not use any such resources, you do not have to implement
     * this method. The framework calls this method from the CustomNodeHandlerIntf method
     * CancelProcessNodeInstance, while returning from the CustomNodeIntf method Execute, or when
     * completing the CustomNodeSetupWizard or CustomNodeProperties dialog.
     */
    public void cleanUp();

    /**
     * Returns the text to be displayed in the white text box on the CustomNodeSetupWizard panel.
     * <p>
     * <b>Note:</b> If you want to change the text based on the value of the argument, implement
     * this method. The framework calls this method while the wizard is being displayed or refreshed
     * and after the user selects the Finish button.
     * 
     * @return the text to describe the custom node.
     */
    public String getDisplayName();

    /**
     * Returns the node identifier, which is used internally to distinguish between various
     * custom-node types.
     * 
     * @return the node type.
     */
    public String getNodeIdentifier();

    /**
     * Returns the arguments for each node type that were defined using either the
     * CustomNodeSetupWizard or the CustomNodePreferencesDialog. Arguments are stored as strings in
     * the process definition.
     * 
     * @return The arguments as a string.
     * @throws WFException
     */
    public String getArguments() throws WFException;

    /**
     * Sets the arguments for each node type. Arguments are stored as strings in the process
     * definition.
     * 
     * @param args The arguments as a string.
     * @throws WFException
     */
    public void setArguments(String args) throws WFException;

    /**
     * A client using this interface must implement this method to validate changes to an activity
     * before the changes are committed from the custom node properties and preferences dialog. To
     * force the user to correct data, return a handling message for every invalid value.
     * 
     * <p>
     * The framework calls this method while the properties or preferences page is being displayed
     * before the user selects the Finish button.
     * </p>
     * 
     * @return An array of strings that contains one handling message for each invalid value.
     */
    public String[] validateChanges();

    /**
     * Returns the user interface component that was defined using the CustomNodeSetupWizard or the
     * CustomNodePreferencesDialog.
     * 
     * @return Returns the user interface (UI) to embed in the wizard or properties and preferences
     *         panel.
     * @throws WFException
     */
    public Component getUI() throws WFException;
    
    /**
     * This method returns the filename of the HTML help file for this custom node's process 
     * definer panel.  
     * 
     * @return the String name of the help file for the custom node's process definer panel.
     */
    public String getHelpFileName();
}
