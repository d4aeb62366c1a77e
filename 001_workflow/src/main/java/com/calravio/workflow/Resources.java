package com.calravio.workflow;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provide resource access
 */
class Resources
{
	/** Name of the customized resources */
	private static final String CUSTOMIZED_NAME = "ssacustomJarResource";

	/**
	 * Resource bundle, cached until the locale changes.
	 */
	static private ResourceBundle resources;

	/**
	 * Last used locale object. In case the resource bundle is to be updated.
	 */
	static private Locale lastLocale;

	/**
	 * Package prefix for the customized bundle. A null or empty value becomes "localization" on
	 * the next bundle load.
	 */
	private static String resourceBundlePackageName;

	static void setResourceBundlePackageName(String _resourceBundlePackageName)
	{
		resourceBundlePackageName = _resourceBundlePackageName;
	}

	/**
	 * Quick access to the resource bundle using the default locale.
	 * 
	 * @param key
	 *            Resource key
	 * @return value corresponded to the key Note: If the key has no associated
	 *         object in the resource bundle, the outcome will be a string with
	 *         a message "Missing resource: ..."
	 */
	static String get(String key)
	{
		// A missing key returns "Missing resource: " plus the key instead of throwing.
		return get(Locale.getDefault(), key);
	}

	/**
	 * Return the value string associated with the key and the locale object.
	 * The customized resource bundle is used if present, otherwise the
	 * Resource bundle in this package.
	 * 
	 * @param locale
	 *            locale to look at
	 * @param key
	 *            Resource key
	 * @return value corresponded to the key Note: If the key has no associated
	 *         object in the resource bundle, the outcome will be a string with
	 *         a message "Missing resource: ..."
	 */
	static synchronized String get(Locale locale, String key)
	{
		// Synchronized because the cached bundle and locale are shared statics.
		ResourceBundle resources = getResources(locale);
		String ret = null;
		try
		{
			ret = resources.getString(key);
		}
		catch (MissingResourceException e)
		{
			ret = "Missing resource: " + key;
		}

		return ret;
	}

	/**
	 * Retrieves a resource bundle based on a given locale.
	 * 
	 * @param      locale  The locale.
	 * @return     Resource bundle object.
	 */
	private static ResourceBundle getResources(Locale locale)
	{
		// The bundle is reloaded only on first use or a locale change. A later
		// setResourceBundlePackageName has no effect until the locale changes.
		if (resources == null || !locale.equals(lastLocale))
		{
			lastLocale = locale;

	      if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0)
	         resourceBundlePackageName = "localization";
			// For example "localization.ssacustomJarResource", which is tried first.
			String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;
			try
			{// get customized file which is defined by CUSTOMIZED_NAME
				resources = ResourceBundle.getBundle(productResourceFileName, locale); 
			}
			catch (MissingResourceException msrex)
			{// get the resource file in the same package with Resources class
				String packageName = Resources.class.getPackage().getName();
				// Falls back to the Resource bundle in this class's package. If that bundle is
				// also missing, MissingResourceException reaches the caller of get.
				resources = ResourceBundle.getBundle(packageName + ".Resource", locale);
			}
		}
		return resources;
	}
}
