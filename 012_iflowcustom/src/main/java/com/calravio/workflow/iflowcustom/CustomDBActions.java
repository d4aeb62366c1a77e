/*
 * Runs one SQL statement against a named JDBC data source for a workflow process. It binds
 * statement parameters from process attributes and, for a select, copies the first result row back
 * into process attributes. executeQuery drives the flow: getMappings turns the mapping XML into
 * numbered INPUTk/OUTPUTk entries, and getConnection resolves the data source through getDetails.
 * getDetails reads the data-source definition XML from a local file or over HTTP, and
 * getConnection then instantiates the driver class directly. Outside server type LE, the driver is
 * loaded from jars in the server's lib/ext folder, which buildJavaActionClassPathUrls also appends
 * to the system class loader through reflection. dsDetails is instance state that each connection
 * lookup rewrites.
 */
package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.DebugLog;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.server.impl.LegacyIEC;
import com.fujitsu.iflow.server.intf.IflowEnactmentContextIntf;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * This method execute given dynamic sql query in given Sql data table and map it 
 * to a given CTs uda.
 * xml format:
 * <BusinessSchema>
 * <InputQueryParam type="1">
 *			<Position id="1" name="empno" type="BigDecimal" value="7902"></Position>
 *			<Position id="2" name="cust_id" type="String" value="100"></Position>
 *		</InputQueryParam>
 *		<OutputQueryParam type="2">
 *			<Position id="1" name="ename" type="String" value="EmpName"></Position>
 *			<Position id="2" name="deptno" type="BigDecimal" value="Dept"></Position>
 *		</OutputQueryParam>
 * </BusinessSchema> 
 */

public class CustomDBActions {

	/**
	 * Appended to the server root URL when the definition file is fetched over HTTP; the local
	 * lookup builds its own path separately.
	 */
	private static final String DATASOURCE_CONFIG_FILE = "/Config/DataSourceDefinition.xml";
	/**
	 * Type names are matched case-insensitively against the mapping's Position type attribute, so
	 * "BigDecimal" or "Integer" in the XML match these.
	 */
	private static final String TYPE_BOOLEAN = "BOOLEAN";
	private static final String TYPE_INTEGER = "INTEGER";
	private static final String TYPE_FLOAT = "FLOAT";
	private static final String TYPE_STRING = "STRING";
	private static final String TYPE_LONG = "LONG";
	private static final String TYPE_BIGDECIMAL = "BIGDECIMAL";
	private static final String TYPE_DATE = "DATE";

	/**
	 * Statement kinds are compared case-sensitively to the trimmed statType argument; select is
	 * the kind used by the overloads that take no statType.
	 */
	private static final String SELECT_STATEMENT = "select";
	private static final String UPDATE_STATEMENT = "update";
	private static final String DELETE_STATEMENT = "delete";
	private static final String INSERT_STATEMENT = "insert";

	/**
	 * Holds the properties of the most recently resolved data source; getConnection replaces it on
	 * every call.
	 */
	private Hashtable dsDetails = new Hashtable();

    private static DebugLog dLog=new DebugLog("DBActions");
	
	/**
	 * Casts the context to LegacyIEC to reach its server context; any other implementation fails
	 * with ClassCastException before the wrapping catch of the main overload, so it is not
	 * reported as 18142.
	 */
	public boolean executeQuery(String sqlQuery, String dataMappings,
			String dataSource, IflowEnactmentContextIntf iec) throws Exception {
		LegacyIEC liec = (LegacyIEC) iec;
		return executeQuery(sqlQuery, dataMappings, dataSource, SELECT_STATEMENT, liec.sec);
	}
	
	/**
	 * Same cast as above, with a caller-chosen statement kind.
	 */
	public boolean executeQuery(String sqlQuery, String dataMappings, String dataSource, String statType, IflowEnactmentContextIntf iec)
	throws Exception {
		LegacyIEC liec = (LegacyIEC) iec;
		return executeQuery(sqlQuery, dataMappings, dataSource, statType, liec.sec);
	}	

	public boolean executeQuery(String sqlQuery, String dataMappings, String dataSource, ServerEnactmentContext sec) throws Exception {
		return executeQuery(sqlQuery,dataMappings, dataSource, SELECT_STATEMENT, sec);
	}

