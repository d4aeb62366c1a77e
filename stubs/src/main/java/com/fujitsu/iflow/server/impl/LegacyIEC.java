// Stand-in for the iFlow server's API for Java actions (the Fujitsu Interstage iFlow server cannot be had): the
// context the server hands a Java action, holding the process's enactment context.
package com.fujitsu.iflow.server.impl;

import com.fujitsu.iflow.server.intf.IflowEnactmentContextIntf;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

public class LegacyIEC implements IflowEnactmentContextIntf
{
    public ServerEnactmentContext sec;

    public LegacyIEC(ServerEnactmentContext sec)
    {
        this.sec = sec;
    }
}
