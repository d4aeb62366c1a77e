package com.calravio.workflow.engineintf;

import java.io.File;

/**
 * This interface defines the methods and properties used to work with the attachment(s) associated
 * with the active process. The content of the attachment can be one of the following: plain-text
 * string, binary string, or an electronic document in a file.
 * 
 */
public interface Attachment {

    /**
     * 
     * Use this property to access the name of the attachment.
     * 
     * @return The name of the attachment
     */
    public String getName();

    /**
     * Use this method to get the content from the attachment.
     * 
     * @return A byte array containing the content of the attachment
     * @throws WFException
     *             in case of an error while retrieving the attchment content
     */
    public byte[] getContent() throws WFException;

    /**
     * Use this method to get the filepath of where the attachment is stored.
     * 
     * @return The filepath of the attachment.
     * @throws WFException
     *             in case of an error while retrieving the attchment file path
     */
    public String getPath() throws WFException;

    /**
     * Use this method to copy the attached file content to the specified file in file system. If
     * any file already exists on the specified file location, then it will get overwritten with
     * corresponding contents if the <b>overwrite</b> argument is true.
     * 
     * @param theFile
     *            The destination file where the attachment has to be checked out.
     * @param overwrite
     *            to overwrite file if it already exists else do nothing.
     * @throws WFException
     *             in case of an error while checking out the file
     */
    public void checkOutAttachment(File theFile, boolean overwrite) throws WFException;

    /**
     * Use this method to overwrite the attachment content to the specified file
     * 
     * @param theFile
     *            The file where the file content is to be written to the attachment.
     * @throws WFException
     *             in case of an error while checking in the attchment to the file.
     */
    public void checkInAttachment(File theFile) throws WFException;
}
