package com.calravio.workflow.baan.model.xml;

import com.calravio.workflow.baan.model.xml.types.ACTIVITYAUTHORIZATIONTYPEType;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTUPTYPEOFSESSIONType;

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
 * Castor-generated bean for an activity element. Defaults appear both in the field initialisers
 * and in the constructor, so a changed default must be changed in both places.
 */
public class ACTIVITY
implements Serializable
{


	//--------------------------/
	//- Class/Member Variables -/
	//--------------------------/

	/**
	 * The name of the activity
	 */
	private String _ID;

	private String _PROGRAM;

	/**
	 * Kept as a string so the leading zeros survive marshalling; "000" and "0" are different
	 * values here.
	 */
	private String _EXECUTEINCOMPANY = "000"; // init field

	/**
	 * The string must match a value name defined in ACTIVITYSTARTUPTYPEOFSESSIONType.
	 */
	private ACTIVITYSTARTUPTYPEOFSESSIONType _STARTUPTYPEOFSESSION = ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf("SINGLE_OCCURRENCE"); // init field

	private ACTIVITYAUTHORIZATIONTYPEType _AUTHORIZATIONTYPE = ACTIVITYAUTHORIZATIONTYPEType.valueOf("FULL_AUTHORIZATION"); // init field

	/**
	 * The flags below are strings, not booleans. equals compares them with String.equals, so "0"
	 * and "00" count as different.
	 */
	private String _BROWSERECORD = "0"; // init field

	private String _BROWSEGROUP = "0"; // init field

	private String _GETDEFAULTS = "0"; // init field

	private String _STARTTEXT = "0"; // init field

	private String _STARTQUERY = "0"; // init field

	private String _STARTCHART = "0"; // init field

	private String _STARTJOB = "0"; // init field

	private ACTIVITYSTARTOPTIONType _STARTOPTION = ACTIVITYSTARTOPTIONType.valueOf("NONE"); // init field

	/**
	 * No default, so this starts as null and stays null until set or unmarshalled.
	 */
	private String _USEROPTION;

	/**
	 * The URL that Workflow needs to communicate with Baan's Webui Server
	 */
	private String _WEBUISERVERURL;


	//----------------/
	//- Constructors -/
	//----------------/

	public ACTIVITY() {
		super();
		// These setters repeat the initialiser values. Changing a default in only one place has no
		// effect, because the constructor runs after the initialisers.
		setEXECUTEINCOMPANY("000");
		setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf("SINGLE_OCCURRENCE"));
		setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType.valueOf("FULL_AUTHORIZATION"));
		setBROWSERECORD("0");
		setBROWSEGROUP("0");
		setGETDEFAULTS("0");
		setSTARTTEXT("0");
		setSTARTQUERY("0");
		setSTARTCHART("0");
		setSTARTJOB("0");
		setSTARTOPTION(ACTIVITYSTARTOPTIONType.valueOf("NONE"));
	} //-- ACTIVITY()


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
		// Identity check first, so an object always equals itself even when fields are null.
		if ( this == obj )
			return true;

		// A null argument fails instanceof and returns false. Because of instanceof, a subclass
		// instance can compare equal to an ACTIVITY.
		if (obj instanceof ACTIVITY) {

			ACTIVITY temp = (ACTIVITY)obj;
			// Each field uses the same null rule: both null means equal, and exactly one null
			// means unequal.
			if (this._ID != null) {
				if (temp._ID == null) return false;
				else if (!(this._ID.equals(temp._ID))) 
					return false;
			}
			else if (temp._ID != null)
				return false;
			if (this._PROGRAM != null) {
				if (temp._PROGRAM == null) return false;
				else if (!(this._PROGRAM.equals(temp._PROGRAM))) 
					return false;
			}
			else if (temp._PROGRAM != null)
				return false;
			if (this._EXECUTEINCOMPANY != null) {
				if (temp._EXECUTEINCOMPANY == null) return false;
				else if (!(this._EXECUTEINCOMPANY.equals(temp._EXECUTEINCOMPANY))) 
					return false;
			}
			else if (temp._EXECUTEINCOMPANY != null)
				return false;
			// Enumerated types are compared with equals, not identity.
			if (this._STARTUPTYPEOFSESSION != null) {
				if (temp._STARTUPTYPEOFSESSION == null) return false;
				else if (!(this._STARTUPTYPEOFSESSION.equals(temp._STARTUPTYPEOFSESSION))) 
					return false;
			}
			else if (temp._STARTUPTYPEOFSESSION != null)
				return false;
			if (this._AUTHORIZATIONTYPE != null) {
				if (temp._AUTHORIZATIONTYPE == null) return false;
				else if (!(this._AUTHORIZATIONTYPE.equals(temp._AUTHORIZATIONTYPE))) 
					return false;
			}
			else if (temp._AUTHORIZATIONTYPE != null)
				return false;
			if (this._BROWSERECORD != null) {
				if (temp._BROWSERECORD == null) return false;
				else if (!(this._BROWSERECORD.equals(temp._BROWSERECORD))) 
					return false;
			}
			else if (temp._BROWSERECORD != null)
				return false;
			if (this._BROWSEGROUP != null) {
				if (temp._BROWSEGROUP == null) return false;
				else if (!(this._BROWSEGROUP.equals(temp._BROWSEGROUP))) 
					return false;
			}
			else if (temp._BROWSEGROUP != null)
				return false;
			if (this._GETDEFAULTS != null) {
				if (temp._GETDEFAULTS == null) return false;
				else if (!(this._GETDEFAULTS.equals(temp._GETDEFAULTS))) 
					return false;
			}
			else if (temp._GETDEFAULTS != null)
				return false;
			if (this._STARTTEXT != null) {
				if (temp._STARTTEXT == null) return false;
				else if (!(this._STARTTEXT.equals(temp._STARTTEXT))) 
					return false;
			}
			else if (temp._STARTTEXT != null)
				return false;
			if (this._STARTQUERY != null) {
				if (temp._STARTQUERY == null) return false;
				else if (!(this._STARTQUERY.equals(temp._STARTQUERY))) 
					return false;
			}
			else if (temp._STARTQUERY != null)
				return false;
			if (this._STARTCHART != null) {
				if (temp._STARTCHART == null) return false;
				else if (!(this._STARTCHART.equals(temp._STARTCHART))) 
					return false;
			}
			else if (temp._STARTCHART != null)
				return false;
			if (this._STARTJOB != null) {
				if (temp._STARTJOB == null) return false;
				else if (!(this._STARTJOB.equals(temp._STARTJOB))) 
					return false;
			}
			else if (temp._STARTJOB != null)
				return false;
			if (this._STARTOPTION != null) {
				if (temp._STARTOPTION == null) return false;
				else if (!(this._STARTOPTION.equals(temp._STARTOPTION))) 
					return false;
			}
			else if (temp._STARTOPTION != null)
				return false;
			if (this._USEROPTION != null) {
				if (temp._USEROPTION == null) return false;
				else if (!(this._USEROPTION.equals(temp._USEROPTION))) 
					return false;
			}
			else if (temp._USEROPTION != null)
				return false;
			// Only the fields checked above are compared. _WEBUISERVERURL is not, so two
			// activities that differ only in that URL are equal.
			return true;
		}
		return false;
	} //-- boolean equals(java.lang.Object)

	/**
	 * Returns the value of field
	 * 'AUTHORIZATIONTYPE'.
	 *
	 * @return Returns the value of field 'AUTHORIZATIONTYPE'.
	 */
	public ACTIVITYAUTHORIZATIONTYPEType getAUTHORIZATIONTYPE(
	) {
		return this._AUTHORIZATIONTYPE;
	} //-- ACTIVITYAUTHORIZATIONTYPEType getAUTHORIZATIONTYPE()

	/**
	 * Returns the value of field 'BROWSEGROUP'.
	 *
	 * @return Returns the value of field 'BROWSEGROUP'.
	 */
	public java.lang.String getBROWSEGROUP(
	) {
		return this._BROWSEGROUP;
	} //-- java.lang.String getBROWSEGROUP()

	/**
	 * Returns the value of field 'BROWSERECORD'.
	 *
	 * @return Returns the value of field 'BROWSERECORD'.
	 */
	public java.lang.String getBROWSERECORD(
	) {
		return this._BROWSERECORD;
	} //-- java.lang.String getBROWSERECORD()

	/**
	 * Returns the value of field 'EXECUTEINCOMPANY'.
	 *
	 * @return Returns the value of field 'EXECUTEINCOMPANY'.
	 */
	public java.lang.String getEXECUTEINCOMPANY(
	) {
		return this._EXECUTEINCOMPANY;
	} //-- java.lang.String getEXECUTEINCOMPANY()

	/**
	 * Returns the value of field 'GETDEFAULTS'.
	 *
	 * @return Returns the value of field 'GETDEFAULTS'.
	 */
	public java.lang.String getGETDEFAULTS(
	) {
		return this._GETDEFAULTS;
	} //-- java.lang.String getGETDEFAULTS()

	/**
	 * The name of the activity
	 * 
	 * @return Returns the value of field 'ID'.
	 */
	public java.lang.String getID(
	) {
		return this._ID;
	} //-- java.lang.String getID()

	/**
	 * Returns the value of field 'PROGRAM'.
	 *
	 * @return Returns the value of field 'PROGRAM'.
	 */
	public java.lang.String getPROGRAM(
	) {
		return this._PROGRAM;
	} //-- java.lang.String getPROGRAM()

	/**
	 * The URL that Workflow needs to communicate with Baan's Webui Server
	 * 
	 * @return the webUIServerURL
	 */
	public java.lang.String getWEBUISERVERURL() {
		return _WEBUISERVERURL;
	}

	/**
	 * Returns the value of field 'STARTCHART'.
	 *
	 * @return Returns the value of field 'STARTCHART'.
	 */
	public java.lang.String getSTARTCHART(
	) {
		return this._STARTCHART;
	} //-- java.lang.String getSTARTCHART()

	/**
	 * Returns the value of field 'STARTJOB'.
	 *
	 * @return Returns the value of field 'STARTJOB'.
	 */
	public java.lang.String getSTARTJOB(
	) {
		return this._STARTJOB;
	} //-- java.lang.String getSTARTJOB()

	/**
	 * Returns the value of field 'STARTOPTION'.
	 *
	 * @return Returns the value of field 'STARTOPTION'.
	 */
	public ACTIVITYSTARTOPTIONType getSTARTOPTION(
	) {
		return this._STARTOPTION;
	} //-- ACTIVITYSTARTOPTIONType getSTARTOPTION()

	/**
	 * Returns the value of field 'STARTQUERY'.
	 *
	 * @return Returns the value of field 'STARTQUERY'.
	 */
	public java.lang.String getSTARTQUERY(
	) {
		return this._STARTQUERY;
	} //-- java.lang.String getSTARTQUERY()

	/**
	 * Returns the value of field 'STARTTEXT'.
	 *
	 * @return Returns the value of field 'STARTTEXT'.
	 */
	public java.lang.String getSTARTTEXT(
	) {
		return this._STARTTEXT;
	} //-- java.lang.String getSTARTTEXT()

	/**
	 * Returns the value of field 'STARTUPTYPEOFSESSION'.
	 *
	 * @return Returns the value of field 'STARTUPTYPEOFSESSION'.
	 */
	public ACTIVITYSTARTUPTYPEOFSESSIONType getSTARTUPTYPEOFSESSION(
	) {
		return this._STARTUPTYPEOFSESSION;
	} //-- ACTIVITYSTARTUPTYPEOFSESSIONType getSTARTUPTYPEOFSESSION()

	/**
	 * Returns the value of field 'USEROPTION'.
	 *
	 * @return Returns the value of field 'USEROPTION'.
	 */
	public java.lang.String getUSEROPTION(
	) {
		return this._USEROPTION;
	} //-- java.lang.String getUSEROPTION()

	/**
	 * Method isValid
	 * 
	 */
	public boolean isValid(
	) {
		// The ValidationException and its message are discarded. Call validate directly to find
		// out why an object is invalid.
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
		// Declares ValidationException because Castor can validate the object while marshalling.
		// An object with missing required values can fail here rather than produce XML.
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
		// Streams SAX events to the handler instead of writing text; it has the same exceptions as
		// the Writer form, plus IOException.
		Marshaller.marshal(this, handler);
	} //-- void marshal(org.xml.sax.ContentHandler)

	/**
	 * Sets the value of field 'AUTHORIZATIONTYPE'.
	 * 
	 * @param AUTHORIZATIONTYPE the value of field 'AUTHORIZATIONTYPE'.
	 */
	public void setAUTHORIZATIONTYPE(
			final ACTIVITYAUTHORIZATIONTYPEType AUTHORIZATIONTYPE)
	{
		this._AUTHORIZATIONTYPE = AUTHORIZATIONTYPE;
	} //-- void setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType)

	/**
	 * Sets the value of field 'BROWSEGROUP'.
	 * 
	 * @param BROWSEGROUP the value of field 'BROWSEGROUP'.
	 */
	public void setBROWSEGROUP(
			final java.lang.String BROWSEGROUP)
	{
		this._BROWSEGROUP = BROWSEGROUP;
	} //-- void setBROWSEGROUP(java.lang.String)

	/**
	 * Sets the value of field 'BROWSERECORD'.
	 * 
	 * @param BROWSERECORD the value of field 'BROWSERECORD'.
	 */
	public void setBROWSERECORD(
			final java.lang.String BROWSERECORD)
	{
		this._BROWSERECORD = BROWSERECORD;
	} //-- void setBROWSERECORD(java.lang.String)

	/**
	 * Sets the value of field 'EXECUTEINCOMPANY'.
	 * 
	 * @param EXECUTEINCOMPANY the value of field 'EXECUTEINCOMPANY'
	 */
	public void setEXECUTEINCOMPANY(
			final java.lang.String EXECUTEINCOMPANY)
	{
		this._EXECUTEINCOMPANY = EXECUTEINCOMPANY;
	} //-- void setEXECUTEINCOMPANY(java.lang.String)

	/**
	 * Sets the value of field 'GETDEFAULTS'.
	 * 
	 * @param GETDEFAULTS the value of field 'GETDEFAULTS'.
	 */
	public void setGETDEFAULTS(
			final java.lang.String GETDEFAULTS)
	{
		this._GETDEFAULTS = GETDEFAULTS;
	} //-- void setGETDEFAULTS(java.lang.String)

	/**
	 * The name of the activity
	 * 
	 * @param ID the value of field 'ID'.
	 */
	public void setID(
			final java.lang.String ID)
	{
		this._ID = ID;
	} //-- void setID(java.lang.String)

	/**
	 * Sets the value of field 'PROGRAM'.
	 * 
	 * @param PROGRAM the value of field 'PROGRAM'.
	 */
	public void setPROGRAM(
			final java.lang.String PROGRAM)
	{
		this._PROGRAM = PROGRAM;
	} //-- void setPROGRAM(java.lang.String)

	/**
	 * The URL that Workflow needs to communicate with Baan's Webui Server
	 * 
	 * @param url the webUIServerURL to set
	 */
	public void setWEBUISERVERURL(java.lang.String url) {
		// Not part of equals, so changing it does not change equality.
		_WEBUISERVERURL = url;
	}

	/**
	 * Sets the value of field 'STARTCHART'.
	 * 
	 * @param STARTCHART the value of field 'STARTCHART'.
	 */
	public void setSTARTCHART(
			final java.lang.String STARTCHART)
	{
		this._STARTCHART = STARTCHART;
	} //-- void setSTARTCHART(java.lang.String)

	/**
	 * Sets the value of field 'STARTJOB'.
	 * 
	 * @param STARTJOB the value of field 'STARTJOB'.
	 */
	public void setSTARTJOB(
			final java.lang.String STARTJOB)
	{
		this._STARTJOB = STARTJOB;
	} //-- void setSTARTJOB(java.lang.String)

	/**
	 * Sets the value of field 'STARTOPTION'.
	 * 
	 * @param STARTOPTION the value of field 'STARTOPTION'.
	 */
	public void setSTARTOPTION(
			final ACTIVITYSTARTOPTIONType STARTOPTION)
	{
		this._STARTOPTION = STARTOPTION;
	} //-- void setSTARTOPTION(ACTIVITYSTARTOPTIONType)

	/**
	 * Sets the value of field 'STARTQUERY'.
	 * 
	 * @param STARTQUERY the value of field 'STARTQUERY'.
	 */
	public void setSTARTQUERY(
			final java.lang.String STARTQUERY)
	{
		this._STARTQUERY = STARTQUERY;
	} //-- void setSTARTQUERY(java.lang.String)

	/**
	 * Sets the value of field 'STARTTEXT'.
	 * 
	 * @param STARTTEXT the value of field 'STARTTEXT'.
	 */
	public void setSTARTTEXT(
			final java.lang.String STARTTEXT)
	{
		this._STARTTEXT = STARTTEXT;
	} //-- void setSTARTTEXT(java.lang.String)

	/**
	 * Sets the value of field 'STARTUPTYPEOFSESSION'.
	 * 
	 * @param STARTUPTYPEOFSESSION the value of field
	 * 'STARTUPTYPEOFSESSION'.
	 */
	public void setSTARTUPTYPEOFSESSION(
			final ACTIVITYSTARTUPTYPEOFSESSIONType STARTUPTYPEOFSESSION)
	{
		this._STARTUPTYPEOFSESSION = STARTUPTYPEOFSESSION;
	} //-- void setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType)

	/**
	 * Sets the value of field 'USEROPTION'.
	 * 
	 * @param USEROPTION the value of field 'USEROPTION'.
	 */
	public void setUSEROPTION(
			final java.lang.String USEROPTION)
	{
		this._USEROPTION = USEROPTION;
	} //-- void setUSEROPTION(java.lang.String)

	/**
	 * Method unmarshal
	 * 
	 * @param reader
	 */
	public static java.lang.Object unmarshal(
			final Reader reader)
	throws MarshalException, ValidationException
	{
		// Declared to return Object even though the value is cast to ACTIVITY, so callers must
		// cast it again.
		return (ACTIVITY) Unmarshaller.unmarshal(ACTIVITY.class, reader);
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
