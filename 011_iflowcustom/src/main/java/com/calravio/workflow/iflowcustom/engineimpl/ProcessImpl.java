package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstance;
import com.fujitsu.iflow.model.workflow.ProcessInstantiator;
import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;

/**
 * class ProcessImpl
 * Implementation of a WebDesk "Process" object
 */
class ProcessImpl implements com.calravio.workflow.engineintf.Process {
    /**
     * An instance of a process.
     */
    private ProcessInstance process;

    /**
     * The object necessary to create a new process.
     */
    private ProcessInstantiator processInstantiator;

    /**
     * Document Repository used to construct ActivityImpl objects.
     */
    private DocRepository docRepository;

    /**
     * Wraps a process that already exists. processInstantiator stays null, so getProcess() never
     * starts a new process for this object.
     */
    ProcessImpl(ProcessInstance process, DocRepository docRepository) {
        this.process = process;
        this.docRepository = docRepository;
    }

    /**
     * Defers creation. The process is only started on the first getProcess() call, which any
     * accessor or start() triggers.
     */
    ProcessImpl(ProcessInstantiator processInstantiator, DocRepository docRepository) {
        this.processInstantiator = processInstantiator;
        this.docRepository = docRepository;
    }

    /**
     * getProcess()
     * Method used by all other methods to get a handle on the process object.
     * If the process doesn't exist yet but the processInstantiator does, then
     * we cause the process to be started (brought into existence) and return
     * the same one on subsequent calls.
     * @return the ProcessInstance that we're currently dealing with
     * @throws WFException when unable to start the new process
     */
    private ProcessInstance getProcess() throws WFException {

        // Starts the process at most once, since after success process is non-null and later calls
        // return the cached instance. If startNewProcess() throws, process stays null and the next
        // call tries again.
        if (process == null && processInstantiator != null) {
            try {
                process = processInstantiator.startNewProcess();
            } catch (Exception e) {
                Object[] args = {String.valueOf(processInstantiator)};
                String message
                    = MessageFormat.format(Resources.get("ERROR_STARTING_PROCESS"), args);
                throw new WFException(message, e);
            }
        }
        return process;
    }

    /**
     * getName()
     * Gets the name of this process
     * @return name of the process
     * @throws WFException when workflow engine internal error occurs
     */
    public String getName() throws WFException {
        return getProcess().getName();
    }

   /**
    * getDescription()
    * Gets the description of this process
    * @return description of the process
    * @throws WFException when workflow engine internal error occurs
    */
    public String getDescription() throws WFException {
        return getProcess().getDescription();
    }

    /**
     * getId()
     * Gets the id of this process
     * @return id of the process
     * @throws WFException when workflow engine internal error occurs
     */
    public long getId() throws WFException {
        return getProcess().getId();
    }

    /**
     * getInitiator()
     * Gets the name of the user that initiated this process
     * @return name of the user that initiated the process
     * @throws WFException when workflow engine internal error occurs
     */
    public String getInitiator() throws WFException {
        return getProcess().getInitiator();
    }

    /**
     * getPriority()
     * Gets the priority of this process
     * @return priority of process, or null if the engine's priority is not recognized
     * @throws WFException when workflow engine internal error occurs
     */
    public ProcessPriorityType getPriority() throws WFException {
        try {
            ProcessPriorityType priority = null;
            // Engine priority codes map as 16 to high, 8 to medium and 0 to low. Any other value
            // returns null rather than throwing.
            switch (getProcess().getPriority()) {
                case 16: priority = ProcessPriorityType.PRIORITY_HIGH; break;
                case 8: priority = ProcessPriorityType.PRIORITY_MEDIUM; break;
                case 0: priority = ProcessPriorityType.PRIORITY_LOW; break;
            };
            return priority;
        } catch (Exception e) {
            // getName() goes through getProcess() again. If that fails, its WFException replaces
            // the one built here.
            Object[] args = {getName()};
            String message
                = MessageFormat.format(Resources.get("ERROR_GETTING_PRIORITY"), args);
            throw new WFException(message, e);
        }
    }

