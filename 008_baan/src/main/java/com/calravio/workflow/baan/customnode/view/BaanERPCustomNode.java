/*
 * Extends the Baan IV node with a BaanERPModel and a third tab for sub sessions. It merges that
 * tab's validation messages after the inherited ones. getUI must run before validateChanges,
 * because getUI creates the sub sessions tab.
 */
package com.calravio.workflow.baan.customnode.view;

import com.calravio.workflow.baan.model.BaanERPModel;
import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class BaanERPCustomNode extends BaanIVCustomNode
{
    private SubSessionsTab mySubSessionsTab;

    public BaanERPCustomNode()
    {
    }

    public Component getUI() throws WFException
    {
        JTabbedPane tabbedPane = getCleanTabbedPane();

        setVisible(false);
        setVisible(true);

        // add activity, attributes and the sub sessions tabs
        addActivityTab(tabbedPane);
        addAttributesTab(tabbedPane);
        addSubSessionsTab(tabbedPane);

        add(tabbedPane);

        repaint();

        return this;
    }

    /**
     * Both parts are always validated. When both report messages they are joined with the
     * inherited ones first; for example, one inherited message and two sub session messages give
     * an array of three.
     */
    public String[] validateChanges()
    {
        String[] rv = null;

        String[] baanIvChanges = super.validateChanges();
        String[] subSessionsChanges = mySubSessionsTab.validateChanges();

        if (baanIvChanges == null)
        {
            rv = subSessionsChanges;
        }
        else if (subSessionsChanges == null)
        {
            rv = baanIvChanges;
        }
        else
        {
            rv = new String[baanIvChanges.length + subSessionsChanges.length];
            for (int i = 0; i < rv.length; i++)
            {
                if (i < baanIvChanges.length)
                {
                    rv[i] = baanIvChanges[i];
                }
                else
                {
                    rv[i] = subSessionsChanges[i - baanIvChanges.length];
                }
            }
        }

        return rv;
    }

    public String getDisplayName()
    {
        return Resources.get("BaanVCustomNode.NODE_NAME");
    }
    
    public String getHelpFileName()
    {
    	return Resources.get("BaanVCustomNodeHelp");
    }
    
    public String getNodeIdentifier()
    {
    	return "Client.BAANV.";
    }

    String getActivityTabTooltip()
    {
        return Resources.get("BaanVCustomNode.LABEL_ACTIVITY_TAB_TOOLTIP");
    }

    String getAttributesTabTooltip()
    {
        return Resources.get("BaanVCustomNode.LABEL_ATTRIBUTES_TAB_TOOLTIP");
    }

    void addSubSessionsTab(JTabbedPane tabbedPane)
    {
        // The cast holds because createBaanModel is overridden below to build a BaanERPModel.
        mySubSessionsTab = new SubSessionsTab((BaanERPModel) getBaanModel(), super.myEditMode);

        tabbedPane.addTab(Resources.get("BaanVCustomNode.LABEL_SUBSESSIONS_TAB"), null, //icon
                mySubSessionsTab, //component
                Resources.get("BaanVCustomNode.LABEL_SUBSESSIONS_TAB_TOOLTIP")); //tooltip

    }

    /**
     * This is called from the superclass constructor, so the override runs before this class's own
     * fields are set and must not depend on them.
     */
    GenericBaanModel createBaanModel()
    {
        return new BaanERPModel();
    }

    ActivityTab getActivityTab()
    {
        return new BaanERPActivityTab(getBaanModel(), super.myEditMode);
    }
}
