/*
 * Wraps an engine arrow behind the Arrow interface and passes its name and points straight
 * through.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.Arrow;
import com.calravio.workflow.engineintf.Node;

import java.awt.Point;

public class ArrowImpl implements Arrow {
	
	private com.fujitsu.iflow.model.workflow.Arrow arrow;

	ArrowImpl(com.fujitsu.iflow.model.workflow.Arrow arrow){
		this.arrow = arrow;
	}
	
	public Point getStartPoint() {
		return arrow.getStartPoint() ;
	}

	public Point getEndPoint() {
		return arrow.getEndPoint() ;
	}
	
	public Point[] getPoints() {
		return arrow.getPoints() ;
	}

	public Node getTargetNode() {
		// The target comes back untyped: it is cast to an engine node and wrapped in NodeImpl, or
		// null is returned when there is none.
		Object object = arrow.getTargetNode(); 
		Node node = null;
		if( object !=null){
			node = new NodeImpl((com.fujitsu.iflow.model.workflow.Node)object);
		}
		return node;
	} 
	public String getName(){
		return arrow.getName();
	}
}
