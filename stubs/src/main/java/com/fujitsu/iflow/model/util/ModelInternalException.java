// Stand-in for the iFlow client API's ModelInternalException (the Fujitsu Interstage iFlow API cannot be had).
package com.fujitsu.iflow.model.util;

public class ModelInternalException extends RuntimeException
{
    public ModelInternalException(String message)
    {
        super(message);
    }
}
