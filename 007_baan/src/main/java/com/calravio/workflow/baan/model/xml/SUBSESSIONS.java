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
 * Class SUBSESSIONS.
 * 
 * @version $Revision$ $Date$
 */
public class SUBSESSIONS implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _SUBSESSIONList
     */
    private java.util.ArrayList _SUBSESSIONList;


      //----------------/
     //- Constructors -/
    //----------------/

    public SUBSESSIONS() {
        super();
        _SUBSESSIONList = new ArrayList();
    } //-- com.calravio.workflow.baan.model.xml.SUBSESSIONS()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addSUBSESSION
     * 
     * 
     * 
     * @param vSUBSESSION
     */
    public void addSUBSESSION(com.calravio.workflow.baan.model.xml.SUBSESSION vSUBSESSION)
        throws java.lang.IndexOutOfBoundsException
    {
        _SUBSESSIONList.add(vSUBSESSION);
    } //-- void addSUBSESSION(com.calravio.workflow.baan.model.xml.SUBSESSION) 

    /**
     * Method addSUBSESSION
     * 
     * 
     * 
     * @param index
     * @param vSUBSESSION
     */
    public void addSUBSESSION(int index, com.calravio.workflow.baan.model.xml.SUBSESSION vSUBSESSION)
        throws java.lang.IndexOutOfBoundsException
    {
        _SUBSESSIONList.add(index, vSUBSESSION);
    } //-- void addSUBSESSION(int, com.calravio.workflow.baan.model.xml.SUBSESSION) 

    /**
     * Method clearSUBSESSION
     * 
     */
    public void clearSUBSESSION()
    {
        _SUBSESSIONList.clear();
    } //-- void clearSUBSESSION() 

    /**
     * Method enumerateSUBSESSION
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateSUBSESSION()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_SUBSESSIONList.iterator());
    } //-- java.util.Enumeration enumerateSUBSESSION() 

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
        
        if (obj instanceof SUBSESSIONS) {
        
            SUBSESSIONS temp = (SUBSESSIONS)obj;
            if (this._SUBSESSIONList != null) {
                if (temp._SUBSESSIONList == null) return false;
                else if (!(this._SUBSESSIONList.equals(temp._SUBSESSIONList))) 
                    return false;
            }
            else if (temp._SUBSESSIONList != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getSUBSESSION
     * 
     * 
     * 
     * @param index
     * @return SUBSESSION
     */
    public com.calravio.workflow.baan.model.xml.SUBSESSION getSUBSESSION(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _SUBSESSIONList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.calravio.workflow.baan.model.xml.SUBSESSION) _SUBSESSIONList.get(index);
    } //-- com.calravio.workflow.baan.model.xml.SUBSESSION getSUBSESSION(int) 

    /**
     * Method getSUBSESSION
     * 
     * 
     * 
     * @return SUBSESSION
     */
    public com.calravio.workflow.baan.model.xml.SUBSESSION[] getSUBSESSION()
    {
        int size = _SUBSESSIONList.size();
        com.calravio.workflow.baan.model.xml.SUBSESSION[] mArray = new com.calravio.workflow.baan.model.xml.SUBSESSION[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.calravio.workflow.baan.model.xml.SUBSESSION) _SUBSESSIONList.get(index);
        }
        return mArray;
    } //-- com.calravio.workflow.baan.model.xml.SUBSESSION[] getSUBSESSION() 

    /**
     * Method getSUBSESSIONAsReference
     * 
     * Returns a reference to 'SUBSESSION'. No type checking is
     * performed on any modications to the Collection.
     * 
     * @return ArrayList
     * @return returns a reference to the Collection.
     */
    public java.util.ArrayList getSUBSESSIONAsReference()
    {
        return _SUBSESSIONList;
    } //-- java.util.ArrayList getSUBSESSIONAsReference() 

    /**
     * Method getSUBSESSIONCount
     * 
     * 
     * 
     * @return int
     */
    public int getSUBSESSIONCount()
    {
        return _SUBSESSIONList.size();
    } //-- int getSUBSESSIONCount() 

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
     * Method removeSUBSESSION
     * 
     * 
     * 
     * @param vSUBSESSION
     * @return boolean
     */
    public boolean removeSUBSESSION(com.calravio.workflow.baan.model.xml.SUBSESSION vSUBSESSION)
    {
        boolean removed = _SUBSESSIONList.remove(vSUBSESSION);
        return removed;
    } //-- boolean removeSUBSESSION(com.calravio.workflow.baan.model.xml.SUBSESSION) 

    /**
     * Method setSUBSESSION
     * 
     * 
     * 
     * @param index
     * @param vSUBSESSION
     */
    public void setSUBSESSION(int index, com.calravio.workflow.baan.model.xml.SUBSESSION vSUBSESSION)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _SUBSESSIONList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _SUBSESSIONList.set(index, vSUBSESSION);
    } //-- void setSUBSESSION(int, com.calravio.workflow.baan.model.xml.SUBSESSION) 

    /**
     * Method setSUBSESSION
     * 
     * 
     * 
     * @param SUBSESSIONArray
     */
    public void setSUBSESSION(com.calravio.workflow.baan.model.xml.SUBSESSION[] SUBSESSIONArray)
    {
        //-- copy array
        _SUBSESSIONList.clear();
        for (int i = 0; i < SUBSESSIONArray.length; i++) {
            _SUBSESSIONList.add(SUBSESSIONArray[i]);
        }
    } //-- void setSUBSESSION(com.calravio.workflow.baan.model.xml.SUBSESSION) 

    /**
     * Method setSUBSESSION
     * 
     * Sets the value of 'SUBSESSION' by copying the given
     * ArrayList.
     * 
     * @param SUBSESSIONCollection the Vector to copy.
     */
    public void setSUBSESSION(java.util.ArrayList SUBSESSIONCollection)
    {
        //-- copy collection
        _SUBSESSIONList.clear();
        for (int i = 0; i < SUBSESSIONCollection.size(); i++) {
            _SUBSESSIONList.add((com.calravio.workflow.baan.model.xml.SUBSESSION)SUBSESSIONCollection.get(i));
        }
    } //-- void setSUBSESSION(java.util.ArrayList) 

    /**
     * Method setSUBSESSIONAsReference
     * 
     * Sets the value of 'SUBSESSION' by setting it to the given
     * ArrayList. No type checking is performed.
     * 
     * @param SUBSESSIONCollection the ArrayList to copy.
     */
    public void setSUBSESSIONAsReference(java.util.ArrayList SUBSESSIONCollection)
    {
        _SUBSESSIONList = SUBSESSIONCollection;
    } //-- void setSUBSESSIONAsReference(java.util.ArrayList) 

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
        return (com.calravio.workflow.baan.model.xml.SUBSESSIONS) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.SUBSESSIONS.class, reader);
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
