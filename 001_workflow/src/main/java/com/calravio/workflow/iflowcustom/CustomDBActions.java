/*
 * Runs one parameterized SQL statement against a named JDBC data source for a workflow process. It
 * binds the inputs from process attributes and, for a select, copies the first row's columns back
 * into process attributes. The public executeQuery overloads all end in the ServerEnactmentContext
 * variant, which parses the XML data mappings with getMappings, opens a connection with
 * getConnection, binds, executes and closes everything. getConnection takes driver, URL and
 * credentials from getDetails, which reads the DataSourceDefinition XML from a file beside the
 * forms repository path or, failing that, by HTTP from the server root. Outside the "LE" server
 * type, the driver class is loaded through a URL class loader built from the jars in the server's
 * lib/ext directory, and those jars are also pushed onto the system class loader.
 */
package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.DebugLog;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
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

public class CustomDBActions {

	    private static final String DATASOURCE_CONFIG_FILE = "/Config/DataSourceDefinition.xml";
	    /**
	     * Type names are compared case-insensitively against each Position's type attribute, so
	     * "Integer" in the mappings matches INTEGER.
	     */
	    private static final String TYPE_BOOLEAN = "BOOLEAN";
	    private static final String TYPE_INTEGER = "INTEGER";
	    private static final String TYPE_FLOAT = "FLOAT";
	    private static final String TYPE_STRING = "STRING";
	    private static final String TYPE_LONG = "LONG";
	    private static final String TYPE_BIGDECIMAL = "BIGDECIMAL";
	    private static final String TYPE_DATE = "DATE";
	    /**
	     * Statement kinds are compared exactly after trimming, so they are case-sensitive: with
	     * "SELECT" no branch matches, the statement is prepared and bound but never run, and
	     * executeQuery still returns true.
	     */
	    private static final String SELECT_STATEMENT = "select";
	    private static final String UPDATE_STATEMENT = "update";
	    private static final String DELETE_STATEMENT = "delete";
	    private static final String INSERT_STATEMENT = "insert";

	    // Derived fields
	    private Hashtable dsDetails = new Hashtable();

	    /**
	     * Shared by all instances; log() prints through it only when TRACE_INF is set, while the
	     * leveled prn calls always pass through it.
	     */
	    private static DebugLog dLog = new DebugLog("DBActions");
	    
	    /**
	     * Defaults the statement kind to select and passes the interface context on to the
	     * overload that casts it.
	     */
	    public boolean executeQuery(String sqlQuery,
	                                String dataMappings,
	                                String dataSource,
	                                IflowEnactmentContextIntf iec) throws Exception {
	        return (executeQuery(sqlQuery, dataMappings, dataSource, SELECT_STATEMENT, iec)); 
	    }

	    public boolean executeQuery(String sqlQuery,
	                                String dataMappings,
	                                String dataSource,
	                                String statType,
	                                IflowEnactmentContextIntf iec) throws Exception {
	        // The cast throws ClassCastException when the caller's context is not a
	        // ServerEnactmentContext; that happens before the try in the worker overload, so it is
	        // not wrapped.
	        return (executeQuery(sqlQuery, dataMappings, dataSource, statType, (ServerEnactmentContext)iec)); 
	    }

	    public boolean executeQuery(String sqlQuery,
	                                String dataMappings,
	                                String dataSource,
	                                ServerEnactmentContext sec) throws Exception {
	        // Same select default for callers that already hold a ServerEnactmentContext.
	        return (executeQuery(sqlQuery, dataMappings, dataSource, SELECT_STATEMENT, sec)); 
	    }

