package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a class used for retrieving Data Source information from
 * the DataSourceDefinition.xml file and for writing changes made to this 
 * information back to the XML file. Calls to getXMLValues() and saveXMLValues()
 * are generic interface methods for this class.
 */
public class XMLDataSrcProperties extends XMLProcessor implements XMLDataIntf
{    
    private Document xmlDoc = null;
    static String fs = File.separator;
    
    // constructor
    public XMLDataSrcProperties(String xmlFile)
    {
        // The base constructor and this one both parse the same file, so xmlConfigDoc and xmlDoc
        // are separate Documents.
        super(xmlFile + fs + "DataSourceDefinition.xml");
        // Reading in the XML file and returning the root node of the Document
        try
        {
          xmlDoc = getXMLDocument(xmlFile + fs + "DataSourceDefinition.xml");
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
    }
    
    /**
     * Saves the given List to the DataSourceDefinition.xml file.
     * @param dsData, List, containing all data to be written to xml named in saveFilePath.
     * @param saveFilePath, String, path and filename for xml file.
     */
    private void saveValues(Vector dsData, String saveFilePath)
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
          wfDocument = impl.createDocument(null, "DataSources", null);
                
          Element eDataSource = null;
                 
          for(int row=0; row < dsData.size(); row++)
          {
            eDataSource = wfDocument.createElement("DataSource");
            eDataSource.setAttribute("name", (String)((Vector)dsData.elementAt(row)).elementAt(0));
            Element item1 = wfDocument.createElement("property");
            item1.setAttribute("name", "UserName");
            item1.setAttribute("type", "String");
            item1.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(1)));
            eDataSource.appendChild(item1);
                
            Element item2 = wfDocument.createElement("property");
            item2.setAttribute("name", "Password");
            item2.setAttribute("type", "String");
            item2.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(2)));
            eDataSource.appendChild(item2);
                
            Element item3 = wfDocument.createElement("property");
            item3.setAttribute("name", "URL");
            item3.setAttribute("type", "String");
            item3.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(3)));
            eDataSource.appendChild(item3);
                
            Element item4 = wfDocument.createElement("property");
            item4.setAttribute("name", "DriverClassName");
            item4.setAttribute("type", "String");
            item4.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(4)));
            eDataSource.appendChild(item4);
                
            wfDocument.getDocumentElement().appendChild(eDataSource);
          }
            
          fileName = "DataSourceDefinition.xml";
          String filePath = saveFilePath+fs+fileName;
          wfDocument.getFirstChild().getChildNodes(); 
          createXMLFile(filePath,wfDocument );
        }
        catch(Exception e){
          e.printStackTrace();
        }
    }
    
    /**
     * Retrieves the relevant Data Source information from the given xmlDoc and
     * returns it in a List.
     * @param xmlDoc Document, containing elements with data.
     * @param tagName String, name of the root element of the Document.
     * @return List, containing all data needed to populate instances of DataSource.
     */
    private Vector getDataSourceValues(Document xmlDoc, String tagName)
    {
        Vector rowData = new Vector();
    
        //Get the root element
        NodeList rootList = xmlDoc.getElementsByTagName(tagName);
        Node childNode;
        Node subNode;
    
        //return null if document has no child nodes
        if(!xmlDoc.hasChildNodes())
            return null;
        
        //Get the data source nodes
        childNode = rootList.item(0).getFirstChild();
        while(childNode != null)
        {
          Vector colData = new Vector();
          if(childNode.getNodeType() == Node.ELEMENT_NODE)
          {
            NamedNodeMap nnMap;
            nnMap = childNode.getAttributes();
            if(nnMap != null)
            {
              // A DataSource without a name attribute makes item null. That exception is not
              // caught here, so it reaches getXMLValues.
              Node item = nnMap.getNamedItem("name");
              colData.add(item.getNodeValue());
            }
            subNode = childNode.getFirstChild();
            while(subNode != null)
            {
              try
              {
                // A property with no text, or without a name attribute, throws. The catch below
                // turns it into one blank column, so later columns do not shift.
                if(subNode.getNodeType() == Node.ELEMENT_NODE)
                {
                  NamedNodeMap nMap;
                  nMap = subNode.getAttributes();
                  Node elem = nMap.getNamedItem("name");
                  Node elemItem = subNode.getFirstChild();
                  String elemName = elem.getNodeValue();
                  if(elemName.equals("URL"))
                  {
                    String urlString = elemItem.getNodeValue();
                    colData.add(urlString);
                  }
                  else
                  {
                    colData.add(elemItem.getNodeValue());
                  }
                }
              }
              catch (NullPointerException npe)
              {
                // Add a blank value if the element has no value
                colData.add("");
              }
              subNode = subNode.getNextSibling();
            }
            
            // Pad with one blank value if a column is missing
            if(colData.size() < 5){
              colData.add("");
            }
            rowData.add(colData);
          }
          childNode = childNode.getNextSibling();
        }
        
        return rowData;
    }

  // interface methods
  public Document getXMLDocument()
  {
    return xmlDoc;
  }

  public String getConfigDescription()
  {
    return Resources.get("Data_Source_Description");
  }

  public Vector getXMLValues(Document xmlDoc)
  {
    // Only a NullPointerException triggers the retry. If the second root name also fails, the
    // exception propagates to the caller.
    try{
      return getDataSourceValues(xmlDoc, "DataSources");
    }
    catch(NullPointerException ex_npe){ // fall back to the alternate root element name
      return getDataSourceValues(xmlDoc, "Datasources");
    }
  }

  public Vector getXMLColNames()
  {
    Vector colNames = new Vector();
    colNames.add(Resources.get("Data_Source"));
    colNames.add(Resources.get("User_ID")); 
    colNames.add(Resources.get("Password")); 
    colNames.add(Resources.get("URL")); 
    colNames.add(Resources.get("Class_Driver"));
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
}
