/*
 * Adapts one workflow-engine process to the application's Process interface, either wrapping a
 * running ProcessInstance or holding a ProcessInstantiator for a process not yet started. The
 * private getProcess starts a pending process on first need and caches the instance, so any call
 * that goes through it (getName, getId, abort, getNodes and others) starts the process. Variable,
 * form and attachment calls instead check whether an instance exists and use the instantiator
 * while it does not, so a caller can fill variables and attachments before calling start. Engine
 * failures are wrapped in WFException with localized text from Resources.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.AttachmentRef;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstantiator;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;
import java.util.Properties;

class ProcessImpl implements com.calravio.workflow.engineintf.Process
{
    /**
     * Null until started when built from an instantiator; getProcess fills it once and later calls
     * reuse it.
     */
    private ProcessInstance process;
    /**
     * Null when built from an existing instance, so getProcess never starts anything in that case.
     */
    private ProcessInstantiator processInstantiator;
    private DocRepository docRepository;
    private WFSession session;

    ProcessImpl(ProcessInstance process, DocRepository docRepository, WFSession ses)
    {
        this.process = process;
        this.docRepository = docRepository;
        this.session = ses;
    }

    ProcessImpl(ProcessInstantiator processInstantiator, DocRepository docRepository, WFSession ses)
    {
        this.processInstantiator = processInstantiator;
        this.docRepository = docRepository;
        this.session = ses;
    }

    /**
     * Starts at most once: after startNewProcess succeeds, process is non-null and the
     * instantiator is not called again. Any start failure, checked or not, becomes a WFException
     * with the ERROR_STARTING_PROCESS text.
     */
    private ProcessInstance getProcess() throws WFException
    {
        // if not started, start the process
        if((process == null) && (processInstantiator != null))
        {
            try
            {
                process = processInstantiator.startNewProcess();
            }
            catch(Exception e)
            {
                String message = Resources.get("ERROR_STARTING_PROCESS");
                throw new WFException(message, e);
            }
        }
        return process;
    }

    public String getName() throws WFException
    {
        return getProcess().getName();
    }

    public String getDescription() throws WFException
    {
        return getProcess().getDescription();
    }

    public long getId() throws WFException
    {
        return getProcess().getId();
    }

    public String getInitiator() throws WFException
    {
        return getProcess().getInitiator();
    }

    public ProcessPriorityType getPriority() throws WFException
    {
        try
        {
            ProcessPriorityType priority = null;
            // Maps the engine's numeric priority: 0 gives PRIORITY_LOW, 8 gives PRIORITY_MEDIUM
            // and 16 gives PRIORITY_HIGH; any other value, e.g. 4, falls to default and the method
            // returns null.
            switch(getProcess().getPriority())
            {
                case 0:
                    priority = ProcessPriorityType.PRIORITY_LOW;
                    break;
                case 8:
                    priority = ProcessPriorityType.PRIORITY_MEDIUM;
                    break;
                case 16:
                    priority = ProcessPriorityType.PRIORITY_HIGH;
                    break;
                default:
                    break;
            }
            return priority;
        }
        catch(Exception e)
        {
            Object[] args = new Object[] { getName() };
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_PRIORITY"), args);
            throw new WFException(message, e);
        }
    }

    public long getCreationTime() throws WFException
    {
        return getProcess().getCreationTime();
    }

    public Variable[] getVariables() throws WFException
    {
        DataItemRef[] dataItems;
        // While the process is unstarted, data items are read from the instantiator instead of a
        // process instance.
        if(process == null)
        {
            dataItems = processInstantiator.getDataItems();
        }
        else
        {
            dataItems = process.getDataItems();
        }
        Variable[] variables = new Variable[dataItems.length];
        for(int i=0; i<dataItems.length; ++i)
        {
            variables[i] = new VariableImpl(dataItems[i]);
        }
        return variables;
    }

    public void setVariables(Variable[] variables) throws WFException
    {
        try
        {
            // Opens an edit on whichever object is current; the finally block commits it on both
            // the success and the failure path.
            if(process == null)
            {
                processInstantiator.startEdit();
            }
            else
            {
                process.startEdit();
            }
            try
            {
                Properties properties = new Properties();
                for(int i=0; i<variables.length; ++i)
                {
                    // commitValue runs before getValue, so each variable first writes its pending
                    // value to its data item; a VariableImpl's getValue then still returns that
                    // local value.
                    variables[i].commitValue();
                    String name = variables[i].getName();
                    String value = variables[i].getValue();
                    // Properties rejects null values, so an unset value is stored as an empty
                    // string.
                    if(value == null)
                    {
                        value = "";
                    }
                    System.out.println("Setting UDA value: " + name + "=" + value);
                    // Unnamed variables are left out of the properties, although commitValue has
                    // already run for them.
                    if(name != null)
                    {
                        properties.setProperty(name, value);
                    }
                }
                // All pairs are applied in one call; a repeated name keeps only the last value
                // set.
                if(process == null)
                {
                    processInstantiator.setDataItemValues(properties);
                }
                else
                {
                    process.setDataItemValues(properties);
                }
            }
            finally
            {
                if(process == null)
                {
                    processInstantiator.commitEdit();
                }
                else
                {
                    process.commitEdit();
                }
            }
        }
        catch(Exception e)
        {
            throw new WFException(Resources.get("ERROR_SETTING_UDA"), e);
        }
    }

    public Form[] getForms() throws WFException
    {
        try
        {
            Node[] nodes;
            if(process == null)
            {
                nodes = processInstantiator.getPlan().getNodes();
            }
            else
            {
                nodes = process.getNodeInstances();
            }
            Node startNode = null;
            // Takes the first type-0 node; if there is none, startNode stays null, the next line
            // throws, and the catch reports ERROR_GETTING_FORMS.
            for(int i=0; i<nodes.length; ++i)
            {
                // type 0 marks the start node
                if(nodes[i].getType() == 0)
                {
                    startNode = nodes[i];
                    break;
                }
            }
            FormRef[] formRefs = startNode.getForms();
            Form[] forms = new Form[formRefs.length];
            for(int i=0; i<formRefs.length; ++i)
            {
                forms[i] = new FormImpl(formRefs[i], docRepository);
            }
            return forms;
        }
        catch(Exception e)
        {
            // Uses the raw field rather than getName so that reporting an error does not start a
            // pending process; an unstarted process gives an empty name.
            Object[] args = new Object[] { process == null ? "" : process.getName() };
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORMS"), args);
            throw new WFException(message, e);
        }
    }

    public Attachment[] getAttachments() throws WFException
    {
        // Chooses the instantiator or the instance the same way getVariables does, and wraps each
        // reference together with the shared repository.
        AttachmentRef[] attachmentRefs = process == null ? processInstantiator.getAttachments() : process.getAttachments();
        Attachment[] attachments = new Attachment[attachmentRefs.length];
        for(int i=0; i<attachmentRefs.length; ++i)
        {
            attachments[i] = new AttachmentImpl(attachmentRefs[i], docRepository);
        }
        return attachments;
    }

    public void setAttachments(Attachment[] attachments) throws WFException
    {
        // Delegates to ActivityImpl's shared helper with no activity, the current instance (null
        // while unstarted), the instantiator and an empty string.
        ActivityImpl.setAttachmentsImpl(null, process, processInstantiator, attachments, "");
    }

    public void start() throws WFException
    {
        // Starting is only a side effect of getProcess; calling start again, or after a getter has
        // already started the process, does nothing more.
        getProcess();
    }

    public void abort() throws WFException
    {
        try
        {
            getProcess().abort();
        }
        catch(Exception e)
        {
            Object[] args = new Object[] { getName() };
            String message = MessageFormat.format(Resources.get("ERROR_ABORTING_PROCESS"), args);
            throw new WFException(message, e);
        }
    }

    public com.calravio.workflow.engineintf.Node[] getNodes() throws WFException
    {
        Object[] objects = getProcess().getNodeInstances();
        // A null node list from the engine yields an empty array rather than null.
        com.calravio.workflow.engineintf.Node[] nodes = new com.calravio.workflow.engineintf.Node[0];
        if(objects != null)
        {
            nodes = new com.calravio.workflow.engineintf.Node[objects.length];
            try
            {
                for(int i=0; i<objects.length; ++i)
                {
                    // Each element must be an engine Node; a failed cast or wrapper construction
                    // is reported as ERROR_GETTING_PROCESS_NODES.
                    nodes[i] = new NodeImpl((Node)objects[i]);
                }
            }
            catch(Exception e)
            {
                Object[] args = new Object[] { getName() };
                String message = MessageFormat.format(Resources.get("ERROR_GETTING_PROCESS_NODES"), args);
                throw new WFException(message, e);
            }
        }
        return nodes;
    }

    public int getProcessNodeInstanceState(com.calravio.workflow.engineintf.Node aNode) throws WFException
    {
        try
        {
            // The node must be a NodeImpl; any other Node implementation fails this cast. That
            // failure, and a null node instance from the engine, are both reported as
            // ERROR_GETTING_PROCESS_NODE_STATE.
            NodeImpl nodeImpl = (NodeImpl) aNode;
            NodeInstance ni = this.getProcess().getNodeInstance(nodeImpl.getNode());
            return ni.getState();
        }
        catch(Exception e)
        {
            Object[] args = new Object[] { getName() };
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_PROCESS_NODE_STATE"), args);
            throw new WFException(message, e);
        }
    }
}
