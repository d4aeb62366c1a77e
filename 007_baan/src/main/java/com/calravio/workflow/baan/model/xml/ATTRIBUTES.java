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
 * Class ATTRIBUTES.
 * 
 * @version $Revision$ $Date$
 */
public class ATTRIBUTES implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _ATTRIBUTEList
     */
    private java.util.ArrayList _ATTRIBUTEList;


      //----------------/
     //- Constructors -/
    //----------------/

    public ATTRIBUTES() {
        super();
        _ATTRIBUTEList = new ArrayList();
    } //-- com.calravio.workflow.baan.model.xml.ATTRIBUTES()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addATTRIBUTE
     * 
     * 
     * 
     * @param vATTRIBUTE
     */
    public void addATTRIBUTE(com.calravio.workflow.baan.model.xml.ATTRIBUTE vATTRIBUTE)
        throws java.lang.IndexOutOfBoundsException
    {
        _ATTRIBUTEList.add(vATTRIBUTE);
    } //-- void addATTRIBUTE(com.calravio.workflow.baan.model.xml.ATTRIBUTE) 

    /**
     * Method addATTRIBUTE
     * 
     * 
     * 
     * @param index
     * @param vATTRIBUTE
     */
    public void addATTRIBUTE(int index, com.calravio.workflow.baan.model.xml.ATTRIBUTE vATTRIBUTE)
        throws java.lang.IndexOutOfBoundsException
    {
        _ATTRIBUTEList.add(index, vATTRIBUTE);
    } //-- void addATTRIBUTE(int, com.calravio.workflow.baan.model.xml.ATTRIBUTE) 

    /**
     * Method clearATTRIBUTE
     * 
     */
    public void clearATTRIBUTE()
    {
        _ATTRIBUTEList.clear();
    } //-- void clearATTRIBUTE() 

    /**
     * Method enumerateATTRIBUTE
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateATTRIBUTE()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_ATTRIBUTEList.iterator());
    } //-- java.util.Enumeration enumerateATTRIBUTE() 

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
        
        if (obj instanceof ATTRIBUTES) {
        
            ATTRIBUTES temp = (ATTRIBUTES)obj;
            if (this._ATTRIBUTEList != null) {
                if (temp._ATTRIBUTEList == null) return false;
                else if (!(this._ATTRIBUTEList.equals(temp._ATTRIBUTEList))) 
                    return false;
            }
            else if (temp._ATTRIBUTEList != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getATTRIBUTE
     * 
     * 
     * 
     * @param index
     * @return ATTRIBUTE
     */
    public com.calravio.workflow.baan.model.xml.ATTRIBUTE getATTRIBUTE(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _ATTRIBUTEList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.calravio.workflow.baan.model.xml.ATTRIBUTE) _ATTRIBUTEList.get(index);
    } //-- com.calravio.workflow.baan.model.xml.ATTRIBUTE getATTRIBUTE(int) 

    /**
     * Method getATTRIBUTE
     * 
     * 
     * 
     * @return ATTRIBUTE
     */
    public com.calravio.workflow.baan.model.xml.ATTRIBUTE[] getATTRIBUTE()
    {
        int size = _ATTRIBUTEList.size();
        com.calravio.workflow.baan.model.xml.ATTRIBUTE[] mArray = new com.calravio.workflow.baan.model.xml.ATTRIBUTE[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.calravio.workflow.baan.model.xml.ATTRIBUTE) _ATTRIBUTEList.get(index);
        }
        return mArray;
    } //-- com.calravio.workflow.baan.model.xml.ATTRIBUTE[] getATTRIBUTE() 

    /**
     * Method getATTRIBUTEAsReference
     * 
     * Returns a reference to 'ATTRIBUTE'. No type checking is
     * performed on any modications to the Collection.
     * 
     * @return ArrayList
     * @return returns a reference to the Collection.
     */
    public java.util.ArrayList getATTRIBUTEAsReference()
    {
        return _ATTRIBUTEList;
    } //-- java.util.ArrayList getATTRIBUTEAsReference() 

    /**
     * Method getATTRIBUTECount
     * 
     * 
     * 
     * @return int
     */
    public int getATTRIBUTECount()
    {
        return _ATTRIBUTEList.size();
    } //-- int getATTRIBUTECount() 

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
     * Method removeATTRIBUTE
     * 
     * 
     * 
     * @param vATTRIBUTE
     * @return boolean
     */
    public boolean removeATTRIBUTE(com.calravio.workflow.baan.model.xml.ATTRIBUTE vATTRIBUTE)
    {
        boolean removed = _ATTRIBUTEList.remove(vATTRIBUTE);
        return removed;
    } //-- boolean removeATTRIBUTE(com.calravio.workflow.baan.model.xml.ATTRIBUTE) 

    /**
     * Method setATTRIBUTE
     * 
     * 
     * 
     * @param index
     * @param vATTRIBUTE
     */
    public void setATTRIBUTE(int index, com.calravio.workflow.baan.model.xml.ATTRIBUTE vATTRIBUTE)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _ATTRIBUTEList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _ATTRIBUTEList.set(index, vATTRIBUTE);
    } //-- void setATTRIBUTE(int, com.calravio.workflow.baan.model.xml.ATTRIBUTE) 

    /**
     * Method setATTRIBUTE
     * 
     * 
     * 
     * @param ATTRIBUTEArray
     */
    public void setATTRIBUTE(com.calravio.workflow.baan.model.xml.ATTRIBUTE[] ATTRIBUTEArray)
    {
        //-- copy array
        _ATTRIBUTEList.clear();
        for (int i = 0; i < ATTRIBUTEArray.length; i++) {
            _ATTRIBUTEList.add(ATTRIBUTEArray[i]);
        }
    } //-- void setATTRIBUTE(com.calravio.workflow.baan.model.xml.ATTRIBUTE) 

    /**
     * Method setATTRIBUTE
     * 
     * Sets the value of 'ATTRIBUTE' by copying the given
     * ArrayList.
     * 
     * @param ATTRIBUTECollection the Vector to copy.
     */
    public void setATTRIBUTE(java.util.ArrayList ATTRIBUTECollection)
    {
        //-- copy collection
        _ATTRIBUTEList.clear();
        for (int i = 0; i < ATTRIBUTECollection.size(); i++) {
            _ATTRIBUTEList.add((com.calravio.workflow.baan.model.xml.ATTRIBUTE)ATTRIBUTECollection.get(i));
        }
    } //-- void setATTRIBUTE(java.util.ArrayList) 

    /**
     * Method setATTRIBUTEAsReference
     * 
     * Sets the value of 'ATTRIBUTE' by setting it to the given
     * ArrayList. No type checking is performed.
     * 
     * @param ATTRIBUTECollection the ArrayList to copy.
     */
    public void setATTRIBUTEAsReference(java.util.ArrayList ATTRIBUTECollection)
    {
        _ATTRIBUTEList = ATTRIBUTECollection;
    } //-- void setATTRIBUTEAsReference(java.util.ArrayList) 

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
        return (com.calravio.workflow.baan.model.xml.ATTRIBUTES) Unmarshaller.unmarshal(com.calravio.workflow.baan.model.xml.ATTRIBUTES.class, reader);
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
