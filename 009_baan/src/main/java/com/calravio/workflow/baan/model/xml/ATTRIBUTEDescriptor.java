package com.calravio.workflow.baan.model.xml;

/**
 * Class ATTRIBUTEDescriptor.
 */
public class ATTRIBUTEDescriptor extends
		org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  // --------------------------/
  // - Class/Member Variables -/
  // --------------------------/

	private java.lang.String nsPrefix;

	/**
	 * nsURI and nsPrefix are never assigned, so ATTRIBUTE is read and written without a namespace.
	 */
	private java.lang.String nsURI;

	private java.lang.String xmlName;

	/**
	 * identity is never assigned in this class, so getIdentity always returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor identity;

  // ----------------/
  // - Constructors -/
  // ----------------/

	public ATTRIBUTEDescriptor() {
		super();
		// This is the element name Castor matches when reading and writes when marshalling.
		xmlName = "ATTRIBUTE";
		// These three locals are reused for each field in turn. Each descriptor must be fully
		// configured before the next reassignment.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				java.lang.String.class, "_ID", "ID",
				org.exolab.castor.xml.NodeType.Attribute);
		// With immutable set, Castor replaces the field value through the handler rather than
		// modifying it in place.
		desc.setImmutable(true);
		handler = (new com.calravio.workflow.baan.model.xml.ATTRIBUTEIdFieldHandler(
				this));
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- validation code for: _ID
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		org.exolab.castor.xml.validators.StringValidator idValidator = new org.exolab.castor.xml.validators.StringValidator();
		// With "preserve", the ID text is kept exactly as read, with no trimming or collapsing of
		// whitespace.
		idValidator.setWhiteSpace("preserve");
		fieldValidator.setValidator(idValidator);
		desc.setValidator(fieldValidator);
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				java.lang.String.class, "_BAANFIELDID", "BAANFIELDID",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = (new com.calravio.workflow.baan.model.xml.ATTRIBUTEBaanFieldIdFieldHandler(
				this));
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- validation code for: _BAANFIELDID
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		org.exolab.castor.xml.validators.StringValidator baanFieldIdValidator = new org.exolab.castor.xml.validators.StringValidator();
		baanFieldIdValidator.setWhiteSpace("preserve");
		fieldValidator.setValidator(baanFieldIdValidator);
		desc.setValidator(fieldValidator);
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType.class,
				"_DATATYPE", "DATATYPE",
				org.exolab.castor.xml.NodeType.Attribute);
		// The plain handler casts to the enum type, so it must be wrapped. EnumFieldHandler
		// converts between the attribute text and ATTRIBUTEDATATYPEType.
		handler = (new com.calravio.workflow.baan.model.xml.ATTRIBUTEDataTypeFieldHandler(
				this));
		desc
				.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
						com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType.class,
						handler));
		desc.setImmutable(true);
		addFieldDescriptor(desc);

		// -- validation code for: _DATATYPE
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No type validator is attached. The permitted values are limited only by the enum
		// conversion.
		desc.setValidator(fieldValidator);
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				java.lang.String.class, "_VALUE", "VALUE",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = (new com.calravio.workflow.baan.model.xml.ATTRIBUTEValueFieldHandler(
				this));
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- validation code for: _VALUE
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		org.exolab.castor.xml.validators.StringValidator valueValidator = new org.exolab.castor.xml.validators.StringValidator();
		valueValidator.setWhiteSpace("preserve");
		fieldValidator.setValidator(valueValidator);
		desc.setValidator(fieldValidator);
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType.class,
				"_BINDINGTYPE", "BINDINGTYPE",
				org.exolab.castor.xml.NodeType.Attribute);
		// This field gets the same wrapping as DATATYPE. Without EnumFieldHandler, the attribute
		// string would reach the cast in ATTRIBUTEBindingTypeFieldHandler.
		handler = (new com.calravio.workflow.baan.model.xml.ATTRIBUTEBindingTypeFieldHandler(
				this));
		desc
				.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(
						com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType.class,
						handler));
		desc.setImmutable(true);
		addFieldDescriptor(desc);

		// -- validation code for: _BINDINGTYPE
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		// -- initialize attribute descriptors

		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				java.lang.String.class, "_MANDATORY", "MANDATORY",
				org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = (new com.calravio.workflow.baan.model.xml.ATTRIBUTEMandatoryFieldHandler(
				this));
		desc.setHandler(handler);
		addFieldDescriptor(desc);

		// -- validation code for: _MANDATORY
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		org.exolab.castor.xml.validators.StringValidator mandatoryValidator = new org.exolab.castor.xml.validators.StringValidator();
		// Whitespace is preserved, so " 1" and "1" stay distinct values, and equals treats them as
		// different.
		mandatoryValidator.setWhiteSpace("preserve");
		fieldValidator.setValidator(mandatoryValidator);
		desc.setValidator(fieldValidator);
	} // -- com.calravio.workflow.baan.model.xml.ATTRIBUTEDescriptor()

  // -----------/
  // - Methods -/
  // -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Returning null leaves the access mode to Castor's default.
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	/**
	 * Method getExtends.
	 * 
	 * @return the extends of this class
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		// No parent descriptor: ATTRIBUTE inherits no mapped fields.
		return null;
	} // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

	/**
	 * Method getIdentity.
	 * 
	 * @return the identity field, null if this class has no identity.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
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
	 * @return the namespace URI used when marshaling and unmarshaling as XML.
	 */
	public java.lang.String getNameSpaceURI() {
		return nsURI;
	} // -- java.lang.String getNameSpaceURI()

	/**
	 * Method getValidator.
	 * 
	 * @return a specific validator for the class described by this
	 *         ClassDescriptor.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor serves as its own TypeValidator and checks the field validators
		// registered above.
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
