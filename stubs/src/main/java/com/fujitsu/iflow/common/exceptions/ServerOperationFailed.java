// Stand-in for the iFlow server's ServerOperationFailed (the Fujitsu Interstage iFlow API cannot be had):
// a failed server operation with its error code and the parameters of its message.
package com.fujitsu.iflow.common.exceptions;

import java.util.ArrayList;
import java.util.List;

public class ServerOperationFailed extends Exception
{
    private final int errorCode;
    private final List<String> params = new ArrayList<String>();

    public ServerOperationFailed(int errorCode, String message)
    {
        this(errorCode, null, message);
    }

    public ServerOperationFailed(int errorCode, Throwable cause)
    {
        this(errorCode, cause, cause.toString());
    }

    public ServerOperationFailed(int errorCode, Throwable cause, String message)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setParam(int index, String value)
    {
        while (params.size() <= index)
            params.add(null);
        params.set(index, value);
    }

    public String toString()
    {
        return super.toString() + " [" + errorCode + "]" + (params.isEmpty() ? "" : " " + params);
    }
}
