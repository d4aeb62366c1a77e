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
 * Class FIELD.
 * 
 * @version $Revision$ $Date$
 */
public class FIELD implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _ID
     */
    private java.lang.String _ID;

    /**
     * Field _DESC
     */
    private java.lang.String _DESC;

    /**
     * Field _INDEX
     */
    private java.lang.String _INDEX;

    /**
     * Field _MANDATORY
     */
    private int _MANDATORY;

    /**
     * keeps track of state for field: _MANDATORY
     */
    private boolean _has_MANDATORY;

    /**
     * Field _DOMAIN
     */
    private java.lang.String _DOMAIN;

    /**
     * Field _EDITABLE
     */
    private int _EDITABLE;

    /**
     * keeps track of state for field: _EDITABLE
     */
    private boolean _has_EDITABLE;


      //----------------/
     //- Constructors -/
    //----------------/

    public FIELD() {
        super();
    } //-- com.calravio.workflow.baan.model.xml.FIELD()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteEDITABLE
     * 
     */
    public void deleteEDITABLE()
    {
        this._has_EDITABLE= false;
    } //-- void deleteEDITABLE() 

    /**
     * Method deleteMANDATORY
     * 
     */
    public void deleteMANDATORY()
    {
        this._has_MANDATORY= false;
    } //-- void deleteMANDATORY() 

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
        
        if (obj instanceof FIELD) {
        
            FIELD temp = (FIELD)obj;
            if (this._ID != null) {
                if (temp._ID == null) return false;
                else if (!(this._ID.equals(temp._ID))) 
                    return false;
            }
            else if (temp._ID != null)
                return false;
            if (this._DESC != null) {
                if (temp._DESC == null) return false;
                else if (!(this._DESC.equals(temp._DESC))) 
                    return false;
            }
            else if (temp._DESC != null)
                return false;
            if (this._INDEX != null) {
                if (temp._INDEX == null) return false;
                else if (!(this._INDEX.equals(temp._INDEX))) 
                    return false;
            }
            else if (temp._INDEX != null)
                return false;
            if (this._MANDATORY != temp._MANDATORY)
                return false;
            if (this._has_MANDATORY != temp._has_MANDATORY)
                return false;
            if (this._DOMAIN != null) {
                if (temp._DOMAIN == null) return false;
                else if (!(this._DOMAIN.equals(temp._DOMAIN))) 
                    return false;
            }
            else if (temp._DOMAIN != null)
                return false;
            if (this._EDITABLE != temp._EDITABLE)
                return false;
            if (this._has_EDITABLE != temp._has_EDITABLE)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'DESC'.
     * 
     * @return String
     * @return the value of field 'DESC'.
     */
    public java.lang.String getDESC()
    {
        return this._DESC;
    } //-- java.lang.String getDESC() 

    /**
     * Returns the value of field 'DOMAIN'.
     * 
     * @return String
     * @return the value of field 'DOMAIN'.
     */
    public java.lang.String getDOMAIN()
    {
        return this._DOMAIN;
    } //-- java.lang.String getDOMAIN() 

    /**
     * Returns the value of field 'EDITABLE'.
     * 
     * @return int
     * @return the value of field 'EDITABLE'.
     */
    public int getEDITABLE()
    {
        return this._EDITABLE;
    } //-- int getEDITABLE() 

    /**
     * Returns the value of field 'ID'.
     * 
     * @return String
     * @return the value of field 'ID'.
     */
    public java.lang.String getID()
    {
        return this._ID;
    } //-- java.lang.String getID() 

    /**
     * Returns the value of field 'INDEX'.
     * 
     * @return String
     * @return the value of field 'INDEX'.
     */
    public java.lang.String getINDEX()
    {
        return this._INDEX;
    } //-- java.lang.String getINDEX() 

    /**
     * Returns the value of field 'MANDATORY'.
     * 
     * @return int
     * @return the value of field 'MANDATORY'.
     */
    public int getMANDATORY()
    {
        return this._MANDATORY;
    } //-- int getMANDATORY() 

    /**
     * Method hasEDITABLE
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasEDITABLE()
    {
        return this._has_EDITABLE;
    } //-- boolean hasEDITABLE() 

    /**
     * Method hasMANDATORY
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMANDATORY()
    {
        return this._has_MANDATORY;
    } //-- boolean hasMANDATORY() 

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
     * Sets the value of field 'DESC'.
     * 
     * @param DESC the value of field 'DESC'.
     */
    public void setDESC(java.lang.String DESC)
    {
        this._DESC = DESC;
    } //-- void setDESC(java.lang.String) 

    /**
     * Sets the value of field 'DOMAIN'.
     * 
     * @param DOMAIN the value of field 'DOMAIN'.
     */
    public void setDOMAIN(java.lang.String DOMAIN)
    {
        this._DOMAIN = DOMAIN;
    } //-- void setDOMAIN(java.lang.String) 

    /**
     * Sets the value of field 'EDITABLE'.
     * 
     * @param EDITABLE the value of field 'EDITABLE'.
     */
    public void setEDITABLE(int EDITABLE)
    {
        this._EDITABLE = EDITABLE;
        this._has_EDITABLE = true;
    } //-- void setEDITABLE(int) 

    /**
     * Sets the value of field 'ID'.
     * 
     * @param ID the value of field 'ID'.
     */
    public void setID(java.lang.String ID)
    {
        this._ID = ID;
    } //-- void setID(java.lang.String) 

    /**
     * Sets the value of field 'INDEX'.
     * 
     * @param INDEX the value of field 'INDEX'.
     */
    public void setINDEX(java.lang.String INDEX)
    {
        this._INDEX = INDEX;
    } //-- void setINDEX(java.lang.String) 

    /**
     * Sets the value of field 'MANDATORY'.
     * 
     * @param MANDATORY the value of field 'MANDATORY'.
     */
    public void setMANDATORY(int MANDATORY)
    {
        this._MANDATORY = MANDATORY;
        this._has_MANDATORY = true;
    } //-- void setMANDATORY(int) 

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
        return (com.calravio.workflow.baan.model.xml.FIELD) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.FIELD.class, reader);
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
