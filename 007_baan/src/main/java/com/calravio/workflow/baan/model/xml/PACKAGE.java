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
 * Class PACKAGE.
 * 
 * @version $Revision$ $Date$
 */
public class PACKAGE implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _ID
     */
    private java.lang.String _ID;

    /**
     * Field _MODULEList
     */
    private java.util.ArrayList _MODULEList;


      //----------------/
     //- Constructors -/
    //----------------/

    public PACKAGE() {
        super();
        _MODULEList = new ArrayList();
    } //-- com.calravio.workflow.baan.model.xml.PACKAGE()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMODULE
     * 
     * 
     * 
     * @param vMODULE
     */
    public void addMODULE(com.calravio.workflow.baan.model.xml.MODULE vMODULE)
        throws java.lang.IndexOutOfBoundsException
    {
        _MODULEList.add(vMODULE);
    } //-- void addMODULE(com.calravio.workflow.baan.model.xml.MODULE) 

    /**
     * Method addMODULE
     * 
     * 
     * 
     * @param index
     * @param vMODULE
     */
    public void addMODULE(int index, com.calravio.workflow.baan.model.xml.MODULE vMODULE)
        throws java.lang.IndexOutOfBoundsException
    {
        _MODULEList.add(index, vMODULE);
    } //-- void addMODULE(int, com.calravio.workflow.baan.model.xml.MODULE) 

    /**
     * Method clearMODULE
     * 
     */
    public void clearMODULE()
    {
        _MODULEList.clear();
    } //-- void clearMODULE() 

    /**
     * Method enumerateMODULE
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMODULE()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_MODULEList.iterator());
    } //-- java.util.Enumeration enumerateMODULE() 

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
        
        if (obj instanceof PACKAGE) {
        
            PACKAGE temp = (PACKAGE)obj;
            if (this._ID != null) {
                if (temp._ID == null) return false;
                else if (!(this._ID.equals(temp._ID))) 
                    return false;
            }
            else if (temp._ID != null)
                return false;
            if (this._MODULEList != null) {
                if (temp._MODULEList == null) return false;
                else if (!(this._MODULEList.equals(temp._MODULEList))) 
                    return false;
            }
            else if (temp._MODULEList != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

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
     * Method getMODULE
     * 
     * 
     * 
     * @param index
     * @return MODULE
     */
    public com.calravio.workflow.baan.model.xml.MODULE getMODULE(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _MODULEList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.calravio.workflow.baan.model.xml.MODULE) _MODULEList.get(index);
    } //-- com.calravio.workflow.baan.model.xml.MODULE getMODULE(int) 

    /**
     * Method getMODULE
     * 
     * 
     * 
     * @return MODULE
     */
    public com.calravio.workflow.baan.model.xml.MODULE[] getMODULE()
    {
        int size = _MODULEList.size();
        com.calravio.workflow.baan.model.xml.MODULE[] mArray = new com.calravio.workflow.baan.model.xml.MODULE[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.calravio.workflow.baan.model.xml.MODULE) _MODULEList.get(index);
        }
        return mArray;
    } //-- com.calravio.workflow.baan.model.xml.MODULE[] getMODULE() 

    /**
     * Method getMODULEAsReference
     * 
     * Returns a reference to 'MODULE'. No type checking is
     * performed on any modications to the Collection.
     * 
     * @return ArrayList
     * @return returns a reference to the Collection.
     */
    public java.util.ArrayList getMODULEAsReference()
    {
        return _MODULEList;
    } //-- java.util.ArrayList getMODULEAsReference() 

    /**
     * Method getMODULECount
     * 
     * 
     * 
     * @return int
     */
    public int getMODULECount()
    {
        return _MODULEList.size();
    } //-- int getMODULECount() 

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
     * Method removeMODULE
     * 
     * 
     * 
     * @param vMODULE
     * @return boolean
     */
    public boolean removeMODULE(com.calravio.workflow.baan.model.xml.MODULE vMODULE)
    {
        boolean removed = _MODULEList.remove(vMODULE);
        return removed;
    } //-- boolean removeMODULE(com.calravio.workflow.baan.model.xml.MODULE) 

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
     * Method setMODULE
     * 
     * 
     * 
     * @param index
     * @param vMODULE
     */
    public void setMODULE(int index, com.calravio.workflow.baan.model.xml.MODULE vMODULE)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _MODULEList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _MODULEList.set(index, vMODULE);
    } //-- void setMODULE(int, com.calravio.workflow.baan.model.xml.MODULE) 

    /**
     * Method setMODULE
     * 
     * 
     * 
     * @param MODULEArray
     */
    public void setMODULE(com.calravio.workflow.baan.model.xml.MODULE[] MODULEArray)
    {
        //-- copy array
        _MODULEList.clear();
        for (int i = 0; i < MODULEArray.length; i++) {
            _MODULEList.add(MODULEArray[i]);
        }
    } //-- void setMODULE(com.calravio.workflow.baan.model.xml.MODULE) 

    /**
     * Method setMODULE
     * 
     * Sets the value of 'MODULE' by copying the given ArrayList.
     * 
     * @param MODULECollection the Vector to copy.
     */
    public void setMODULE(java.util.ArrayList MODULECollection)
    {
        //-- copy collection
        _MODULEList.clear();
        for (int i = 0; i < MODULECollection.size(); i++) {
            _MODULEList.add((com.calravio.workflow.baan.model.xml.MODULE)MODULECollection.get(i));
        }
    } //-- void setMODULE(java.util.ArrayList) 

    /**
     * Method setMODULEAsReference
     * 
     * Sets the value of 'MODULE' by setting it to the given
     * ArrayList. No type checking is performed.
     * 
     * @param MODULECollection the ArrayList to copy.
     */
    public void setMODULEAsReference(java.util.ArrayList MODULECollection)
    {
        _MODULEList = MODULECollection;
    } //-- void setMODULEAsReference(java.util.ArrayList) 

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
        return (com.calravio.workflow.baan.model.xml.PACKAGE) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.PACKAGE.class, reader);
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
