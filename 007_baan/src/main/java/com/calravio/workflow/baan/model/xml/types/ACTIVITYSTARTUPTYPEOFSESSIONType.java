/*
 * Defines three singleton values with codes 0 to 2, keyed by their text tokens in a static table.
 * The table is built after the constants. valueOf turns a token into its constant or throws
 * IllegalArgumentException, toString returns the token, and readResolve uses valueOf so that a
 * deserialized value is the existing constant.
 */
package com.calravio.workflow.baan.model.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ACTIVITYSTARTUPTYPEOFSESSIONType implements Serializable {

  public static final int SINGLE_OCCURRENCE_TYPE = 0;
  public static final ACTIVITYSTARTUPTYPEOFSESSIONType SINGLE_OCCURRENCE = new ACTIVITYSTARTUPTYPEOFSESSIONType(
      SINGLE_OCCURRENCE_TYPE, "SINGLE_OCCURRENCE");
  public static final int MULTI_OCCURRENCE_SINGLE_RECORD_TYPE = 1;
  public static final ACTIVITYSTARTUPTYPEOFSESSIONType MULTI_OCCURRENCE_SINGLE_RECORD = new ACTIVITYSTARTUPTYPEOFSESSIONType(
      MULTI_OCCURRENCE_SINGLE_RECORD_TYPE, "MULTI_OCCURRENCE_SINGLE_RECORD");
  public static final int MULTI_OCCURRENCE_MULTI_RECORD_TYPE = 2;
  public static final ACTIVITYSTARTUPTYPEOFSESSIONType MULTI_OCCURRENCE_MULTI_RECORD = new ACTIVITYSTARTUPTYPEOFSESSIONType(
      MULTI_OCCURRENCE_MULTI_RECORD_TYPE, "MULTI_OCCURRENCE_MULTI_RECORD");

  /**
   * This is declared after the three constants so that init() stores real instances. If it were
   * moved above them, Hashtable.put would be given null values and throw during class loading.
   */
  private static Hashtable _memberTable = init();

  private int type = -1;
  private String stringValue = null;

  private ACTIVITYSTARTUPTYPEOFSESSIONType(int type, String value) {
    this.type = type;
    stringValue = value;
  }

  public static Enumeration enumerate() {
    return _memberTable.elements();
  }

  public int getType() {
    return type;
  }

  private static Hashtable init() {
    Hashtable members = new Hashtable();
    members.put("SINGLE_OCCURRENCE", SINGLE_OCCURRENCE);
    members.put("MULTI_OCCURRENCE_SINGLE_RECORD", MULTI_OCCURRENCE_SINGLE_RECORD);
    members.put("MULTI_OCCURRENCE_MULTI_RECORD", MULTI_OCCURRENCE_MULTI_RECORD);
    return members;
  }

  // Keeps deserialized instances identical to the shared constants.
  private Object readResolve()
    {
      // Resolving by token means a stream holding a token outside the three known ones fails to
      // deserialize.
      return valueOf(stringValue);
    }

  public String toString() {
    return stringValue;
  }

  public static ACTIVITYSTARTUPTYPEOFSESSIONType valueOf(String string) {
    Object obj = null;
    // A null argument skips the lookup, because Hashtable.get throws on a null key, and is
    // reported through the same IllegalArgumentException as an unknown token.
    if (string != null) {
      obj = _memberTable.get(string);
    }
    if (obj == null) {
      String err = "'" + string + "' is not a valid ACTIVITYSTARTUPTYPEOFSESSIONType";
      throw new IllegalArgumentException(err);
    }
    return (ACTIVITYSTARTUPTYPEOFSESSIONType)obj;
  }
}
