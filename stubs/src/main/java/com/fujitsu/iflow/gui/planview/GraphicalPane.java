// Stand-in for the iFlow Studio (the designer cannot be had): the plan view, showing a plan or one of its
// running processes. A custom node is drawn by the UIActivity class it names; double-clicking it opens its
// property dialog.
package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.Plan;
import com.fujitsu.iflow.model.workflow.ProcessInstance;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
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

    /** Shows the plan's nodes, or those of the process when one is given. */
    public GraphicalPane(WFApp app, Plan plan, ProcessInstance currentProcessInstance) throws Exception
    {
        this(app, currentProcessInstance);
        for (Node node : plan.getNodes())
        {
            JComponent view;
            if (node.getUiClassName() == null)
                view = new JLabel(node.getName(), JLabel.CENTER);
            else
            {
                final UIActivity activity = (UIActivity) Class.forName(node.getUiClassName())
                    .getConstructor(Point.class, GraphicalPane.class, CustomNodeType.class)
                    .newInstance(node.getPosition(), this, new CustomNodeType());
                activity.modelObject = currentProcessInstance == null ? node : currentProcessInstance.getNodeInstance(node);
                activity.setToolTipText(node.getName());
                activity.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e)
                    {
                        if (e.getClickCount() == 2)
                            activity.invokeDlg(null);
                    }
                });
                view = activity;
            }
            view.setBorder(BorderFactory.createLineBorder(java.awt.Color.DARK_GRAY));
            view.setBounds(node.getPosition().x, node.getPosition().y, 120, 40);
            add(view);
        }
        setPreferredSize(new Dimension(700, 300));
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
