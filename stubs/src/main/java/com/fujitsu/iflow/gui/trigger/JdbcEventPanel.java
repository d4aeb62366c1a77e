// Stand-in for the iFlow Studio (the designer cannot be had): the trigger tab's panel for a JDBC trigger event
// type. The user names a table (and schema) and its operations; "Add Trigger" makes a trigger whose expression
// the subclass builds from them and whose hint XML records them:
// <Hint><Schema/><Table/><Operations insert="" update="" delete=""/></Hint>.
package com.fujitsu.iflow.gui.trigger;

import com.fujitsu.iflow.common.DOMUtils;
import com.fujitsu.iflow.model.workflow.TriggerDef;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lays the fields out in a two-column grid. The button reads the fields, joins the subclass's
 * XPath pieces with " && " and passes an always-active trigger to the parent tab, which lists it
 * and tells its listeners. The schema piece is left out when the subclass returns null for it. The
 * trigger's name is the event type name, a space, then the table. The hint-reading methods take
 * the same values back out of the hint XML.
 */
public abstract class JdbcEventPanel extends JPanel
{
    private final Node confNode;
    private final JTextField schema = new JTextField(12);
    private final JTextField table = new JTextField(12);
    private final JCheckBox[] operations = {new JCheckBox("Insert"), new JCheckBox("Update"), new JCheckBox("Delete")};

    public JdbcEventPanel(final TriggerTabPanel parentPanel, Node confNode, String name)
    {
        super(new GridLayout(0, 2, 5, 5));
        this.confNode = confNode;
        setName(name);
        add(new JLabel("Schema"));
        add(schema);
        add(new JLabel("Table"));
        add(table);
        for (JCheckBox operation : operations)
        {
            add(operation);
        }
        JButton addTrigger = new JButton("Add Trigger");
        addTrigger.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                parentPanel.fireTriggerAdded(JdbcEventPanel.this, newTrigger());
            }
        });
        add(addTrigger);
    }

    private TriggerDef newTrigger()
    {
        String tableName = table.getText().trim();
        String schemaName = schema.getText().trim();
        boolean[] ops = {operations[0].isSelected(), operations[1].isSelected(), operations[2].isSelected()};
        StringBuilder expression = new StringBuilder(getXPathForEventName(getName()));
        String schemaXPath = getXPathForSchema(schemaName);
        if (schemaXPath != null)
            expression.append(" && ").append(schemaXPath);
        expression.append(" && ").append(getXPathForTable(tableName)).append(" && ")
            .append(getXPathForOperations(ops[0], ops[1], ops[2]));
        final String hint = "<Hint><Schema>" + schemaName + "</Schema><Table>" + tableName + "</Table>"
            + "<Operations insert=\"" + ops[0] + "\" update=\"" + ops[1] + "\" delete=\"" + ops[2] + "\"/></Hint>";
        final String name = getName() + " " + tableName;
        final String condition = expression.toString();
        return new TriggerDef() {
            public boolean isActive() { return true; }
            public String getName() { return name; }
            public String getHint() { return hint; }
            public String getExpression() { return condition; }
        };
    }

    /** The Id of the trigger event type of the panel. */
    public String getTypeId()
    {
        return DOMUtils.textValueOf(confNode, "Id", true);
    }

    public String getSchemaNameFromHintXml(Document hint)
    {
        return DOMUtils.textValueOf(hint, "Schema", true);
    }

    public String getTableNameFromHintXml(Document hint)
    {
        return DOMUtils.textValueOf(hint, "Table", true);
    }

    /** Insert, update and delete. */
    public boolean[] getOperationsFromHintXml(Document hint)
    {
        Element ops = (Element) DOMUtils.findNodes(hint, "Operations").item(0);
        return new boolean[] {Boolean.parseBoolean(ops.getAttribute("insert")),
            Boolean.parseBoolean(ops.getAttribute("update")), Boolean.parseBoolean(ops.getAttribute("delete"))};
    }

    /** Called when the trigger tab closes. */
    public void close()
    {
    }

    public abstract String getXPathForEventName(String eventName);

    public abstract String getXPathForSchema(String schemaName);

    public abstract String getXPathForTable(String tableName);

    public abstract String getXPathForOperations(boolean insert, boolean update, boolean delete);

    public abstract String getTableFromXPath(String tableXPath) throws ParseException;

    public abstract boolean[] getOperationsFromXPath(String operationsXPath) throws ParseException;
}
