/*
 * Adapts an engine process instance to the Process interface. It either wraps an existing instance
 * or holds an instantiator that starts one lazily. Every public method reaches the instance
 * through getProcess, so with the instantiator constructor the first call of any method, or an
 * explicit start, launches the process and caches it for later calls. Node-related methods wrap
 * engine nodes in ActivityImpl or NodeImpl, passing on the shared document repository. Failures
 * are rethrown as WFException, mostly with a Resources message formatted with the process name.
 */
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

class ProcessImpl implements com.calravio.workflow.engineintf.Process {

	/**
	 * With the instantiator constructor this stays null until getProcess starts a process.
	 */
	private ProcessInstance process = null;
	/**
	 * Null with the instance constructor, so getProcess then just returns process.
	 */
	private ProcessInstantiator processInstantiator = null;
	private DocRepository docRepository;
	ProcessImpl(ProcessInstance process, DocRepository docRepository) {
		this.process = process;
		this.docRepository = docRepository;
	}

	ProcessImpl(ProcessInstantiator processInstantiator, DocRepository docRepository) {
		this.processInstantiator = processInstantiator;
		this.docRepository = docRepository;
	}

	/**
	 * Starts at most one process: once process is non-null the instantiator is not called again.
	 * If starting fails, process stays null and the next call retries. With neither field set, it
	 * returns null.
	 */
	private ProcessInstance getProcess() throws WFException {
		if (process == null && processInstantiator != null) {
			try {
				process = processInstantiator.startNewProcess();
			} catch (Exception e) {
                Object[] args = { String.valueOf(processInstantiator)};
                String message = MessageFormat.format(Resources.get("ERROR_STARTING_PROCESS"), args);
                throw new WFException(message, e);
			}
		}
		return process;
	}	
	public String getName() throws WFException {
		return getProcess().getName();
	}
	public String getDescription() throws WFException {
		return getProcess().getDescription();
	}
	public long getId() throws WFException {
		return getProcess().getId();
	}
	public String getInitiator() throws WFException {
		return getProcess().getInitiator();
	}

	public ProcessPriorityType getPriority() throws WFException {
        try {
            ProcessPriorityType priority = null;
            // Engine priority 0 maps to LOW, 8 to MEDIUM and 16 to HIGH; any other value returns
            // null.
            switch (getProcess().getPriority()) {
                case 0: {
                    priority = ProcessPriorityType.PRIORITY_LOW;
                    break;
                }
                case 8: {
                    priority = ProcessPriorityType.PRIORITY_MEDIUM;
                    break;
                }
                case 16: {
                    priority = ProcessPriorityType.PRIORITY_HIGH;
                    break;
                }
            }
            return priority;
        } catch (Exception e) {
            Object[] args = { getName()};
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_PRIORITY"), args);
            throw new WFException(message, e);
        }
	}
	public long getCreationTime() throws WFException {
		return getProcess().getCreationTime();
	}

	/**
	 * Builds new VariableImpl wrappers on every call, so pending values set on one result are not
	 * seen by the next.
	 */
	public Variable[] getVariables() throws WFException {
		DataItemRef[] dataItems = getProcess().getDataItems();

		Variable[] variables = new Variable[dataItems.length]; 
		for (int i = 0; i < dataItems.length; i++) 
			variables[i] = new VariableImpl(dataItems[i]);

		return variables; 
	}

	/**
	 * Picks the first member node whose engine type is 0 and wraps it in a node-based ActivityImpl
	 * without a work item. Returns null when no node has that type.
	 */
	public Activity getStartActivity() throws WFException {
		Activity startActivity = null;
		try {
			Node[] nodes = getProcess().getMemberNodeInstances();
			Node startNode = null;

			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].getType() == 0) { 
					startNode = nodes[i];
					break;
				}
			}
			
			if (startNode!=null)
				startActivity = new ActivityImpl(startNode, docRepository, getProcess());

			return startActivity;
		} catch (Exception e) {
			throw new WFException(e.getMessage(), e);
		}
	}

	/**
	 * Only forces the lazy start in getProcess; on a ProcessImpl built from an existing instance
	 * it has no further effect.
	 */
	public void start() throws WFException {
        getProcess();
	}
	public void abort() throws WFException {
		try {
			getProcess().abort();
		} catch (Exception e) {
			Object[] args = { getName()};
			String message = MessageFormat.format(Resources.get("ERROR_ABORTING_PROCESS"), args);
			throw new WFException(message, e);
		}
	}

	/**
	 * A null node array from the engine gives an empty array, not null; each element is cast to
	 * the engine Node type and wrapped in a new NodeImpl.
	 */
	public com.calravio.workflow.engineintf.Node[] getNodes() throws WFException {
		try {
			Object[] objects = getProcess().getMemberNodeInstances();
			com.calravio.workflow.engineintf.Node[] nodes = new com.calravio.workflow.engineintf.Node[0];
			if (objects != null) {
				nodes = new com.calravio.workflow.engineintf.Node[objects.length];
				for (int i = 0; i < objects.length; i++)
					nodes[i] = new NodeImpl((com.fujitsu.iflow.model.workflow.Node) objects[i]);
			}
			return nodes;
		} catch (Exception e) {
            Object[] args = { getName()};
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_PROCESS_NODES"), args);
            throw new WFException(message, e);
        }
	}

	/**
	 * aNode must be this package's NodeImpl, otherwise the cast fails and is reported as
	 * WFException. The engine's raw int state is returned without mapping.
	 */
	public int getProcessNodeInstanceState(com.calravio.workflow.engineintf.Node aNode) throws WFException {
		try {
			NodeImpl nodeImpl = (NodeImpl) aNode;
			NodeInstance ni = getProcess().getNodeInstance(nodeImpl.getNode());
			int state = ni.getState();
			return state;
		} catch (Exception e) {
            Object[] args = { getName()};
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_PROCESS_NODE_STATE"), args);
            throw new WFException(message, e);
        }
	}
}
