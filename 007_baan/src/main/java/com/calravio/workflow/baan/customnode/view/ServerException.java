/*
 * Builds an error message that starts with "Error: ". When there is a cause, it adds two line
 * breaks and the cause's message in parentheses, or the cause's toString if that message is null.
 * That cause part gets a line break every 80 characters. toString returns the same text.
 */
package com.calravio.workflow.baan.customnode.view;

/**
 * ServerException
 *
 */
public final class ServerException extends Exception 
{
    /**
     * Constructor for ServerException.
     * @param message String
     */
    ServerException(String message) 
    {
        // Creates the exception with no cause, so getMessage adds nothing after the plain message.
        this(message, null);
    }
    /**
     * 
     * @param message String
     * @param cause Throwable
     */
    ServerException(String message, Throwable cause) 
    {
        super(message, cause);
    }
    /**
     * @return String
     */
    public String getMessage() 
    {
        StringBuffer res = new StringBuffer();
        res.append("Error: ");
        res.append(super.getMessage());
        
        StringBuffer expMsg = new StringBuffer();
        
        if (getCause() != null) 
        {
            expMsg.append("\r\n\r\n (");
            if (getCause().getMessage() == null) 
            {
                expMsg.append(getCause().toString());
            } 
            else 
            {
                expMsg.append(getCause().getMessage());
            }
            expMsg.append(")");
        }
        
        // If message greater than 80 chars, insert newlines
        // every 80 chars.
        int size = expMsg.length();
        // The loop bound is the length before any insertion, and each insert shifts later text.
        // For example, a 170-character part gets breaks at 80 and 160, so its second line holds 78
        // original characters.
        if (size > 80) 
        {
            for (int i = 80; i < size; i += 80) 
            {
                expMsg.insert(i, "\r\n");
            }
        }

        // Append it onto msg.
        res.append(expMsg.toString());

        return res.toString();
    }
    /**
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o) 
    {
        if (this == o) 
        {
            return true;
        }

        if (o == null) 
        {
            return false;
        }

        if (!(o instanceof Throwable)) 
        {
            return false;
        }

        Throwable obj = (Throwable) o;
        
        // This compares the raw message to the other Throwable's getMessage() by reference, not by
        // content, and the other object may be any Throwable type.
        return (super.getMessage() == obj.getMessage());
    }
    /**
     * @return String
     */
    public String toString() 
    {
        return getMessage();
    }
   
}
