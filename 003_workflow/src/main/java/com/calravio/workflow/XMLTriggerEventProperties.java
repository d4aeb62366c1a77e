/*
 * Reads and writes trigger event definitions stored in a TriggerEventDef.xml file, treating them
 * as a table whose rows are Vectors of eight strings. The constructor loads that file into a DOM
 * document. getXMLValues flattens a document's TriggerEventType entries into rows, and
 * saveXMLValues builds a new document from rows and writes it out. getXMLColNames supplies headers
 * for the same eight columns in the same order: id, name, UI panel class, data source, product,
 * host, rule file class and rule file data source.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLTriggerEventProperties extends XMLProcessor implements XMLDataIntf {

  

  /**
   * Set by the constructor; stays null if loading failed, because the exception is only printed.
   */
  private Document xmlDoc = null;
  
  static String fs = File.separator;

  /**
   * Both the superclass and getXMLDocument receive the same full path. For example, "conf" becomes
   * "conf/TriggerEventDef.xml" on Unix.
   */
  public XMLTriggerEventProperties(String xmlFilePath) {
    super(xmlFilePath + fs + "TriggerEventDef.xml");
    try {
      xmlDoc = getXMLDocument(xmlFilePath + fs + "TriggerEventDef.xml");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*
   * Writes the given rows to TriggerEventDef.xml in the given directory.
   */
  public void saveValues(Vector dsData, String saveFilePath) {
    
    NodeList rootList = null;

    // create a document builder
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    dbFactory.setValidating(false);
    DocumentBuilder dBuilder;
    Document wfDocument = null;
    String fileName = null;
    try {
      dBuilder = dbFactory.newDocumentBuilder();
      
      // create new document
      wfDocument = dBuilder.getDOMImplementation().createDocument(null, "TriggerEvents", null);

      // create nodes

      Element triggerEvent = null;

      // fill the corresponding values
      for (int row = 0; row < dsData.size(); row++) {
        // create new parent node <TriggerEventType>
        triggerEvent = wfDocument.createElement("TriggerEventType");

        // create and append child nodes to top node
        Element triggerElement = wfDocument.createElement("Id");

        // appending text node and value to <Id>
        triggerElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(0)));
        // appending <Id> to <TriggerEventType>
        triggerEvent.appendChild(triggerElement);

        // creating and appending Name nodes
        triggerElement = wfDocument.createElement("Name");
        // Indexes 0 to 5 are written unconditionally, so an empty string produces an empty
        // element. Every row needs String entries at indexes 0 through 7, or a cast or elementAt
        // throws and the catch below abandons the whole save.
        triggerElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(1)));
        triggerEvent.appendChild(triggerElement);

        triggerElement = wfDocument.createElement("UiPanelClassName");
        triggerElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(2)));
        triggerEvent.appendChild(triggerElement);

        triggerElement = wfDocument.createElement("DataSourceName");
        triggerElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(3)));
        triggerEvent.appendChild(triggerElement);

        // creating and appending the EventDataFilter nodes
        triggerElement = wfDocument.createElement("EventDataFilter");

        // Product and Host go under EventDataFilter rather than directly under TriggerEventType,
        // and getTriggerDefValues reads them back from there.
        Element filterElement = wfDocument.createElement("Product");
        filterElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(4)));
        triggerElement.appendChild(filterElement);

        filterElement = wfDocument.createElement("Host");
        filterElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(5)));
        triggerElement.appendChild(filterElement);

        triggerEvent.appendChild(triggerElement);

        Element listenerElement = wfDocument.createElement("Listener");
        boolean isRule = false;

        // Indexes 6 and 7 are optional, and each adds a child only when non-empty. For example, ""
        // at 6 and "DS1" at 7 produce a Listener holding only DataSourceName.
        if (((String) ((Vector) dsData.elementAt(row)).elementAt(6)).length() > 0) {
          filterElement = wfDocument.createElement("RuleFileClassName");
          filterElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(6)));
          listenerElement.appendChild(filterElement);
          isRule = true;
        }

        if (((String) ((Vector) dsData.elementAt(row)).elementAt(7)).length() > 0) {
          filterElement = wfDocument.createElement("DataSourceName");
          filterElement.appendChild(wfDocument.createTextNode((String) ((Vector) dsData.elementAt(row)).elementAt(7)));
          listenerElement.appendChild(filterElement);
          isRule = true;
        }

        // the <Listener> node is only written when it has content
        if (isRule) {
          triggerEvent.appendChild(listenerElement);
        }

        // append <TriggerEventType> to <TriggerEvents>
        wfDocument.getDocumentElement().appendChild(triggerEvent);

      }

      fileName = "TriggerEventDef.xml";

      String filePath = saveFilePath + fs + fileName;

      // The file name is fixed, so the target is always saveFilePath joined with
      // TriggerEventDef.xml. Nothing is written until every row has been turned into nodes.
      createXMLFile(filePath, wfDocument);
    }

    catch (Exception e) {
      // Any failure is printed and the method returns normally, so the caller cannot tell whether
      // the file was written.
      e.printStackTrace();
    }

  }

  /**
   * Walks the children of the first element named tagName and turns each TriggerEventType child
   * into an eight-entry Vector. Other children, including whitespace text nodes, fail the name
   * checks and are skipped.
   */
  private Vector getTriggerDefValues(Document xmlDoc, String tagName) {

    Vector rowData = new Vector();

    NodeList rootList = xmlDoc.getElementsByTagName(tagName);
    // A document with no child nodes gives null, while a root with no TriggerEventType children
    // gives an empty Vector.
    if (!xmlDoc.hasChildNodes()) {
      return null;
    }

    for (Node i = rootList.item(0).getFirstChild(); i != null; i = i.getNextSibling()) {
      if (i.getNodeName().equals("TriggerEventType")) {

        Vector colData = new Vector();
        for (Node x = i.getFirstChild(); x != null; x = x.getNextSibling()) {
          if (x.getNodeName().equals("Id") || x.getNodeName().equals("Name") || x.getNodeName().equals("UiPanelClassName")
              || x.getNodeName().equals("DataSourceName")) {
            // An empty element such as <Name/> has no first child and contributes "", which keeps
            // the later columns in place.
            Node subNode = x.getFirstChild();
            if (subNode == null) {
              colData.add("");
            }
            else if (subNode.getNodeType() == Node.TEXT_NODE) {
              colData.add(subNode.getNodeValue());
            }
          }
          else if (x.getNodeName().equals("EventDataFilter") || x.getNodeName().equals("Listener")) {
            for (Node y = x.getFirstChild(); y != null; y = y.getNextSibling()) {
              if (y.getNodeName().equals("Product") || y.getNodeName().equals("Host") || y.getNodeName().equals("RuleFileClassName")
                  || y.getNodeName().equals("DataSourceName")) {
                Node eventNode = y.getFirstChild();
                // Only a Listener DataSourceName reaches this point. If no RuleFileClassName came
                // before it, the row holds six entries here: Id, Name, UiPanelClassName,
                // DataSourceName, Product and Host. In that case "" is added at index 6, so the
                // data source lands at index 7 as saveValues expects.
                if (y.getNodeName().equals("DataSourceName") && colData.size() == 6) {
                  colData.add("");
                }
                if (eventNode == null) {
                  colData.add("");
                }
                else if (eventNode.getNodeType() == Node.TEXT_NODE) {
                  colData.add(eventNode.getNodeValue());
                }
              }
            }
          }

        }
        // pad missing optional columns so every row has 8 entries
        for (int a = colData.size(); a < 8; a++) {
          colData.add("");
        }
        rowData.add(colData);
      }
    }

    return rowData;
  }

  public Document getXMLDocument() {
    return xmlDoc;
  }

  public String getConfigDescription() {
    return Resources.get("Trigger_Event_Description");
  }

  public Vector getXMLValues(Document xmlDoc) {
    return getTriggerDefValues(xmlDoc, "TriggerEvents");
  }

  /**
   * Header order matches the row indexes 0 to 7 used by saveValues and getTriggerDefValues.
   */
  public Vector getXMLColNames() {
    Vector colNames = new Vector();
    colNames.add(Resources.get("Trigger_ID"));
    colNames.add(Resources.get("Trigger_Name"));
    colNames.add(Resources.get("UI_Panel_Class"));
    colNames.add(Resources.get("Data_Source"));
    colNames.add(Resources.get("ERP_Product"));
    colNames.add(Resources.get("ERP_Host"));
    colNames.add(Resources.get("Rule_File_Class"));
    colNames.add(Resources.get("Rule_File_Data_Source"));
    return colNames;
  }

  public void saveXMLValues(Vector dsData, String saveFilePath) {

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
