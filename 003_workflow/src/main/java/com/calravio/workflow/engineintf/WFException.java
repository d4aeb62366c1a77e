package com.calravio.workflow.engineintf;

/**
 * 
 * This exception is thrown when problems occur while running methods or properties on iFlow objects.
 * 
 */
public final class WFException extends Exception {

    private WFExceptionCode exceptionCode;

    /**
     * 
     * @param msg
     *            The error message.
     */
    public WFException(String msg) {

        this(msg, null);
    }

    /**
     * 
     * @param cause
     *            The cause of the error.
     */
    public WFException(Throwable cause) {

        // The message is "" rather than the cause's text, so getMessage() returns "".
        this("", cause);
    }

    /**
     * 
     * @param msg
     *            The error message.
     * @param cause
     *            The cause of the error.
     */
    public WFException(String msg, Throwable cause) {

        // Constructors without a code use WFExceptionCode.UNSPECIFIED.
        this(WFExceptionCode.UNSPECIFIED, msg, cause);
    }

    /**
     * 
     * @param code
     *            The error code.
     * @param msg
     *            The error message.
     * @param cause
     *            The cause of the error.
     */
    public WFException(WFExceptionCode code, String msg, Throwable cause) {

        super(msg, cause);
        // A null code passed here is stored as is.
        exceptionCode = code;
    }

    public WFExceptionCode getExceptionCode() {

        return (exceptionCode);
    }

}
