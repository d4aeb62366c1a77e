/*
 * Holds one activity record as string and enumerated-type properties that Castor marshals to XML
 * and reads back. A new instance starts with company "000", single-occurrence session startup,
 * full authorization, start option NONE and "0" for each browse, defaults and start flag, while
 * ID, PROGRAM and USEROPTION stay null. equals compares all fourteen properties, validate and
 * isValid run Castor's Validator over the instance, and the static unmarshal reads an instance
 * from a Reader, caching the class it loads.
 */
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

public class ACTIVITY implements Serializable {

	private String _ID;
	private String _PROGRAM;
	/**
	 * The field initializers and the constructor set the same defaults; the constructor runs after
	 * the initializers, so if the two ever differ the constructor's value is the one a new
	 * instance holds.
	 */
	private String _EXECUTEINCOMPANY = "000";
	private ACTIVITYSTARTUPTYPEOFSESSIONType _STARTUPTYPEOFSESSION = ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf("SINGLE_OCCURRENCE");
	private ACTIVITYAUTHORIZATIONTYPEType _AUTHORIZATIONTYPE = ACTIVITYAUTHORIZATIONTYPEType.valueOf("FULL_AUTHORIZATION");
	private String _BROWSERECORD = "0";
	private String _BROWSEGROUP = "0";
	private String _GETDEFAULTS = "0";
	private String _STARTTEXT = "0";
	private String _STARTQUERY = "0";
	private String _STARTCHART = "0";
	private String _STARTJOB = "0";
	private ACTIVITYSTARTOPTIONType _STARTOPTION = ACTIVITYSTARTOPTIONType.valueOf("NONE");
	private String _USEROPTION;

