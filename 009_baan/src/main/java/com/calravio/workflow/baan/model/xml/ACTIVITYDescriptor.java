/*
 * Describes to the Castor XML framework how an ACTIVITY element maps onto the ACTIVITY class:
 * fifteen attributes and no child elements. The constructor builds one field descriptor per
 * attribute in a fixed order. Each descriptor pairs an underscore-prefixed Java field name with
 * the attribute name, a handler that reads and writes the ACTIVITY object, and a validator. Twelve
 * attributes are plain strings checked by a whitespace-preserving string validator. The other
 * three hold typed values: their handlers are wrapped in an EnumFieldHandler and their validators
 * carry no type check. Class objects are loaded lazily through classForName and cached in static
 * fields that every instance shares.
 */
package com.calravio.workflow.baan.model.xml;

/**
 * Class ACTIVITYDescriptor.
 */
@SuppressWarnings("unchecked")
public class ACTIVITYDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  //--------------------------/
  //- Class/Member Variables -/
  //--------------------------/

  private java.lang.String nsPrefix;

  /**
   * Private and never assigned in this class, so getNameSpacePrefix and getNameSpaceURI both
   * return null and the element is described with no namespace.
   */
  private java.lang.String nsURI;

  private java.lang.String xmlName;

  /**
   * Never assigned, so getIdentity returns null: no attribute is declared as the identity of an
   * ACTIVITY.
   */
  private org.exolab.castor.xml.XMLFieldDescriptor identity;

  /**
   * Cached Class objects, filled on first use by the ternaries in the constructor and in
   * getJavaClass, so later descriptors skip the Class.forName call. They are static and
   * package-visible, so all ACTIVITYDescriptor instances share them.
   */
  static Class stringClass = null;

  /**
   * Shared by the STARTUPTYPEOFSESSION field descriptor and by the EnumFieldHandler that wraps its
   * handler.
   */
  static Class startupTypeOfSessionTypeClass = null;

  static Class authorizationTypeClass = null;

  static Class startOptionTypeClass = null;

  /**
   * Class described by this descriptor, loaded only when getJavaClass is first called.
   */
  static Class activityClass = null;

  //----------------/
  //- Constructors -/
  //----------------/

  public ACTIVITYDescriptor() {
    super();
    // Element name written when marshalling an ACTIVITY and matched when unmarshalling one.
    xmlName = "ACTIVITY";

    // Each attribute block reassigns desc, handler and fieldValidator. Every call on them must
    // therefore stay inside the block of the field it belongs to, or a setting would land on the
    // next attribute.
    org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
    org.exolab.castor.xml.XMLFieldHandler             handler        = null;
    org.exolab.castor.xml.FieldValidator              fieldValidator = null;
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_ID", "ID", org.exolab.castor.xml.NodeType.Attribute);
    // Flags the String value type as immutable, so Castor replaces the value through the handler
    // instead of filling in an existing object.
    desc.setImmutable(true);
    // The handler keeps a reference to this descriptor and maps the field to getID and setID. Its
    // setValue turns any failure, such as a value that is not a String, into an
    // IllegalStateException.
    handler = new ACTIVITYIDFieldHandler (this);
    desc.setHandler(handler);
    // Registered before its validator is attached. This works because desc still refers to the
    // same object until the next block reassigns it.
    this.addFieldDescriptor(desc);

    //-- validation code for: _ID
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    // The string validator gets no length or pattern limits here, only the whitespace rule set on
    // the next line.
    org.exolab.castor.xml.validators.StringValidator id_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    // Preserve keeps spaces, tabs and line breaks in the attribute text as read, with no
    // collapsing or replacing.
    id_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(id_TR_Validator);

    // Neither the descriptor nor this validator sets a required flag or a minimum occurrence
    // anywhere in this constructor.
    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_PROGRAM", "PROGRAM", org.exolab.castor.xml.NodeType.Attribute);
    // Same pattern as ID: a String attribute with its own named handler and a
    // whitespace-preserving validator. Only the names and the handler class differ.
    desc.setImmutable(true);
    handler = new ACTIVITYProgramFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _PROGRAM
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator program_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    program_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(program_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_EXECUTEINCOMPANY", "EXECUTEINCOMPANY", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    // The handler maps to getEXECUTEINCOMPANY and setEXECUTEINCOMPANY on the ACTIVITY object.
    handler = new ACTIVITYExecuteInCompanyFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _EXECUTEINCOMPANY
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator executeInCompany_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    executeInCompany_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(executeInCompany_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            startupTypeOfSessionTypeClass == null ? (startupTypeOfSessionTypeClass = ACTIVITYDescriptor
                    .classForName("com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTUPTYPEOFSESSIONType"))
                : startupTypeOfSessionTypeClass,
                "_STARTUPTYPEOFSESSION", "STARTUPTYPEOFSESSION",
                org.exolab.castor.xml.NodeType.Attribute);
    // The raw handler only casts between Object and the typed value; it is not registered
    // directly.
    handler = new ACTIVITYStartupTypeOfSessionFieldHandler (this);
    // EnumFieldHandler wraps the raw handler together with the type class, converting between the
    // attribute text and the typed value in both directions. The ternary finds the Class already
    // cached by the constructor argument above, so the class is not looked up twice.
    desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(startupTypeOfSessionTypeClass == null ? (startupTypeOfSessionTypeClass = ACTIVITYDescriptor
                                                                                .classForName("com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTUPTYPEOFSESSIONType"))
                                                                           : startupTypeOfSessionTypeClass, handler));
    // Set after the handler here, unlike the String fields; both calls only configure the same
    // desc before it is registered.
    desc.setImmutable(true);
    this.addFieldDescriptor(desc);

    //-- validation code for: _STARTUPTYPEOFSESSION
    fieldValidator = new org.exolab.castor.xml.FieldValidator();

    // An empty FieldValidator: no type validator is set, so this attribute's text is not checked
    // by any string rule. Turning it into the typed value happens in EnumFieldHandler.
    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            authorizationTypeClass == null ? (authorizationTypeClass = ACTIVITYDescriptor
                    .classForName("com.calravio.workflow.baan.model.xml.types.ACTIVITYAUTHORIZATIONTYPEType"))
                : authorizationTypeClass, 
                "_AUTHORIZATIONTYPE", "AUTHORIZATIONTYPE",
                org.exolab.castor.xml.NodeType.Attribute);
    // ACTIVITYAuthorizationTypeFieldHandler casts the value to the authorization type in setValue
    // and rethrows any failure as IllegalStateException.
    handler = new ACTIVITYAuthorizationTypeFieldHandler (this);
    desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(authorizationTypeClass == null ? (authorizationTypeClass = ACTIVITYDescriptor
                                                                                .classForName("com.calravio.workflow.baan.model.xml.types.ACTIVITYAUTHORIZATIONTYPEType"))
                                                                           : authorizationTypeClass, handler));
    desc.setImmutable(true);
    this.addFieldDescriptor(desc);

    //-- validation code for: _AUTHORIZATIONTYPE
    fieldValidator = new org.exolab.castor.xml.FieldValidator();

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_BROWSERECORD", "BROWSERECORD", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    handler = new ACTIVITYBrowseRecordFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _BROWSERECORD
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator browseRecord_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    browseRecord_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(browseRecord_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_BROWSEGROUP", "BROWSEGROUP", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    handler = new ACTIVITYBrowseGroupFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _BROWSEGROUP
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator browseGroup_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    browseGroup_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(browseGroup_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_GETDEFAULTS", "GETDEFAULTS", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    handler = new ACTIVITYGetDefaultsFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _GETDEFAULTS
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator getDefaults_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    getDefaults_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(getDefaults_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_STARTTEXT", "STARTTEXT", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    // STARTTEXT, STARTQUERY, STARTCHART and STARTJOB all follow the same String pattern, each with
    // its own named handler class.
    handler = new ACTIVITYStartTextFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _STARTTEXT
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator startText_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    startText_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(startText_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_STARTQUERY", "STARTQUERY", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    handler = new ACTIVITYStartQueryFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _STARTQUERY
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator startQuery_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    startQuery_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(startQuery_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_STARTCHART", "STARTCHART", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    handler = new ACTIVITYStartChartFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _STARTCHART
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator startChart_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    startChart_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(startChart_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_STARTJOB", "STARTJOB", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    handler = new ACTIVITYStartJobFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _STARTJOB
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator startJob_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    startJob_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(startJob_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            startOptionTypeClass == null ? (startOptionTypeClass = ACTIVITYDescriptor
                    .classForName("com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType"))
                : startOptionTypeClass, 
                "_STARTOPTION", "STARTOPTION",
                org.exolab.castor.xml.NodeType.Attribute);
    // Third typed attribute, built the same way as STARTUPTYPEOFSESSION and AUTHORIZATIONTYPE,
    // with its own cached type class.
    handler = new ACTIVITYStartOptionFieldHandler (this);
    desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(startOptionTypeClass == null ? (startOptionTypeClass = ACTIVITYDescriptor
                                                                                .classForName("com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType"))
                                                                           : startOptionTypeClass, handler));
    desc.setImmutable(true);
    this.addFieldDescriptor(desc);

    //-- validation code for: _STARTOPTION
    fieldValidator = new org.exolab.castor.xml.FieldValidator();

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_USEROPTION", "USEROPTION", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    // Last attribute whose handler is a separate named class.
    handler = new ACTIVITYUserOptionFieldHandler (this);
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _USEROPTION
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator userOption_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    userOption_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(userOption_TR_Validator);

    desc.setValidator(fieldValidator);
    //-- initialize attribute descriptors

    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
            stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
            "_WEBUISERVERURL", "WEBUISERVERURL", org.exolab.castor.xml.NodeType.Attribute);
    desc.setImmutable(true);
    // Only attribute whose handler is an anonymous class defined inline. Its setValue has no try
    // block, so a value that is not a String throws ClassCastException directly, where the named
    // handlers would throw IllegalStateException.
    handler = new org.exolab.castor.xml.XMLFieldHandler() {
      public java.lang.Object getValue(final java.lang.Object object) {
        return ((ACTIVITY) object).getWEBUISERVERURL();
      }
      public void setValue(final java.lang.Object object, final java.lang.Object value) {
        ((ACTIVITY) object).setWEBUISERVERURL((java.lang.String) value);
      }
      public java.lang.Object newInstance(final java.lang.Object parent) {
        // Returns null, matching newInstance in the named handlers.
        return null;
      }
    };
    desc.setHandler(handler);
    this.addFieldDescriptor(desc);

    //-- validation code for: _WEBUISERVERURL
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    org.exolab.castor.xml.validators.StringValidator webUIServerUrl_TR_Validator = new org.exolab.castor.xml.validators.StringValidator();
    webUIServerUrl_TR_Validator.setWhiteSpace("preserve");
    fieldValidator.setValidator(webUIServerUrl_TR_Validator);

    // Last step of the constructor; after it the descriptor holds all fifteen attribute
    // descriptors.
    desc.setValidator(fieldValidator);
  }

  //-----------/
  //- Methods -/
  //-----------/

  /**
   * Method getAccessMode.
   * 
   * @return the access mode specified for this class.
   */
  @Override
  public org.exolab.castor.mapping.AccessMode getAccessMode() {
    // Null: no access mode is specified for ACTIVITY.
    return null;
  }

  /**
   * Method getExtends.
   * 
   * @return the extends ClassDescriptor.
   */
  @Override
  public org.exolab.castor.mapping.ClassDescriptor getExtends() {
    // Null, so no parent class descriptor is linked; all of ACTIVITY's fields are declared in this
    // descriptor.
    return null;
  }

  /**
   * Method getIdentity.
   * 
   * @return the identity descriptor.
   */
  @Override
  public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
    // Always null, since identity is never assigned.
    return identity;
  }

  /**
   * Method getJavaClass.
   * 
   * @return the Class to which this descriptor describes.
   */
  @Override
  public java.lang.Class getJavaClass() {
    // Loads ACTIVITY by name on the first call and caches it in activityClass. A missing class
    // surfaces as NoClassDefFoundError from classForName.
    return activityClass == null ? (activityClass = ACTIVITYDescriptor
            .classForName("com.calravio.workflow.baan.model.xml.ACTIVITY")) : activityClass;
  }

  /**
   * Method getNameSpacePrefix.
   * 
   * @return the namespace prefix to use when marshaling as XML.
   */
  @Override
  public java.lang.String getNameSpacePrefix() {
    return nsPrefix;
  }

  /**
   * Method getNameSpaceURI.
   * 
   * @return the namespace URI used when marshaling and
   *         unmarshaling as XML.
   */
  @Override
  public java.lang.String getNameSpaceURI() {
    return nsURI;
  }

  /**
   * Method getValidator.
   * 
   * @return a specific validator for the class described by this
   *         ClassDescriptor.
   */
  @Override
  public org.exolab.castor.xml.TypeValidator getValidator() {
    // The descriptor acts as its own type validator, so validating an ACTIVITY goes through the
    // field validators added in the constructor.
    return this;
  }

  /**
   * Method getXMLName.
   * 
   * @return the XML Name for the Class being described.
   */
  @Override
  public java.lang.String getXMLName() {
    // Always ACTIVITY, as set in the constructor.
    return xmlName;
  }

  /**
   * Loads a class by name, reporting a missing class as NoClassDefFoundError.
   */
  static Class classForName(java.lang.String className) {
    // Turns the checked ClassNotFoundException into an Error. This lets the lookup sit inside
    // constructor argument expressions and getJavaClass without a throws clause.
    try {
      // Class.forName with one argument uses the class loader that defined this class and
      // initializes the loaded class.
      return Class.forName(className);
    } catch (final ClassNotFoundException ex) {
      // Only the exception message is kept, which for Class.forName is normally the missing class
      // name; the original exception is not attached as a cause.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
