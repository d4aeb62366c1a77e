/*
 * A closed set of five authorization levels, each a shared constant that pairs an int code (0 to
 * 4) with its name string. The private constructor means these constants are the only instances,
 * so callers can compare them with ==. init gathers the constants into a table keyed by name, and
 * valueOf and enumerate both read that table. The constants must stay declared above the table
 * field, because static fields initialize in textual order and putting a still-null constant into
 * a Hashtable throws NullPointerException.
 */
package com.calravio.workflow.baan.model.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ACTIVITYAUTHORIZATIONTYPEType implements Serializable {
    public static final int DISPLAY_TYPE = 0;
    public static final ACTIVITYAUTHORIZATIONTYPEType DISPLAY = new ACTIVITYAUTHORIZATIONTYPEType(DISPLAY_TYPE, "DISPLAY");

    public static final int PRINT_DISPLAY_TYPE = 1;
    public static final ACTIVITYAUTHORIZATIONTYPEType PRINT_DISPLAY = new ACTIVITYAUTHORIZATIONTYPEType(PRINT_DISPLAY_TYPE, "PRINT_DISPLAY");

    public static final int MODIFY_PRINT_DISPLAY_TYPE = 2;
    public static final ACTIVITYAUTHORIZATIONTYPEType MODIFY_PRINT_DISPLAY = new ACTIVITYAUTHORIZATIONTYPEType(MODIFY_PRINT_DISPLAY_TYPE, "MODIFY_PRINT_DISPLAY");

    public static final int INSERT_MODIFY_PRINT_DISPLAY_TYPE = 3;
    public static final ACTIVITYAUTHORIZATIONTYPEType INSERT_MODIFY_PRINT_DISPLAY = new ACTIVITYAUTHORIZATIONTYPEType(INSERT_MODIFY_PRINT_DISPLAY_TYPE, "INSERT_MODIFY_PRINT_DISPLAY");

    public static final int FULL_AUTHORIZATION_TYPE = 4;
    public static final ACTIVITYAUTHORIZATIONTYPEType FULL_AUTHORIZATION = new ACTIVITYAUTHORIZATIONTYPEType(FULL_AUTHORIZATION_TYPE, "FULL_AUTHORIZATION");

    /**
     * Built once at class load, after all five constants exist. Its keys match the toString values
     * exactly.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private ACTIVITYAUTHORIZATIONTYPEType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * The Enumeration follows Hashtable bucket order, not the 0 to 4 codes, so callers must not
     * rely on the order.
     */
    public static Enumeration enumerate() {
        return _memberTable.elements();
    }

    public int getType() {
        return this.type;
    }

    private static Hashtable init() {
        Hashtable members = new Hashtable();
        members.put("DISPLAY", DISPLAY);
        members.put("PRINT_DISPLAY", PRINT_DISPLAY);
        members.put("MODIFY_PRINT_DISPLAY", MODIFY_PRINT_DISPLAY);
        members.put("INSERT_MODIFY_PRINT_DISPLAY", INSERT_MODIFY_PRINT_DISPLAY);
        members.put("FULL_AUTHORIZATION", FULL_AUTHORIZATION);
        return members;
    }

    // Deserialization returns the shared constant instead of a new instance
    private Object readResolve() {return valueOf(stringValue);}

    public String toString() {
        return stringValue;
    }

    /**
     * The match is exact and case-sensitive. "DISPLAY" returns DISPLAY, while "display" throws
     * IllegalArgumentException. A null argument skips the lookup and throws with the message
     * "'null' is not a valid ACTIVITYAUTHORIZATIONTYPEType".
     */
    public static ACTIVITYAUTHORIZATIONTYPEType valueOf(String s) {
        Object enumType = null;
        if (s != null) {
            enumType = _memberTable.get(s);
        }
        if (enumType == null) {
            String err = "\'" + s + "\' is not a valid " + "ACTIVITYAUTHORIZATIONTYPEType";
            throw new IllegalArgumentException(err);
        }
        return (ACTIVITYAUTHORIZATIONTYPEType) enumType;
    }
}
