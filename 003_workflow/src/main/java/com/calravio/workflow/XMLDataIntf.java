/*
 * Contract for editable configuration tables: document, description, rows, column headers, saving,
 * and which edits are allowed.
 */
package com.calravio.workflow;

import java.util.Vector;

import org.w3c.dom.Document;

public interface XMLDataIntf 
{
	public Document getXMLDocument(); 
	public String getConfigDescription();
	public Vector getXMLValues(Document xmlDoc);
	public Vector getXMLColNames();
	public void saveXMLValues(Vector dsData, String saveFilePath);
	public boolean isAddAllowed();
	public boolean isUpdateAllowed();
	public boolean isDeleteAllowed();
}
