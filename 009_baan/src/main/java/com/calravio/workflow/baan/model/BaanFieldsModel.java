package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.FIELD;
import com.calravio.workflow.baan.model.xml.MODULE;
import com.calravio.workflow.baan.model.xml.PACKAGE;
import com.calravio.workflow.baan.model.xml.SESSION;
import com.calravio.workflow.baan.model.xml.SESSIONFIELDS;

import java.io.File;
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

/**
 * All state is static, so every caller shares the two caches and the current data folder; each
 * lookup also overwrites dataFldr, sessInfoFldr and serverUrl for the calls after it.
 */
public class BaanFieldsModel {
	// Prefix for resource
	private static final String ResourceKey = "BaanModel.ERRORMESSAGE_";
	// Flag for turning on and off debug info
	private static final boolean debug = false;
	// Path of folder SessionInfo
	private static final String BaanInfoFolder = File.separator
			+ "SessionInfo" + File.separator;
	// Path of product version specific subfolder
	private static String sessInfoFldr = "";
	// Flag for determining whether cache is initialized already or not
	private static final String initialized = "false";
	// Path for data folder
	private static String dataFldr = File.separator + "data" + File.separator;
	// String for package list
	private static String pckgList = null;
	// Hashtable of module tables (module id to session array) per package
	private static Hashtable PckgModSesTable = new Hashtable();
	// Hashtable of field lists
	private static Hashtable SesFldTable = new Hashtable();
	// URL of servlet to connect to
	private static String servletUrl = "/" + "GetBaanFolderInfo";
	// Url of server to connect to
	private static String serverUrl = null;
	// Folder where Baan is installed on the servers
	private static String serverBase = null;

	/**
	 * This is the constructor.
	 */
	public BaanFieldsModel() {
		// Creating an instance empties both static caches for every user of the class, not just
		// for this object.
		PckgModSesTable = new Hashtable();
		SesFldTable = new Hashtable();
	}

