package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.FIELD;
import com.calravio.workflow.baan.model.xml.MODULE;
import com.calravio.workflow.baan.model.xml.PACKAGE;
import com.calravio.workflow.baan.model.xml.SESSION;
import com.calravio.workflow.baan.model.xml.SESSIONFIELDS;

import java.io.File;
import java.io.IOException;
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
 * Lookups of packages, modules, sessions and session fields read from XML files under the server
 * URL. Results are held in static tables keyed by product type plus package or session code, so
 * every instance and every model shares them.
 */
public class BaanFieldsModel
{

	
	private static final String ResourceKey = "BaanModel.ERRORMESSAGE_";
	
	private static final boolean debug = false;
	
	//XML file Info for getting sessions
	public static final String BaanInfoFolder = File.separator + "SessionInfo" + File.separator;	
	private static String sessInfoFldr = "";
	private final static String initialized = "false";
	private static String dataFldr = File.separator + "data" + File.separator;
	private static String pckgList = null;
	private static Hashtable PckgModSesTable = new Hashtable(); //DB like datastructure
	//Hashtable = database table. package is primary key. values are modulelist and sessionlist for all packages.
	//modulelist does not have session infor but sessionList has ID, DESC etc.
	private static Hashtable SesFldTable = new Hashtable(); 
	
	private static String servletUrl = File.separator + "GetBaanFolderInfo";
	private static String serverUrl = null;
	private static String serverBase = null;	
	
	public BaanFieldsModel() {
		// The tables are static, so constructing any instance clears the cached data for all
		// callers.
		PckgModSesTable = new Hashtable(); //DB like datastructure
		SesFldTable = new Hashtable();
		
	}
	
