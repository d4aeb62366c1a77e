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
import java.util.ArrayList;
import java.util.Enumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Class SESSIONFIELDS.
 * 
 * @version $Revision$ $Date$
 */
public class SESSIONFIELDS implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _ID
     */
    private java.lang.String _ID;

    /**
     * Field _FIELDList
     */
    private java.util.ArrayList _FIELDList;


      //----------------/
     //- Constructors -/
    //----------------/

    public SESSIONFIELDS() {
        super();
        _FIELDList = new ArrayList();
    } //-- com.calravio.workflow.baan.model.xml.SESSIONFIELDS()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addFIELD
     * 
     * 
     * 
     * @param vFIELD
     */
    public void addFIELD(com.calravio.workflow.baan.model.xml.FIELD vFIELD)
        throws java.lang.IndexOutOfBoundsException
    {
        _FIELDList.add(vFIELD);
    } //-- void addFIELD(com.calravio.workflow.baan.model.xml.FIELD) 

    /**
     * Method addFIELD
     * 
     * 
     * 
     * @param index
     * @param vFIELD
     */
    public void addFIELD(int index, com.calravio.workflow.baan.model.xml.FIELD vFIELD)
        throws java.lang.IndexOutOfBoundsException
    {
        _FIELDList.add(index, vFIELD);
    } //-- void addFIELD(int, com.calravio.workflow.baan.model.xml.FIELD) 

    /**
     * Method clearFIELD
     * 
     */
    public void clearFIELD()
    {
        _FIELDList.clear();
    } //-- void clearFIELD() 

    /**
     * Method enumerateFIELD
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateFIELD()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_FIELDList.iterator());
    } //-- java.util.Enumeration enumerateFIELD() 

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
        
        if (obj instanceof SESSIONFIELDS) {
        
            SESSIONFIELDS temp = (SESSIONFIELDS)obj;
            if (this._ID != null) {
                if (temp._ID == null) return false;
                else if (!(this._ID.equals(temp._ID))) 
                    return false;
            }
            else if (temp._ID != null)
                return false;
            if (this._FIELDList != null) {
                if (temp._FIELDList == null) return false;
                else if (!(this._FIELDList.equals(temp._FIELDList))) 
                    return false;
            }
            else if (temp._FIELDList != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getFIELD
     * 
     * 
     * 
     * @param index
     * @return FIELD
     */
    public com.calravio.workflow.baan.model.xml.FIELD getFIELD(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _FIELDList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.calravio.workflow.baan.model.xml.FIELD) _FIELDList.get(index);
    } //-- com.calravio.workflow.baan.model.xml.FIELD getFIELD(int) 

    /**
     * Method getFIELD
     * 
     * 
     * 
     * @return FIELD
     */
    public com.calravio.workflow.baan.model.xml.FIELD[] getFIELD()
    {
        int size = _FIELDList.size();
        com.calravio.workflow.baan.model.xml.FIELD[] mArray = new com.calravio.workflow.baan.model.xml.FIELD[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.calravio.workflow.baan.model.xml.FIELD) _FIELDList.get(index);
        }
        return mArray;
    } //-- com.calravio.workflow.baan.model.xml.FIELD[] getFIELD() 

    /**
     * Method getFIELDAsReference
     * 
     * Returns a reference to 'FIELD'. No type checking is
     * performed on any modications to the Collection.
     * 
     * @return ArrayList
     * @return returns a reference to the Collection.
     */
    public java.util.ArrayList getFIELDAsReference()
    {
        return _FIELDList;
    } //-- java.util.ArrayList getFIELDAsReference() 

    /**
     * Method getFIELDCount
     * 
     * 
     * 
     * @return int
     */
    public int getFIELDCount()
    {
        return _FIELDList.size();
    } //-- int getFIELDCount() 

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
     * Method removeFIELD
     * 
     * 
     * 
     * @param vFIELD
     * @return boolean
     */
    public boolean removeFIELD(com.calravio.workflow.baan.model.xml.FIELD vFIELD)
    {
        boolean removed = _FIELDList.remove(vFIELD);
        return removed;
    } //-- boolean removeFIELD(com.calravio.workflow.baan.model.xml.FIELD) 

    /**
     * Method setFIELD
     * 
     * 
     * 
     * @param index
     * @param vFIELD
     */
    public void setFIELD(int index, com.calravio.workflow.baan.model.xml.FIELD vFIELD)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _FIELDList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _FIELDList.set(index, vFIELD);
    } //-- void setFIELD(int, com.calravio.workflow.baan.model.xml.FIELD) 

    /**
     * Method setFIELD
     * 
     * 
     * 
     * @param FIELDArray
     */
    public void setFIELD(com.calravio.workflow.baan.model.xml.FIELD[] FIELDArray)
    {
        //-- copy array
        _FIELDList.clear();
        for (int i = 0; i < FIELDArray.length; i++) {
            _FIELDList.add(FIELDArray[i]);
        }
    } //-- void setFIELD(com.calravio.workflow.baan.model.xml.FIELD) 

    /**
     * Method setFIELD
     * 
     * Sets the value of 'FIELD' by copying the given ArrayList.
     * 
     * @param FIELDCollection the Vector to copy.
     */
    public void setFIELD(java.util.ArrayList FIELDCollection)
    {
        //-- copy collection
        _FIELDList.clear();
        for (int i = 0; i < FIELDCollection.size(); i++) {
            _FIELDList.add((com.calravio.workflow.baan.model.xml.FIELD)FIELDCollection.get(i));
        }
    } //-- void setFIELD(java.util.ArrayList) 

    /**
     * Method setFIELDAsReference
     * 
     * Sets the value of 'FIELD' by setting it to the given
     * ArrayList. No type checking is performed.
     * 
     * @param FIELDCollection the ArrayList to copy.
     */
    public void setFIELDAsReference(java.util.ArrayList FIELDCollection)
    {
        _FIELDList = FIELDCollection;
    } //-- void setFIELDAsReference(java.util.ArrayList) 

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
        return (com.calravio.workflow.baan.model.xml.SESSIONFIELDS) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.SESSIONFIELDS.class, reader);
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
