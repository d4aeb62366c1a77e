/*
 * Wraps an engine attachment reference together with the document repository, so callers can check
 * files in and out and download content. The repository does the file work, and the reference
 * supplies the name and path.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.AttachmentRef;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.WFException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;

class AttachmentImpl implements Attachment {

	private AttachmentRef attachmentRef;
	private DocRepository docRepository;
	
	AttachmentImpl(AttachmentRef attachmentRef, DocRepository docRepository) {
		this.attachmentRef = attachmentRef;
		this.docRepository = docRepository;
	}
	
	/**
	 * Checks in the client file by its path string; the attachment's own path is not passed.
	 */
	public void checkInAttachment(File clientFile) throws WFException {
		try {
			docRepository.checkIn(clientFile.toString());
		}
		catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_CHECKINGIN_ATTACHMENT"), new Object[] {getName()});
			throw new WFException(message, e);
		}		
	}

	/**
	 * Copies the attachment at getPath to the given client file, and locks it in the repository
	 * when lock is true.
	 */
	public void checkOutAttachment(File clientFile, boolean lock)
			throws WFException {
		try {
			docRepository.checkOut(getPath(), clientFile, lock);
		}
		catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_CHECKOUT_ATTACHMENT"), new Object[] {getName()});			
			throw new WFException(message, e);
		}		
	}
	
	/**
	 * Package-private so that ActivityImpl.setAttachments can unwrap the engine reference.
	 */
	AttachmentRef getAttachmentRef() {
		return attachmentRef;
	}
	
	/**
	 * Checks out an unlocked copy to a local file and reads it one byte at a time into memory. It
	 * then returns the whole content as one array.
	 */
	public byte[] getContent() throws WFException {
		try {
			File file = docRepository.checkOut(getPath(), false);
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
			    out.write(c);
			}
			in.close();
			out.close();			
			return out.toByteArray();
		}
		catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_DOWNLOADING_ATTACHMENT"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}

	public String getName() {
		return attachmentRef.getName();
	}
	
	public String getPath() {
		return attachmentRef.getPath();
	}
}
