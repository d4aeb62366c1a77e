// Stand-in for the iFlow Studio (the designer cannot be had): told when the trigger tab adds a trigger.
package com.fujitsu.iflow.gui.trigger;

public interface TriggerDefinitionListener
{
    void triggerAdded(TriggerDefinitionEvent event);
}
