package com.calravio.workflow.baan.model.xml;

/**
 * Castor field handler for the BINDINGTYPE field of ATTRIBUTE.
 */
class ATTRIBUTEDescriptorBINDINGTYPEHandler extends
        org.exolab.castor.xml.XMLFieldHandler {

    // --------------------------/
    // - Constructors -/
    // --------------------------/

    ATTRIBUTEDescriptorBINDINGTYPEHandler(final ATTRIBUTEDescriptor descriptor) {
        super();
        this.descriptor = descriptor;
    }

    // --------------/
    // - Methods -/
    // --------------/

    /**
     * Method getValue.
     * 
     * @param object
     * @return the value of the field
     */
    public java.lang.Object getValue(java.lang.Object object)
            throws IllegalStateException {
        // The cast is unguarded, so an object that is not an ATTRIBUTE throws ClassCastException
        // as is.
        ATTRIBUTE target = (ATTRIBUTE) object;
        return target.getBINDINGTYPE();
    } // -- java.lang.Object getValue(java.lang.Object)

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return always null
     */
    public java.lang.Object newInstance(final java.lang.Object parent) {
        // The field holds an enum value, so there is no child object to create.
        return null;
    } // -- java.lang.Object newInstance(java.lang.Object)

    /**
     * Method setValue.
     * 
     * @param object
     * @param value
     * @throws IllegalStateException
     *             if the value could not be set
     */
    public void setValue(final java.lang.Object object, final Object value)
            throws IllegalStateException, IllegalArgumentException {
        // EnumFieldHandler converts the attribute text before calling this method, so the value
        // arrives as ATTRIBUTEBINDINGTYPEType. Any other type fails the cast and surfaces as an
        // IllegalStateException with only the original text. A null value replaces the
        // INPUT_AND_OUTPUT default.
        try {
            ATTRIBUTE target = (ATTRIBUTE) object;
            target
                    .setBINDINGTYPE((com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType) value);
        } catch (final Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } // -- void setValue(java.lang.Object, java.lang.Object)

    private final ATTRIBUTEDescriptor descriptor;

}
