package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.DOMUtils;
import com.fujitsu.iflow.common.DataSourceConfParser;
import com.fujitsu.iflow.gui.trigger.JdbcEventPanel;
import com.fujitsu.iflow.gui.trigger.TriggerDefinitionEvent;
import com.fujitsu.iflow.gui.trigger.TriggerDefinitionListener;
import com.fujitsu.iflow.gui.trigger.TriggerTabPanel;
import com.calravio.workflow.RuleFileUpdate;

import java.io.StringReader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/********************************************************************************
 * CustomJdbcPanel is a custom JDBC event panel.
 * 
 * These panels generate XPATH expressions based on the filter that is selected and
 * they parse the xpath expression to determine which settings to display
 * 
 *
 ********************************************************************************/
public class CustomJdbcPanel extends JdbcEventPanel implements TriggerDefinitionListener
{
	
	//This Format means "IF the first arg(xpath to a TriggerEventDef.xml value) equals the string "*" OR the length of the result is zero OR it equals the second arg"
	//  We need the "length == 0" check because that's how you can tell if the TriggerEventDef.xml has nothing in it
	private static final String RUNTIME_RESOLVE_PRODUCT_HOST_FMT = "( {0}.equals(\"*\") || {0}.length == 0 || {0}.equals({1}) ) ";

	/**
	 * The single quotes around the type id are written as \x27 because MessageFormat treats a
	 * literal apostrophe as a quoting character and would drop it.
	 */
	private static final String GET_XML_CONFIG_DATA_FOR_PRODUCT = " xmlFileCache.getConfigXMLData(\"TriggerEventDef.xml\",\"//TriggerEvents/TriggerEventType[Id=\\x27{0}\\x27]/EventDataFilter/Product/text()\").toLowerCase()";
	private static final String GET_EVENT_DATA_FOR_PRODUCT = " eventData.getXMLData(\"//DBTrigger/Control/Product/text()\").toLowerCase() ";
	
	private static final String GET_XML_CONFIG_DATA_FOR_HOST = " xmlFileCache.getConfigXMLData(\"TriggerEventDef.xml\",\"//TriggerEvents/TriggerEventType[Id=\\x27{0}\\x27]/EventDataFilter/Host/text()\").toLowerCase()";
	private static final String GET_EVENT_DATA_FOR_HOST = " eventData.getXMLData(\"//DBTrigger/Control/Host/text()\").toLowerCase() ";
	
	/**
	 * This pattern also parses the table expression back in getTableFromXPath, so any change here
	 * must keep building and parsing in step.
	 */
	private static final String XPATH_FOR_TABLE_FMT			= "eventData.getXMLData(\"//DBTrigger/Control/ObjectName/text()\") == \"{0}\"";
	/**
	 * The Before and After patterns are parsed back by getElementNameFromXPath. For example,
	 * column "A$B" becomes //DBTrigger/Data/After/A_D_B/text().
	 */
	private static final String XPATH_FOR_BEFORE_COLUMN_FMT = "//DBTrigger/Data/Before/{0}/text()";
	private static final String XPATH_FOR_AFTER_COLUMN_FMT	= "//DBTrigger/Data/After/{0}/text()";
	/**
	 * getOperationsFromXPath searches for the lowercase words insert, update and delete when it
	 * reads an expression back.
	 */
	private static final String XPATH_FOR_INSERT	= "( eventData.getXMLData(\"//DBTrigger/Control/Action/text()\").toLowerCase() == \"insert\")";
	private static final String XPATH_FOR_UPDATE	= "( eventData.getXMLData(\"//DBTrigger/Control/Action/text()\").toLowerCase() == \"update\")";
	private static final String XPATH_FOR_DELETE	= "( eventData.getXMLData(\"//DBTrigger/Control/Action/text()\").toLowerCase() == \"delete\")";
	private static final String OR	= " || ";
	private static final String AND	= " && ";

	private static final String LISTENER_RULE_CLASS_NAME_XML_TAG = "RuleFileClassName";

	/**
	 * This stays null when the configuration has no Listener nodes. triggerAdded and close check
	 * for that.
	 */
	private ArrayList ruleUpdateListeners;


