/*
 * Maps three text tokens to singleton constants with codes 0 to 2. init() builds the token table
 * after the constants exist. valueOf reads a token through the table, toString writes it back, and
 * readResolve keeps deserialized values identical to the constants.
 */
package com.calravio.workflow.baan.model.xml.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class ATTRIBUTEBINDINGTYPEType implements Serializable {

  public static final int INPUT_TO_SESSION_TYPE = 0;
  public static final ATTRIBUTEBINDINGTYPEType INPUT_TO_SESSION = new ATTRIBUTEBINDINGTYPEType(INPUT_TO_SESSION_TYPE, "INPUT_TO_SESSION");
  public static final int OUTPUT_FROM_SESSION_TYPE = 1;
  public static final ATTRIBUTEBINDINGTYPEType OUTPUT_FROM_SESSION = new ATTRIBUTEBINDINGTYPEType(OUTPUT_FROM_SESSION_TYPE, "OUTPUT_FROM_SESSION");
  public static final int INPUT_AND_OUTPUT_TYPE = 2;
  public static final ATTRIBUTEBINDINGTYPEType INPUT_AND_OUTPUT = new ATTRIBUTEBINDINGTYPEType(INPUT_AND_OUTPUT_TYPE, "INPUT_AND_OUTPUT");

  /**
   * The order matters: if init() ran before the constants were assigned, Hashtable.put would
   * receive null and throw.
   */
  private static Hashtable _memberTable = init();

  private int type = -1;
  private String stringValue = null;

  private ATTRIBUTEBINDINGTYPEType(int type, String value) {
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
    members.put("INPUT_TO_SESSION", INPUT_TO_SESSION);
    members.put("OUTPUT_FROM_SESSION", OUTPUT_FROM_SESSION);
    members.put("INPUT_AND_OUTPUT", INPUT_AND_OUTPUT);
    return members;
  }

  // Keeps deserialized instances identical to the shared constants.
  private Object readResolve()
    {
      return valueOf(stringValue);
    }

  public String toString() {
    return stringValue;
  }

  public static ATTRIBUTEBINDINGTYPEType valueOf(String string) {
    Object obj = null;
    if (string != null) {
      // The match is case-sensitive and exact, so for example "input_to_session" leaves obj null
      // and throws below.
      obj = _memberTable.get(string);
    }
    if (obj == null) {
      String err = "'" + string + "' is not a valid ATTRIBUTEBINDINGTYPEType";
      throw new IllegalArgumentException(err);
    }
    return (ATTRIBUTEBINDINGTYPEType)obj;
  }
}
