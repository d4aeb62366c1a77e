/*
 * A fixed set of numbered error codes carried by WFException; the WFException constructors that
 * take no code use UNSPECIFIED.
 */
package com.calravio.workflow.engineintf;

public class WFExceptionCode {

    public static final WFExceptionCode UNSPECIFIED = new WFExceptionCode(0);
    public static final WFExceptionCode UNKNOWN = new WFExceptionCode(1);
    public static final WFExceptionCode LOGIN_GETTING_SESSION = new WFExceptionCode(2);
    public static final WFExceptionCode LOGIN_INITIALIZING_SESSION = new WFExceptionCode(3);
    public static final WFExceptionCode LOGIN_SETTING_NAMING_CONTEXT = new WFExceptionCode(4);
    public static final WFExceptionCode LOGIN_CREDENTIALS = new WFExceptionCode(5);
    public static final WFExceptionCode LOGIN_SERVER_NAME = new WFExceptionCode(6);
    public static final WFExceptionCode LOGIN_SERVER_COMM = new WFExceptionCode(7);
    public static final WFExceptionCode LOGIN_OTHER = new WFExceptionCode(8);
    public static final WFExceptionCode CHECKIN_OVERWRITE = new WFExceptionCode(9);
    public static final WFExceptionCode CHECKIN_OTHER = new WFExceptionCode(10);
    public static final WFExceptionCode LOGIN_IFLOW_VERSION = new WFExceptionCode(11);

    private int code;

    /**
     * Private, so the twelve constants above, numbered 0 through 11, are the only instances; with
     * no equals override, they compare by identity.
     */
    private WFExceptionCode(int code) {

        this.code = code;
    }

    /**
     * Returns the bare number as decimal text; for example, LOGIN_CREDENTIALS prints "5".
     */
    public String toString() {

        return (Integer.toString(code));
    }

}
