/*
 * Edits the action agent list in agentsConfig.xml, found under WEB-INF/Server/agents beside the
 * given path. The base constructor parses that file into xmlConfigDoc. getXMLValues turns each
 * ActionAgent element into a row of text values through getAllValues. saveValues rebuilds a whole
 * document from edited rows and writes it to the chosen directory. Column order must agree across
 * getXMLColNames, the rows read and saveValues: name, description, retry interval, escalation
 * interval, class name, class path, config file.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLAgentProperties extends XMLProcessor implements XMLDataIntf
{    
	/**
	 * Base name without extension; the constructor and saveValues append ".xml", and
	 * getXMLFileName returns it bare.
	 */
	private static String AGENTS_CONFIG_FILE_NAME = "agentsConfig";
	static String fs = File.separator;
	
	public XMLAgentProperties(String xmlFilePath)
	{
		// The path must contain a separator because everything after the last one is dropped, so
		// "/app/web/index.jsp" becomes "/app/web/WEB-INF/Server/agents/agentsConfig.xml". With no
		// separator, lastIndexOf gives -1 and substring throws.
		super(xmlFilePath.substring(0,xmlFilePath.lastIndexOf(fs)) + fs+"WEB-INF"+fs+"Server"+fs+"agents"+fs+AGENTS_CONFIG_FILE_NAME+".xml");
	}
	
		
    /**
     * Each row must be a Vector of Strings with at least six entries. A shorter row or a
     * non-String value raises an exception that is only printed, and then no file is written.
     */
    public void saveValues(Vector dsData, String saveFilePath)
    {
        NodeList rootList=null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        Document wfDocument = null;
        String   fileName=null;
        
        try
        {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            DOMImplementation impl = dBuilder.getDOMImplementation();
            // ActionAgentList is the root, and each row becomes one ActionAgent child of it.
            wfDocument = impl.createDocument(null, "ActionAgentList", null);
            
            Element actionAgent = null;
                     
            for(int row=0; row < dsData.size(); row++)
            {
            	actionAgent = wfDocument.createElement("ActionAgent");
            	
            	Element agentElement = wfDocument.createElement("Name");
                agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(0)));
                actionAgent.appendChild(agentElement);
                
                agentElement = wfDocument.createElement("Description");
                agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(1)));
                actionAgent.appendChild(agentElement);
                
                agentElement = wfDocument.createElement("RetryInterval");
                agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(2)));
                actionAgent.appendChild(agentElement);
                
                agentElement = wfDocument.createElement("EscalationInterval");
                agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(3)));
                actionAgent.appendChild(agentElement);
                
                agentElement = wfDocument.createElement("ClassName");
                agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(4)));
                actionAgent.appendChild(agentElement);
                
                agentElement = wfDocument.createElement("ClassPath");
                agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(5)));
                actionAgent.appendChild(agentElement);
                
                // config file is the seventh column; older rows without it fall back to the class path
                Vector agentRow = (Vector)dsData.elementAt(row);
                agentElement = wfDocument.createElement("ConfigFile");
                // A six-entry row such as [n, d, 5, 10, a.Agent, lib] therefore writes "lib" as
                // both ClassPath and ConfigFile.
                agentElement.appendChild(wfDocument.createTextNode((String)agentRow.elementAt(agentRow.size() > 6 ? 6 : 5)));
                actionAgent.appendChild(agentElement);
                
                wfDocument.getDocumentElement().appendChild(actionAgent);                
            }
            
            // The file is written into saveFilePath under the fixed name agentsConfig.xml,
            // whatever path the constructor read.
            fileName = AGENTS_CONFIG_FILE_NAME+".xml";
			String filePath = saveFilePath+fs+fileName;
          	createXMLFile(filePath,wfDocument );
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Yields one row per ActionAgent element, holding its child elements' text in document order;
     * an empty element gives "".
     */
    private Vector getAgentValues(Document xmlDoc,String tagName)
    {
    	return super.getAllValues(xmlDoc, "ActionAgent");
    }    

	public Document getXMLDocument() 
	{
		// Null when agentsConfig.xml could not be parsed.
		return xmlConfigDoc;
	}
	
	public String getConfigDescription() 
	{
		return Resources.get("Action_Agent_Description");
	}
	
	public Vector getXMLValues(Document xmlDoc) 
	{
		return getAgentValues(xmlDoc, "ActionAgentList");
	}
	
	/**
	 * Same seven-column order that saveValues writes.
	 */
	public Vector getXMLColNames() 
	{
		Vector colNames = new Vector();
		colNames.add(Resources.get("Name"));
	    colNames.add(Resources.get("Description"));
	    colNames.add(Resources.get("Retry_Interval"));
	    colNames.add(Resources.get("Escalation_Interval"));	    
	    colNames.add(Resources.get("Class_Name"));
	    colNames.add(Resources.get("Class_Path"));
	    colNames.add(Resources.get("Config_File_Name"));
		return colNames;
	}
	
	public void saveXMLValues(Vector dsData, String saveFilePath) 
	{
		saveValues(dsData,saveFilePath);	    
	}
	
	public boolean isAddAllowed() {
		return true;
	}
	
	public boolean isUpdateAllowed() {
			return true;	
	}

	public boolean isDeleteAllowed() {
			return true;
	}
	
	public	String getXMLFileName(){
		   return AGENTS_CONFIG_FILE_NAME;
	   }
	
}