    /**
     * getCreationTime()
     * Gets the creationTime of this process
     * @return creationTime of the process
     * @throws WFException when workflow engine internal error occurs
     */
    public long getCreationTime() throws WFException {
        return getProcess().getCreationTime();
    }

    /**
     * getVariables()
     * Gets an array of Variable handles from this process
     * @return array of Variable objects
     * @throws WFException when workflow engine internal error occurs
     */
    public Variable [] getVariables() throws WFException {
        // Builds one VariableImpl per data item, in the engine's order. A process with no data
        // items gives an empty array.
        DataItemRef [] dataItems = getProcess().getDataItems();
        Variable [] variables = new Variable[dataItems.length];
        for (int i = 0; i < dataItems.length; i++) {
            variables[i] = new VariableImpl(dataItems[i]);
        }
        return variables;
    }

    /**
     * getStartActivity()
     * Gets the handle of this process's start event activity.  Use this to
     * traverse through the process.
     * @return start activity of the process, or null if there is no start node
     * @throws WFException when workflow engine internal error occurs
     */
    public Activity getStartActivity() throws WFException {
        Activity startActivity = null;

        Node [] nodes = getProcess().getNodeInstances();
        Node startNode = null;

        /* find the start node (node type 0) */
        for (int i = 0; i < nodes.length; i++) {
            // Type 0 marks the start node. The first match wins and later ones are ignored.
            if (nodes[i].getType() == 0) {
                startNode = nodes[i];
                break;
            }
        }

        if (startNode != null) {
            // Passes getProcess() again, which returns the same cached instance as above.
            startActivity = new ActivityImpl(startNode, docRepository, getProcess());
        }

        return startActivity;
    }

    /**
     * start()
     * Brings the process into existence through the ProcessInstantiator
     * if it doesn't exist yet.
     * @throws WFException when workflow engine internal error occurs
     */
    public void start() throws WFException {
        /* this method is used only to get the process created */
        getProcess();
    }

    /**
     * abort()
     * Terminates this process.
     * @throws WFException when workflow engine internal error occurs
     */
    public void abort() throws WFException {
        try {
            getProcess().abort();
        } catch (Exception e) {
            Object[] args = {getName()};
            String message
                = MessageFormat.format(Resources.get("ERROR_ABORTING_PROCESS"), args);
            throw new WFException(message, e);
        }
    }

    public com.calravio.workflow.engineintf.Node[] getNodes() throws WFException {

        // A null result from the engine yields an empty array, so callers never receive null here.
        Object[] objects = getProcess().getNodeInstances();
        com.calravio.workflow.engineintf.Node[] nodes = new com.calravio.workflow.engineintf.Node[0];

        if (objects != null) {
            nodes = new com.calravio.workflow.engineintf.Node[objects.length];
            try {
                for (int i = 0; i < objects.length; i++) {
                    // A failed cast or constructor is reported as WFException, and the partly
                    // filled array is discarded.
                    nodes[i] = new NodeImpl((com.fujitsu.iflow.model.workflow.Node) objects[i]);
                }
            }
            catch (Exception e) {
                Object[] args = {getName()};
                String message =
                    MessageFormat.format(Resources.get("ERROR_GETTING_PROCESS_NODES"), args);
                throw new WFException(message, e);
            }
        }

        return nodes;
    }

    public int getProcessNodeInstanceState(com.calravio.workflow.engineintf.Node aNode) throws WFException {
        try {
            // aNode must be a NodeImpl made by this implementation. Any other Node type, or a null
            // node instance, fails here and is reported as WFException.
            NodeImpl nodeImpl = (NodeImpl) aNode;
            NodeInstance ni = getProcess().getNodeInstance(nodeImpl.getNode());

            return ni.getState();
        }
        catch (Exception e) {
            Object[] args = {getName()};
            String message =
                MessageFormat.format(Resources.get("ERROR_GETTING_PROCESS_NODE_STATE"), args);
            throw new WFException(message, e);
        }
    }
}
