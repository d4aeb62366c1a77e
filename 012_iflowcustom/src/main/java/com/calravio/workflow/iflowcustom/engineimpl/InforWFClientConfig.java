/*
 * Keeps one set of client settings in a static Properties table that every instance and static
 * method shares. Each accessor loads the table on demand when it is null or empty. The no-argument
 * loader tries three places in order: a file one directory above the working directory, the
 * classpath root, then a jsp directory three levels up. The URI loader reads from a base URI
 * instead. Every failure is rethrown as a WFException.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.WFException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class InforWFClientConfig {

    /**
     * Null or empty means not loaded yet, so after destroy() the next read reloads the file.
     */
    private static Properties properties = null;							
														    
    public Properties getProperties() throws Throwable {
    	try {
		    if (properties == null) {
		    	loadProperties();
		    } else if (properties.isEmpty())
                loadProperties();

		    return properties;
    	} catch(Throwable ex) {
    		throw new WFException(ex);
    	} 
    }
    
    public static String get(String name)throws WFException {
    	String returnValue = "";
    	try {
		    if (properties == null) {
                loadProperties();
		    } else if (properties.isEmpty())
                loadProperties();

		    // An absent key makes getProperty return null, which replaces the "" default.
		    returnValue = properties.getProperty(name);
            return returnValue;
    	} catch(Throwable ex) {
    	    throw new WFException("The property value could not be retrieved" + ex);
    	} 
    }
    
    public int getInt(String name)throws WFException {
    	try {
		    // The table is read from disk only when it is empty, because loadProperties returns
		    // early otherwise. A missing or non-numeric value makes parseInt throw, and that is
		    // rethrown as a WFException; "30" yields 30.
		    loadProperties();
            return Integer.parseInt(properties.getProperty(name));
    	} catch(Throwable ex) {
    	    throw new WFException("The property value could not be retrieved" + ex);
    	} 
    }
    
    public void setProperty(String name, String value)throws WFException {
    	try {
		
            if (properties == null || properties.isEmpty())
                loadProperties();
			// The value changes only the in-memory table and is lost if destroy() clears it and
			// the file is read again.
			properties.put(name, value);
    	} catch(Throwable ex) {
    	    throw new WFException("The property value could not be set" + ex);
    	} 
    }
    
    public static void destroy() {
        properties.clear();
    }
    
    public static void loadProperties() throws WFException {
    	try {
			// This early return is what lets callers invoke the loader on every access.
			if (properties != null && !properties.isEmpty()) 
			   return;
			   
			properties = new Properties();
			                                                           
			if(properties == null)
				properties = new Properties();
			
			InputStream is = null;
			try {
				System.out.println("loadProperties()");
				// This path is resolved against the process's working directory.
				FileInputStream fis = new FileInputStream("../InforWFClientConfig.properties");
				properties.load(fis);
			} catch (Exception ex) {
				// Fall back on the classpath, then on the jsp directory
				is = InforWFClientConfig.class.getResourceAsStream("/InforWFClientConfig.properties");
				if (is != null)
					properties.load(is);
				else {
				try {
					FileInputStream fis = new FileInputStream("../../../jsp/InforWFClientConfig.properties");
					properties.load(fis);
				} catch (Exception e) {
					// The message carries the first failure, ex, rather than e.
					throw new WFException("The Property File was not found"+ex);
				}
				}
			}
    	} catch(Throwable ex) {
    	    throw new WFException("Exception Thrown:"+ex);
    	} 
    }

    /**
     * This method loads the properties file from the URL root link of the application.
     *
     * @param - configURI - base URI to which "jsp/InforWFClientConfig.properties" is appended
     * @exception - WFException
     */
    public static void loadProperties(String configURI) throws WFException {
    	try {
			if (properties != null && !properties.isEmpty()) 
			   return;
			properties = new Properties();			
			if(properties == null)
				properties = new Properties();
			try {
				// The suffix is joined by plain concatenation, so configURI needs a trailing
				// separator: "base/" gives "base/jsp/InforWFClientConfig.properties".
				URL url = new URL(configURI + "jsp/InforWFClientConfig.properties");	
				if (url == null)
					throw new WFException("File not found.");
				properties.load(url.openStream());
			} catch (Exception ex) {
				throw new WFException("The Property File could not be found"+ex);
			}
    	} catch(Throwable ex) {
    	    throw new WFException("Exception Thrown :"+ex);
    	} 
    }
}
