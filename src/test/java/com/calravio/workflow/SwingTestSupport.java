package com.calravio.workflow;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Runs a call that shows modal message boxes and closes each one, recording its text. */
public final class SwingTestSupport
{
    private SwingTestSupport() {}

    /** Runs the call on another thread; closes every modal dialog it opens; returns the call's result. */
    public static <T> T closingDialogs(Callable<T> call, StringBuilder messages) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = executor.submit(call);
            long end = System.currentTimeMillis() + 20000;
            while (!result.isDone() && System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        JOptionPane pane = find(((JDialog) w).getContentPane());
                        if (pane != null) messages.append(pane.getMessage()).append('\n');
                        w.dispose();
                    }
                Thread.sleep(100);
            }
            return result.get(1, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    private static JOptionPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return (JOptionPane) child;
            if (child instanceof java.awt.Container) {
                JOptionPane p = find((java.awt.Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }
}