	/**
	 * Returns true on success; every failure, including parse and connection errors that already
	 * carry code 14700, is rethrown as ServerOperationFailed 18142 with the query and data source
	 * as parameters.
	 */
	public boolean executeQuery(String sqlQuery, String dataMappings,
			String dataSource, String statType, ServerEnactmentContext sec) throws Exception {
		Connection con = null;
		PreparedStatement pstmtQ = null;
		ResultSet rs = null;
		try {
			String sqlQueryUp = sqlQuery.trim();
			log("Orginal Sql Query: "+sqlQuery);
			log("Updated Sql Query: "+sqlQueryUp);
			con = getConnection(dataSource);
			pstmtQ = con.prepareStatement(sqlQueryUp);

			// Keys are INPUT1..INPUTn and OUTPUT1..OUTPUTm, each holding a table from a type name
			// to a process attribute name.
			Hashtable queryParam = getMappings(dataMappings);

			// size counts inputs and outputs together, so both loops check indexes past their own
			// count and skip the missing keys; with two inputs and two outputs, k runs 1 to 4 and
			// INPUT3 and INPUT4 are null.
			int size = queryParam.size();

			for (int i = 0; i < size; i++) {
				// The JDBC parameter index is the Position's order inside InputQueryParam, not its
				// id attribute, so the SQL's k-th question mark receives the k-th mapped
				// attribute.
				int k = i + 1;
				Hashtable ip = (Hashtable) queryParam.get("INPUT" + k);
				if (ip != null) {
					Enumeration sElements = ip.keys();
					while (sElements.hasMoreElements()) {
						String type = (String) sElements.nextElement();
						String udaName = (String) ip.get(type);

						// Attribute values arrive as strings; numeric, date and BigDecimal parses
						// throw on malformed text, which surfaces as 18142. A type matching none
						// of these branches leaves the parameter unbound.
						if (type.equalsIgnoreCase(TYPE_STRING) && udaName!= null) {// STRING
							pstmtQ.setString(k,sec.getProcessAttribute(udaName));
						}
						if (type.equalsIgnoreCase(TYPE_INTEGER) && udaName!= null) {//INTEGER
							pstmtQ.setInt(k,Integer.parseInt(sec.getProcessAttribute(udaName)));
						}
						if (type.equalsIgnoreCase(TYPE_FLOAT) && udaName!= null) {//FLOAT
							pstmtQ.setFloat(k,Float.parseFloat(sec.getProcessAttribute(udaName)));
						}
						if (type.equalsIgnoreCase(TYPE_LONG) && udaName!= null) {//LONG
							pstmtQ.setLong(k,Long.parseLong(sec.getProcessAttribute(udaName)));
						}
						if (type.equalsIgnoreCase(TYPE_DATE) && udaName!= null) {//DATE
							// Date.valueOf accepts only year-month-day text separated by hyphens
							// and throws IllegalArgumentException otherwise.
							pstmtQ.setDate(k,Date.valueOf(sec.getProcessAttribute(udaName)));
						}
						if (type.equalsIgnoreCase(TYPE_BOOLEAN) && udaName!= null) {//BOOLEAN
							// Boolean.valueOf yields true only for "true" in any case; any other
							// text, including null, binds false.
							pstmtQ.setBoolean(k,Boolean.valueOf(sec.getProcessAttribute(udaName)));
						}
						if (type.equalsIgnoreCase(TYPE_BIGDECIMAL) && udaName!= null) {//BIGDECIMAL
							pstmtQ.setBigDecimal(k,new BigDecimal(sec.getProcessAttribute(udaName)));
						}
					}//while ends (handling input fields)
				}//Mapping exist if ends
			}//for loop ends - Prepared statement initialized with input fields

			// Matching is exact after trimming, so a statType in capitals matches none of the
			// branches; then nothing executes and true is still returned.
			if(statType.trim().equals(UPDATE_STATEMENT)){
				pstmtQ.executeUpdate();
			}else if(statType.trim().equals(INSERT_STATEMENT)){
				pstmtQ.execute();
			}else if(statType.trim().equals(DELETE_STATEMENT)){
				pstmtQ.execute();
			}else if(statType.trim().equals(SELECT_STATEMENT)){
				rs = pstmtQ.executeQuery();

				// Only the first row is read. With no rows, the column reads below run with the
				// cursor on no row, which JDBC drivers reject with an SQLException that ends up as
				// 18142.
				rs.next();

				for (int i = 0; i < size; i++) {
					// The column index is the Position's order inside OutputQueryParam, so the
					// select list must put its columns in that order.
					int k = i + 1;
					Hashtable ip = (Hashtable) queryParam.get("OUTPUT" + k);
					if (ip != null) {
						Enumeration sElements = ip.keys();
						while (sElements.hasMoreElements()) {
							String type = (String) sElements.nextElement();
							String udaName = (String) ip.get(type);

							if (type.equalsIgnoreCase(TYPE_STRING) && udaName != null) {//STRING
								String res = rs.getString(k);

								// A SQL NULL string becomes an empty attribute. The numeric and
								// boolean getters return 0 or false for NULL, while DATE and
								// BIGDECIMAL NULLs below are stored as "0".
								if(rs.wasNull()){
									res= "";
								}

								log("UDAName: " + udaName+", STRING, Result "+res);

								sec.setProcessAttribute(udaName, res);
							}
							if (type.equalsIgnoreCase(TYPE_INTEGER) && udaName != null) {//INTEGER
								int res = rs.getInt(k);
								log("UDAName: " + udaName+", Integer, Result "+res);
								sec.setProcessAttribute(udaName, res + "");
							}
							if (type.equalsIgnoreCase(TYPE_LONG) && udaName != null) {//LONG
								long res = rs.getLong(k);
								log("UDAName: " + udaName+", Long , Result "+res);
								sec.setProcessAttribute(udaName, res + "");
							}
							if (type.equalsIgnoreCase(TYPE_FLOAT) && udaName != null) {//FLOAT
								float res = rs.getFloat(k);
								log("UDAName: " + udaName+", Float, Result "+res);
								sec.setProcessAttribute(udaName, res + "");
							}
							if (type.equalsIgnoreCase(TYPE_DATE) && udaName != null) {//DATE
								java.sql.Date res = rs.getDate(k);
								log("UDAName: " + udaName+", Date, Result "+res);
								if(rs.wasNull()){
									sec.setProcessAttribute(udaName, "0");
								} else {
									sec.setProcessAttribute(udaName, res
											.toString());
								}
							}
							if (type.equalsIgnoreCase(TYPE_BIGDECIMAL) && udaName != null) {//BIGDECIMAL
								java.math.BigDecimal res = rs.getBigDecimal(k);
								log("UDAName: " + udaName+", BigDecimal, Result "+res);
								if(rs.wasNull()) {
									sec.setProcessAttribute(udaName, "0");
								} else{
									sec.setProcessAttribute(udaName, res
											.toString());
								}
							}
							if (type.equalsIgnoreCase(TYPE_BOOLEAN) && udaName != null) {//BOOLEAN
								boolean res = rs.getBoolean(k);
								log("UDAName: " + udaName+", Boolean, Result "+res);
								sec.setProcessAttribute(udaName, res + "");
							}
						}				 				 
					}//Mapping exist if ends
				}//for loop ends - Prepared statement Quiried and results are set to Output fields
			}//check for Select Statement
			
			return true;
		}

		catch (Exception e) {
			// This wrapping also covers the ServerOperationFailed thrown by getConnection and
			// getMappings, so their code 14700 becomes the cause of an 18142.
			ServerOperationFailed sof = new ServerOperationFailed(18142, e);
			dLog.prn(0, "executeQuery: " + sof);
			sof.setParam(0, sqlQuery);
			sof.setParam(1, dataSource);
			throw sof;
		}
		finally {
			// Closed in reverse order of opening; close failures are swallowed so they cannot
			// replace the result or the exception already being thrown.
			if (rs != null) {
				try { rs.close(); } catch (Exception ignore) { }
			}
			if (pstmtQ != null) {
				try { pstmtQ.close(); } catch (Exception ignore) { }
			}
			if (con != null) {
				try { con.close(); } catch (Exception ignore) { }
			}
		}
	}

