package com.calravio.workflow.worklist;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

/**
 * UI panel for user preferences: the option to auto close activities immediately.
 *
 */
class UserOptionsPanel extends Box {
    private Configuration configuration;
    private AbstractButton autoCloseButton;
    private AbstractButton passwordPromptButton;
    private Action resetPasswordAction;

    /**
     * Constructor for the UserOptionsPanel class.
     *
     * @param configuration the current user configuration
     * @throws Throwable on any error
     */
    UserOptionsPanel(Configuration configuration) throws Throwable {
        super(BoxLayout.Y_AXIS);
        this.configuration = configuration;
        buildUI();
    }

    /**
     * Builds the UI for the UserOptionsPanel.
     *
     */
    private void buildUI() throws Throwable {
        autoCloseButton = new JCheckBox(Resources.get("LABEL_ENABLE_AUTOCHOICE"));
        // Starts from the configuration passed to the constructor.
        autoCloseButton.setSelected(configuration.isAutochoice());
        autoCloseButton.setEnabled(true);
        Container pane = Box.createHorizontalBox();
        pane.add(autoCloseButton);
        pane.add(Box.createHorizontalGlue());
        setBorder(BorderFactory.createTitledBorder(Resources.get("USER_OPTIONS")));
        add(pane);
        // Help is attached to the whole panel.
        Help.enableHelp(this, "tools.preferences.options");
    }

    /**
     * Stores the panel's settings into the given configuration.
     *
     * @param configuration the configuration to update
     */
    void getPrefData(Configuration configuration) {
        // Writes only the auto-choice flag. The target is the argument, which may differ from the
        // configuration read in the constructor.
        configuration.setAutochoice(autoCloseButton.isSelected());
    }
}