	/**
	 * Constructor.
	 * @param parentPanel the trigger tab panel this is associated with
	 * @param confNode the configuration node holding the rule file listeners
	 * @param name the name of this panel
	 * @throws Exception
	 */
	public CustomJdbcPanel(TriggerTabPanel parentPanel, Node confNode, String name) throws Exception 
	{
		super(parentPanel,confNode, name);

		NodeList nl = DOMUtils.findNodes(confNode, "Listener");
	
		// Returning early also skips registering with the parent panel, so this panel never
		// receives triggerAdded calls.
		if ((nl == null) || (nl.getLength() <= 0))
		{
			// No listeners found - no need to add ourself as a TriggerDefinitionListener
			return;
		}

		ruleUpdateListeners = new ArrayList(nl.getLength());

		for(int i=0; i<nl.getLength(); i++)
		{
			Node n = nl.item(i);

			// Listener entries with a blank class name are skipped without error.
			String ruleFileListenerClass = DOMUtils.textValueOf(n, LISTENER_RULE_CLASS_NAME_XML_TAG, true);
			if ((ruleFileListenerClass != null) && (ruleFileListenerClass.length() > 0))
			{
				String ruleFileDataSource = DOMUtils.textValueOf(n, "DataSourceName", true);
	
				Hashtable dsProps = getDataSourceProps(ruleFileDataSource);

				try
				{
					Class[] types = {Hashtable.class};
					Object[] args = {dsProps};
	
					// The named class must implement RuleFileUpdate and have a public constructor
					// that takes a Hashtable of data source properties. Any failure is rethrown
					// and aborts panel construction.
					Class clazz = Class.forName(ruleFileListenerClass);
					java.lang.reflect.Constructor con = clazz.getConstructor(types);
	
					RuleFileUpdate one = (RuleFileUpdate)con.newInstance(args);
	
					ruleUpdateListeners.add(one);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					throw ex;
				}
			}
		}

		// The panel registers only after every listener has been built.
		parentPanel.addTriggerDefinitionListener(this);
	}


	/**
	 * The XPath expression used to identify the trigger type should include a sub-expression
	 * that takes Host and Product into account if the corresponding settings in the
	 * TriggerEventDef.xml file make them relevant.
	 */
	public String getXPathForEventName(String eventName)
	{
		// Use the format string above to define the XPATH expressions so one can
		//	then easily be used as part of the other...

		String xpathToConfigProduct = MessageFormat.format(GET_XML_CONFIG_DATA_FOR_PRODUCT, new Object[] { getTypeId() });
		// Each config lookup goes into the resolve format three times, so each Product or Host
		// check can evaluate it up to three times at runtime.
		String xpathToConfigHost = MessageFormat.format(GET_XML_CONFIG_DATA_FOR_HOST, new Object[] { getTypeId() });

		//Here's where it becomes the full XPATH for Event Name
		StringBuffer sb = new StringBuffer("(");
		
		// Add Product check (if applicable)
		sb.append(MessageFormat.format(RUNTIME_RESOLVE_PRODUCT_HOST_FMT, new Object[] { xpathToConfigProduct, GET_EVENT_DATA_FOR_PRODUCT }));
		
		// Add Host check (if applicable).
		sb.append(AND);
		sb.append(MessageFormat.format(RUNTIME_RESOLVE_PRODUCT_HOST_FMT, new Object[] { xpathToConfigHost, GET_EVENT_DATA_FOR_HOST }));

		// And now close the parens
		sb.append(")");
		
		// The result has the shape ((cfgProduct is "*", empty or equal to the event Product) &&
		// (same for Host)). An empty or "*" entry in TriggerEventDef.xml therefore matches any
		// event value.
		return (sb.toString());
	}

	
	/**
	 * Note: Jdbc currently has no concept of a schema (which is used by some databases)
	 * 
	 */
	public String getXPathForSchema(String schemaName)
	{
		return (null);
	}

	
	/**
	 * Returns the expression matching the event's table name.
	 */
	public String getXPathForTable(String tblName)
	{
		return (MessageFormat.format(XPATH_FOR_TABLE_FMT, new Object[] { tblName }));
	}


	/**
	 * This builds a parenthesised OR of the selected actions. With nothing selected it returns
	 * "()". With insert and delete it returns "(insertCheck || deleteCheck)".
	 */
	public String getXPathForOperations(boolean insert, boolean update, boolean delete)
	{
		StringBuffer sb = new StringBuffer("(");
		
		if (insert)
		{
			sb.append(XPATH_FOR_INSERT);
		}

		if (update)
		{
			// A length above 1 means something besides the opening parenthesis has been appended,
			// so an OR separator is needed.
			if (sb.length() > 1)
			{
				sb.append(OR);
			}
			sb.append(XPATH_FOR_UPDATE);
		}

		if (delete)
		{
			if (sb.length() > 1)
			{
				sb.append(OR);
			}
			sb.append(XPATH_FOR_DELETE);
		}

		return(sb.append(")").toString());
	}


