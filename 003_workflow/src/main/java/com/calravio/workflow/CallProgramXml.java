/*
 * Reads and writes the XML that describes a program call: a ProgramName element and an Arguments
 * element holding one Argument element per argument. The String constructor parses the text into a
 * DOM, keeps the trimmed program name and turns the text of each Argument element into an
 * Argument. Each Argument sorts its text into a variable reference, an attachment reference or a
 * constant. The add methods append typed arguments without parsing. serializeToXml rebuilds the
 * same structure from Argument.toString, so the reference markers come back out as they were read
 * in.
 */
package com.calravio.workflow;

import com.calravio.workflow.engineintf.WFException;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CallProgramXml {
    protected static final String CALL_PROGRAM_ELMT = "CallProgram";
	
	private static final String PROGRAM_NAME_ELMT = "ProgramName";
	private static final String ARGS_ELMT = "Arguments";
	private static final String ARG_ELMT = "Argument";
	
	private String programName = "";
	
    protected Collection args = new ArrayList();
	
	public static class Argument {
		/**
		 * The quotes make MessageFormat treat the braces as literal text, so this pattern matches
		 * "{uda_NAME}"; parsing "{uda_Total}" yields "Total", and formatting "Total" gives
		 * "{uda_Total}" back.
		 */
		private static final String VARIABLE_ARG_FMT = "'{'uda_{0}'}'";
		private static final String ATTCH_ARG_FMT = "'{'attch_{0}'}'";
		private static final String CONSTANT_FMT = "{0}";

		private static final int CONSTANT_TYPE = 3;
		private static final int VARIABLE_TYPE = 4;
		private static final int ATTCH_TYPE = 5;
		
		private String value;
		private int type;
		
		/**
		 * Tries the variable pattern, then the attachment pattern, and falls back to a constant
		 * holding the unchanged text when neither parses; plain "report.txt" therefore becomes a
		 * constant with value "report.txt".
		 */
		public Argument(String text) {
			MessageFormat mf = new MessageFormat(VARIABLE_ARG_FMT);
			try {
				Object[] result = mf.parse(text);
				value = (String)result[0];
				type = VARIABLE_TYPE;
			} catch (ParseException tryAgain) {
				try {
					mf = new MessageFormat(ATTCH_ARG_FMT);
					Object[] result = mf.parse(text);
					type = ATTCH_TYPE;
					value = (String)result[0];
				} catch (ParseException tryAgain2) {
					type = CONSTANT_TYPE;
					value = text;
				}
			}
		}
		
		/**
		 * Used by the add methods: it stores the value and type as given, with no pattern
		 * matching.
		 */
		Argument(int type, String value) {
			this.value = value;
			this.type = type;
		}
		
		public String getValue() {
			return value;
		}
		
		public boolean isConstant() {
			return type == CONSTANT_TYPE;
		}
		
		public boolean isVariableName() {
			return type == VARIABLE_TYPE; 
		}
		
		public boolean isAttachmentName() {
			return type == ATTCH_TYPE;
		}
		
		/**
		 * Wraps the value back in its marker; a constant uses "{0}", which outputs the value
		 * alone.
		 */
		public String toString() {
			String format = CONSTANT_FMT;
			switch(type) {
				case VARIABLE_TYPE: 
					format = VARIABLE_ARG_FMT;
					break;
				case ATTCH_TYPE:
					format = ATTCH_ARG_FMT;
					break;
			}
			return MessageFormat.format(format, new String[] {value});
		}
	}

	public CallProgramXml() {
		super();
	}

	/**
	 * @param xml the CallProgram XML to parse
	 */
	public CallProgramXml(String xml) throws WFException {
		super();
		Document doc;
		
		// Any parse or configuration failure, including malformed XML, comes out as a WFException.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();		
			doc = builder.parse(new InputSource(new StringReader(xml)));		
		} catch(Exception e) {
			throw new WFException(e);
		}
		
		// Only direct children of the root element are searched, and the program name is the
		// trimmed value of the first child node of ProgramName.
		Node programNode = getFirstNodeByTagName(doc.getDocumentElement(), PROGRAM_NAME_ELMT);
		Node textNode = programNode.getFirstChild();
		this.programName = textNode.getNodeValue().trim();
		
		Node argsNode = getFirstNodeByTagName(doc.getDocumentElement(), ARGS_ELMT);
	       
        // Only element nodes count, so whitespace text between tags is skipped; the element name
        // is not checked, so every element child of Arguments becomes an argument, in document
        // order.
        for(Node node = argsNode.getFirstChild(); node != null; node = node.getNextSibling()) {
        	if (node.getNodeType() != Node.ELEMENT_NODE) {
        		continue;
        	}
        	String argText = null;
        	// An empty element, such as <Argument/>, has no child and becomes an empty constant.
        	if (node.getFirstChild() != null) {
	        	textNode = node.getFirstChild(); 
	        	argText = textNode.getNodeValue();
        	} else {
        		argText = "";
        	}
        	
        	// A first child that is itself an element has a null node value under DOM, so it also
        	// becomes an empty argument.
        	if (argText != null) {
        	    this.args.add(new Argument(argText));
        	} else {
        		this.args.add(new Argument(""));
        	}
        }
	}
	
	/**
	 * Gets the first Node beneath the given node in the DOM Tree that has the given tag name.
	 * 
	 * @param contextNode The node to start searching beneath.
	 * @param nodeName The name of the node to find.
	 * @return The first node found with the given name beneath the specified node.
	 */
	protected static Node getFirstNodeByTagName(Node contextNode, final String nodeName) {
	    // Looks at immediate children only, not deeper descendants; the first match wins, and null
	    // is returned when no child has the name.
	    Node ret = null;
	    for (Node child = contextNode.getFirstChild(); child != null; child = child.getNextSibling()) {
	        if (child.getNodeName().equals(nodeName)) {
	            ret = child;
	            break;
	        }
	    }
	    return ret;
	}
	
	
	/**
	 * @return Returns the programName.
	 */
	public String getProgramName() {
		return programName;
	}
	/**
	 * @param programName The programName to set.
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
	public void addArgumentVariableName(String arg) {
	    this.args.add(new Argument(Argument.VARIABLE_TYPE, arg)); 
	}

	public void addArgument(String arg) {
	    this.args.add(new Argument(Argument.CONSTANT_TYPE, arg)); 
	}
	
	public void addArgumentAttachName(String arg) {
	    this.args.add(new Argument(Argument.ATTCH_TYPE, arg)); 
	}
	
	/**
	 * The live collection is returned, so changes through it change this object and what
	 * serializeToXml writes.
	 */
	public Collection getArgs() {
		return args;
	}

    /**
     * Serializes the program name and arguments into CallProgram XML.
     */
    public String serializeToXml() throws Exception {
    	
	    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();		
	    Document doc = builder.newDocument();

	    Node outerNode = doc.createElement(CALL_PROGRAM_ELMT);
	    doc.appendChild(outerNode);
	    Node programNameNode = doc.createElement(PROGRAM_NAME_ELMT);
	    outerNode.appendChild(programNameNode);
	    
	    Node progName = doc.createTextNode(programName);
	    programNameNode.appendChild(progName);
	    
	    Node argsNode = doc.createElement(ARGS_ELMT);
	    outerNode.appendChild(argsNode);
	    
	    // will there be a problem if more than one node has the same text?
	    for(Iterator i = args.iterator(); i.hasNext(); ) {
	        Node argNd = doc.createElement(ARG_ELMT);
	    	// toString restores the "{uda_...}" or "{attch_...}" markers, so a parsed document
	    	// serializes back to equivalent argument text.
	    	argNd.appendChild(doc.createTextNode(i.next().toString()));
	        argsNode.appendChild(argNd);
	    }
	    
	    Writer writer = new StringWriter();
	    DOMSource docSource = new DOMSource(doc);	    
	    Transformer t = TransformerFactory.newInstance().newTransformer();
	    t.transform(docSource, new StreamResult(writer));
	    
    	return writer.toString(); 
    }
    
}
