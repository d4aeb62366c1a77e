/*
 * Draws the custom SSA activity in a plan and opens its property dialog. invokeDlg picks the
 * design dialog when the graphical pane has no current process instance and the instance dialog
 * otherwise. Each nested dialog overrides getFormTabPanel so its form tab is an SSAFormTab. The
 * dialog is shown, the node repainted, then the dialog disposed.
 */
package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.locale.MessageCatalog;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.ActivityInstancePropertiesDlg;
import com.fujitsu.iflow.gui.planview.ActivityPropertiesDlg;
import com.fujitsu.iflow.gui.planview.BasePropertyTabPane;
import com.fujitsu.iflow.gui.planview.CustomNodeType;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.gui.planview.UIActivity;
import com.fujitsu.iflow.gui.util.WindowUtil;
import com.fujitsu.iflow.model.util.Log;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JFrame;

/**
 * The custom SSA activity node class.
 * 
 * This class handles the display of the node in the plan.
 * 
 */
public class SSAUIActivity extends UIActivity
{
  /**
   * Used only to localize the error dialog title in invokeDlg.
   */
  private MessageCatalog msgCat;

  public SSAUIActivity(Point p, GraphicalPane inGPane, CustomNodeType node)
  {
    super(p, inGPane);
    // The node's label uses the same resource key as the SSAFormTab tab title.
    setObjectName(Resources.get("TAB_TITLE"));

    msgCat = new MessageCatalog("com.fujitsu.iflow.common.locale.DevMgrStrings");
  }

  /**
   * See description in base class.
   */
  public void invokeDlg(String tabName)
  {
    try
    {
      JFrame parent = WindowUtil.getFrame(this);

      Object dlg;

      // The cast on each branch depends on this check: no process instance means the model object
      // is a Node, otherwise a NodeInstance.
      if (gPane.getCurrentProcessInstance() == null)
      {
        dlg = new SSAActivityPropertiesDlg(parent, (Node) getModelObject(), gPane.getParentApplet(),
            tabName);
      }
      else
      {
        dlg = new SSAActivityInstancePropertiesDlg(parent, (NodeInstance) getModelObject(), gPane
            .getParentApplet(), tabName);
      }

      // Both dialog classes extend Dialog through their base classes, so these casts hold on
      // either branch.
      WindowUtil.center((Window) dlg);
      ((Dialog) dlg).setVisible(true);
      // Repaints after setVisible returns so changes made in the dialog show on the node.
      this.repaint();

      ((Dialog) dlg).dispose();
    }
    catch (Exception e)
    {
      // message not translatable
      Log.println(0, "UIActivity.invokeDlg: " + e);
      // Any failure in building or showing a dialog ends here, after being logged.
      WindowUtil.errDlg(msgCat.getMsg("Activity Properties"), e);
    }
  }

  private static class SSAActivityPropertiesDlg extends ActivityPropertiesDlg
  {

    public SSAActivityPropertiesDlg(JFrame frame, Node activity, WFApp wfApp, String tabName)
        throws Exception
    {
      super(frame, activity, wfApp, tabName);
      setTitle(Resources.get("SSA_ACTIVITY_NODE_TITLE"));
    }

    // Override the method so we could return a new SSAFormTab
    protected BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp wfApp, Node activity)
    {
      return new SSAFormTab(frame, wfApp, activity);
    }
  }

  private static class SSAActivityInstancePropertiesDlg extends ActivityInstancePropertiesDlg
  {
    public SSAActivityInstancePropertiesDlg(JFrame frame, NodeInstance activity, WFApp wfApp,
        String tabName) throws Exception
    {
      super(frame, activity, wfApp, tabName);
      setTitle(Resources.get("SSA_ACTIVITY_INSTANCE_TITLE"));
    }

    // Override the method so we could return a new SSAFormTab
    protected BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp wfApp, NodeInstance activity)
    {
      // For an instance, SSAFormTab allows edits only while the process is in structural edit
      // mode.
      return new SSAFormTab(frame, wfApp, activity);
    }
  }

}
