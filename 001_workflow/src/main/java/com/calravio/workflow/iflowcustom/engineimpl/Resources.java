/*
 * Looks up localized message strings for this package's error messages and caches one
 * ResourceBundle for the most recently used locale. A customized bundle in a package named by the
 * ResourceBundlePackage system property, or a default package, is preferred. If that bundle is
 * absent, the Resource bundle in this class's package is used. Missing keys return placeholder
 * text instead of throwing.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Resources {

	private static ResourceBundle resources;
	private static Locale lastLocale;
	private final static String CUSTOMIZED_NAME = "ssaiflowJarResource";
	private static String resourceBundlePackageName; 

	static String get(String aStr) {
		return get(Locale.getDefault(), aStr);
	}

	/**
	 * Synchronized because getResources replaces the static cache; a missing key yields "Missing
	 * resource: " plus the key, so MessageFormat callers still get readable text.
	 */
	static synchronized String get(Locale locale, String aStr) {
		ResourceBundle resources = getResources(locale);
		String ret = null;
		try {
			ret = resources.getString(aStr);
		} catch (MissingResourceException e) {
			ret = "Missing resource: " + aStr;
		}
		return ret;
	}

	private static ResourceBundle getResources(Locale locale) {
		// Reloads only when the locale differs from the last one used, so alternating between two
		// locales reloads on every switch.
		if (resources == null || !locale.equals(lastLocale)) {
			lastLocale = locale;
			// The package name is resolved once and then kept, even if the system property changes
			// later.
			if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0) {
				resourceBundlePackageName = System.getProperty("ResourceBundlePackage");
				if (resourceBundlePackageName == null)
					resourceBundlePackageName = "localization";
			}

			//Search for customized resources
			String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;
			try {
				resources = ResourceBundle.getBundle(productResourceFileName, locale);
			} catch (MissingResourceException msrex) {
				String packageName = Resources.class.getPackage().getName();
				resources = ResourceBundle.getBundle(packageName + ".Resource", locale);
			}
		}
		return resources;
	}
}
