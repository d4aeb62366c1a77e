package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.FIELD;
import com.calravio.workflow.baan.model.xml.MODULE;
import com.calravio.workflow.baan.model.xml.PACKAGE;
import com.calravio.workflow.baan.model.xml.SESSION;
import com.calravio.workflow.baan.model.xml.SESSIONFIELDS;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class BaanFieldsModel {

	private static final String ResourceKey = "BaanModel.ERRORMESSAGE_";
	private static final boolean debug = false;
	private static final String BaanInfoFolder = "/SessionInfo/";
	/**
	 * Rebuilt before each fetch from product type and dataFldr. It is shared static state, so the
	 * last caller's locale wins.
	 */
	private static String sessInfoFldr = "";
	// Flag to determine if the package list has been set
	private static final String initialized = "false";
	/**
	 * Holds "/data" only until getDataFldr first runs. From then on it is "/data/" or
	 * "/data_<lang>/", always with a trailing slash.
	 */
	private static String dataFldr = "/data";
	
	private static String pckgList = null;
	// This table has as a key the product type/PACKAGE combination and holds
	// a table of the package's modules and their sessions
	private static Hashtable PckgModSesTable = new Hashtable();
	// Hashtable to store the fields for a particular session
	private static Hashtable SesFldTable = new Hashtable();
	
	// Servlet that returns the package list
	private static String servletUrl = "/GetBaanFolderInfo";
	private static String serverUrl = null;
	private static String serverBase = null;
	/**
	 * Both tables are static. Constructing any instance clears the cached modules and fields for
	 * every caller in the JVM.
	 */
	public BaanFieldsModel() {
		PckgModSesTable = new Hashtable();
		// Hashtable to maintain session and fields
		SesFldTable = new Hashtable();
	}
	
	/*
	 * Returns the list of Packages installed on the server, as read from the servlet
	 */
	public static String getPckgList(String lang, GenericBaanModel model) throws BaanModelException {
		// Sets the data directory to be used, depending upon the locale (default "" for en or null)
		getDataFldr(lang);

		// Get the server base dir
		serverBase = (String)model.getServerInfo("SERVERBASE");

		// Get the server url
		serverUrl = (String)model.getServerInfo("SERVERURL");
		// Get the product type
		String productType = (String)model.getServerInfo("PRODUCTTYPE");
		
		// Get the folder where the data is located (based on the product type and if there is a separate data directory for the selected locale)
		sessInfoFldr = BaanInfoFolder + getFldr(productType) + dataFldr;
		
		// All three server values are required before a request URL is built. Each one missing
		// reports the same MissingServerInformation message.
		if ((serverBase == null) || (serverBase.length() <= 0)) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		
		if ((serverUrl == null) || (serverUrl.length() <= 0)) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		if ((productType == null) || (productType.length() <= 0)) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		
		// Neither value is URL-encoded. For example, product type "Client.BAANIV." with lang "de"
		// gives productFolder=/SessionInfo/BaanIV/data_de/.
		String requestUrl = serverUrl + servletUrl + "?" + "serverBase=" + serverBase + "&productFolder=" + sessInfoFldr;
		
		URL url = null;
		URLConnection conn = null;
		
		try {
			url = new URL(requestUrl);
		} catch (MalformedURLException e) {
			if (lang.length() > 0 && lang.equalsIgnoreCase("en") == false) {
				getPckgList("", model);
				throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + requestUrl);
		    }
			else {
				throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + requestUrl);
			}
		}
		
		// Open the connection to the url
		try {
			conn = (URLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
		} catch (IOException e) {
			// See if we could have a different folder
			if (lang.length() > 0 && lang.equalsIgnoreCase("en") == false) {
				// Retrying with "" resets dataFldr to "/data/". In that call lang is empty, so a
				// second failure throws instead of recursing.
				return getPckgList("", model);
			}
			else {
				throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + requestUrl);
			}
		}
		
		// Read the response
		StringBuffer bufReturn = new StringBuffer();
		try {
			InputStream in = conn.getInputStream() ;
			int c;
		    while ((c = in.read()) != -1) bufReturn.append((char)c);
			in.close() ;
		} catch (IOException e) {
			throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + requestUrl);
		}
		
		return bufReturn.toString();
	}
	
	/*
	 * Gets the modules for a PackageSelected
	 */
	public static String getModules(String packageSelected, boolean storeInfo, String lang, GenericBaanModel model) throws BaanModelException {
		getDataFldr(lang);

		String productType = (String)model.getServerInfo("PRODUCTTYPE");
		// Trim the trailing spaces of the PackageSelected
		packageSelected = packageSelected.trim() ;
		ArrayList modulesList = new ArrayList();
		Hashtable modTable = new Hashtable();
		String modList = "";
		
		if ((packageSelected == null) || (packageSelected.length() <= 0) || (packageSelected.equals(""))) {
			return modList;
		}
		
		// Get the PackageModuleTable from the hashtable
		if (PckgModSesTable == null || PckgModSesTable.isEmpty()) {
			modulesList = getModulesFromFile(packageSelected, model);
			// Use the method getModuletable
			modTable = getModuleTable(modulesList);
			if (storeInfo)
				PckgModSesTable.put(productType + packageSelected, modTable);
		}
		else if (PckgModSesTable.containsKey(productType + packageSelected) == true) {
			modTable = (Hashtable) PckgModSesTable.get(productType + packageSelected);
		}
		else {
			modulesList = getModulesFromFile(packageSelected, model);
			// Use the method getModuletable
			modTable = getModuleTable(modulesList);
			if (storeInfo)
				PckgModSesTable.put(productType + packageSelected, modTable);
		 }
		
		// Create a full list of all of the modules
		// Read the keys
		Enumeration enKeys = modTable.keys();
		String key = "";
		StringBuffer modBuffer = new StringBuffer();
		// Hashtable enumeration order is unspecified. Every key is followed by ":", so two modules
		// give "A:B:" and an empty table gives "".
		while (enKeys.hasMoreElements()) {
			key = (String) enKeys.nextElement();
			modBuffer.append(key);
			modBuffer.append(":");
		}
		modList = modBuffer.toString();
		
		return modList;
	}
	
	/*
	 * This is the function that returns all the sessions for the selected package and module 
	 */
	public static ArrayList getSessions(String packageSelected, String moduleSelected, String lang, GenericBaanModel model) throws BaanModelException {
		getDataFldr(lang);
		String productType = (String)model.getServerInfo("PRODUCTTYPE");
		
		ArrayList sessionList = new ArrayList();
		if (packageSelected == null || packageSelected.length() <= 0 || moduleSelected == null || moduleSelected.length() <= 0)
			return sessionList;
		// Check to see if the PackageModules table has already been populated
		if (PckgModSesTable.isEmpty() || !PckgModSesTable.containsKey(productType + packageSelected.trim()))
			getModules(packageSelected, true, "false", model);
		
		// Get the hashtable of sessions for the selected package
		Hashtable sesHash = (Hashtable) PckgModSesTable.get(productType + packageSelected.trim());
		// Get the sessions for the selected module
		SESSION[] sessionArray = (SESSION[]) sesHash.get(moduleSelected);
		int sesArCnt = sessionArray.length;
		// Populate the SessionList with the SESSION objects
		for (int i=0 ; i < sesArCnt; i++) {
			sessionList.add(sessionArray[i]);
		}
		
		return sessionList;
	}
	// End getSessions
	

	/*
	 * Builds the table of module ids to their sessions
	 */
	private static Hashtable getModuleTable(ArrayList modules) {
		// One entry per MODULE ID. A duplicate ID keeps only the last module's sessions.
		Hashtable table = new Hashtable();
		MODULE module;
		Iterator iter = modules.iterator();
		
		while (iter.hasNext()) {
			module = (MODULE) iter.next();
			// Get the array of SESSION objects and add to the table
			table.put(module.getID(), module.getSESSION());
		}
		return table;
	}
	
	// End getModuleTable
	
	
	private static ArrayList getModulesFromFile(String PackageSelected, GenericBaanModel model) throws BaanModelException  {
		 // Trim the package
		PackageSelected = PackageSelected.trim();
		ArrayList moduleArr = new ArrayList();
		
		serverUrl = (String)model.getServerInfo("SERVERURL");
		
		String productType = (String)model.getServerInfo("PRODUCTTYPE");

		sessInfoFldr = BaanInfoFolder + getFldr(productType) + dataFldr;
		if ((serverUrl == null) || (serverUrl.length() <= 0) || (serverUrl.equals(""))) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		if ((productType == null) || (productType.length() <= 0) || (productType.equals(""))) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		String xmlUrl = serverUrl + sessInfoFldr + "/" + PackageSelected + ".xml";
		URL url = null;
		URLConnection conn = null;
		
		// Check the url
		try {
			url = new URL(xmlUrl);
		} catch (MalformedURLException e) {
			// Check to see if more than one language
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getModulesFromFile(PackageSelected, model);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + xmlUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") + "::" + xmlUrl);
			}
		}
		
		// Open the connection to the url
		try {
			conn = (URLConnection) url.openConnection();
		} catch (IOException e) {
			// Check to see if more than one language
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getModulesFromFile(PackageSelected, model);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + xmlUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") + "::" + xmlUrl);
			}
		}
		
		// Create a reader
		InputStreamReader reader;
		try {
			reader = new InputStreamReader(conn.getInputStream());
		} catch (IOException e) {
			// Check to see if more than one language
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getModulesFromFile(PackageSelected, model);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + xmlUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") + "::" + xmlUrl);
			}
	
		}
		
		// Unmarshal them to get the object to receive the data
		PACKAGE packagex = new PACKAGE();
		try {
			packagex = (PACKAGE) packagex.unmarshal(reader);
		} catch (MarshalException e) {
			System.out.println("BaanFieldsModel.getModulesFromFile::Could not unmarshal the file at url::" + xmlUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "XMLFileInvalid") + "::" + xmlUrl);
		} catch (ValidationException e) {
			System.out.println("BaanFieldsModel.getModulesFromFile::Could not validate XML file::" + xmlUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "XMLFileInvalid") + "::" + xmlUrl);
		}
		
		
		// Get the modules for the current package
		MODULE[] moduleArr1 = packagex.getMODULE();
		int moduleCnt = moduleArr1.length;
		for (int i = 0; i < moduleCnt; i++) {
			// Populate the array list 
			moduleArr.add(moduleArr1[i]);
		}
		return moduleArr;
	}
	
	
	/*
	 * This function is to search the package, module, sesssion tables to do a partial
	 * description search
	 */
	public static ArrayList descSearch(String Description, String packageSelected, String moduleSelected, String lang, GenericBaanModel model) throws BaanModelException {
		// Set the data folder directory depending on the language
		getDataFldr(lang);
		packageSelected = packageSelected.trim();
		moduleSelected = moduleSelected.trim();
		
		ArrayList sessArray = new ArrayList();
		
		// With a package given, the search covers that package only, further narrowed to one
		// module when one is given. With no package, every package from the servlet list is
		// searched.
		if (packageSelected != null && packageSelected.length() > 0) {
			if (moduleSelected != null && moduleSelected.length() > 0) {
				sessArray = srchPkgModDesc(Description, packageSelected, moduleSelected, model);
			}
			else {
				sessArray = srchPkgDesc(Description, packageSelected, model);
			}
		}
		else {
			// Get the pckgList
			int sessCnt = 0;
			String pckgList = null;
			try {
				pckgList = getPckgList(lang, model);
			} catch (BaanModelException e) {
				throw (e);
			}
			// Convert the pckgList to an array
			String[] packageListArr = pckgList.split(":");
			int listCnt = packageListArr.length;
			
			for (int i=0 ; i < listCnt; i++) {
				// Search the current package
				ArrayList sesArTemp = srchPkgDesc(Description, packageListArr[i], model);
				if (sesArTemp != null && sesArTemp.isEmpty() == false) {
					// Add to the sessionArray
					Iterator iter = sesArTemp.iterator();
					while (iter.hasNext()) {
						sessArray.add(iter.next());
						sessCnt++;
					}
				}
				
			}
		}
		
		return sessArray;
		
	}
	// #### END Description Search
	
	/*
	 * This function is to search all the sessions for the selected package
	 */
	private static ArrayList srchPkgDesc(String Description, String packageSelected, GenericBaanModel model) throws BaanModelException {
		ArrayList modArray = new ArrayList();;
		ArrayList sessArray = new ArrayList();;
		
		String productType = (String)model.getServerInfo("PRODUCTTYPE");
		// First get the modules for the current package
		if (PckgModSesTable.contains(productType + packageSelected)) {
			// Get the hashtable
			Hashtable sessions = (Hashtable) PckgModSesTable.get(productType + packageSelected);
			// Read the values of the table
			Enumeration enValues = sessions.elements();
			while (enValues.hasMoreElements()) {
				// Add the value to the session arraylist 
				SESSION session = (SESSION) enValues.nextElement();
				modArray.add(session);
			}
		}
		else {
			modArray = getModulesFromFile(packageSelected, model);
			
		}
		
		// Each element must be a MODULE, which is what getModulesFromFile returns.
		Iterator it = modArray.iterator();
		while (it.hasNext()) {
			// Get the module object
			MODULE mod = (MODULE) it.next();
			// Get the sessions for the current module
			sessArray = getSessionList(mod, Description, sessArray);
		}
		
		return sessArray;
	}
	// ^^^^ End srchPkgDesc ^^^^^
	
	
	private static ArrayList srchPkgModDesc(String Description, String packageSelected, String moduleSelected, GenericBaanModel model) throws BaanModelException {
		String desc = "";
		ArrayList sessions = new ArrayList();;
		
		try {
			sessions = getSessions(packageSelected, moduleSelected, "false", model);
		} catch (BaanModelException e) {
			throw(e);
		}
		Iterator it = sessions.iterator();
		ArrayList sessArray = new ArrayList();
		while (it.hasNext()) {
			SESSION ses = (SESSION) it.next();
			//Get the description of this session
			desc = ses.getDESC();
			if (desc == null) {
				continue;
			}
			// Check to see if description length is longer than the valeue in question
			if (desc.length() >= Description.length()) {
				// Compare the description to the parameter
				// Make the comparision case insensitive
				desc = desc.toLowerCase();
				Description = Description.toLowerCase();
				// add to new array list
				if ((desc.indexOf(Description)) >= 0) {
					// Add the session to the returnArray
					sessArray.add(ses);
				}
			}
		}
		
		return sessArray;
	}
	// End srchPkgModDesc ^^^^^^^^
	
	/*
	 * This function is to get get a list of sessions with a containing search, used 
	 * in srchPkgDesc
	 */
	private static ArrayList getSessionList(MODULE module, String Description, ArrayList sessions) {
		// Get the session array for module
		SESSION[] session = module.getSESSION();
		// Add the sessions to the ArrayList
		for (int i=0; i < session.length; i++) {
			SESSION ses = (SESSION) session[i];
			//Get the description of this session
			String desc = ses.getDESC();
			if (desc == null) {
				continue;
			}
			// Check to see if description length is longer than the valeue in question
			if (desc.length() >= Description.length()) {
				// Compare the description to the parameter
				// Make the comparision case insensitive
				desc = desc.toLowerCase();
				Description = Description.toLowerCase();
				// add to new array list
				if ((desc.indexOf(Description)) >= 0) {
					// Add the session to the returnArray
					sessions.add(ses);
				}
			}
			
		}
		return sessions;
	}
	// End getSessionList ^^^^^^
	
	/*
	 * This is the main method for getting hold of the FIELDs for a particular SESSION
	 */
	public static ArrayList getSessionFields(String sessionSelected, GenericBaanModel model) throws BaanModelException {
		sessionSelected = sessionSelected.trim();
		String productType = (String)model.getServerInfo("PRODUCTTYPE");
		ArrayList fields = new ArrayList();
		
		// Bypass this if the sessionSelected is blank or not the correct length (13)
		if (sessionSelected == null || sessionSelected.length() <= 0 || sessionSelected.length() != 13) {
			return fields;
		}
		
		// Check to see if there is  SessionFields Table has already been populated
		if (SesFldTable == null || SesFldTable.isEmpty()) {
			// Get the session's fields from the files
			try {
				fields = getFieldsFromFile(sessionSelected, model);
			} catch (BaanModelException e2) {
				throw(e2);
			}
			// Add the fields into the table
			SesFldTable.put(productType + sessionSelected, fields);
		}
		// If table populated with current session, get from table
		else if (SesFldTable.containsKey(productType + sessionSelected) == true) {
			// Get the fields from the table
			fields = (ArrayList) SesFldTable.get(productType + sessionSelected);
		} else {
			// Get the session's fields from the files
			fields = getFieldsFromFile(sessionSelected, model);
			// Add the fields into the table
			SesFldTable.put(productType + sessionSelected, fields);
		}
		return fields;
	}
	// END getSessionFields()
	
	private static ArrayList getFieldsFromFile(String sessionSelected, GenericBaanModel model) throws BaanModelException {
		sessionSelected = sessionSelected.trim();
		ArrayList returnFields = new ArrayList();
		URL url = null;
		
		String serverUrl = (String)model.getServerInfo("SERVERURL");
		String productType = (String)model.getServerInfo("PRODUCTTYPE");
		
		if ((serverUrl == null) || (serverUrl.length() <= 0) || (serverUrl.equals(""))) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		if ((productType == null) || (productType.length() <= 0) || (productType.equals(""))) {
			throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
		}
		// Get the sessinfofolder
		sessInfoFldr = BaanInfoFolder + getFldr(productType) + dataFldr;
		// Create the url
		String xmlUrl = serverUrl + sessInfoFldr + sessionSelected + ".xml";
		
		// Check the url
		try {
			url = new URL(xmlUrl);
		} catch (MalformedURLException e) {
			// Check to see if more than one language
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionSelected, model);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + xmlUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") + "::" + xmlUrl);
			}
		}
		
		// Open the connection to the url
		URLConnection conn = null;
		try {
			conn = (URLConnection) url.openConnection();
		} catch (IOException e) {
			// Check to see if more than one language
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionSelected, model);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + xmlUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") + "::" + xmlUrl);
			}
		}
		
		// Create a reader
		InputStreamReader reader;
		try {
			reader = new InputStreamReader(conn.getInputStream());
		} catch (IOException e) {
			// Check to see if more than one language
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionSelected, model);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + xmlUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") + "::" + xmlUrl);
			}
	
		}
		
		// Unmarshal the xml to get the object to receive the data
		SESSIONFIELDS sessfields = new SESSIONFIELDS();
		try {
			sessfields = (SESSIONFIELDS) sessfields.unmarshal(reader);
		} catch (MarshalException e) {
			System.out.println("BaanFieldsModel.getFieldsFromFile::Could not unmarshal the file at url::" + xmlUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "FieldsXMLFileInvalid") + "::" + xmlUrl);
		} catch (ValidationException e) {
			System.out.println("BaanFieldsModel.getFieldsFromFile::Could not validate XML file::" + xmlUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "FieldsXMLFileInvalid") + "::" + xmlUrl);
		}
		
		// Get the array of fields for this SESSIONFIELDS element
		FIELD[] fieldArray = sessfields.getFIELD();
		// An empty FIELD array yields an empty list, which is still cached by getSessionFields.
		int fldCnt = fieldArray.length;
		// Populate the fields into an array
		for (int j = 0; j < fldCnt; j++) {
			returnFields.add(fieldArray[j]);
		}
		return returnFields;
	}
	
	/*
	 * Method for determining the folder where the data is located
	 */
	private static String getFldr(String productType) {
		// the product is either BaanIV, BaanERP, or ERPLN
		String returnFldr = "";
		if (productType != null && productType.length() > 0) {
			if (productType.equals("Client.BAANV.")) {
				returnFldr = "BaanERP";
			}
			else if (productType.equals("Client.BAANIV.")) {
				returnFldr = "BaanIV";
			}
			else if (productType.equals("Client.SSA_LN.")) {
				returnFldr = "ERPLN";
			}
		}
		
		return returnFldr;
	}
	/*
	 * Sets the data directory of where the data is to be found based upon the locale being used;
	 * "false" keeps the current directory
	 */
	private static void getDataFldr(String lang) {
		// "false" is a sentinel meaning keep the current dataFldr. Internal callers pass it so
		// that a lookup reuses the folder chosen by the last public call.
		if (lang.equalsIgnoreCase("false")) {
			return;
		}
		
		// Set the languageCode
		if (lang.length() > 0 && !lang.equalsIgnoreCase("en")) {
			dataFldr = "/data";
			dataFldr = dataFldr + "_" + lang + "/";
		}
		else {
			dataFldr = "/data";
			dataFldr = dataFldr + "/";
		}
	}
}
