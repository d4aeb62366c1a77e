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
 * This is the plan implementation.
 */
class PlanImpl implements Plan {
    /**
     * The iFlow plan.
     */
    private com.fujitsu.iflow.model.workflow.Plan plan;
    /**
     * The iFlow session.
     */
    private WFSession wfSession;
    /**
     * The iFlow doc repository.
     */
    private DocRepository docRepository;
    /**
     * Constructs a plan implementation.
     *
     * @param plan The iFlow plan.
     * @param wfSession The iFlow session.
     * @param docRepository The iFlow docRepository.
     */
    PlanImpl(com.fujitsu.iflow.model.workflow.Plan plan,
            WFSession wfSession, DocRepository docRepository) {
        // wfSession may be null, because ActivityImpl.getPlan passes null. createProcess hands
        // this session on to WFObjectFactory and ProcessImpl.
        this.plan = plan;
        this.wfSession = wfSession;
        this.docRepository = docRepository;
    }
    /**
     * Returns the ID of the plan.
     *
     * @return The ID of the plan.
     */
    public long getId() {
        return plan.getId();
    }
    /**
     * Returns the name of the plan.
     *
     * @return The name of the plan.
     */
    public String getName() {
        return plan.getName();
    }
    /**
     * Returns the version of the plan.
     *
     * @return The version of the plan.
     */
    public String getVersion() {
        return plan.getVersion();
    }
    /**
     * Returns the title of the plan.
     *
     * @return The title of the plan.
     */
    public String getTitle() {
        return plan.getTitle();
    }
    /**
     * Returns the owner of the plan.
     *
     * @return The owner of the plan.
     */
    public String getOwner() throws WFException {
        try {
            return plan.getOwner();
        } catch (Exception e) {
            Object[] args = {
                    getName()
            };
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_OWNER"),
                    args);
            throw new WFException(message, e);
        }
    }

    /**
	 * Returns the plan owner role of the plan.
	 *
	 * @return The plan owner role of the plan.
	 */
	public String getPlanOwnerRole() throws WFException
	{
		try
		{
			// A failure here reuses the ERROR_GETTING_OWNER message, so it reads the same as a
			// failure in getOwner.
			return plan.getProcOwnerRole();
		}
		catch (Exception e)
		{
			Object args[] = { getName() };
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_OWNER"), args);
			throw new WFException(message, e);
        }
	}
	   
    /**
     * Returns the description of the plan.
     *
     * @return The description of the plan.
     */
    public String getDescription() {
        return plan.getDesc();
    }
    /**
     * Returns the variables for the plan.
     */
    public Variable[] getVariables() {
        // Each call builds new VariableImpl wrappers, so changes to one array do not show in the
        // next.
        DataItemRef[] dataItems = plan.getDataItemRefs();
        Variable[] variables = new Variable[dataItems.length];
        for (int i = 0; i < dataItems.length; i++) {
            variables[i] = new VariableImpl(dataItems[i]);
        }
        return variables;
    }
    /**
     * Creates a process for the plan.
     *
     * @param name The name of the process.
     * @param description The description of the process.
     * @param priority The priority of the process.
     * @return The new process.
     */
    public com.calravio.workflow.engineintf.Process createProcess(String name, String description,
            ProcessPriorityType priority) throws WFException {
        try {
            // Nothing here starts the process. It only configures an instantiator for this plan
            // id, which the returned ProcessImpl wraps.
            ProcessInstantiator processInstantiator = WFObjectFactory
                    .getProcessInstantiator(plan.getId(), wfSession);
            int iFlowPriority;
            // PRIORITY_LOW maps to 0 and PRIORITY_HIGH to 16. Every other value, including null,
            // maps to 8.
            if (priority == ProcessPriorityType.PRIORITY_LOW) {
                iFlowPriority = 0;
            } else if (priority == ProcessPriorityType.PRIORITY_HIGH) {
                iFlowPriority = 16;
            } else {
                iFlowPriority = 8;
            }
            processInstantiator.setName(name);
            processInstantiator.setDescription(description);
            processInstantiator.setPriority(iFlowPriority);
            return new ProcessImpl(processInstantiator, docRepository,
                    wfSession);
        } catch (Exception e) {
            // Any failure, including one from the factory, is reported as ERROR_CREATING_PROCESS
            // with the plan name.
            Object[] args = {
                    getName()
            };
            String message = MessageFormat.format(Resources.get("ERROR_CREATING_PROCESS"),
                    args);
            throw new WFException(message, e);
        }
    }
}
