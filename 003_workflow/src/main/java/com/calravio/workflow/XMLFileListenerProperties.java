/*
 * Edits a file listener configuration held as one Directory entry under a FileListener root. It
 * uses the no-argument base constructor, so the inherited xmlConfigDoc and filePath stay null, and
 * the parsed file lives in its own xmlDoc field. getXMLValues flattens each Directory into an
 * eight-value row: path, scan interval, stabilization period and handler class, then a Boolean
 * delete flag and a move path for success, and again for error. saveValues turns the first such
 * row back into XML, and only updates are allowed.
 */
package com.calravio.workflow;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLFileListenerProperties extends XMLProcessor implements XMLDataIntf
{
    /**
     * Stays null if the file cannot be read or parsed, because the inherited parser returns null
     * instead of throwing.
     */
    private Document xmlDoc = null;
    
	  // constructor
    public XMLFileListenerProperties(String xmlFilePath)
    {  
      try
      {
        xmlDoc = getXMLDocument(xmlFilePath);
      }
      catch(Exception e)
      {
    	e.printStackTrace();
      }
    }
    
    /**
     * Only the first row of dsData is written. Entries 0–3 must be Strings and entries 4 and 6
     * Booleans; entry 5 or 7 must be a String when its flag is false. An empty dsData, a short row
     * or a wrong type raises an exception that is only printed, and no file is written.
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
          // The FileListener root receives exactly one Directory element.
          wfDocument = impl.createDocument(null, "FileListener", null);
                
          Element directory = null;
            directory = wfDocument.createElement("Directory");
            Element dirElement = wfDocument.createElement("Path");
            dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(0)));
            directory.appendChild(dirElement);
                
            dirElement = wfDocument.createElement("ScanInterval");
            dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(1)));
            directory.appendChild(dirElement);
                
            dirElement = wfDocument.createElement("StabilizationPeriod");
            dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(2)));
            directory.appendChild(dirElement);
                
            dirElement = wfDocument.createElement("FileHandlerClass");
            dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(3)));
            directory.appendChild(dirElement);
                
            dirElement = wfDocument.createElement("PostProcessing");
            Element sub1Element = wfDocument.createElement("onSuccess");
        Element sub2Element = null;
            // A true flag writes an empty Delete element and ignores the move path, while false
            // writes a Move element holding the path. For example, flags true and false with entry
            // 7 "/err" give <onSuccess><Delete/></onSuccess><onError><Move>/err</Move></onError>.
            if(((Boolean)((Vector)dsData.elementAt(0)).elementAt(4)).booleanValue()){
              sub2Element = wfDocument.createElement("Delete");
              sub1Element.appendChild(sub2Element);
              dirElement.appendChild(sub1Element);
            }
            else
            {
              sub2Element = wfDocument.createElement("Move");
              sub2Element.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(5)));
              sub1Element.appendChild(sub2Element);
              dirElement.appendChild(sub1Element);
            }
            sub1Element = wfDocument.createElement("onError");
        if(((Boolean)((Vector)dsData.elementAt(0)).elementAt(6)).booleanValue()){
              sub2Element = wfDocument.createElement("Delete");
              sub1Element.appendChild(sub2Element);
              dirElement.appendChild(sub1Element);
            }
            else
            {
              sub2Element = wfDocument.createElement("Move");
              sub2Element.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(7)));
              sub1Element.appendChild(sub2Element);
              dirElement.appendChild(sub1Element);
            }
            directory.appendChild(dirElement);
            wfDocument.getDocumentElement().appendChild(directory);

    	  // saveFilePath is the full target file here, not a directory that a file name is
    	  // appended to.
    	  String filePath = saveFilePath;
    	  createXMLFile(filePath,wfDocument );
        }
        catch(Exception e){
        	e.printStackTrace();
		}
    }
    
    /**
     * Walks the first element named tagName. If there is none, rootList.item(0) is null and a
     * NullPointerException propagates, since the hasChildNodes check only catches an empty
     * document.
     */
    private Vector getXMLFileListener(Document xmlDoc, String tagName)
    {
        Vector rowData = new Vector();
    
        //Get the root element
        NodeList rootList = xmlDoc.getElementsByTagName(tagName);
        Node childNode;
        Node subNode1;
    
        //return null if document has no child nodes
        if(!xmlDoc.hasChildNodes())
            return null;
        
        //Get the directory nodes
        childNode = rootList.item(0).getFirstChild();
        while(childNode != null)
        {
          // Only Directory children become rows; whitespace text nodes between elements are named
          // "#text" and are passed over.
          if(childNode.getNodeName().equals("Directory"))
          {
            Vector colData = new Vector();
            subNode1 = childNode.getFirstChild();
            while(subNode1 != null)
            {
              // Values are appended in document order, not by name. The columns line up with
              // getXMLColNames only when the file lists Path, ScanInterval, StabilizationPeriod,
              // FileHandlerClass, then PostProcessing with onSuccess before onError.
              if((!subNode1.getNodeName().equals("Path")) && (!subNode1.getNodeName().equals("ScanInterval")) && (!subNode1.getNodeName().equals("StabilizationPeriod")) && (!subNode1.getNodeName().equals("FileHandlerClass"))){
                    // Other names, including whitespace text nodes, add nothing unless they are
                    // PostProcessing.
                    if(subNode1.getNodeName().equals("PostProcessing"))
                    {
                      Node subNode2 = subNode1.getFirstChild();
                      while(subNode2 != null)
                      {
                        if(subNode2.getNodeName().equals("onSuccess"))
                        {
                          Node subNode3 = subNode2.getFirstChild();
                          while(subNode3 != null)
                          {
                            // Delete maps to Boolean true plus an empty path, so each action fills
                            // two columns whichever form it has.
                            if(subNode3.getNodeName().equals("Delete")) {
                              colData.add(new Boolean("true"));
                              colData.add("");
                            }
                            else if(subNode3.getNodeName().equals("Move"))
                            {
                              colData.add(new Boolean("false"));
                              // An empty Move gives "". A Move whose first child is not text adds
                              // only the Boolean, which shifts every later column.
                              if(subNode3.getFirstChild() == null)
                              {
                                colData.add("");
                              }
                              else if(subNode3.getFirstChild().getNodeType() == Node.TEXT_NODE)
                              {
                                colData.add(subNode3.getFirstChild().getNodeValue());
                              }
                            }
                            subNode3 = subNode3.getNextSibling();
                          }
                        }
                        else if(subNode2.getNodeName().equals("onError"))
                        {
                          Node subNode4 = subNode2.getFirstChild();
                          // Same mapping as onSuccess, filling the row's last two values.
                          while(subNode4 != null)
                          {
                            if(subNode4.getNodeName().equals("Delete"))
                            {
                              colData.add(new Boolean("true"));
                              colData.add("");
                            }
                            else if(subNode4.getNodeName().equals("Move"))
                            {
                              colData.add(new Boolean("false"));
                              if(subNode4.getFirstChild() == null)
                              {
                                colData.add("");
                              }
                              else if(subNode4.getFirstChild().getNodeType() == Node.TEXT_NODE)
                              {
                                colData.add(subNode4.getFirstChild().getNodeValue());
                              }
                            }
                            subNode4 = subNode4.getNextSibling();
                          }
                        }
                        subNode2 = subNode2.getNextSibling();
                      }
                    }
                }
                else
                {
                  Node subNode = subNode1.getFirstChild();
            // An empty element such as <ScanInterval/> yields "", and a non-text first child adds
            // nothing.
            if(subNode == null)
            {
              colData.add("");
            }
            else if(subNode.getNodeType() == Node.TEXT_NODE)
            {
              colData.add(subNode.getNodeValue());
            }
                }
                subNode1 = subNode1.getNextSibling(); 
            }
            // A Directory is added even when expected children are absent, so a row can hold fewer
            // than eight values.
            rowData.add(colData);
          }
          childNode = childNode.getNextSibling();
        }
        
        return rowData;
    }
    
    // interface methods
    public Document getXMLDocument() {
  	  // Returns the document parsed by the constructor, not the inherited xmlConfigDoc, which this
  	  // class never sets.
  	  return xmlDoc;
    }
    
    public String getConfigDescription() {
      return Resources.get("File_Listener_Description");
    }
    
    public Vector getXMLValues(Document xmlDoc) {
      return getXMLFileListener(xmlDoc, "FileListener");
    }
    
    /**
     * Headers in the row order built by getXMLFileListener and consumed by saveValues.
     */
    public Vector getXMLColNames() {
      Vector colNames = new Vector();
      colNames.add(Resources.get("Directory_Path"));
      colNames.add(Resources.get("Scan_Interval")); 
      colNames.add(Resources.get("Stabilize_Period")); 
      colNames.add(Resources.get("File_Class")); 
      colNames.add(Resources.get("On_Success_Delete"));
      colNames.add(Resources.get("On_Success_Path"));
      colNames.add(Resources.get("On_Error_Delete"));
      colNames.add(Resources.get("On_Error_Path"));
      return colNames;
    }
    
    public void saveXMLValues(Vector dsData, String saveFilePath) {
      saveValues(dsData,saveFilePath);
    }
    
    /**
     * Only one Directory is ever saved, so rows can be edited but not added or removed.
     */
    public boolean isAddAllowed() {
      return false;
    }
    
    public boolean isUpdateAllowed() {
      return true;
    }
   
    public boolean isDeleteAllowed() {
      return false;
    } 
}
