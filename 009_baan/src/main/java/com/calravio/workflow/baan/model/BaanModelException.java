package com.calravio.workflow.baan.model;

/**
 * This class represents an exception thrown by the BaanFieldsModel class. Should
 * contain a reference to the originating exception caught so that these "chains"
 * of exceptions are maintained.
 */
public class BaanModelException extends Exception {
	
	/**
	 * Package-private, so only classes in this package can attach a cause.
	 */
	BaanModelException(String message, Throwable cause){
		super(message, cause);
	}
	
	public BaanModelException(String message) {
		super(message);
	}
	

    public boolean equals(Object o) {
        if(this==o) return true;
        if(o==null) return false;
        if(!(o instanceof Throwable)) return false;

        Throwable obj = (Throwable)o;
        // Messages are compared with ==, so two exceptions are equal only when they share the same
        // String instance, not merely equal text.
        if(super.getMessage() == obj.getMessage()) return true;

        return false;
    }
    
	public String getMessage(){
		StringBuffer res = new StringBuffer();
		res.append("Error: ");
		res.append(super.getMessage());
	

		StringBuffer expMsg = new StringBuffer();
		if(getCause()!= null){
		expMsg.append("\n\n (");
		if(getCause().getMessage()==null)
			expMsg.append(getCause().toString());
		else
			expMsg.append(getCause().getMessage());
		expMsg.append(")");
		}
		int size = expMsg.length();
		// A newline goes in at index 80, 160 and so on of the growing buffer while below the
		// original length. For example, 200 chars get breaks at 80 and 160.
		if(size>80){
			for(int i=80;i<size;i+=80){
				expMsg.insert(i,"\n");
			}
		}
		res.append(expMsg.toString());
		return res.toString();
	}
	
    /**
     * Delegates, so printed exceptions show the "Error: " prefix and the cause text.
     */
    public String toString() {
        return getMessage();
    }
}
