// Stand-in for the iFlow server's API for Java actions (the Fujitsu Interstage iFlow server cannot be had): the
// context the server hands a Java action.
package com.fujitsu.iflow.server.intf;

public interface IflowEnactmentContextIntf
{
}
