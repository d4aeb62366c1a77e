/*
 * Adapts a workflow engine node, and optionally a work item, to the Activity interface by wrapping
 * engine data items, forms, triggers and attachments in this package's Impl classes. Which fields
 * get set depends on the constructor. The two node-based constructors leave workItem null, so
 * methods that read workItem directly (getId, getChoices, getState and the like) rely on the
 * work-item constructor. getName, getForms and getType also work from the node alone. Variable and
 * attachment writes go through the process instance inside a start/commit edit pair. Engine
 * exceptions are rethrown as WFException, with a Resources message formatted with the activity
 * name.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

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
import java.util.Hashtable;
import java.util.Properties;

import org.w3c.dom.Document;

public class ActivityImpl implements Activity {

	private Node node;
	/**
	 * Null for node-based activities; getName then returns an empty string and getForms reads form
	 * definitions from node instead.
	 */
	private WorkItem workItem;
	/**
	 * Handed to every FormImpl, AttachmentImpl, ProcessImpl and PlanImpl created here; it is null
	 * when the two-argument constructor was used.
	 */
	private DocRepository docRepository;
	private ProcessInstance process;
	/**
	 * Derived from node's numeric type on the first getType call and cached from then on.
	 */
	private ActivityType type = null;
	/**
	 * Caller-owned key/value map reached only through setServerInfo and getServerInfo; as a
	 * Hashtable it rejects null keys and values with NullPointerException.
	 */
	private Hashtable serverInfo = new Hashtable();

    /**
     * Create an Activity that has a node but no workItem.
     */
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
     * Takes the node from the work item's own node instance, so node and workItem describe the
     * same step. getName already works in the catch block because workItem is assigned first.
     */
    ActivityImpl(WorkItem workItem, DocRepository docRepository) throws WFException {
        this.workItem = workItem;
        this.node = workItem.getNodeInstance();

		this.docRepository = docRepository;

		try { 
			this.process = workItem.getProcessInstance();
		} catch (Exception e) {
            Object[] args = { getName()};
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_PI"), args);
            throw new WFException(message, e);
        }        
    }

    public long getId() {
        return this.workItem.getId();
    }

	public void setServerInfo(Object key, Object value) {
		serverInfo.put(key, value);
	}

	public Object getServerInfo(Object key) {
		return serverInfo.get(key);
	}

	public ActivityType getType() {
		if (type==null)
			setActivityType(node);
		return this.type;
	}

	/**
	 * Returns an empty string rather than null without a work item, so the error-message
	 * formatting in the catch blocks always has a value.
	 */
	public String getName() {
		String name = "";
		if (this.workItem != null) {
			name = this.workItem.getName();
		}
		return name;
	}

	public String getDescription() {
		return this.workItem.getNodeInstance().getDesc().trim();
	}

	public String[] getChoices() throws WFException {
		try {
			return this.workItem.getChoices();
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_CHOICES"), args);
			throw new WFException(message, e);
		}
	}

	public Form[] getForms() throws WFException {
		try {
			FormRef[] formRefs;

			// Prefers the live work item's forms; a node-only activity falls back to the node's
			// form definitions.
			if (this.workItem != null)
				formRefs = this.workItem.getForms();
			else
				formRefs = node.getForms();

			String[] formNames = new String[formRefs.length];
			for (int i = 0; i < formRefs.length; i++)
				formNames[i] = formRefs[i].getName();

			// Every FormImpl gets the same docRepository and workItem, and workItem is null for
			// node-only activities.
			Form[] forms = new Form[formNames.length];
			for (int i = 0; i < formNames.length; i++)
				forms[i] = new FormImpl(formNames[i], docRepository, workItem);

			return forms;
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORMS"), args);
			throw new WFException(message, e);
		}
	}

	/**
	 * Sorts the freshly built variable array by name, then binary-searches it with the same
	 * comparator, which can compare a Variable with the String key. The match is exact and
	 * case-sensitive, unlike VariableImpl.equals. Example: names [b, a, c] sort to [a, b, c];
	 * searching "c" gives index 2, while "d" gives a negative insertion point and the WFException.
	 */
	public Variable getVariable(String name) throws WFException {
        Variable[] sorted = this.getVariables();
        Comparator comparator = new VariableComparator();
        Arrays.sort(sorted, comparator); 
        int pos = Arrays.binarySearch(sorted, name, comparator);

        if (pos < 0) {
            Object[] args = { name, getName()};
            String message = MessageFormat.format(Resources.get("ERROR_FINDING_UDA"), args);
            throw new WFException(message);
        }

        return (Variable) sorted[pos]; 
    }

   /**
    * @inheritDoc
    */
    public Variable[] getVariables() {
        // Each data item becomes a new VariableImpl on every call, so pending values set on one
        // call's objects are not visible through another call.
        if (this.workItem != null) {
            DataItemRef[] dataItems = this.workItem.getDataItems();
            Variable[] variables = new Variable[dataItems.length];
            for (int i = 0; i < dataItems.length; i++) {
                variables[i] = new VariableImpl(dataItems[i]);
            }
            return variables;
        }
        throw new RuntimeException("Not implemented yet.");
    }

	/**
	 * All values are written in one structural edit. Each variable's pending value goes to its
	 * data item via commitValue before getValue is read; for VariableImpl, getValue reads the data
	 * item, so reversing the order would send the old value. With duplicate names the later
	 * variable wins. A null value makes Properties.setProperty throw, which surfaces as
	 * WFException before commitStructuralEdit runs.
	 */
	public void setVariables(Variable[] variables) throws WFException {
        try {
            this.process.startStructuralEdit();
            Properties properties = new Properties();
            for (int i = 0; i < variables.length; i++) {
                variables[i].commitValue();
                String name = variables[i].getName();
                String value=variables[i].getValue();
                properties.setProperty(name, value);
            }
            this.process.setDataItemValues(properties);
            this.process.commitStructuralEdit();
        } catch (Exception e) {
            throw new WFException(Resources.get("ERROR_SETTING_UDA"), e);
        }
    }

	public ActivityState getState() throws WFException {
		try {
			ActivityState state = null;
			// Engine state 3 maps to ACTIVE, 15 to READ, 8 to ACCEPTED and 6 to DECLINED; any
			// other code returns null rather than throwing.
			switch (workItem.getState()) {
				case 3 :
					state = ActivityState.ACTIVE;
					break;
				case 15 :
					state = ActivityState.READ;
					break;
				case 8 :
					state = ActivityState.ACCEPTED;
					break;
				case 6 :
					state = ActivityState.DECLINED;
					break;
			}
			return state;
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_STATE"), args);
			throw new WFException(message, e);
		}
	}

	public void setState(ActivityState state) throws WFException {
		// Only READ, ACCEPTED and DECLINED have engine calls; any other state, including null,
		// raises WFException naming the activity and the requested state.
		if (state == ActivityState.READ) {
			try {
				workItem.markAsRead();
			} catch (Exception e) {
				Object[] args = { getName()};
				String message = MessageFormat.format(Resources.get("ERROR_MARKING_READ"), args);
				throw new WFException(message, e);
			}
		} else if (state == ActivityState.ACCEPTED) {
			try {
				workItem.accept();
			} catch (Exception e) {
				Object[] args = { getName()};
				String message = MessageFormat.format(Resources.get("ERROR_ACCEPTING"), args);
				throw new WFException(message, e);
			}
		} else if (state == ActivityState.DECLINED) {
			try {
				workItem.decline();
			} catch (Exception e) {
				Object[] args = { getName()};
				String message = MessageFormat.format(Resources.get("ERROR_DECLINING"), args);
				throw new WFException(message, e);
			}
        } else {
            Object[] args = { getName(), state};
            String message = MessageFormat.format(Resources.get("ERROR_SETTING_STATE"), args);
            throw new WFException(message);
		}
	}

	public Trigger[] getTriggers() throws WFException {
		try {
			// Triggers come from the work item's node instance, so this needs a work item even
			// though node holds the same instance.
			TriggerDef[] triggerDefs = workItem.getNodeInstance().getTriggers();

			Trigger[] triggers = new Trigger[triggerDefs.length];

			for (int i = 0; i < triggerDefs.length; i++) {
				triggers[i] = new TriggerImpl(triggerDefs[i]);
			}

			return triggers;
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_TRIGGERS"), args);
			throw new WFException(message, e);
		}
	}

	public long getCreationTime() {
		return this.workItem.getCreationTime();
	}

	/**
	 * Wraps the held process instance in a new ProcessImpl on each call; returns null when no
	 * instance is held.
	 */
	public com.calravio.workflow.engineintf.Process getProcess() {
		com.calravio.workflow.engineintf.Process ret = null;
		if (process!=null)
			ret = new ProcessImpl(process, docRepository);
		return ret;
	}

	public Plan getPlan() {
		return new PlanImpl(this.node.getPlan(), null, docRepository);
	}

	/**
	 * The method declares no checked exception, so engine failures print their stack trace and are
	 * rethrown unchecked, carrying only the message.
	 */
	public Attachment[] getAttachments() {
        try {
            AttachmentRef[] attachmentRefs = this.process.getProcessAttachments();
            Attachment[] attachments = new Attachment[attachmentRefs.length];
            for (int i = 0; i < attachmentRefs.length; i++) {
                attachments[i] = new AttachmentImpl(attachmentRefs[i], this.docRepository);
            }
            return attachments;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        } 
	}

	/**
	 * Every element must be an AttachmentImpl, otherwise the cast throws ClassCastException before
	 * any edit starts. The refs are then passed to the process together inside one plain,
	 * non-structural edit.
	 */
	public void setAttachments(Attachment[] attachments) throws WFException {
        AttachmentRef[] attachmentRefs = new AttachmentRef[attachments.length];
        for (int i = 0; i < attachments.length; i++) {
            attachmentRefs[i] = ((AttachmentImpl) attachments[i]).getAttachmentRef();
        }
        try {
            this.process.startEdit();
            this.process.setAttachments(attachmentRefs);
            this.process.commitEdit();
        } catch (Exception e) {
            Object[] args = { getName()};
            String message = MessageFormat.format(Resources.get("ERROR_SAVING_ATTACHMENTS"), args);
            throw new WFException(message, e);
        }
    }

	public void vote(String choice) throws WFException {
		try {
			// The choice string goes to the engine unchanged; getChoices lists what the work item
			// offers.
			this.workItem.makeChoice(choice);
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_MAKING_CHOICE"), args);
			throw new WFException(message, e);
		}
	}

	public void reassignTo(String[] assignees) throws WFException {
		try {
			this.workItem.reassignTo(assignees);
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_REASSIGNING"), args);
			throw new WFException(message, e);
		}
	}

	public Document getXmlConfigFileDocument(String fileName) throws WFException {
		throw new RuntimeException("Not implemented yet.");
	}

	/**
	 * Node type 2 maps to TYPE_ACTIVITY and 10 to TYPE_VOTING_ACTIVITY; every other code becomes
	 * TYPE_OTHER, so type is set after any call.
	 */
	private void setActivityType(Node node) {
		int iFlowNodeType;
		iFlowNodeType = node.getType();
		if (iFlowNodeType == 2)
			this.type = ActivityType.TYPE_ACTIVITY;
		else if (iFlowNodeType == 10)
			this.type = ActivityType.TYPE_VOTING_ACTIVITY;
		else
			this.type = ActivityType.TYPE_OTHER;
	}

	/**
	 * Orders by case-sensitive String.compareTo of names, accepting Variable/Variable pairs for
	 * sorting and Variable/String pairs for the binary-search key. Example: a variable named
	 * "amount" against the key "Amount" compares non-zero, since uppercase letters sort before
	 * lowercase.
	 */
	private class VariableComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            String name1 = null;
            String name2 = null;
            if (o1 instanceof Variable && o2 instanceof Variable) {
                name1 = ((Variable) o1).getName();
                name2 = ((Variable) o2).getName();
            } else if ((o1 instanceof Variable && o2 instanceof String)) {
                name1 = ((Variable) o1).getName();
                name2 = (String) o2;
            } else if ((o1 instanceof String && o2 instanceof Variable)) {
                name1 = (String) o1;
                name2 = ((Variable) o2).getName();
            }
            return (name1.compareTo(name2));
        }
    }    // class VariableComparator
}
