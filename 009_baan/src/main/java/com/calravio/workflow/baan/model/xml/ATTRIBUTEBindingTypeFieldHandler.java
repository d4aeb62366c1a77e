/*
 * Castor handler for the BINDINGTYPE XML attribute of ATTRIBUTE. ATTRIBUTEDescriptor wraps it in
 * an EnumFieldHandler for ATTRIBUTEBINDINGTYPEType, so the values that reach it are expected to be
 * of that type rather than raw text.
 */
package com.calravio.workflow.baan.model.xml;

import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType;

import org.exolab.castor.xml.XMLFieldHandler;

class ATTRIBUTEBindingTypeFieldHandler extends XMLFieldHandler {
  private final ATTRIBUTEDescriptor owner;
  ATTRIBUTEBindingTypeFieldHandler(final ATTRIBUTEDescriptor owner) {
    this.owner = owner;
  }
  public Object getValue(final Object object) throws IllegalStateException {
    final ATTRIBUTE target = (ATTRIBUTE) object;
    // On a new ATTRIBUTE this returns the INPUT_AND_OUTPUT value that the constructor sets, unless
    // it has been changed since.
    return target.getBINDINGTYPE();
  }
  public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
    try {
      final ATTRIBUTE target = (ATTRIBUTE) object;
      // A plain String here fails the cast and surfaces as an IllegalStateException.
      target.setBINDINGTYPE((ATTRIBUTEBINDINGTYPEType) value);
    } catch (Exception ex) {
      throw new IllegalStateException(ex.toString());
    }
  }
  public Object newInstance(final Object parent) {
    return null;
  }
}