	/**
	 * This method gets the list of all the packages available from the server.
	 * 
	 * @param lang -
	 *            Locale string
	 * @param myModel -
	 *            The baan model to get server info from
	 * @return String - Listof packages
	 * @throws BaanModelException
	 */
	public static String getPckgList(String lang, GenericBaanModel myModel)
			throws BaanModelException {
		// Variable declarations
		int chr;
		StringBuffer response;
		String surl;
		URL url = null;
		URLConnection con = null;
		InputStream in;
		// Must run before sessInfoFldr is built below, because that path includes dataFldr.
		getDataFldr(lang);
		// Check server info for validity
		serverBase = (String) myModel.getServerInfo("SERVERBASE");
		serverUrl = (String) myModel.getServerInfo("SERVERURL");
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");

		// Example on a '/' system with product type "Client.BAANIV." and lang "de":
		// "/SessionInfo/BaanIV/data_de/".
		sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;

		if (serverBase == null || !(serverBase.length() > 0)) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		else if (serverUrl == null || !(serverUrl.length() > 0)) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		else if (prodType == null || !(prodType.length() > 0)) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		else {
			// Build the servlet URL including the data folder
			surl = serverUrl + servletUrl + "?serverBase=" + serverBase
					+ "&productFolder=" + sessInfoFldr;
			try {
				url = new URL(surl);
				con = null;

			}
			catch (MalformedURLException me) {
				// For a non-English locale the request is first repeated with "" so the English
				// data folder is set; this branch throws in either case.
				if (lang.length() > 0 && !lang.equalsIgnoreCase("en")) {
					getPckgList("", myModel);
					throw new BaanModelException(Resources
							.get("BaanModel.ERRORMESSAGE_PackageInfoError")
							+ "::" + surl);
				}
				else {
					throw new BaanModelException(Resources
							.get("BaanModel.ERRORMESSAGE_PackageInfoError")
							+ "::" + surl);
				}
			}
			try {
				con = url.openConnection();

				con.setDoOutput(true);
				con.setUseCaches(false);
			}
			catch (IOException ie) {
				// A connection failure for a non-English locale is retried once with "", which
				// selects the English data folder, and that retry's result is returned. The retry
				// uses "" so it cannot fall into this branch again.
				if (lang.length() > 0 && !lang.equalsIgnoreCase("en")) {
					return getPckgList("", myModel);
				}
				else {
					throw new BaanModelException(Resources
							.get("BaanModel.ERRORMESSAGE_PackageInfoError")
							+ "::" + surl);
				}
			}
			response = new StringBuffer();
			try {
				in = con.getInputStream();
				// Each byte becomes one char, so multi-byte characters in the reply are not
				// decoded.
				while ((chr = in.read()) != -1) {
					response.append((char) chr);
				}

				in.close();
			}
			catch (IOException ie) {
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_PackageInfoError")
						+ "::" + surl);

			}
			// The raw servlet reply is returned; descSearch splits it on ":" into package names.
			return response.toString();
		}
	}

	/**
	 * This method returns the modules within a package as a colon separated
	 * string
	 * 
	 * @param pckg -
	 *            String containing package name
	 * @param cache -
	 *            boolean flagging whether the value should be cached
	 * @param lang -
	 *            String containing Locale string
	 * @param myModel -
	 *            Model used for looking up server info/ other required info
	 * @return string of modules
	 * @throws BaanModelException
	 */
	public static String getModules(String pckg, boolean cache, String lang,
			GenericBaanModel myModel) throws BaanModelException {
		getDataFldr(lang);
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
		pckg = pckg.trim();
		ArrayList modList = new ArrayList();
		Hashtable mTable = new Hashtable();
		String modListStr = "";
		if (pckg == null || !(pckg.length() > 0) || pckg.equals("")) {
			return modListStr;
		}
		else {
			if (PckgModSesTable == null || PckgModSesTable.isEmpty()) {
				modList = getModulesFromFile(pckg, myModel);
				mTable = getModuleTable(modList);
				if (cache) {
					// The key is product type plus package, e.g. "Client.BAANV." + "tc" gives
					// "Client.BAANV.tc", so each product caches its packages separately. With
					// cache false the table is built but not stored.
					PckgModSesTable.put(prodType + pckg, mTable);
				}
			}
			else {
				if (PckgModSesTable.containsKey(prodType + pckg)) {
					mTable = (Hashtable) PckgModSesTable.get(prodType + pckg);
				}
				else {
					modList = getModulesFromFile(pckg, myModel);
					mTable = getModuleTable(modList);
					if (cache) {
						PckgModSesTable.put(prodType + pckg, mTable);
					}
				}

			}
			// Module ids come out in Hashtable order, not file order, each followed by ":", e.g.
			// "a:b:". An empty module table yields "".
			Enumeration enumModKeys = mTable.keys();
			StringBuffer sb = new StringBuffer();
			while (enumModKeys.hasMoreElements()) {
				sb.append((String) enumModKeys.nextElement());
				sb.append(":");
			}
			modListStr = sb.toString();
		}
		return modListStr;
	}

	/**
	 * This method returns all the sessions for a given package and module
	 * 
	 * @param p
	 *            String containing package name
	 * @param m
	 *            String containing module name
	 * @param lang
	 *            String containing Locale string
	 * @param myModel
	 *            Model used for looking up server info/ other required info
	 * @return list of sessions
	 * @throws BaanModelException
	 */
	public static ArrayList getSessions(String p, String m, String lang,
			GenericBaanModel myModel) throws BaanModelException {
		getDataFldr(lang);
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
		ArrayList sl = new ArrayList();
		if (p == null || !(p.length() > 0) || m == null || !(m.length() > 0)) {
			return sl;
		}

		if (PckgModSesTable.isEmpty()
				|| !PckgModSesTable.containsKey(prodType + p.trim())) {
			// cache must be true, because the table is read back from PckgModSesTable just below.
			// "false" keeps the data folder already chosen.
			getModules(p, true, "false", myModel);

		}
		int scount;
		Hashtable modTable = (Hashtable) PckgModSesTable.get(prodType + p.trim());
		SESSION[] sa = (SESSION[]) modTable.get(m);
		// An unknown module gives an empty list rather than an error.
		if (sa == null) {
			return sl;
		}
		for (scount = 0; scount < sa.length; scount++) {
			sl.add(sa[scount]);
		}
		return sl;
	}

	/**
	 * This method returns a hashtable of modules
	 * 
	 * @param modList -
	 *            ArrayList of modules
	 * @return Hashtable modules and sessions
	 */
	private static Hashtable getModuleTable(ArrayList modList) {
		Hashtable ht = new Hashtable();

		Iterator itr = modList.iterator();
		while (itr.hasNext()) {
			MODULE mod = (MODULE) itr.next();
			// If a module id appears twice, only the sessions of its last occurrence are kept.
			ht.put(mod.getID(), mod.getSESSION());
		}
		return ht;
	}

	/**
	 * This method returns a list of modules for a particular package from file
	 * 
	 * @param pckg -
	 *            String containing package name
	 * @param myModel -
	 *            Generic model used to get server URL and other info
	 * @return ArrayList <MODULE> containing modules in the package
	 * @throws BaanModelException
	 */
	private static ArrayList getModulesFromFile(String pckg,
			GenericBaanModel myModel) throws BaanModelException {
		pckg = pckg.trim();
		ArrayList ml = new ArrayList();
		serverUrl = (String) myModel.getServerInfo("SERVERURL");
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
		sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;
		if (serverUrl == null || !(serverUrl.length() > 0)
				|| serverUrl.equals("")) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		if (prodType == null || !(prodType.length() > 0)
				|| prodType.equals("")) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		String fileUrl = serverUrl + sessInfoFldr + "/" + pckg + ".xml";
		// Connect to the URL
		URL url = null;
		try {

			url = new URL(fileUrl);
		}

		catch (MalformedURLException me) {
			// dataFldr contains "_" only for a locale folder such as "/data_de/". Switching to
			// English sends the retry into the else branch, so there is at most one retry.
			// dataFldr also stays on English for later calls.
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getModulesFromFile(pckg, myModel);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::"
						+ "URL for XML file is not good::" + fileUrl);
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_ModuleInfoError")
						+ "::" + fileUrl);
			}
		}
		// Open a URL Connection
		PACKAGE pck;
		URLConnection con;
		try {

			con = url.openConnection();
		}
		catch (IOException ie) {
			// Same single fallback to the English data folder as above.
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getModulesFromFile(pckg, myModel);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::"
						+ "URL for XML file is not good::" + fileUrl);
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_ModuleInfoError")
						+ "::" + fileUrl);
			}
		}
		// Get the contents of the XML file
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(con.getInputStream());
		}
		catch (IOException ie) {
			// Same single fallback to the English data folder as above.
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getModulesFromFile(pckg, myModel);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::"
						+ "URL for XML file is not good::" + fileUrl);
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_ModuleInfoError")
						+ "::" + fileUrl);
			}
		}
		pck = new PACKAGE();
		// Unmarshal the contents of the xml file
		try {
			// Castor parse or validation errors become BaanModelException with the file URL
			// appended.
			pck = (PACKAGE) PACKAGE.unmarshal(isr);
		}
		catch (MarshalException me) {
			System.out.println("BaanFieldsModel.getModulesFromFile::"
					+ "Could not unmarshal the file at url::" + fileUrl);
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_XMLFileInvalid")
					+ "::" + fileUrl);
		}
		catch (ValidationException ve) {
			System.out.println("BaanFieldsModel.getModulesFromFile::"
					+ "Could not validate XML file::" + fileUrl);
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_XMLFileInvalid")
					+ "::" + fileUrl);
		}
		// convert value retrieved into arraylist
		MODULE[] modArray = pck.getMODULE();
		for (int fCount = 0; fCount < modArray.length; fCount++) {
			ml.add(modArray[fCount]);
		}
		return ml;
	}

	/**
	 * This method returns all the sessions whose description matches the search
	 * criteria
	 * 
	 * @param searchTxt -
	 *            the search text
	 * @param p -
	 *            package name, empty to search all packages
	 * @param m -
	 *            module name, empty to search the whole package
	 * @param lang -
	 *            String containing Locale info
	 * @param myModel -
	 *            Generic model used to get server URL and other info
	 * @return a list of sessions
	 * @throws BaanModelException
	 */
	public static ArrayList descSearch(String searchTxt, String p, String m,
			String lang, GenericBaanModel myModel) throws BaanModelException {
		getDataFldr(lang);
		p = p.trim();
		m = m.trim();
		ArrayList sl = new ArrayList();
		if (p == null || !(p.length() > 0)) {
			String[] pckgs = null;
			String pckgString = null;
			try {
				pckgString = getPckgList(lang, myModel);
			}
			catch (BaanModelException be) {
				throw be;
			}
			// String.split drops trailing empty strings, so a trailing ":" in the reply adds no
			// empty package name.
			pckgs = pckgString.split(":");
			int countSessions = 0;
			for (int i = 0; i < pckgs.length; i++) {
				// Packages are searched in list order and their matches appended. A failure in any
				// one package aborts the whole search.
				ArrayList tempList = srchPkgDesc(searchTxt, pckgs[i], myModel);
				if (tempList != null && !tempList.isEmpty()) {
					Iterator itr = tempList.iterator();
					while (itr.hasNext()) {
						sl.add(itr.next());
						countSessions++;
					}
				}
			}
			return sl;
		}
		else if (m == null || !(m.length() > 0)) {
			// With no module given, every module of the package is searched.
			sl = srchPkgDesc(searchTxt, p, myModel);
		}
		else {
			sl = srchPkgModDesc(searchTxt, p, m, myModel);
		}
		return sl;
	}

	/**
	 * This method returns the list of session whose descriptions match Search
	 * text in a package
	 * 
	 * @param searchTxt
	 *            - the search text
	 * @param p -
	 *            String containing package name
	 * @param myModel -
	 *            Generic model used to get server URL and other info
	 * @return ArrayList containing sessions whose descriptions match
	 * @throws BaanModelException
	 */
	private static ArrayList srchPkgDesc(String searchTxt, String p,
			GenericBaanModel myModel) throws BaanModelException {
		MODULE mod;
		ArrayList moduleList = new ArrayList();
		ArrayList ret = new ArrayList();
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
		// Check to see if the cache is initialized
		if (PckgModSesTable.contains(prodType + p)) {
			Hashtable modTable = (Hashtable) PckgModSesTable.get(prodType + p);
			Enumeration modEnum = modTable.elements();
			while (modEnum.hasMoreElements()) {
				SESSION sess = (SESSION) modEnum.nextElement();
				moduleList.add(sess);
			}
		}
		else {
			// Value is not in the cache
			moduleList = getModulesFromFile(p, myModel);
		}

		Iterator itr = moduleList.iterator();
		while (itr.hasNext()) {
			mod = (MODULE) itr.next();
			getSessionList(mod, searchTxt, ret);

		}
		return ret;
	}

	/**
	 * This method returns the list of session whose descriptions match Search
	 * text in a module
	 * 
	 * @param searchTxt
	 *            - the search text
	 * @param p -
	 *            String containing package name
	 * @param m -
	 *            String containing module name
	 * @param myModel -
	 *            Generic model used to get server URL and other info
	 * @return ArrayList containing sessions whose descriptions match
	 * @throws BaanModelException
	 */
	private static ArrayList srchPkgModDesc(String searchTxt, String p,
			String m, GenericBaanModel myModel) throws BaanModelException {
		ArrayList temp = null;
		try {
			// "false" keeps the data folder that descSearch already set.
			temp = getSessions(p, m, "false", myModel);
		}
		catch (BaanModelException be) {
			throw be;
		}
		Iterator itr = temp.iterator();
		SESSION ses;
		ArrayList ret = new ArrayList();
		while (itr.hasNext()) {
			ses = (SESSION) itr.next();
			String desc = ses.getDESC();
			// Null descriptions, and those shorter than the search text, cannot match and are
			// skipped.
			if (desc == null || !(desc.length() >= searchTxt.length())) {
				continue;
			}
			desc = desc.toLowerCase();
			searchTxt = searchTxt.toLowerCase();

			// Case-insensitive substring match using the default locale, e.g. "Order" matches
			// "Print sales orders".
			if (desc.indexOf(searchTxt) >= 0) {
				ret.add(ses);
			}

		}

		return ret;
	}

	/**
	 * This method searches for sessions with description containing the search
	 * text within a module
	 * 
	 * @param mod -
	 *            module to be searched
	 * @param searchTxt -
	 *            Search string to look for
	 * @param tmpRetList -
	 *            list of sessions
	 * @return - ArrayList containing matching sessions
	 */
	private static ArrayList getSessionList(MODULE mod, String searchTxt,
			ArrayList tmpRetList) {
		// Matches are added to tmpRetList in place, and that same list object is returned.
		SESSION[] sa = mod.getSESSION();
		for (int j = 0; j < sa.length; j++) {
			SESSION ses = sa[j];
			String desc = ses.getDESC();
			if (desc == null || !(desc.length() >= searchTxt.length())) {
				continue;
			}
			desc = desc.toLowerCase();
			searchTxt = searchTxt.toLowerCase();
			if (desc.indexOf(searchTxt) >= 0) {
				tmpRetList.add(ses);
			}
		}
		return tmpRetList;
	}

	/**
	 * This method returns a list of fields for a particular session, from the
	 * cache or from file
	 * 
	 * @param String -
	 *            session code
	 * @param myModel -
	 *            Generic model used to get server URL and other info
	 * @return ArrayList <FIELD> containing the fields of the session
	 * @throws BaanModelException
	 */
	public static ArrayList getSessionFields(String sessionCode,
			GenericBaanModel myModel) throws BaanModelException {
		sessionCode = sessionCode.trim();
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
		ArrayList fieldList = new ArrayList();
		// Only codes that are exactly 13 characters after trimming are looked up. Any other code
		// gives an empty list with no server call.
		if (sessionCode == null || !(sessionCode.length() > 0)
				|| !(sessionCode.length() == 13)) {
			return fieldList;
		}
		if (SesFldTable == null || SesFldTable.isEmpty()) {
			try {
				fieldList = getFieldsFromFile(sessionCode, myModel);
			}
			catch (BaanModelException be) {
				throw be;
			}
			// Field lists are always cached, keyed by product type plus session code, like the
			// module tables.
			SesFldTable.put(prodType + sessionCode, fieldList);
		}
		else {
			if (SesFldTable.containsKey(prodType + sessionCode)) {
				fieldList = (ArrayList) SesFldTable.get(prodType
						+ sessionCode);
			}
			else {
				fieldList = getFieldsFromFile(sessionCode, myModel);
				SesFldTable.put(prodType + sessionCode, fieldList);
			}

		}
		return fieldList;
	}

	/**
	 * This method returns a list of fields for a particular session from file
	 * 
	 * @param String -
	 *            session name
	 * @param myModel -
	 *            Generic model used to get server URL and other info
	 * @return ArrayList <FIELD> containing the fields of the session
	 * @throws BaanModelException
	 */
	private static ArrayList getFieldsFromFile(String sessionCode,
			GenericBaanModel myModel) throws BaanModelException {
		sessionCode = sessionCode.trim();
		ArrayList fl = new ArrayList();
		// This local serverUrl shadows the static field, so field lookups leave the static value
		// unchanged.
		String serverUrl = (String) myModel.getServerInfo("SERVERURL");
		String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
		if (serverUrl == null || !(serverUrl.length() > 0)
				|| serverUrl.equals("")) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		if (prodType == null || !(prodType.length() > 0)
				|| prodType.equals("")) {
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_MissingServerInformation"));
		}
		sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;
		// The file is the session code plus ".xml" inside the product- and locale-specific session
		// info folder on the server.
		String fileUrl = serverUrl + sessInfoFldr + sessionCode + ".xml";

		// Connect to the URL
		URL url = null;
		try {

			url = new URL(fileUrl);
		}

		catch (MalformedURLException me) {
			// Same single fallback to the English data folder as in getModulesFromFile.
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionCode, myModel);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::"
						+ "URL for XML file is not good::" + fileUrl);
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_FIELDINFOERROR")
						+ "::" + fileUrl);
			}
		}
		// Open a URL Connection
		SESSIONFIELDS sf;
		URLConnection con;
		try {
			con = url.openConnection();
		}

		catch (IOException ie) {
			// Same single fallback to the English data folder as above.
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionCode, myModel);
			}
			else {
				System.out.println("BaanFieldsModel.getModulesFromFile::"
						+ "URL for XML file is not good::" + fileUrl);
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_FIELDINFOERROR")
						+ "::" + fileUrl);
			}
		}
		// Get the contents of the XML file
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(con.getInputStream());
		}
		catch (IOException ie) {
			// Same single fallback to the English data folder as above.
			if (dataFldr.indexOf("_") > 0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionCode, myModel);
			}
			else {

				System.out.println("BaanFieldsModel.getModulesFromFile::"
						+ "URL for XML file is not good::" + fileUrl);
				throw new BaanModelException(Resources
						.get("BaanModel.ERRORMESSAGE_FIELDINFOERROR")
						+ "::" + fileUrl);
			}
		}
		sf = new SESSIONFIELDS();
		// Unmarshal the contents of the xml file
		try {
			sf = (SESSIONFIELDS) SESSIONFIELDS.unmarshal(isr);
		}
		catch (MarshalException me) {
			System.out.println("BaanFieldsModel.getFieldsFromFile::"
					+ "Could not unmarshal the file at url::" + fileUrl);
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_FieldsXMLFileInvalid")
					+ "::" + fileUrl);
		}
		catch (ValidationException ve) {
			System.out.println("BaanFieldsModel.getFieldsFromFile::"
					+ "Could not validate XML file::" + fileUrl);
			throw new BaanModelException(Resources
					.get("BaanModel.ERRORMESSAGE_FieldsXMLFileInvalid")
					+ "::" + fileUrl);
		}
		// convert value retrieved into arraylist
		FIELD[] fieldArray = sf.getFIELD();
		for (int fCount = 0; fCount < fieldArray.length; fCount++) {
			fl.add(fieldArray[fCount]);
		}
		return fl;
	}

	// Method to return the folder name for file resources
	private static String getFldr(String string) {
		// An empty or unknown product type gives "", so the path becomes "/SessionInfo//data/" on
		// '/' systems.
		String product = "";
		if (string == null || !(string.length() > 0)) {
			return product;
		}
		if (string.equals("Client.BAANV.")) {
			product = "BaanERP";
		}
		else if (string.equals("Client.BAANIV.")) {
			product = "BaanIV";
		}
		else if (string.equals("Client.SSA_LN.")) {
			product = "ERPLN";
		}
		return product;
	}

	// Method to set path of data folder to be used; "false" keeps the current one
	private static void getDataFldr(String l) {
		// "" and "en" select "/data/". "false" leaves dataFldr as it is, so internal calls keep
		// the caller's choice. Any other value, e.g. "de", selects "/data_de/".
		if (!(l.length() > 0) || l.equalsIgnoreCase("en")) {
			// Assuming its english
			dataFldr = File.separator + "data";
			dataFldr = dataFldr + File.separator;
			return;
		}
		if (!(l.length() == 0) && !l.equalsIgnoreCase("en")
				&& !l.equalsIgnoreCase("false")) {
			dataFldr = File.separator + "data";
			dataFldr = dataFldr + "_" + l + File.separator;
		}

	}

}
