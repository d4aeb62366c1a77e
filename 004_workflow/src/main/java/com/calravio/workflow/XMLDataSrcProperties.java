/*
 * Reads and writes the file DataSourceDefinition.xml inside a given directory, converting between
 * its DOM and a Vector of rows. Each row is a Vector of five strings: data source name, user name,
 * password, URL and driver class name, in the same order as the column titles from getXMLColNames.
 * The constructor loads the file once into xmlDoc. getXMLValues flattens any given document into
 * rows, and saveXMLValues builds a new document from rows and writes it out through createXMLFile.
 * Errors while loading or saving are printed rather than thrown.
 */
package com.calravio.workflow;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLDataSrcProperties extends XMLProcessor implements XMLDataIntf {
    
    private Document xmlDoc = null;
    
    /** Creates a new instance of XMLDataSrcProperties */
    public XMLDataSrcProperties(String xmlFile) {
        // The file name is joined to the directory with a backslash, and the same path goes to the
        // superclass constructor.
        super(xmlFile+"\\DataSourceDefinition.xml");
        try {
            // If loading fails, xmlDoc stays null and getXMLDocument returns null.
            xmlDoc = getXMLDocument(xmlFile+"\\DataSourceDefinition.xml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every row must hold at least five Strings in column order. For example, the row
     * ["Orders","sa","pw","jdbc:x","com.Driver"] becomes <DataSource name="Orders"> with the four
     * property elements UserName, Password, URL and DriverClassName, each of type String.
     */
    private void saveValues(Vector dsData, String saveFilePath)  {
        
        NodeList rootList = null;
        final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        
        Document wfDocument = null;
        String fileName = null;
        
        try {
            
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // The root is named Datasources, the same tag getXMLValues looks for, so a saved file
            // can be read back.
            wfDocument = dBuilder.getDOMImplementation().createDocument(null, "Datasources", null);
            Element eDataSource = null;
            
            /*------gets the nodes and values from the vector and puts them into the xml doc-------*/
            
            for (int row=0; row < dsData.size(); row++) {
                
                eDataSource = wfDocument.createElement("DataSource");
                eDataSource.setAttribute("name",(String)((Vector)dsData.elementAt(row)).elementAt(0));
                
                Element item1 = wfDocument.createElement("property");
                item1.setAttribute("name","UserName");
                item1.setAttribute("type","String");
                item1.appendChild( wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(1)));
                eDataSource.appendChild(item1);
                
                Element item2 = wfDocument.createElement("property");
                item2.setAttribute("name","Password");
                item2.setAttribute("type","String");
                item2.appendChild( wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(2)));
                eDataSource.appendChild(item2);
                
                Element item3 = wfDocument.createElement("property");
                item3.setAttribute("name","URL");
                item3.setAttribute("type","String");
                item3.appendChild( wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(3)));
                eDataSource.appendChild(item3);
                
                Element item4 = wfDocument.createElement("property");
                item4.setAttribute("name","DriverClassName");
                item4.setAttribute("type","String");
                item4.appendChild( wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(4)));
                eDataSource.appendChild(item4);
                
                wfDocument.getDocumentElement().appendChild(eDataSource);
                
            }
            
            /*------writes the data source definition xml file -------*/
            
            fileName = "DataSourceDefinition.xml";
            // The output file always takes the fixed name in saveFilePath, joined with a backslash
            // like the constructor's path.
            String filePath = saveFilePath+"\\" + fileName;
            createXMLFile(filePath, wfDocument);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Walks the element children of the first element with tagName. Each child gives one row: its
     * name attribute first, then the text of each child element in document order. Whitespace text
     * between elements is skipped because only element nodes count.
     */
    private Vector getDataSourceValues(Document xmlDoc, String tagName) {
        
        Vector rowData = new Vector();
        NodeList rootList = xmlDoc.getElementsByTagName(tagName);
        if(!xmlDoc.hasChildNodes())
        return null;
        
        /*-------puts the elements and values from the xml doc into the vector----*/
        
        for (Node i = rootList.item(0).getFirstChild(); i != null; i = i.getNextSibling() ) {
            Vector colData = new Vector();
            
            if ( i.getNodeType() == Node.ELEMENT_NODE ) {
                
                NamedNodeMap nnMap = i.getAttributes();
                
                if ( nnMap != null ) {
                    Node item = nnMap.getNamedItem("name");
                    colData.add(item.getNodeValue());
                }
                
                // Columns follow the order of the property elements in the file, not their name
                // attributes.
                for (Node x = i.getFirstChild(); x != null; x = x.getNextSibling() ) {
                    
                    if ( x.getNodeType() == Node.ELEMENT_NODE){
                        
                        NamedNodeMap nMap = x.getAttributes();
                        Node elem = nMap.getNamedItem("name");
                        // Only the first child node is read as the value; an empty property yields
                        // "" rather than null.
                        Node elemItem = x.getFirstChild();
                        String elemName = elem.getNodeValue();
                        
                        if(elemName.equals("URL")){
                            String urlString;
                            urlString = (elemItem == null) ? "" : elemItem.getNodeValue();
                            colData.add(urlString);
                        } else {
                            colData.add((elemItem == null) ? "" : elemItem.getNodeValue());
                        }
                        
                    }
                    
                }
                rowData.add(colData);
            }
        }
        return rowData;
        
    }
    
    public Document getXMLDocument() {
        return xmlDoc;
    }
    
    public String getConfigDescription(){
        return Resources.get("Data_Source_Description");
    }
    
    /**
     * Reads the document passed in, not the one loaded by the constructor.
     */
    public Vector getXMLValues(Document xmlDoc){
        return getDataSourceValues(xmlDoc, "Datasources");
    }
    
    public Vector getXMLColNames(){
        Vector colNames = new Vector();
        colNames.add(Resources.get("Data_Source"));
        colNames.add(Resources.get("User_ID"));
        colNames.add(Resources.get("Password"));
        colNames.add(Resources.get("URL"));
        colNames.add(Resources.get("Class_Driver"));
        return colNames;
    }
    
    public void saveXMLValues(Vector dsData, String saveFilePath){
        saveValues(dsData, saveFilePath);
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
