// Stand-in for the iFlow server's ServerOperationFailed (the Fujitsu Interstage iFlow API cannot be had):
// a failed server operation with its error code.
package com.fujitsu.iflow.common.exceptions;

public class ServerOperationFailed extends Exception
{
    private final int errorCode;

    public ServerOperationFailed(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
