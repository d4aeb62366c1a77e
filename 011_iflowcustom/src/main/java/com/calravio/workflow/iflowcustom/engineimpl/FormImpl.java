/*
 * Represents a named form of a work item and loads its HTML from the document repository. The
 * constructor resolves the form's repository path once, by name. getHTML then checks that path out
 * and reads it.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

class FormImpl implements Form {

	private String name;
	private String path;
	private DocRepository docRepository;
	private static final String FORMS_REPISITORY_SUBPATH = "FormsRepository";
	private static final String QUICKFORMS_SUB_SUBPATH = "QuickForms";

	/**
	 * Scans the node instance's form references for the first exact name match; if none matches,
	 * path stays null. In a matching path, the first occurrence of FormsRepository is replaced, so
	 * x/FormsRepository/a.htm becomes x/QuickForms/a.htm. Any engine error is rethrown naming the
	 * form.
	 */
	FormImpl(String name, DocRepository docRepository, WorkItem workItem) throws WFException {
		this.name = name;
		this.docRepository = docRepository;		
		
		try {
			NodeInstance nodeInstance = workItem.getNodeInstance();
			FormRef[] formReference = nodeInstance.getForms();
			if(formReference != null) {
				for (int i = 0; i < formReference.length; i++) {
					if (formReference[i].getName().equals(name)) {
						this.path = formReference[i].getPath();
						// Forms under FormsRepository are read from the QuickForms location instead
						if (this.path.indexOf(FORMS_REPISITORY_SUBPATH) != -1) {
							this.path = this.path.replaceFirst(FORMS_REPISITORY_SUBPATH, QUICKFORMS_SUB_SUBPATH);
						}
						break;
					}
				}
			}
		} catch (Exception e) {
				String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORM_PATH"), new Object[] {name});
				throw new WFException(message, e);
		}
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Decodes the checked-out file as UTF-8 and joins its lines with no separator, so line breaks
	 * are dropped from the returned HTML. The stream is closed in the finally block even when
	 * reading fails.
	 */
	public String getHTML() throws WFException {
		try {

			File f = docRepository.checkOut(path, false);
			InputStream is = new FileInputStream(f);
			try {
				Reader r = new InputStreamReader(is,"UTF-8");
				BufferedReader reader = new BufferedReader(r);
				StringBuffer buffer = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				return buffer.toString();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_READING_FORM"), new Object[] {name});
			throw new WFException(message, e);
		}
	}
}
