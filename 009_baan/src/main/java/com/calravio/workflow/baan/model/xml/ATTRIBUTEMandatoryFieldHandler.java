/*
 * Castor handler for the MANDATORY XML attribute, which maps it to the String _MANDATORY on
 * ATTRIBUTE without converting it to a boolean.
 */
package com.calravio.workflow.baan.model.xml;

import org.exolab.castor.xml.XMLFieldHandler;

class ATTRIBUTEMandatoryFieldHandler extends XMLFieldHandler {
  private final ATTRIBUTEDescriptor owner;
  ATTRIBUTEMandatoryFieldHandler(final ATTRIBUTEDescriptor owner) {
    this.owner = owner;
  }
  public Object getValue(final Object object) throws IllegalStateException {
    final ATTRIBUTE target = (ATTRIBUTE) object;
    // Returns "1" for an ATTRIBUTE whose MANDATORY was never set, because both its field
    // initializer and its constructor assign "1".
    return target.getMANDATORY();
  }
  public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
    try {
      final ATTRIBUTE target = (ATTRIBUTE) object;
      // Setting null removes the "1" default, and nothing here restores it.
      target.setMANDATORY((String) value);
    } catch (Exception ex) {
      throw new IllegalStateException(ex.toString());
    }
  }
  public Object newInstance(final Object parent) {
    return null;
  }
}
