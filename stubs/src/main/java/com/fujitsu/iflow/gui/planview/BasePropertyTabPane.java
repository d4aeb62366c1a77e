// Stand-in for the iFlow Studio (the designer cannot be had): a tab of a node's property dialog.
package com.fujitsu.iflow.gui.planview;

import javax.swing.JPanel;

public abstract class BasePropertyTabPane extends JPanel
{
    public abstract String getTabTitle();

    /** True when the changes may be applied. */
    public abstract boolean validateChanges();

    public abstract void applyChanges();
}
