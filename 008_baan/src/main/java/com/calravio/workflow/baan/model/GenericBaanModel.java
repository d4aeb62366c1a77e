/*
 * Holds one workflow definition as an XML-bound object tree and exposes its settings to callers as
 * typed getters and setters. The tree is a WORKFLOW with four children (TEMPLATE, PROCESS,
 * ACTIVITY, ATTRIBUTES). The constructors build an empty tree, `loadModel` replaces it by
 * unmarshalling an XML string through Castor, and `marshal` writes it back out. Every setter
 * writes straight into the child objects cached in the fields, so those fields must always point
 * at the children attached to `myWorkflow`. Flags are stored as "1"/"0" strings, and enumerated
 * settings travel as the `toString` keys of their generated type classes.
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
    
    /**
     * Each field references a child node of myWorkflow. Setters mutate these nodes in place, so an
     * edit reaches the marshalled XML only while the field and the tree's child are the same
     * object.
     */
    private ACTIVITY      myActivity = null;
    private ATTRIBUTES    myAttributes = null;
    private PROCESS       myProcess = null;
    private TEMPLATE      myTemplate = null;
    private WORKFLOW      myWorkflow = null;

    private static final String TEST_MODEL_FILE_LOCATION = "c:\\testBaanIVCustomNodeModel.xml";
    /**
     * Flag encoding used by every boolean getter and setter. A getter reads true only for exactly
     * "1", and it requires the flag to be non-null because equals is called on the stored value.
     */
    private static final String FALSE = "0";
    private static final String TRUE = "1";

    /**
     * Zero-pads company numbers to at least three digits, e.g. 7 -> "007" and 42 -> "042"; 1234
     * stays "1234".
     */
    private static final NumberFormat myCompanyNumberFormat = new DecimalFormat("000");

    /**
     * Starts with an empty tree whose four children are already attached, so every getter and
     * setter has a node to work on.
     */
    public GenericBaanModel() {
        super();
        initBaseModel();
    }

    /**
     * this() builds an empty tree first, and loadModel then rebuilds and replaces it. Malformed
     * XML therefore surfaces as IllegalArgumentException from the constructor.
     */
    public GenericBaanModel(String workflowXML) {
        this();
        loadModel(workflowXML);
    }


    /**
     * The new attribute is appended after the existing ones and returned empty for the caller to
     * fill in. The index-based setters can reach it at position count - 1.
     */
    public ATTRIBUTE addAttribute() {
        ATTRIBUTE myAttribute = new ATTRIBUTE();
        myAttributes.addATTRIBUTE(myAttribute);
        
        return myAttribute;
    }

    void createBaseModel() {
        initBaseModel();
    }

    /**
     * The WORKFLOW must exist before the init calls, because each of them attaches its new child
     * to myWorkflow.
     */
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

    public String getActivityID() {
        return myActivity.getID();
    }

    /**
     * Copies the attributes into an array sized from the current count, in enumeration order.
     */
    public ATTRIBUTE[] getAttributes() {
        ATTRIBUTE[] attributes = new ATTRIBUTE[myAttributes.getATTRIBUTECount()];
        int counter = 0;
        for( Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements(); ) {
            attributes[counter++] = (ATTRIBUTE) e.nextElement();
        }

        return attributes;
    }
    
    /**
     * Matches with equals called on the attribute's binding type, so every attribute needs a
     * binding type set before any validate method runs.
     */
    private List getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType bindingType) {
        List attributes = new ArrayList();
        for( Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements(); ) {
            ATTRIBUTE attribute = (ATTRIBUTE) e.nextElement();
            if (attribute.getBINDINGTYPE().equals(bindingType)) {
                attributes.add(attribute);
            }
        }
        
        return attributes;
    }

    /**
     * INPUT_AND_OUTPUT is the key offered as the preselected binding for new attributes.
     */
    public String getAttributesBindingDefaultKey() {
        return ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT.toString();
    }
    
    public List getAttributeBindingTypeKeys() {
        List keys = new ArrayList();
        for( Enumeration e = ATTRIBUTEBINDINGTYPEType.enumerate(); e.hasMoreElements(); ) {
            ATTRIBUTEBINDINGTYPEType bindingType = (ATTRIBUTEBINDINGTYPEType) e.nextElement();
            keys.add(bindingType.toString());
        }

        return keys;
    }
    
    /**
     * Returns true at the first attribute whose ID is null or only whitespace. With no attributes
     * it returns false.
     */
    public boolean getAttributesDataItemNameIsEmpty() {
        boolean isEmpty = false;
        for( Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements(); ) {
            ATTRIBUTE attribute = (ATTRIBUTE) e.nextElement();
            String dataItem = attribute.getID();
            if (dataItem == null || dataItem.trim().length() == 0 ) {
                isEmpty = true;
                break;
            }
        }
        
        return isEmpty;
    }
    
    /**
     * Same scan as the ID check, applied to the Baan field ID.
     */
    public boolean getAttributesBaanFieldIsEmpty() {
        boolean isEmpty = false;
        for( Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements(); ) {
            ATTRIBUTE attribute = (ATTRIBUTE) e.nextElement();
            String baanField = attribute.getBAANFIELDID();
            if (baanField == null || baanField.trim().length() == 0 ) {
                isEmpty = true;
                break;
            }
        }
        
        return isEmpty;
    }

    /**
     * The input side is INPUT_TO_SESSION plus INPUT_AND_OUTPUT attributes, and no two of them may
     * target the same Baan field. Example: A (input, field "x") and B (in/out, field "x") make
     * this return false.
     */
    public boolean validateInputAttributes() {
        List inputAttributes = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_TO_SESSION);
        inputAttributes.addAll(getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT));
        
        return !hasDuplicateBaanFields(inputAttributes);
    }
    
    /**
     * The output side is OUTPUT_FROM_SESSION plus INPUT_AND_OUTPUT attributes, and here the
     * attribute IDs must be unique instead of the Baan fields.
     */
    public boolean validateOutputAttributes() {
        List outputAttributes = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.OUTPUT_FROM_SESSION);
        outputAttributes.addAll(getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT));
        
        return !hasDuplicateUDAs(outputAttributes);
    }

    /**
     * In/out attributes sit on both sides, so they must be unique by ID and by Baan field at the
     * same time.
     */
    public boolean validateInputOutputAttributes() {
        List inputOutputAttributes = getAttibutesWithBinding(ATTRIBUTEBINDINGTYPEType.INPUT_AND_OUTPUT);
        
        return (!hasDuplicateUDAs(inputOutputAttributes)  &&
                !hasDuplicateBaanFields(inputOutputAttributes));
    }

    private boolean hasDuplicateUDAs(List attributes) {
        List uniqueList = new ArrayList();
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            ATTRIBUTE attr = (ATTRIBUTE) i.next();
            uniqueList.add(attr.getID());
        }
        
        return hasDuplicates(uniqueList);
    }

    private boolean hasDuplicateBaanFields(List attributes) {
        List uniqueList = new ArrayList();
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            ATTRIBUTE attr = (ATTRIBUTE) i.next();
            uniqueList.add(attr.getBAANFIELDID());
        }
        
        return hasDuplicates(uniqueList);
    }

    /**
     * Pairwise comparison with equals, O(n²). Lists of zero or one entry return false without
     * comparing. Example ["a","b","a"]: i=0 checks j=1, then j=2 matches and the method returns
     * true. A null entry is allowed only if no earlier position reaches it as testObject.
     */
    private boolean hasDuplicates(List uniqueList) {
        int listSize = uniqueList.size();
        for (int i = 0; i < listSize - 1; i++) {
            Object testObject = uniqueList.get(i);
            for (int j = i + 1; j < listSize; j++) {
                if(testObject.equals(uniqueList.get(j))) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Keys are the toString values of the generated type, which are the same strings valueOf
     * accepts in the setters.
     */
    public String getActivityAuthorizationTypeKey() {
        return myActivity.getAUTHORIZATIONTYPE().toString();
    }

    public List getActivityAuthorizationTypeKeys() {
        List keys = new ArrayList();
        for( Enumeration e = ACTIVITYAUTHORIZATIONTYPEType.enumerate(); e.hasMoreElements(); ) {
            ACTIVITYAUTHORIZATIONTYPEType authorizationType = (ACTIVITYAUTHORIZATIONTYPEType) e.nextElement();
            keys.add(authorizationType.toString());
        }

        return keys;
    }

    public boolean getBrowseGroup() {
        return myActivity.getBROWSEGROUP().equals(TRUE);
    }

    public boolean getBrowseRecord() {
        return myActivity.getBROWSERECORD().equals(TRUE);
    }

    public boolean getChart() {
        return myActivity.getSTARTCHART().equals(TRUE);
    }

    public boolean getGetDefaults() {
        return myActivity.getGETDEFAULTS().equals(TRUE);
    }

    public boolean getMakeJob() {
        return myActivity.getSTARTJOB().equals(TRUE);
    }

    public boolean getQuery() {
        return myActivity.getSTARTQUERY().equals(TRUE);
    }
    
    public String getProgramName() {
        return myActivity.getPROGRAM();
    }

    /**
     * The stored company value is formatted on every read; see formatCompanyNumber for which
     * inputs fail.
     */
    public String getCompanyNumber() {
        return formatCompanyNumber(myActivity.getEXECUTEINCOMPANY());
    }

    /**
     * Example traces: "7" parses to 7 and becomes "007"; "" fails parsing and becomes "000"; "A1"
     * or null also fail parsing but are not "", so the NumberFormatException is rethrown to the
     * caller.
     */
    private static String formatCompanyNumber(String companyNumber) {
        try {
            companyNumber = myCompanyNumberFormat.format(Integer.parseInt(companyNumber));
        } catch (NumberFormatException nfe) {
            if ("".equals(companyNumber)) {
                companyNumber = "000";
            } else {
                throw nfe;
            }
        }
        return companyNumber;
    }

    /**
     * Reports NONE when the stored option is not allowed for the given authorization type. If the
     * allowed list is empty, the stored option is kept. The stored value itself is never changed
     * here.
     */
    public String getActivityStartOptionKey(String authorizationTypeValue) {
        ACTIVITYSTARTOPTIONType startOption = myActivity.getSTARTOPTION();
        List availableStartOptions = getActivityStartOptions(authorizationTypeValue);
        if( !availableStartOptions.contains(startOption) && availableStartOptions.size() > 0 ) {
            startOption = ACTIVITYSTARTOPTIONType.NONE;
        }
        return startOption.toString();
    }

    /**
     * The keys are built from the same filtered list, so they stay consistent with
     * getActivityStartOptionKey for the same authorization value.
     */
    public List getActivityStartOptionKeys(String authorizationTypeValue) {
        List keys = new ArrayList();
        List startOptions = getActivityStartOptions(authorizationTypeValue);
        for( Iterator i = startOptions.iterator(); i.hasNext(); ) {
            keys.add(i.next().toString());
        }

        return keys;
    }

    /**
     * Trace of the switch: type 0 drops PRINT_REPORT, MODIFY_RECORD, INSERT_GROUP and
     * INSERT_RECORD; type 1 drops the last three; type 2 drops only the two insert options; any
     * other type keeps all options.
     */
    List getActivityStartOptions(String authorizationTypeValue) {
        // A fresh list is built on each call, so the removals below affect only this result.
        List startOptions = new ArrayList(Collections.list(ACTIVITYSTARTOPTIONType.enumerate()));
        // valueOf turns the key string back into the type object whose getType() number drives the
        // switch below.
        ACTIVITYAUTHORIZATIONTYPEType authorizationType = ACTIVITYAUTHORIZATIONTYPEType.valueOf(authorizationTypeValue);
        // cases fall through: a lower type also drops the options removed for the higher ones
        switch(authorizationType.getType()) {
            case 0:
                startOptions.remove(ACTIVITYSTARTOPTIONType.PRINT_REPORT);
            case 1:
                startOptions.remove(ACTIVITYSTARTOPTIONType.MODIFY_RECORD);
            case 2:
                startOptions.remove(ACTIVITYSTARTOPTIONType.INSERT_GROUP);
                startOptions.remove(ACTIVITYSTARTOPTIONType.INSERT_RECORD);
                break;
            default:
                break;
        }

        return startOptions;
    }

    public String getStartUpTypeKey() {
        return myActivity.getSTARTUPTYPEOFSESSION().toString();
    }

    public List getStartUpTypeOptionKeys() {
        List keys = new ArrayList();
        for( Enumeration e = ACTIVITYSTARTUPTYPEOFSESSIONType.enumerate(); e.hasMoreElements(); ) {
            ACTIVITYSTARTUPTYPEOFSESSIONType startUpType = (ACTIVITYSTARTUPTYPEOFSESSIONType) e.nextElement();
            keys.add(startUpType.toString());
        }

        return keys;
    }

    public String getUserOption() {
        return myActivity.getUSEROPTION();
    }
    
    public String getWorkflowType() {
        return myWorkflow.getTYPE();
    }
    
    /**
     * Callers compare a chosen key with this one to know when a user option is required;
     * validateStartOption enforces that rule.
     */
    public String getActivityStartOptionSpecific() {
        return ACTIVITYSTARTOPTIONType.SPECIFIC.toString();
    }

    /**
     * The model is reset first, so a parse failure leaves an empty base tree rather than the
     * previous contents. Children missing from the XML are created and attached, so after success
     * none of the four fields is null.
     */
    public void loadModel(String workflowXML) {
        createBaseModel();

        StringReader baanModelReader = new StringReader(workflowXML);
        
        try {
            WORKFLOW workflow = (WORKFLOW) WORKFLOW.unmarshal(baanModelReader);
            // A null unmarshal result is replaced by an empty WORKFLOW, so the child lookups below
            // always have a tree to read.
            myWorkflow = workflow != null ? workflow : new WORKFLOW();
            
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
    
    /**
     * Serializes the whole tree, including edits made through the cached child fields. Castor
     * errors propagate as a checked Exception.
     */
    public String marshal() throws Exception {
        StringWriter semsModelWriter = new StringWriter();
        myWorkflow.marshal(semsModelWriter);

        return semsModelWriter.toString();
    }

    /**
     * Unlike loadModel, children absent from the file are left null here, and errors are only
     * printed. If unmarshalling fails, the fields keep their previous values.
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
     * Looks the attribute up by position, then removes that object, so later attributes move down
     * one index.
     */
    public void removeAttribute(int attributeIndex) {
        ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
        myAttributes.removeATTRIBUTE(attribute);
    }

    public void setActivityID(String id) {
        myActivity.setID(id);
    }
    
    public void setAttributeBaanField(int attributeIndex, String baanField) {
        ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
        attribute.setBAANFIELDID(baanField);
    }
    
    /**
     * The LocaleMap's key must be a valid binding-type string for valueOf.
     */
    public void setAttributeBindingType(int attributeIndex, LocaleMap bindingType) {
        ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
        attribute.setBINDINGTYPE(ATTRIBUTEBINDINGTYPEType.valueOf(bindingType.getKey()));
    }
    
    public void setAttributeDataType(int attributeIndex, String dataType) {
        ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
        attribute.setDATATYPE(ATTRIBUTEDATATYPEType.valueOf(dataType));
    }
    
    public void setAttributeID(int attributeIndex, String id) {
        ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
        attribute.setID(id);
    }
    
    /**
     * The Boolean is unboxed, so it must be non-null.
     */
    public void setAttributeMandatory(int attributeIndex, Boolean mandatory) {
        if (mandatory.booleanValue()) {
            ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
            attribute.setMANDATORY(TRUE);
        } else {
            ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
            attribute.setMANDATORY(FALSE);
        }
    }
    
    /**
     * Replaces the value of every attribute with the property named by the attribute's ID.
     * Attributes with no matching property get a null value.
     */
    public void setAttributesValues(Properties values) {
        Object pp = null;
        
        for (Enumeration e = myAttributes.enumerateATTRIBUTE(); e.hasMoreElements();) {
            ATTRIBUTE attribute = (ATTRIBUTE) e.nextElement();
            attribute.setVALUE(values.getProperty(attribute.getID()));
        }
    }
    
    public void setAttributeValue(int attributeIndex, String value) {
            ATTRIBUTE attribute = myAttributes.getATTRIBUTE(attributeIndex);
            attribute.setVALUE(value);
    }


    /**
     * As with the other LocaleMap setters, only getKey() is used to pick the enumerated value.
     */
    public void setActivityAuthorizationType(LocaleMap key) {
        myActivity.setAUTHORIZATIONTYPE(ACTIVITYAUTHORIZATIONTYPEType.valueOf(key.getKey()));
    }

    public void setBrowseGroup(boolean browseGroup) {
        if (browseGroup) {
            myActivity.setBROWSEGROUP(TRUE);
        } else {
            myActivity.setBROWSEGROUP(FALSE);
        }
    }

    public void setBrowseRecord(boolean browseRecord) {
        if (browseRecord) {
            myActivity.setBROWSERECORD(TRUE);
        } else {
            myActivity.setBROWSERECORD(FALSE);
        }
    }

    public void setChart(boolean chart) {
        if (chart) {
            myActivity.setSTARTCHART(TRUE);
        } else {
            myActivity.setSTARTCHART(FALSE);
        }
    }

    /**
     * The company number is stored as given and is only padded or checked when getCompanyNumber
     * reads it.
     */
    public void setCompany(String companyNumber) {
        myActivity.setEXECUTEINCOMPANY(companyNumber);
    }

    public void setGetDefaults(boolean getDefaults) {
        if (getDefaults) {
            myActivity.setGETDEFAULTS(TRUE);
        } else {
            myActivity.setGETDEFAULTS(FALSE);
        }
    }

    public void setMakeJob(boolean makeJob) {
        if (makeJob) {
            myActivity.setSTARTJOB(TRUE);
        } else {
            myActivity.setSTARTJOB(FALSE);
        }
    }

    public void setProcessID(String processID) {
        myProcess.setID(processID);
    }

    public void setProgramName(String programName) {
        myActivity.setPROGRAM(programName);
    }

    public void setQuery(boolean query) {
        if (query) {
            myActivity.setSTARTQUERY(TRUE);
        } else {
            myActivity.setSTARTQUERY(FALSE);
        }
    }

    /**
     * Stores any valid start option, even one the current authorization type filters out.
     * getActivityStartOptionKey reports NONE for such a value.
     */
    public void setStartOption(LocaleMap key) {
        myActivity.setSTARTOPTION(ACTIVITYSTARTOPTIONType.valueOf(key.getKey()));
    }

    public void setStartUpType(LocaleMap key) {
        myActivity.setSTARTUPTYPEOFSESSION(ACTIVITYSTARTUPTYPEOFSESSIONType.valueOf(key.getKey()));
    }

    /**
     * Returns false only when the start option is SPECIFIC and the user option is null or empty. A
     * whitespace-only user option passes.
     */
    public boolean validateStartOption() {
        if (myActivity.getSTARTOPTION().equals(ACTIVITYSTARTOPTIONType.SPECIFIC)) {
            String startOptionUser = myActivity.getUSEROPTION(); 
            if (startOptionUser == null || startOptionUser.equals("")) {
                    return false;
            }
        }
        return true;
    }

    public void setTemplateID(String templateID) {
        myTemplate.setID(templateID);
    }

    public boolean getText() {
        return myActivity.getSTARTTEXT().equals(TRUE);
    }

    public void setText(boolean text) {
        if (text) {
            myActivity.setSTARTTEXT(TRUE);
        } else {
            myActivity.setSTARTTEXT(FALSE);
        }
    }
    
    /**
     * Checks for at least one attribute without counting them.
     */
    public boolean hasAttributes() {
        return myAttributes.enumerateATTRIBUTE().hasMoreElements();
    }

    public void setUserOption(String userOption) {
        myActivity.setUSEROPTION(userOption);
    }
    
    public void setWorkflowType(String workflowType) {
        myWorkflow.setTYPE(workflowType);
    }
    
    /**
     * Two models are equal when their workflow trees are equal; the cached child fields are not
     * compared separately.
     */
    public boolean equals(Object object) {
        if (object == this)
            return true;

        if (!(object instanceof GenericBaanModel))
            return false;

        GenericBaanModel baanModel = (GenericBaanModel) object;
        return this.myWorkflow.equals(baanModel.myWorkflow);
    }

    /**
     * Gives same-package code the live tree rather than a copy, so any change to it is marshalled
     * with this model.
     */
    final WORKFLOW getMyWorkflow() {
        return myWorkflow;
    }
}
