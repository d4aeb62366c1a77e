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
 * Class MODULE.
 * 
 * @version $Revision$ $Date$
 */
public class MODULE implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _ID
     */
    private java.lang.String _ID;

    /**
     * Field _SESSIONList
     */
    private java.util.ArrayList _SESSIONList;


      //----------------/
     //- Constructors -/
    //----------------/

    public MODULE() {
        super();
        _SESSIONList = new ArrayList();
    } //-- com.calravio.workflow.baan.model.xml.MODULE()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addSESSION
     * 
     * 
     * 
     * @param vSESSION
     */
    public void addSESSION(com.calravio.workflow.baan.model.xml.SESSION vSESSION)
        throws java.lang.IndexOutOfBoundsException
    {
        _SESSIONList.add(vSESSION);
    } //-- void addSESSION(com.calravio.workflow.baan.model.xml.SESSION) 

    /**
     * Method addSESSION
     * 
     * 
     * 
     * @param index
     * @param vSESSION
     */
    public void addSESSION(int index, com.calravio.workflow.baan.model.xml.SESSION vSESSION)
        throws java.lang.IndexOutOfBoundsException
    {
        _SESSIONList.add(index, vSESSION);
    } //-- void addSESSION(int, com.calravio.workflow.baan.model.xml.SESSION) 

    /**
     * Method clearSESSION
     * 
     */
    public void clearSESSION()
    {
        _SESSIONList.clear();
    } //-- void clearSESSION() 

    /**
     * Method enumerateSESSION
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateSESSION()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_SESSIONList.iterator());
    } //-- java.util.Enumeration enumerateSESSION() 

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
        
        if (obj instanceof MODULE) {
        
            MODULE temp = (MODULE)obj;
            if (this._ID != null) {
                if (temp._ID == null) return false;
                else if (!(this._ID.equals(temp._ID))) 
                    return false;
            }
            else if (temp._ID != null)
                return false;
            if (this._SESSIONList != null) {
                if (temp._SESSIONList == null) return false;
                else if (!(this._SESSIONList.equals(temp._SESSIONList))) 
                    return false;
            }
            else if (temp._SESSIONList != null)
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
     * Method getSESSION
     * 
     * 
     * 
     * @param index
     * @return SESSION
     */
    public com.calravio.workflow.baan.model.xml.SESSION getSESSION(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _SESSIONList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.calravio.workflow.baan.model.xml.SESSION) _SESSIONList.get(index);
    } //-- com.calravio.workflow.baan.model.xml.SESSION getSESSION(int) 

    /**
     * Method getSESSION
     * 
     * 
     * 
     * @return SESSION
     */
    public com.calravio.workflow.baan.model.xml.SESSION[] getSESSION()
    {
        int size = _SESSIONList.size();
        com.calravio.workflow.baan.model.xml.SESSION[] mArray = new com.calravio.workflow.baan.model.xml.SESSION[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.calravio.workflow.baan.model.xml.SESSION) _SESSIONList.get(index);
        }
        return mArray;
    } //-- com.calravio.workflow.baan.model.xml.SESSION[] getSESSION() 

    /**
     * Method getSESSIONAsReference
     * 
     * Returns a reference to 'SESSION'. No type checking is
     * performed on any modications to the Collection.
     * 
     * @return ArrayList
     * @return returns a reference to the Collection.
     */
    public java.util.ArrayList getSESSIONAsReference()
    {
        return _SESSIONList;
    } //-- java.util.ArrayList getSESSIONAsReference() 

    /**
     * Method getSESSIONCount
     * 
     * 
     * 
     * @return int
     */
    public int getSESSIONCount()
    {
        return _SESSIONList.size();
    } //-- int getSESSIONCount() 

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
     * Method removeSESSION
     * 
     * 
     * 
     * @param vSESSION
     * @return boolean
     */
    public boolean removeSESSION(com.calravio.workflow.baan.model.xml.SESSION vSESSION)
    {
        boolean removed = _SESSIONList.remove(vSESSION);
        return removed;
    } //-- boolean removeSESSION(com.calravio.workflow.baan.model.xml.SESSION) 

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
     * Method setSESSION
     * 
     * 
     * 
     * @param index
     * @param vSESSION
     */
    public void setSESSION(int index, com.calravio.workflow.baan.model.xml.SESSION vSESSION)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _SESSIONList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _SESSIONList.set(index, vSESSION);
    } //-- void setSESSION(int, com.calravio.workflow.baan.model.xml.SESSION) 

    /**
     * Method setSESSION
     * 
     * 
     * 
     * @param SESSIONArray
     */
    public void setSESSION(com.calravio.workflow.baan.model.xml.SESSION[] SESSIONArray)
    {
        //-- copy array
        _SESSIONList.clear();
        for (int i = 0; i < SESSIONArray.length; i++) {
            _SESSIONList.add(SESSIONArray[i]);
        }
    } //-- void setSESSION(com.calravio.workflow.baan.model.xml.SESSION) 

    /**
     * Method setSESSION
     * 
     * Sets the value of 'SESSION' by copying the given ArrayList.
     * 
     * @param SESSIONCollection the Vector to copy.
     */
    public void setSESSION(java.util.ArrayList SESSIONCollection)
    {
        //-- copy collection
        _SESSIONList.clear();
        for (int i = 0; i < SESSIONCollection.size(); i++) {
            _SESSIONList.add((com.calravio.workflow.baan.model.xml.SESSION)SESSIONCollection.get(i));
        }
    } //-- void setSESSION(java.util.ArrayList) 

    /**
     * Method setSESSIONAsReference
     * 
     * Sets the value of 'SESSION' by setting it to the given
     * ArrayList. No type checking is performed.
     * 
     * @param SESSIONCollection the ArrayList to copy.
     */
    public void setSESSIONAsReference(java.util.ArrayList SESSIONCollection)
    {
        _SESSIONList = SESSIONCollection;
    } //-- void setSESSIONAsReference(java.util.ArrayList) 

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
        return (com.calravio.workflow.baan.model.xml.MODULE) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.MODULE.class, reader);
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
