package com.calravio.workflow.baan.model.xml;

/**
 * Castor field handler for the GETDEFAULTS field of ACTIVITY.
 */
class ACTIVITYGetDefaultsFieldHandler extends
        org.exolab.castor.xml.XMLFieldHandler {

    // --------------------------/
    // - Constructors -/
    // --------------------------/

    ACTIVITYGetDefaultsFieldHandler(
            final ACTIVITYDescriptor descriptor) {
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
        // getValue has no catch. A non-ACTIVITY object fails here with ClassCastException rather
        // than IllegalStateException.
        ACTIVITY target = (ACTIVITY) object;
        return target.getGETDEFAULTS();
    } // -- java.lang.Object getValue(java.lang.Object)

    /**
     * Method newInstance.
     * 
     * @param parent
     * @return always null
     */
    public java.lang.Object newInstance(final java.lang.Object parent) {
        // No object is created for this field. The String arrives ready-made through setValue.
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
        try {
            ACTIVITY target = (ACTIVITY) object;
            target.setGETDEFAULTS((java.lang.String) value);
        } catch (final Exception ex) {
            // A wrong object type, a non-String value and a failing setter all end up as
            // IllegalStateException. Only the exception's text is kept, not its cause.
            throw new IllegalStateException(ex.toString());
        }
    } // -- void setValue(java.lang.Object, java.lang.Object)

    private final ACTIVITYDescriptor descriptor;

}
