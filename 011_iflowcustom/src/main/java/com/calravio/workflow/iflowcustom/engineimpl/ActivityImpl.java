/*
 * Adapts an engine node, with an optional work item and process instance, to the Activity
 * interface. The work-item constructor derives the node and process from the work item, while the
 * other two take them directly and leave workItem null. getForms and getVariables read from the
 * work item when there is one and otherwise fall back to the node's definitions. getId,
 * getChoices, getState, setState, getTriggers, vote and reassignTo read the work item directly.
 * Engine exceptions are rethrown as WFException, with a message from Resources that includes the
 * activity name.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.AttachmentRef;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.model.workflow.TriggerDef;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.ActivityType;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Trigger;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import org.w3c.dom.Document;

public class ActivityImpl implements Activity {

	private Node node;
	/**
	 * Null when built from a node; getName then returns an empty string for use in error messages.
	 */
	private WorkItem workItem;
	private DocRepository docRepository;
	private ProcessInstance process;
	/**
	 * Cached result of getType, filled on the first call from the node type.
	 */
	private ActivityType type=null;
	
	public ActivityImpl(Node node, ProcessInstance process) {
		this.node = node;
		this.process = process;
	}

	public ActivityImpl(Node node, DocRepository docRepository, ProcessInstance process) {
		this.node = node;
		this.docRepository = docRepository;
		this.process = process;
	}
	
	/**
	 * workItem is assigned before the process lookup, so a failure message can name the item
	 * through getName.
	 */
	ActivityImpl(WorkItem workItem, DocRepository docRepository) throws WFException {
		this.workItem = workItem;
		this.node = workItem.getNodeInstance();
		this.docRepository = docRepository;
		try {
			process = workItem.getProcessInstance();
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_PI"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}
	
	public long getId() {
		return workItem.getId();
	}

	public ActivityType getType() {	
		if(type== null){
					setActivityType(node);
		}
		return type;
	}

	/**
	 * Returns an empty string rather than null when there is no work item, so error messages built
	 * with MessageFormat still have a name to show.
	 */
	public String getName() {
		String name = "";
		if(workItem != null){
			name = workItem.getName();
		}
		return name;
	}

	/**
	 * The description comes from the work item's node instance and has surrounding whitespace
	 * trimmed.
	 */
	public String getDescription() {
		return workItem.getNodeInstance().getDesc().trim();
	}

	public String[] getChoices() throws WFException {				
		try {
			return workItem.getChoices();
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_CHOICES"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}

	/**
	 * Names come from the work item, or from the node's form references when no work item is set.
	 * Each name becomes a FormImpl that resolves its own path. Any failure, including one while
	 * building a FormImpl, is wrapped with ERROR_GETTING_FORMS.
	 */
	public Form[] getForms() throws WFException {
		try {
			String[] formNames;
			if (workItem != null) {
				formNames = workItem.getFormNames();
			} else {
				FormRef[] formRefs = node.getForms();
				formNames = new String[formRefs.length];
				for (int i = 0; i < formRefs.length; i++) {
					formNames[i] = formRefs[i].getName();
				}
			}
			Form[] forms = new Form[formNames.length];
			for (int i = 0; i < formNames.length; i++) {
				forms[i] = new FormImpl(formNames[i], docRepository, workItem);
			}
			return forms;
		}
		catch(Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORMS"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}

	/**
	 * Looks up by exact, case-sensitive name: the fresh array from getVariables is sorted by name
	 * and binary-searched with the String as key. For names b, a, c the sorted order is a, b, c,
	 * and searching c gives index 2. Searching d gives a negative index and a WFException naming
	 * both the variable and the activity. With duplicate names, which match is returned is not
	 * fixed.
	 */
	public Variable getVariable(String name) throws WFException {
		Variable[] variables = getVariables();

		Comparator comparator = new VariableComparator();
		Arrays.sort(variables, comparator);
		int pos = Arrays.binarySearch(variables, name, comparator);
		if (pos < 0) {
			String message = MessageFormat.format(Resources.get("ERROR_FINDING_UDA"), new Object[] {name, getName()});
			throw new WFException(message);
		}
		return variables[pos];
	}

	/**
	 * Builds a new VariableImpl array on each call, so callers such as getVariable may reorder it
	 * freely. The data items come from the work item, or else from the node's data item
	 * references.
	 */
	public Variable[] getVariables() {
		DataItemRef[] dataItems;
		if (workItem != null) {
			dataItems = workItem.getDataItems();
		} else {
			dataItems = node.getDataItemRefs();
		}
		Variable[] variables = new Variable[dataItems.length];
		for (int i = 0; i < dataItems.length; i++) {
			variables[i] = new VariableImpl(dataItems[i]);
		}
		return variables;
	}

	/**
	 * Each variable commits its pending value first. Then all name/value pairs are written in a
	 * single call inside one structural edit. A repeated name keeps the last value. A null name or
	 * value makes Properties throw, and that, like any engine error, is rethrown as WFException
	 * with ERROR_SETTING_UDA.
	 */
	public void setVariables(Variable[] variables) throws WFException {
		try {
			process.startStructuralEdit();
			Properties properties = new Properties();

			for (int i = 0; i < variables.length; i++) {
				variables[i].commitValue();
				String name = variables[i].getName();
				String value = variables[i].getValue();
				properties.setProperty(name, value);
			}
			process.setDataItemValues(properties);
			process.commitStructuralEdit();
		} catch (Exception e) {
			throw new WFException(Resources.get("ERROR_SETTING_UDA"), e);
		}
	}

	/**
	 * Maps only four engine codes; any other code returns null rather than throwing, so callers
	 * must handle a null state.
	 */
	public ActivityState getState() throws WFException {
		try {
			ActivityState state = null;
			// iFlow work item state codes
			switch (workItem.getState()) {
				case 3:
					state = ActivityState.ACTIVE;
					break;
				case 6:
					state = ActivityState.DECLINED;
					break;
				case 8:
					state = ActivityState.ACCEPTED;
					break;
				case 15:
					state = ActivityState.READ;
					break;
				default:
					break;
			}
			return state;
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_STATE"), new Object[] {getName()});
			throw new WFException(message, e);
		}		
	}

	/**
	 * Only READ, ACCEPTED and DECLINED can be requested, each through the matching work item call.
	 * Any other state, including ACTIVE or null, throws a WFException whose message includes the
	 * requested state.
	 */
	public void setState(ActivityState state) throws WFException {
		if (state == ActivityState.READ) {
			try {
				workItem.markAsRead();
			}
			catch(Exception e) {
				String message = MessageFormat.format(Resources.get("ERROR_MARKING_READ"), new Object[] {getName()});
				throw new WFException(message, e);
			}
		} 
		else if (state == ActivityState.ACCEPTED) {
			try {
				workItem.accept();
			}
			catch(Exception e) {
				String message = MessageFormat.format(Resources.get("ERROR_ACCEPTING"), new Object[] {getName()});
				throw new WFException(message, e);
			}
		}
		else if (state == ActivityState.DECLINED){
			try {
				workItem.decline();
			}
			catch(Exception e) {
				String message = MessageFormat.format(Resources.get("ERROR_DECLINING"), new Object[] {getName()});
				throw new WFException(message, e);
			}
		}
		else {
			String message = MessageFormat.format(Resources.get("ERROR_SETTING_STATE"), new Object[] {getName(),state});
			throw new WFException(message);
		}
	}
	
	/**
	 * Triggers come from the work item's node instance, and each is wrapped as a TriggerImpl.
	 */
	public Trigger[] getTriggers() throws WFException {
		try {
			TriggerDef[] triggerDefs = workItem.getNodeInstance().getTriggers();
			Trigger[] triggers = new Trigger[triggerDefs.length];
			for (int i = 0; i < triggerDefs.length; i++) {
				triggers[i] = new TriggerImpl(triggerDefs[i]);
			}
			return triggers;
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_TRIGGERS"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}		
	
	public long getCreationTime() {
		return workItem.getCreationTime();
	}

	/**
	 * Orders by variable name and lets either side be a plain String, which is what lets
	 * binarySearch in getVariable use the name as its key. Any other pairing leaves name1 null,
	 * and compareTo then throws NullPointerException; so does a first variable with a null name.
	 */
	private class VariableComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String name1 = null;
			String name2 = null;

			if ((o1 instanceof Variable) && (o2 instanceof Variable)) {
				name1 = ((Variable) o1).getName();
				name2 = ((Variable) o2).getName();
			}
			else if ((o1 instanceof Variable) && (o2 instanceof String)) {
				name1 = ((Variable) o1).getName();
				name2 = ((String) o2);
			}
			else if ((o1 instanceof String) && (o2 instanceof Variable)) {				
				name1 = ((String) o1);
				name2 = ((Variable) o2).getName();
			}			
			return name1.compareTo(name2);
		}
	}

	/**
	 * Returns a new ProcessImpl wrapper on each call, or null when no process instance was given.
	 */
	public com.calravio.workflow.engineintf.Process getProcess() {
		com.calravio.workflow.engineintf.Process ret = null;
		if (process != null) {
	    	ret = new ProcessImpl(process, docRepository); 
		}
		return ret;
	}
	
	/**
	 * The plan comes from the node and is wrapped without a session.
	 */
	public Plan getPlan() {
		return new PlanImpl(node.getPlan(), null, docRepository);
	}
	
	/**
	 * Attachments are read from the process instance, not the work item, and each is wrapped with
	 * this activity's repository.
	 */
	public Attachment[] getAttachments() {
		AttachmentRef[] attachmentRefs = process.getAttachments();
	
		Attachment[] attachments = new Attachment[attachmentRefs.length];
		for (int i = 0; i < attachmentRefs.length; i++) {
			attachments[i] = new AttachmentImpl(attachmentRefs[i],
					docRepository);
		}
		return attachments;
	}

	/**
	 * Replaces the process's attachment list as a whole inside a plain edit, unlike setVariables,
	 * which uses a structural edit. Every element must be an AttachmentImpl: any other Attachment
	 * throws ClassCastException before the edit starts, and that exception is not wrapped.
	 */
	public void setAttachments(Attachment[] attachments) throws WFException {
		AttachmentRef[] attachmentRefs = new AttachmentRef[attachments.length];
		for (int i = 0; i < attachments.length; i++) {
			attachmentRefs[i] = ((AttachmentImpl) attachments[i])
					.getAttachmentRef();
		}
		try {
			process.startEdit();
			process.setAttachments(attachmentRefs);
			process.commitEdit();
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_SAVING_ATTACHMENTS"), new Object[] {getName()});
			throw new WFException(message, e);
		}		
	}	
	
	/**
	 * The choice string is passed to the engine unchanged; getChoices lists the values the work
	 * item offers.
	 */
	public void vote(String choice) throws WFException {
		try {
			workItem.makeChoice(choice);
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_MAKING_CHOICE"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}

	public void reassignTo(String[] assignees) throws WFException {
		try {
			workItem.reassignTo(assignees);			
		}
		catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_REASSIGNING"), new Object[] {getName()});
			throw new WFException(message, e);
		}		
	}
	
	/**
	 * Reads the named XML configuration file through the document repository; the activity name is
	 * used only in the error message.
	 */
	public Document getXmlConfigFileDocument(String fileName) throws WFException {
		try {
			return DataSourceConfParser.getXmlConfigFileDocument(docRepository, fileName);
		}
		catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_READING_CONFIG_FILE"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}
	
	/**
	 * Called only by getType. Anything other than the two known codes maps to TYPE_OTHER.
	 */
	private void setActivityType(Node node) {
		// iFlow node type codes: 2 = activity, 10 = voting activity
		if(node.getType() == 2) {
           type = ActivityType.TYPE_ACTIVITY;
        }
        else if(node.getType() == 10) {
           type = ActivityType.TYPE_VOTING_ACTIVITY;
       }
        else type = ActivityType.TYPE_OTHER;
	}
}
