// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): told when an object
// enters, leaves or changes in an open WFObjectList.
package com.fujitsu.iflow.model.event;

public interface WFObjectListListener
{
    void objectAdded(Object object);

    void objectRemoved(Object object);

    void objectModified(Object object);
}
