/*
 * Six sub-session authorization levels as singleton constants coded 0 to 5, where NO_AUTHORIZATION
 * (5) is the only level without a counterpart in the activity authorization type. The two classes
 * share names and codes for the others but are distinct types, so their constants are never equal
 * or interchangeable. A static name table filled by init backs valueOf, which both parsing and
 * readResolve use.
 */
package com.calravio.workflow.baan.model.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SUBSESSIONAUTHORIZATIONTYPEType implements Serializable {
    public static final int DISPLAY_TYPE = 0;
    public static final SUBSESSIONAUTHORIZATIONTYPEType DISPLAY = new SUBSESSIONAUTHORIZATIONTYPEType(DISPLAY_TYPE, "DISPLAY");

    public static final int PRINT_DISPLAY_TYPE = 1;
    public static final SUBSESSIONAUTHORIZATIONTYPEType PRINT_DISPLAY = new SUBSESSIONAUTHORIZATIONTYPEType(PRINT_DISPLAY_TYPE, "PRINT_DISPLAY");

    public static final int MODIFY_PRINT_DISPLAY_TYPE = 2;
    public static final SUBSESSIONAUTHORIZATIONTYPEType MODIFY_PRINT_DISPLAY = new SUBSESSIONAUTHORIZATIONTYPEType(MODIFY_PRINT_DISPLAY_TYPE, "MODIFY_PRINT_DISPLAY");

    public static final int INSERT_MODIFY_PRINT_DISPLAY_TYPE = 3;
    public static final SUBSESSIONAUTHORIZATIONTYPEType INSERT_MODIFY_PRINT_DISPLAY = new SUBSESSIONAUTHORIZATIONTYPEType(INSERT_MODIFY_PRINT_DISPLAY_TYPE, "INSERT_MODIFY_PRINT_DISPLAY");

    public static final int FULL_AUTHORIZATION_TYPE = 4;
    public static final SUBSESSIONAUTHORIZATIONTYPEType FULL_AUTHORIZATION = new SUBSESSIONAUTHORIZATIONTYPEType(FULL_AUTHORIZATION_TYPE, "FULL_AUTHORIZATION");

    /**
     * Code 5 appears only in this class, so mapping from the activity authorization type by code
     * never produces it.
     */
    public static final int NO_AUTHORIZATION_TYPE = 5;
    public static final SUBSESSIONAUTHORIZATIONTYPEType NO_AUTHORIZATION = new SUBSESSIONAUTHORIZATIONTYPEType(NO_AUTHORIZATION_TYPE, "NO_AUTHORIZATION");

    /**
     * Filled after the six constants above. Reordering these fields would put nulls into the
     * Hashtable and throw NullPointerException.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private SUBSESSIONAUTHORIZATIONTYPEType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * Yields all six constants in hash order, not in the 0 to 5 code order.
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
        members.put("NO_AUTHORIZATION", NO_AUTHORIZATION);
        return members;
    }

    // Deserialization returns the shared constant instead of a new instance
    private Object readResolve() {return valueOf(stringValue);}

    public String toString() {
        return stringValue;
    }

    /**
     * For example, "NO_AUTHORIZATION" returns code 5's constant, while "NONE" or null throws
     * IllegalArgumentException.
     */
    public static SUBSESSIONAUTHORIZATIONTYPEType valueOf(String s) {
        Object enumType = null;
        if (s != null) {
            enumType = _memberTable.get(s);
        }
        // Includes the rejected input, so a null argument reads 'null' in the message.
        if (enumType == null) {
            String err = "\'" + s + "\' is not a valid " + "SUBSESSIONAUTHORIZATIONTYPEType";
            throw new IllegalArgumentException(err);
        }
        return (SUBSESSIONAUTHORIZATIONTYPEType) enumType;
    }
}
