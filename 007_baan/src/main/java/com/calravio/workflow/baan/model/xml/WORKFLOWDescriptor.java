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
 * Class WORKFLOWDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class WORKFLOWDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public WORKFLOWDescriptor() {
        // Calls the base descriptor constructor first, then records "WORKFLOW" as the element name
        // that getXMLName reports, so instances are matched to and written as a WORKFLOW element.
        super();
        xmlName = "WORKFLOW";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for every field. Each block below overwrites them, so each
        // descriptor must get its handler and validator before the next block replaces desc.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _TYPE
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_TYPE", "TYPE", org.exolab.castor.xml.NodeType.Attribute);
        // Marks the TYPE attribute value as immutable: Castor treats the String as a whole value
        // to replace rather than an object to update in place.
        desc.setImmutable(true);
        // The handler is the only bridge between Castor and a WORKFLOW instance. getValue and
        // setValue cast the incoming object to WORKFLOW, so the descriptor must only ever be used
        // with WORKFLOW objects, matching getJavaClass.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                WORKFLOW target = (WORKFLOW) object;
                return target.getTYPE();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any failure while setting, including a ClassCastException from a value that is
                // not a String, is rethrown as IllegalStateException carrying only the original
                // exception's toString text, not its cause.
                try {
                    WORKFLOW target = (WORKFLOW) object;
                    target.setTYPE( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because the attribute value is supplied directly as a String, so there
            // is no child object for Castor to construct here.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        // The handler is attached before registration, so the descriptor is complete when
        // addFieldDescriptor files it among the attribute descriptors according to its NodeType.
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _TYPE
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // The TYPE text is checked by a StringValidator with whitespace set to "preserve", so
            // leading, trailing and inner spaces are kept exactly as read. For example, " A  B "
            // stays " A  B ".
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Attaches the validator so that validating a WORKFLOW also runs the string check on its
        // TYPE attribute.
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _TEMPLATE
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.calravio.workflow.baan.model.xml.TEMPLATE.class, "_TEMPLATE", "TEMPLATE", org.exolab.castor.xml.NodeType.Element);
        // The TEMPLATE child element uses the same handler pattern as TYPE, but with TEMPLATE as
        // the value type. setValue's cast therefore fails, and is wrapped as
        // IllegalStateException, for any other object.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                WORKFLOW target = (WORKFLOW) object;
                return target.getTEMPLATE();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    WORKFLOW target = (WORKFLOW) object;
                    target.setTEMPLATE( (com.calravio.workflow.baan.model.xml.TEMPLATE) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // When unmarshalling meets a TEMPLATE child, Castor asks for a new empty TEMPLATE
            // here, fills it from the element content, and then hands it to setValue.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.calravio.workflow.baan.model.xml.TEMPLATE();
            }
        } );
        desc.setHandler(handler);
        // Single-valued, so a WORKFLOW holds at most one TEMPLATE. Each setValue call replaces the
        // previous one rather than adding to a list.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _TEMPLATE
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // The TEMPLATE validator has no constraints, so this descriptor imposes no rule on the
        // child's presence or content beyond what TEMPLATE's own descriptor checks.
        desc.setValidator(fieldValidator);
        //-- _PROCESS
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.calravio.workflow.baan.model.xml.PROCESS.class, "_PROCESS", "PROCESS", org.exolab.castor.xml.NodeType.Element);
        // PROCESS follows the same pattern. Elements are registered in the order TEMPLATE,
        // PROCESS, ACTIVITY, ATTRIBUTES, SUBSESSIONS. With the sequence compositor set above,
        // marshalling writes the children in this registration order, so moving a block changes
        // the element order.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                WORKFLOW target = (WORKFLOW) object;
                return target.getPROCESS();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    WORKFLOW target = (WORKFLOW) object;
                    target.setPROCESS( (com.calravio.workflow.baan.model.xml.PROCESS) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Supplies a fresh PROCESS for the unmarshaller to populate before setValue stores it
            // on the WORKFLOW.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.calravio.workflow.baan.model.xml.PROCESS();
            }
        } );
        desc.setHandler(handler);
        // Only one PROCESS is kept per WORKFLOW. A later value overwrites an earlier one.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _PROCESS
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _ACTIVITY
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.calravio.workflow.baan.model.xml.ACTIVITY.class, "_ACTIVITY", "ACTIVITY", org.exolab.castor.xml.NodeType.Element);
        // The ACTIVITY handler reads and writes the single ACTIVITY child through getACTIVITY and
        // setACTIVITY.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                WORKFLOW target = (WORKFLOW) object;
                return target.getACTIVITY();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    WORKFLOW target = (WORKFLOW) object;
                    target.setACTIVITY( (com.calravio.workflow.baan.model.xml.ACTIVITY) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Creates an empty ACTIVITY whenever that child element is read.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.calravio.workflow.baan.model.xml.ACTIVITY();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _ACTIVITY
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // The ACTIVITY validator is empty, the same as for the other element fields.
        desc.setValidator(fieldValidator);
        //-- _ATTRIBUTES
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.calravio.workflow.baan.model.xml.ATTRIBUTES.class, "_ATTRIBUTES", "ATTRIBUTES", org.exolab.castor.xml.NodeType.Element);
        // The ATTRIBUTES handler follows the same cast-then-delegate pattern, wrapping any setter
        // failure in IllegalStateException.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                WORKFLOW target = (WORKFLOW) object;
                return target.getATTRIBUTES();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    WORKFLOW target = (WORKFLOW) object;
                    target.setATTRIBUTES( (com.calravio.workflow.baan.model.xml.ATTRIBUTES) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Provides a new ATTRIBUTES object for Castor to fill from the nested element.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.calravio.workflow.baan.model.xml.ATTRIBUTES();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _ATTRIBUTES
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _SUBSESSIONS
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.calravio.workflow.baan.model.xml.SUBSESSIONS.class, "_SUBSESSIONS", "SUBSESSIONS", org.exolab.castor.xml.NodeType.Element);
        // SUBSESSIONS is the last element registered, so it comes last in the sequence.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                WORKFLOW target = (WORKFLOW) object;
                return target.getSUBSESSIONS();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    WORKFLOW target = (WORKFLOW) object;
                    target.setSUBSESSIONS( (com.calravio.workflow.baan.model.xml.SUBSESSIONS) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns an empty SUBSESSIONS that the unmarshaller populates and then passes to
            // setSUBSESSIONS.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.calravio.workflow.baan.model.xml.SUBSESSIONS();
            }
        } );
        desc.setHandler(handler);
        // Single-valued, so repeated SUBSESSIONS elements leave only the last one stored.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _SUBSESSIONS
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
    } //-- com.calravio.workflow.baan.model.xml.WORKFLOWDescriptor()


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
        // Returns null, so no access mode is specified by this descriptor.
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
        // Returns null, so WORKFLOW has no parent class descriptor and all of its fields come from
        // the descriptors registered in the constructor.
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
        // identity is never assigned in this class, so this returns null and WORKFLOW has no
        // identity field.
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
        // Ties this descriptor to WORKFLOW. The handler casts in the constructor rely on Castor
        // passing only objects of this class.
        return com.calravio.workflow.baan.model.xml.WORKFLOW.class;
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
        // nsPrefix is never assigned here, so this returns null and no namespace prefix is used
        // for WORKFLOW.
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
        // nsURI is also never assigned, so this returns null and the WORKFLOW element is written
        // and matched without a namespace.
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
        // The descriptor acts as its own TypeValidator. Validating a WORKFLOW runs through the
        // field validators attached in the constructor, such as the whitespace-preserving string
        // check on TYPE.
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
        // Returns the "WORKFLOW" name set in the constructor, the element name Castor uses for
        // this class.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
