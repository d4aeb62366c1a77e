// Stand-in for the iFlow server's directory framework (the Fujitsu Interstage iFlow server cannot be had):
// a failed authentication or directory operation.
package com.fujitsu.iflow.common.exceptions;

public class DdfOperationFailed extends Exception
{
    public DdfOperationFailed(String message)
    {
        super(message);
    }
}
