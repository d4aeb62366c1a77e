/*
 * Loads configuration key/value pairs into one static Properties table, shared by all instances
 * and static callers, and serves lookups and in-memory updates from it. Each accessor loads first
 * when the table is null or empty. loadProperties returns early while the table holds entries, so
 * the source is not reread until destroy empties it. The no-argument loader tries a relative file,
 * then a classpath resource, then a second relative file. The URI loader reads one URL built from
 * a base URI. Failures come back as WFException.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.WFException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The InforWFClientConfig class reads in properties from a 
 * text file and stores them in a static Properties table.
 */
public class InforWFClientConfig {

	/**
	 * Null before the first load and empty after destroy; either state makes the next accessor
	 * reload.
	 */
	private static java.util.Properties properties = null;

	/**
	 * Returns the shared table itself, so any change a caller makes is seen by every other user.
	 */
	public java.util.Properties getProperties() throws java.lang.Throwable {
		try {

			if (properties == null)
				loadProperties();
			else if (properties.isEmpty())
				loadProperties();

			return properties;
		} catch (Throwable t) {
			throw new WFException(t);
		}
	}

	/**
	 * Returns null for a key absent from the loaded properties, as Properties.getProperty does.
	 */
	public static String get(String p_key) throws WFException {
		String str = "";
		try {

			if (properties == null)
				loadProperties();
			else if (properties.isEmpty())
				loadProperties();
			
			str = properties.getProperty(p_key);

			return str;
		} catch (Throwable t) {
			throw new WFException("The property value could not be retrieved" + t);
		}

	}

	/**
	 * The unconditional load is cheap once filled because loadProperties returns at once. A
	 * missing key or non-numeric value makes parseInt throw, which is reported as WFException.
	 */
	public int getInt(String p_key) throws WFException {
		try {
			loadProperties();
			return Integer.parseInt(properties.getProperty(p_key));
		} catch (Throwable t) {
			throw new WFException("The property value could not be retrieved" + t);
		}

	}

	/**
	 * Changes only the in-memory table, never the file, so the value is gone after destroy and the
	 * next reload. A null key or value makes put throw, reported as WFException.
	 */
	public void setProperty(String p_key, String p_value) throws WFException {
		try {
			if (properties == null || properties.isEmpty())
				loadProperties();

			properties.put(p_key, p_value);
		} catch (Throwable t) {
			throw new WFException("The property value could not be set" + t);

		}
	}

	/**
	 * Clears entries but keeps the table object, so the next accessor finds it empty and reloads.
	 */
	public static void destroy() {
		properties.clear();
	}

	public static void loadProperties() throws WFException {
		try {
			if (properties != null && !properties.isEmpty())
				return;

			properties = new java.util.Properties();

			if (properties == null)
				properties = new java.util.Properties();

			try {

				System.out.println("loadProperties()");

				// First choice, resolved against the process working directory; if opening or
				// loading fails, the classpath and the deeper relative path are tried instead.
				FileInputStream fis = new FileInputStream("../InforWFClientConfig.properties");
				
				properties.load(fis);
			} catch (Exception e) {

				// A leading slash resolves the name from the classpath root; the deeper relative
				// file is only tried when this resource is missing, and its failure reports the
				// first exception.
				InputStream is = InforWFClientConfig.class.getResourceAsStream("/InforWFClientConfig.properties");
				if (is != null) {
					properties.load(is);
				} else {
					try {
						FileInputStream fis = new FileInputStream("../../../jsp/InforWFClientConfig.properties");
						properties.load(fis);
					} catch (Exception f) {
						throw new WFException("The Property File was not found" + e);
					}
				}
			}
		} catch (Throwable t) {
			throw new WFException("Exception Thrown:" + t);
		}
	}

	/**
	 * Shares the early return with the other loader, so whichever loader fills the table first
	 * wins. The fixed suffix is joined by plain concatenation, so the base must end with a
	 * separator: a base ending in "/app/" becomes "/app/jsp/..." plus the file name.
	 */
	public static void loadProperties(String configURI) throws WFException {
		try {
			if (properties != null && !properties.isEmpty())
				return;

			properties = new java.util.Properties();

			if (properties == null)
				properties = new java.util.Properties();

			try {
				URL url = new URL(configURI + "jsp/InforWFClientConfig.properties");
				if (url == null)
					throw new WFException("File not found.");
				
				properties.load(url.openStream());
			} catch (Exception e) {
				throw new WFException("The Property File could not be found" + e);
			}
		} catch (Throwable t) {
			throw new WFException("Exception Thrown :" + t);
		}
	}

}
