package com.calravio.workflow.baan.model.xml;

import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType;

/**
 * Class ATTRIBUTE.
 */
public class ATTRIBUTE implements java.io.Serializable {

    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/

    private String _ID;

    private String _BAANFIELDID;

    /**
     * Defaults to STRING. The constructor sets the same value again, so changing only this
     * initializer does not change the default.
     */
    private ATTRIBUTEDATATYPEType _DATATYPE = ATTRIBUTEDATATYPEType
            .valueOf("STRING");

    private String _VALUE;

    /**
     * Defaults to INPUT_AND_OUTPUT. The constructor repeats this value.
     */
    private ATTRIBUTEBINDINGTYPEType _BINDINGTYPE = ATTRIBUTEBINDINGTYPEType
            .valueOf("INPUT_AND_OUTPUT");

    /**
     * Held as text, not a boolean. The default is "1", and the constructor repeats it.
     */
    private String _MANDATORY = "1";

    // ----------------/
    // - Constructors -/
    // ----------------/

    public ATTRIBUTE()
    {
    	// These setters run after the field initializers, so their values are the ones a new
    	// instance keeps. ID, BAANFIELDID and VALUE stay null until they are set or unmarshalled.
    	this.setDATATYPE(ATTRIBUTEDATATYPEType.valueOf("STRING"));
    	this.setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType.valueOf("INPUT_AND_OUTPUT"));
    	this.setMANDATORY("1");
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method equals.
     * 
     * @param obj
     * @return true or false
     */
    public boolean equals(final java.lang.Object obj) {
        // The same reference is always equal, even when some fields are null.
        if (this == obj)
            return true;
        
        // Because of instanceof, null and other types give false, and a subclass instance can
        // equal an ATTRIBUTE.
        if (obj instanceof ATTRIBUTE) {
           
            ATTRIBUTE temp = (ATTRIBUTE) obj;
            // All six fields are compared this way. Two nulls count as equal, one null counts as
            // different, and otherwise equals() decides. For example, two fresh instances are
            // equal because their three null fields match and their three defaults agree.
            if (this._ID != null) {
                if (temp._ID == null) return false;
                else if (!(this._ID.equals(temp._ID))) 
                    return false;
            }
            else if (temp._ID != null)
                return false;
           
            if (this._BAANFIELDID != null) {
                if (temp._BAANFIELDID == null) return false;
                else if (!(this._BAANFIELDID.equals(temp._BAANFIELDID))) 
                    return false;
            }
            else if (temp._BAANFIELDID != null)
                return false;
           
          
            if (this._DATATYPE != null) {
                if (temp._DATATYPE == null) return false;
                else if (!(this._DATATYPE.equals(temp._DATATYPE))) 
                    return false;
            }
            else if (temp._DATATYPE != null)
                return false;
           
            if (this._VALUE != null) {
                if (temp._VALUE == null) return false;
                else if (!(this._VALUE.equals(temp._VALUE))) 
                    return false;
            }
            else if (temp._VALUE != null)
                return false;
           
           
            if (this._BINDINGTYPE != null) {
                if (temp._BINDINGTYPE == null) return false;
                else if (!(this._BINDINGTYPE.equals(temp._BINDINGTYPE))) 
                    return false;
            }
            else if (temp._BINDINGTYPE != null)
                return false;
           
         
            if (this._MANDATORY != null) {
                if (temp._MANDATORY == null) return false;
                else if (!(this._MANDATORY.equals(temp._MANDATORY))) 
                    return false;
            }
            else if (temp._MANDATORY != null)
                return false;
        
            return true;
        }     
        return false;
    } // -- boolean equals(java.lang.Object)

    /**
     * Returns the value of field 'BAANFIELDID'.
     * 
     * @return the value of field 'BAANFIELDID'.
     */
    public String getBAANFIELDID() {
        return this._BAANFIELDID;
    } // -- java.lang.String getBAANFIELDID() 

