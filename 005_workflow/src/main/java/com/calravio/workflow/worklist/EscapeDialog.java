/*
 * Every constructor calls closeOnEscape right after the superclass constructor, so each dialog
 * made here closes on Escape.
 */
package com.calravio.workflow.worklist;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that the Escape key closes.
 */
class EscapeDialog extends JDialog {

    EscapeDialog(Frame owner) {
        super(owner);
        closeOnEscape();
    }

    EscapeDialog(Dialog owner) {
        super(owner);
        closeOnEscape();
    }

    EscapeDialog(Frame owner, boolean modal) {
        super(owner, modal);
        closeOnEscape();
    }

    EscapeDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        closeOnEscape();
    }

    private void closeOnEscape() {
        // WHEN_IN_FOCUSED_WINDOW makes the key work whichever component in the dialog has the
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        getRootPane().getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // dispose releases the dialog rather than only hiding it; for a modal dialog this
                // also returns control to the code that showed it.
                dispose();
            }
        });
    }
}
