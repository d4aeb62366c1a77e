// Stand-in for the iFlow server's Group Navigator (the Fujitsu Interstage iFlow server cannot be had): what the
// notification context could not read.
package com.fujitsu.iflow.server.customize.intf;

public class GNContextException extends Exception
{
    public GNContextException(String message)
    {
        super(message);
    }
}
