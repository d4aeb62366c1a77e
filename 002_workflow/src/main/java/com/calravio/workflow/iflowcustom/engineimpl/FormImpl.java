package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.iflowcustom.SSAFormTab;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

/**
 * This is the form implementation.
 */
class FormImpl implements Form {
    /**
     * The forms repository folder.
     */
    private static final String FORMS_REPISITORY_SUBPATH = "FormsRepository";
    /**
     * The quickforms folder.
     */
    private static final String QUICKFORMS_SUB_SUBPATH = "QuickForms";
    /**
     * The form name.
     */
    private String name;
    /**
     * The doc repository path to the form.
     */
    private String path;
    /**
     * The doc repository.
     */
    private DocRepository docRepository;
    /**
     * Constructs a form implementation from iFlow form reference.
     *
     * @param formRef The form reference from which the form is built.
     * @param docRepository The iFlow document repository.
     */
    FormImpl(FormRef formRef, DocRepository docRepository)
            throws WFException {
        // formRef must be non-null. getName is called before the check below and outside the try,
        // so a null formRef fails here without being wrapped.
        name = formRef.getName();
        this.docRepository = docRepository;
        try {
            if (formRef != null) {
                path = formRef.getPath();
                // Failures while reading or decompressing the path are reported as
                // ERROR_GETTING_FORM_PATH, with the form name.
                path = SSAFormTab.decompress(path);
                // Only the first occurrence is replaced; for example "FormsRepository/a.html"
                // becomes "QuickForms/a.html". replaceFirst treats its first argument as a regex,
                // and this literal has no special characters.
                if (path.indexOf(FORMS_REPISITORY_SUBPATH) != -1) {
                    path = path.replaceFirst(FORMS_REPISITORY_SUBPATH,
                            QUICKFORMS_SUB_SUBPATH);
                }
            }
        } catch (Exception e) {
            Object[] args = {
                    name
            };
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORM_PATH"),
                    args);
            throw new WFException(message, e);
        }
    }
    /**
     * Gets the form name.
     *
     * @return The form name.
     */
    public String getName() {
        return name;
    }
    /**
     * Gets the form doc repository path.
     *
     * @return The form doc repository path.
     */
    public String getPath() {
        return path;
    }
    /**
     * Returns the HTML for the form.
     *
     * @return The HTML as a string.
     */
    public String getHTML() throws WFException {
        try {
            File f = docRepository.checkOut(path, false);
            InputStream is = new FileInputStream(f);
            // The file is decoded as UTF-8. readLine drops line terminators and '\n' is appended
            // to every line, so CRLF becomes LF and a final newline is always present.
            Reader r = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(r);
            try {
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line).append('\n');
                }
                return buffer.toString();
            } finally {
                // Closing the reader also closes the wrapped file stream.
                reader.close();
            }
        } catch (Exception e) {
            Object[] args = {
                    name
            };
            String message = MessageFormat.format(Resources.get("ERROR_READING_FORM"),
                    args);
            throw new WFException(message, e);
        }
    }
}
