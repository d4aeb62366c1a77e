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

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Class SUBSESSIONDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class SUBSESSIONDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public SUBSESSIONDescriptor() {
        // The constructor registers two attribute descriptors, ID and AUTHORIZATIONTYPE, each
        // reading and writing a SUBSESSION through its getter and setter; it adds no element
        // descriptors, so no child elements are mapped.
        super();
        // getXMLName returns this name; nsPrefix and nsURI are never assigned here, so both stay
        // null.
        xmlName = "SUBSESSION";
        // These three locals are reused for each field in turn, so every descriptor must be fully
        // set up before the variable is pointed at the next one.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _ID
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_ID", "ID", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        // Each handler casts the target to SUBSESSION, so it only works for objects of the class
        // returned by getJavaClass.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                SUBSESSION target = (SUBSESSION) object;
                return target.getID();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    SUBSESSION target = (SUBSESSION) object;
                    target.setID( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    // Any failure in the cast or setter becomes an IllegalStateException carrying
                    // only the original exception's toString text, not the exception itself as a
                    // cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returning null means this handler creates no instance for the field; the value
            // handed to setValue comes from the caller.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // The descriptor is registered before its validator is attached, which works because desc
        // is the same object that setValidator changes afterwards.
        addFieldDescriptor(desc);
        
        //-- validation code for: _ID
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // With whitespace set to preserve, the ID text is checked exactly as read, with no
            // trimming or collapsing of spaces.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _AUTHORIZATIONTYPE
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType.class, "_AUTHORIZATIONTYPE", "AUTHORIZATIONTYPE", org.exolab.castor.xml.NodeType.Attribute);
        // The inner handler deals only in SUBSESSIONAUTHORIZATIONTYPEType values and never sees
        // the raw attribute text.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                SUBSESSION target = (SUBSESSION) object;
                return target.getAUTHORIZATIONTYPE();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    SUBSESSION target = (SUBSESSION) object;
                    target.setAUTHORIZATIONTYPE( (com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        // EnumFieldHandler wraps the typed handler to convert between the attribute string and the
        // enumeration type, so the inner handler has to exist before this call.
        desc.setHandler( new org.exolab.castor.xml.handlers.EnumFieldHandler(com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType.class, handler));
        desc.setImmutable(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _AUTHORIZATIONTYPE
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // The local scope is empty, so no type validator is set and no value check is configured
        // for AUTHORIZATIONTYPE here.
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
    } //-- com.calravio.workflow.baan.model.xml.SUBSESSIONDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     * 
     * 
     * 
     * @return AccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // Returns null, so this descriptor specifies no access mode.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     * 
     * 
     * 
     * @return ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // Returns null because no parent class descriptor is declared; SUBSESSION's mapping
        // consists only of the fields registered above.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     * 
     * 
     * 
     * @return FieldDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // identity is never assigned in this class, so this returns null and no field is marked as
        // the identity.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     * 
     * 
     * 
     * @return Class
     */
    public java.lang.Class getJavaClass()
    {
        // The handlers above cast to this class, so a change here must match those casts.
        return com.calravio.workflow.baan.model.xml.SUBSESSION.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpacePrefix()
    {
        // Always null, because nsPrefix is never set.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpaceURI()
    {
        // Always null, because nsURI is never set.
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     * 
     * 
     * 
     * @return TypeValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor acts as its own TypeValidator, which is possible because
        // XMLClassDescriptorImpl implements that interface.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
