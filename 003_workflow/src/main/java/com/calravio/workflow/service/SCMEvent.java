package com.calravio.workflow.service;

import java.util.EventObject;

/**
 * Event handed to a {@link SCMEventListener}.
 */
public class SCMEvent extends EventObject
{
	public SCMEvent(Object source)
	{
		super(source);
	}
}
