package com.calravio.workflow.baan.model.xml;

/**
 * Class ATTRIBUTEDescriptor.
 */
public class ATTRIBUTEDescriptor extends
        org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    // --------------------------/
    // - Class Members -/
    // --------------------------/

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

    // ----------------/
    // - Constructors -/
    // ----------------/

    public ATTRIBUTEDescriptor() {
        super();
        // This element name is used for both marshalling and unmarshalling. nsPrefix and nsURI are
        // never assigned, so the element has no namespace.
        xmlName = "ATTRIBUTE";

        // -- initialize attribute descriptors

        // -- _ID
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class, "_ID", "ID", org.exolab.castor.xml.NodeType.Attribute);
        // An immutable field is replaced through the handler's setValue rather than changed in
        // place. Every field here is marked this way.
        desc.setImmutable(true);
        // Each handler receives this descriptor.
        desc.setHandler(new ATTRIBUTEDescriptorIDHandler(this));
        addFieldDescriptor(desc);

        // -- validation code for: _ID
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl fieldValidator = desc;
        org.exolab.castor.xml.FieldValidator fieldValidator1 = new org.exolab.castor.xml.FieldValidator();
        org.exolab.castor.xml.validators.StringValidator typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        // "preserve" keeps spaces, tabs and line breaks in the attribute text unchanged. The other
        // string fields use the same setting.
        typeValidator.setWhiteSpace("preserve");
        fieldValidator1.setValidator(typeValidator);
        fieldValidator.setValidator(fieldValidator1);

        // -- _BAANFIELDID
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class, "_BAANFIELDID", "BAANFIELDID",
                org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        desc.setHandler(new ATTRIBUTEDescriptorBAANFIELDIDHandler(this));
        addFieldDescriptor(desc);

        // -- validation code for: _BAANFIELDID
        fieldValidator = desc;
        fieldValidator1 = new org.exolab.castor.xml.FieldValidator();
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        typeValidator.setWhiteSpace("preserve");
        fieldValidator1.setValidator(typeValidator);
        fieldValidator.setValidator(fieldValidator1);

        // -- _DATATYPE
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType.class,
                "_DATATYPE", "DATATYPE", org.exolab.castor.xml.NodeType.Attribute);
        // The plain handler works only with ATTRIBUTEDATATYPEType values. EnumFieldHandler wraps
        // it and converts between attribute text and that type, so the wrapper is the handler that
        // must be installed.
        ATTRIBUTEDescriptorDATATYPEHandler handler = new ATTRIBUTEDescriptorDATATYPEHandler(
                this);
        org.exolab.castor.xml.handlers.EnumFieldHandler enumHandler = new org.exolab.castor.xml.handlers.EnumFieldHandler(
                com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType.class,
                handler);
        desc.setHandler(enumHandler);
        desc.setImmutable(true);
        addFieldDescriptor(desc);

        // -- validation code for: _DATATYPE
        fieldValidator = desc;
        // Unlike the string fields, this field has no type validator attached.
        fieldValidator1 = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setValidator(fieldValidator1);

        // -- _VALUE
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class, "_VALUE", "VALUE",
                org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        desc.setHandler(new ATTRIBUTEDescriptorVALUEHandler(this));
        addFieldDescriptor(desc);

        // -- validation code for: _VALUE
        fieldValidator = desc;
        fieldValidator1 = new org.exolab.castor.xml.FieldValidator();
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        typeValidator.setWhiteSpace("preserve");
        fieldValidator1.setValidator(typeValidator);
        fieldValidator.setValidator(fieldValidator1);

        // -- _BINDINGTYPE
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType.class,
                "_BINDINGTYPE", "BINDINGTYPE", org.exolab.castor.xml.NodeType.Attribute);
        // This uses the same wrapping as DATATYPE, with its own handler instance for the binding
        // type.
        ATTRIBUTEDescriptorBINDINGTYPEHandler handler1 = new ATTRIBUTEDescriptorBINDINGTYPEHandler(
                this);
        org.exolab.castor.xml.handlers.EnumFieldHandler enumHandler1 = new org.exolab.castor.xml.handlers.EnumFieldHandler(
                com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType.class,
                handler1);
        desc.setHandler(enumHandler1);
        desc.setImmutable(true);
        addFieldDescriptor(desc);

        // -- validation code for: _BINDINGTYPE
        fieldValidator = desc;
        // As with DATATYPE, no type validator is attached.
        fieldValidator1 = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setValidator(fieldValidator1);

        // -- _MANDATORY
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class, "_MANDATORY", "MANDATORY",
                org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        desc.setHandler(new ATTRIBUTEDescriptorMANDATORYHandler(this));
        addFieldDescriptor(desc);

        // -- validation code for: _MANDATORY
        fieldValidator = desc;
        fieldValidator1 = new org.exolab.castor.xml.FieldValidator();
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        typeValidator.setWhiteSpace("preserve");
        fieldValidator1.setValidator(typeValidator);
        fieldValidator.setValidator(fieldValidator1);
    }

    // -----------/
    // - Methods -/
    // -----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // null means no access mode is specified for this class.
        return null;
    } // -- org.exolab.castor.mapping.AccessMode getAccessMode()

    /**
     * Method getExtends.
     * 
     * @return the extended ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // null means ATTRIBUTE extends no described class and inherits no mapped fields.
        return null;
    } // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        // identity is never assigned, so this always returns null and ATTRIBUTE has no identity
        // field.
        return identity;
    } // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass() {
        return com.calravio.workflow.baan.model.xml.ATTRIBUTE.class;
    } // -- java.lang.Class getJavaClass()

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    } // -- java.lang.String getNameSpacePrefix()

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    } // -- java.lang.String getNameSpaceURI()

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // The descriptor acts as its own type validator and applies the field validators
        // registered in the constructor.
        return this;
    } // -- org.exolab.castor.xml.TypeValidator getValidator()

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName() {
        return xmlName;
    } // -- java.lang.String getXMLName()

}
