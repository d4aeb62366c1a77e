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

public class GenericBaanModel {
    public static final String BAANIV_ACTIVITY_FORM_NAME = "Client.BAANIV.";
    public static final String BAANV_ACTIVITY_FORM_NAME = "Client.BAANV.";
    public static final String ERP_LN_ACTIVITY_FORM_NAME = "Client.SSA_LN.";

    public static final String BAAN_WORKFLOW_START = "Start Baan Session";
    public static final String BAAN_WORKFLOW_END = "End Baan Session";

    public static final String SERVERINFO_SERVER_URL = "SERVERURL";
    public static final String SERVERINFO_SERVER_BASE = "SERVERBASE";
    public static final String SERVERINFO_PRODUCT_TYPE = "PRODUCTTYPE";

    private ACTIVITY myActivity = null;

    private ATTRIBUTES myAttributes = null;

    private PROCESS myProcess = null;

    private TEMPLATE myTemplate = null;

    private WORKFLOW myWorkflow = null;

    // hash table of server info values
    private Hashtable serverInfoTable = new Hashtable();

    private static final String TEST_MODEL_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";
    private static final String FALSE = "0";
    private static final String TRUE = "1";

    // Define a NumberFormat for Company Number to use three digits
    private static final NumberFormat myCompanyNumberFormat = new DecimalFormat("000");

    /**
     * Constructor.
     */
    public GenericBaanModel() {
        initBaseModel();
    }

    /**
     * Constructor.
     * 
     * @param a_xml
     *            XML representation of model, which is loaded.
     */
    public GenericBaanModel(String a_xml) {
        this();
        loadModel(a_xml);
    }

    /**
     * Add a new attribute.
     * 
     * @return newly added attribute.
     */
    public ATTRIBUTE addAttribute() {
        ATTRIBUTE attribute = new ATTRIBUTE();
        myAttributes.addATTRIBUTE(attribute);
        return attribute;
    }

    /**
     * Reset the model to a new workflow with empty template, process, activity and attributes.
     */
    void createBaseModel() {
        initBaseModel();
    }

    private void initBaseModel() {
        myWorkflow = new WORKFLOW();

        initTemplate();
        initProcess();
        initActivity();
        initAttributes();
    }

    private void initAttributes() {
        myAttributes = new ATTRIBUTES();
        myWorkflow.setATTRIBUTES(myAttributes);
    }

    private void initActivity() {
        myActivity = new ACTIVITY();
        myWorkflow.setACTIVITY(myActivity);
    }

    private void initProcess() {
        myProcess = new PROCESS();
        myWorkflow.setPROCESS(myProcess);
    }

    private void initTemplate() {
        myTemplate = new TEMPLATE();
        myWorkflow.setTEMPLATE(myTemplate);
    }

    /**
     * Return the activity ID.
     * 
     * @return the activity ID.
     */
    public String getActivityID() {
        return myActivity.getID();
    }

    /**
     * Return a list of <code>ATTRIBUTE</code> objects that belong in the model.
     * 
     * @return see above.
     */
    public ATTRIBUTE[] getAttributes() {
        ATTRIBUTE[] attributes = new ATTRIBUTE[myAttributes.getATTRIBUTECount()];
        int i = 0;
        for (Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements();) {
            attributes[i++] = (ATTRIBUTE) e.nextElement();
        }
        return attributes;
    }

