/*
 * Castor handler for the DATATYPE XML attribute of ATTRIBUTE. ATTRIBUTEDescriptor places it inside
 * an EnumFieldHandler for ATTRIBUTEDATATYPEType, which sits between this handler and the XML text.
 */
package com.calravio.workflow.baan.model.xml;

import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType;

import org.exolab.castor.xml.XMLFieldHandler;

class ATTRIBUTEDataTypeFieldHandler extends XMLFieldHandler {
  private final ATTRIBUTEDescriptor owner;
  ATTRIBUTEDataTypeFieldHandler(final ATTRIBUTEDescriptor owner) {
    this.owner = owner;
  }
  public Object getValue(final Object object) throws IllegalStateException {
    final ATTRIBUTE target = (ATTRIBUTE) object;
    // Returns the STRING value that the ATTRIBUTE constructor sets, unless a setter call has
    // replaced it.
    return target.getDATATYPE();
  }
  public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
    try {
      final ATTRIBUTE target = (ATTRIBUTE) object;
      // Null is accepted and clears the type. ATTRIBUTE.equals treats two null types as equal.
      target.setDATATYPE((ATTRIBUTEDATATYPEType) value);
    } catch (Exception ex) {
      throw new IllegalStateException(ex.toString());
    }
  }
  public Object newInstance(final Object parent) {
    return null;
  }
}
