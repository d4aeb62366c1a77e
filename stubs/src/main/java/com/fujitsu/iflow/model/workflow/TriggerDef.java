// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a trigger; the
// stand-in server's plans and nodes have none, the designer's trigger tab makes them.
package com.fujitsu.iflow.model.workflow;

public interface TriggerDef
{
    boolean isActive();

    String getName();

    /** What the event panel that made the trigger recorded of it. */
    String getHint();

    /** The condition on the event data that fires the trigger. */
    String getExpression();
}
