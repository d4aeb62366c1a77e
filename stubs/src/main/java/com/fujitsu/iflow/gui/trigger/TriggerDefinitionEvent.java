// Stand-in for the iFlow Studio (the designer cannot be had): a trigger added by an event panel (the source).
package com.fujitsu.iflow.gui.trigger;

import com.fujitsu.iflow.model.workflow.TriggerDef;

import java.util.EventObject;

public class TriggerDefinitionEvent extends EventObject
{
    private final TriggerDef triggerDef;

    public TriggerDefinitionEvent(Object source, TriggerDef triggerDef)
    {
        super(source);
        this.triggerDef = triggerDef;
    }

    public TriggerDef getTriggerDef()
    {
        return triggerDef;
    }
}
