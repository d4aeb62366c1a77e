package com.calravio.workflow.engineintf;

/**
 * This interface defines the properties and methods used to work with a form.
 * 
 * <p>
 * <b>Note:</b> A form belongs to the collective set of variables that define an active process.
 * </p>
 * 
 */
public interface Form {

    /**
     * Defines Form Data key used to store the form in the repository. This Data key value must be
     * unique for each form. This key can be used by users to extract form data from the repository.
     * 
     * @return name of the form as a string.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public String getName() throws WFException;

    /**
     * This getter defines the location of the HTML file for the form. It is the name of the HTML
     * file, stored in the database, that the form refers to.
     * 
     * @return path of the .htm file.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public String getPath() throws WFException;

    /**
     * This getter defines the HTML body that relates to the form. The default implementation uses
     * the HTML page file.
     * 
     * @return HTML code stored in the database specifies name.
     * @throws WFException
     *             if the property is not accessed properly
     */
    public String getHTML() throws WFException;
}
