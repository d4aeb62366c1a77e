// Stand-in for the iFlow Studio (the designer cannot be had): a custom node type of the plan view.
package com.fujitsu.iflow.gui.planview;

public class CustomNodeType
{
}
