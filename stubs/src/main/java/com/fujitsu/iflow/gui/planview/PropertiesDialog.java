// Stand-in for the iFlow Studio (the designer cannot be had): a node's modal property dialog with its
// form tab; OK applies the tab's changes once they validate.
package com.fujitsu.iflow.gui.planview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

abstract class PropertiesDialog extends JDialog
{
    PropertiesDialog(JFrame frame)
    {
        super(frame, true);
    }

    void showTab(final BasePropertyTabPane tab)
    {
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(tab.getTabTitle(), tab);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (tab.validateChanges())
                {
                    tab.applyChanges();
                    setVisible(false);
                }
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }
}
