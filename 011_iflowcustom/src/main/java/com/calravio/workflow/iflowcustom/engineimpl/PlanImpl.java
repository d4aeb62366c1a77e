/*
 * Wraps an engine plan together with the session and repository it needs to start processes. Most
 * getters pass straight through to the plan, and getVariables wraps its data item references.
 * createProcess prepares an instantiator for the plan id and session and hands it to a
 * ProcessImpl.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.ProcessInstantiator;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;

/**
 * Implementation of the Plan interface
 */
class PlanImpl implements Plan {

	private com.fujitsu.iflow.model.workflow.Plan plan;
	/**
	 * May be null, since ActivityImpl.getPlan builds a PlanImpl without a session.
	 */
	private WFSession wfSession;
	private DocRepository docRepository;

	PlanImpl(com.fujitsu.iflow.model.workflow.Plan plan, WFSession wfSession, DocRepository docRepository) {
		this.plan = plan;
		this.wfSession = wfSession;
		this.docRepository = docRepository;
	}

	public long getId() {
		return plan.getId();
	}

	public String getName() {
		return plan.getName();
	}
	
	public String getVersion() {
		return plan.getVersion();
	}

	public String getTitle() {
		return plan.getTitle();
	}

	public String getOwner() throws WFException {
		try {
			return plan.getOwner();
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_OWNER"), new Object[] {getName()});
			throw new WFException(message, e);
		}		
	}

	public String getPlanOwnerRole() throws WFException {
		try {
			return plan.getProcOwnerRole();
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_OWNER"), new Object[] {getName()});
			throw new WFException(message, e);
		}		
	}
	
	public String getDescription() {
		return plan.getDesc();
	}

	/**
	 * Builds a new VariableImpl array from the plan's data item references on each call.
	 */
	public Variable[] getVariables() {
		DataItemRef[] dataItems = plan.getDataItemRefs();
		Variable[] variables = new Variable[dataItems.length];
		for (int i = 0; i < dataItems.length; i++) {
			variables[i] = new VariableImpl(dataItems[i]);
		}
		return variables;
	}

	/**
	 * Gets an instantiator for this plan's id and the stored session. It sets the name,
	 * description and mapped priority on it, and returns it wrapped with the repository. Low maps
	 * to 0, high to 16, and any other value, including null, to 8. Engine failures are rethrown
	 * naming the plan.
	 */
	public com.calravio.workflow.engineintf.Process createProcess(String name, String description, ProcessPriorityType priority)
	  throws WFException {
	    try {
	    	ProcessInstantiator processInstantiator = WFObjectFactory.getProcessInstantiator(plan.getId(),wfSession);
	    	// iFlow priority values: 0 = low, 8 = normal, 16 = highest
	    	int iFlowPriority;
	    	if (priority == ProcessPriorityType.PRIORITY_LOW) {
	    	    iFlowPriority = 0;
	    	}
	    	else if (priority == ProcessPriorityType.PRIORITY_HIGH) {
	    		iFlowPriority =  16;
	    	}
	    	else {
	    	    iFlowPriority = 8;
	    	}
	    	processInstantiator.setName(name);
	    	processInstantiator.setDescription(description);
	    	processInstantiator.setPriority(iFlowPriority);
	    	
	    	return new ProcessImpl(processInstantiator, docRepository);
	    }
	    catch (Exception e) {
	        String message = MessageFormat.format(Resources.get("ERROR_CREATING_PROCESS"), new Object[] {getName()});
			throw new WFException(message, e);
	    }
	}
}
