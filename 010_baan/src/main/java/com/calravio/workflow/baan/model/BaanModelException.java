/*
 * Exception that carries a message and an optional cause; getMessage prefixes the message with
 * "Error: " and appends the cause's text in parentheses, broken into 80-character lines, and
 * toString returns the same text.
 */
package com.calravio.workflow.baan.model;

public class BaanModelException extends Exception {
	
	BaanModelException(String message, Throwable cause) {
		super(message, cause);
	}
	
	
	public BaanModelException(String message){
		super(message);		
	}
	
	public boolean equals(Object o){
		if(this ==  o) return true;
		if (o == null) return false;
		if (!(o instanceof Throwable)) return false;
		Throwable objException = (Throwable)o;
		
		if(super.getMessage() ==  objException.getMessage()) return true;
		return false;		
	}
	
	public String getMessage(){
		StringBuffer eMessage = new StringBuffer();
		eMessage.append("Error: ");
		eMessage.append(super.getMessage());
		
		
		StringBuffer causeBuffer = new StringBuffer();	
		if (this.getCause() != null){
			causeBuffer.append("\n\n (");		
			// A cause with no message falls back to its toString, so its class still shows.
			if (this.getCause().getMessage() == null){
				causeBuffer.append(getCause().toString());
			}else{
				causeBuffer.append(getCause().getMessage());
			}
			causeBuffer.append(")");		
		}
		
		// Break the cause text into lines of 80 characters
		int length = causeBuffer.length();
        // For a 200-character cause text, newlines go in at positions 80 and 160; the length is
        // read once, before any insert.
        if (length > 80) {
            int x = 80;
            while (x < length) {
            	causeBuffer.insert(x, "\n");
                x = x + 80;
            }
        }
		
		eMessage.append(causeBuffer.toString());
		
		
		return eMessage.toString();
	}
	
	public String toString(){
		return getMessage();
	}

}