	private Connection getConnection(String dataSource) throws Exception {
		Connection con =null;
		// An unknown data source name yields an empty table, which then fails the driver class
		// check below with code 14700.
		dsDetails = getDetails(dataSource);
		String driverClassName =(String) dsDetails.get("DriverClassName");
		String dbURL	= (String) dsDetails.get("URL");
		String userName =(String) dsDetails.get("UserName");
		String password = (String) dsDetails.get("Password");
		log("DriverClassName:" + driverClassName);
		log("DBURL:"+dbURL);
		log("UserName:"+userName);
		// The password is never written to the log, only whether one is present.
		log("Password:"+(password == null ? "null" : "****"));
		if (driverClassName==null)
        {
			// exception out with configuration error
        	log("CONFIGURATION ERROR - DataSource configuration incorrect or incomplete.");
        	ServerOperationFailed sof = new ServerOperationFailed(14700,"CONFIGURATION ERROR - DataSource configuration missing driver class");
        	throw sof;
        }
		
		Class drvrClass = null;
		// Under server type LE the driver is loaded with this class's own loader; otherwise jars
		// in the server's lib/ext folder are tried first, then the system class loader.
		if(SystemEnvironment.vServerType.equals("LE")){
		     drvrClass = Class.forName(driverClassName);
		} else {
			// Passing null adds no action class path, so the URLs come only from lib/ext jars.
			URL lstUrls[] = buildJavaActionClassPathUrls(SystemEnvironment.vTWFServerRoot, null);
			if (lstUrls != null && lstUrls.length > 0) {
				@SuppressWarnings("resource")
				URLClassLoader ucl  = new URLClassLoader(lstUrls);
				drvrClass = ucl.loadClass(driverClassName);
				log("Loading Driver using URL class LOADER ");
			} else {
				drvrClass = Class.forName(driverClassName,true,java.lang.ClassLoader.getSystemClassLoader());
				log("Loading Driver using System class LOADER ");
			}
		}
			
		try {
			// The driver is instantiated and called directly rather than through DriverManager, so
			// it need not be registered; per JDBC, connect returns null when the driver does not
			// accept the URL.
			Driver drvr =(Driver )(drvrClass.newInstance());
			log("Constructed the Driver");
			Properties props = new Properties();
        	// Without a user name the connection is attempted with empty properties; this is only
        	// logged at level 1, not treated as an error.
        	if (userName == null)
        	{
        		// log configuration error
        		dLog.prn(1,"CONFIGURATION ERROR - DataSource configuration missing 'user name'");
        	} else
        	{
        		props.put("user",userName);
        		// password may be null
        		if (password == null)
        		{	// if password was not specified default to empty string
        			password = "";
        		}
        		props.put("password",password);
        	}

			con = drvr.connect(dbURL, props);
		} catch (Exception e) {
			log("ERROR - loading the jdbc driver."+e.getMessage());
			ServerOperationFailed sof = new ServerOperationFailed(14700, e, "Error loading JDBC driver for SQL Java Action. Driver:" + driverClassName);
        	throw sof;			
		}
		return con;
	}
	
