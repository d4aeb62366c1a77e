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
 * Class SESSION.
 * 
 * @version $Revision$ $Date$
 */
public class SESSION implements java.io.Serializable {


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
     * Field _TYPE
     */
    private java.lang.String _TYPE;


      //----------------/
     //- Constructors -/
    //----------------/

    public SESSION() {
        super();
    } //-- com.calravio.workflow.baan.model.xml.SESSION()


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
        
        if (obj instanceof SESSION) {
        
            SESSION temp = (SESSION)obj;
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
            if (this._TYPE != null) {
                if (temp._TYPE == null) return false;
                else if (!(this._TYPE.equals(temp._TYPE))) 
                    return false;
            }
            else if (temp._TYPE != null)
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
     * Sets the value of field 'DESC'.
     * 
     * @param DESC the value of field 'DESC'.
     */
    public void setDESC(java.lang.String DESC)
    {
        this._DESC = DESC;
    } //-- void setDESC(java.lang.String) 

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
        return (com.calravio.workflow.baan.model.xml.SESSION) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.SESSION.class, reader);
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
