/*
 * Keeps a workflow model's sub-session list tied to the workflow object of the base model, and
 * offers row-indexed edits and validation checks on that list. The constructors and
 * createBaseModel attach a fresh empty list to the workflow. loadModel adopts the list stored in
 * the loaded workflow, or attaches a new one if the file has none. The check methods scan every
 * entry for blank, over-long or repeated IDs. Activity start options are the base model's with
 * CONTINUE taken out.
 */
package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.SUBSESSION;
import com.calravio.workflow.baan.model.xml.SUBSESSIONS;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType;
import com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class BaanERPModel extends GenericBaanModel {
	/**
	 * Is either created and set on the workflow in initSubSessions or taken from it in loadModel,
	 * so edits here change the workflow's own list.
	 */
	private SUBSESSIONS mySubSessions;
	/**
	 * Filled lazily from the authorization type of a newly built SUBSESSION.
	 */
	private SUBSESSIONAUTHORIZATIONTYPEType myDefaultSubSessionAuthorizationType;

	public BaanERPModel() {
		initSubSessions();
	}

	/**
	 * this() first attaches an empty list, which loadModel replaces when the file holds one.
	 */
	public BaanERPModel(String filename) {
		this();
		loadModel(filename);
	}

	public SUBSESSION addSubSession() {
		SUBSESSION ret = new SUBSESSION();
		mySubSessions.addSUBSESSION(ret);
		return ret;
	}

	public void removeSubSession(int irow) {
		SUBSESSION subSession = mySubSessions.getSUBSESSION(irow);
		mySubSessions.removeSUBSESSION(subSession);
	}

	public String getSubSessionID(int irow) {
		return mySubSessions.getSUBSESSION(irow).getID();
	}

	public void setSubSessionID(int irow, String id) {
		mySubSessions.getSUBSESSION(irow).setID(id);
	}

	public void setSubSessionAuthorizationType(int irow, LocaleMap type) {
		// The locale entry's key must be a name that valueOf accepts.
		mySubSessions.getSUBSESSION(irow).setAUTHORIZATIONTYPE(SUBSESSIONAUTHORIZATIONTYPEType.valueOf(type.getKey()));
	}

	public String getSubSessionAuthorizationTypeKey(int irow) {
		return mySubSessions.getSUBSESSION(irow).getAUTHORIZATIONTYPE().toString();
	}

	public String getDefaultSubSessionAuthorizationTypeKey() {
		if (myDefaultSubSessionAuthorizationType == null)
			myDefaultSubSessionAuthorizationType = new SUBSESSION().getAUTHORIZATIONTYPE();
		return myDefaultSubSessionAuthorizationType.toString();
	}

	public List getSubSessionAuthorizationTypeKeys() {
		List ret = new ArrayList();
		Enumeration e = SUBSESSIONAUTHORIZATIONTYPEType.enumerate();
		while (e.hasMoreElements()) ret.add(((SUBSESSIONAUTHORIZATIONTYPEType) e.nextElement()).toString());
		return ret;
	}

	public SUBSESSION[] getSubSessions() {
		SUBSESSION[] subSessions = new SUBSESSION[mySubSessions.getSUBSESSIONCount()];
		int idx = 0;
		Enumeration e = mySubSessions.enumerateSUBSESSION();
		while (e.hasMoreElements()) {
			subSessions[idx++] = (SUBSESSION) e.nextElement();
		}
		return subSessions;
	}

	public boolean getSubSessionCodeIsEmpty() {
		Enumeration e = mySubSessions.enumerateSUBSESSION();
		while (e.hasMoreElements()) {
			String code = ((SUBSESSION) e.nextElement()).getID();
			// An ID of only spaces counts as empty, and one such entry is enough to return true.
			if (code == null || code.trim().length() == 0) return true;
		}
		return false;
	}

	public boolean getSubSessionCodeIsTooLong() {
		Enumeration e = mySubSessions.enumerateSUBSESSION();
		while (e.hasMoreElements()) {
			String code = ((SUBSESSION) e.nextElement()).getID();
			// The limit applies after trimming, so a 14-character ID returns true. Null IDs are
			// left to the empty check.
			if (code != null && code.trim().length() > 13) return true;
		}
		return false;
	}

	public boolean hasSubSessions() {
		return mySubSessions.enumerateSUBSESSION().hasMoreElements();
	}

	public boolean hasDuplicateSessionID() {
	    // Compares each entry with every later one. A null ID never counts as a duplicate, because
	    // the left side is skipped when null and equals(null) is false.
	    List elements = Collections.list(mySubSessions.enumerateSUBSESSION());
	    int n = elements.size();

	    for (int i=0; i<(n-1); i++) {
	        SUBSESSION e1 = (SUBSESSION) elements.get(i);
	        for (int j=i+1; j<n; j++) {
				SUBSESSION e2 = (SUBSESSION) elements.get(j);
				if (e1.getID() != null && e1.getID().equals(e2.getID()))
				    return true;
	        }
	    }
		return false;
	}

	final List getActivityStartOptions(String aid) {
		List ret = super.getActivityStartOptions(aid);
		ret.remove(ACTIVITYSTARTOPTIONType.CONTINUE);
		return ret;
	}

	public void loadModel(String filename) {
		super.loadModel(filename);
		SUBSESSIONS subSessions = getMyWorkflow().getSUBSESSIONS();
		// A file without sub-sessions gets a new empty list attached.
		if (subSessions != null)
			mySubSessions = subSessions;
		else
			initSubSessions();
	}

	final void createBaseModel() {
		super.createBaseModel();
		initSubSessions();
	}

	/**
	 * Sets the list on the workflow so that the workflow and this model share one list.
	 */
	private void initSubSessions() {
		mySubSessions = new SUBSESSIONS();
		getMyWorkflow().setSUBSESSIONS(mySubSessions);
	}
}