	/**
	 * Returns the XPath expression for the element under <code>After</code>.
	 */
	public String getXPathForElement(String name)
	{
		return(getXPathForElement(name, true));
	}

	/**
	 * Returns the XPath expression used to identify the non-empty element. Based on the
	 * parameter of <code>afterEdit</code> this determines if it is the element under the
	 * <code>Before</code> or <code>After</code> elements in the XML document. It is up
	 * to the underlying trigger implementation to properly form this based on the
	 * definition of the event and/or trigger.
	 *
	 * @param name is the name of the element.
	 * @param afterEdit is a flag indicating whether this is for an after edit event.
	 *
	 * @return the XPATH expression used to identify the element.
	 */
	public String getXPathForElement(String name, boolean afterEdit)
	{
		String ret;
		
		// Escape $, # and @ in the column name
		name = columnNameToEscapeChars(name);
		
		if (afterEdit)
		{
			ret = MessageFormat.format(XPATH_FOR_AFTER_COLUMN_FMT, new Object[] { name });
		}
		else // Before
		{
			ret = MessageFormat.format(XPATH_FOR_BEFORE_COLUMN_FMT, new Object[] { name });
		}
		return (ret);
	}


	public String getElementNameFromXPath(String xpathExpr) throws ParseException
	{
		// Any expression containing "Before" is parsed with the Before pattern. Everything else is
		// treated as After.
		String pattern = XPATH_FOR_AFTER_COLUMN_FMT;
		if (xpathExpr.indexOf("Before") != -1)
		{
			pattern = XPATH_FOR_BEFORE_COLUMN_FMT;
		}

		MessageFormat mf = new MessageFormat(pattern);
		// This throws ParseException when the expression does not fit the pattern. The captured
		// name is then unescaped, e.g. A_D_B back to A$B.
		Object[] sar = mf.parse(xpathExpr);

		String ret = null;
		if (sar.length > 0)
		{
			ret = columnNameFromEscapeChars((String)(sar[0]));
		}

		return (ret);
	}


	public String getElementBeforeAfterFromXPath(String xpathExpr) throws ParseException
	{
		// If the XPath expression contains 'Before' then it is a 'Before' element expression.
		// Otherwise it is an 'After' element expression.

		String ret;
		if (xpathExpr.indexOf("Before") != -1)
		{
			ret = "Before";
		}
		else // After
		{
			ret = "After";
		}
		return (ret);
	}


	/**
	 * Note: Event names are not parsed from the XPath expression.
	 * 
	 */
	public String getEventNameFromXPath(String evtNameXPathExpr) throws ParseException
	{
		return (null);
	}


	/**
	 * Note: Jdbc currently has no concept of a schema (which is used by some databases)
	 * 
	 */
	public String getSchemaFromXPath(String schemaNameXPathExpr) throws ParseException
	{
		return (null);
	}


	public String getTableFromXPath(String tblNameXPathExpr) throws ParseException
	{
		MessageFormat mf = new MessageFormat(XPATH_FOR_TABLE_FMT);
		Object[] sar = mf.parse(tblNameXPathExpr);

		String ret = null;
		if (sar.length > 0)
		{
			ret = (String)sar[0];
		}
		return ret;
	}


	public boolean[] getOperationsFromXPath(String opsXPathExpr) throws ParseException
	{
		boolean[] result = new boolean[3];
		
		// Init all to false first!
		for(int i=0; i<3; i++)
		{
			result[i] = false;
		}
		
		// These are plain substring checks against the whole expression. The result index order
		// (insert, update, delete) matches the ops order used in triggerAdded.
		if( opsXPathExpr.indexOf("insert") != -1 ) // contains 'insert'
		{
			result[0] = true;
		}

		if( opsXPathExpr.indexOf("update") != -1 ) // contains 'update'
		{
			result[1] = true;
		}

		if( opsXPathExpr.indexOf("delete") != -1 ) // contains 'delete'
		{
			result[2] = true;
		}
		
		return result;
	}


