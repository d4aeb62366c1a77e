// Stand-in for the iFlow server's Group Navigator (the Fujitsu Interstage iFlow server cannot be had): the work
// item a notification mail is about.
package com.fujitsu.iflow.server.customize.intf;

public interface IflowGNContextInterface
{
    String getNodeName() throws GNContextException;

    String getPlanName() throws GNContextException;
}
