// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a trigger; the
// stand-in server's plans and nodes have none.
package com.fujitsu.iflow.model.workflow;

public interface TriggerDef
{
    boolean isActive();

    String getName();
}
