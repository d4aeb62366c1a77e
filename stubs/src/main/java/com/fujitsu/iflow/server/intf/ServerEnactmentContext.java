// Stand-in for the iFlow server's API for Java actions (the Fujitsu Interstage iFlow server cannot be had): the
// process a Java action runs for, whose data items (UDAs) it reads and writes as text.
package com.fujitsu.iflow.server.intf;

import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;

public interface ServerEnactmentContext
{
    String getProcessAttribute(String udaName) throws ServerOperationFailed;

    void setProcessAttribute(String udaName, String value) throws ServerOperationFailed;
}
