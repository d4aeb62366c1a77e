/*
 * Maps a topic name to an HTML page on the class path and shows it, read-only and scrolling, in a
 * message box over the active window; enableHelp and enableHelpKey hook that display to a button
 * press or the F1 key.
 */
package com.calravio.workflow.worklist;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Shows the help page of a topic, /com/calravio/workflow/worklist/help/<topic>.html,
 * from help buttons and the F1 key.
 */
class Help {

    private Help() {}

    /** A button shows the topic when pressed; a panel, on F1 while it holds the focus. */
    static void enableHelp(Component component, final String topic) {
        // A button gets a click listener instead of a key binding; a component that is neither a
        // button nor a JComponent gets no help.
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showHelp(topic);
                }
            });
        } else if (component instanceof JComponent) {
            // F1 fires here only while the focus is in this component or one of its children.
            bindHelpKey((JComponent) component, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, topic);
        }
    }

    /** F1 shows the topic while the component's window is active. */
    static void enableHelpKey(JComponent component, String topic) {
        bindHelpKey(component, JComponent.WHEN_IN_FOCUSED_WINDOW, topic);
    }

    private static void bindHelpKey(JComponent component, int condition, final String topic) {
        // Both bindings use the action key help, so a later call on the same component replaces
        // the earlier topic.
        component.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
        component.getActionMap().put("help", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                showHelp(topic);
            }
        });
    }

    static void showHelp(String topic) {
        try {
            // A topic with no page gives a null URL, and the JEditorPane constructor then fails;
            // the catch below shows that failure as an exception.
            URL page = Help.class.getResource("/com/calravio/workflow/worklist/help/" + topic + ".html");
            JEditorPane text = new JEditorPane(page);
            text.setEditable(false);
            JScrollPane scroller = new JScrollPane(text);
            scroller.setPreferredSize(new java.awt.Dimension(420, 260));
            JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                    scroller, Resources.get("HELP"), JOptionPane.PLAIN_MESSAGE);
        } catch (Throwable t) {
            WorklistClient.displayException(t);
        }
    }
}