    /**
     * Returns the value of field 'BINDINGTYPE'.
     * 
     * @return the value of field 'BINDINGTYPE'.
     */
    public ATTRIBUTEBINDINGTYPEType getBINDINGTYPE() {
        return this._BINDINGTYPE;
    } // -- com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType getBINDINGTYPE() 

    /**
     * Returns the value of field 'DATATYPE'.
     * 
     * @return the value of field 'DATATYPE'.
     */
    public ATTRIBUTEDATATYPEType getDATATYPE() {
        return this._DATATYPE;
    } // -- com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType getDATATYPE() 

    /**
     * Returns the value of field 'ID'.
     * 
     * @return the value of field 'ID'.
     */
    public String getID() {
        return this._ID;
    } // -- java.lang.String getID() 

    /**
     * Returns the value of field 'MANDATORY'.
     * 
     * @return the value of field 'MANDATORY'.
     */
    public String getMANDATORY() {
        return this._MANDATORY;
    } // -- java.lang.String getMANDATORY() 

    /**
     * Returns the value of field 'VALUE'.
     * 
     * @return the value of field 'VALUE'.
     */
    public String getVALUE() {
        return this._VALUE;
    } // -- java.lang.String getVALUE() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Only a ValidationException becomes false. Any other exception from validate() still
        // reaches the caller.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } // -- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        // Castor resolves ATTRIBUTEDescriptor for this class, and that descriptor maps all six
        // fields to attributes of an ATTRIBUTE element.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    } // -- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException,
                org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } // -- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'BAANFIELDID'.
     * 
     * @param BAANFIELDID the value of field 'BAANFIELDID'.
     */
    public void setBAANFIELDID(final String BAANFIELDID) {
        this._BAANFIELDID = BAANFIELDID;
    } // -- void setBAANFIELDID(java.lang.String) 

    /**
     * Sets the value of field 'BINDINGTYPE'.
     * 
     * @param BINDINGTYPE the value of field 'BINDINGTYPE'.
     */
    public void setBINDINGTYPE(final ATTRIBUTEBINDINGTYPEType BINDINGTYPE) {
        this._BINDINGTYPE = BINDINGTYPE;
    } // -- void setBINDINGTYPE(com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType) 

    /**
     * Sets the value of field 'DATATYPE'.
     * 
     * @param DATATYPE the value of field 'DATATYPE'.
     */
    public void setDATATYPE(final ATTRIBUTEDATATYPEType DATATYPE) {
        this._DATATYPE = DATATYPE;
    } // -- void setDATATYPE(com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType) 

    /**
     * Sets the value of field 'ID'.
     * 
     * @param ID the value of field 'ID'.
     */
    public void setID(final String ID) {
        this._ID = ID;
    } // -- void setID(java.lang.String) 

    /**
     * Sets the value of field 'MANDATORY'.
     * 
     * @param MANDATORY the value of field 'MANDATORY'.
     */
    public void setMANDATORY(final String MANDATORY) {
        this._MANDATORY = MANDATORY;
    } // -- void setMANDATORY(java.lang.String) 

    /**
     * Sets the value of field 'VALUE'.
     * 
     * @param VALUE the value of field 'VALUE'.
     */
    public void setVALUE(final String VALUE) {
        this._VALUE = VALUE;
    } // -- void setVALUE(java.lang.String) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @return the unmarshaled
     *         com.calravio.workflow.baan.model.xml.ATTRIBUTE
     */
    public static java.lang.Object unmarshal(final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        // The return type is Object, so callers must cast. The cast here throws ClassCastException
        // if Castor builds any other type.
        return (com.calravio.workflow.baan.model.xml.ATTRIBUTE) org.exolab.castor.xml.Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.ATTRIBUTE.class, reader);
    } // -- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created on each call. It applies the field validators registered in
        // ATTRIBUTEDescriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } // -- void validate() 

}
