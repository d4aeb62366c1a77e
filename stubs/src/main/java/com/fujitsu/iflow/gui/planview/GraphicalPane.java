// Stand-in for the iFlow Studio (the designer cannot be had): the plan view, showing a plan or one of its
// running processes.
package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.model.workflow.ProcessInstance;

import javax.swing.JPanel;

public class GraphicalPane extends JPanel
{
    private final WFApp app;
    private final ProcessInstance currentProcessInstance;

    public GraphicalPane(WFApp app, ProcessInstance currentProcessInstance)
    {
        super(null);
        this.app = app;
        this.currentProcessInstance = currentProcessInstance;
    }

    public WFApp getParentApplet()
    {
        return app;
    }

    public ProcessInstance getCurrentProcessInstance()
    {
        return currentProcessInstance;
    }
}
