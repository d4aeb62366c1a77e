/*
 * Castor field handler that reads and writes the BROWSEGROUP string of an ACTIVITY object through
 * its getter and setter during marshalling and unmarshalling.
 */
package com.calravio.workflow.baan.model.xml;

import org.exolab.castor.xml.XMLFieldHandler;

class ACTIVITYBrowseGroupFieldHandler extends XMLFieldHandler {
  private final ACTIVITYDescriptor owner;
  ACTIVITYBrowseGroupFieldHandler(final ACTIVITYDescriptor owner) {
    this.owner = owner;
  }
  public Object getValue(final Object object) throws IllegalStateException {
    final ACTIVITY target = (ACTIVITY) object;
    return target.getBROWSEGROUP();
  }
  public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
    try {
      final ACTIVITY target = (ACTIVITY) object;
      // A null value passes the cast and clears the field. A non-String value or a non-ACTIVITY
      // target fails the cast and is rethrown as IllegalStateException.
      target.setBROWSEGROUP((String) value);
    } catch (Exception ex) {
      throw new IllegalStateException(ex.toString());
    }
  }
  public Object newInstance(final Object parent) {
    return null;
  }
}
