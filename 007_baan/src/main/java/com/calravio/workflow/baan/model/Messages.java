/*
 * Looks up localized strings from this package's "messages" resource bundle, caching one bundle
 * and reloading it only when the requested locale changes.
 */
package com.calravio.workflow.baan.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Fetches Locale aware message strings from the properties file
 *
 *
 * @see java.util.PropertyResourceBundle
 * @see java.util.Locale
 *
 */

class Messages {

	/**
	 * Shared cache for every caller; asking for another locale replaces it.
	 */
	private static ResourceBundle resources;
	private static Locale lastLocale;


	static String getString(String key){
		return get(Locale.getDefault(), key);
	}

	/**
	 * Synchronized because the cache fields are read and replaced here.
	 */
	static synchronized String get(Locale locale, String key){
		ResourceBundle resources = getResources(locale);
		String ret = null;

		try {			
			ret = resources.getString(key);
		}catch (MissingResourceException e) {
			// A missing key yields text instead of an exception, e.g. "Missing resource: x".
			ret = "Missing resource: " + key;
		}	
		return ret;
	}

	private static ResourceBundle getResources(Locale locale){
		if (resources == null || !locale.equals(lastLocale)){
			lastLocale = locale;
			String packageName = Messages.class.getPackage().getName();
			resources = ResourceBundle.getBundle(packageName + ".messages", locale);
		}

		return resources;
	}
}
