package com.calravio.workflow.baan.model.xml;

import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Class ATTRIBUTE.
 */
public class ATTRIBUTE implements Serializable {

  // --------------------------/
  // - Class/Member Variables -/
  // --------------------------/

	private String _ID;

	private String _BAANFIELDID;

	/**
	 * Defaults to STRING when no DATATYPE is set or unmarshalled.
	 */
	private ATTRIBUTEDATATYPEType _DATATYPE = ATTRIBUTEDATATYPEType
			.valueOf("STRING");

	private String _VALUE;

	private ATTRIBUTEBINDINGTYPEType _BINDINGTYPE = ATTRIBUTEBINDINGTYPEType
			.valueOf("INPUT_AND_OUTPUT");

	/**
	 * MANDATORY is stored as text, not a boolean. "1" is the default, and any string is accepted.
	 */
	private String _MANDATORY = "1";

  // ----------------/
  // - Constructors -/
  // ----------------/

	public ATTRIBUTE() {
		// The defaults here repeat the field initializers. Change both places together, or a new
		// instance's defaults will depend on which one runs last.
		super();
		setDATATYPE(ATTRIBUTEDATATYPEType.valueOf("STRING"));
		setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType.valueOf("INPUT_AND_OUTPUT"));
		setMANDATORY("1");
	} // -- ATTRIBUTE()

  // -----------/
  // - Methods -/
  // -----------/

  /**
   * 
   * @param obj
   */
  public boolean equals(Object obj) {
    // Identical references match without comparing fields.
    if ( this == obj )
                return true;
        
    // This is an instanceof test, so a subclass instance can compare equal to an ATTRIBUTE.
    if (obj instanceof ATTRIBUTE) {
            
                ATTRIBUTE temp = (ATTRIBUTE)obj;
                // Each of the six fields is compared null-safely. Two nulls count as equal, but
                // null against a value does not.
                if (this._ID != null) {
                    if (temp._ID == null) return false;
                    else if (!(this._ID.equals(temp._ID))) 
                        return false;
                }
                else if (temp._ID != null)
                    return false;
                if (this._BAANFIELDID != null) {
                    if (temp._BAANFIELDID == null) return false;
                    else if (!(this._BAANFIELDID.equals(temp._BAANFIELDID))) 
                        return false;
                }
                else if (temp._BAANFIELDID != null)
                    return false;
                // Enum-typed fields are compared with equals, the same as the strings.
                if (this._DATATYPE != null) {
                    if (temp._DATATYPE == null) return false;
                    else if (!(this._DATATYPE.equals(temp._DATATYPE))) 
                        return false;
                }
                else if (temp._DATATYPE != null)
                    return false;
                if (this._VALUE != null) {
                    if (temp._VALUE == null) return false;
                    else if (!(this._VALUE.equals(temp._VALUE))) 
                        return false;
                }
                else if (temp._VALUE != null)
                    return false;
                if (this._BINDINGTYPE != null) {
                    if (temp._BINDINGTYPE == null) return false;
                    else if (!(this._BINDINGTYPE.equals(temp._BINDINGTYPE))) 
                        return false;
                }
                else if (temp._BINDINGTYPE != null)
                    return false;
                if (this._MANDATORY != null) {
                    if (temp._MANDATORY == null) return false;
                    else if (!(this._MANDATORY.equals(temp._MANDATORY))) 
                        return false;
                }
                else if (temp._MANDATORY != null)
                    return false;
        
            // Only reached when all six fields match.
            return true;
        }
        return false;
    } // -- boolean equals(Object)

	/**
	 * Returns the value of field 'BAANFIELDID'.
	 * 
	 * @return the value of field 'BAANFIELDID'.
	 */
	public String getBAANFIELDID() {
		return this._BAANFIELDID;
	} // -- String getBAANFIELDID()

	/**
	 * Returns the value of field 'BINDINGTYPE'.
	 * 
	 * @return the value of field 'BINDINGTYPE'.
	 */
	public ATTRIBUTEBINDINGTYPEType getBINDINGTYPE() {
		return this._BINDINGTYPE;
	} // -- ATTRIBUTEBINDINGTYPEType getBINDINGTYPE()

	/**
	 * Returns the value of field 'DATATYPE'.
	 * 
	 * @return the value of field 'DATATYPE'.
	 */
	public ATTRIBUTEDATATYPEType getDATATYPE() {
		return this._DATATYPE;
	} // -- ATTRIBUTEDATATYPEType getDATATYPE()

	/**
	 * Returns the value of field 'ID'.
	 * 
	 * @return the value of field 'ID'.
	 */
	public String getID() {
		return this._ID;
	} // -- String getID()

	/**
	 * Returns the value of field 'MANDATORY'.
	 * 
	 * @return the value of field 'MANDATORY'.
	 */
	public String getMANDATORY() {
		return this._MANDATORY;
	} // -- String getMANDATORY()

	/**
	 * Returns the value of field 'VALUE'.
	 * 
	 * @return the value of field 'VALUE'.
	 */
	public String getVALUE() {
		return this._VALUE;
	} // -- String getVALUE()

	/**
	 * Returns whether this object passes validation.
	 * 
	 * @return true if this object is valid
	 */
	public boolean isValid() {
		// Only ValidationException becomes false. Any other runtime exception from validate
		// propagates to the caller.
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void marshal(Writer out) throws MarshalException, ValidationException {
		// Castor drives marshalling through ATTRIBUTEDescriptor, whose handlers read each field.
		// Marshalling may also run validation and throw ValidationException.
		Marshaller.marshal(this, out);
	} // -- void marshal(Writer)

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshalling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any SAXException is thrown during
	 *             marshalling
	 */
	public void marshal(ContentHandler handler) throws IOException,
			MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	} // -- void marshal(ContentHandler)

	/**
	 * Sets the value of field 'BAANFIELDID'.
	 * 
	 * @param BAANFIELDID
	 *            the value of field 'BAANFIELDID'.
	 */
	public void setBAANFIELDID(String BAANFIELDID) {
		// Stored as given, with no null or format check. Null is allowed and later omitted or
		// compared as described in equals.
		this._BAANFIELDID = BAANFIELDID;
	} // -- void setBAANFIELDID(String)

	/**
	 * Sets the value of field 'BINDINGTYPE'.
	 * 
	 * @param BINDINGTYPE
	 *            the value of field 'BINDINGTYPE'.
	 */
	public void setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType BINDINGTYPE) {
		this._BINDINGTYPE = BINDINGTYPE;
	} // -- void setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType)

	/**
	 * Sets the value of field 'DATATYPE'.
	 * 
	 * @param DATATYPE
	 *            the value of field 'DATATYPE'.
	 */
	public void setDATATYPE(ATTRIBUTEDATATYPEType DATATYPE) {
		this._DATATYPE = DATATYPE;
	} // -- void setDATATYPE(ATTRIBUTEDATATYPEType)

	/**
	 * Sets the value of field 'ID'.
	 * 
	 * @param ID
	 *            the value of field 'ID'.
	 */
	public void setID(String ID) {
		this._ID = ID;
	} // -- void setID(String)

	/**
	 * Sets the value of field 'MANDATORY'.
	 * 
	 * @param MANDATORY
	 *            the value of field 'MANDATORY'.
	 */
	public void setMANDATORY(String MANDATORY) {
		// Any string is accepted here. The only check comes from the descriptor's StringValidator
		// at validation time.
		this._MANDATORY = MANDATORY;
	} // -- void setMANDATORY(String)

	/**
	 * Sets the value of field 'VALUE'.
	 * 
	 * @param VALUE
	 *            the value of field 'VALUE'.
	 */
	public void setVALUE(String VALUE) {
		this._VALUE = VALUE;
	} // -- void setVALUE(String)

	/**
	 * 
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public static Object unmarshal(Reader reader) throws MarshalException,
			ValidationException {
		// The declared return type is Object even though the result is cast to ATTRIBUTE, so
		// callers must cast again.
		return (ATTRIBUTE) Unmarshaller.unmarshal(
				com.calravio.workflow.baan.model.xml.ATTRIBUTE.class, reader);
	} // -- Object unmarshal(Reader)

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void validate() throws ValidationException {
		// A fresh Validator is created on each call. Field rules come from the validators
		// registered in ATTRIBUTEDescriptor.
		Validator validator = new Validator();
		validator.validate(this);
	} // -- void validate()
}
