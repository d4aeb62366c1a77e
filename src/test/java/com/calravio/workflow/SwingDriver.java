package com.calravio.workflow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives Swing windows as a user would: finds dialogs and components, types and clicks. */
public final class SwingDriver
{
    private SwingDriver() {}

    /** Runs on the event thread without waiting (a click may open a modal dialog). */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Runs on the event thread and waits. */
    public static void now(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Polls the condition every 50 ms on the calling thread and gives up after 20 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
        now(() -> {}); // let the event thread finish what it does
    }

    /** Closes the windows, and those that closing a modal dialog lets open, until none shows. */
    public static void closeAllWindows() throws Exception {
        // Ends only after five passes in a row, about 250 ms, find no showing window. Disposing a
        // modal dialog can let the code behind it open another window.
        for (int quiet = 0; quiet < 5; Thread.sleep(50)) {
            // An array, so the lambda can set the flag.
            boolean[] showing = {false};
            now(() -> {
                for (Window w : Window.getWindows()) {
                    showing[0] |= w.isShowing();
                    w.dispose();
                }
            });
            quiet = showing[0] ? 0 : quiet + 1;
        }
    }

    /** Waits for a showing dialog whose title contains the text. */
    public static JDialog dialog(String title) throws Exception {
        final JDialog[] found = new JDialog[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
                    && ((JDialog) w).getTitle().contains(title))
                    found[0] = (JDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** The message of a JOptionPane dialog. */
    public static String message(JDialog dialog) {
        // Fails if the dialog holds no JOptionPane. valueOf also covers a message that is not a
        // String.
        return String.valueOf(all(dialog, JOptionPane.class).get(0).getMessage());
    }

    /** Waits for a message box with the title, returns its message and closes it. */
    public static String closeMessage(String title) throws Exception {
        JDialog box = dialog(title);
        String message = message(box);
        now(box::dispose);
        return message;
    }

    /**
     * Depth first and in component order, so find's index counts nested components in that order.
     */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    public static <T> T find(Container container, Class<T> type, int index) {
        return all(container, type).get(index);
    }

    public static AbstractButton button(Container container, String text) {
        for (AbstractButton b : all(container, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        // A button with null text never matches.
        throw new AssertionError("no button " + text);
    }

    /** Clicks the button with that text. */
    public static void click(Container container, String text) {
        final AbstractButton button = button(container, text);
        // Clicked later, so a click that opens a modal dialog does not block the caller.
        later(button::doClick);
    }
}
