/*
 * Wraps a Castor-generated WORKFLOW object tree (template, process, activity, attributes) as an
 * editable model. It is built empty or from an XML string, edited through getters and setters,
 * checked by the validate methods, and written back to XML with marshal. Getters and setters turn
 * booleans into "1"/"0" strings and string keys into the generated enumerated types. The five
 * object fields must always point into the same tree, so every edit shows up in the marshaled
 * output. Index-based attribute setters depend on the order of the ATTRIBUTES list. A separate
 * Hashtable holds server info that is never written to XML.
 */
package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.ACTIVITY;
import com.calravio.workflow.baan.model.xml.ATTRIBUTE;
import com.calravio.workflow.baan.model.xml.ATTRIBUTES;
import com.calravio.workflow.baan.model.xml.PROCESS;
import com.calravio.workflow.baan.model.xml.TEMPLATE;
import com.calravio.workflow.baan.model.xml.WORKFLOW;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYAUTHORIZATIONTYPEType;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTUPTYPEOFSESSIONType;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEBINDINGTYPEType;
import com.calravio.workflow.baan.model.xml.types.ATTRIBUTEDATATYPEType;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class GenericBaanModel
{

    //  ActivityForm Names
    public static final String BAANIV_ACTIVITY_FORM_NAME = "Client.BAANIV.";
    public static final String BAANV_ACTIVITY_FORM_NAME = "Client.BAANV.";
    public static final String ERP_LN_ACTIVITY_FORM_NAME = "Client.SSA_LN.";
    public static final String BAAN_WORKFLOW_START = "Start Baan Session";
    public static final String BAAN_WORKFLOW_END = "End Baan Session";
    public static final String SERVERINFO_SERVER_URL = "SERVERURL";
    public static final String SERVERINFO_SERVER_BASE = "SERVERBASE";
    public static final String SERVERINFO_PRODUCT_TYPE = "PRODUCTTYPE";

    /**
     * Each of these four refers to the matching child of myWorkflow, so setters here change the
     * tree that marshal writes; replacing myWorkflow without re-pointing them would send edits to
     * a detached object.
     */
    private ACTIVITY myActivity = null;
    private ATTRIBUTES myAttributes = null;
    private PROCESS myProcess = null;
    private TEMPLATE myTemplate = null;
    private WORKFLOW myWorkflow = null;

    //initialize serverinfo table
    private Hashtable serverInfoTable = new Hashtable();

    /**
     * Read only by readModelFromTestFile.
     */
    private static final String TEST_MODEL_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";
    /**
     * Boolean flags are stored as the strings "0" and "1" in the XML; the boolean getters compare
     * against TRUE, so any stored value other than "1" reads as false.
     */
    private static final String FALSE = "0";
    private static final String TRUE = "1";

    /**
     * Pads to at least three digits: 7 becomes "007", 123 stays "123", and 1234 keeps all four
     * digits.
     */
    private static final NumberFormat myCompanyNumberFormat = new DecimalFormat("000");

    /**
     * Constructor for GenericBaanModel.
     */
    public GenericBaanModel()
    {
        super();
        // Builds an empty tree so every object field is non-null before any other call.
        initBaseModel();
    }

    public GenericBaanModel(String fileContents)
    {
        this();
        // loadModel resets the tree again before parsing, so the empty tree from this() is
        // replaced rather than merged.
        loadModel(fileContents);
    }

    public ATTRIBUTE addAttribute()
    {
        // The new attribute is appended at the end, so its index equals the count before the call;
        // the index-based setters use that index.
        ATTRIBUTE newATTRIBUTE = new ATTRIBUTE();
        myAttributes.addATTRIBUTE(newATTRIBUTE);
        return newATTRIBUTE;
    }

    void createBaseModel()
    {
        initBaseModel();
    }

    private void initBaseModel()
    {
        // The workflow must exist first, because each init method attaches its new child to
        // myWorkflow.
        myWorkflow = new WORKFLOW();
        initTemplate();
        initProcess();
        initActivity();
        initAttributes();
    }

    private void initAttributes()
    {
        myAttributes = new ATTRIBUTES();
        myWorkflow.setATTRIBUTES(myAttributes);
    }

    private void initActivity()
    {
        myActivity = new ACTIVITY();
        myWorkflow.setACTIVITY(myActivity);
    }

    private void initProcess()
    {
        myProcess = new PROCESS();
        myWorkflow.setPROCESS(myProcess);
    }

    private void initTemplate()
    {
        myTemplate = new TEMPLATE();
        myWorkflow.setTEMPLATE(myTemplate);
    }

    public String getActivityID()
    {
        return myActivity.getID();
    }

    public ATTRIBUTE[] getAttributes()
    {
        // Entries come back in list order, so position i here matches attributeIndex i in the
        // setters.
        ATTRIBUTE[] returnATTRIBUTEs = new ATTRIBUTE[myAttributes.getATTRIBUTECount()];
        int i = 0;
        ATTRIBUTE localATTRIBUTE;
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements())
        {
            localATTRIBUTE = (ATTRIBUTE) e.nextElement();
            returnATTRIBUTEs[i++] = localATTRIBUTE;
        }
        return returnATTRIBUTEs;
    }

    /**
     * Keeps list order and compares binding types with equals; an empty list results when no
     * attribute matches.
     */
    private List getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType desiredBinding)
    {
        List result = new ArrayList();
        ATTRIBUTE localATTRIBUTE;
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements())
        {
            localATTRIBUTE = (ATTRIBUTE) e.nextElement();
            if (localATTRIBUTE.getBINDINGTYPE().equals(desiredBinding))
                result.add(localATTRIBUTE);
        }
        return result;
    }

    public String getAttributesBindingDefaultKey()
    {
        // The INPUT_AND_OUTPUT key is offered as the default binding.
        return ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT.toString();
    }

    public List getAttributeBindingTypeKeys()
    {
        List result = new ArrayList();
        Enumeration e = ATTRIBUTEBINDINGTYPEType.enumerate();
        while (e.hasMoreElements())
            result.add(((ATTRIBUTEBINDINGTYPEType) e.nextElement()).toString());
        return result;
    }

    /**
     * The attribute ID is treated as the data item name; a null or whitespace-only ID anywhere
     * gives true, and an empty list gives false.
     */
    public boolean getAttributesDataItemNameIsEmpty()
    {
        ATTRIBUTE localATTRIBUTE;
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements())
        {
            localATTRIBUTE = (ATTRIBUTE) e.nextElement();
            String dataItemName = localATTRIBUTE.getID();
            if (dataItemName == null || dataItemName.trim().length() == 0)
                return true;
        }
        return false;
    }

    /**
     * Same scan as above, but over Baan field IDs.
     */
    public boolean getAttributesBaanFieldIsEmpty()
    {
        ATTRIBUTE localATTRIBUTE;
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements())
        {
            localATTRIBUTE = (ATTRIBUTE) e.nextElement();
            String baanField = localATTRIBUTE.getBAANFIELDID();
            if (baanField == null || baanField.trim().length() == 0)
                return true;
        }
        return false;
    }

    /**
     * Input items are INPUT_TO_SESSION plus INPUT_AND_OUTPUT attributes, and they must not share a
     * Baan field. For example, one input-only and one input-and-output attribute both bound to
     * field "f1" make this return false.
     */
    public boolean validateInputAttributes()
    {
        List inputItems = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_TO_SESSION);
        inputItems.addAll(getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT));
        return !hasDuplicateBaanFields(inputItems);
    }

    /**
     * The output side checks attribute IDs for repeats instead of Baan fields.
     */
    public boolean validateOutputAttributes()
    {
        List outputItems = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.OUTPUT_FROM_SESSION);
        outputItems.addAll(getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT));
        return !hasDuplicateUDAs(outputItems);
    }

    /**
     * Input-and-output attributes must be unique on both the ID and the Baan field.
     */
    public boolean validateInputOutputAttributes()
    {
        List inputOutputItems = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT);
        return !hasDuplicateUDAs(inputOutputItems) && !hasDuplicateBaanFields(inputOutputItems);
    }

    private boolean hasDuplicateUDAs(List attributes)
    {
        List UDANames = new ArrayList();
        Iterator attrIt = attributes.iterator();
        while (attrIt.hasNext())
        {
            UDANames.add(((ATTRIBUTE) attrIt.next()).getID());
        }
        return hasDuplicates(UDANames);
    }

    private boolean hasDuplicateBaanFields(List attributes)
    {
        List baanFields = new ArrayList();
        Iterator attrIt = attributes.iterator();
        while (attrIt.hasNext())
        {
            baanFields.add(((ATTRIBUTE) attrIt.next()).getBAANFIELDID());
        }
        return hasDuplicates(baanFields);
    }

    /**
     * Compares every pair and stops at the first repeat: for ["a","b","a"], the pair i=0, j=2
     * matches and the method returns true. Lists of size 0 or 1 skip the loop and return false.
     */
    private boolean hasDuplicates(List UDANames)
    {
        int size = UDANames.size();
        for (int i = 0; i < size - 1; i++)
        {
            Object currElem = UDANames.get(i);
            for (int j = i + 1; j < size; j++)
            {
                if (currElem.equals(UDANames.get(j)))
                    return true;
            }
        }
        return false;
    }

    public String getActivityAuthorizationTypeKey()
    {
        return myActivity.getAUTHORIZATIONTYPE().toString();
    }

    public List getActivityAuthorizationTypeKeys()
    {
        List result = new ArrayList();
        Enumeration e = ACTIVITYAUTHORIZATIONTYPEType.enumerate();
        while (e.hasMoreElements())
            result.add(((ACTIVITYAUTHORIZATIONTYPEType) e.nextElement()).toString());
        return result;
    }

    public boolean getBrowseGroup()
    {
        // The stored flag reads as true only when it equals "1".
        return myActivity.getBROWSEGROUP().equals(TRUE);
    }

    public boolean getBrowseRecord()
    {
        return myActivity.getBROWSERECORD().equals(TRUE);
    }

    public boolean getChart()
    {
        return myActivity.getSTARTCHART().equals(TRUE);
    }

    public boolean getGetDefaults()
    {
        return myActivity.getGETDEFAULTS().equals(TRUE);
    }

    public boolean getMakeJob()
    {
        return myActivity.getSTARTJOB().equals(TRUE);
    }

    public boolean getQuery()
    {
        return myActivity.getSTARTQUERY().equals(TRUE);
    }

    public String getProgramName()
    {
        return myActivity.getPROGRAM();
    }

    public String getCompanyNumber()
    {
        return myActivity.getEXECUTEINCOMPANY();
    }

    public static String formatCompanyNumber(String unformattedCompanyNumber)
    {
        try
        {
            // For example, "12" gives "012". Non-numeric text or null makes parseInt throw
            // NumberFormatException, and the method then returns "000".
            return myCompanyNumberFormat.format(Integer.parseInt(unformattedCompanyNumber));
        }
        catch (NumberFormatException ex)
        {
            return "000";
        }
    }

    public String getActivityStartOptionKey(String authorizationTypeKey)
    {
        // Keeps the stored start option when the given authorization type allows it. Otherwise it
        // falls back to NONE, unless the allowed list is empty, in which case the stored option is
        // kept.
        ACTIVITYSTARTOPTIONType defaultStartOpt = myActivity.getSTARTOPTION();
        List possibleStartOptions = getActivityStartOptions(authorizationTypeKey);
        if (!possibleStartOptions.contains(defaultStartOpt) && possibleStartOptions.size() > 0)
            defaultStartOpt = ACTIVITYSTARTOPTIONType.NONE;
        return defaultStartOpt.toString();
    }

    public List getActivityStartOptionKeys(String authorizationTypeKey)
    {
        List result = new ArrayList();
        Iterator optsIt = getActivityStartOptions(authorizationTypeKey).iterator();
        while (optsIt.hasNext())
            result.add(((ACTIVITYSTARTOPTIONType) optsIt.next()).toString());
        return result;
    }

    List getActivityStartOptions(String authorizationTypeKey)
    {
        // Starts from every start option, and the fall-through below trims it. Type code 0 removes
        // PRINT_REPORT, MODIFY_RECORD, INSERT_GROUP and INSERT_RECORD. Code 1 removes the last
        // three, code 2 removes only the two insert options, and any other code removes nothing.
        List startOptions = new ArrayList(Collections.list(ACTIVITYSTARTOPTIONType.enumerate()));
        // cases fall through: each authorization type removes its own options plus those of the following ones
        switch (ACTIVITYAUTHORIZATIONTYPEType.valueOf(authorizationTypeKey).getType())
        {
            case 0 :
                startOptions.remove(ACTIVITYSTARTOPTIONType.PRINT_REPORT);
            case 1 :
                startOptions.remove(ACTIVITYSTARTOPTIONType.MODIFY_RECORD);
            case 2 :
                startOptions.remove(ACTIVITYSTARTOPTIONType.INSERT_GROUP);
                startOptions.remove(ACTIVITYSTARTOPTIONType.INSERT_RECORD);
        }
        return startOptions;
    }

    public String getStartUpTypeKey()
    {
        return myActivity.getSTARTUPTYPEOFSESSION().toString();
    }

    public List getStartUpTypeOptionKeys()
    {
        List result = new ArrayList();
        Enumeration e = ACTIVITYSTARTUPTYPEOFSESSIONType.enumerate();
        while (e.hasMoreElements())
            result.add(((ACTIVITYSTARTUPTYPEOFSESSIONType) e.nextElement()).toString());
        return result;
    }

    public String getUserOption()
    {
        return myActivity.getUSEROPTION();
    }

    public String getWorkflowType()
    {
        return myWorkflow.getTYPE();
    }

    public String getActivityStartOptionSpecific()
    {
        return ACTIVITYSTARTOPTIONType.SPECIFIC.toString();
    }

    public void loadModel(String xmlModel)
    {
        // The tree is reset before parsing, so the previous content is discarded even if
        // unmarshalling then fails. Each section missing from the XML is created fresh and
        // attached, so no object field is null after a successful load. Castor's checked
        // exceptions are rethrown as unchecked IllegalArgumentException.
        createBaseModel();
        StringReader localStringReader = new StringReader(xmlModel);
        try
        {
            WORKFLOW workflow = (WORKFLOW) WORKFLOW.unmarshal(localStringReader);
            // A null result from unmarshal is replaced by an empty WORKFLOW.
            myWorkflow = (workflow != null) ? workflow : new WORKFLOW();
            ATTRIBUTES attributes = myWorkflow.getATTRIBUTES();
            if (attributes != null)
                myAttributes = attributes;
            else
                initAttributes();
            // The activity is checked the same way as the attributes, so a missing section gets a
            // fresh object attached to the loaded workflow.
            ACTIVITY activity = myWorkflow.getACTIVITY();
            if (activity != null)
                myActivity = activity;
            else
                initActivity();
            PROCESS process = myWorkflow.getPROCESS();
            if (process != null)
                myProcess = process;
            else
                initProcess();
            TEMPLATE template = myWorkflow.getTEMPLATE();
            if (template != null)
                myTemplate = template;
            else
                initTemplate();
        }
        catch (MarshalException unmarshalEx)
        {
            throw new IllegalArgumentException(unmarshalEx);
        }
        catch (ValidationException validationEx)
        {
            throw new IllegalArgumentException(validationEx);
        }
    }

    public String marshal() throws Exception
    {
        StringWriter s = new StringWriter();
        // Writes the whole tree; because the object fields are children of myWorkflow, every edit
        // made through this class is included.
        myWorkflow.marshal(s);
        return s.toString();
    }

    public void readModelFromTestFile()
    {
        try
        {
            System.out.println("Start reading test");
            // If reading fails, myWorkflow is never reassigned, so the current model stays as it
            // was; the exceptions are only printed.
            myWorkflow = (WORKFLOW) WORKFLOW.unmarshal(new FileReader(TEST_MODEL_FILE_LOCATION));
            // Unlike loadModel, the children are assigned as read, and no missing section is
            // created.
            myTemplate = myWorkflow.getTEMPLATE();
            myProcess = myWorkflow.getPROCESS();
            myActivity = myWorkflow.getACTIVITY();
            myAttributes = myWorkflow.getATTRIBUTES();
            System.out.println("Finish reading test");
        }
        catch (MarshalException unmarshalEx)
        {
            unmarshalEx.printStackTrace();
        }
        catch (ValidationException validationEx)
        {
            validationEx.printStackTrace();
        }
        catch (FileNotFoundException fnfEx)
        {
            fnfEx.printStackTrace();
        }
    }

    public void removeAttribute(int rowNum)
    {
        // Looks up the attribute by index and then removes that object, so every later attribute
        // moves down one index.
        ATTRIBUTE toRemove = myAttributes.getATTRIBUTE(rowNum);
        myAttributes.removeATTRIBUTE(toRemove);
    }

    public void setActivityID(String activityID)
    {
        myActivity.setID(activityID);
    }

    public void setAttributeBaanField(int attributeIndex, String baanField)
    {
        myAttributes.getATTRIBUTE(attributeIndex).setBAANFIELDID(baanField);
    }

    public void setAttributeBindingType(int attributeIndex, LocaleMap bindingType)
    {
        // The LocaleMap key is the enumerated type's string key, turned back into the type through
        // valueOf.
        myAttributes.getATTRIBUTE(attributeIndex).setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType.valueOf(bindingType.getKey()));
    }

    public void setAttributeDataType(int attributeIndex, String type)
    {
        myAttributes.getATTRIBUTE(attributeIndex).setDATATYPE(ATTRIBUTEDATATYPEType.valueOf(type));
    }

    public void setAttributeID(int attributeIndex, String itemName)
    {
        myAttributes.getATTRIBUTE(attributeIndex).setID(itemName);
    }

    public void setAttributeMandatory(int attributeIndex, Boolean isMandatory)
    {
        // Unboxes the Boolean and stores it as "1" or "0".
        if (isMandatory.booleanValue())
            myAttributes.getATTRIBUTE(attributeIndex).setMANDATORY(TRUE);
        else
            myAttributes.getATTRIBUTE(attributeIndex).setMANDATORY(FALSE);
    }

    public void setAttributesValues(Properties newValues)
    {
        ATTRIBUTE localATTRIBUTE = null;
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements())
        {
            localATTRIBUTE = (ATTRIBUTE) e.nextElement();
            // Each attribute takes the property stored under its own ID; when no property exists
            // for that ID, getProperty returns null and the attribute's value is overwritten with
            // null.
            localATTRIBUTE.setVALUE(newValues.getProperty(localATTRIBUTE.getID()));
        }
    }

    public void setAttributeValue(int attributeIndex, String value)
    {
        myAttributes.getATTRIBUTE(attributeIndex).setVALUE(value);
    }

    public void setActivityAuthorizationType(LocaleMap authType)
    {
        // The authorization key chosen here decides which start options getActivityStartOptions
        // allows.
        myActivity.setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType.valueOf(authType.getKey()));
    }

    public void setBrowseGroup(boolean browse)
    {
        if (browse)
            myActivity.setBROWSEGROUP(TRUE);
        else
            myActivity.setBROWSEGROUP(FALSE);
    }

    public void setBrowseRecord(boolean browse)
    {
        if (browse)
            myActivity.setBROWSERECORD(TRUE);
        else
            myActivity.setBROWSERECORD(FALSE);
    }

    public void setChart(boolean start)
    {
        if (start)
            myActivity.setSTARTCHART(TRUE);
        else
            myActivity.setSTARTCHART(FALSE);
    }

    public void setCompany(String newCompany)
    {
        myActivity.setEXECUTEINCOMPANY(newCompany);
    }

    public void setGetDefaults(boolean getDefaults)
    {
        if (getDefaults)
            myActivity.setGETDEFAULTS(TRUE);
        else
            myActivity.setGETDEFAULTS(FALSE);
    }

    public void setMakeJob(boolean makeJob)
    {
        if (makeJob)
            myActivity.setSTARTJOB(TRUE);
        else
            myActivity.setSTARTJOB(FALSE);
    }

    public void setProcessID(String newProcessName)
    {
        myProcess.setID(newProcessName);
    }

    public void setProgramName(String newProgramName)
    {
        myActivity.setPROGRAM(newProgramName);
    }

    public void setQuery(boolean query)
    {
        if (query)
            myActivity.setSTARTQUERY(TRUE);
        else
            myActivity.setSTARTQUERY(FALSE);
    }

    public void setStartOption(LocaleMap startOption)
    {
        myActivity.setSTARTOPTION(ACTIVITYSTARTOPTIONType.valueOf(startOption.getKey()));
    }

    public void setStartUpType(LocaleMap newStartUpType)
    {
        myActivity.setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf(newStartUpType.getKey()));
    }

    public boolean validateStartOption()
    {
        boolean validStartOption = true;
        // Only the SPECIFIC start option needs a user option; every other option passes. A blank
        // string such as " " is not equal to "" and therefore passes.
        if (myActivity.getSTARTOPTION().equals(ACTIVITYSTARTOPTIONType.SPECIFIC))
        {
            String useroption = myActivity.getUSEROPTION();
            if (useroption == null || useroption.equals(""))
                validStartOption = false;
        }
        return validStartOption;
    }

    public void setTemplateID(String newTemplateName)
    {
        myTemplate.setID(newTemplateName);
    }

    public boolean getText()
    {
        return myActivity.getSTARTTEXT().equals(TRUE);
    }

    public void setText(boolean b)
    {
        if (b)
            myActivity.setSTARTTEXT(TRUE);
        else
            myActivity.setSTARTTEXT(FALSE);
    }

    public boolean hasAttributes()
    {
        // True when at least one attribute exists, found without counting them all.
        return myAttributes.enumerateATTRIBUTE().hasMoreElements();
    }

    public void setUserOption(String userOption)
    {
        myActivity.setUSEROPTION(userOption);
    }

    /**
     * Sets the workflowType.
     * @param workflowType The workflowType to set
     */
    public void setWorkflowType(String workflowType)
    {
        myWorkflow.setTYPE(workflowType);
    }

    /**
     * Equality is decided by the WORKFLOW trees alone; the server info table is not compared.
     */
    public boolean equals(Object other)
    {
        if (other == this)
            return true;
        else if (other instanceof GenericBaanModel)
        {
            GenericBaanModel otherModel = (GenericBaanModel) other;
            return myWorkflow.equals(otherModel.myWorkflow);
        }
        else
            return false;
    }

    /**
     * Gets the myWorkflow.
     * @return Returns a WORKFLOW
     */
    final WORKFLOW getMyWorkflow()
    {
        // Returns the live tree, so changes made through it affect this model.
        return myWorkflow;
    }

    public Object getServerInfo(Object key)
    {
        // Server info lives beside the XML model and is never marshaled; as a Hashtable, the table
        // throws NullPointerException for a null key or value.
        return serverInfoTable.get(key);
    }

    public void setServerInfo(Object key, Object value)
    {
        // Recreates the table if the field is null, although the field initializer normally sets
        // it.
        if (serverInfoTable == null)
            serverInfoTable = new Hashtable();
        serverInfoTable.put(key, value);
    }
}
