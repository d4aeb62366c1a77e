// Stand-in for the iFlow Studio (the designer cannot be had): the trigger tab of a plan. It shows the event panel
// that TriggerEventDef.xml names for the trigger event type (UiPanelClassName) and lists the triggers added.
package com.fujitsu.iflow.gui.trigger;

import com.fujitsu.iflow.common.DOMUtils;
import com.fujitsu.iflow.model.workflow.TriggerDef;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Node;

public class TriggerTabPanel extends JPanel
{
    private final List<TriggerDefinitionListener> listeners = new ArrayList<TriggerDefinitionListener>();
    private final DefaultListModel<String> triggers = new DefaultListModel<String>();
    private final JdbcEventPanel eventPanel;

    /** The tab for the trigger event type of TriggerEventDef.xml. */
    public TriggerTabPanel(Node triggerEventType) throws Exception
    {
        super(new BorderLayout());
        String panelClass = DOMUtils.textValueOf(triggerEventType, "UiPanelClassName", true);
        eventPanel = (JdbcEventPanel) Class.forName(panelClass)
            .getConstructor(TriggerTabPanel.class, Node.class, String.class)
            .newInstance(this, triggerEventType, DOMUtils.textValueOf(triggerEventType, "Name", true));
        add(eventPanel, BorderLayout.NORTH);
        add(new JScrollPane(new JList<String>(triggers)), BorderLayout.CENTER);
    }

    public void addTriggerDefinitionListener(TriggerDefinitionListener listener)
    {
        listeners.add(listener);
    }

    void fireTriggerAdded(JdbcEventPanel source, TriggerDef trigger)
    {
        triggers.addElement(trigger.getName() + ": " + trigger.getExpression());
        for (TriggerDefinitionListener listener : listeners)
            listener.triggerAdded(new TriggerDefinitionEvent(source, trigger));
    }

    /** Closes the event panel, as the designer does when the tab closes. */
    public void close()
    {
        eventPanel.close();
    }
}
