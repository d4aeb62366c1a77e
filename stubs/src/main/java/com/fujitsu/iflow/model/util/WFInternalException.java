// Stand-in for the iFlow client API's WFInternalException (the Fujitsu Interstage iFlow API cannot be had):
// the server cannot be reached.
package com.fujitsu.iflow.model.util;

public class WFInternalException extends RuntimeException
{
    public WFInternalException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
