/*
 * Defines the checked exception raised by the controller layer, carrying a message, an optional
 * cause and an integer error code taken from the constants below. The constructors are
 * package-private, so only code in this package creates it, and those without an errorCode
 * argument keep NO_ERROR_CODE. getMessage, which toString also returns, adds an "Error: " prefix
 * and appends the cause's message, wrapped at 80-character intervals.
 */
package com.calravio.workflow.wfcontroller;

/**
 * WFControllerException is the exception that is thrown by WFController
 * functions.
 */
public final class WFControllerException extends Exception
{
    /**
     * Error codes returned by getErrorCode; the code is only what a constructor was given and is
     * never derived from the message or cause.
     */
    public static final int ERROR_CREATING_PROCESS_INSTANCE = 1;
    public static final int ERROR_DECLINING_ACTIVITY = 2;
    public static final int ERROR_GETTING_SESSION = 3;
    public static final int ERROR_INITIALIZING_SESSION = 4;
    public static final int ERROR_INTERNAL_SERVER_COMMUNICATION = 5;
    public static final int ERROR_LOGGING_IN_USER = 6;
    public static final int ERROR_SETTING_NAMING_CONTEXT = 7;
    public static final int ERROR_ACCEPTING_ACTIVITY  = 8;
    public static final int ERROR_ADD_ATTACHMENT_FILE = 9;
    public static final int ERROR_ADD_ATTACHMENT_CONTENTS = 10;
    public static final int ERROR_CHECKIN_ATTACHMENT_FILE = 11;
    public static final int ERROR_CHECKIN_ATTACHMENT_CONTENTS = 12;
    public static final int ERROR_CHECKOUT_ACTIVITY_ATTACHMENT_FILE = 13;
    public static final int ERROR_CHECKOUT_ACTIVITY_ATTACHMENT_CONTENTS = 14;
    public static final int ERROR_GET_GROUP_USERLIST = 15;
    public static final int ERROR_GET_TEMPLATES_PRESENT = 16;
    public static final int ERROR_GET_TEMPLATES_XML = 17;
    public static final int ERROR_GET_WORKLIST_XML = 18;
    public static final int ERROR_GET_USER_GROUPLIST = 19;
    public static final int ERROR_GET_ACTIVITY_FORM_XML = 20;
    public static final int ERROR_GET_ACTIVITY_XML = 21;
    public static final int ERROR_GET_SERVER_PROPERTY = 22;
    public static final int ERROR_LOG_OUT = 23;
    public static final int ERROR_ACTIVITY_CHOICE = 24;
    public static final int ERROR_ACTIVITY_REASSIGNMENT = 25;
    public static final int ERROR_SET_ATTRIBUTE_LIST = 27;
    public static final int ERROR_LOGGING_IN_SERVERNAME = 28;
    public static final int ERROR_LOGGING_IN_USER_SERVERNAME_OK = 29;
    public static final int ERROR_GET_ACTIVITY_CUSTOM_CONTENTS = 30;
    public static final int ERROR_ACCESSING_ACTIVITY = 31;
    public static final int ERROR_ADD_ATTACHMENT_FILE_EXISTS = 32;
    public static final int ERROR_ADD_ATTACHMENT_CONTENTS_EXISTS = 33;
    public static final int ERROR_ACCESSING_PROCESS = 34;
    public static final int ERROR_ACCESSING_FILE = 35;
    public static final int ERROR_ADD_ATTACHMENT_REPORSITORY_ACCESS_ERROR = 36;
    public static final int ERROR_ADD_ATTACHMENT_PROCESS_ADD_ATTACHMENT_ERROR = 37;
    public static final int WARNING_ADD_ATTACHMENT_FILE_EXISTS_NO_OVERWRITE = 38;
    public static final int ERROR_ADD_ATTACHMENT_NAME_EXISTS_NO_OVERWRITE = 39;
    public static final int ERROR_ACCESSING_PROCESS_START_EDIT = 40;
    public static final int ERROR_ACCESSING_PROCESS_ROLLBACK_EDIT = 41;
    public static final int ERROR_ACCESSING_PROCESS_ROLLBACK_EDIT_WHILE_ATTACHMENT_FILE_WAS_WRITTEN = 42;
    public static final int ERROR_LOGGING_IN_SSA_FRAMEWORK_NO_ERROR_CODE = 43;
    public static final int ERROR_LOGGING_IN_SSA_FRAMEWORK_ADDING_ACTIVITY_LISTENER = 44;
    public static final int ERROR_INIT_WFCONTROLLER = 45;
    public static final int ERROR_ADD_ATTACHMENT_FILE_EXISTS_NO_OVERWRITE = 46;
    public static final int ERROR_ADD_ATTACHMENT_FILE_AND_NAME_EXIST_NO_OVERWRITE = 47;
    public static final int ERROR_ADD_ATTACHMENT_FILE_EXISTS_WITH_OTHER_NAME = 48;
    public static final int ERROR_ADD_ATTACHMENT_NAME_EXISTS_WITH_OTHER_FILE = 49;
    public static final int ERROR_ADD_ATTACHMENT_NAME_AND_FILE_EXISTS_WITH_OTHER_FILE_AND_NAME = 50;
    public static final int ERROR_ACCESSING_ATTACHMENTS = 51;
    public static final int ERROR_CREATING_ATTACHMENT = 52;
    public static final int WARNING_CHECKIN_ATTACHMENT_READONLY = 53;
    public static final int ERROR_CHECKOUT_ATTACHMENT_TEMP_FILE_NOT_DELETED = 54;
    public static final int ERROR_LOGGIN_IN_IFLOW_VERSION = 55;
    public static final int ERROR_SVG = 56;
    public static final int ERROR_GET_USERDEFINEDATTRIBUTES_XML = 57;

