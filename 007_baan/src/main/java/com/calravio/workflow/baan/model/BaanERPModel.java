package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.SUBSESSION;
import com.calravio.workflow.baan.model.xml.SUBSESSIONS;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType;
import com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/*******************************************************************************************************************
 *
 * BaanERPModel is a model of a BaanERP workflow.
 *
 *
 ******************************************************************************************************************/
public class BaanERPModel extends GenericBaanModel
{


//***************************************************************************
//Public Methods
//---------------------------------------------------------------------------

//***************************************************************************
//Sub Session access methods
//---------------------------------------------------------------------------

	/**
	 * Creates and adds a SubSession
	 * @return SUBSESSION   the sub session that was created
	 */
	public SUBSESSION addSubSession()
	{
		SUBSESSION subSession = new SUBSESSION();
		mySubSessions.addSUBSESSION(subSession);
		return subSession;
	}


	/**
	 * Removes a sub session
	 * @param a_index   the index of the sub session to remove
	 */
	public void removeSubSession(int a_index)
	{
		// The index selects the object, which is then removed by identity.
		SUBSESSION subSession = mySubSessions.getSUBSESSION(a_index);
		mySubSessions.removeSUBSESSION(subSession);
	}


	/**
	 * Gets the sub session code
	 * @param a_index   the sub session index
	 * @return String   the sub session code
	 */
	public String getSubSessionID(int a_index)
	{
		return mySubSessions.getSUBSESSION(a_index).getID();
	}


	/**
	 * Sets the sub session code
	 * @param a_index   the sub session index
	 * @param a_id   the sub session code
	 */
	public void setSubSessionID(int a_index, String a_id)
	{
		mySubSessions.getSUBSESSION(a_index).setID(a_id);
	}


	/**
	 * Sets the sub session authorization type
	 * @param a_index   the sub session index
	 * @param authorizationType   the authorization type
	 */
	public void setSubSessionAuthorizationType(int a_index, LocaleMap authorizationType)
	{
		// The LocaleMap key must be one of the values from getSubSessionAuthorizationTypeKeys,
		// since it is converted with valueOf.
		mySubSessions.getSUBSESSION(a_index).setAUTHORIZATIONTYPE(SUBSESSIONAUTHORIZATIONTYPEType.valueOf(authorizationType.getKey()));
	}


	/**
	 * Gets the sub session authorization type
	 * @param a_index   the sub session index
	 * @return String   the sub session authorization type key
	 */
	public String getSubSessionAuthorizationTypeKey(int a_index)
	{
		return mySubSessions.getSUBSESSION(a_index).getAUTHORIZATIONTYPE().toString();
	}


	/**
	 * Gets the default sub session authorization type
	 * @return String   the default sub session authorization type key
	 */
	public String getDefaultSubSessionAuthorizationTypeKey()
	{
		if (myDefaultSubSessionAuthorizationType == null)
		{
			SUBSESSION subSession = new SUBSESSION();
			// The default comes from a freshly built SUBSESSION, so it follows whatever initial
			// value that type sets. It is cached, so only the first call builds the throwaway
			// instance.
			myDefaultSubSessionAuthorizationType = subSession.getAUTHORIZATIONTYPE();
		}
		return myDefaultSubSessionAuthorizationType.toString();
	}


	/**
	 * Gets all the possible sub session authorization types keys
	 * @return List   the list of authorization type keys
	 */
	@SuppressWarnings("deprecation")
	public List getSubSessionAuthorizationTypeKeys()
	{
		List keys = new ArrayList();
		Enumeration types = SUBSESSIONAUTHORIZATIONTYPEType.enumerate();
		while (types.hasMoreElements())
		{
			SUBSESSIONAUTHORIZATIONTYPEType type = (SUBSESSIONAUTHORIZATIONTYPEType)types.nextElement();
			keys.add(type.toString());
		}
		return keys;
	}


	/**
	 * Gets all the sub sessions
	 * @return SUBSESSION[]   the sub sessions
	 */
	public SUBSESSION[] getSubSessions()
	{
		// The array is sized from the count before enumerating, so the sub session list must not
		// change between these two calls.
		SUBSESSION subSessions[] = new SUBSESSION[mySubSessions.getSUBSESSIONCount()];
		int i = 0;
		for (Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();)
			subSessions[i++] = (SUBSESSION)e.nextElement();
		return subSessions;
	}


	/**
	 * Determines if a workflow model contains sub sessions with empty codes
	 * @return boolean   true if a workflow model contains sub sessions with empty codes
	 */
	public boolean getSubSessionCodeIsEmpty()
	{
		for (Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();)
		{
			String code = ((SUBSESSION)e.nextElement()).getID();
			// A code of only whitespace counts as empty, the same as null.
			if (code == null || code.trim().length() == 0)
				return true;
		}
		return false;
	}


