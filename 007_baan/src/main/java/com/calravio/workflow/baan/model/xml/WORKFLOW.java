/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 0.9.6</a>, using an XML
 * Schema.
 * $Id$
 */

package com.calravio.workflow.baan.model.xml;

  //---------------------------------/
 //- Imported classes and packages -/
//---------------------------------/

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Class WORKFLOW.
 * 
 * @version $Revision$ $Date$
 */
public class WORKFLOW implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _TYPE
     */
    private java.lang.String _TYPE;

    /**
     * Field _TEMPLATE
     */
    private com.calravio.workflow.baan.model.xml.TEMPLATE _TEMPLATE;

    /**
     * Field _PROCESS
     */
    private com.calravio.workflow.baan.model.xml.PROCESS _PROCESS;

    /**
     * Field _ACTIVITY
     */
    private com.calravio.workflow.baan.model.xml.ACTIVITY _ACTIVITY;

    /**
     * Field _ATTRIBUTES
     */
    private com.calravio.workflow.baan.model.xml.ATTRIBUTES _ATTRIBUTES;

    /**
     * Field _SUBSESSIONS
     */
    private com.calravio.workflow.baan.model.xml.SUBSESSIONS _SUBSESSIONS;


      //----------------/
     //- Constructors -/
    //----------------/

    public WORKFLOW() {
        super();
    } //-- com.calravio.workflow.baan.model.xml.WORKFLOW()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Note: hashCode() has not been overriden
     * 
     * @param obj
     * @return boolean
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof WORKFLOW) {
        
            WORKFLOW temp = (WORKFLOW)obj;
            if (this._TYPE != null) {
                if (temp._TYPE == null) return false;
                else if (!(this._TYPE.equals(temp._TYPE))) 
                    return false;
            }
            else if (temp._TYPE != null)
                return false;
            if (this._TEMPLATE != null) {
                if (temp._TEMPLATE == null) return false;
                else if (!(this._TEMPLATE.equals(temp._TEMPLATE))) 
                    return false;
            }
            else if (temp._TEMPLATE != null)
                return false;
            if (this._PROCESS != null) {
                if (temp._PROCESS == null) return false;
                else if (!(this._PROCESS.equals(temp._PROCESS))) 
                    return false;
            }
            else if (temp._PROCESS != null)
                return false;
            if (this._ACTIVITY != null) {
                if (temp._ACTIVITY == null) return false;
                else if (!(this._ACTIVITY.equals(temp._ACTIVITY))) 
                    return false;
            }
            else if (temp._ACTIVITY != null)
                return false;
            if (this._ATTRIBUTES != null) {
                if (temp._ATTRIBUTES == null) return false;
                else if (!(this._ATTRIBUTES.equals(temp._ATTRIBUTES))) 
                    return false;
            }
            else if (temp._ATTRIBUTES != null)
                return false;
            if (this._SUBSESSIONS != null) {
                if (temp._SUBSESSIONS == null) return false;
                else if (!(this._SUBSESSIONS.equals(temp._SUBSESSIONS))) 
                    return false;
            }
            else if (temp._SUBSESSIONS != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'ACTIVITY'.
     * 
     * @return ACTIVITY
     * @return the value of field 'ACTIVITY'.
     */
    public com.calravio.workflow.baan.model.xml.ACTIVITY getACTIVITY()
    {
        return this._ACTIVITY;
    } //-- com.calravio.workflow.baan.model.xml.ACTIVITY getACTIVITY() 

    /**
     * Returns the value of field 'ATTRIBUTES'.
     * 
     * @return ATTRIBUTES
     * @return the value of field 'ATTRIBUTES'.
     */
    public com.calravio.workflow.baan.model.xml.ATTRIBUTES getATTRIBUTES()
    {
        return this._ATTRIBUTES;
    } //-- com.calravio.workflow.baan.model.xml.ATTRIBUTES getATTRIBUTES() 

    /**
     * Returns the value of field 'PROCESS'.
     * 
     * @return PROCESS
     * @return the value of field 'PROCESS'.
     */
    public com.calravio.workflow.baan.model.xml.PROCESS getPROCESS()
    {
        return this._PROCESS;
    } //-- com.calravio.workflow.baan.model.xml.PROCESS getPROCESS() 

    /**
     * Returns the value of field 'SUBSESSIONS'.
     * 
     * @return SUBSESSIONS
     * @return the value of field 'SUBSESSIONS'.
     */
    public com.calravio.workflow.baan.model.xml.SUBSESSIONS getSUBSESSIONS()
    {
        return this._SUBSESSIONS;
    } //-- com.calravio.workflow.baan.model.xml.SUBSESSIONS getSUBSESSIONS() 

    /**
     * Returns the value of field 'TEMPLATE'.
     * 
     * @return TEMPLATE
     * @return the value of field 'TEMPLATE'.
     */
    public com.calravio.workflow.baan.model.xml.TEMPLATE getTEMPLATE()
    {
        return this._TEMPLATE;
    } //-- com.calravio.workflow.baan.model.xml.TEMPLATE getTEMPLATE() 

    /**
     * Returns the value of field 'TYPE'.
     * 
     * @return String
     * @return the value of field 'TYPE'.
     */
    public java.lang.String getTYPE()
    {
        return this._TYPE;
    } //-- java.lang.String getTYPE() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'ACTIVITY'.
     * 
     * @param ACTIVITY the value of field 'ACTIVITY'.
     */
    public void setACTIVITY(com.calravio.workflow.baan.model.xml.ACTIVITY ACTIVITY)
    {
        this._ACTIVITY = ACTIVITY;
    } //-- void setACTIVITY(com.calravio.workflow.baan.model.xml.ACTIVITY) 

    /**
     * Sets the value of field 'ATTRIBUTES'.
     * 
     * @param ATTRIBUTES the value of field 'ATTRIBUTES'.
     */
    public void setATTRIBUTES(com.calravio.workflow.baan.model.xml.ATTRIBUTES ATTRIBUTES)
    {
        this._ATTRIBUTES = ATTRIBUTES;
    } //-- void setATTRIBUTES(com.calravio.workflow.baan.model.xml.ATTRIBUTES) 

    /**
     * Sets the value of field 'PROCESS'.
     * 
     * @param PROCESS the value of field 'PROCESS'.
     */
    public void setPROCESS(com.calravio.workflow.baan.model.xml.PROCESS PROCESS)
    {
        this._PROCESS = PROCESS;
    } //-- void setPROCESS(com.calravio.workflow.baan.model.xml.PROCESS) 

    /**
     * Sets the value of field 'SUBSESSIONS'.
     * 
     * @param SUBSESSIONS the value of field 'SUBSESSIONS'.
     */
    public void setSUBSESSIONS(com.calravio.workflow.baan.model.xml.SUBSESSIONS SUBSESSIONS)
    {
        this._SUBSESSIONS = SUBSESSIONS;
    } //-- void setSUBSESSIONS(com.calravio.workflow.baan.model.xml.SUBSESSIONS) 

    /**
     * Sets the value of field 'TEMPLATE'.
     * 
     * @param TEMPLATE the value of field 'TEMPLATE'.
     */
    public void setTEMPLATE(com.calravio.workflow.baan.model.xml.TEMPLATE TEMPLATE)
    {
        this._TEMPLATE = TEMPLATE;
    } //-- void setTEMPLATE(com.calravio.workflow.baan.model.xml.TEMPLATE) 

    /**
     * Sets the value of field 'TYPE'.
     * 
     * @param TYPE the value of field 'TYPE'.
     */
    public void setTYPE(java.lang.String TYPE)
    {
        this._TYPE = TYPE;
    } //-- void setTYPE(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Object
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.calravio.workflow.baan.model.xml.WORKFLOW) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.WORKFLOW.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
