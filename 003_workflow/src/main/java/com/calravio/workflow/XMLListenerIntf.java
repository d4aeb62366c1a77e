/*
 * Declares a listener's steps: workflow XML path lookup, configuration loading, opening and
 * closing connections, fetching data, building an XML document with an XSD path, logging, and
 * start/stop.
 */
package com.calravio.workflow;

import java.util.Vector;

public interface XMLListenerIntf
{
    public String getWorkflowXMLPath(String workflowName);
    public Vector getConfigData() throws Exception;
    public Vector getConnections(Vector configData) throws Exception;
    public String getERPData(Vector connections) throws Exception;
    public String createXMLDocument(String idocJDBCData, String xsdDocPath) throws Exception;
    public void closeConnections (Vector connections) throws Exception;
    public void writeLogEntry(String message);
    public void startListener() throws Exception;
    public void stopListener() throws Exception;
}
