package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * This class extends the BaanIVCustomNode class and adds
 * extra functionality by using the BaanERPModel class and displaying the
 * SubSessionTab for this node.<BR><BR>
 * It is used as a window properties or icon user interface for the BaanERP custom node.
 */
public class BaanERPCustomNode extends BaanIVCustomNode {

    /**
     * Reference to the SubSession tab.
     */
    private SubSessionsTab mySubSessionsTab;    
    
    /**
     * Constructs the graphical user interface for this (Custom) node by adding
     * the activity, attributes and subsessions tabs.
     * @return Component with all UI widgets for this node.
     */
    public Component getUI() throws WFException { 
        JTabbedPane tabbedPane = getCleanTabbedPane();     
        setVisible(false);
        setVisible(true);

        // Tabs appear in the order they are added: activity, attributes, subsessions.
        addActivityTab(tabbedPane);
        addAttributesTab(tabbedPane);
        // This sets mySubSessionsTab, so validateChanges needs getUI to have run first.
        addSubSessionsTab(tabbedPane);

        add(tabbedPane);

        repaint();

        return this;
    }

    /**
     * Validates that any changes in the tabs are valid and do not
     * contain invalid data. It concatenates its messages with its superclass
     * validations.
     * @return String array with the error messages.
     */
    public String[] validateChanges() {
        String[] superMessages = super.validateChanges();
        String[] subSessionMessages = mySubSessionsTab.validateChanges();
        // Null means that side found no problems.
        if (superMessages == null) {
            return subSessionMessages;
        } 
        if (subSessionMessages == null) {
            return superMessages;
        } 
        // The superclass messages come first. With 1 superclass message and 2 subsession messages,
        // the result has 3 entries, and the subsession messages sit at indexes 1 and 2.
        String[] concatenatedMessages = new String[superMessages.length + subSessionMessages.length];
        for (int i=0; i<concatenatedMessages.length; i++) {
            if (i < superMessages.length) {
                concatenatedMessages[i] = superMessages[i];
            } else {
                concatenatedMessages[i] = subSessionMessages[i-superMessages.length];
            }                
        }
        return concatenatedMessages;
    }

    /**
     * Overrides the abstract superclass method to display the custom node's name.
     * @return String containing the displayed name for this custom node.
     */
    public String getDisplayName() {
        return Resources.get("BaanVCustomNode.NODE_NAME");
    }

    /**
     * Returns the help file to load when user clicks on the help button for this
     * custom node.
     * @return String containing the help file name for this custom node.
     */
    public String getHelpFileName() {
        return Resources.get("BaanVCustomNodeHelp");
    }

    /**
     * Returns the namespace for this node. It is used to identify where in the
     * XML repository the model is stored for this node.
     * @return String containing this node's namespace, or identifier.
     */
    public String getNodeIdentifier() {
        return "Client.BAANV.";
    }

    /**
     * Returns the activity tab tool-tip.
     * @return shared tool-tip text among other custom nodes.
     */
    String getActivityTabTooltip() {
        return Resources.get("BaanVCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
    }

    /**
     * Returns the attributes tab tool-tip.
     * @return shared tool-tip text among other custom nodes.
     */
    String getAttributesTabTooltip() {
        return Resources.get("BaanVCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
    }

    /**
     * Creates and adds the subsessions tab to this custom node.
     * @param tabbedPane JTabbedPane to which this tab will add.
     */
    void addSubSessionsTab(JTabbedPane tabbedPane) {
        // The cast requires the model to be a BaanERPModel, which createBaanModel supplies.
        mySubSessionsTab = new SubSessionsTab((BaanERPModel)getBaanModel(), super.myEditMode);
        tabbedPane.addTab(Resources.get("BaanVCustomNode.LABEL_SUBSESSIONS_TAB"),
                          null, mySubSessionsTab, getSubSessionsTooltip());
    }

    /**
     * Returns the subssessions tab tool-tip.
     * @return String tool-tip text.
     */
    String getSubSessionsTooltip() {
        return Resources.get("BaanVCustomNode.LABEL_SUBSESSIONS_TAB_TOOLTIP");
    }

    /**
     * Instantiates this custom node's model.
     * @return BaanERPModel object used to hold the model for this custom node.
     */
    GenericBaanModel createBaanModel() {
        GenericBaanModel baanV =  new BaanERPModel();
        return baanV;
    }

    /**
     * Returns the activity tab for this custom node.
     * @return BaanERPActivityTab for this custom node.
     */
    ActivityTab getActivityTab() {
        // Passes the same edit mode and model as the other tabs.
        return new BaanERPActivityTab(getBaanModel(), myEditMode, getActivity());
    }    
}
