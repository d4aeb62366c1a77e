/*
 * Maps nine text tokens to singleton constants with int codes 0 to 8, and maps each constant back
 * to its token. Parsing goes through valueOf, which looks the token up in _memberTable. init()
 * fills that table once during class loading, after every constant has been created. toString
 * returns the same token that init() uses as the key, so valueOf(x.toString()) == x holds for each
 * constant. Deserialized copies are replaced by the shared constant, so identity checks keep
 * working across serialization.
 */
package com.calravio.workflow.baan.model.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ACTIVITYSTARTOPTIONType implements Serializable {

  public static final int NONE_TYPE = 0;
  public static final ACTIVITYSTARTOPTIONType NONE = new ACTIVITYSTARTOPTIONType(NONE_TYPE, "NONE");
  public static final int INSERT_RECORD_TYPE = 1;
  public static final ACTIVITYSTARTOPTIONType INSERT_RECORD = new ACTIVITYSTARTOPTIONType(INSERT_RECORD_TYPE, "INSERT_RECORD");
  public static final int MODIFY_RECORD_TYPE = 2;
  public static final ACTIVITYSTARTOPTIONType MODIFY_RECORD = new ACTIVITYSTARTOPTIONType(MODIFY_RECORD_TYPE, "MODIFY_RECORD");
  public static final int FIND_RECORD_TYPE = 3;
  public static final ACTIVITYSTARTOPTIONType FIND_RECORD = new ACTIVITYSTARTOPTIONType(FIND_RECORD_TYPE, "FIND_RECORD");
  public static final int CONTINUE_TYPE = 4;
  public static final ACTIVITYSTARTOPTIONType CONTINUE = new ACTIVITYSTARTOPTIONType(CONTINUE_TYPE, "CONTINUE");
  public static final int GET_DEFAULTS_TYPE = 5;
  public static final ACTIVITYSTARTOPTIONType GET_DEFAULTS = new ACTIVITYSTARTOPTIONType(GET_DEFAULTS_TYPE, "GET_DEFAULTS");
  public static final int PRINT_REPORT_TYPE = 6;
  public static final ACTIVITYSTARTOPTIONType PRINT_REPORT = new ACTIVITYSTARTOPTIONType(PRINT_REPORT_TYPE, "PRINT_REPORT");
  public static final int SPECIFIC_TYPE = 7;
  public static final ACTIVITYSTARTOPTIONType SPECIFIC = new ACTIVITYSTARTOPTIONType(SPECIFIC_TYPE, "SPECIFIC");
  public static final int INSERT_GROUP_TYPE = 8;
  public static final ACTIVITYSTARTOPTIONType INSERT_GROUP = new ACTIVITYSTARTOPTIONType(INSERT_GROUP_TYPE,
      "INSERT_GROUP");

  /**
   * The constants declared above must already be non-null when this runs, so new constants belong
   * above this line and need a matching put in init().
   */
  private static Hashtable _memberTable = init();

  /**
   * The constructor is the only writer, so the -1 and null defaults never survive on a constructed
   * instance.
   */
  private int type = -1;
  private String stringValue = null;

  private ACTIVITYSTARTOPTIONType(int type, String value) {
    this.type = type;
    stringValue = value;
  }

  public static Enumeration enumerate() {
    // Only the constants registered in init() are returned, and Hashtable defines no order, so
    // code 0 is not guaranteed to come first.
    return _memberTable.elements();
  }

  public int getType() {
    return type;
  }

  private static Hashtable init() {
    Hashtable members = new Hashtable();
    members.put("NONE", NONE);
    members.put("INSERT_RECORD", INSERT_RECORD);
    members.put("MODIFY_RECORD", MODIFY_RECORD);
    members.put("FIND_RECORD", FIND_RECORD);
    members.put("CONTINUE", CONTINUE);
    members.put("GET_DEFAULTS", GET_DEFAULTS);
    members.put("PRINT_REPORT", PRINT_REPORT);
    members.put("SPECIFIC", SPECIFIC);
    members.put("INSERT_GROUP", INSERT_GROUP);
    return members;
  }

  // Keeps deserialized instances identical to the shared constants.
  private Object readResolve()
    {
      // The lookup is by stringValue, so renaming a token breaks the reading of streams that were
      // written with the old token.
      return valueOf(stringValue);
    }

  public String toString() {
    return stringValue;
  }

  public static ACTIVITYSTARTOPTIONType valueOf(String string) {
    Object obj = null;
    // The lookup is exact and case-sensitive, so "insert_record" and " NONE" are both rejected
    // below.
    if (string != null) {
      obj = _memberTable.get(string);
    }
    if (obj == null) {
      String err = "'" + string + "' is not a valid ACTIVITYSTARTOPTIONType";
      throw new IllegalArgumentException(err);
    }
    return (ACTIVITYSTARTOPTIONType)obj;
  }
}
