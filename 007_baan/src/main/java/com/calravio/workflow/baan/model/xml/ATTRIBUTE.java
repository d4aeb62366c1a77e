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
 * Castor-generated bean for an attribute element. DATATYPE, BINDINGTYPE and MANDATORY get defaults
 * both here and in the constructor, while ID, BAANFIELDID and VALUE start as null.
 */
public class ATTRIBUTE
implements Serializable
{


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * The name of the attribute
	 */
	private String _ID;

	private String _BAANFIELDID;

	/**
	 * The string must match a value name defined in ATTRIBUTEDATATYPEType.
	 */
	private ATTRIBUTEDATATYPEType _DATATYPE = ATTRIBUTEDATATYPEType.valueOf("STRING"); // init field

	private String _VALUE;

	private ATTRIBUTEBINDINGTYPEType _BINDINGTYPE = ATTRIBUTEBINDINGTYPEType.valueOf("INPUT_AND_OUTPUT"); // init field

	/**
	 * A string flag, not a boolean. equals compares it as text, so "1" and "true" are different.
	 */
	private String _MANDATORY = "1"; // init field


	//----------------/
	//- Constructors -/
	//----------------/

	public ATTRIBUTE() {
		super();
		// Repeats the initialiser defaults. Keep both sets of values in step when changing one.
		setDATATYPE(ATTRIBUTEDATATYPEType.valueOf("STRING"));
		setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType.valueOf("INPUT_AND_OUTPUT"));
		setMANDATORY("1");
	} //-- ATTRIBUTE()


	//-----------/
	//- Methods -/
	//-----------/

	/**
	 * Method equals
	 *
	 * @param obj
	 */
	public boolean equals(
			final java.lang.Object obj)
	{
		// Identity check first, so an object always equals itself.
		if ( this == obj )
			return true;

		// A null argument fails instanceof and returns false. Subclass instances can compare
		// equal.
		if (obj instanceof ATTRIBUTE) {

			ATTRIBUTE temp = (ATTRIBUTE)obj;
			// Each field uses the same null rule: both null means equal, and exactly one null
			// means unequal.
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
			// All six fields matched.
			return true;
		}
		return false;
	} //-- boolean equals(java.lang.Object)

	/**
	 * Returns the value of field 'BAANFIELDID'.
	 *
	 * @return Returns the value of field 'BAANFIELDID'.
	 */
	public java.lang.String getBAANFIELDID(
	) {
		return this._BAANFIELDID;
	} //-- java.lang.String getBAANFIELDID()

	/**
	 * Returns the value of field 'BINDINGTYPE'.
	 *
	 * @return Returns the value of field 'BINDINGTYPE'.
	 */
	public ATTRIBUTEBINDINGTYPEType getBINDINGTYPE(
	) {
		return this._BINDINGTYPE;
	} //-- ATTRIBUTEBINDINGTYPEType getBINDINGTYPE()

	/**
	 * Returns the value of field 'DATATYPE'.
	 *
	 * @return Returns the value of field 'DATATYPE'.
	 */
	public ATTRIBUTEDATATYPEType getDATATYPE(
	) {
		return this._DATATYPE;
	} //-- ATTRIBUTEDATATYPEType getDATATYPE()

	/**
	 * The name of the attribute
	 * 
	 * @return Returns the value of field 'ID'.
	 */
	public java.lang.String getID(
	) {
		return this._ID;
	} //-- java.lang.String getID()

	/**
	 * Returns the value of field 'MANDATORY'.
	 *
	 * @return Returns the value of field 'MANDATORY'.
	 */
	public java.lang.String getMANDATORY(
	) {
		return this._MANDATORY;
	} //-- java.lang.String getMANDATORY()

	/**
	 * Returns the value of field 'VALUE'.
	 *
	 * @return Returns the value of field 'VALUE'.
	 */
	public java.lang.String getVALUE(
	) {
		return this._VALUE;
	} //-- java.lang.String getVALUE()

	/**
	 * Method isValid
	 * 
	 */
	public boolean isValid(
	) {
		// The ValidationException is discarded. Use validate to see the reason.
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	} //-- boolean isValid()

	/**
	 * Method marshal
	 * 
	 * @param out
	 */
	public void marshal(
			final Writer out)
	throws MarshalException, ValidationException
	{
		// Castor can validate while marshalling, so an invalid object can fail here with
		// ValidationException.
		Marshaller.marshal(this, out);
	} //-- void marshal(java.io.Writer)

	/**
	 * Method marshal
	 * 
	 * @param handler
	 */
	public void marshal(
			final ContentHandler handler)
	throws IOException, MarshalException, ValidationException
	{
		Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler)

	/**
	 * Sets the value of field 'BAANFIELDID'.
	 * 
	 * @param BAANFIELDID the value of field 'BAANFIELDID'.
	 */
	public void setBAANFIELDID(
			final java.lang.String BAANFIELDID)
	{
		this._BAANFIELDID = BAANFIELDID;
	} //-- void setBAANFIELDID(java.lang.String)

	/**
	 * Sets the value of field 'BINDINGTYPE'.
	 * 
	 * @param BINDINGTYPE the value of field 'BINDINGTYPE'.
	 */
	public void setBINDINGTYPE(
			final ATTRIBUTEBINDINGTYPEType BINDINGTYPE)
	{
		this._BINDINGTYPE = BINDINGTYPE;
	} //-- void setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType)

	/**
	 * Sets the value of field 'DATATYPE'.
	 * 
	 * @param DATATYPE the value of field 'DATATYPE'.
	 */
	public void setDATATYPE(
			final ATTRIBUTEDATATYPEType DATATYPE)
	{
		this._DATATYPE = DATATYPE;
	} //-- void setDATATYPE(ATTRIBUTEDATATYPEType)

	/**
	 * The name of the attribute
	 * 
	 * @param ID the value of field 'ID'.
	 */
	public void setID(
			final java.lang.String ID)
	{
		this._ID = ID;
	} //-- void setID(java.lang.String)

	/**
	 * Sets the value of field 'MANDATORY'.
	 * 
	 * @param MANDATORY the value of field 'MANDATORY'.
	 */
	public void setMANDATORY(
			final java.lang.String MANDATORY)
	{
		this._MANDATORY = MANDATORY;
	} //-- void setMANDATORY(java.lang.String)

	/**
	 * Sets the value of field 'VALUE'.
	 * 
	 * @param VALUE the value of field 'VALUE'.
	 */
	public void setVALUE(
			final java.lang.String VALUE)
	{
		this._VALUE = VALUE;
	} //-- void setVALUE(java.lang.String)

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 */
	public static java.lang.Object unmarshal(
			final Reader reader)
	throws MarshalException, ValidationException
	{
		// Declared to return Object even though the value is cast to ATTRIBUTE, so callers must
		// cast it again.
		return (ATTRIBUTE) Unmarshaller.unmarshal(ATTRIBUTE.class, reader);
	} //-- java.lang.Object unmarshal(java.io.Reader)

	/**
	 * Method validate
	 * 
	 */
	public void validate(
	)
	throws ValidationException
	{
		// A new Validator on each call, so validation keeps no state between calls.
		Validator validator = new Validator();
		validator.validate(this);
	} //-- void validate()

}
