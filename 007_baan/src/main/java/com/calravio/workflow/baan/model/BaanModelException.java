package com.calravio.workflow.baan.model;

/**
 * Exception thrown when there is an error with the Baan model
 * 
 */
public class BaanModelException extends Exception {

	/**
	 * Construct a new exception with the specified detail message and cause.
	 * 
	 * @param message
	 *            the error message that explains the reason for the exception
	 * @param cause
	 *            the exception that caused this exception
	 */
	BaanModelException(String message, Throwable cause) {
		super (message, cause);
	}

	/**
	 * Construct a new exception with the specified detail message.
	 * 
	 * @param message
	 *            the error message that explains the reason for the exception
	 */
	public BaanModelException(String message) {
		super (message);
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null) {
			return false;
		}

		if (!(o instanceof Throwable)) {
			return false;
		}

		Throwable obj = (Throwable) o;
		return super.getMessage() == obj.getMessage();
	}
	
	/**
	 * @see Throwable#getMessage
	 */
	public String getMessage() {
		StringBuffer res = new StringBuffer();
		res.append ("Error: ");
		res.append (super.getMessage());
		// cause message may be lengthy, so break it into 80-char lines
		StringBuffer expMsg = new StringBuffer();
		if( getCause() != null ) {
			expMsg.append ("\n\n (");
			// A cause with no message is shown by its toString, which is then its class name.
			if( getCause().getMessage() == null ) {
				expMsg.append (getCause().toString());
			} else {
				expMsg.append (getCause().getMessage());
			}
			expMsg.append (")");
		}
		
		// Newlines go at every 80th position of the cause text, counted after earlier inserts but
		// bounded by the original length. The "\n\n (" prefix counts toward the first line.
		// Example: 200 characters get newlines at 80 and 160, giving 80, 79 and 41 character
		// lines.
		int size = expMsg.length();
		if( size > 80 ) {
			for( int i = 80; i < size; i += 80 )
				expMsg.insert (i, "\n");
		}
		
		res.append (expMsg.toString());
		
		return res.toString();
	}

	/**
	 * @see Object#toString
	 */
	public String toString() {
		// toString returns the formatted message, so output carries no exception class name.
		return getMessage();
	}

}