	/**
	 * Determines if a workflow model contains sub sessions with codes that are too long
	 * @return boolean   true if a workflow model contains sub sessions with codes that are too long
	 */
	public boolean getSubSessionCodeIsTooLong()
	{
		for (Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();)
		{
			String code = ((SUBSESSION)e.nextElement()).getID();
			// Codes longer than 13 characters after trimming are too long; "  ABCDEFGHIJKLM  "
			// trims to 13 and passes. Null codes are left to getSubSessionCodeIsEmpty.
			if (code != null && code.trim().length() > 13)
				return true;
		}
		return false;
	}


	/**
	 * Determines if a model has sub sessions.
	 * @return boolean   true if model has sub sessions
	 */
	public boolean hasSubSessions()
	{
		Enumeration e = mySubSessions.enumerateSUBSESSION();
		return e.hasMoreElements();
	}


	/**
	 * Determines if model has duplicate subsession id's
	 * @return boolean   true fo model has duplicate subsession id's else false
	 */
	public boolean hasDuplicateSessionID()
	{
		List sessions = Collections.list(mySubSessions.enumerateSUBSESSION());
		for(int i = 0, size = sessions.size(); i < size-1; ++i)
		{
			SUBSESSION outerSubSession = (SUBSESSION)sessions.get(i);
			for(int j = i+1; j < size; ++j)
			{
				SUBSESSION innerSubSession = (SUBSESSION)sessions.get(j);
				// Every pair is compared once (n*(n-1)/2 checks). Two null IDs count as
				// duplicates. IDs are not trimmed and the match is case-sensitive, so "A" and "A "
				// differ.
				if(outerSubSession.getID() == null ? innerSubSession.getID() == null : outerSubSession.getID().equals(innerSubSession.getID()))
					return true;
			}
		}
		return false;
	}

//***************************************************************************
//Information availability
//---------------------------------------------------------------------------

	/**
	 * Gets the available keys
	 * @param a_authorizationKey   the current authorization key
	 * @return List   the list of available keys
	 */
	@SuppressWarnings("deprecation")
	final List getActivityStartOptions(String a_authorizationKey)
	{
		List keys = super.getActivityStartOptions(a_authorizationKey);
		// CONTINUE is taken out of the options the base model offers; if it is not in the list,
		// List.remove leaves the list unchanged.
		keys.remove(ACTIVITYSTARTOPTIONType.CONTINUE);
		return keys;
	}

//***************************************************************************
//File access methods
//---------------------------------------------------------------------------
	
	/**
	 * Constructs the model
	 */
	public BaanERPModel()
	{
		super();
		initSubSessions();
	}

	/**
	 * Constructs the model using a xml definition
	 * @param a_xml   the model definition
	 */
	public BaanERPModel(String a_xml)
	{
		// this() runs first, so an empty SUBSESSIONS is attached before loading; loadModel then
		// either replaces it with the loaded one or attaches another empty one.
		this();
		loadModel(a_xml);
	}

	/**
	 * Initializes the model from a XML definition
	 * @param modelXML   the XML definition
	 */
	public void loadModel(String modelXML)
	{
                super.loadModel(modelXML);

                // Reuse the SUBSESSIONS already in the loaded workflow so edits through this model
                // land in that document; create and attach an empty one only when the XML has
                // none.
                SUBSESSIONS subSessions = getMyWorkflow().getSUBSESSIONS();
		if(subSessions != null)
			 mySubSessions = subSessions;
		else
			 initSubSessions();
	}
	
	private SUBSESSIONS mySubSessions;


//***************************************************************************
//Private Methods
//---------------------------------------------------------------------------

	/**
	 * Creates an empty model
	 */
	final void createBaseModel()
	{
		super.createBaseModel();
		// A new, empty SUBSESSIONS is attached after the base model is created, dropping any sub
		// sessions this model held before.
		initSubSessions();
	}

	/**
	 * Initializes the sub sessions
	 */
	private void initSubSessions()
	{
		mySubSessions = new SUBSESSIONS();
		// mySubSessions must be the very object held by the workflow, or sub sessions added here
		// would not be part of the workflow that gets saved.
		getMyWorkflow().setSUBSESSIONS(mySubSessions);
	}


//***************************************************************************
// Member variables
//---------------------------------------------------------------------------

	private SUBSESSIONAUTHORIZATIONTYPEType myDefaultSubSessionAuthorizationType;
}