    // error code defaulting to zero
    public static final int NO_ERROR_CODE = 0;

    // myErrorCode is initialized to NO_ERROR_CODE
    private int myErrorCode = NO_ERROR_CODE;

    /**
	 * Create an exception with a message string.
	 *
	 * @param message the message string
	 */
    WFControllerException(String message)
    {
        // Delegates with a null cause, so getMessage adds no cause section.
        this(message, null);
    }
    
    /**
	 * Create an exception with an error code and a message string.
	 *
     * @param errorCode the error code
	 * @param message the message string
	 */
    WFControllerException(int errorCode, String message)
    {
        this(errorCode, message, null);
    }
    
    /**
	 * Create an exception with a message string and a causal exception.
	 *
	 * @param message the message string
	 * @param cause the causal exception
	 */
    WFControllerException(String message, Throwable cause)
    {
    	// The error code keeps its field default, NO_ERROR_CODE.
    	super(message, cause);
    }

    /**
     * This is the only constructor that records an error code; the two-argument code constructor
     * delegates here with a null cause.
     */
    WFControllerException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        myErrorCode = errorCode;
    }

    public boolean equals(Object o) 
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (! (o instanceof Throwable))
            return false;
        
        Throwable obj = (Throwable) o;

        // Compares the stored message with the other throwable's getMessage() by reference (==),
        // not by text. For another WFControllerException, whose getMessage builds a new string on
        // each call, this is false, so only the same object, checked first, matches.
        return super.getMessage() == obj.getMessage();
    }
    
    public int getErrorCode()
    {
        return myErrorCode;
    }

    public String getMessage()
    {
        StringBuffer res = new StringBuffer();
    
        // Construct the result message.
        res.append("Error: ");
        // A null message shows as "Error: null", because StringBuffer appends null as text.
        res.append(super.getMessage());
    
        StringBuffer expMsg = new StringBuffer();
    
        // If the embed exception is not null, append it to the message.
        if (getCause() != null)
        {
    
            expMsg.append("\n\n (");
            // A cause without a message falls back to its toString, which for Throwable gives at
            // least its class name.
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
    
        // Break the cause message into lines every 80 characters.
        int size = expMsg.length();
        // Only the cause section, including its \n\n ( prefix, is wrapped. The loop bound uses the
        // length before any insertion, while each insert shifts later text right by one. So a
        // 200-character section gets breaks at indexes 80 and 160, giving lines of 80, 79 and 41
        // original characters, and breaks may fall inside words.
        if (size > 80)
        {
            for (int i = 80; i < size; i += 80)
            {
                expMsg.insert(i, "\n");
            }
        }
    
        // Construct the result message.
        res.append(expMsg.toString());
    
        return res.toString();
    }

    
    /**
     * Returns the formatted message instead of Throwable's usual class-name form, so printing or
     * logging the exception shows the same text as getMessage.
     */
    public String toString()
    {
        return getMessage();
    }


}