	/**
	 * Element children with type "1" feed INPUTk entries and those with type "2" feed OUTPUTk
	 * entries, where k counts element children from 1. Other type values are ignored.
	 */
	protected Hashtable getMappings(String dataMappings) throws Exception {
		Hashtable ht;
		ht = new Hashtable();
		try {
			log("DataMappings:" + dataMappings);
			Document doc = null;
			Node node;
			NodeList nl;
			String id;
			String name;
			String type;
			String dtype;
			String value;
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			// External entities are disabled, so the mapping text cannot pull in other files or
			// URLs while it is parsed.
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = docFactory.newDocumentBuilder();
			doc = builder.parse(new StringBufferInputStream(dataMappings));
			Element element = doc.getDocumentElement();
			// Looks up elements with the root's own tag name, which returns the root and any
			// nested element with the same tag; the root name itself is free, as the DataMappings
			// sample in main shows.
			nl = doc.getElementsByTagName(element.getTagName());
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				node = nl.item(i);
				NodeList childnl = node.getChildNodes();
				int len = childnl.getLength();
				for (int j = 0; j < len; j++) {
					Node childNode = childnl.item(j);
					if (childNode.getNodeType() == Node.ELEMENT_NODE) {
						Element elem2 = (Element) childNode;
						type = elem2.getAttribute("type");
						if (type.equals("1")) {
							NodeList childn2 = childNode.getChildNodes();
							int len1 = childn2.getLength();
							// The counter restarts for each parameter block, so a second
							// InputQueryParam block would overwrite INPUT1, INPUT2 and so on.
							int count = 0;
							for (int k = 0; k < len1; k++) {
								id = "";
								name = "";
								dtype = "";
								value = "";
								// Each Position gets its own single-entry table keyed by its type,
								// holding the value attribute as the process attribute name.
								Hashtable inputs = new Hashtable();
								Node childNodes = childn2.item(k);
								if (childNodes.getNodeType() == Node.ELEMENT_NODE) {
									count++;
									Element elem1 = (Element) childNodes;
									id = elem1.getAttribute("id");
									name = elem1.getAttribute("name");
									dtype = elem1.getAttribute("type");
									value = elem1.getAttribute("value");

									inputs.put(dtype, value);
									log("Added: INPUT"+count+"  "+inputs);
									ht.put("INPUT" + count, inputs);
								}
							}
						}
						if (type.equals("2")) {
							NodeList childn2 = childNode.getChildNodes();
							int len1 = childn2.getLength();
							int count = 0;
							for (int k = 0; k < len1; k++) {
								id = "";
								name = "";
								dtype = "";
								value = "";
								Hashtable outputs = new Hashtable();
								Node childNodes = childn2.item(k);
								if (childNodes.getNodeType() == Node.ELEMENT_NODE) {
									count++;
									Element elem1 = (Element) childNodes;
									id = elem1.getAttribute("id");
									name = elem1.getAttribute("name");
									dtype = elem1.getAttribute("type");
									value = elem1.getAttribute("value");

									outputs.put(dtype, value);
									log("Added: OUTPUT"+count+"  "+outputs);
									ht.put("OUTPUT" + count, outputs);
								}
							}
						}
					}//Node type = element_node if ends
				}//for j loop ends
			}//for i loop ends
		
		} catch (Exception e) {
			log(e.toString());
			// Any parse failure, including malformed XML, is rethrown as code 14700 with the
			// mapping text appended.
			ServerOperationFailed sof = new ServerOperationFailed(14700, e, "Error parsing datamaping xml"+dataMappings);
        	throw sof;
			
		}
		return ht;
	}

	/**
	 * Collects the parameters of every DataSource whose name attribute equals the argument
	 * exactly, mapping each element child's name attribute to its trimmed first text node. Element
	 * children with no content are skipped, and if several DataSource entries match, later values
	 * overwrite earlier ones.
	 */
	protected Hashtable getDetails(String DataSource) throws Exception{

		log("in getDetails() DataSourceName: "+DataSource);
		Hashtable ht = new Hashtable();
			Node node;
			NodeList nl;
			String name;
			String value;

			// The definition is read and parsed again on each call; nothing is cached.
			Document doc = getXMLDocument();
			
			nl = doc.getElementsByTagName("DataSource");
			int length = nl.getLength();
			for (int i = 0; i < length; i++) {
				node = nl.item(i);
				Element elem = (Element) node;
				String dsname = elem.getAttribute("name");
				if(dsname.equals(DataSource)){
					NodeList childnl = node.getChildNodes();
					int len = childnl.getLength();
					for (int j = 0; j < len; j++) {
						name = "";
						value = "";
						Node childNode = childnl.item(j);
						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							Element elem1 = (Element) childNode;
							name = elem1.getAttribute("name");
							Node cn =childNode.getFirstChild();
							if(cn !=null){
							value = cn.getNodeValue().trim();
							log(" Param name  : "+name );
							log(" Param value : "+value);
							ht.put(name,value);
							}
						}
					}
				}
			}
			return ht;
		}

	/**
	 * Prefers a local file derived from the DMS root setting and falls back to HTTP only when no
	 * path is found or the file does not exist; a parse error in an existing local file is not
	 * retried over HTTP.
	 */
	private Document getXMLDocument() throws Exception {
		File f = locateDataSourcesConfigFile();
		if (f != null && f.exists())
        {	// avail locally so load that way
			log("getXMLDocument() loading DataSources from file");
	      	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	      	docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      	docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      	DocumentBuilder builder = docFactory.newDocumentBuilder();
	        return builder.parse(f);
        }
		// if it is not avail locally, try getting it via http
		log("getXMLDocument() did not find DataSourcesDefinition file locally - will attempt HTTP connection");
		return getXMLDocumentViaHttp();
	}
	private Document getXMLDocumentViaHttp() throws Exception
{
		Document dsConfigDoc = null;
		HttpURLConnection	conn		= null;
	    try {
	    	// vTWFServerRoot must hold a URL with a protocol, or the URL constructor throws
	    	// MalformedURLException.
	    	URL	xmlConfUrl = new URL(SystemEnvironment.vTWFServerRoot + DATASOURCE_CONFIG_FILE);
	    	log("Getting XML Conf file at :" + xmlConfUrl.toString());
        	conn = (HttpURLConnection) xmlConfUrl.openConnection();

	    	// Any status other than 200 aborts the load.
	    	if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
	    	{
		        throw new Exception("DBAction.getXMLDocument() Attempted http get from: " + xmlConfUrl.toString() +
	     						    " failed with response code: " + conn.getResponseCode());
	     		
	    	}
			Object	 xmlIs = conn.getInputStream();
	        if (xmlIs instanceof InputStream)
	        {	/* we got the stream */	
			  	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			  	docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			  	docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			  	DocumentBuilder builder = docFactory.newDocumentBuilder();
		        // Parsing completes before the finally block disconnects, so the returned Document
		        // no longer needs the connection.
		        dsConfigDoc  = builder.parse((InputStream )xmlIs);
	        } else 
	        {
	        	throw new Exception("Unable to fetch " + xmlConfUrl.toString());
	        }
	    } catch (Exception ex)
	    {
	    	dsConfigDoc = null;
	    	log("EXCEPTION:"+ex.getMessage());
	    	throw (ex);
	    } finally
	    {
		    if (conn != null)
		    	conn.disconnect();
	    }
	    
		return dsConfigDoc;
}
		
	/**
	 * Locate and return the DataSourceDefinition file for this call 
	 * 
	 * @return the DataSourceDefinition XML File, if one is found
	 * 
	 */
	private File locateDataSourcesConfigFile() throws Exception
	{
		log("locateDataSourcesConfigFile()");
    	int lenFormsRep=0;
    	// vDMSRoot is a comma-separated list; the first entry containing FormsRepository decides
    	// the path.
    	StringTokenizer st = new StringTokenizer (SystemEnvironment.vDMSRoot,",");
    	String path= null;
	    while(st.hasMoreTokens())
	    {
	    	path = st.nextToken();
	    	if(path != null)
	    	{
	    		if((lenFormsRep=path.indexOf("FormsRepository"))!=-1)
	    		{
	    			// Cuts just before the character preceding FormsRepository, that is, the
	    			// separator: for C:\dms\FormsRepository indexOf gives 7, substring(0, 6) is
	    			// C:\dms, and the result is C:\dms\Config\DataSourceDefinition.xml.
	    			path =path.substring(0,lenFormsRep-1)+System.getProperty("file.separator")+"Config"+System.getProperty("file.separator")+"DataSourceDefinition.xml";
	    			break;
	    		}
	    	}
	    }
	    log("locateDataSourcesConfigFile() looking in path" + path);
	   
	    // An empty DMS root gives no tokens, so null is returned and getXMLDocument takes the HTTP
	    // route.
	    if (path != null)
	    {
	    	File f = new File(path);
	    	return f;
	    	
	    } else
	    	return null;
	}

	public void log(String st) throws Exception {
		// Messages are emitted only while the debug log's information tracing is on.
		if (DebugLog.TRACE_INF) {
	        dLog.prn(st);
		}
	}
	
	public static void main(String args[]) throws Exception {
		new CustomDBActions();
		// A sample mapping in the format getMappings reads, with two integer inputs, one string
		// output and one integer output.
		String dm = "<DataMappings>"
			+"<InputQueryParam type=\"1\">" 
				+"<Position id=\"1\" name=\"empno\" type=\"Integer\" value=\"7902\"/>"
				+"<Position id=\"2\" name=\"sal\" type=\"Integer\" value=\"3000\"/>"			
			+	"</InputQueryParam>" 
		 	+"<OutputQueryParam type=\"2\">" 
				+"<Position id=\"1\" name=\"ename\" type=\"String\" value=\"EmpName\"/>"
				+"<Position id=\"2\" name=\"deptno\" type=\"Integer\" value=\"Dept\"/>"
			+"</OutputQueryParam>"
			+"</DataMappings>";
	}
	/**
	 * Returns URLs in order: the action class path if given, then every .jar or .zip in the
	 * server's lib/ext folder, or an empty array when neither exists.
	 */
	public static URL[] buildJavaActionClassPathUrls(String vTwfServerRoot, String actionclassPath) throws IOException {
		dLog.prn(2, "buildJavaActionClassPathUrls("+actionclassPath+")");
		ArrayList tmpUrls = new ArrayList();
		if (actionclassPath != null && actionclassPath.length() > 0) {
			tmpUrls.add(new File(actionclassPath).toURL());
		}

		//see if there are any jar files in the lib/ext folder of the iflow server
		dLog.prn(2, "buildJavaActionClassPathUrls serverRoot is:" + vTwfServerRoot);
		if (vTwfServerRoot != null && vTwfServerRoot.length()>0) {
			File libdir = new File(vTwfServerRoot, "lib/ext");
			if (libdir.exists() && libdir.isDirectory()) {
				File files[] = libdir.listFiles(new JarZipFileFilter());

				String classpath = System.getProperty("java.class.path");

				ClassPathHacker pathHacker = new ClassPathHacker();

				for (int i=0; i < files.length; i++) {
					tmpUrls.add(files[i].toURL());
					// Jars whose file name already appears in java.class.path are not added to the
					// system loader again; the check is a substring match on the name, so a name
					// occurring inside another entry also counts as present.
					if (classpath.indexOf(files[i].getName()) < 0) {
						pathHacker.addFile(files[i]);
						dLog.prn("adding jar file: "+files[i].getName());
					}
				}
			}
		}

		if (DebugLog.TRACE_INF) {
			for (int i=0; i<tmpUrls.size(); i++) 
			{
				dLog.prn("ClassPath includes:" + tmpUrls.get(i)+":");
			}
		}

		return (URL[])tmpUrls.toArray(new URL[tmpUrls.size()]);
	}   

	/**
	 * Accepts names ending in .jar or .zip, ignoring case.
	 */
	private static class JarZipFileFilter implements FilenameFilter
	{
		public JarZipFileFilter()
		{
			super();
		}

		public boolean accept(File dir, String name)
		{
			boolean rslt = false;
			if (name.toLowerCase().endsWith(".jar") || name.toLowerCase().endsWith(".zip"))
			{
				rslt = true;
			}
			return rslt;
		}

	}

	/**
	 * Appends entries to the running system class loader by calling URLClassLoader's protected
	 * addURL through reflection. It then appends the same URL to the java.class.path property, so
	 * the later name checks in buildJavaActionClassPathUrls see it.
	 */
	private static class ClassPathHacker
	{
		/**
		 * Fills the shared static urlClass on first use and reuses it afterwards.
		 */
		private  final Class[] parameters = new Class[] { urlClass == null ? (urlClass=classForName("java.net.URL")) : urlClass };
	 
		public  void addFile(String s) throws IOException {
			File f = new File(s);
			addFile(f);
		}

		public  void addFile(File f) throws IOException {
			addURL(f.toURL());
		}
	 
		public  void addURL(URL u) throws IOException {
	 
			// Requires the system class loader to be a URLClassLoader; otherwise this cast throws
			// ClassCastException before the try, so it is not turned into IOException.
			URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
			Class sysclass = urlClassLoaderClass == null ? (urlClassLoaderClass=classForName("java.net.URLClassLoader")) : urlClassLoaderClass;
	 
			try {
				// reflective call of the protected URLClassLoader.addURL on the system class loader
				Method method = sysclass.getDeclaredMethod("addURL",parameters);
				// setAccessible lets the protected method be invoked from outside its class
				// hierarchy.
				method.setAccessible(true);
				method.invoke(sysloader,new Object[]{ u });
				String s = System.getProperty("java.class.path");
				s += System.getProperty("path.separator") + u.toString();
				System.setProperty( "java.class.path", s );
			} catch (Throwable t) {
				// Any reflection failure is printed and rethrown as IOException, which the lib/ext
				// scan passes on to getConnection's caller.
				t.printStackTrace();
				throw new IOException("Error, could not add URL to system classloader");
			}
		}
	 
	}

	/**
	 * Lazily filled caches for the Class objects used by ClassPathHacker.
	 */
	static Class urlClass;
	static Class urlClassLoaderClass;
	
	/**
	 * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
	 * original as its cause, thrown unchecked.
	 */
	static Class classForName(java.lang.String className){
        try
        {
            return Class.forName(className);        
        }
        catch(ClassNotFoundException e)
        {
            throw sneakyThrow( ((new NoClassDefFoundError()).initCause(e)) );
        }
        catch(Throwable t) {throw sneakyThrow(t);}
    }

   /**
    * Generic erasure makes the cast unchecked at run time, so any Throwable, checked or not, is
    * thrown without a throws clause; the RuntimeException return type lets callers write throw
    * sneakyThrow(t).
    */
   @SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	    {
	        throw (T)t;
	    }
}
