/*
 * Checked exception whose getMessage puts "Error: " before the message and appends the cause's
 * message in parentheses after a blank line, using the cause's toString when that message is null.
 * toString returns the same decorated text.
 */
package com.calravio.workflow.baan.customnode.view;

/**
 * Exception whose message also carries the message of its cause.
 * 
 */
public final class ServerException extends Exception {
    ServerException(String message) {
        this(message, null);
    }

    ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
	public String getMessage() {
        StringBuffer returnMessage = new StringBuffer();
        returnMessage.append("Error: " + super.getMessage());

        StringBuffer causeMessage = new StringBuffer();
        if (getCause()!=null){
            causeMessage.append("\r\n\r\n (");
            if (getCause().getMessage()==null)
                causeMessage.append(getCause().toString());
            else
                causeMessage.append(getCause().getMessage());
            causeMessage.append(")");
        }

        // Break a cause message longer than 80 characters into several lines
        int len = causeMessage.length();
        // The leading line breaks and parentheses count toward the length: a cause block of 100
        // characters gets one break inserted at index 80, while a block of 80 or fewer stays
        // whole.
        if (len>80) {
            for (int i=80; i<len; i=i+80) {
                causeMessage = causeMessage.insert(i, "\r\n");
            }
        }
        returnMessage.append(causeMessage.toString());
        return returnMessage.toString();
    }



    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        // Any Throwable can match, not only a ServerException, and the test uses this exception's
        // undecorated message.
        if (!(obj instanceof Throwable)) {
            return false;
        }
        Throwable ex = (Throwable) obj;
        if (super.getMessage() == ex.getMessage())
        {
        	return true;
        }
        return false;

    }

    @Override
	public String toString() {
        return getMessage();
    }

}
