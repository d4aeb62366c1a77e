/*
 * Checked exception whose text is built on each call. getMessage prefixes "Error: ", then appends
 * the cause's message in parentheses, or the cause's toString when that message is null. It breaks
 * the cause text every 80 characters, and toString returns the same text.
 */
package com.calravio.workflow.baan.model;

public class BaanModelException extends Exception
{

    /**
     * Package-private, so only classes in this package can construct it.
     */
    BaanModelException(String message, Throwable throwable)
    {
        super(message, throwable);
    }
    
    public boolean equals(Object anObject)
    {
        if ( this == anObject )
        {
            return true;
        }
        
        if ( anObject == null )
        {
            return false;
        }
        
        if ( !( anObject instanceof Throwable ) ) 
        {
            return false;
        }
        
        Throwable otherException = (Throwable)anObject;
        // Compares message references with ==, so a match needs the same String object or both
        // messages null.
        return (super.getMessage() == otherException.getMessage() );
    }

    public String getMessage() 
    {
        StringBuffer message = new StringBuffer();
        
        message.append("Error: ");
        
        message.append(super.getMessage());
        
        StringBuffer causeBuf = new StringBuffer();
        
        if ( getCause() != null )
        {
            causeBuf.append("\n\n (");
            if ( getCause().getMessage() == null )
            {
                causeBuf.append(getCause().toString());
            }
            else
            {
                causeBuf.append(getCause().getMessage());
            }
            causeBuf.append(")");
        }
        
        int charCount = causeBuf.length();
        
        // Break the cause text into lines of 80 characters
        if ( charCount > 80 )
        {
            // For 200 characters, breaks go in at 80 and 160. The first insert shifts the text, so
            // the second break falls after 79 original characters.
            for(int i = 80; i < charCount; i += 80)
            {
                causeBuf.insert( i, "\n" );
            }
        }
        
        message.append( causeBuf.toString() );
        
        return message.toString();
    }
    
    public String toString()
    {
        return this.getMessage();
    }
}
