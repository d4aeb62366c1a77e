/*
 * Seven attribute data types, from BIGDECIMAL (0) to STRING (6), held as singleton constants that
 * carry an int code and a name. The name is what toString returns and what valueOf accepts.
 * valueOf resolves the name through a static table built by init, and readResolve uses the same
 * lookup so that deserialization yields the shared constants. As a result, instances can be
 * compared with == and switched on by getType.
 */
package com.calravio.workflow.baan.model.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ATTRIBUTEDATATYPEType implements Serializable {
    public static final int BIGDECIMAL_TYPE = 0;
    public static final ATTRIBUTEDATATYPEType BIGDECIMAL = new ATTRIBUTEDATATYPEType(BIGDECIMAL_TYPE, "BIGDECIMAL");

    public static final int BOOLEAN_TYPE = 1;
    public static final ATTRIBUTEDATATYPEType BOOLEAN = new ATTRIBUTEDATATYPEType(BOOLEAN_TYPE, "BOOLEAN");

    public static final int DATE_TYPE = 2;
    public static final ATTRIBUTEDATATYPEType DATE = new ATTRIBUTEDATATYPEType(DATE_TYPE, "DATE");

    public static final int FLOAT_TYPE = 3;
    public static final ATTRIBUTEDATATYPEType FLOAT = new ATTRIBUTEDATATYPEType(FLOAT_TYPE, "FLOAT");

    public static final int INTEGER_TYPE = 4;
    public static final ATTRIBUTEDATATYPEType INTEGER = new ATTRIBUTEDATATYPEType(INTEGER_TYPE, "INTEGER");

    public static final int LONG_TYPE = 5;
    public static final ATTRIBUTEDATATYPEType LONG = new ATTRIBUTEDATATYPEType(LONG_TYPE, "LONG");

    public static final int STRING_TYPE = 6;
    public static final ATTRIBUTEDATATYPEType STRING = new ATTRIBUTEDATATYPEType(STRING_TYPE, "STRING");

    /**
     * Assigned only after all seven constants, because a null value would make Hashtable.put throw
     * during class loading.
     */
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private ATTRIBUTEDATATYPEType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    public static Enumeration enumerate() {
        return _memberTable.elements();
    }

    /**
     * Returns the code fixed at construction, e.g. DATE gives 2 and LONG gives 5. It matches the
     * *_TYPE field of the same name.
     */
    public int getType() {
        return this.type;
    }

    private static Hashtable init() {
        Hashtable members = new Hashtable();
        members.put("BIGDECIMAL", BIGDECIMAL);
        members.put("BOOLEAN", BOOLEAN);
        members.put("DATE", DATE);
        members.put("FLOAT", FLOAT);
        members.put("INTEGER", INTEGER);
        members.put("LONG", LONG);
        members.put("STRING", STRING);
        return members;
    }

    // Deserialization returns the shared constant instead of a new instance
    private Object readResolve() {return valueOf(stringValue);}

    public String toString() {
        return stringValue;
    }

    /**
     * The names are uppercase and exact: "STRING" returns STRING, but "String" throws
     * IllegalArgumentException. A null argument bypasses the lookup and also throws.
     */
    public static ATTRIBUTEDATATYPEType valueOf(String s) {
        Object enumType = null;
        if (s != null) {
            enumType = _memberTable.get(s);
        }
        if (enumType == null) {
            String err = "\'" + s + "\' is not a valid " + "ATTRIBUTEDATATYPEType";
            throw new IllegalArgumentException(err);
        }
        return (ATTRIBUTEDATATYPEType) enumType;
    }
}
