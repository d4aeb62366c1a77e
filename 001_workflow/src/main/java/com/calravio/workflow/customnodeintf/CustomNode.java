/*
 * Declares the contract for a pluggable node: it is set up from an Activity and an argument
 * string, and it exposes its arguments both as a plain string and as HTML, along with an AWT
 * Component and a help file name.
 */
package com.calravio.workflow.customnodeintf;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Component;
import java.io.IOException;

/**
 * The CustomNode interface is used by Workflow to load and manipulate the custom node.
 */
public interface CustomNode
{
	public void init(Activity activity, boolean newNode, String argumentString)throws WFException;

	public void cleanUp();

	public String getDisplayName();
	
	public String getNodeIdentifier();

	public String getArguments() throws WFException;

	public void setArguments(String arguments)throws WFException;
	
	public String generateHtmlFromArguments(String workflowTmp);
	
	/**
	 * Unlike the HTML method above, this returns nothing and may throw IOException, so any output
	 * it produces goes somewhere other than its return value.
	 */
	public void generateOtherFilesBesidesTheQuickForm(String workflowTmp) throws IOException;
	
	public String generateArgumentsFromHtml(String htmlFileContents);
	
	public java.lang.String[] validateChanges();

	public Component getUI() throws WFException;

	public java.lang.String getHelpFileName();
}
