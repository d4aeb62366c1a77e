/*
 * Holds a program name and an ordered list of arguments and converts them to and from the
 * CallProgram XML shown below. The parsing constructor reads the first ProgramName and Arguments
 * children of the root, turning each element under Arguments into an Argument that classifies its
 * text as a variable, an attachment or a constant. serializeToXml writes each argument through
 * Argument.toString, which restores the {uda_...} or {attch_...} wrapper, so XML written here
 * reads back with the same types.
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

/**
 * This class can serialize the XML file
 * for the Call Program External Form Handler
 * 
 * The XML may look like:
 * 
 * 	<CallProgram>
 *		<ProgramName>
 *			C:/Junk.exe
 *		</ProgramName>
 *		<Arguments>
 *			<Argument>
 *				aJunkArg
 *			</Argument>
 *			<Argument>
 *				anotherJunkArg
 *			</Argument>
 *		</Arguments>
 *	</CallProgram>
 */

//TODO: Decide if the  Argument object should return formatted args
// or use some utility function in CallProgramFormHandler to properly
// format the returned args

public class CallProgramXml {
	
	protected static final String CALL_PROGRAM_ELMT = "CallProgram";	
	private static final String PROGRAM_NAME_ELMT = "ProgramName";
	private static final String ARGS_ELMT = "Arguments";
	private static final String ARG_ELMT = "Argument";
	
	private String programName = "";
	/**
	 * getArgs returns this same list, so callers see and can change it; its order is that of the
	 * XML elements or of the add calls.
	 */
	protected Collection args = new ArrayList();
	
	public CallProgramXml() {
		
	}
	
	/**
	 * Throws WFException when the text cannot be parsed as XML.
	 */
	public CallProgramXml(String xml) throws WFException {
		
		//Parse XML
		Document doc;
		Node progNd;
		Node progNdText;
		Node argsNd;
		Node tmpNd;
		
		try {	
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
		
			doc = builder.parse( new InputSource( new StringReader(xml) ) );
		} catch (Exception e) {
			throw new WFException(e);
		}	
		
		//Get the program 
		progNd = this.getFirstNodeByTagName(doc.getDocumentElement(), PROGRAM_NAME_ELMT);
		// Only the first child node of ProgramName is read and trimmed, so the name must be its
		// leading text.
		progNdText = progNd.getFirstChild();
		programName = progNdText.getNodeValue().trim();  
		
		//Get all arguments
		argsNd = this.getFirstNodeByTagName(doc.getDocumentElement(), ARGS_ELMT);
		tmpNd = argsNd.getFirstChild();
		
		//parse the args
		while (tmpNd != null) {
			
			// Text nodes such as the whitespace between elements are skipped; every element child
			// counts as an argument, whatever its name.
			if (tmpNd.getNodeType() != Node.ELEMENT_NODE) {
				tmpNd = tmpNd.getNextSibling();
				continue;
			}
			
			String s = null;
			// An element with no child yields an empty constant argument.
			if (tmpNd.getFirstChild() != null) {
				progNdText = tmpNd.getFirstChild();
				s = progNdText.getNodeValue();
			} else {
				s = "";
			}
			if ( s != null ) {
				args.add( new Argument(s.trim()) );
			} else {
				args.add( new Argument ( "" ) );	
			}
			
			tmpNd = tmpNd.getNextSibling();
		}		

	}
	
	/**
	 * Looks at direct children only, in document order, returning the first with a matching name
	 * or null when none matches.
	 */
	protected static Node getFirstNodeByTagName( Node contextNode, String nodeName ) {
		
		Node ret = null;
		Node child = contextNode.getFirstChild();
		
		while ( child != null ){
			if ( child.getNodeName().equals(nodeName) ) {
				ret = child;
				break;
			}
			child = child.getNextSibling();
		}
		return ret;
	}
	
	public String getProgramName() {
		return programName;
	}
	
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
	/**
	 * Stores the bare name; toString adds the {uda_...} wrapper when serialized.
	 */
	public void addArgumentVariableName(String variableName) {
		args.add(new Argument(Argument.VARIABLE_TYPE, variableName));
	}
	
	public void addArgument(String constantStr) {
		args.add(new Argument(Argument.CONSTANT_TYPE, constantStr));
	}
		
