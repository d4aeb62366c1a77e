/*
 * Shared base that parses XML files into DOM documents, flattens repeated elements into rows of
 * text, and writes documents back to disk indented. The path constructor records filePath and
 * parses it into xmlConfigDoc. saveAllValues writes to that recorded path, so it depends on that
 * constructor. Parse and write failures are printed rather than thrown, so callers see a null
 * document rather than an exception.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLProcessor
{
	/**
	 * Null after the no-argument constructor or a failed parse.
	 */
	public Document xmlConfigDoc = null;
	/**
	 * Target file for saveAllValues; set only by the path constructor.
	 */
	public String filePath;

	public XMLProcessor() {}
		
	public XMLProcessor(String xmlFilePath)
	{
	  	filePath = xmlFilePath;
	    try
	    {
	      xmlConfigDoc = getXMLDocument(xmlFilePath);
	    }
	    catch(Exception e)
	    {
	      e.printStackTrace();
	    }
	}
	
	/**
	 * Builds one row per element named tagMain from the first-child text of each child element, in
	 * document order; non-element children such as whitespace are skipped. For
	 * <A><Name>x</Name><Host/></A> the row is ["x", ""]. A null document is caught and yields an
	 * empty Vector.
	 */
	public Vector getAllValues(Document xmlDoc, String tagMain)
	{
		Vector vectorValues = new Vector();
		try 
		{			
			NodeList rootList = xmlDoc.getElementsByTagName(tagMain);
			for(int index = 0; index < rootList.getLength(); index++)
			{
				NodeList propList = rootList.item(index).getChildNodes();
				Vector tagValues = new Vector(rootList.getLength());
				
				for(int propIdx = 0; propIdx < propList.getLength(); propIdx++)
				{
					try
					{
						if(propList.item(propIdx).getNodeType() == Node.ELEMENT_NODE)
						{
							// An element with no child throws NullPointerException here, which the
							// inner catch turns into "".
							tagValues.add(propList.item(propIdx).getFirstChild().getNodeValue());
						}
					}
					catch(Exception e)
					{
						tagValues.add("");
					}
				}
				vectorValues.add(tagValues);				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return vectorValues;
	}	

	/**
	 * Parses the given xml file.
	 * @return Document the parsed document, or null if it could not be read
	 */
	protected Document getXMLDocument(String xmlFile) throws Exception
	{
	    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	    dbFactory.setValidating(false);
	    dbFactory.setNamespaceAware(true);
	    // Whitespace-only text is kept, which is why readers of the result skip non-element nodes.
	    dbFactory.setIgnoringElementContentWhitespace(false);            
	    // do not resolve external entities
	    try
	    {
	      // If the parser lacks these features, the message is printed and parsing continues with
	      // its defaults.
	      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    }
	    catch (ParserConfigurationException pce)
	    {
	      System.out.println(pce.getMessage());
	    }
	    DocumentBuilder db = null;
	    
	    try 
	    {
	       db = dbFactory.newDocumentBuilder();
	    } 
	    catch (ParserConfigurationException pce) 
	    {
	      System.out.println(pce.getMessage());
	      return null;
	    }
	    
	    Document xmlDoc = null;
	    
	    try 
	    {
	        // Any parse or I/O failure returns null instead of throwing.
	        xmlDoc = db.parse(xmlFile);
	    } 
	    catch (Exception e) 
	    {
	        System.out.println(e.getMessage());
	        return null;
	    }  
	    
	    return xmlDoc;
	}

	/**
	 * Writes the given document to the named file, indented.
	 * @param fileName String - path of the file to write.
	 * @param xmlDocument Document - the configuration to be output.
	 */
	protected void createXMLFile(String fileName,Document xmlDocument)
	{
	    try
	    {
		    File xmlFile = new File(fileName);
		    // Creates the file if absent; an existing file is kept and then overwritten by the
		    // transform.
		    xmlFile.createNewFile();
		    TransformerFactory trFactory = TransformerFactory.newInstance();
		    Transformer output = trFactory.newTransformer();
		    output.setOutputProperty(OutputKeys.INDENT, "yes");	    
		    // The output goes to the file's absolute path, taken from its URI form.
		    output.transform(new DOMSource(xmlDocument), new StreamResult(xmlFile.toURI().getPath()));
	    }
	    catch(RuntimeException  re)
	    {
	      re.printStackTrace();
	      System.err.println(re.getMessage());   
	    }
	    catch(Exception e)
	    {
	      e.printStackTrace();
	  	  System.err.println(e.getMessage());
	    }
	}
	
	/**
	 * tagNames gives the element name per column index, so it needs at least as many entries as
	 * the longest row, and every cell must be a String.
	 */
	protected void saveAllValues(Vector tagData,Vector tagNames, String documentName, String headerTagName)
	{
	  Element processorNode, processorConnection;
	  Vector colVector;
	  Document wfDocument = null;
	  DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	  DocumentBuilder dBuilder = null;
	
	  try
	  {
	    dBuilder = dbFactory.newDocumentBuilder();
	  }
	  catch (ParserConfigurationException e)
	  {
	  	e.printStackTrace();
	  }
	  
	  DOMImplementation impl = dBuilder.getDOMImplementation();
	  wfDocument = impl.createDocument(null, documentName, null);              
	  processorConnection = null;
	
	  for(int row = 0; row < tagData.size(); row++)
	  {
	    processorConnection = wfDocument.createElement(headerTagName);
		colVector = ((Vector)tagData.elementAt(row));
		for(int col = 0; col < colVector.size(); col++)
		{
		  processorNode = wfDocument.createElement((String)tagNames.elementAt(col));
	      // Hand-placed text nodes lay the file out. A row [a, b] with names [Name, Host] becomes
	      // <Header>, newline and two tabs, <Name>a</Name>, newline and two tabs, <Host>b</Host>,
	      // newline and tab, </Header>, with a newline and tab inserted before it.
	      processorConnection.appendChild(wfDocument.createTextNode("\n\t\t"));
	      processorNode.appendChild(wfDocument.createTextNode((String)colVector.elementAt(col)));
	      processorConnection.appendChild(processorNode);	
		}
		processorConnection.appendChild(wfDocument.createTextNode("\n\t"));
	    wfDocument.getDocumentElement().appendChild(processorConnection);
	    wfDocument.getDocumentElement().insertBefore(wfDocument.createTextNode("\n\t"), processorConnection);
	  }
	  // After the no-argument constructor filePath is null, and new File(null) throws a
	  // NullPointerException that createXMLFile only prints.
	  createXMLFile( filePath, wfDocument );
	}
}
