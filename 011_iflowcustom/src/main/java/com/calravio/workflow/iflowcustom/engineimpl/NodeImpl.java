/*
 * Exposes an engine workflow node through the Node interface. Position, type, name and role are
 * passed straight through, and outgoing arrows are wrapped as ArrowImpl.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.Arrow;
import com.calravio.workflow.engineintf.Node;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Point;
import java.text.MessageFormat;

public class NodeImpl implements Node  {
	private com.fujitsu.iflow.model.workflow.Node node;
	NodeImpl(com.fujitsu.iflow.model.workflow.Node node){
		this.node = node;
	};	
	
	public Point getPosition(){
		return node.getPosition();
	};
	
	public int getType(){
		return node.getType();
	};
		
	/**
	 * Never returns null: a null arrow list from the engine yields an empty array.
	 */
	public Arrow[] getOutgoingArrows(){
		Object[] objects =node.getOutgoingArrows();
		Arrow[] arrows = new Arrow[0];
		if(objects != null){
			arrows = new Arrow[objects.length];
			for(int i=0; i < objects.length; i++){
				arrows[i] = new ArrowImpl((com.fujitsu.iflow.model.workflow.Arrow) objects[i]);
			}
		}
		return arrows;
	};
	
	/**
	 * Package-private access to the wrapped engine node.
	 */
	com.fujitsu.iflow.model.workflow.Node getNode(){
		return node;
	}
	
	public String getName(){
		return node.getName();
	};
	
	public boolean isSupportRole() {
		return node.supportRole();
	}
	
	/**
	 * Engine failures are rethrown as WFException naming the node.
	 */
	public String getRole() throws WFException {
		try {
			return node.getRole();
		} catch (Exception e) {
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_NODE_ROLE"), new Object[] {getName()});
			throw new WFException(message, e);
		}
	}
}