	    /**
	     * Does the real work and returns true on success. Any failure in trimming, connecting,
	     * parsing, binding, executing or reading is wrapped in ServerOperationFailed 18142. The
	     * finally block closes the result set, statement and connection in that order whichever
	     * way the method exits.
	     */
	    public boolean executeQuery(String sqlQuery,
	                                String dataMappings,
	                                String dataSource,
	                                String statType,
	                                ServerEnactmentContext sec) throws Exception {

	        Connection con = null;
	        PreparedStatement pstmtQ = null;
	        ResultSet rs = null;

	        try {
	            // A null sqlQuery throws NullPointerException here, which the catch below wraps
	            // like any other failure; the untrimmed text is what goes into the error
	            // parameters.
	            String sqlQueryUp = sqlQuery.trim();

	            log("Orginal Sql Query: " + sqlQuery);
	            log("Updated Sql Query: " + sqlQueryUp);

	            con = getConnection(dataSource);

	            pstmtQ = con.prepareStatement(sqlQueryUp);

	            // Keys come back as INPUT1..INPUTn and OUTPUT1..OUTPUTm. Each maps to a one-entry
	            // table from the Position type to the name of a process attribute.
	            Hashtable queryParam = getMappings(dataMappings);

	            // size counts inputs and outputs together, so both loops probe more keys than
	            // exist. For example, two inputs and two outputs give size 4, the loop asks for
	            // INPUT1..INPUT4, and INPUT3 and INPUT4 come back null and are skipped.
	            int size = queryParam.size();

	            for (int i = 0; i < size; i++) {
	                // JDBC placeholders are 1-based, so k is both the Position's serial number and
	                // the placeholder index; input Positions must be listed in the order of the
	                // question marks in the SQL.
	                int k = i + 1;
	                Hashtable ip = (Hashtable)queryParam.get("INPUT" + k);

	                if (ip != null) {
	                    Enumeration sElements = ip.keys();
	                    while (sElements.hasMoreElements()) {
	                        String type = (String)sElements.nextElement();
	                        String udaName = (String)ip.get(type);

	                        // Each branch converts the attribute's string value for its type. A
	                        // value that does not parse, such as "abc" for INTEGER, throws and is
	                        // wrapped as 18142. A type none of the branches names binds nothing
	                        // for that placeholder.
	                        if ((type.equalsIgnoreCase(TYPE_STRING)) && (udaName != null)) {
	                            pstmtQ.setString(k, sec.getProcessAttribute(udaName));
	                        }
	                        if ((type.equalsIgnoreCase(TYPE_INTEGER)) && (udaName != null)) {
	                            pstmtQ.setInt(k, Integer.parseInt(sec.getProcessAttribute(udaName)));
	                        }
	                        if ((type.equalsIgnoreCase(TYPE_FLOAT)) && (udaName != null)) {
	                            pstmtQ.setFloat(k, Float.parseFloat(sec.getProcessAttribute(udaName)));
	                        }
	                        if ((type.equalsIgnoreCase(TYPE_LONG)) && (udaName != null)) {
	                            pstmtQ.setLong(k, Long.parseLong(sec.getProcessAttribute(udaName)));
	                        }
	                        if ((type.equalsIgnoreCase(TYPE_DATE)) && (udaName != null)) {
	                            // Date.valueOf accepts only the JDBC year-month-day escape form;
	                            // any other layout throws IllegalArgumentException.
	                            pstmtQ.setDate(k, Date.valueOf(sec.getProcessAttribute(udaName)));
	                        }
	                        if ((type.equalsIgnoreCase(TYPE_BOOLEAN)) && (udaName != null)) {
	                            // Boolean.valueOf yields true only for "true" in any case; every
	                            // other value, including null, binds false.
	                            pstmtQ.setBoolean(k, Boolean.valueOf(sec.getProcessAttribute(udaName)).booleanValue());
	                        }
	                        if ((type.equalsIgnoreCase(TYPE_BIGDECIMAL)) && (udaName != null)) {
	                            pstmtQ.setBigDecimal(k, new BigDecimal(sec.getProcessAttribute(udaName)));
	                        }
	                    }
	                }
	            }

	            // For update the row count from executeUpdate is discarded, and for insert and
	            // delete the boolean from execute is ignored, so success only means nothing threw.
	            if (statType.trim().equals(UPDATE_STATEMENT)) { 
	                pstmtQ.executeUpdate();                     
	            } else if (statType.trim().equals(INSERT_STATEMENT)) {
	                pstmtQ.execute(); 
	            } else if (statType.trim().equals(DELETE_STATEMENT)) {
	                pstmtQ.execute();              
	            } else if (statType.trim().equals(SELECT_STATEMENT)) {
	                // Only the first row is read. If the query returns no rows, next() is false
	                // and the first column read throws SQLException, which the catch wraps as
	                // 18142.
	                rs = pstmtQ.executeQuery();
	                rs.next();

	                for (int i = 0; i < size; i++) {
	                    int k = i + 1;
	                    // OUTPUTk reads column k of the result, so output Positions must follow
	                    // the select-list order.
	                    Hashtable ip = (Hashtable)queryParam.get("OUTPUT" + k);

	                    if (ip != null) {
	                        Enumeration sElements = ip.keys();

	                        while (sElements.hasMoreElements()) {
	                            String type = (String)sElements.nextElement();
	                            String udaName = (String)ip.get(type);

	                            if ((type.equalsIgnoreCase(TYPE_STRING)) && (udaName != null)) {
	                                String res = rs.getString(k);
	                                // An SQL NULL string column is stored as an empty string
	                                // rather than left unset.
	                                if (rs.wasNull())
	                                    res = "";

	                                log("UDAName: " + udaName + ", STRING, Result " + res);

	                                sec.setProcessAttribute(udaName, res);
	                            }

	                            // Primitive getters return zero or false for SQL NULL, so null
	                            // INTEGER, LONG, FLOAT and BOOLEAN columns are stored as "0", "0",
	                            // "0.0" and "false".
	                            if ((type.equalsIgnoreCase(TYPE_INTEGER)) && (udaName != null)) {
	                                int res = rs.getInt(k);
	                                log("UDAName: " + udaName + ", Integer, Result " + res);

	                                sec.setProcessAttribute(udaName, res + "");
	                            }

	                            if ((type.equalsIgnoreCase(TYPE_LONG)) && (udaName != null)) {
	                                long res = rs.getLong(k);
	                                log("UDAName: " + udaName + ", Long , Result " + res);

	                                sec.setProcessAttribute(udaName, res + "");
	                            }

	                            if ((type.equalsIgnoreCase(TYPE_FLOAT)) && (udaName != null)) {
	                                float res = rs.getFloat(k);
	                                log("UDAName: " + udaName + ", Float, Result " + res);

	                                sec.setProcessAttribute(udaName, res + "");
	                            }

	                            // A null date is stored as "0"; otherwise Date.toString gives
	                            // year-month-day, the same form the input side accepts.
	                            if ((type.equalsIgnoreCase(TYPE_DATE)) && (udaName != null)) {
	                                Date res = rs.getDate(k);
	                                log("UDAName: " + udaName + ", Date, Result " + res);

	                                if (rs.wasNull()) {
	                                    sec.setProcessAttribute(udaName, "0");
	                                } else {
	                                    sec.setProcessAttribute(udaName, res.toString());
	                                }
	                            }

	                            // A null decimal is stored as "0". BigDecimal.toString can use
	                            // exponent form, so a value with scale -3 such as 1E+3 is stored
	                            // as "1E+3", not "1000".
	                            if ((type.equalsIgnoreCase(TYPE_BIGDECIMAL)) && (udaName != null)) {
	                                BigDecimal res = rs.getBigDecimal(k);
	                                log("UDAName: " + udaName + ", BigDecimal, Result " + res);

	                                if (rs.wasNull()) {
	                                    sec.setProcessAttribute(udaName, "0");
	                                } else {
	                                    sec.setProcessAttribute(udaName, res.toString());
	                                }
	                            }

	                            if ((type.equalsIgnoreCase(TYPE_BOOLEAN)) && (udaName != null)) {
	                                boolean res = rs.getBoolean(k);
	                                log("UDAName: " + udaName + ", Boolean, Result " + res);

	                                sec.setProcessAttribute(udaName, res + "");
	                            }
	                        }
	                    }
	                }
	            }

	            // true is the only value ever returned; every failure leaves by the exception
	            // below.
	            return true;

	        } catch (Exception e) {
	            // The raw query text and the data source name fill the exception's two message
	            // parameters.
	            ServerOperationFailed sof = new ServerOperationFailed(18142, e);
	            dLog.prn(0, "executeQuery: " + sof);
	            sof.setParam(0, sqlQuery); // sql Query
	            sof.setParam(1, dataSource); // datasource
	            throw sof;
	        } finally {
	            // Close errors are swallowed so they cannot replace the result or the exception
	            // already on its way out.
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
	    

	    /**
	     * Rereads the data source definition on every call and overwrites the dsDetails field, so
	     * concurrent calls on one instance share that field.
	     */
	    private Connection getConnection(String dataSource) throws Exception { 

	        Connection con = null;

	        dsDetails = getDetails(dataSource); 
	        // Keys are the name attributes of the DataSource element's children; a name with no
	        // matching child gives null here.
	        String driverClassName = (String)dsDetails.get("DriverClassName");
	        String dbURL =  (String) dsDetails.get("URL");
	        String userName = (String)dsDetails.get("UserName");
	        String password = (String)dsDetails.get("Password");

	        log("DriverClassName:" + driverClassName);
	        log("DBURL:" + dbURL);
	        log("UserName:" + userName);
	        log("Password:" + (password == null ? null : "********"));

	        // An unknown data source name gives an empty table from getDetails and ends here with
	        // 14700.
	        if (driverClassName == null) {
	            log("CONFIGURATION ERROR - DataSource configuration incorrect or incomplete.");
	            ServerOperationFailed sof = new ServerOperationFailed(14700);
	            throw sof;
	        }
	       
	        Class drvrClass = null; 
	       
	        // The "LE" server type resolves the driver through this class's own loader; other
	        // types look first at the server's lib/ext jars.
	        if (SystemEnvironment.vServerType.equals("LE")) {
	            drvrClass = Class.forName(driverClassName); 
	        } else {
 
	            // A null action class path means only the lib/ext jars of the server root are
	            // used. Building the list also adds any jar missing from java.class.path to the
	            // system class loader.
	            URL[] urlList = buildJavaActionClassPathUrls(SystemEnvironment.vTWFServerRoot, null);

	            if (urlList != null && urlList.length>0) {
	                URLClassLoader urlClassLoader = new URLClassLoader(urlList); 
	                drvrClass = urlClassLoader.loadClass(driverClassName); 
	                log("Loading Driver using URL class LOADER ");
	            } else {
	                // With no jars found, the driver must be reachable from the system class
	                // loader.
	                drvrClass = Class.forName(driverClassName, true, ClassLoader.getSystemClassLoader());
	                log("Loading Driver using System class LOADER ");
	            }
	        }

	        try {

	            // The driver is created and called directly instead of through DriverManager, so
	            // it needs no registration there. Under the JDBC contract connect returns null
	            // when the driver rejects the URL, and the later prepareStatement then fails and
	            // is wrapped as 18142.
	            Driver drvr = (Driver)drvrClass.newInstance(); //Constructs the Driver.
	            log("Constructed the Driver");

	            // user and password are only passed to the driver when a user name is configured

	            Properties props = new Properties();

	            // Without a user name no credentials are sent and the connection is still tried.
	            // With a user name, a missing password is sent as an empty string.
	            if (userName == null) {
	                dLog.prn(1, "CONFIGURATION ERROR - DataSource configuration missing 'user name'");
	            } else {
	                props.put("user", userName);
	                if (password == null) {
	                    password = "";
	                }
	                props.put("password", password);
	            }

	            con = drvr.connect(dbURL, props); 

	        } catch (Exception e) {
	            // Only instantiation and connect failures are turned into 14700 here;
	            // class-loading errors above escape unwrapped and are wrapped by executeQuery
	            // instead.
	            log("ERROR - loading the jdbc driver." + e.getMessage());
	            ServerOperationFailed sof = new ServerOperationFailed(14700, e);
	            throw sof;
	        }
	        return con;
	    }

	    // keeps the parser from resolving external entities and DTDs
	    private static void disableExternalEntities(DocumentBuilderFactory docFactory) throws Exception {
	        // These are SAX and Xerces feature URIs; a parser that does not know one throws
	        // ParserConfigurationException, and parsing then fails.
	        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    }

	    /**
	     * Expects a root element whose children carry type "1" for inputs or "2" for outputs, each
	     * holding Position elements with type and value attributes. Any parse or structure error
	     * is rethrown as 14700.
	     */
	    protected Hashtable getMappings(String dataMappings) throws Exception {
	        Hashtable ht = new Hashtable();
	        try {
	            log("DataMappings:" + dataMappings);
	            Document doc = null;
	            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	            disableExternalEntities(docFactory);
	            DocumentBuilder builder = docFactory.newDocumentBuilder();

	            // StringBufferInputStream keeps only the low eight bits of each character, so
	            // characters beyond Latin-1 in the mappings reach the parser changed.
	            doc = builder.parse(new StringBufferInputStream(dataMappings));
	            Element element = doc.getDocumentElement();

	            // Asking for the root's own tag name returns the root plus any nested element with
	            // that name; each one found is scanned the same way.
	            NodeList nl = doc.getElementsByTagName(element.getTagName());

	            int length = nl.getLength();

	            // pretty hard-coded logic incorporated below based on the structure
	            // of the DataMappings xml

	            // For each Position element, add a hashtable with key=type and value = value attribute

	            for (int i = 0; i < length; i++) {

	                Node node = nl.item(i);
	                NodeList childnl = node.getChildNodes(); // InputQueryParam / OutputQueryParam tags
	                int len = childnl.getLength();

	                for (int j = 0; j < len; j++) {

	                    Node childNode = childnl.item(j);

	                    if (childNode.getNodeType() == Node.ELEMENT_NODE) {
	                        Element elem2 = (Element)childNode;

	                        // /////////////////   InputQueryParam ///////////////////////
	                        String type = elem2.getAttribute("type");

	                        // Groups whose type is neither "1" nor "2" are ignored.
	                        if (type.equals("1")) { // Input Param

	                            NodeList childn2 = childNode.getChildNodes(); // list of <Position> tags
	                            int len1 = childn2.getLength();

	                            // count rises only on element nodes, so whitespace text between
	                            // Position tags does not shift numbering; numbering follows
	                            // document order, not the id attribute. Three Position elements
	                            // separated by newlines give INPUT1, INPUT2, INPUT3.
	                            int count = 0; // numbering the config entries serially; they will be handled in sequence

	                            for (int k = 0; k < len1; k++) {
	                                String id = "";
	                                String name = "";
	                                String dtype = "";
	                                String value = "";

	                                Hashtable inputs = new Hashtable();
	                                // add each node's element attributes data to hashtable

	                                Node childNodes = childn2.item(k);

	                                if (childNodes.getNodeType() == Node.ELEMENT_NODE) {

	                                    count++;

	                                    Element elem1 = (Element)childNodes;
	                                    id = elem1.getAttribute("id");
	                                    name = elem1.getAttribute("name");
	                                    dtype = elem1.getAttribute("type");
	                                    value = elem1.getAttribute("value");
	                                    // Each Position becomes its own one-entry table. A second
	                                    // type "1" group restarts count at 1 and overwrites the
	                                    // earlier INPUT keys.
	                                    inputs.put(dtype, value);
	                                    log("Added: INPUT" + count + "  " + inputs);
	                                    ht.put("INPUT" + count, inputs);
	                                }
	                            }
	                        }

	                        // /////////////////   OutputQueryParam ///////////////////////

	                        if (type.equals("2")) { // Output Params

	                            // Built like the input group; here the value attribute names the
	                            // process attribute that receives the column.
	                            NodeList childn2 = childNode.getChildNodes(); // list of <Position> nodes
	                            int len1 = childn2.getLength();
	                            int count = 0;

	                            for (int k = 0; k < len1; k++) {
	                                String id = "";
	                                String name = "";
	                                String dtype = "";
	                                String value = "";
	                                Hashtable outputs = new Hashtable();

	                                Node childNodes = childn2.item(k);
	                                if (childNodes.getNodeType() == Node.ELEMENT_NODE) {

	                                    count++;

	                                    Element elem1 = (Element)childNodes;
	                                    id = elem1.getAttribute("id");
	                                    name = elem1.getAttribute("name");
	                                    dtype = elem1.getAttribute("type");
	                                    value = elem1.getAttribute("value");
	                                    outputs.put(dtype, value);
	                                    log("Added: OUTPUT" + count + "  " + outputs);
	                                    ht.put("OUTPUT" + count, outputs);
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	            return ht;
	        } catch (Exception e) {
	            log(e.toString());
	            ServerOperationFailed sof = new ServerOperationFailed(14700, e);
	            throw sof;
	        }
	    }

	    /**
	     * Scans every DataSource element for an exact, case-sensitive name match. Each child
	     * element adds its name attribute mapped to the trimmed text of its first child, and empty
	     * children are skipped. Duplicate data source entries let later values overwrite earlier
	     * ones, and an unknown name returns an empty table.
	     */
	    protected Hashtable getDetails(String DataSource) throws Exception {

	        log("in getDetails() DataSourceName: " + DataSource);
	        Hashtable ht = new Hashtable();
	        Document doc = getXMLDocument();

	        NodeList nl = doc.getElementsByTagName("DataSource");
	        int length = nl.getLength();

	        for (int i = 0; i < length; i++) {

	            Node node = nl.item(i);
	            Element elem = (Element)node;
	            String dsname = elem.getAttribute("name");

	            if (dsname.equals(DataSource)) {

	                NodeList childnl = node.getChildNodes();
	                int len = childnl.getLength();

	                // now walk the child nodes of the data source element adding
	                // name value pairs to the hashtable

	                for (int j = 0; j < len; j++) {

	                    String name = "";
	                    String value = "";

	                    Node childNode = childnl.item(j);

	                    if (childNode.getNodeType() == Node.ELEMENT_NODE) {

	                        Element elem1 = (Element)childNode;
	                        name = elem1.getAttribute("name");

	                        Node cn = childNode.getFirstChild();
	                        if (cn != null) {
	                            value = cn.getNodeValue().trim();
	                            log(" Param name  : " + name);
	                            log(" Param value : " + value);
	                            ht.put(name, value);
	                        }
	                    }
	                }
	            }
	        }

	        return ht;
	    }

	    /**
	     * A local file wins whenever the path can be resolved and the file exists; otherwise the
	     * document is fetched over HTTP.
	     */
	    private Document getXMLDocument() throws Exception {

	        // This function fetches the data source definition either
	        // from disk or via http get from the server root

	        File f = locateDataSourcesConfigFile(); // /Config/DataSourceDefinition.xml
	        if (f != null && f.exists()) {
	            log("getXMLDocument() loading DataSources from file");
	            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	            disableExternalEntities(docFactory);
	            DocumentBuilder builder = docFactory.newDocumentBuilder();
	            return builder.parse(f);
	        } else {
	            log("getXMLDocument() did not find DataSourcesDefinition file locally - will attempt HTTP connection");
	            return (getXMLDocumentViaHttp());
	        }
	    }

	    /**
	     * Issues a GET to the server root plus the config path and parses the body. Any status
	     * other than 200 throws, errors are logged and rethrown unchanged, and the connection is
	     * always disconnected.
	     */
	    private Document getXMLDocumentViaHttp() throws Exception {

	        Document dsConfigDoc = null;
	        HttpURLConnection conn = null;

	        try {
	            URL xmlConfUrl = new URL(SystemEnvironment.vTWFServerRoot +
	                                     "/Config/DataSourceDefinition.xml");
	            log("Getting XML Conf file at :" + xmlConfUrl.toString());

	            conn = (HttpURLConnection)xmlConfUrl.openConnection();

	            // getResponseCode sends the request, so this check is where network failures first
	            // surface.
	            if (conn.getResponseCode() != 200) {
	                throw new Exception("DBAction.getXMLDocument() Attempted http get from: " +
	                                    xmlConfUrl.toString() + " failed with response code: " +
	                                    conn.getResponseCode());
	            }

	            Object xmlIs = conn.getInputStream();
	            if (!(xmlIs instanceof InputStream)) {
	                throw new Exception("Unable to fetch " + xmlConfUrl.toString());
	            }

	            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	            disableExternalEntities(docFactory);
	            DocumentBuilder builder = docFactory.newDocumentBuilder();
	            dsConfigDoc = builder.parse((InputStream)xmlIs);

	        } catch (Exception ex) {
	            dsConfigDoc = null;
	            log("EXCEPTION:" + ex.getMessage());
	            throw ex; // rethrow exception
	        } finally {
	            if (conn != null) {
	                conn.disconnect();
	            }
	        }

	        return dsConfigDoc;
	    }

	    /**
	     * Splits the comma-separated config path list and uses the first entry that contains
	     * "FormsRepository". For "/srv/app/FormsRepository" the part before the separator that
	     * precedes that word, "/srv/app", gets Config/DataSourceDefinition.xml appended. If no
	     * entry matches, path keeps the last token unchanged and a File for it is returned; null
	     * comes back only when the list has no tokens.
	     */
	    private File locateDataSourcesConfigFile() throws Exception {
	        log("locateDataSourcesConfigFile()");
	        int lenFormsRep = 0;

	        StringTokenizer st = new StringTokenizer(SystemEnvironment.vDMSConfigFilePath, ",");
	        String path = null;

	        // find where FormsRepository is mentioned, go one level up
	        // and look for Config/DataSourceDefinition.xml there.

	        while (st.hasMoreTokens()) {
	            path = st.nextToken();
	            if (path != null &&
	                (lenFormsRep = path.indexOf("FormsRepository")) != -1) {

	                path =
	                        path.substring(0, lenFormsRep - 1) + System.getProperty("file.separator") + "Config" +
	                        System.getProperty("file.separator") + "DataSourceDefinition.xml";

	                break;
	            }
	        }
	        log("locateDataSourcesConfigFile() looking in path" + path);

	        // if we found a non null path then create a file object corresponding to the file
	        // we are looking for.

	        if (path != null) {
	            return (new File(path));
	        } else {
	            return null;
	        }
	    }

	    /**
	     * Output appears only while trace-level information logging is on.
	     */
	    public void log(String st) throws Exception {
	        if (DebugLog.TRACE_INF)
	            dLog.prn(st);
	    }

	    public static void main(String[] args) throws Exception {
	        // test code - comment out before installation
	        new CustomDBActions();

	        // The sample shows the mappings shape getMappings reads: two Integer inputs bound to
	        // placeholders 1 and 2, and a String and an Integer output taken from columns 1 and 2.
	        String dm =
	            "<DataMappings><InputQueryParam type=\"1\"><Position id=\"1\" name=\"empno\" type=\"Integer\" value=\"7902\"/><Position id=\"2\" name=\"sal\" type=\"Integer\" value=\"3000\"/></InputQueryParam><OutputQueryParam type=\"2\"><Position id=\"1\" name=\"ename\" type=\"String\" value=\"EmpName\"/><Position id=\"2\" name=\"deptno\" type=\"Integer\" value=\"Dept\"/></OutputQueryParam></DataMappings>";
	    }

	    /**
	     * Collects the optional action class path first, then every .jar or .zip in lib/ext under
	     * the server root, and returns them as URLs, possibly none. As a side effect, each
	     * collected jar whose file name is not already in java.class.path is added to the system
	     * class loader.
	     */
	    public static URL[] buildJavaActionClassPathUrls(String iflowServerRoot,
	                                               String actionClassPath) throws IOException {

	        dLog.prn(2, "buildJavaActionClassPathUrls(" + actionClassPath + ")");

	        ArrayList urls = new ArrayList();

	        if (actionClassPath != null && actionClassPath.length()>0) {
	            urls.add(new File(actionClassPath).toURL());
	        }

	        dLog.prn(2, "buildJavaActionClassPathUrls serverRoot is:" + iflowServerRoot);

	        if (iflowServerRoot != null && iflowServerRoot.length()>0) {
	            // The relative "lib/ext" is resolved under the given root.
	            File libdir = new File(iflowServerRoot, "lib/ext");

	            if (libdir.exists() && libdir.isDirectory()) {

	                // build url list, accept only jars and zips in this version

	                File[] jars = libdir.listFiles(new JarZipFileFilter());

	                String classpath = System.getProperty("java.class.path");

	                ClassPathHacker pathHacker = new ClassPathHacker();

	                for (int i = 0; i < jars.length; i++) {

	                    urls.add(jars[i].toURL());

	                    // The check is a plain substring test on the whole class path string, so
	                    // "a.jar" counts as present when "/x/data.jar" is listed.
	                    if (classpath.indexOf(jars[i].getName()) < 0) {
	                        pathHacker.addFile(jars[i]);
	                        dLog.prn("adding jar file: " + jars[i].getName());
	                    }
	                }
	            }
	        }

	        if (DebugLog.TRACE_INF) {
	            for (int i = 0; i < urls.size(); i++) {
	                dLog.prn("ClassPath includes:" + urls.get(i) + ":");
	            }
	        }

	        // An empty array makes getConnection fall back to the system class loader.
	        return (URL[])urls.toArray(new URL[urls.size()]);

	    }

	    /**
	     * Accepts names ending in .jar or .zip in any letter case, so "DRIVER.JAR" is listed.
	     */
	    private static class JarZipFileFilter implements FilenameFilter {

	        public JarZipFileFilter() {
	        }

	        public boolean accept(File dir, String name) {
	            boolean rslt = false;

	            if (name.toLowerCase().endsWith(".jar") || name.toLowerCase().endsWith(".zip")) {
	                rslt = true;
	            }
	            return rslt;
	        }
	    }

	    /**
	     * Adds jars to the running system class loader by calling URLClassLoader's protected
	     * addURL through reflection. The cast in addURL throws ClassCastException when the system
	     * loader is not a URLClassLoader; it sits outside the try and escapes unwrapped.
	     */
	    private static class ClassPathHacker {

	        // this function will add the file to the classpath of the running VM
	        // so that the class can be loaded. Used to allow javaactions to access
	        // arbitrary jars by putting them in a jar directory.

	        private final Class[] parameters = new Class[]{URL.class};

	        public void addFile(String s) throws IOException {
	            File file = new File(s);
	            addFile(file);
	        }

	        public void addFile(File file) throws IOException {
	            addURL(file.toURL());
	        }

	        public void addURL(URL url) throws IOException {

	            URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
	            Class sysclass = URLClassLoader.class;

	            try {
	                Method method = sysclass.getDeclaredMethod("addURL", parameters);
	                method.setAccessible(true);
	                method.invoke(sysloader, url);

	                // also append the URL to the java.class.path system property

	                String classpath = System.getProperty("java.class.path");
	                // Appends the URL form, not a plain path, which still lets the file-name
	                // substring check in buildJavaActionClassPathUrls find the jar on later calls.
	                classpath += System.getProperty("path.separator") + url.toString();
	                System.setProperty("java.class.path", classpath);

	            } catch (Throwable t) {
	                // Every reflective failure, access denial included, is reported to the caller
	                // as one IOException.
	                t.printStackTrace();
	                throw new IOException("Error, could not add URL to system classloader");
	            }
	        }
	    }
	}