	/**
	 * Stores the bare name; toString adds the {attch_...} wrapper when serialized.
	 */
	public void addArgumentAttachName(String attchName) {
		args.add(new Argument(Argument.ATTCH_TYPE, attchName));
	}

	public Collection getArgs() {
		return args;
	}
	
	/**
	 * Builds a new DOM and writes it with a default Transformer; a variable named Amount is
	 * written as an Argument element with text {uda_Amount}.
	 */
	public String serializeToXml() throws Exception {
	
		// create the document
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		
		// create the root element
		Node outerNode = doc.createElement(CALL_PROGRAM_ELMT);
		doc.appendChild(outerNode);
		
		Node programNameNode = doc.createElement(PROGRAM_NAME_ELMT);	
		outerNode.appendChild(programNameNode);
		Node progName = doc.createTextNode(programName);
		programNameNode.appendChild(progName);		
		
		// Setup the 'Arguments' node
		Node argsNode = doc.createElement(ARGS_ELMT);
		outerNode.appendChild(argsNode);
		
		// Get the enumeration of args and create a 'Argument' Node
		Iterator i = args.iterator();
		while (i.hasNext()) {
			Node argNd = doc.createElement(ARG_ELMT);
			// Add the arg name
			argNd.appendChild(doc.createTextNode(i.next().toString()));
			argsNode.appendChild(argNd);
		}

		//Transform the node's into xml
		Writer writer = new StringWriter();
		DOMSource docSource = new DOMSource(doc);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.transform(docSource, new StreamResult(writer));
		
		return writer.toString();
	}
	
	/**
	 * One argument as a type plus a bare value; the quoted braces in the formats are literals, so
	 * '{'uda_{0}'}' means {uda_, then the value, then }.
	 */
	public static class Argument {
		
		private static final String VARIABLE_ARG_FMT = "'{'uda_{0}'}'";
		private static final String ATTCH_ARG_FMT = "'{'attch_{0}'}'";
		private static final String CONSTANT_FMT = "{0}";
		
		private static final int CONSTANT_TYPE = 3;
		private static final int VARIABLE_TYPE = 4;
		private static final int ATTCH_TYPE = 5;
		
		private String value;
		private int type;
		
		/**
		 * Tries the variable pattern, then the attachment pattern, then falls back to a constant:
		 * "{uda_Amount}" gives variable Amount, "{attch_Report}" gives attachment Report and
		 * "hello" gives constant hello.
		 */
		public Argument(String s) {
		    
		    MessageFormat mf;
		    Object[] result;
		    
			//check if the arg is a variable
			mf = new MessageFormat(VARIABLE_ARG_FMT);
			try {
				// parse throws ParseException when the text does not start with the pattern's
				// leading literal, which passes control to the next pattern.
				result = mf.parse(s);
				value =  (String) result[0]; 
				type = VARIABLE_TYPE;
			} catch (ParseException tryAgain) {
        	
				//check if the arg is a attachment
				try {
				    mf = new MessageFormat(ATTCH_ARG_FMT);
	    			result = mf.parse(s);
					type = ATTCH_TYPE;
					value = (String) result[0]; 
				} catch (ParseException tryAgain2) {
					//presumably this is just a constant
					value = s;
					type = CONSTANT_TYPE;
	      		}
			}
		}
		
		/**
		 * Used by the add methods, where the type is already known and the value is stored as
		 * given.
		 */
		Argument(int type, String value) {
			this.value = value;
			this.type = type;
		}
		
		public String getValue() {
			return value;
		}
		
		public boolean isConstant() {
			return (type == CONSTANT_TYPE);
		}
		
		public boolean isVariableName() {
			return (type == VARIABLE_TYPE);
		}
		
		public boolean isAttachmentName() {
			return (type == ATTCH_TYPE);
		}
		
		@Override
		public String toString() {
			String format = CONSTANT_FMT;
			switch(type) {
			
				case VARIABLE_TYPE:
					format = VARIABLE_ARG_FMT;
					break;
				case ATTCH_TYPE:
					format = ATTCH_ARG_FMT;
					break;
				case CONSTANT_TYPE:
				default:
					//print the constant value
					break;
			}
			
			return MessageFormat.format(format, new String[]{value});
		}
	}
}
