// Stand-in for the iFlow Studio (the designer cannot be had): the property dialog of an activity node of
// a running process; a subclass gives its form tab.
package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import javax.swing.JFrame;

public abstract class ActivityInstancePropertiesDlg extends PropertiesDialog
{
    public ActivityInstancePropertiesDlg(JFrame frame, NodeInstance activity, WFApp app, String tabName)
        throws Exception
    {
        super(frame);
        showTab(getFormTabPanel(frame, app, activity));
    }

    protected abstract BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp app, NodeInstance activity);
}
