package com.calravio.workflow;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads localized strings from "<package>.ssacustomJarResource". If that bundle is missing, it
 * falls back to "<this class's package>.Resource".
 */
class Resources
{

	// product-unique resource file name:
	private final static String CUSTOMIZED_NAME = "ssacustomJarResource";

	private static ResourceBundle resources;

	private static Locale lastLocale;
	private static String resourceBundlePackageName;

	/**
	* Set localization package name - first argument in ResourceBundle.getBundle("%package%.%SPECIFIC_CONSTANT_NAME%", locale);
	* If not set, "localization" is used.
	*/
	static void setResourceBundlePackageName(String _resourceBundlePackageName)
	{
		resourceBundlePackageName = _resourceBundlePackageName;
	}

	static String get(String key)
	{
		return get(Locale.getDefault(), key);
	}

	/**
	 * Retrieves a string from the resource bundle.
	 *
	 * @param   locale The locale to look the key up in.
	 * @param   key The name of the key in the resource bundle.
	 * @return  The locale-specific String from the resource bundle, or
	 * "Missing resource: " followed by the key if the key is not found.
	 */
	synchronized static String get(Locale locale, String key)
	{
        // This lookup is outside the try. If neither bundle exists, MissingResourceException
        // reaches the caller.
        ResourceBundle resources = getResources(locale);
		String ret = null;
		try {
			ret = resources.getString(key);
		} catch(MissingResourceException e) {
			ret = "Missing resource: " + key;
		}
		return ret;
	}

	private static ResourceBundle getResources(Locale locale)
    {
        // Reloads only when the locale changes. A package name set after the first load takes
        // effect at the next locale change.
        if(resources == null || ! locale.equals(lastLocale))
        {
			Locale defaultLocale = locale;
			lastLocale = defaultLocale;

			if((resourceBundlePackageName == null) || (resourceBundlePackageName.length() == 0))
			{
				// The default is stored in the field, so later loads use "localization" too.
				resourceBundlePackageName = "localization";//default package name
			}
			String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;
			try
			{
				resources = ResourceBundle.getBundle(productResourceFileName, defaultLocale);
			}
		    catch(MissingResourceException msrex)
			{
				String packageName = Resources.class.getPackage().getName();
				resources = ResourceBundle.getBundle(packageName + ".Resource", defaultLocale);
			}
        }
        return resources;
	}
}
