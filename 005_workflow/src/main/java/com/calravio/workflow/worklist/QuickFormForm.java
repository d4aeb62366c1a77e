package com.calravio.workflow.worklist;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.worklist.quickform.QuickFormField;
import com.calravio.workflow.worklist.quickform.QuickFormParser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing a label and an input component for each field of a form,
 * used to edit the values of form variables.
 */
class QuickFormForm extends JPanel {
    /**
     * Same array passed to the constructor; setFormValues hands it on only after every field has
     * accepted its value.
     */
    private QuickFormField[] formFields;
    private Variable[] variables;

    /**
     * Constructor for the class.
     *
     * @param variables the array of variables whose values can potentially
     * be modified by the user via the form
     * @param form the {@link Form} instance for modifying the variables
     * @throws Throwable on any error
     */
    QuickFormForm(Variable[] variables, Form form) throws Throwable {
        this.variables = variables;
        formFields = QuickFormParser.parse(variables, form);

        GridBagLayout gridBag = new GridBagLayout();
        // One constraints object is shared by all rows. GridBagLayout.setConstraints stores a
        // copy, so changing gbc for a later component does not alter earlier ones.
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gridBag);

        // With no fields the panel stays empty; one label/component row is added per field, in
        // parser order.
        for (int i = 0; i < formFields.length; i++) {
            QuickFormField field = formFields[i];
            addLabelAndComponent(gridBag, gbc, new JLabel(field.getLabel()), field.getComponent());
        }
    }

    /**
     * Adds a simple label and associated component 
     *
     * @param gridBag the gridbag layout to add the component to
     * @param gbc the gridbag constraints for the layout
     * @param label the label to the left of the component
     * @param component the component itself
     */
    private void addLabelAndComponent(GridBagLayout gridBag,
                                      GridBagConstraints gbc,
                                      Component label,
                                      Component component) {
        // Every property used here is set again on each call, so nothing carries over from the
        // previous row's component.
        gbc.anchor = GridBagConstraints.WEST;
        // The label gets all extra horizontal space (weight 1) and the component none (weight 0
        // below).
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        // 5 above and 10 to the left of the label; nothing below or to the right.
        gbc.insets = new Insets(5, 10, 0, 0);
        addComponent(gridBag, gbc, label);
        gbc.weightx = 0;
        // REMAINDER ends the row, so the next call's label starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The component gets the same 5 top and 10 left as the label, plus 10 on the right against
        // the panel edge.
        gbc.insets = new Insets(5, 10, 0, 10);
        addComponent(gridBag, gbc, component);
    }

    /**
     * Adds a component to the layout using the given constraints.
     *
     * @param gridBag the gridbag layout to add the component to
     * @param gbc the gridbag constraints for the layout
     * @param component the component
     */
    private void addComponent(GridBagLayout gridBag, GridBagConstraints gbc, Component component) {

        gridBag.setConstraints(component, gbc);
        add(component);
    }

    /**
     * Syncs the form values with the activity or process variables.
     * If any of the form values can not be converted
     * to the corresponding variable type, this method
     * throws an exception naming that field and does not
     * pass the variables on to the activity or process.
     * 
     * @param activity the activity to update, or null to update the process
     * @param process the process to update when no activity is given
     * @throws Throwable on any error
     */
    
    void setFormValues(Activity activity, com.calravio.workflow.engineintf.Process process) throws Throwable {
        /*
         * Apply the value of each QuickFormField instance to the
         * corresponding variable in order, stopping at the first
         * field whose value is rejected.
         */
        for (int i = 0; i < formFields.length; i++) {
            // Fields before a rejected one have already had setValue called; later fields are not
            // touched.
            QuickFormField field = formFields[i];
            try {
                field.setValue();
            }
            catch (Throwable e) {
                // The original exception is dropped. The message fills {0} of ERROR_BAD_VALUE with
                // the field name.
                Object[] args = { field.getName() };
                String message = MessageFormat.format(Resources.get("ERROR_BAD_VALUE"), args);
                throw new IllegalArgumentException(message);
            }
        }

        // process must be non-null whenever activity is null.
        if( activity!=null )
            activity.setVariables(variables);
        else
            process.setVariables(variables);
    }
}
