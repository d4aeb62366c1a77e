// Stand-in for the iFlow Studio (the designer cannot be had): window helpers.
package com.fujitsu.iflow.gui.util;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds a component's frame, centres windows on screen, and shows errors in message dialogs.
 */
public class WindowUtil
{
    private WindowUtil()
    {
    }

    public static JFrame getFrame(Component component)
    {
        return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, component);
    }

    public static void center(Window window)
    {
        window.setLocationRelativeTo(null);
    }

    public static void errDlg(int messageId, Throwable cause)
    {
        errDlg("Error " + messageId, cause);
    }

    public static void errDlg(String message, Throwable cause)
    {
        errDlg(message + "\n" + cause);
    }

    public static void errDlg(String message)
    {
        JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
