// Stand-in for the iFlow Studio (the designer cannot be had): shows dialogs for the designer.
package com.fujitsu.iflow.gui.util;

import javax.swing.JDialog;

public class ComponentManager
{
    /** Shows the dialog modally: returns when it is hidden. */
    public void displayModal(JDialog dialog)
    {
        dialog.setModal(true);
        dialog.setVisible(true);
    }
}
