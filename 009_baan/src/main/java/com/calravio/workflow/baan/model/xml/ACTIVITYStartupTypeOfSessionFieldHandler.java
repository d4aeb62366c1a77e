package com.calravio.workflow.baan.model.xml;

/**
 * Class ACTIVITYStartupTypeOfSessionFieldHandler.
 */
@SuppressWarnings("unchecked")
class ACTIVITYStartupTypeOfSessionFieldHandler extends
    org.exolab.castor.xml.XMLFieldHandler {
  //---------------------------------/
  //- Member/Attribute Declarations -/
  //---------------------------------/

  /**
   * The descriptor to which this element belongs
   */
  private final ACTIVITYDescriptor descriptor;

  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Constructor for ACTIVITYStartupTypeOfSessionFieldHandler
   */
  ACTIVITYStartupTypeOfSessionFieldHandler(final ACTIVITYDescriptor descriptor) {
    super();
    this.descriptor = descriptor;
  }

  /**
   * Method getValue.
   * 
   * @param object
   * @return the value of the field
   */
  @Override
  public java.lang.Object getValue(final java.lang.Object object)
      throws IllegalStateException {
    // A non-ACTIVITY object fails this cast with ClassCastException, which is not wrapped. The
    // enum value returned is turned into text by the wrapping EnumFieldHandler.
    final ACTIVITY target = (ACTIVITY) object;
    return target.getSTARTUPTYPEOFSESSION();
  }

  /**
   * Method setValue.
   * 
   * @param object
   * @param value
   * @throws IllegalStateException
   *           if the value cannot be set on the object.
   */
  @Override
  public void setValue(final java.lang.Object object, final java.lang.Object value)
      throws IllegalStateException, IllegalArgumentException {
    try {
      final ACTIVITY target = (ACTIVITY) object;
      // The value must already be an ACTIVITYSTARTUPTYPEOFSESSIONType, converted by the wrapping
      // enum handler, while null passes through unchanged.
      target
          .setSTARTUPTYPEOFSESSION((com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTUPTYPEOFSESSIONType) value);
    } catch (final java.lang.Exception ex) {
      // A wrong type or a setter failure is rethrown as IllegalStateException, with only the
      // original toString text kept and not the cause.
      throw new IllegalStateException(ex.toString());
    }
  }

  /**
   * Method newInstance.
   * 
   * @param parent
   * @return always null.
   */
  @Override
  public java.lang.Object newInstance(final java.lang.Object parent) {
    // Returns null, so this handler never creates the enum instance.
    return null;
  }

}
