// Stand-in for the iFlow client API's WFServerException (the Fujitsu Interstage iFlow API cannot be had):
// the server refused a request; the cause tells why.
package com.fujitsu.iflow.model.util;

public class WFServerException extends RuntimeException
{
    public WFServerException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
