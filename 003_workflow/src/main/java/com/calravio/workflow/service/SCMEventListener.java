/*
 * Declares a one-method callback contract that implementers use to receive SCMEvent objects.
 */
package com.calravio.workflow.service;

public interface SCMEventListener 
{
	/**
	 * Returns nothing and declares no checked exceptions.
	 */
	public abstract void handleSCMEvent(SCMEvent event);
}
