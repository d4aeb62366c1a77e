/*
 * Reads and writes the data source definitions kept in DataSourceDefinition.xml, converting
 * between that XML and a Vector of rows with five String columns. The constructor loads the file
 * once into xmlDoc. Callers read rows through getXMLValues, which walks the DOM. They write rows
 * back through saveXMLValues, which builds a fresh DOM and passes it to createXMLFile. Reading and
 * writing share one column order: name, user name, password, URL, driver class. getXMLColNames
 * supplies headings in that same order.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to load any existing data source definitions
 * Data Sources are defined using <name, value> pairs and
 * are loaded and saved via a vector that is passed using
 * the XMLDataIntf interface.
 */

public class XMLDataSrcProperties extends XMLProcessor implements XMLDataIntf {

    /**
     * Holds the document loaded by the constructor; it stays null if loading throws, and
     * getXMLDocument() returns it unchanged.
     */
    private Document xmlDoc = null;
    static String fs = File.separator;

    /**
     * The argument is a directory: the same path, directory + File.separator +
     * "DataSourceDefinition.xml", goes both to the superclass and to the load. Load exceptions are
     * printed, not thrown.
     */
    public XMLDataSrcProperties (String xmlFile) {
        super((xmlFile + fs + "DataSourceDefinition.xml") );
        try {
            xmlDoc = getXMLDocument(xmlFile + fs + "DataSourceDefinition.xml");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each element of dsData must be a Vector whose first five cells are Strings. For a row
     * {"ds1","u","p","url1","drv"} it emits <DataSource name="ds1"> with UserName, Password, URL
     * and DriverClassName property children in that order, which getDataSourceValues relies on
     * when reading. A short row or a non-String cell throws before createXMLFile, so nothing is
     * written and the error is only printed.
     */
    private void saveValues(Vector dsData, String saveFilePath) {

        NodeList rootList = null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        DocumentBuilder dBuilder = null;
        Document wfDocument = null;
        String fileName = null;

        try {

            dBuilder = dbFactory.newDocumentBuilder();

            wfDocument = dBuilder.getDOMImplementation().createDocument(
                    null,
                    "DataSources",
                    null);

            Element eDataSource = null;

            for (int row=0; row<dsData.size(); row++) {

                eDataSource = wfDocument.createElement("DataSource");
                eDataSource.setAttribute("name", (String)((Vector)dsData.elementAt(row)).elementAt(0));

                Element item1 = wfDocument.createElement("property");
                item1.setAttribute("name", "UserName");
                item1.setAttribute("type", "String");
                item1.appendChild(wfDocument.createTextNode(((String)((Vector)dsData.elementAt(row)).elementAt(1))));
                eDataSource.appendChild(item1);

                Element item2 = wfDocument.createElement("property");
                item2.setAttribute("name", "Password");
                item2.setAttribute("type", "String");
                item2.appendChild(wfDocument.createTextNode(((String)((Vector)dsData.elementAt(row)).elementAt(2))));
                eDataSource.appendChild(item2);

                Element item3 = wfDocument.createElement("property");
                item3.setAttribute("name", "URL");
                item3.setAttribute("type", "String");
                item3.appendChild(wfDocument.createTextNode(((String)((Vector)dsData.elementAt(row)).elementAt(3))));
                eDataSource.appendChild(item3);

                Element item4 = wfDocument.createElement("property");
                item4.setAttribute("name", "DriverClassName");
                item4.setAttribute("type", "String");
                item4.appendChild(wfDocument.createTextNode(((String)((Vector)dsData.elementAt(row)).elementAt(4))));
                eDataSource.appendChild(item4);

                // Rows become children of the DataSources root in the same order as the vector.
                wfDocument.getDocumentElement().appendChild(eDataSource);

            }

            fileName = "DataSourceDefinition.xml";
            // The file name is fixed and matches the one the constructor reads, so saving to the
            // load directory targets the file that was loaded.
            String filePath = saveFilePath + fs + fileName;

            wfDocument.getFirstChild().getChildNodes();

            createXMLFile(filePath, wfDocument);

        } catch (Exception e){
            e.printStackTrace();
        }   // try end

    }   // End save values


    /**
     * Builds one row per element child of the first tagName element: the name attribute, then the
     * text of each property child in document order. The URL branch stores text the same way as
     * the other branch, so columns follow file order, not property names. It returns null only
     * when the document has no children; if tagName is absent, item(0) is null and the
     * NullPointerException reaches the caller.
     */
    private Vector getDataSourceValues(Document xmlDoc, String tagName) {

        // this is the main vector that will contain rows of data source information.
        Vector rowData = new Vector();
        NodeList rootList = xmlDoc.getElementsByTagName(tagName);

        // return null if the file contains no data
        if (!xmlDoc.hasChildNodes())
            return null;

        Node i = rootList.item(0).getFirstChild();

        for ( ; i != null; i = i.getNextSibling()) {
            Vector colData = new Vector();

            if (i.getNodeType() == Node.ELEMENT_NODE ) {

                NamedNodeMap nnMap = i.getAttributes();

                if (nnMap != null) {
                    Node item = nnMap.getNamedItem("name");
                    // find data source element name.
                    colData.add(item.getNodeValue());
                }

                // find user name, password, URL, and class driver
                Node x = i.getFirstChild();
                for ( ; x != null; x = x.getNextSibling()) {

                    // A property with no name attribute or no text, e.g. <property name="Password"
                    // type="String"/>, throws here and is stored as an empty string, so later
                    // columns keep their positions.
                    try {
                        if (x.getNodeType() == Node.ELEMENT_NODE) {

                            NamedNodeMap nMap = x.getAttributes();
                            Node elem = nMap.getNamedItem("name");
                            Node elemItem = x.getFirstChild();
                            String elemName = elem.getNodeValue();

                            if (elemName.equals("URL")) {
                                String urlString = elemItem.getNodeValue();
                                colData.add(urlString);
                            } else
                                colData.add(elemItem.getNodeValue());
                        }
                    } catch (NullPointerException npe) {
                        colData.add("");
                    }

                }
                // Always ensure that class driver has an empty value.
                if (colData.size() < 5)
                    colData.add("");
                // Only one empty cell is added, so a row missing just DriverClassName still ends
                // with five columns, while a row missing more properties stays shorter.
                rowData.add(colData);
            }
        }

        return rowData;
    }

    /************ Implement XMLDataIntf Interface methods  *************/

    public Document getXMLDocument () {
        return xmlDoc;
    }

    public String getConfigDescription() {
        return Resources.get("Data_Source_Description");
    }

    /**
     * Tries the root tag DataSources first; the NullPointerException raised when that tag is
     * absent triggers a second lookup with Datasources, and a failure there propagates.
     */
    public Vector getXMLValues(Document xmlDoc) {
        try {
            return getDataSourceValues(xmlDoc, "DataSources");
        } catch (NullPointerException ex_npe) {
            return getDataSourceValues(xmlDoc, "Datasources");
        }
    }

    /**
     * Headings are looked up through Resources and follow the five row columns in order.
     */
    public Vector getXMLColNames() {
        Vector colNames = new Vector();
        colNames.add (Resources.get ("Data_Source"));
        colNames.add (Resources.get ("User_ID"));
        colNames.add (Resources.get ("Password"));
        colNames.add (Resources.get ("URL"));
        colNames.add (Resources.get ("Class_Driver"));

        return colNames;
    }

    public void saveXMLValues(Vector dsData, String saveFilePath) {
        saveValues(dsData, saveFilePath);
    }

    /**
     * Add, update and delete are all permitted for data sources.
     */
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
