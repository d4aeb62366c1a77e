package com.calravio.workflow.wfcontroller;

import com.calravio.workflow.baan.model.GenericBaanModel;
import com.calravio.workflow.clientbase.SSAWorkListClientBase;
import com.calravio.workflow.clientbase.WorklistModel;
import com.calravio.workflow.customformhandlerintf.CustomFormHandlerForServlet;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.ActivityType;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFException;
import com.calravio.workflow.engineintf.WFExceptionCode;
import com.calravio.workflow.worklist.quickform.QuickFormField;
import com.calravio.workflow.worklist.quickform.QuickFormParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WFController extends SSAWorkListClientBase
 {

  public static final String ACTIVITY_TYPE_BAANIV_SESSION     = "BAANIV_ACTIVITY";
  public static final String ACTIVITY_TYPE_BAANV_SESSION      = "BAANV_ACTIVITY";
  public static final String ACTIVITY_TYPE_SSA_ERP_LN_SESSION = "SSA_ERP_LN_ACTIVITY";
  public static final String ACTIVITY_TYPE_LOCAL_APPLICATION  = "LOCAL_APPLICATION";
  public static final String ACTIVITY_TYPE_VOTING             = "VOTING_ACTIVITY";
  public static final String ACTVITY_TYPE_FORM                = "FORM_ACTIVITY";

  public static final String CONTROL_TYPE_COMBOBOX            = "COMBOBOX";
  public static final String CONTROL_TYPE_INPUT               = "INPUT";
  public static final String CONTROL_TYPE_LISTBOX             = "LISTBOX";
  public static final String CONTROL_TYPE_PASSWORD            = "PASSWORD";
  public static final String CONTROL_TYPE_READONLY            = "READONLY";
  public static final String CONTROL_TYPE_TEXTAREA            = "TEXTAREA";

  public static final String DATA_TYPE_BIGDECIMAL             = "BIGDECIMAL";
  public static final String DATA_TYPE_BOOLEAN                = "BOOLEAN";
  public static final String DATA_TYPE_DATE                   = "DATE";
  public static final String DATA_TYPE_FLOAT                  = "FLOAT";
  public static final String DATA_TYPE_INTEGER                = "INTEGER";
  public static final String DATA_TYPE_LONG                   = "LONG";
  public static final String DATA_TYPE_STRING                 = "STRING";

  public static final int    PRIORITY_HIGH                    = 0x10;
  public static final int    PRIORITY_LOW                     = 0x00;
  public static final int    PRIORITY_MEDIUM                  = 0x08;

  private static String      PROCESS_FOLDER_NAME              = "WFProcess";

  /**
   * These login codes are parsed once, at class initialisation, from the string form of the codes.
   * A non-numeric string would throw NumberFormatException there and prevent the class from
   * loading.
   */
  private static final int   SSAWF_LOGIN_CREDENTIALS          = Integer
      .parseInt(WFExceptionCode.LOGIN_CREDENTIALS.toString());
  private static final int   SSAWF_LOGIN_GETTING_SESSION      = Integer
      .parseInt(WFExceptionCode.LOGIN_GETTING_SESSION.toString());
  private static final int   SSAWF_LOGIN_INITALIZATION_SESSION= Integer
      .parseInt(WFExceptionCode.LOGIN_INITIALIZING_SESSION
          .toString());
  private static final int   SSAWF_LOGIN_OTHER                = Integer
      .parseInt(WFExceptionCode.LOGIN_OTHER.toString());

  private static final int   SSAWF_LOGIN_SERVER_COM           = Integer
      .parseInt(WFExceptionCode.LOGIN_SERVER_COMM.toString());

  private static final int   SSAWF_LOGIN_SERVER_NAME          = Integer
      .parseInt(WFExceptionCode.LOGIN_SERVER_NAME.toString());

  private static final int   SSAWF_LOGIN_SETTING_NAMING_CONTEXT= Integer
      .parseInt(WFExceptionCode.LOGIN_SETTING_NAMING_CONTEXT
          .toString());

  private static final int   SSAWF_LOGIN_IFLOW_VERSION= Integer
   .parseInt(WFExceptionCode.LOGIN_IFLOW_VERSION
   .toString());


  /**
   * Creates the controller, passing the command line arguments on to the
   * worklist client base.
   * 
   * @param argv
   *          List of arguments passed to the command line
   * @throws Throwable
   *           Thrown containing exception from parent class super constructor.
   * 
   */
  public WFController(String[] argv) throws Throwable
  {
    super(argv);
  }

  /**
   * The listener is notified when activities are added to or removed from the worklist.
   */
  public WFController(String[] argv, WFControllerWorkListListener wfWorkListListener) throws Throwable
  {
    super(argv);
    myWFControllerWorkListListener = wfWorkListListener;
  }

  /**
   * Accepts an activity at the workflow server. Throws when the Activity with
   * the given ID is not present in the worklist.
   * 
   * @param wfActivityID
   *          The ID of the Activity to accept
   * @throws WFControllerException
   *           Thrown when an Exception occurs while sending the accept action
   */
  public void acceptWFActivity(long wfActivityID) throws WFControllerException
  {

    // The lookup runs outside the try block. The "not present" exception is thrown inside it, so
    // the caller sees that exception wrapped under code 31.
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);

    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      // Selecting the row makes it the base class's current activity. The accept action below
      // works on whatever row is selected, so this step must come first.
      super.setSelectedRow(row);
    } catch (Exception ex)
    {
      throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, ex);
    }
    try
    {
      super.performAcceptAction();
    } catch (Exception ex)
    {
      throw new WFControllerException(8, "Error accepting activity with ID: " + wfActivityID, ex);
    }

  }

  /**
   * Same selection and error codes as acceptWFActivity, but it delegates to the base class's
   * acceptWFActivityAction instead of performAcceptAction.
   */
  public void performAcceptWFActivity(long wfActivityID) throws WFControllerException
  {

    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);

    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
    } catch (Exception ex)
    {
      throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, ex);
    }
    try
    {
      super.acceptWFActivityAction();
    } catch (Exception ex)
    {
      throw new WFControllerException(8, "Error accepting activity with ID: " + wfActivityID, ex);
    }

  }

  private boolean attachmentNameExists(Attachment attachments[], String name)
  {
    boolean exists = false;
    for (int i = 0; i < attachments.length && !exists; i++)
      if (attachments[i].getName().equals(name))
        exists = true;
    return exists;
  }

  /**
   * Compares only the file name part of each stored path. A stored path without any separator
   * yields "" and so never matches a non-empty name.
   */
  private boolean attachmentFileExists(Attachment attachments[], String fileName) throws Exception
  {
    boolean exists = false;
    for (int i = 0; i < attachments.length && !exists; i++)
      if (getFileName(attachments[i].getPath()).equals(fileName))
        exists = true;
    return exists;
  }

  private boolean attachmentNameFilePairExists(Attachment attachments[], String name, String fileName) throws Exception
  {
    boolean exists = false;
    for (int i = 0; i < attachments.length && !exists; i++)
      if (attachments[i].getName().equals(name) && getFileName(attachments[i].getPath()).equals(fileName))
        exists = true;
    return exists;
  }

  /**
   * Adds or replaces an attachment on the activity. The server file name is the client file name
   * with "_ProcessID_<id>" inserted before the extension. For example, "report.pdf" in process 42
   * becomes "report_ProcessID_42.pdf". Existence checks use the form with the extension, while a
   * new attachment is created with the form without it.
   */
  private void addWFAttachment(Activity wfActivity, String attachmentName, String clientFileName, byte[] fileContents, boolean overwrite) throws WFControllerException
  {
    /*
     * dmsServerFileNameWithExtension includes the extension,
     * dmsServerFileNameNoExtension excludes it.
     */
    String dmsServerFileNameWithExtension = null;
    String dmsServerFileNameNoExtension = null;
    Attachment existingAttachments[] = null;
    long wfActivityID = 0;
    try
    {
      wfActivityID = wfActivity.getId();
      dmsServerFileNameWithExtension = getDMSServerFileName(clientFileName, wfActivity.getProcess().getId(), true);
      dmsServerFileNameNoExtension = getDMSServerFileName(clientFileName, wfActivity.getProcess().getId(), false);
      existingAttachments = wfActivity.getAttachments();
    } catch (Exception wfe)
    {
      throw new WFControllerException(31, "Error while accessing the activity from the workflow server", wfe);
    }
    int existingAttachmentsLength = existingAttachments.length;
    boolean nameExists = false;
    boolean fileExists = false;
    boolean NameFilePairExists = false;
    try
    {
      nameExists = attachmentNameExists(existingAttachments, attachmentName);
      fileExists = attachmentFileExists(existingAttachments, dmsServerFileNameWithExtension);
      NameFilePairExists = attachmentNameFilePairExists(existingAttachments, attachmentName, dmsServerFileNameWithExtension);
    } catch (Exception wfe)
    {
      throw new WFControllerException(51, "Error while accessing the attachments from the activity", wfe);
    }

    // Validation runs before any server change, so a rejected request leaves the attachment list
    // as it was.
    validateAddWFAttachment(overwrite, nameExists, fileExists, NameFilePairExists);
    
    /*
     * An attachment with this name and file already exists: check it out and
     * check the new contents in.
     */
    Attachment newAttachment = null;
    // A matching name and file pair only gets past validation when overwrite is true, so the
    // checkout below always locks. The checked-out contents are discarded and the new contents are
    // checked in at the same client location.
    if (NameFilePairExists )
    {
      checkOutWFAttachmentToContents(wfActivityID, attachmentName, overwrite);
      checkInWFAttachmentFromContents(wfActivityID, attachmentName, fileContents);
    }
    else
    {
      try
      {
        newAttachment = super
          .newAttachment(attachmentName, dmsServerFileNameNoExtension, clientFileName, fileContents, overwrite);
      } catch (WFException wfe)
      {
        throw new WFControllerException(52, "Error while creating a new attachment", wfe);
      }
    }
    Attachment newAttachments[] = null;
    // With an empty list no name and file pair can exist, so this branch always follows the
    // creation of newAttachment above.
    if (existingAttachmentsLength == 0)
    {
      /*
       * No pre-existing attachments for this activity exist at all on the
       * server; create new attachment list containing the new values.
       */
      newAttachments = new Attachment[1];
      newAttachments[0] = newAttachment;
      try
      {
        wfActivity.setAttachments(newAttachments);
      } catch (WFException wfe)
      {
        throw new WFControllerException(31, "Error while accessing the activity from the workflow server when setting the attachments", wfe);
      }
    } else
    {
      // In the replace path newAttachment stays null and the existing list is kept unchanged. Only
      // a newly created attachment is appended at the end.
      if (newAttachment != null)
      {
        /* Other attachments exist for this activity at the server. */
        newAttachments = new Attachment[existingAttachmentsLength + 1];
        for (int i = 0; i < existingAttachmentsLength; i++)
          newAttachments[i] = existingAttachments[i];
        newAttachments[existingAttachmentsLength] = newAttachment;
        try
        {
          wfActivity.setAttachments(newAttachments);
        } catch (WFException wfe)
        {
          throw new WFControllerException(31, "Error while accessing the activity from the workflow server when setting the attachments", wfe);
        }
      }
    }
  }

  /**
   * Rules for adding an attachment. Without overwrite, any existing match on name, file or both is
   * rejected (codes 46, 39, 47). With overwrite, only an exact existing name and file pair passes.
   * A name or file that belongs to a different attachment is rejected (codes 48, 49, 50). When
   * neither name nor file exists, both modes pass.
   */
  private void validateAddWFAttachment(boolean overwrite, boolean nameExists, boolean fileExists, boolean NameFilePairExists) throws WFControllerException
  {
    if (!overwrite) 
    {
      if (!nameExists && fileExists)
        throw new WFControllerException(46,"Error attachment file already exists while not overwriting");
      if (nameExists && !fileExists)
        throw new WFControllerException(39,"Error attachment name already exists while not overwriting");
      if (nameExists && fileExists)
        throw new WFControllerException(47,"Error attachment file and name already exist while not overwriting");      
    } else
    {
      if (!nameExists && fileExists    )
        throw new WFControllerException(48, "Attachment file already exists in an attachment with a different name");
      if (nameExists &&   !fileExists  )
        throw new WFControllerException(49, "Attachment name already exists in an attachment with a different file");
      // Both name and file exist but on different attachments. For example, name "A" is on file x
      // while file y belongs to name "B".
      if (nameExists &&   fileExists && !NameFilePairExists)
        throw new WFControllerException(50, "Attachment file and name already exist with a different name and file");
    }
  }

  public void addWFAttachmentFromContents(long wfActivityID, String attachmentName, String clientFileName, byte[] fileContents, boolean overwrite) throws WFControllerException
  {
    Activity workItem=null;
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        throw new WFControllerException ("Error while accessing activity: " + wfActivityID + ": Activity does not exist");
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
    } catch (Exception wfe)
    {
          throw new WFControllerException(31, "Error while accessing activity: " + wfActivityID,  wfe);
    }
    addWFAttachment(workItem, attachmentName, clientFileName, fileContents, overwrite);
  }

  public void addWFAttachmentFromFile(long wfActivityID, String attachmentName, String clientFileLocation, boolean overwrite) throws WFControllerException
  {
    byte[] fileContents = null;
    String clientFileName = getFileName(clientFileLocation);
    File file = new File(clientFileLocation);
    try
    {
      fileContents = getBytesFromFile(file);
    } catch (IOException ioe)
    {
      throw new WFControllerException(35, "Error while reading file at: " + clientFileLocation + ", for activity: " + wfActivityID, ioe);
    }
    addWFAttachmentFromContents(wfActivityID, attachmentName, clientFileName, fileContents, overwrite);
  }

  /**
   * Deletes the attachment on the server first, then writes back the activity's list without it. A
   * null list or an unknown name returns quietly. With duplicate names, the last match is the one
   * deleted.
   */
  public void deleteWFAttachment(long wfActivityID, String attachmentName) throws WFControllerException
  {

    Activity workItem = null;
    Attachment attachments[];
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        throw new WFControllerException ("Not such an activity with ID: " + wfActivityID);
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
      attachments = null;
    } catch (Exception wfe)
    {
      throw new WFControllerException(31, "Error while accessing activity: " + wfActivityID,  wfe);
    }

    try
    {
      attachments = workItem.getAttachments();
    } catch (WFException wfe) 
    {
      throw new WFControllerException("Error while getting the attachments of activity: " + wfActivityID, wfe);
    }
 
    if (attachments == null)
    {
      /* Do nothing */
    }
    else
    {
      Attachment attachmentToRemove=null;
      for (int i = 0; i < attachments.length; i++)
      {
        if (attachments[i].getName().equals(attachmentName))
        {
          attachmentToRemove = attachments[i];
        }
      }
      if (attachmentToRemove == null)
      {
        /* Do nothing */
      }
      else
      {
        try
        {
          super.getConnection().deleteAttachment(attachmentToRemove);
        }catch (WFException wfe)
        {
          throw new WFControllerException("Error while deleting attachment: " + attachmentName + " of activity: " + wfActivityID, wfe);
        }
        Collection c= Arrays.asList(attachments);

        ArrayList al = new ArrayList(c);

        // ArrayList.remove drops only the first element equal to attachmentToRemove, so the rest
        // of the list keeps its order.
        al.remove(attachmentToRemove);

        attachments = (Attachment[])al.toArray(new Attachment[0]);
        try
        {
          workItem.setAttachments(attachments);
        } catch (WFException wfe)
        {
          throw new WFControllerException("Error while setting the attachments of activity: " + wfActivityID, wfe);
        }
      }
    }
  }

  /**
   * Writes the contents to a file in the temporary folder, named after the attachment's stored
   * file name, and checks that file in. Any failure, including an unknown activity or attachment
   * name, surfaces as code 12.
   */
  public void checkInWFAttachmentFromContents(long wfActivityID, String attachmentName, byte[] fileContents) throws WFControllerException
  {
    String clientFileLocation = null;
    File clientFile = null;
    try
    {
      clientFileLocation = getClientFileLocation(wfActivityID, attachmentName);
      clientFile = new File(clientFileLocation);
      Attachment attachment = getWFAttachmentRef(wfActivityID, attachmentName);

      // write the contents into the local file and then check that file in
      OutputStream os = new FileOutputStream(clientFile);
      os.write(fileContents);
      os.close();
      attachment.checkInAttachment(clientFile);
    } catch (Exception wfe)
    {
      throw new WFControllerException(12, "Error in checking out attachment with name: " + attachmentName + ", to activity with ID: " + wfActivityID + ", checking in the contents did not succeed", wfe);
    }
    // The code treats a local file that still exists after check-in as a sign that the attachment
    // was checked out read only, and reports it as code 53 even though no exception occurred.
    boolean exists = ((clientFile = new File(clientFileLocation))).exists() ;
    if (exists)
    {
      throw new WFControllerException(53, "Warning: Attachment was not checked in as file was checked out for read only");
    }
  }

  public void checkInWFAttachmentFromFile(long wfActivityID, String clientFileLocation, String attachmentName) throws WFControllerException
  {
    File clientFile = null;
    try
    {
      Attachment attachment = getWFAttachmentRef(wfActivityID, attachmentName);
      clientFile = new File(clientFileLocation);
      attachment.checkInAttachment(clientFile);
    } catch (Exception wfe)
    {
      throw new WFControllerException(11, "Error in checking in attachment to activity with ID: " + wfActivityID + ", checking in file with location: " + clientFileLocation, wfe);
    }
    // Same convention as the contents variant: a file left at the location after check-in is
    // reported as code 53.
    boolean exists = ((clientFile = new File(clientFileLocation))).exists() ;
    if (exists)
    {
      throw new WFControllerException(53, "Warning: Nothing was checked in as file was checked out for read only");
    }
  }

  /**
   * Checks the attachment out into the temporary folder, reads it back into memory and deletes the
   * temporary file. A lookup failure in getClientFileLocation propagates without a code, because
   * it runs before the try.
   */
  public byte[] checkOutWFAttachmentToContents(long wfActivityID, String attachmentName, boolean lock) throws WFControllerException
  {
    String clientFileLocation = getClientFileLocation(wfActivityID, attachmentName);
    
    File clientFile = null;

    try
    {
      clientFile = checkoutAttachment(wfActivityID, attachmentName, lock, clientFileLocation);
    } catch (Exception wfe)
    {
      throw new WFControllerException(14, "Error in checking out attachment with name: " + attachmentName + ", to activity with ID: " + wfActivityID + ", checking out to contents", wfe);
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      InputStream in = new FileInputStream(clientFile);
      int c;
      while ((c = in.read()) != -1)
        out.write(c);
      in.close();
      out.close();
    } catch (Exception e1)
    {
      throw new WFControllerException(14, "Error in checking out attachment with name: " + attachmentName + ", to activity with ID: " + wfActivityID + ", checking out to contents", e1);
    }
    // The bytes are already read here, but they are not returned when the temporary file cannot be
    // removed. The caller gets code 54 instead.
    boolean deleted = clientFile.delete();
    if (deleted == false)
    {
      throw new WFControllerException(54, "Error in checking out attachment with name: " + attachmentName + ", to activity with ID: " + wfActivityID + ": Temporary file could not be removed");
    }

    return out.toByteArray();
  }

  /**
   * The file stays at the returned location. The caller owns it, and it is the file that
   * checkInWFAttachmentFromFile expects.
   */
  public String checkOutWFAttachmentToFile(long wfActivityID, String attachmentName, boolean lock) throws WFControllerException
  {
    String clientFileLocation = getClientFileLocation(wfActivityID, attachmentName);

    try
    {
      checkoutAttachment(wfActivityID, attachmentName, lock, clientFileLocation);
      return clientFileLocation;
    } catch (Exception wfe)
    {
      throw new WFControllerException(13, "Error in checking out attachment with name: " + attachmentName + ", to activity with ID: " + wfActivityID + ", checking out to file on the client", wfe);
    }
  }

  private File checkoutAttachment(long wfActivityID, String attachmentName, boolean lock, String clientFileLocation) throws WFControllerException, WFException
  {
    File clientFile = new File(clientFileLocation);
    Attachment attachment = getWFAttachmentRef(wfActivityID, attachmentName);
    attachment.checkOutAttachment(clientFile, lock);
    return clientFile;
  }

  /**
   * Returns the text after the last separator. Backslash is tried first, and slash only when no
   * backslash is present. "C:\docs\a.txt" gives "a.txt" and "/tmp/a.txt" gives "a.txt".
   * "C:\x/y.txt" gives "x/y.txt". A path with no separator, or ending in one, gives "".
   */
  private static String getFileName(String fileLocation)
  {
    String fileName = "";
    int fileNamePosition = fileLocation.lastIndexOf("\\");
    if (fileNamePosition == -1)
    {
      fileNamePosition = fileLocation.lastIndexOf("/");
    }
    if (fileNamePosition == -1 || fileNamePosition == fileLocation.length() - 1)
    {
      //do nothing: fileName remains empty
    } else
    {
      fileName = fileLocation.substring(fileNamePosition + 1);
    }
    return fileName;
  }

  /**
   * Client location is the temporary folder plus the attachment's stored file name. For example, a
   * temp dir of "/tmp" and stored path "/dms/r_ProcessID_42.pdf" give "/tmp/r_ProcessID_42.pdf".
   */
  private String getClientFileLocation(long wfActivityID, String attachmentName) throws WFControllerException
  {
    String clientFileLocation = null;
    String clientFolderLocation = getClientFolderLocationForAttachment(wfActivityID);
    clientFileLocation = clientFolderLocation + getDMSServerFileNameForAttachment(wfActivityID, attachmentName);
    return clientFileLocation;
  }

  private static String convertVariableType(VariableType variableType)
  {
    if (variableType.equals(VariableType.BIGDECIMAL))
      return DATA_TYPE_BIGDECIMAL;
    if (variableType.equals(VariableType.BOOLEAN))
      return DATA_TYPE_BOOLEAN;
    if (variableType.equals(VariableType.DATE))
      return DATA_TYPE_DATE;
    if (variableType.equals(VariableType.FLOAT))
      return DATA_TYPE_FLOAT;
    if (variableType.equals(VariableType.INTEGER))
      return DATA_TYPE_INTEGER;
    if (variableType.equals(VariableType.LONG))
      return DATA_TYPE_LONG;
    if (variableType.equals(VariableType.STRING))
      return DATA_TYPE_STRING;
    return null;
  }

  /**
   * Looks up the plan among the startable plans by ID. When no plan matches, or none are
   * startable, plan stays null and is still passed to performStartProcessAction.
   */
  public void createWFProcess(long wfTemplateID, String name, int priority, String description) throws WFControllerException
  {
    Plan[] plans = null; 
    Plan plan = null;
    try
    {
      plans = super.getStartablePlans();
    } catch (Throwable t)
    {
      throw new WFControllerException(1, "Error when creating process instance, from plan name: "  + name + ": error during templates retrieval", t);
    }
    if (plans != null && plans.length > 0 )
    {  
      int length = plans.length;
      boolean found = false;
      for (int i = 0; i < length && !found; i++)
      {
        long id = 0;
        try
        {
          id = plans[i].getId();
        }catch (WFException wfe)
        {
          throw new WFControllerException(1, "Error when creating process instance, from plan name: "  + name + ", error accessing plan", wfe);
        }
        if (wfTemplateID == id)
        {
          plan = plans[i];
          found = true;
        }
      }
    }

    try
    {
      super.performStartProcessAction(plan, name, priority, description);
    } catch (Throwable t)
    {
      throw new WFControllerException(1, "Error when creating process instance, from plan name: "  + name, t);
    }

  }

  public void declineWFActivity(long wfActivityID) throws WFControllerException
  {
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
    } catch (Exception wfe)
    {
      throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, wfe);
    }    
    try
    {
      super.performDeclineAction();
    } catch (Exception ex)
    {
      throw new WFControllerException(2, "Error declining activity with ID: " + wfActivityID, ex);  
    }
  }

  public void performDeclineWFActivity(long wfActivityID) throws WFControllerException
  {
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
    } catch (Exception wfe)
    {
      throw new WFControllerException( 31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, wfe);
    }    
    try
    {
      super.declineWFActivityAction();
    } catch (Exception ex)
    {
      throw new WFControllerException( 2, "Error declining activity with ID: " + wfActivityID, ex);  
    }
  }

  public void displayMessage(String message)
  {
    if (message == null || message.length() == 0)
    {
      return;
    }
  }

  public void displayMessage(String message, String title, int color)
  {
  }

  /**
   * Since myDMSIsProcessSpaceEnabled always returns false, files always go directly under the
   * temporary folder. The per-process "WFProcess<id>" folder branch is never taken.
   */
  private String getClientFolderLocationForAttachment(long wfActivityID)
  {
    String clientRoot = getClientRoot();
    String folderLocation = null;
    if (myDMSIsProcessSpaceEnabled() )
    {
      folderLocation = clientRoot + getWFProcessAttachmentFolderName(getWFProcessIDForActivity(wfActivityID)) + File.separator;
    }
    else
    {
      folderLocation = clientRoot;
    }
    return folderLocation;
  }

  /**
   * Appends the platform separator when java.io.tmpdir lacks one. "/tmp" becomes "/tmp/", and
   * "/tmp/" is left unchanged.
   */
  private String getClientRoot()
  {
    String clientRoot = System.getProperty("java.io.tmpdir");
    String fileSeparator = System.getProperty("file.separator");
    if (!clientRoot.endsWith(fileSeparator))
    {
      clientRoot = clientRoot + fileSeparator;
    }
    return clientRoot;
  }


  /**
   * Uses the last dot. "a.tar.gz" in process 42 gives "a.tar_ProcessID_42.gz", or
   * "a.tar_ProcessID_42" without the extension. With no dot, or a trailing dot, the suffix is
   * appended to the whole name in both modes. For example, "notes" gives "notes_ProcessID_42".
   */
  private String getDMSServerFileName(String clientFileName, long wfProcessID, boolean withExtension)
  {
    String dmsServerFileName = "";
    int dot = clientFileName.lastIndexOf(".");
    if (dot == -1 || dot == clientFileName.length() - 1)
    {
      dmsServerFileName = clientFileName + "_ProcessID_" + wfProcessID;
    }
    else
    {
      String extension = clientFileName.substring(dot + 1);
      String fileName = clientFileName.substring(0, dot);
      if (withExtension)
      {
        dmsServerFileName = fileName + "_ProcessID_" + wfProcessID + "." + extension ;
      }
      else
      {
        dmsServerFileName = fileName + "_ProcessID_" + wfProcessID ;
      }
    }
    return dmsServerFileName;
  }

  private String getDMSServerFileNameForAttachment(long wfActivityID, String attachmentName) throws WFControllerException
  {
    String fileLocation = null;
    String fileName = null;
    try
    {
      Attachment attachment = getWFAttachmentRef(wfActivityID, attachmentName);
      fileLocation = attachment.getPath();
      fileName = getFileName(fileLocation);
    } catch (Exception ioe)
    {
      throw new WFControllerException("Error while getting file name for activitity: " + wfActivityID + " and attachment name: " + attachmentName , ioe);
    }
   return fileName;
  }

  public byte[] getGroupUserListXML(String groupName, boolean isPrettyPrint) throws WFControllerException
  {
    Document doc = null;
    byte[] xml = null;
    try
    {
      doc = getNewXMLRoot();
      Element node = doc.createElement("GROUPUSERLIST");
      doc.appendChild(node);
      node.setAttribute("GROUPNAME", groupName);
      String[] userList = null;
      userList = super.getMembersForGroup(groupName);
      for (int j = 0; j < userList.length; j++)
      {
        Element memberNode = doc.createElement("USER");
        node.appendChild(memberNode);
        memberNode.setAttribute("NAME", userList[j]);
      }
      xml = getSerializedXML(doc, isPrettyPrint);
      return xml;
    } catch (Exception wfe)
    {
      throw new WFControllerException(15, "Error getting group user list, group name: " + groupName, wfe);
    }
  }

  public boolean getMyWFTemplateListIsPresent() throws WFControllerException
  {
    Object wfTemplateList[] = null;
    try
    {
      wfTemplateList = super.getConnection().getStartablePlans();
    } catch (Exception e)
    {
      throw new WFControllerException(16, "Error validating templates are present", e);
    }
    return wfTemplateList.length > 0;
  }

  /**
   * Lists only the plans the logged-in user may start. getAllWFTemplateListXML lists all plans and
   * always pretty-prints.
   */
  public byte[] getMyWFTemplateListXML(boolean isPrettyPrint) throws WFControllerException
  {
    byte[] xml = null;
    Document doc = getNewXMLRoot();
    Element node = doc.createElement("TEMPLATES");
    doc.appendChild(node);
    Object objs[] = null;
    try
    {
      objs = super.getConnection().getStartablePlans(myUserName);
    } catch (Exception e)
    {
      throw new WFControllerException(17, "Error retrieving template list from workflow server", e);
    }
    for (int i = 0; i < objs.length; i++)
    {
      try
      {
        Plan wfTemplate = (Plan) objs[i];
        Element templateNode = (Element) node.appendChild(doc.createElement("TEMPLATE"));
        templateNode.setAttribute("ID", String.valueOf(wfTemplate.getId()));
        templateNode.setAttribute("NAME", wfTemplate.getName());
        templateNode.setAttribute("VERSION", wfTemplate.getVersion());
        templateNode.setAttribute("TITLE", wfTemplate.getTitle());
        templateNode.setAttribute("OWNER", wfTemplate.getOwner());
        String desc = wfTemplate.getDescription();
        Node descriptionNode = templateNode.appendChild(doc.createElement("DESCRIPTION"));
        // Blank or whitespace-only descriptions leave an empty DESCRIPTION element. Splitting on
        // "\n" keeps any "\r", so "a\r\nb" gives the lines "a\r" and "b".
        if (desc != null && desc.trim().length() != 0)
        {
          String[] descriptionList = desc.split("\n");
          for (int j = 0; j < descriptionList.length; j++)
          {
            descriptionNode.appendChild(doc.createElement("LINE")).appendChild(doc.createTextNode(descriptionList[j]));
          }
        }
      } catch (Exception ex)
      {
        throw new WFControllerException(17, "Error retrieving template owner", ex);
      }
    }
    xml = getSerializedXML(doc, isPrettyPrint);
    return xml;
  }

  public byte[] getAllWFTemplateListXML() throws WFControllerException
  {
    byte[] xml = null;
    Document doc = getNewXMLRoot();
    Element node = doc.createElement("TEMPLATES");
    doc.appendChild(node);
    Object objs[] = null;
    try
    {
      objs = super.getConnection().getAllPlansList(null);
    } catch (Exception e)
    {
      throw new WFControllerException(17, "Error retrieving the template list from workflow server", e);
    }
    for (int i = 0; i < objs.length; i++)
    {
      try
      {
        Plan wfTemplate = (Plan) objs[i];
        Element templateNode = (Element) node.appendChild(doc.createElement("TEMPLATE"));
        templateNode.setAttribute("ID", String.valueOf(wfTemplate.getId()));
        templateNode.setAttribute("NAME", wfTemplate.getName());
        templateNode.setAttribute("VERSION", wfTemplate.getVersion());
        templateNode.setAttribute("TITLE", wfTemplate.getTitle());
        templateNode.setAttribute("OWNER", wfTemplate.getOwner());
        String desc = wfTemplate.getDescription();
        Node descriptionNode = templateNode.appendChild(doc.createElement("DESCRIPTION"));
        if (desc != null && desc.trim().length() != 0)
        {
          String[] descriptionList = desc.split("\n");
          for (int j = 0; j < descriptionList.length; j++)
          {
            descriptionNode.appendChild(doc.createElement("LINE")).appendChild(doc.createTextNode(descriptionList[j]));
          }
        }
      } catch (Exception ex)
      {
        throw new WFControllerException(17, "Error retrieving template owner", ex);
      }
    }
    xml = getSerializedXML(doc, true);
    return xml;
  }

  /**
   * Stores the user-defined-attribute filter for the next refreshWorklist and returns paging to
   * page 1.
   */
  public void setUDAFilter(int templateID, String udaName, String udaType, String sqlOperator, String value)
  {
    this.templateID = templateID;
    this.udaName = udaName;
    this.udaType = udaType;
    this.sqlOperator = sqlOperator;
    this.value = value;
    this.pageNo = 1;
  }

  /**
   * When templateId is 0, no server call is made and the document stays without a root element.
   * Null entries in the returned list are skipped.
   */
  public byte[] getUDAFields(int templateId) throws WFControllerException, WFException
  {
    Document doc = getNewXMLRoot();
    Variable[] udas;
    if (templateId != 0)
    {
      udas = super.getConnection().getUserDefinedAttributes(templateId);
      Element udas_node = doc.createElement("USERDEFINEDATTRIBUTES");
      doc.appendChild(udas_node);
      
      if (udas != null)
      {
        for (int i = 0; i < udas.length; i++)
        {
          if (udas[i] != null)
          {
            try
            {
              Variable uda = udas[i];
              Node nod = doc.createElement("USERDEFINEDATTRIBUTE");
              Element elem = (Element) udas_node.appendChild(nod);
              elem.setAttribute("NAME", uda.getName());
              elem.setAttribute("TYPE", uda.getType().toString());
            } catch (Exception ex)
            {
              throw new WFControllerException(57, "Error retrieving the user defined attributes", ex);
            }
          }
        }
      }
    }
    byte[] udaXML = getSerializedXML(doc, true);
    return udaXML;
  }

  /**
   * Takes effect at the next refreshWorklist. setDefaultOrder switches back to the server's
   * default order.
   */
  public void setOrder(String sortField, boolean sortOrder) throws WFControllerException
  {
    this.defaultOrder = false;
    this.sortField = sortField;
    this.sortOrder = sortOrder;
  }

  public void setDefaultOrder() throws WFControllerException 
  {
    this.defaultOrder= true;  
  }

  /**
   * A null name or value is ignored. Otherwise the value replaces any earlier one under the same
   * name, and it only reaches the server at the next refresh.
   */
  public void setFilter(String filterName, String filterValue) throws WFControllerException
  {
    if ((filterName != null && filterName != "") && (filterValue != null && filterValue != ""))
    {  
      this.pageNo = 1;
      this.props.setProperty(filterName, filterValue);
    }
  }

  /**
   * With uda set, the whole UDA filter is cleared and the name only has to be non-null. Otherwise
   * the name is queued, and refreshWorklist removes it from the server and from props.
   */
  public void clearFilter(String listFieldName, boolean uda) throws WFControllerException
  {
    if (listFieldName != null && listFieldName != "")
    {
      if (uda)
      {
        this.templateID = 0;
        this.udaName = null;
        this.udaType = null;
        this.sqlOperator = null;
        this.value = null;
      } 
      else
      {   
        clearFilterVector.addElement(listFieldName);
      }
    }
  }

  /**
   * A page number below 1 is reset to 1. There is no upper bound, so moving past the last page is
   * left to the server.
   */
  public int nextPage()
  {
    if (pageNo < 1)
      this.pageNo = 1;
    else
      pageNo++;
    return pageNo;
  }

  /**
   * Stops at page 1, so a value of 1 or less always becomes 1.
   */
  public int prevPage()
  {
    if (pageNo <= 1)
      this.pageNo = 1;
    else
      pageNo--;
    return pageNo;
  }

  /**
   * Zero or a negative size falls back to the default of 10.
   */
  public void setPageSize(int newPageSize)
  {
    if (newPageSize <= 0)
    {
      this.pageSize = 10;
    } 
    else
    {
      this.pageSize = newPageSize;
    }
  }

  public int goToPage(int newPageNumber)
  {
    if (newPageNumber < 1)
    {
      this.pageNo = 1;
    } 
    else
    {
      this.pageNo = newPageNumber;
    }
    return pageNo;
  }

  public byte[] refreshWorklist() throws WFControllerException
  {
    byte[] activityXML = null;
    try
    {
      WFConnection wfCon = super.getConnection();
      if (defaultOrder)
      {
        wfCon.setDefaultSortOrder();
      } else if (this.sortField != null)
      {
        wfCon.setSortOrder(this.sortField, this.sortOrder);
      }
      // keySet is a live view of props, so the props.remove call below is seen by later contains
      // checks in the same loop.
      Set keySet = props.keySet();
      if (clearFilterVector == null || clearFilterVector.size() == 0)
      {
        // do nothing
      } 
      else
      {

        // Walks the pending clears backwards so that removeElementAt does not shift entries that
        // have not been visited yet. Names starting with "uda_" are dropped without a server call.
        // Names not in props stay queued and are retried on the next refresh.
        for (int i = clearFilterVector.size() - 1; i >= 0; i--)
        {             

          if (clearFilterVector.elementAt(i).toString().startsWith("uda_"))
          {
            clearFilterVector.removeElementAt(i);
          } 
          else if (keySet.contains((String) clearFilterVector.elementAt(i)))
          {
            wfCon.removeColumnFilter((String) clearFilterVector.elementAt(i));
            props.remove(clearFilterVector.elementAt(i));
            clearFilterVector.removeElementAt(i);
          }
        }
      }
      wfCon.setUDAFilter(templateID, udaName, udaType, sqlOperator, value);
      // When no column filter mentions LISTFIELD_WORKITEM_STATE (compared ignoring case), a state
      // filter with value "21" is added. This includes the case where there are no filters at all,
      // so the worklist is never fetched without a state filter.
      if (props == null || props.size() == 0)
      {
        wfCon.addColumnFilter("LISTFIELD_WORKITEM_STATE", "21");
      } 
      else
      {
        Set keys = props.keySet();
        Iterator it = keys.iterator();
        int i=0;
        String filterName;
        while (it.hasNext())
        {

          filterName = it.next().toString().trim();
          if (filterName.equalsIgnoreCase("LISTFIELD_WORKITEM_STATE"))
            i++;
          wfCon.addColumnFilter(filterName, props.getProperty(filterName));

        }
        if (i == 0)
        {
          wfCon.addColumnFilter("LISTFIELD_WORKITEM_STATE", "21");
        }
      }

      // make the call to get the updated worklist
      Activity[] activityObj = wfCon.setPage(pageNo, pageSize);
      if (activityObj == null)
      {
        throw new WFControllerException("Error retrieving the activities");
      }
      // The page is pushed into both the connection and the base worklist model. Later lookups by
      // activity ID then see exactly this page, and getWFWorkitems reads the rows back from the
      // connection by index.
      wfCon.setWorkItems(activityObj);
      super.updateWorklistModel(activityObj);
      activityXML = getWFWorkitems(activityObj);
    } catch (Exception ex)
    {
      // Every failure in this method, including the null-page case above, reaches the caller
      // wrapped under code 21.
      throw new WFControllerException( 21, "Error retrieving the activities", ex);
    }
    return activityXML;
  }

  public synchronized boolean getMyWFWorkListIsChanged()
  {
    return workListIsDirty(false, false);
  }

  public byte[] getMyWFWorkListXML(boolean isPrettyPrint) throws WFControllerException
  {
    byte[] xml = accessWFWorklist(true, isPrettyPrint, true);
    return xml;
  }

   public byte[] getMyWFWorkListXML(boolean isPrettyPrint, boolean isFromServer) throws WFControllerException
   {
     return getMyWFWorkListXML(isPrettyPrint);
   }

  private synchronized byte[] accessWFWorklist(boolean isReturned, boolean isPrettyPrint, boolean isFromServer) throws WFControllerException
  {
    byte[] xml = null;
    // Sets the page size to 1000 for this refresh and for every later one, until setPageSize
    // changes it again.
    this.pageSize = 1000;
    xml = this.refreshWorklist();
    return xml;
  }

  public byte[] getUserGroupListXML(boolean isPrettyPrint) throws WFControllerException
  {
    String[] userGroupList = null;
    Document doc = null;
    byte[] xml = null;
    try
    {
      doc = getNewXMLRoot();
      Element docElement = doc.createElement("USERGROUPLIST");
      doc.appendChild(docElement);
      userGroupList = super.getConnectionGroups();
      for (int i = 0; i < userGroupList.length; i++)
      {
        String groupName = userGroupList[i];
        Element node = doc.createElement("GROUP");
        docElement.appendChild(node);
        node.setAttribute("NAME", groupName);
      }
      xml = getSerializedXML(doc, isPrettyPrint);
      return xml;
    } catch (Exception exc)
    {
      throw new WFControllerException(19, "Error getting user group list", exc);
    }
  }

  /**
   * Each helper below looks the activity up again by ID and reselects its row. The template and
   * process IDs become "-1" when that lookup fails. The model is encoded as UTF-8.
   */
  private byte[] getWFActivityBaanXML(long wfActivityID) throws Exception
  {
    byte[] activityBaanXMLBytes = null;
    String activityBaanXMLString = null;
    Form form = null;
    form = getWFAttachmentFirstFormRef(wfActivityID);

    activityBaanXMLString = form.getPath();
    GenericBaanModel baanModel = new GenericBaanModel(activityBaanXMLString);
    baanModel.setTemplateID(String.valueOf(getWFTemplateIDForActivity(wfActivityID)));
    baanModel.setProcessID(String.valueOf(getWFProcessIDForActivity(wfActivityID)));
    baanModel.setActivityID(String.valueOf(wfActivityID));
    baanModel.setAttributesValues(getWFAttributeList(wfActivityID));

    activityBaanXMLBytes = baanModel.marshal().getBytes("UTF8");
    return activityBaanXMLBytes;
  }

  private byte[] getWFActivityCustomApplicationXML(long wfActivityID, String activityCustomApplicationXMLString) throws WFControllerException
  {
    byte[] activityCustomApplicationXMLBytes = null;
    try
    {
      activityCustomApplicationXMLBytes = activityCustomApplicationXMLString.getBytes("UTF8");
    } catch (UnsupportedEncodingException ex)
    {
      throw new WFControllerException( 30, "Error retrieving custom contents for activity: " + wfActivityID, ex);
    }

    return activityCustomApplicationXMLBytes;
  }

  /**
   * Chooses content by the prefix of the first form's name. Baan IV, Baan V and LN forms produce
   * Baan model XML. Call-program forms produce the text returned by the make-choice action. All
   * other forms produce null.
   */
  public byte[] getWFActivityCustomContentsXML(long wfActivityID) throws WFControllerException
  {
    String customActivityXMLString = null;
    Activity workItem = null;

    /*
     * Returns the Baan XML for Baan and LN activities, the custom application
     * XML for call program activities, and null for others.
     */

    /* First get activity and form of the activity. */
    String workItemName;
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);

    try
    {        
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
      // The make-choice action runs for every activity before its type is known. Its result is
      // only used for call-program activities.
      customActivityXMLString = performMakeChoiceAction(row); 
    } catch (Exception wfe)
    {
      throw new WFControllerException( 31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, wfe);
    } 
    
    /*
     * Determine the activity type from the form name.
     */
    try
    {
      workItemName = getActivityFormName(workItem);
      if (getActivityisBaanIV(workItemName) || (getActivityisBaanV(workItemName))|| (getActivityisSSA_LN(workItemName)))
      {
        return getWFActivityBaanXML(wfActivityID);
      }
      else if (getActivityisCallProgram(workItemName))
      {
        return getWFActivityCustomApplicationXML(wfActivityID, customActivityXMLString);
      }
    } catch (Exception ioe)
    {
        throw new WFControllerException( 30, "Error retrieving custom contents for activity: " + wfActivityID, ioe);
    }
    return null;
  }

  /**
   * Only the first form is consulted. An activity with no forms fails on the index and is reported
   * as a WFControllerException.
   */
  private String getActivityFormName(Activity wfActivity) throws WFControllerException
  {
    String formName = null;
    try
    {
      Form[] form = wfActivity.getForms();
      formName = form[0].getName();
    } catch (Exception e)
    {
      throw new WFControllerException("Error retrieving Form names for activity with ID: " + wfActivity, e);
    }
    return formName;
  }

  /**
   * Case-sensitive prefix match. A null name is treated as no match.
   */
  private boolean getActivityisBaanIV(String wfActivityName)
  {
    boolean result = false;
    if (wfActivityName != null)
    {
      result = wfActivityName.startsWith("Client.BAANIV.");
    }
    return result;
  }

  private boolean getActivityisBaanV(String wfActivityName)
  {
    boolean result = false;
    if (wfActivityName != null)
    {
      result = wfActivityName.startsWith("Client.BAANV.");
    }
    return result;
  }

  private boolean getActivityisSSA_LN(String wfActivityName)
  {
    boolean result = false;
    if (wfActivityName != null)
    {
      result = wfActivityName.startsWith("Client.SSA_LN.");
    }
    return result;
  }

  /**
   * Unlike the Baan checks, this one ignores case and has no trailing dot. Both
   * "Client.CallProgram.X" and "CLIENT.CALLPROGRAMX" match.
   */
  private static boolean getActivityisCallProgram(String wfActivityName)
  {
    boolean result = false;
    if (wfActivityName != null)
    {
      result = wfActivityName.toLowerCase().startsWith("client.callprogram");
    }
    return result;
  }

  /**
   * Reads in a loop because a single read may return fewer bytes than requested. Files longer than
   * Integer.MAX_VALUE bytes are rejected. An empty file gives an empty array, and a short read
   * throws an IOException.
   */
  private static byte[] getBytesFromFile(File file) throws IOException
  {
    InputStream is = new FileInputStream(file);

    // Get the size of the file
    long length = file.length();

    if (length > Integer.MAX_VALUE)
    {
      throw new IOException("File is too large: " + file.getName());
    }

    // Create the byte array to hold the data
    byte[] bytes = new byte[(int) length];

    // Read the bytes
    int offset = 0;
    int numRead = 0;
    while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
    {
      offset += numRead;
    }

    // Ensure all the bytes have been read in
    if (offset < bytes.length)
    {
      throw new IOException("Could not completely read file: " + file.getName());
    }

    // Close the input stream and return bytes
    is.close();
    return bytes;
  }

  /**
   * Any failure in the listener is shown through displayException instead of being propagated.
   */
  public void activityAdded(Activity activity)
  {
    try
    {
      if (myWFControllerWorkListListener != null)
      {
        myWFControllerWorkListListener.invokeWFWorkListChangeNotification();
      }
    } catch (Throwable ex)
    {
      displayException(ex);
    }
  }

  public void activityModified(Activity activity)
  {
  }

  /**
   * Unlike activityAdded, exceptions from the listener propagate to the caller here.
   */
  public void activityRemoved(Activity activity)
  {
    if (myWFControllerWorkListListener != null)
    {
      myWFControllerWorkListListener.invokeWFWorkListChangeNotification();
    }
  }

  /**
   * Namespace-aware factory. Each call returns a fresh empty document.
   */
  private static Document getNewXMLRoot() throws WFControllerException
  {
    Document doc = null;
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    DocumentBuilder db = null;
    try
    {
      db = dbf.newDocumentBuilder();
    } catch (Exception e)
    {
      throw new WFControllerException("Error getting xml document", e);
    }
    doc = db.newDocument();
    return doc;
  }

  /**
   * Supplies the formHandler argument naming the call-program form handler class.
   */
  public static String[] getParms()
  {
    String[] sa = new String[1];
    sa[0] = "formHandler=com.calravio.workflow.CallProgramFormHandler";
    return sa;
  }

  /**
   * Serialises as UTF-8, XML 1.0. Pretty printing indents by 2 spaces per level.
   */
  private static byte[] getSerializedXML(Document doc, boolean isPrettyPrint) throws WFControllerException
  {
    XMLSerializer serializer = new org.apache.xml.serialize.XMLSerializer();
    OutputFormat outputFormat = new org.apache.xml.serialize.OutputFormat();
    java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
    outputFormat.setEncoding(XML_ENCODING);
    outputFormat.setVersion(XML_VERSION);
    if (isPrettyPrint)
    {
      outputFormat.setIndenting(true);
      outputFormat.setIndent(2);
    }
    serializer.setOutputByteStream(byteArrayOutputStream);
    serializer.setOutputFormat(outputFormat);
    try
    {
      serializer.serialize(doc);
    } catch (IOException e)
    {
      throw new WFControllerException("Error serializing XML document", e);    
    }
    byte[] theUtfBytes = byteArrayOutputStream.toByteArray();
    return theUtfBytes;
  }

  public static void main(String[] args) throws Throwable
 {
    RandomAccessFile raf=new RandomAccessFile(new File("c:\\qf.htm"), "r");
    byte[] bs = new byte[800];
    raf.readFully(bs);
    String s = new String(bs);
    QuickFormField[] fields = QuickFormParser.parseHTML(new Variable[0], s);
    byte[] bs2 = getWFActivityFormXML(fields, "Dummy title", true);
    System.out.println(new String(bs2));
 }

  /**
   * Serializes the Form of the Activity object with ID wfActivityID and
   * returns it as a byte array in XML format.
   * 
   * 
   * @param wfActivityID
   *          The ID of the Activity for which to return the Form structure
   * @return The Form structure serialized in XML which can then be parsed by
   *         the SSAWorkFlow client into a Form if the Activity has a Form
   *         present
   * @throws WFControllerException
   *           Thrown when an Exception occurs while parsing the Form
   */
  public byte[] getWFActivityFormXML(long wfActivityID, boolean isPrettyPrint) throws WFControllerException
  {
    /*
     * Obtain activity at the workflow server with ID: wfActivityID
     */
    QuickFormField[] formFields = null;
    // Unlike most lookups in this class, an activity that is not in the worklist gives null here
    // instead of an exception.
    Activity workItem = null;
    Variable[] dataItems   = null;
    String formTitle = null;
    try
    {
      
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return null;
  
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
      
    } catch (Exception wfe)
    {
      throw new WFControllerException( 31, "Error while accessing activity: " + wfActivityID, wfe);
    }

    /*
     * Request Form structure from the Activity, then serialize the Form
     * attributes into a XML structure and return this as a byte array.
     */
    try
    {  
      Form[] form = workItem.getForms();
      dataItems = workItem.getVariables();
      // The first form's name becomes the form title, and only that form's fields are parsed.
      formTitle = form[0].getName();
      formFields = QuickFormParser.parse(dataItems, form[0]);
    } catch (Throwable wftnse)
    {
      throw new WFControllerException( 20, "Error getting form fields while parsing the Form", wftnse);
    }
    return getWFActivityFormXML(formFields, formTitle, isPrettyPrint);
  }

  /**
   * Output shape: FORM with a NAME attribute, then FIELDS, then one FIELD per entry with NAME,
   * CONTROLTYPE, DATATYPE, READONLY (only when true), a VALUE element and a CHOICES element.
   * CHOICES is always present but is only filled for list-style controls.
   */
  public static byte[] getWFActivityFormXML(QuickFormField[] formFields, String formTitle, boolean isPrettyPrint) throws WFControllerException
  {
    Document doc = null;
    try
    {
      doc = getNewXMLRoot();
    } catch (Exception e)
    {
      throw new WFControllerException(20, "Error creating XML-root for the Form", e);
    }
    Element node = doc.createElement("FORM");
    doc.appendChild(node);
    node.setAttribute("NAME", formTitle);
    Element formFieldListNode = (Element) node.appendChild(doc.createElement("FIELDS"));
    Element formFieldNode = null;
    int formFieldsLength = formFields.length;
    String formControlType = null;
    for (int i = 0; i < formFieldsLength; i++)
    {
      formFieldNode = (Element) formFieldListNode.appendChild(doc.createElement("FIELD"));
      formFieldNode.setAttribute("NAME", formFields[i].getName());
      formControlType = formFields[i].getFormControlType();
      formFieldNode.setAttribute("CONTROLTYPE", formControlType);
      if (formFields[i].isReadonly())
      {
        formFieldNode.setAttribute("READONLY", "TRUE");
      }
      Element choiceListNode = (Element) formFieldNode.appendChild(doc.createElement("CHOICES"));
      try
      {
        formFieldNode.setAttribute("DATATYPE", convertVariableType(formFields[i].getDataType()));
        formFieldNode.appendChild(doc.createElement("VALUE")).appendChild(doc.createTextNode(formFields[i].getValueForXML()));
      } catch (DOMException de)
      {
        throw new WFControllerException(20, "Error while serializing the XML Form", de);
      } catch (Throwable e)
      {
        throw new WFControllerException(20, "Error while serializing the XML Form", e);
      }
      if (formControlType == CONTROL_TYPE_COMBOBOX || 
          formControlType == CONTROL_TYPE_LISTBOX  ||
          formControlType == "CHECKBOXES" || 
          formControlType == "RADIOBUTTONS")
      {
        Object choices[] = formFields[i].getChoices();
        Object labels[] = formFields[i].getLabels();
        if (choices != null)
        {
          for (int j = 0; j < choices.length; j++)
          {
            Element choiceNode = (Element) choiceListNode.appendChild(doc.createElement("CHOICE"));
            // Labels are read at the same index as the choices, so a labels array must be at least
            // as long as the choices array. Without labels, each choice value doubles as its
            // label.
            if (labels != null)
            {
              choiceNode.setAttribute("LABEL", (String) labels[j]);
            } else
            {
              choiceNode.setAttribute("LABEL", (String) choices[j]);
            }
            choiceNode.setAttribute("VALUE", (String) choices[j]);
          }
        }
      }
    }
    byte[] xml = null;
    try
    {
     xml = getSerializedXML(doc, isPrettyPrint);
    } catch (Exception e)
    {
      throw new WFControllerException(20, "Error while serializing the XML Form", e);
    }
    return xml;
  }

  /**
   * Builds ACTIVITY XML with ID, NAME and HASFORM attributes, followed by CHOICES, ATTACHMENTS
   * (name and path of each), DESCRIPTION and PROCESSDESCRIPTION. Descriptions are split on "\n"
   * into LINE elements.
   */
  public byte[] getWFActivityXML(long wfActivityID, boolean isPrettyPrint)throws WFControllerException 
  {  
    Activity workItem = null;

    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
    } catch (Exception wfe)
    {
      throw new WFControllerException( 31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, wfe);
    }

    Document doc = getNewXMLRoot();
    Element node = doc.createElement("ACTIVITY");
    doc.appendChild(node);
    String[] choiceList=null;
    boolean hasForms = false;

    try
    {
      node.setAttribute("ID", String.valueOf(workItem.getId()));
      node.setAttribute("NAME", workItem.getName());
      choiceList = workItem.getChoices();
      Form[] form = workItem.getForms();
      if(form!=null && form.length > 0){
        hasForms =true;
      }
    } catch (Exception e)
    {
      throw new WFControllerException( 20, "Error getting Forms are present on activity: " + wfActivityID, e);
    }

    node.setAttribute("HASFORM", String.valueOf(hasForms));
    Element choiceListNode = doc.createElement("CHOICES");
    node.appendChild(choiceListNode);
    for (int i = 0; i < choiceList.length; i++)
    {     
      Element choiceNode = (Element) choiceListNode.appendChild(doc.createElement("CHOICE"));
      choiceNode.setAttribute("NAME", choiceList[i]);
    }
    Element attachmentListNode = (Element) node.appendChild(doc.createElement("ATTACHMENTS"));
    try
    {
      Attachment[] attachmentList = workItem.getAttachments();
      int attachmentListLength = attachmentList.length;
      if (attachmentListLength > 0)
      {
        for (int j = 0; j < attachmentListLength; j++)
        {
          Element attachmentNode = (Element) attachmentListNode.appendChild(doc.createElement("ATTACHMENT"));
          attachmentNode.setAttribute("NAME", attachmentList[j].getName());
          attachmentNode.setAttribute("PATH", attachmentList[j].getPath());
        }
      }
    } catch (Exception ex)
    {
      throw new WFControllerException( 20, "Error while filling attachments info in XML for activity: " + wfActivityID, ex);
    }
    
    String desc = null;
    try
    {
      desc = workItem.getDescription();
    } catch (Exception ex)
    {
      throw new WFControllerException( 20, "Error while filling process description in XML for activity: " + wfActivityID, ex);
    }
    Node descriptionNode = node.appendChild(doc.createElement("DESCRIPTION"));
    if (desc != null && desc.trim().length() != 0)
    {
      String[] descriptionList = desc.split("\n");
      for (int j = 0; j < descriptionList.length; j++)
      {
        descriptionNode.appendChild(doc.createElement("LINE")).appendChild(doc.createTextNode(descriptionList[j]));
      }
    }
    
    String processDesc = null;
    try
    {
      processDesc = workItem.getProcess().getDescription();
    } catch (Exception ex)
    {
      throw new WFControllerException( 20, "Error while filling process description in XML for activity: " + wfActivityID, ex);
    }
    Node processDescriptionNode = node.appendChild(doc.createElement("PROCESSDESCRIPTION"));
    if (processDesc != null && processDesc.trim().length() != 0)
    {
      String[] descriptionList = processDesc.split("\n");
      for (int j = 0; j < descriptionList.length; j++)
      {
        processDescriptionNode.appendChild(doc.createElement("LINE")).appendChild(doc.createTextNode(descriptionList[j]));
      }
    }
    byte[] xml = null;
    try
    {
      xml = getSerializedXML(doc, isPrettyPrint);
    } catch (Exception ex)
    {
      throw new WFControllerException( 20, "Error while serializing XML for activity: " + wfActivityID, ex);
    }
    return xml;
  }

  /**
   * Returns null when the activity is not in the worklist or has no forms.
   */
  private Form getWFAttachmentFirstFormRef(long wfActivityID) throws WFControllerException
  {
    Activity workItem=null;
    Form[] formRefList = null;
    Form formRef = null;

    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return null;
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
      formRefList = workItem.getForms();
    } catch (Exception ex)
    {
      throw new WFControllerException("Error while getting form reference for activity: " + wfActivityID, ex);
    }

    if (formRefList != null && formRefList.length != 0)
    {
      formRef = formRefList[0];
    }
    return formRef;
  }

  /**
   * Returns null when the activity or name is not found. With duplicate names, the last match
   * wins.
   */
  private Attachment getWFAttachmentRef(long wfActivityID, String attachmentName) throws WFControllerException
  {
    Activity workItem=null;
    Attachment[] attachmentRefList = null;

    Attachment attachmentRef = null;
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return null;
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();
      attachmentRefList = workItem.getAttachments();
    } catch (Exception ex)
    {
      throw new WFControllerException("Error while getting attachment reference for activity: " + wfActivityID + ", attachment name: " + attachmentName, ex);
    }
    if (attachmentRefList != null && attachmentRefList.length != 0)
    {
      for (int i = 0; i < attachmentRefList.length; i++)
      {
        if (attachmentName.equals(attachmentRefList[i].getName()))
        {
          attachmentRef = attachmentRefList[i];
        }
      }
    }
    return attachmentRef;
  }

  /**
   * Copies every variable of the activity into Properties by name. It returns null when the
   * activity is not in the worklist, and an empty set when there are no variables.
   */
  private Properties getWFAttributeList(long wfActivityID) throws WFControllerException
  {
    com.calravio.workflow.engineintf.Process processInstance = null;
    Activity workItem = null;
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return null;
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity();

    } catch (Exception wfe)
    {
      throw new WFControllerException( 31, "Error while accessing activity: " + wfActivityID, wfe);
    }
    try
    {
      processInstance = workItem.getProcess();
    } catch (Exception e)
    {
      throw new WFControllerException("Workitem or process instance do not exist");
    }
    Properties props = null;
    if (workItem != null && processInstance != null)
    {
      try
      {
        Variable[] dataItems = workItem.getVariables();
        props = new Properties();
        int length = 0;
        if (dataItems != null)
        {
          length = dataItems.length;
          if (length > 0)
          {
            for (int i = 0; i < length; i++)
            {
              props.setProperty(dataItems[i].getName(), dataItems[i].getValue());
            }
          }
        }
      } catch (Exception e)
      {
        throw new WFControllerException("Workitem or process instance Variable do not exist");
      }
    } else
    {
      throw new WFControllerException("Workitem or process instance do not exist");
    }
    return props;
  }

  private String getWFProcessAttachmentFolderName(long wfProcessID)
  {
    return PROCESS_FOLDER_NAME + String.valueOf(wfProcessID);
  }

  /**
   * Returns -1 both when the activity is not in the worklist and on any exception. The exception
   * is only printed, never thrown.
   */
  private long getWFProcessIDForActivity(long wfActivityID)
  {
    long id = -1;
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return -1;
    
      super.setSelectedRow(row);
      Activity workItem = super.getCurrentActivity();
      id = workItem.getProcess().getId();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return id;
  }

  public String getWFServerProperty(String name) throws WFControllerException
  {
    String value = null;

    try
    {
      value = super.getConnection().getServerOption(name);
    } catch (Exception ex)
    {
      throw new WFControllerException( 22, "Error while getting workflow server property: " + name, ex);
    }
    return value;
  }

  private long getWFTemplateIDForActivity(long wfActivityID)
  {
    long id = -1;
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return -1;
    
      super.setSelectedRow(row);
      Activity workItem = super.getCurrentActivity();
      id = workItem.getPlan().getId();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return id;
  }

  /**
   * Builds the worklist XML from the connection's table, where row i is assumed to match
   * activities[i]. The columns are: 0 state, 1 has-attachments, 2 name, 3 process name, 4 creation
   * date, 5 process creation date, 6 activity, 7 ID, 8 template name, 9 initiator, 10 priority.
   */
  private byte[] getWFWorkitems(Activity[] activities) throws WFControllerException
  {
    byte[] xml = null;
    Activity activity= null;

    Document doc = getNewXMLRoot();

    Element allActivities = null;
    allActivities = doc.createElement("ACTIVITIES");
    doc.appendChild(allActivities);

    if (doc != null && allActivities != null)
    {
      int i = 0;
      for (i = 0; i < activities.length; i++)
      {
        Element activityNode = (Element) allActivities.appendChild(doc.createElement("ACTIVITY"));

        activityNode.setAttribute("ID", String.valueOf(super.getConnection().getValueAt(i, 7)));
        activityNode.setAttribute("NAME", String.valueOf(super.getConnection().getValueAt(i, 2)));
        activityNode.setAttribute("CREATIONDATE", String.valueOf(super.getConnection().getValueAt(i, 4)));
        activityNode.setAttribute("TEMPLATENAME", String.valueOf(super.getConnection().getValueAt(i, 8)));

        Form[] forms=null;
        Activity formactivity = null;
        try
        {
          formactivity = (Activity) super.getConnection().getValueAt(i, 6);
          forms = formactivity.getForms();

        } catch (Exception e)
        {
          
          throw new WFControllerException("Error creating activities in XML - retrieval of workitem form names", e);
        }
        
        if ((forms != null) && (forms.length > 0))
        {
          activityNode.setAttribute("HASFORM", String.valueOf(forms.length > 0));
        } else
        {
          activityNode.setAttribute("HASFORM", String.valueOf(false));
        }

        //state post-transformations
        String stateSelection = String.valueOf(super.getConnection().getValueAt(i, 0));
        // Accepted, active and declined states are mapped to the STATE_ constants. Any other state
        // is written as its own string form.
        if (stateSelection.equals(ActivityState.ACCEPTED.toString()))
        {
          stateSelection = STATE_ACCEPTED; 
        }
        else if (stateSelection.equals(ActivityState.ACTIVE.toString()))
        {
          stateSelection = STATE_ACTIVE;
        }
        else if (stateSelection.equals(ActivityState.DECLINED.toString()))
        {
          stateSelection = STATE_DECLINED; 
        }
        activityNode.setAttribute("STATE", stateSelection);       
                
        String typeSelection = null;
        // The form name prefix decides the type first. Only when no prefix matches is the activity
        // type used. TYPE_OTHER is rejected with an exception.
        if (forms != null && forms.length > 0)
        {
          String formActivityName = getActivityFormName(formactivity);
          if(getActivityisCallProgram(formActivityName))
          {
            typeSelection = ACTIVITY_TYPE_LOCAL_APPLICATION;
          } 
          else if(getActivityisBaanIV(formActivityName))  
          {
            typeSelection = ACTIVITY_TYPE_BAANIV_SESSION;
          }
          else if (getActivityisBaanV(formActivityName))
          {
              typeSelection = ACTIVITY_TYPE_BAANV_SESSION;
          }
          else if (getActivityisSSA_LN(formActivityName))
          {
              typeSelection = ACTIVITY_TYPE_SSA_ERP_LN_SESSION;
          }
        }
        if (typeSelection == null)
        {
          if (formactivity.getType().equals(ActivityType.TYPE_ACTIVITY))
          {
            typeSelection =  ACTVITY_TYPE_FORM;
          }
          else
          {
          if (formactivity.getType().equals(ActivityType.TYPE_VOTING_ACTIVITY))
          {
            typeSelection = ACTIVITY_TYPE_VOTING;
          }
          else
          {
          if (formactivity.getType().equals(ActivityType.TYPE_OTHER))
          {
            throw new WFControllerException( "Error creating activities in XML: Activity with ID" + super.getConnection().getValueAt(i, 7) + "can not be handled as it has a not supported type");
          }
          }
          }
        }
        activityNode.setAttribute("TYPE", typeSelection);
        Element processNode = (Element) activityNode.appendChild(doc.createElement("PROCESS"));
        try
        {
          processNode.setAttribute("NAME", String.valueOf(super.getConnection().getValueAt(i, 3)));
          processNode.setAttribute("INITIATOR", String.valueOf(super.getConnection().getValueAt(i, 9)));
          processNode.setAttribute("CREATIONDATE", String.valueOf(super.getConnection().getValueAt(i, 5)));
          // Column 10 must hold a ProcessPriorityType. Any other value fails the cast and is
          // reported as an XML creation error.
          long priority = ((ProcessPriorityType) super.getConnection().getValueAt(i, 10)).longValue();
          processNode.setAttribute("PRIORITY", String.valueOf(priority));
          processNode.setAttribute("HASATTACHMENTS",String.valueOf(super.getConnection().getValueAt(i, 1)));
        } catch (Exception attrEx)
        {
          throw new WFControllerException("Error creating activities in XML", attrEx);
        }

        try
        {
          Element attributeListNode = (Element) processNode.appendChild(doc.createElement("ATTRIBUTES"));
          activity = (Activity) super.getConnection().getValueAt(i, 6);
          
          Variable[] attributeList = activity.getVariables();
          if (attributeList != null)
          {
            int attributeListLength = attributeList.length;
            Variable variable = null;
            String variableType = null;
            for (int j = 0; j < attributeListLength; j++)
            {
              Element attributeNode = (Element) attributeListNode.appendChild(doc.createElement("ATTRIBUTE"));
              variable = attributeList[j];
              variableType = convertVariableType(variable.getType());
              attributeNode.setAttribute("NAME", variable.getName());
              attributeNode.setAttribute("TYPE", variableType);
              attributeNode.setAttribute("VALUE", variable.getValue());
            }
          }
        } catch (Exception e)
        {
          throw new WFControllerException("Error creating activities in XML", e);
        }
      }
    }                                                                                                                                                                                                
    xml = getSerializedXML(doc, true);
    return xml;
  }

  /**
   * Same XML layout and column meanings as getWFWorkitems, but read from the given worklist model
   * instead of the connection.
   */
  private void getWFWorkList(Document doc, Element activityListNode, WorklistModel workItemList) throws WFControllerException
  {
    if (doc != null && activityListNode != null && workItemList != null)
    {
      int workItemListLength = workItemList.getRowCount();
      int i = 0;
      for (i = 0; i < workItemListLength; i++)
      {
        Element activityNode = (Element) activityListNode.appendChild(doc.createElement("ACTIVITY"));
        activityNode.setAttribute("ID", String.valueOf(workItemList.getValueAt(i, 7)));
        activityNode.setAttribute("NAME", String.valueOf(workItemList.getValueAt(i, 2)));
        activityNode.setAttribute("CREATIONDATE", String.valueOf(workItemList.getValueAt(i, 4)));
        activityNode.setAttribute("TEMPLATENAME", String.valueOf(workItemList.getValueAt(i, 8)));
        
        Form[] forms=null;
        Activity formactivity = null;
        try
        {
          formactivity = (Activity) workItemList.getValueAt(i, 6);
          forms = formactivity.getForms();
        } catch (Exception e)
        {
          throw new WFControllerException("Error creating activities in XML - retrieval of workitem form names", e);
        }
        if ((forms != null) && (forms.length > 0))
          {
            activityNode.setAttribute("HASFORM", String.valueOf(forms.length > 0));
          } 
        else
        {
            activityNode.setAttribute("HASFORM", String.valueOf(false));
        }
        
        //state post-transformations
        String stateSelection = String.valueOf(workItemList.getValueAt(i, 0));
        if (stateSelection.equals(ActivityState.ACCEPTED.toString()))
          {
            stateSelection = STATE_ACCEPTED; 
          }
        else if (stateSelection.equals(ActivityState.ACTIVE.toString()))
          {
            stateSelection = STATE_ACTIVE;
          }
        else if (stateSelection.equals(ActivityState.DECLINED.toString()))
          {
            stateSelection = STATE_DECLINED; 
          }
        activityNode.setAttribute("STATE", stateSelection);       

        String typeSelection = null;
        if (forms != null && forms.length > 0)
        {
          String formActivityType = getActivityFormName(formactivity);
          if (getActivityisCallProgram(formActivityType))
          {
            typeSelection = ACTIVITY_TYPE_LOCAL_APPLICATION;
          } else if (getActivityisBaanIV(formActivityType))
          {
            typeSelection = ACTIVITY_TYPE_BAANIV_SESSION;
          } else if (getActivityisBaanV(formActivityType))
          {
            typeSelection = ACTIVITY_TYPE_BAANV_SESSION;
          }
          else if (getActivityisSSA_LN(formActivityType))
          {
            typeSelection = ACTIVITY_TYPE_SSA_ERP_LN_SESSION;
          }
        }
        // activities without a recognised form name are typed by their
        // activity type instead
        if (typeSelection == null)
        {
          if (formactivity.getType().equals(ActivityType.TYPE_ACTIVITY))
            {
              typeSelection = ACTVITY_TYPE_FORM;
            }
          else
          {
            if (formactivity.getType().equals(ActivityType.TYPE_VOTING_ACTIVITY))
            {
              typeSelection = ACTIVITY_TYPE_VOTING;
            }
            else
            {
              if (formactivity.getType().equals(ActivityType.TYPE_OTHER))
              {
                throw new WFControllerException( "Error creating activities in XML: Activity with ID" + workItemList.getValueAt(i, 7) + "can not be handled as it has a not supported type");
              }
            }
          }
        }
        activityNode.setAttribute("TYPE", typeSelection);
        Element processNode = (Element) activityNode.appendChild(doc.createElement("PROCESS"));
        try
        {
          processNode.setAttribute("NAME", String.valueOf(workItemList.getValueAt(i, 3)));
          processNode.setAttribute("INITIATOR", String.valueOf(workItemList.getValueAt(i, 9)));
          processNode.setAttribute("CREATIONDATE", String.valueOf(workItemList.getValueAt(i, 5)));

          long priority = ((ProcessPriorityType) workItemList.getValueAt(i, 10)).longValue();
          processNode.setAttribute("PRIORITY", String.valueOf(priority));  
          processNode.setAttribute("HASATTACHMENTS", String.valueOf(workItemList.getValueAt(i, 1)));
        } catch (Exception attrEx)
        {
          throw new WFControllerException("Error creating activities in XML", attrEx);
        }
        try
        {
          Element attributeListNode = (Element) processNode.appendChild(doc.createElement("ATTRIBUTES"));
          Activity activity = (Activity) workItemList.getValueAt(i, 6);
          Variable[] attributeList = activity.getVariables();
          if (attributeList != null)
          {
            int attributeListLength = attributeList.length;
            Variable variable = null;
            String variableType = null;
            for (int j = 0; j < attributeListLength; j++)
            {
              Element attributeNode = (Element) attributeListNode.appendChild(doc.createElement("ATTRIBUTE"));
              variable = attributeList[j];
              variableType = convertVariableType(variable.getType());
              attributeNode.setAttribute("NAME", variable.getName());
              attributeNode.setAttribute("TYPE", variableType);
              attributeNode.setAttribute("VALUE", variable.getValue());
            }
          }
        } catch (Exception e)
        {
          throw new WFControllerException("Error creating activities in XML", e);
        }
      }
    }
  }

  /**
   * Linear scan of the worklist model, whose column 7 holds each activity ID as a Long. It returns
   * the first matching row, or -1 when the ID is absent. Only activities loaded by the last
   * refreshWorklist page are present, so an ID on another page also gives -1.
   */
  private int getWorklistModelRowNumberFromActivityId(long activityId)
  {
    WorklistModel wm = super.getWorklistModel();
    int rows = wm.getRowCount();
    int rowIndex = 0;
    int currentRow = -1;
    while (rowIndex < rows)
    {
      long wlmwid = ((Long)getWorklistModel().getValueAt(rowIndex, 7)).longValue();
      if (activityId == wlmwid)
      {
        currentRow = rowIndex;
        break;
      }
      rowIndex++;
    }
    return currentRow;
  }
  
  public String handleForms (CustomFormHandlerForServlet handlerObject, Form form, String option, Activity currentActivity, WFConnection connection) throws WFException
  {
    String handlerReturn = null;
    handlerReturn = handlerObject.handleForm (form, option,currentActivity, connection, this.myUserName, this.myPassword);
    return handlerReturn;
    }

  /**
   * The method used for handling regular IFlow forms.
   * 
   * @param currentActivity
   *          The Activity object with the Form on for which to handle the Form
   * @return A boolean indicating if the form button was properly Handled.
   */
  public boolean handleRegularIFlowForms(Activity currentActivity)
  {
    // Always returns false, so regular forms are never reported as handled here.
    boolean status = false;
    /* Disabled Iflow Functionality */
    return status;
  }

  /**
   * The method used for handling start node Forms
   */
  public void handleStartNodeForm(com.calravio.workflow.engineintf.Process process)
  {
    // Passing true asks processControl to start the process for this start-node form. Failures are
    // shown, not thrown.
    boolean doStart = true;
    try
    {
      super.processControl(process, doStart);
    } catch (Throwable ex)
    {
      displayException(ex);

    }
  }

  /**
   * The credentials are stored before the login attempt, so they remain set even when it fails.
   * handleForms later passes the stored user name and password on to form handlers.
   */
  public void logIn(String hostName, String userName, String password) throws WFControllerException
  {
    myHostName = hostName;
    myUserName = userName;
    myPassword = password;
    try
    {
      super.performLogInAction(myUserName, myPassword, myHostName);
    } catch (Throwable e)
    {
      // Maps each framework login code to its own controller code. Unknown codes give 43, and
      // anything that is not a WFException gives 0 with the exception's class name.
      if (e instanceof com.calravio.workflow.engineintf.WFException)
      {
        WFException exception = (WFException) e;
        WFExceptionCode exceptionCode = exception.getExceptionCode();
        int code = Integer.parseInt(exceptionCode.toString());
        if (code == SSAWF_LOGIN_GETTING_SESSION)
        {
          throw new WFControllerException( 3, "Error getting session", e);
        }
        else
        {
        if (code == SSAWF_LOGIN_INITALIZATION_SESSION)
        {

          throw new WFControllerException(4, "Error intializing session", e);
        }
        else
        {
        if (code == SSAWF_LOGIN_SETTING_NAMING_CONTEXT)
        {
          throw new WFControllerException( 7, "Error setting naming context", e);
        }
        else
        {
        if (code == SSAWF_LOGIN_SERVER_NAME)
        {
          throw new WFControllerException( 28, "Error logging on server with server name: " + myHostName, e);
        }
        else
        {
        if (code == SSAWF_LOGIN_CREDENTIALS)
        {
          throw new WFControllerException( 6, "Error logging in with user credentials with user name: " + myUserName, e);
        }
        else
        {
        if (code == SSAWF_LOGIN_OTHER)
        {
          throw new WFControllerException( 29, "Error logging in while user credentials and server name are OK", e);
        }
        // workflow server is down or communication with the server is lost
        else
        {
        if (code == SSAWF_LOGIN_SERVER_COM)
        {
          throw new WFControllerException( 5, "Communication between the server and model is lost" , e); 
        }
        else
        {
          if (code == SSAWF_LOGIN_IFLOW_VERSION)
          {
            throw new WFControllerException( 55, "Error trying to connect to workflow server with wrong IFlow.jar build number", e);
          }
          else
          {  
        
          throw new WFControllerException( 43, "No error code found while catching error from SSA Workflow Framework during login", e);
          }
          
        }
        }
        }
        }
        }
        }
        }
      }
      else
      {
        throw new WFControllerException( 0, "Exception thrown: " + e.getClass().getName(), e);
      }
  
    }
  }

  public void logOut()throws WFControllerException
  {
    try
    {
      super.performLogOutAction();
    } catch (Throwable ex)
    {
  
      throw new WFControllerException( 23, "Error logging out from workflow server", ex);
    }
  }

  public void makeWFActivityChoice(long wfActivityID, String choice) throws WFControllerException
  {
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
    } catch (Exception wfe)
    {
      throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID,  wfe);
    }
    try
    {
      // Casts the vote on the row selected above, using the given choice unchanged.
      super.setActivityVote(choice);
    } catch (Exception ex)
    {
      throw new WFControllerException(24, "Error while making activity choice for activity: " + wfActivityID + "choice: " + choice, ex);
    }

  }

  /**
   * Always returns false, which keeps attachment files out of per-process folders.
   */
  private boolean myDMSIsProcessSpaceEnabled()
  {
    // process space is not permitted
    return false;
  }
  
  /**
   * A negative row returns null without calling the base class.
   */
  public String performMakeChoiceAction(int rowNum) throws WFException
  {
    int rowWithRespToWorklistTableModel = rowNum;
    if (rowWithRespToWorklistTableModel >= 0)
      return super.performMakeChoiceAction(rowWithRespToWorklistTableModel);
    return null;
  }
  public void performPreferencesAction()
  {
  }
  public void reassignWFActivity(long wfActivityID, String[] users) throws WFControllerException
  {
     int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
     try
     {
       if (row == -1)
         throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
       super.setSelectedRow(row);
     } catch (Exception ex)
     {
       throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID,  ex);
     }
      
     try
    {
       // The reassign action works on the row selected above. The first argument is passed as
       // null, and users is handed on unchanged.
       super.performReassignAction(null, users);
    } catch (Exception ex)
    {
      throw new WFControllerException( 25, "Error while reassigning activity: " + wfActivityID, ex);
    }
  }

  public void performReassignWFActivity(long wfActivityID, String[] users) throws WFControllerException
  {
    
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
    } catch (Exception ex)
    {
      throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID,  ex);
    }
       
    try
    {
      
      super.reassignWFActivityAction(null, users);
    } catch (Exception ex)
    {
      throw new WFControllerException( 25, "Error while reassigning activity: " + wfActivityID, ex);  
    }
    
  }

  /**
   * Always reports the worklist as unchanged, so getMyWFWorkListIsChanged is always false.
   */
  private synchronized boolean workListIsDirty(boolean isWrite, boolean isDirty)
  {
    return false;
  }

  /**
   * Returns quietly when the activity is not in the worklist. Names that are not variables of the
   * activity are skipped, and only the matched variables are sent back in setVariables.
   */
  public void setWFAttributeList(long wfActivityID, Properties wfAttributeList)throws WFControllerException
  {
    Activity workItem = null;
    try
    {
      int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
      if (row == -1)
        return;
      super.setSelectedRow(row);
      workItem = super.getCurrentActivity(); 
    } catch (Exception wfe)
    {
      throw new WFControllerException( 31, "Error while accessing activity: " + wfActivityID, wfe);
    }

    if (workItem == null  )
    {
      throw new WFControllerException("Workitem or process instance do not exist");
    }
    else
    {
      try
      {
        Variable variable = null;    
        Vector v= new Vector();    
        Enumeration e = wfAttributeList.propertyNames();
        while (e.hasMoreElements()) 
        {
          String udaname = (String) e.nextElement();
          variable = workItem.getVariable(udaname);
          if (variable != null)
          {
            String udavalue = wfAttributeList.getProperty(udaname);
            variable.setValue(udavalue);            
            v.add(variable);            
          }
        }
       
        Variable[] variables = new Variable[v.size()];
        for (int i = 0; i < v.size(); i++)
          variables[i] = (Variable)v.get(i);
        workItem.setVariables(variables);
      } catch (Exception wfe)
      {
        throw new WFControllerException(27, "Error while editing the process instance to set the attributes", wfe);
      }
    }

  }
  public byte[] getActivityProcessInstanceTemplate(long  wfActivityID) throws WFControllerException
  {
    String svg = null;
    int row = getWorklistModelRowNumberFromActivityId(wfActivityID);
    try
    {
      if (row == -1)
        throw new WFControllerException ("Row could not be selected in the framework: no such activity present with ID:" + wfActivityID);
      super.setSelectedRow(row);
    } catch (Exception wfe)
    {
      throw new WFControllerException(31, "Error while getting the activity from the workflow server on activity: " + wfActivityID, wfe);
    }
    try
    {
      svg = super.getActivityProcessInastanceViewInSVGFormat();
    } catch (Exception ex)
    {
      throw new WFControllerException( 56, "Error retrieving svg of activity with ID: " + wfActivityID, ex);
    }
    // String.getBytes without an argument uses the platform default charset. This differs from the
    // XML methods, which always produce UTF-8.
    return svg.getBytes();
  }
 
  public static final String STATE_ACCEPTED     = "ACCEPTED";
  public static final String STATE_ACTIVE       = "ACTIVE";
  public static final String STATE_DECLINED     = "DECLINED";



  /**
   * Column filters by list field name, kept across refreshes until cleared.
   */
  private Properties props = new Properties();

  /**
   * List field names waiting to have their filter removed at the next refresh.
   */
  private Vector clearFilterVector = new Vector();

  private static final String XML_ENCODING = "UTF-8";

  private static final String XML_VERSION = "1.0";

  private String myHostName = null;

  private String myPassword = null;

  private String myUserName = null;

  private WFControllerWorkListListener myWFControllerWorkListListener = null;

  /**
   * A templateID of 0 with null UDA fields is the cleared state that clearFilter writes.
   */
  private int templateID;

  private String udaName;

  private String udaType;

  private String sqlOperator;

  private String value;

  private String sortField;

  private boolean sortOrder = true;

  /**
   * The page starts at 1. A page size of 10 is both the initial value and the fallback for invalid
   * sizes.
   */
  private int pageNo = 1;
  private int pageSize = 10;

  /**
   * The server's default sort order is used until setOrder is called.
   */
  private boolean defaultOrder = true;

}
