/*
 * Castor handler for the ID XML attribute of ATTRIBUTE, storing and returning the String in _ID
 * unchanged. ATTRIBUTEDescriptor validates it with a whitespace-preserving StringValidator.
 */
package com.calravio.workflow.baan.model.xml;

import org.exolab.castor.xml.XMLFieldHandler;

class ATTRIBUTEIdFieldHandler extends XMLFieldHandler {
  private final ATTRIBUTEDescriptor owner;
  ATTRIBUTEIdFieldHandler(final ATTRIBUTEDescriptor owner) {
    this.owner = owner;
  }
  public Object getValue(final Object object) throws IllegalStateException {
    final ATTRIBUTE target = (ATTRIBUTE) object;
    return target.getID();
  }
  public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
    try {
      final ATTRIBUTE target = (ATTRIBUTE) object;
      // The stored ID is compared in ATTRIBUTE.equals, so changing it changes equality with other
      // instances.
      target.setID((String) value);
    } catch (Exception ex) {
      throw new IllegalStateException(ex.toString());
    }
  }
  public Object newInstance(final Object parent) {
    return null;
  }
}