	public void triggerAdded(TriggerDefinitionEvent evt)
	{
		// Is it us adding the trigger ?
		if( evt.getSource() == this )
		{
			// Events raised by other panels on the same parent have already been ignored above.
			if( (ruleUpdateListeners == null) || (ruleUpdateListeners.size() == 0) )
			{
				return;
			}
			
			try
			{
				DocumentBuilderFactory docFactory = 
					DocumentBuilderFactory.newInstance();
				// Do not resolve external entities in the hint XML
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docFactory.setExpandEntityReferences(false);
				DocumentBuilder builder = docFactory.newDocumentBuilder();
				
				// The trigger's hint XML supplies the schema, table and operations passed to each
				// listener.
				Document hintDoc = builder.parse(new InputSource(
					new StringReader(evt.getTriggerDef().getHint())));

				String schemaName = getSchemaNameFromHintXml(hintDoc);
				String tableName = getTableNameFromHintXml(hintDoc);
				boolean[] ops = getOperationsFromHintXml(hintDoc);
				
				Iterator itr = ruleUpdateListeners.iterator();
				
				while( itr.hasNext() )
				{
					RuleFileUpdate one = (RuleFileUpdate)itr.next();
					// connect runs before every notification. In JdbcRuleFileUpdateImpl it keeps
					// an existing connection to the same URL.
					one.connect();
					one.triggerAdded(schemaName, tableName, 
						ops[0], ops[1], ops[2]);
				}
				
				hintDoc = null;
			}
			catch (Exception ex)
			{
				// Errors are printed and not rethrown. An exception from one listener also skips
				// the listeners after it.
				ex.printStackTrace();
			}
		}
	}


	@Override
	public void close()
	{
		if( (ruleUpdateListeners != null) && (ruleUpdateListeners.size() >= 0) )
		{
			Iterator itr = ruleUpdateListeners.iterator();
			
			while( itr.hasNext() )
			{
				((RuleFileUpdate)itr.next()).disconnect();
			}
		}
		// Listeners are disconnected before the superclass closes.
		super.close();
	}


	private Hashtable getDataSourceProps(String dataSourceName) throws Exception
	{
		String installDir = SSAFormTab.getInstallDir();
		// The data source definition file is read from a fixed path under the install directory.
		String configPath = installDir + "/ibpm/ApplicationCore/ledev/Config/";
		String defFile = configPath + "DataSourceDefinition.xml";
		DataSourceConfParser prsr = DataSourceConfParser.getInstance(defFile);
		
		return(prsr.getDsProperties(dataSourceName));

	}

	// Replaces $, @ and # in the column name with _D_, _A_ and _H_
	private String columnNameToEscapeChars(String strColumnName)
	{
		StringBuffer columnName = new StringBuffer(strColumnName);
		try
		{
			// For example, "A$B#C" becomes "A_D_B_H_C". After an insertion the loop continues
			// inside the inserted sequence, whose characters never match, so nothing is escaped
			// twice.
			for (int charPos = 0; charPos < columnName.length();charPos++)
			{

				switch (columnName.charAt(charPos))
				{
					case 36: // $
							 columnName.deleteCharAt(charPos);
							 columnName.replace(charPos, charPos, "_D_");
							 break;

					case 64: // @
							 columnName.deleteCharAt(charPos);
							 columnName.replace(charPos, charPos, "_A_");
							 break;

					case 35: // #
							 columnName.deleteCharAt(charPos);
							 columnName.replace(charPos, charPos, "_H_");
							 break;

				}
			}
		}
		catch(Exception e)
		{
			System.out.println();
			System.out.println("ERROR:" + e.getMessage());
		}

		return columnName.toString();
	}

	// Reverses the first occurrence of each escape sequence back to $, # and @
	private String columnNameFromEscapeChars(String columnName)
	{
		String[] escapeArray = {"_D_","_H_","_A_"};
		String[] actualArray = {"$","#","@"};
		int index = 0;
		String retStr = "";
		String wrkColumnName = "";
		int colIndex = 0;
		StringBuffer sbColumnName = new StringBuffer("");
		boolean escapeFound = false;

		try
		{

			wrkColumnName = columnName;

			index = 0;

			// Sequences are reversed in the order _D_, _H_, _A_. For example, "A_D_B_D_" becomes
			// "A$B_D_".
			for(index  = 0; index < escapeArray.length;index++)
			{
				colIndex = wrkColumnName.indexOf(escapeArray[index]);

				if( colIndex != -1)
				{
					sbColumnName = sbColumnName.replace(0,wrkColumnName.length(),wrkColumnName);
					sbColumnName = sbColumnName.replace(colIndex,colIndex+escapeArray[index].length(),actualArray[index]);
					escapeFound = true;
					wrkColumnName = sbColumnName.toString();
				}
			}

		   if(escapeFound)
		   {
			 retStr = wrkColumnName;
		   }
		   else
		   {
			 retStr = columnName;
		   }
		}
		catch(Exception e)
		{
			System.out.println();
			System.out.println("ERROR:" + e.getMessage());
			retStr = columnName;
		}

		return retStr;
	}

}