	/**
	 * Re-applies each default through its setter; ID, PROGRAM and USEROPTION get no default and
	 * start as null.
	 */
	public ACTIVITY() {
		super();
		this.setEXECUTEINCOMPANY("000");
		this.setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf("SINGLE_OCCURRENCE"));
		this.setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType.valueOf("FULL_AUTHORIZATION"));
		this.setBROWSERECORD("0");
		this.setBROWSEGROUP("0");
		this.setGETDEFAULTS("0");
		this.setSTARTTEXT("0");
		this.setSTARTQUERY("0");
		this.setSTARTCHART("0");
		this.setSTARTJOB("0");
		this.setSTARTOPTION(ACTIVITYSTARTOPTIONType.valueOf("NONE"));

	}

	/**
	 * Returns true only when every one of the fourteen fields matches; a null or non-ACTIVITY
	 * argument fails the instanceof test and returns false. For example, two fresh instances are
	 * equal because their null IDs match, but setting ID to "A" on one makes them differ.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof com.calravio.workflow.baan.model.xml.ACTIVITY == false)
			return false;

		com.calravio.workflow.baan.model.xml.ACTIVITY temp = (com.calravio.workflow.baan.model.xml.ACTIVITY) obj;

		// Pattern repeated for each field: a non-null value here needs an equal non-null value
		// there, and a null here matches only a null there.
		if (this._ID != null) {

			if (temp._ID == null)
				return false;
			else if (!(this._ID.equals(temp._ID)))
				return false;
		} else if (temp._ID != null)
			return false;

		if (this._PROGRAM != null) {

			if (temp._PROGRAM == null)
				return false;
			else if (!(this._PROGRAM.equals(temp._PROGRAM)))
				return false;
		} else if (temp._PROGRAM != null)
			return false;

		if (this._EXECUTEINCOMPANY != null) {

			if (temp._EXECUTEINCOMPANY == null)
				return false;
			else if (!(this._EXECUTEINCOMPANY.equals(temp._EXECUTEINCOMPANY)))
				return false;
		} else if (temp._EXECUTEINCOMPANY != null)
			return false;

		if (this._STARTUPTYPEOFSESSION != null) {

			if (temp._STARTUPTYPEOFSESSION == null)
				return false;
			else if (!(this._STARTUPTYPEOFSESSION.equals(temp._STARTUPTYPEOFSESSION)))
				return false;
		} else if (temp._STARTUPTYPEOFSESSION != null)
			return false;

		if (this._AUTHORIZATIONTYPE != null) {

			if (temp._AUTHORIZATIONTYPE == null)
				return false;
			else if (!(this._AUTHORIZATIONTYPE.equals(temp._AUTHORIZATIONTYPE)))
				return false;
		} else if (temp._AUTHORIZATIONTYPE != null)
			return false;

		if (this._BROWSERECORD != null) {

			if (temp._BROWSERECORD == null)
				return false;
			else if (!(this._BROWSERECORD.equals(temp._BROWSERECORD)))
				return false;
		} else if (temp._BROWSERECORD != null)
			return false;

		if (this._BROWSEGROUP != null) {

			if (temp._BROWSEGROUP == null)
				return false;
			else if (!(this._BROWSEGROUP.equals(temp._BROWSEGROUP)))
				return false;
		} else if (temp._BROWSEGROUP != null)
			return false;

		if (this._GETDEFAULTS != null) {

			if (temp._GETDEFAULTS == null)
				return false;
			else if (!(this._GETDEFAULTS.equals(temp._GETDEFAULTS)))
				return false;
		} else if (temp._GETDEFAULTS != null)
			return false;

		if (this._STARTTEXT != null) {

			if (temp._STARTTEXT == null)
				return false;
			else if (!(this._STARTTEXT.equals(temp._STARTTEXT)))
				return false;
		} else if (temp._STARTTEXT != null)
			return false;

		if (this._STARTQUERY != null) {

			if (temp._STARTQUERY == null)
				return false;
			else if (!(this._STARTQUERY.equals(temp._STARTQUERY)))
				return false;
		} else if (temp._STARTQUERY != null)
			return false;

		if (this._STARTCHART != null) {

			if (temp._STARTCHART == null)
				return false;
			else if (!(this._STARTCHART.equals(temp._STARTCHART)))
				return false;
		} else if (temp._STARTCHART != null)
			return false;

		if (this._STARTJOB != null) {

			if (temp._STARTJOB == null)
				return false;
			else if (!(this._STARTJOB.equals(temp._STARTJOB)))
				return false;
		} else if (temp._STARTJOB != null)
			return false;

		if (this._STARTOPTION != null) {

			if (temp._STARTOPTION == null)
				return false;
			else if (!(this._STARTOPTION.equals(temp._STARTOPTION)))
				return false;
		} else if (temp._STARTOPTION != null)
			return false;

		if (this._USEROPTION != null) {

			if (temp._USEROPTION == null)
				return false;
			else if (!(this._USEROPTION.equals(temp._USEROPTION)))
				return false;
		} else if (temp._USEROPTION != null)
			return false;

		// Reached only when all fourteen fields passed.
		return true;
	}

	public ACTIVITYAUTHORIZATIONTYPEType getAUTHORIZATIONTYPE() {
		return this._AUTHORIZATIONTYPE;
	}

	public String getBROWSEGROUP() {
		return this._BROWSEGROUP;
	}

	public String getBROWSERECORD() {
		return this._BROWSERECORD;
	}

	public String getEXECUTEINCOMPANY() {
		return this._EXECUTEINCOMPANY;
	}

	public String getGETDEFAULTS() {
		return this._GETDEFAULTS;
	}

	public String getID() {
		return this._ID;
	}

	public String getPROGRAM() {
		return this._PROGRAM;
	}

	public String getSTARTCHART() {
		return this._STARTCHART;
	}

	public String getSTARTJOB() {
		return this._STARTJOB;
	}

	public ACTIVITYSTARTOPTIONType getSTARTOPTION() {
		return this._STARTOPTION;
	}

	public String getSTARTQUERY() {
		return this._STARTQUERY;
	}

	public String getSTARTTEXT() {
		return this._STARTTEXT;
	}

	public ACTIVITYSTARTUPTYPEOFSESSIONType getSTARTUPTYPEOFSESSION() {
		return this._STARTUPTYPEOFSESSION;
	}

	public String getUSEROPTION() {
		return this._USEROPTION;
	}

	/**
	 * Turns a validation failure into false instead of an exception; unchecked exceptions from
	 * validate still propagate.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Writes this instance as XML through Castor's static Marshaller; failures surface as the
	 * declared exceptions.
	 */
	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	/**
	 * Same as the Writer form, but emits SAX events to the given handler instead of text.
	 */
	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Setters store the argument as given, null included; a null makes equals match that field
	 * only against another null.
	 */
	public void setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType _AUTHORIZATIONTYPE) {
		this._AUTHORIZATIONTYPE = _AUTHORIZATIONTYPE;
	}

	public void setBROWSEGROUP(String _BROWSEGROUP) {
		this._BROWSEGROUP = _BROWSEGROUP;
	}

	public void setBROWSERECORD(String _BROWSERECORD) {
		this._BROWSERECORD = _BROWSERECORD;
	}

	public void setEXECUTEINCOMPANY(String _EXECUTEINCOMPANY) {
		this._EXECUTEINCOMPANY = _EXECUTEINCOMPANY;
	}

	public void setGETDEFAULTS(String _GETDEFAULTS) {
		this._GETDEFAULTS = _GETDEFAULTS;
	}

	public void setID(String _ID) {
		this._ID = _ID;
	}

	public void setPROGRAM(String _PROGRAM) {
		this._PROGRAM = _PROGRAM;
	}

	public void setSTARTCHART(String _STARTCHART) {
		this._STARTCHART = _STARTCHART;
	}

	public void setSTARTJOB(String _STARTJOB) {
		this._STARTJOB = _STARTJOB;
	}

	public void setSTARTOPTION(ACTIVITYSTARTOPTIONType _STARTOPTION) {
		this._STARTOPTION = _STARTOPTION;
	}

	public void setSTARTQUERY(String _STARTQUERY) {
		this._STARTQUERY = _STARTQUERY;
	}

	public void setSTARTTEXT(String _STARTTEXT) {
		this._STARTTEXT = _STARTTEXT;
	}

	public void setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType _STARTUPTYPEOFSESSION) {
		this._STARTUPTYPEOFSESSION = _STARTUPTYPEOFSESSION;
	}

	public void setUSEROPTION(String _USEROPTION) {
		this._USEROPTION = _USEROPTION;
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so unmarshal
	 * needs no extra checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Set on the first unmarshal call and reused by later ones.
	 */
	static Class activityClass = null;

	/**
	 * On the first call loads this class by name, stores it in activityClass and unmarshals with
	 * it; later calls pass the stored class straight to Unmarshaller. Both branches cast to
	 * ACTIVITY, though the declared return type is Object.
	 */
	public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (activityClass == null) ? (ACTIVITY) Unmarshaller.unmarshal((activityClass = loadClass(
				"com.calravio.workflow.baan.model.xml.ACTIVITY"))
				, reader) : (ACTIVITY) Unmarshaller.unmarshal(activityClass, reader);
	}

	/**
	 * Creates a new Castor Validator on each call and lets its ValidationException propagate when
	 * this instance is rejected.
	 */
	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
