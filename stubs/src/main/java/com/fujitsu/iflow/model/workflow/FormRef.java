// Stand-in for the iFlow client API (the Fujitsu Interstage iFlow API cannot be had): a form of a node,
// a name and a path in the document store (or, for custom nodes, the node's arguments).
package com.fujitsu.iflow.model.workflow;

public interface FormRef
{
    String getName();

    String getPath();
}