    private List getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType a_bindingType) {
        List attributeList = new ArrayList();
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements()) {
            ATTRIBUTE attribute = (ATTRIBUTE) e.nextElement();
            if (attribute.getBINDINGTYPE().equals(a_bindingType)) {
                attributeList.add(attribute);
            }
        }
        return attributeList;
    }

    /**
     * Return a key for the attributes binding type for which the current selection should be made.
     * 
     * @return see above.
     */
    public String getAttributesBindingDefaultKey() {
        return ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT.toString();
    }

    /**
     * Return a list of attribute binding type key strings.
     * 
     * @return see above.
     */
    public List getAttributeBindingTypeKeys() {
        List keys = new ArrayList();
        Enumeration e = ATTRIBUTEBINDINGTYPEType.enumerate();
        while (e.hasMoreElements()) {
            ATTRIBUTEBINDINGTYPEType type = (ATTRIBUTEBINDINGTYPEType) e.nextElement();
            keys.add(type.toString());
        }
        return keys;
    }

    /**
     * Return <code>true</code> if at least one attribute has an empty name; otherwise return
     * <code>false</code>.
     * 
     * @return see above.
     */
    public boolean getAttributesDataItemNameIsEmpty() {
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements()) {
            String id = ((ATTRIBUTE) e.nextElement()).getID();
            if ((id == null) || (id.trim().length() == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return <code>true</code> if at least one attribute has an empty BAAN field id; otherwise
     * return <code>false</code>.
     * 
     * @return see above.
     */
    public boolean getAttributesBaanFieldIsEmpty() {
        Enumeration e = myAttributes.enumerateATTRIBUTE();
        while (e.hasMoreElements()) {
            String baanFieldId = ((ATTRIBUTE) e.nextElement()).getBAANFIELDID();
            if ((baanFieldId == null) || (baanFieldId.trim().length() == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return <code>true</code> if no two input attributes contain the same baan field names;
     * otherwise return <code>false</code>.
     * 
     * @return see above.
     */
    public boolean validateInputAttributes() {
        List inputAttributes = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_TO_SESSION);
        inputAttributes.addAll(getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT));
        return !hasDuplicateBaanFields(inputAttributes);
    }

    /**
     * Return <code>true</code> if no two output attributes contain the same uda names; otherwise
     * return <code>false</code>.
     * 
     * @return see above.
     */
    public boolean validateOutputAttributes() {
        List outputAttributes = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.OUTPUT_FROM_SESSION);
        outputAttributes.addAll(getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT));
        return !hasDuplicateUDAs(outputAttributes);
    }

    /**
     * Return <code>true</code> if no two input-output attributes contain the same uda or baan
     * field; otherwise return <code>false</code>.
     * 
     * @return see above.
     */
    public boolean validateInputOutputAttributes() {
        List inputOutputAttributes = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT);
        return (!(hasDuplicateUDAs(inputOutputAttributes) || hasDuplicateBaanFields(inputOutputAttributes)));
    }

    private boolean hasDuplicateUDAs(List outputAttributes) {
        List udas = new ArrayList();
        Iterator iter = outputAttributes.iterator();
        ATTRIBUTE attribute = null;
        while (iter.hasNext()) {
            attribute = (ATTRIBUTE) iter.next();
            udas.add(attribute.getID());
        }
        return hasDuplicates(udas);
    }

    private boolean hasDuplicateBaanFields(List inputAttributes) {
        List baanFields = new ArrayList();
        Iterator iter = inputAttributes.iterator();
        ATTRIBUTE attribute = null;
        while (iter.hasNext()) {
            attribute = (ATTRIBUTE) iter.next();
            baanFields.add(attribute.getBAANFIELDID());
        }
        return hasDuplicates(baanFields);
    }

    private boolean hasDuplicates(List a_list) {
        Object outerObject = null;
        Object innerObjet = null;
        int size = a_list.size();
        for (int i = 0; i < size - 1; i++) {
            outerObject = a_list.get(i);
            for (int j = i + 1; j < size; j++) {
                innerObjet = a_list.get(j);
                if ((outerObject == null) ? (innerObjet == null) : outerObject.equals(innerObjet)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return the activity authorization type key.
     * 
     * @return the activity authorization type key.
     */
    public String getActivityAuthorizationTypeKey() {
        return myActivity.getAUTHORIZATIONTYPE().toString();
    }

    /**
     * Return a list of activity authorization type key strings.
     * 
     * @return see above.
     */
    public List getActivityAuthorizationTypeKeys() {
        List keys = new ArrayList();
        Enumeration e = ACTIVITYAUTHORIZATIONTYPEType.enumerate();
        while (e.hasMoreElements()) {
            ACTIVITYAUTHORIZATIONTYPEType type = (ACTIVITYAUTHORIZATIONTYPEType) e.nextElement();
            keys.add(type.toString());
        }
        return keys;
    }

    /**
     * Return the state of the activity session flag.
     * 
     * @return <code>true</code> if the corresponding flag is enabled (selected); otherwise return
     *         <code>false</code>.
     */
    public boolean getBrowseGroup() {
        return (myActivity.getBROWSEGROUP().equals(TRUE));
    }

    /**
     * Return the state of the activity session flag.
     * 
     * @return <code>true</code> if the corresponding flag is enabled (selected); otherwise return
     *         <code>false</code>.
     */
    public boolean getBrowseRecord() {
        return (myActivity.getBROWSERECORD().equals(TRUE));
    }

    /**
     * Return the state of the activity session flag.
     * 
     * @return <code>true</code> if the corresponding flag is enabled (selected); otherwise return
     *         <code>false</code>.
     */
    public boolean getChart() {
        return (myActivity.getSTARTCHART().equals(TRUE));
    }

    /**
     * Return the state of the activity session flag.
     * 
     * @return <code>true</code> if the corresponding flag is enabled (selected); otherwise return
     *         <code>false</code>.
     */
    public boolean getGetDefaults() {
        return (myActivity.getGETDEFAULTS().equals(TRUE));
    }

    /**
     * Return the state of the activity session flag.
     * 
     * @return <code>true</code> if the corresponding flag is enabled (selected); otherwise return
     *         <code>false</code>.
     */
    public boolean getMakeJob() {
        return (myActivity.getSTARTJOB().equals(TRUE));
    }

    /**
     * Return the state of the activity session flag.
     * 
     * @return <code>true</code> if the corresponding flag is enabled (selected); otherwise return
     *         <code>false</code>.
     */
    public boolean getQuery() {
        return (myActivity.getSTARTQUERY().equals(TRUE));
    }

    /**
     * Return the baan program name.
     * 
     * @return baan program name.
     */
    public String getProgramName() {
        return myActivity.getPROGRAM();
    }

    /**
     * Return the company number as stored in the activity.
     * 
     * @return company number as stored in the activity.
     */
    public String getCompanyNumber() {
        return myActivity.getEXECUTEINCOMPANY();
    }

    /**
     * Return <code>true</code> if the company number contains a UDA. Otherwise return
     * <code>false</code>.
     * 
     * @return see above.
     */
    public boolean isCompanyNumberAnUDA() {
        return (myActivity.getEXECUTEINCOMPANY().startsWith("uda: ")) ? true : false;
    }

    /**
     * If the company number is an UDA then return the uda string for the company number.
     * 
     * @return uda string
     */
    public String getCompanyNumberUDA() {
        if (isCompanyNumberAnUDA()) {
            String uda = myActivity.getEXECUTEINCOMPANY();
            uda = uda.substring(5);
            return uda;
        } else {
            return null;
        }
    }

    /**
     * Return the start option key, reset to <code>NONE</code> if it is not valid for the
     * authorization type.
     * 
     * @param a_authorizationKey
     *            authorization type key string.
     * 
     * @return start option key string.
     */
    public String getActivityStartOptionKey(String a_authorizationKey) {
        ACTIVITYSTARTOPTIONType startOption = myActivity.getSTARTOPTION();

        // ensure valid start option
        List validStartOptions = getActivityStartOptions(a_authorizationKey);
        if (!validStartOptions.contains(startOption)) {
            if (validStartOptions.size() > 0) {
                startOption = ACTIVITYSTARTOPTIONType.NONE;
            }
        }
        return startOption.toString();
    }

    /**
     * Return a list of activity start option key strings.
     * 
     * @param a_authorizationKey
     *            authorization type key string.
     * @return see above.
     */
    public List getActivityStartOptionKeys(String a_authorizationKey) {
        List keyStrings = new ArrayList();
        for (Iterator iter = getActivityStartOptions(a_authorizationKey).iterator(); iter.hasNext();) {
            keyStrings.add(iter.next().toString());
        }
        return keyStrings;
    }

    /**
     * Return a list of valid activity start option keys.
     * 
     * @param a_authorizationKey
     *            authorization type key string.
     * @return see above.
     */
    List getActivityStartOptions(String a_authorizationKey) {
        List keys = new ArrayList(Collections.list(ACTIVITYSTARTOPTIONType.enumerate()));

        int authType = ACTIVITYAUTHORIZATIONTYPEType.valueOf(a_authorizationKey).getType();
        // cases fall through: each type also drops the options removed for the types below it
        switch (authType) {
        case 0:
            keys.remove(ACTIVITYSTARTOPTIONType.PRINT_REPORT);
        case 1:
            keys.remove(ACTIVITYSTARTOPTIONType.MODIFY_RECORD);
        case 2:
            keys.remove(ACTIVITYSTARTOPTIONType.INSERT_GROUP);
            keys.remove(ACTIVITYSTARTOPTIONType.INSERT_RECORD);
            break;
        default:
            break;
        }
        return keys;
    }

    /**
     * @return start up type option.
     */
    public String getStartUpTypeKey() {
        return myActivity.getSTARTUPTYPEOFSESSION().toString();
    }

    /**
     * Return a list of start up type option key strings.
     * 
     * @return see above.
     */
    public List getStartUpTypeOptionKeys() {
        List keys = new ArrayList();
        Enumeration e = ACTIVITYSTARTUPTYPEOFSESSIONType.enumerate();
        ACTIVITYSTARTUPTYPEOFSESSIONType option = null;
        while (e.hasMoreElements()) {
            option = (ACTIVITYSTARTUPTYPEOFSESSIONType) e.nextElement();
            keys.add(option.toString());
        }
        return keys;
    }

    /**
     * Return the user options.
     * 
     * @return the user options.
     */
    public String getUserOption() {
        return myActivity.getUSEROPTION();
    }

    /**
     * Return the workflow type.
     * 
     * @return workflow type.
     */
    public String getWorkflowType() {
        return myWorkflow.getTYPE();
    }

    /**
     * @return the activity start option key corresponding to <code>SPECIFIC</code>.
     */
    public String getActivityStartOptionSpecific() {
        return ACTIVITYSTARTOPTIONType.SPECIFIC.toString();
    }

    /**
     * Load the model from its XML representation.
     * 
     * @param modelXML
     */
    public void loadModel(String modelXML) {
        // init
        createBaseModel();

        StringReader stringReader = new StringReader(modelXML);
        try {
            WORKFLOW workflow = (WORKFLOW) WORKFLOW.unmarshal(stringReader);
            myWorkflow = (workflow != null) ? workflow : new WORKFLOW();

            ATTRIBUTES attributes = myWorkflow.getATTRIBUTES();
            if (attributes != null) {
                myAttributes = attributes;
            } else {
                initAttributes();
            }

            ACTIVITY activity = myWorkflow.getACTIVITY();
            if (activity != null) {
                myActivity = activity;
            } else {
                initActivity();
            }

            PROCESS process = myWorkflow.getPROCESS();
            if (process != null) {
                myProcess = process;
            } else {
                initProcess();
            }

            TEMPLATE template = myWorkflow.getTEMPLATE();
            if (template != null) {
                myTemplate = template;
            } else {
                initTemplate();
            }

        } catch (MarshalException e) {
            throw new IllegalArgumentException(e);
        } catch (ValidationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String marshal() throws Exception {
        StringWriter stringWriter = new StringWriter();
        myWorkflow.marshal(stringWriter);
        return stringWriter.toString();
    }

    /**
     * Only used for testing.
     */
    public void readModelFromTestFile() {
        try {
            System.out.println("Start reading test");
            myWorkflow = (WORKFLOW) WORKFLOW.unmarshal(new FileReader(TEST_MODEL_FILE_LOCATION));
            myTemplate = myWorkflow.getTEMPLATE();
            myProcess = myWorkflow.getPROCESS();
            myActivity = myWorkflow.getACTIVITY();
            myAttributes = myWorkflow.getATTRIBUTES();
            System.out.println("Finish reading test");

        } catch (MarshalException e) {
            e.printStackTrace();
        } catch (ValidationException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove the attribute from the model.
     * 
     * @param a_index
     *            index for the attribute being removed.
     */
    public void removeAttribute(int a_index) {
        ATTRIBUTE attribute = myAttributes.getATTRIBUTE(a_index);
        myAttributes.removeATTRIBUTE(attribute);
    }

    /**
     * Set the activity ID.
     * 
     * @param id the activity ID.
     */
    public void setActivityID(String id) {
        myActivity.setID(id);
    }

    /**
     * Set the baan field name for the indicated attribute.
     * 
     * @param index index of the attribute.
     * @param a_name baan field name. 
     */
    public void setAttributeBaanField(int index, String a_name) {
        myAttributes.getATTRIBUTE(index).setBAANFIELDID(a_name);
    }

    /**
     * Set the attribute binding type key.
     * 
     * @param a_index attribute index.
     * @param a_localemap attribute localemap.
     */
    public void setAttributeBindingType(int a_index, LocaleMap a_localemap) {
        myAttributes.getATTRIBUTE(a_index).setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType.valueOf(a_localemap.getKey()));
    }

    /**
     * Set the data type key.
     * 
     * @param a_index the attribute index.
     * @param a_dataTypeKey data type key.
     */
    public void setAttributeDataType(int a_index, String a_dataTypeKey) {
        myAttributes.getATTRIBUTE(a_index).setDATATYPE(ATTRIBUTEDATATYPEType.valueOf(a_dataTypeKey));
    }

    /**
     * Set the ID field name for the indicated attribute.
     * 
     * @param a_index index of the attribute.
     * @param a_id ID name. 
     */
    public void setAttributeID(int a_index, String a_id) {
        myAttributes.getATTRIBUTE(a_index).setID(a_id);
    }

    /**
     * Set the attribute as being mandatory or not
     * 
     * @param a_index the index attribute
     * @param a_flag see below:
     *            <li>If true, set to mandatory.
     *            <li>If false, set to not mandatory.
     */
    public void setAttributeMandatory(int a_index, Boolean a_flag) {
        if (a_flag.booleanValue()) {
            myAttributes.getATTRIBUTE(a_index).setMANDATORY(TRUE);
        } else {
            myAttributes.getATTRIBUTE(a_index).setMANDATORY(FALSE);
        }
    }

    /**
     * Set the attribute values from the properties object.
     * 
     * @param a_properties properties containing attribute values.
     */
    public void setAttributesValues(Properties a_properties) {
        ATTRIBUTE attribute = null;
        for (Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements();) {
            attribute = (ATTRIBUTE) e.nextElement();
            attribute.setVALUE(a_properties.getProperty(attribute.getID()));
        }
    }

    /**
     * Set the value for the indicated attribute.
     * 
     * @param a_index index of the attribute
     * @param a_value value to set the attribute to.
     */
    public void setAttributeValue(int a_index, String a_value) {
        myAttributes.getATTRIBUTE(a_index).setVALUE(a_value);
    }

    /**
     * Set the activity authorization type.
     * 
     * @param a_authorizationType authorization type.
     */
    public void setActivityAuthorizationType(LocaleMap a_authorizationType) {
        myActivity.setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType.valueOf(a_authorizationType.getKey()));
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setBrowseGroup(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setBROWSEGROUP(TRUE);
        } else {
            myActivity.setBROWSEGROUP(FALSE);
        }
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setBrowseRecord(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setBROWSERECORD(TRUE);
        } else {
            myActivity.setBROWSERECORD(FALSE);
        }
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setChart(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setSTARTCHART(TRUE);
        } else {
            myActivity.setSTARTCHART(FALSE);
        }
    }

    /**
     * Set the company for the activity company.
     * 
     * @param a_company company for the activity.
     */
    public void setCompany(String a_company) {
        myActivity.setEXECUTEINCOMPANY(a_company);
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setGetDefaults(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setGETDEFAULTS(TRUE);
        } else {
            myActivity.setGETDEFAULTS(FALSE);
        }
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setMakeJob(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setSTARTJOB(TRUE);
        } else {
            myActivity.setSTARTJOB(FALSE);
        }
    }

    /**
     * Set the process id.
     * 
     * @param a_id the process id.
     */
    public void setProcessID(String a_id) {
        myProcess.setID(a_id);
    }

    /**
     * Set the program id.
     * 
     * @param a_name program id.
     */
    public void setProgramName(String a_name) {
        myActivity.setPROGRAM(a_name);
    }

    /**
     * Set the web UI server URL.
     * 
     * @param a_url web UI server URL.
     */
    public void setWebUIServerUrl(String a_url) {
        myActivity.setWEBUISERVERURL(a_url);

    }

    /**
     * Returns the web UI server URL.
     * 
     * @return the web UI server URL.
     */
    public String getWebUIServerUrl() {
        return myActivity.getWEBUISERVERURL();
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setQuery(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setSTARTQUERY(TRUE);
        } else {
            myActivity.setSTARTQUERY(FALSE);
        }
    }

    /**
     * Set the start option key.
     * 
     * @param a_startOption start option key.
     */
    public void setStartOption(LocaleMap a_startOption) {
        myActivity.setSTARTOPTION(ACTIVITYSTARTOPTIONType.valueOf(a_startOption.getKey()));
    }

    /**
     * Set the start up type option key.
     * 
     * @param a_startUpType start up type option key.
     */
    public void setStartUpType(LocaleMap a_startUpType) {
        myActivity.setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf(a_startUpType.getKey()));
    }

    /**
     * Return <code>false</code> if the start option is SPECIFIC and the userOption is empty.
     * Otherwise return <code>true</code>.
     * 
     * @return see above.
     */
    public boolean validateStartOption() {
        ACTIVITYSTARTOPTIONType startOption = myActivity.getSTARTOPTION();
        if (startOption.equals(ACTIVITYSTARTOPTIONType.SPECIFIC)) {
            String userOption = myActivity.getUSEROPTION();
            if ((userOption == null) || userOption.equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set the template ID.
     * 
     * @param a_id template ID.
     */
    public void setTemplateID(String a_id) {
        myTemplate.setID(a_id);
    }

    /**
     * Return the activity text flag.
     * 
     * @return see below:
     *            <li>If true, the check box should be selected.
     *            <li>If false, the check box should not be selected.
     */
    public boolean getText() {
        return (myActivity.getSTARTTEXT().equals(TRUE));
    }

    /**
     * @param isEnabled see below:
     *            <li>If true, set to selected.
     *            <li>If false, set to not selected.
     */
    public void setText(boolean isEnabled) {
        if (isEnabled) {
            myActivity.setSTARTTEXT(TRUE);
        } else {
            myActivity.setSTARTTEXT(FALSE);
        }
    }

    /**
     * Return <code>true</code> if the model has at least one attribute.
     * 
     * @return see above.
     */
    public boolean hasAttributes() {
        for (Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements();) {
            return true;
        }
        return false;
    }

    /**
     * Set the user options.
     * 
     * @param a_userOption user options.
     */
    public void setUserOption(String a_userOption) {
        myActivity.setUSEROPTION(a_userOption);
    }

    /**
     * Set the workflow type.
     * 
     * @param type workflow type.
     */
    public void setWorkflowType(String type) {
        myWorkflow.setTYPE(type);
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object a_object) {
        if (a_object == this) {
            return true;
        } else if (a_object instanceof GenericBaanModel) {
            GenericBaanModel baanModel = (GenericBaanModel) a_object;
            return myWorkflow.equals(baanModel.myWorkflow);
        }
        return false;
    }

    final WORKFLOW getMyWorkflow() {
        return myWorkflow;
    }

    /**
     * Return the server info value for a key
     */

    public Object getServerInfo(Object key) {
        return serverInfoTable.get(key);
    }

    /**
     * Set the connection info for connection to Baan ERP Server
     * 
     * @param key
     *            Constant defining the key for the property
     * @param value
     *            The property value
     */
    public void setServerInfo(Object key, Object value) {
        if (serverInfoTable == null) {
            serverInfoTable = new Hashtable();
        }
        serverInfoTable.put(key, value);
    }
}
