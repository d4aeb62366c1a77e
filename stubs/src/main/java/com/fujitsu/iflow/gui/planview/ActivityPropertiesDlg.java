// Stand-in for the iFlow Studio (the designer cannot be had): the property dialog of an activity node of
// a plan; a subclass gives its form tab.
package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.model.workflow.Node;

import javax.swing.JFrame;

public abstract class ActivityPropertiesDlg extends PropertiesDialog
{
    public ActivityPropertiesDlg(JFrame frame, Node activity, WFApp app, String tabName) throws Exception
    {
        super(frame);
        showTab(getFormTabPanel(frame, app, activity));
    }

    protected abstract BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp app, Node activity);
}