	public static String getPckgList(String lang, GenericBaanModel myModel) throws BaanModelException {
		String packages = "";
		String dir = getSessionsXmlFileDirectory(myModel);
		
		File directory = new File(dir);
		
		File[] files = directory.listFiles();
		
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			
			// Only six-character names ending in ".xml" count as packages, and the first two
			// characters are the code: "td.xml" gives "td:". The result keeps a trailing colon.
			// The directory must exist, since listFiles returns null otherwise.
			if(name.length() == 6 && name.endsWith(".xml")){
				packages += name.substring(0,2);
				packages += ":";
			}
		}
		return packages;
	}
	
	//returns colon separated list of names of modules
	//readModules from file if local hashtable is empty or no modules found
	//cache is passed because searches will get all and compare against search field
	//if not all pckgs are requested then cache it to begin with else will be loaded
	//or get packages in different locale then reload data
	public static String getModules(String pckg, boolean cache, String lang, GenericBaanModel myModel) throws BaanModelException {

		getDataFldr(lang);
		String prodType  = (String)myModel.getServerInfo("PRODUCTTYPE");
		pckg = pckg.trim();
		ArrayList modList = new ArrayList();
		Hashtable mTable = new Hashtable();
		String modListStr = "";
		
		if( pckg== null || (pckg.length() <= 0) || (pckg.equals(""))){
			return modListStr;
		}
		else {
			if(PckgModSesTable == null || PckgModSesTable.isEmpty() ) {
				//add packagename : module names to packageList and store package+sessions locally
				modList = getModulesFromFile(pckg, myModel);
				mTable = getModuleTable(modList);
				//this is for packagelist has to be updated
	
				if(cache)
					PckgModSesTable.put(prodType+pckg, mTable);
				
			}			
			//check if packages list contains package and module list for that package
			//if not get from file and update PckgSesTable
			else if( !PckgModSesTable.containsKey(prodType+pckg)) {
				modList = getModulesFromFile(pckg, myModel);
				mTable = getModuleTable(modList);
				if(cache)
					PckgModSesTable.put(prodType+pckg, mTable);
				
			}
			else 
			{//get sessions from localtable for module from table
				//for search for description get all session not for a single module
				mTable = (Hashtable) PckgModSesTable.get(prodType+pckg);
				
			}
			//add keys in mtable to modListStr and return here
			Enumeration enumModKeys = mTable.keys();
			StringBuffer sb = new StringBuffer();
			while (enumModKeys.hasMoreElements()) {
			    sb.append( (String)enumModKeys.nextElement());
			    sb.append(":");
			}
			modListStr = sb.toString();
		} //package not an empty string and not null
		
		return modListStr;
	}
	
	// Get sessions for package and module
	public static ArrayList getSessions(String p, String m, String lang, GenericBaanModel myModel) throws BaanModelException {
		  getDataFldr(lang);
		  String prodType  = (String)myModel.getServerInfo("PRODUCTTYPE");
		  ArrayList sl = new ArrayList(); //used for returning object here as arrayList and at webservice
		  //Sevice returns MODULE type array
		  if( p == null || p.length() <= 0 || m == null || m.length() <= 0)		  	
			  	//if package or module or rambo missing
		  		return sl; //return empty sl
		  if( PckgModSesTable.isEmpty() || (!PckgModSesTable.containsKey(prodType+p.trim()))) {
		  	// Loads and caches this package's module table so the lookup below finds it.
		  	getModules(p,true,initialized, myModel); //this will also update PckgModSesTable
		  }

		  Hashtable modTable = (Hashtable) PckgModSesTable.get(prodType + p.trim());
		  // The module table maps module ID to its SESSION array. An unknown module gives an empty
		  // list.
		  SESSION[] sa = (SESSION[]) modTable.get(m);
		  if (sa == null) {
		  	return sl;
		  }
		  int scount = 0;
		  while (scount < sa.length) {
		  	sl.add(sa[scount]);
		  	
		  	scount++;
		  }
			
		return sl;		
	}
	
	//converts arrary of mods into a hashTable keyed by module id, holding the sessions of each module
	private static Hashtable getModuleTable(ArrayList modList)
	{
		Hashtable ht = new Hashtable();
		Iterator itr = modList.iterator();
		while(itr.hasNext()) {
			
			MODULE mod = (MODULE) itr.next();
			ht.put(mod.getID(),mod.getSESSION());
		}
		return ht;
	}

	/*
	 * Returns the directory of the session info XML files,
	 * with a leading file://localhost/ removed from the server url.
	 */
	public static String getSessionsXmlFileDirectory(GenericBaanModel a_model)
	{
		serverUrl  = (String)a_model.getServerInfo("SERVERURL");
		String prodType  = (String)a_model.getServerInfo("PRODUCTTYPE");
		// sessInfoFldr and serverUrl are static and are rewritten on every call, so concurrent
		// models with different servers share these values.
		sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;

		if(serverUrl == null || (serverUrl.length() <=0) || (serverUrl.equals("") ))
								throw new RuntimeException(Resources.get(ResourceKey + "MissingServerInformation"));
              									
		if(prodType == null || (prodType.length() <=0) || (prodType.equals("") ))
												throw new RuntimeException(Resources.get(ResourceKey + "MissingServerInformation"));
			
		return serverUrl.replaceFirst("file://localhost/", "") + sessInfoFldr;
	}

	public static String getSessionsXmlFileName(GenericBaanModel a_model)
	{
		return getSessionsXmlFileDirectory(a_model) + "/sessions.xml";
	}
	
	public static String getSessionXmlFileName(GenericBaanModel a_model, String a_sessionCode)
	{
		return getSessionsXmlFileDirectory(a_model) + "/" + a_sessionCode + ".xml";
	}
	
	//gets modules from file so that we can get sessions
	//in the current locale
	private static ArrayList getModulesFromFile(String pckg, GenericBaanModel myModel) throws BaanModelException {

		pckg = pckg.trim();
		ArrayList ml = new ArrayList();
		
		serverUrl  = (String)myModel.getServerInfo("SERVERURL");
		String prodType  = (String)myModel.getServerInfo("PRODUCTTYPE");
		sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;

		if(serverUrl == null || (serverUrl.length() <=0) || (serverUrl.equals("") ))
								throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
              									
		if(prodType == null || (prodType.length() <=0) || (prodType.equals("") ))
												throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
			
		String fileUrl = serverUrl + sessInfoFldr + "/" + pckg + ".xml";
		URL url = null;
		URLConnection con = null;
		InputStreamReader isr = null;
		try {		
			url = new URL(fileUrl);
		} catch (MalformedURLException me) {
//			 if folder name has underscore like 'en_b' then change locale to en and retry
			if(dataFldr.indexOf("_")>0) {
				getDataFldr("en");
				return getModulesFromFile(pckg, myModel);
			} else {   // folder name does not have underscore in it
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::"+fileUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") +"::" + fileUrl);
			}
		}
		
		try {
			con = url.openConnection();
		} catch (IOException ie) {
			if(dataFldr.indexOf("_")>0) {
				getDataFldr("en");
				return getModulesFromFile(pckg, myModel);
			} else {   // folder name does not have underscore in it
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::"+fileUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") +"::" + fileUrl);
			}
		}
		
		try {
			isr = new InputStreamReader( con.getInputStream()) ;
		} catch (IOException ie) {
			if(dataFldr.indexOf("_")>0) {
				getDataFldr("en");
				return getModulesFromFile(pckg, myModel);
			} else {   // folder name does not have underscore in it
				System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::"+fileUrl);
				throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") +"::" + fileUrl);
			}
		}
			
		PACKAGE pck= new PACKAGE();
		try {
			
			// Parse and validation errors are rethrown as BaanModelException carrying the message
			// key and the file URL.
			pck = (PACKAGE)PACKAGE.unmarshal(isr);
			
			
		} catch (MarshalException me) {
			System.out.println("BaanFieldsModel.getModulesFromFile::Could not unmarshal the file at url::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "XMLFileInvalid") +"::" + fileUrl);
		}
		catch (ValidationException ve) {
			System.out.println("BaanFieldsModel.getModulesFromFile::Could not validate XML file::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey+"XMLFileInvalid") +"::"+fileUrl);
			
		}

		MODULE[] modArray = pck.getMODULE();
		
		for (int fCount = 0; fCount < modArray.length; fCount++ )
		{
			ml.add(modArray[fCount]);
		}
		return ml;		
	}

	//takes the search strings and returns session list
	public static ArrayList descSearch(String searchTxt, String p, String m, String lang, GenericBaanModel myModel) throws BaanModelException {
		getDataFldr(lang);
		// p and m must not be null, because they are trimmed before any checks.
		p = p.trim();
		m = m.trim();
		ArrayList sl = new ArrayList(); //used for returning object here as arrayList and at webservice
		
		String pckgString;
		if(p != null && p.length() > 0) {
			if(m != null && m.length() > 0) {
				//search based on searchtxt and pckg+module
				sl = srchPkgModDesc(searchTxt, p, m, myModel);
		}
			else {
				//search based on searchtxt and pckg only
				sl = srchPkgDesc(searchTxt, p, myModel);
			}
			return sl;
		}
		//else both pckg and module missing. searchString only
		{
			//1. search in all packages AND in all modules
			//get list of packages. 
			pckgString = null;
			try {
				pckgString = getPckgList(lang, myModel);
			} catch(BaanModelException be) {
				throw be;
			}
			 
			// String.split drops trailing empty strings, so "td:ti:" yields exactly two packages.
			String[] pckgs = pckgString.split(":");

			int countSessions = 0;
			for(int i = 0; i < pckgs.length; i++) {
				
				ArrayList tempList = srchPkgDesc(searchTxt, pckgs[i], myModel);
				
				if(tempList == null || tempList.isEmpty())
    				continue;				
				
				Iterator itr = tempList.iterator();
				while (itr.hasNext()) {
					sl.add(itr.next());
					countSessions++;
				}
			}			
				return sl;
		}
	}
	
	// search for session description in all modules
	private static ArrayList srchPkgDesc(String searchTxt, String p, GenericBaanModel myModel) throws BaanModelException {
			
		ArrayList moduleList = new ArrayList();
		ArrayList ret = new ArrayList();
		
		String prodType  = (String)myModel.getServerInfo("PRODUCTTYPE");
		if(PckgModSesTable.contains(prodType+p)) {
			Hashtable modTable = (Hashtable) PckgModSesTable.get(prodType+p);
			Enumeration modEnum = modTable.elements();
			while(modEnum.hasMoreElements()) {
				SESSION sess = (SESSION)modEnum.nextElement();
				moduleList.add(sess);
			}
		}
		else {
			moduleList = getModulesFromFile(p,myModel);
		}
		
		Iterator itr = moduleList.iterator();
		MODULE mod;
		while(itr.hasNext()) {
			mod = (MODULE) itr.next();
			getSessionList(mod, searchTxt, ret);			
		}		
		return ret;
	}
	
	//search for session description in a module.
	private static ArrayList srchPkgModDesc(String searchTxt, String p, String m, GenericBaanModel myModel) throws BaanModelException {
		ArrayList temp = null;
		try {
			temp = getSessions(p, m, initialized, myModel);
		} catch(BaanModelException be){
			throw be;
			}
		
		Iterator itr = temp.iterator();
		SESSION ses;
		ArrayList ret = new ArrayList();
		
		while(itr.hasNext()) {
			ses = (SESSION)itr.next();
			String desc = ses.getDESC();
			// Matching is a case-insensitive substring test. Descriptions shorter than the search
			// text are skipped first, and an empty search text matches every non-null description.
			if(desc != null && desc.length() >= searchTxt.length()) {
				desc = desc.toLowerCase();
				searchTxt = searchTxt.toLowerCase();
				if (desc.indexOf(searchTxt) >= 0) {
					   ret.add(ses);
				}  //session description contains searchText
			}
		} //end while
		return ret;
	}

	public static ArrayList getSessionFields(String sessionCode, GenericBaanModel myModel) 
	throws BaanModelException {
		sessionCode = sessionCode.trim();
		String prodType  = (String)myModel.getServerInfo("PRODUCTTYPE");
		ArrayList fieldList = new ArrayList();
		//don't need to put PckgModSesTable = new Hashtable(); here
		
		if( sessionCode == null || (sessionCode.length() <= 0) || (sessionCode.length() != 13)){
			return fieldList;
		}			
		else {
			if(SesFldTable == null || SesFldTable.isEmpty() ) {
				//try to fill it with field values
				fieldList = getFieldsFromFile(sessionCode, myModel);
				// Field lists are cached per product type plus session code and are kept until an
				// instance is constructed.
				SesFldTable.put(prodType+sessionCode, fieldList);
			}
			else if( !SesFldTable.containsKey(prodType+sessionCode) ) {
				try {
					fieldList = getFieldsFromFile(sessionCode, myModel);
				} catch(BaanModelException be) {
					throw be;
				}
				SesFldTable.put(prodType+sessionCode, fieldList);
			
			}			
			else {
				fieldList = (ArrayList) SesFldTable.get(prodType+sessionCode);
			}
		}
		return fieldList;
	}
	
	//returns FIELD list containing referencefields for the input session
	
	private static ArrayList getFieldsFromFile(String sessionCode, GenericBaanModel myModel) 
	throws BaanModelException {

		sessionCode = sessionCode.trim();
		ArrayList fl = new ArrayList();
		
		String serverUrl  = (String)myModel.getServerInfo("SERVERURL");
		String prodType  = (String)myModel.getServerInfo("PRODUCTTYPE");
		if(serverUrl == null || (serverUrl.length() <=0) || (serverUrl.equals("") ))
								throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
              									
		if(prodType == null || (prodType.length() <=0) || (prodType.equals("") ))
												throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
			
		sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;
		// sessInfoFldr already ends with a separator, so the session code is appended directly:
		// ".../data/" + code + ".xml".
		String fileUrl = serverUrl + sessInfoFldr + sessionCode + ".xml";
		URL url = null;
		URLConnection con = null;
		InputStreamReader isr = null;
		try {		
			url = new URL(fileUrl);
		} catch (MalformedURLException me) {
			//if locale is not en then change it to en.
			if(dataFldr.indexOf("_")>0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionCode, myModel);
			} else {
				
			System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") +"::" + fileUrl);
			}
		}
		
		try {
			con = url.openConnection();
		} catch (IOException ie) {
			if(dataFldr.indexOf("_")>0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionCode, myModel);
			} else {
				
			System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") +"::" + fileUrl);
			}
		}
		try {
			isr = new InputStreamReader( con.getInputStream()) ;
		} catch (IOException ie) {
			if(dataFldr.indexOf("_")>0) {
				getDataFldr("en");
				return getFieldsFromFile(sessionCode, myModel);
			} else {
				
			System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") +"::" + fileUrl);
			}			
		}
			
		SESSIONFIELDS sf= new SESSIONFIELDS();
		try {
			
			sf = (SESSIONFIELDS)SESSIONFIELDS.unmarshal(isr);
			
			
		} catch (MarshalException me) {
			me.printStackTrace();
			System.out.println("BaanFieldsModel.getFieldsFromFile::Could not unmarshal the file at url::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey + "FieldsXMLFileInvalid") +"::" + fileUrl);
		}
		catch (ValidationException ve) {
			System.out.println("BaanFieldsModel.getFieldsFromFile::Could not validate XML file::"+fileUrl);
			throw new BaanModelException(Resources.get(ResourceKey+"FieldsXMLFileInvalid") +"::"+fileUrl);
			
		}
		FIELD[] fieldArray = sf.getFIELD();
		
		for (int fCount = 0; fCount < fieldArray.length; fCount++ )
		{
			fl.add(fieldArray[fCount]);
		}
		return fl;		
	}

	 private static String getFldr(String prodType) {
		String product = "";
		if(prodType != null && (prodType.length() > 0) ) {
			// Product type strings map to folder names. Any other value gives "", so the path has
			// an empty product folder.
			if(prodType.equals("Client.BAANV.")) {
				product = "BaanERP";
			} else if(prodType.equals("Client.BAANIV.")) {
				product = "BaanIV";
			} else if(prodType.equals("Client.SSA_LN.")) {
				product = "ERPLN";
			}			
		}
		return product;
	}
	
	private static void getDataFldr(String lang) {
		// Every branch that assigns sets dataFldr to File.separator + "data" + File.separator, so
		// the folder never depends on which language is passed. lang must not be null.
		if(lang.length() > 0 && !(lang.equalsIgnoreCase("en"))) {
			dataFldr = File.separator + "data" + File.separator;
		} else if(lang.length() != 0 && !(lang.equalsIgnoreCase("en"))) {
			//if you do not to set the dataFldr here it points to prior dataFldr
			if(lang.equalsIgnoreCase("false"))
				return;
		} else
			dataFldr = File.separator + "data" + File.separator;

	}

	private static ArrayList getSessionList(MODULE mod, String searchTxt, ArrayList tmpRetList) {
				
		SESSION[] sa = mod.getSESSION();
		for(int j = 0; j < sa.length; j++) {
			SESSION ses = sa[j];
			String desc = ses.getDESC();
			if(desc != null && desc.length() >= searchTxt.length()) {
				desc = desc.toLowerCase();
				// toLowerCase uses the default locale.
				searchTxt = searchTxt.toLowerCase();
				if (desc.indexOf(searchTxt) >= 0) {
					   tmpRetList.add(ses);
				} //end if description contains search string
			}
		}
		return tmpRetList;
	}
	
}
