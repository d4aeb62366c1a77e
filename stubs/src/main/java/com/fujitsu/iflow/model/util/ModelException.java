// Stand-in for the iFlow client API's ModelException (the Fujitsu Interstage iFlow API cannot be had):
// an error of the workflow model, with the server's error code.
package com.fujitsu.iflow.model.util;

public class ModelException extends RuntimeException
{
    private final int errorCode;

    public ModelException(int errorCode)
    {
        this(errorCode, "iFlow model error " + errorCode);
    }

    public ModelException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
