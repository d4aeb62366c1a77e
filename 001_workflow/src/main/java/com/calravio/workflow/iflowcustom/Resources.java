package com.calravio.workflow.iflowcustom;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Resources class provides access to localised text strings. It uses the java
 * {@link java.util.ResourceBundle} mechanism to perform the
 * translations.<p>
 *
 * The bundle name is <i>&lt;package&gt;</i>.ssaiflowJarResource, where the package
 * is taken from the system property <code>ResourceBundlePackage</code> and
 * defaults to <code>localization</code>. If that bundle cannot be found, the
 * <code>Resource</code> bundle in this class's package is used.
 *
 */
class Resources
{
	/**
	 * One cached bundle is kept, valid only for lastLocale. Asking for another locale reloads it.
	 */
	private static ResourceBundle resources;
	private static Locale lastLocale;
	private static final String CUSTOMIZED_NAME = "ssaiflowJarResource";
	private static String resourceBundlePackageName;

	static String get(String key)
	{
		return get(Locale.getDefault(), key);
	}

	/**
	 * Synchronized because the static cache fields are rewritten on reload.
	 */
	static synchronized String get(Locale locale, String key)
	{
		ResourceBundle resources = getResources(locale);
		String ret = null;
		try
		{
			ret = resources.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key returns this text instead of throwing.
			ret = "Missing resource: " + key;
		}
		return ret;
	}


	private static ResourceBundle getResources(Locale locale)
	{
		//To keep the caching true we need to check if we have the locale
		//otherwise we should reload the resources
		if (resources == null || !locale.equals(lastLocale)){
			lastLocale = locale;
			// The package name is resolved once and reused for later reloads.
			if(resourceBundlePackageName == null || resourceBundlePackageName.length() == 0){
				//If an alternative value of the package path is present in 
				//the system properties the use that otherwise use the default
				resourceBundlePackageName = System.getProperty("ResourceBundlePackage");
				if(resourceBundlePackageName == null){
					resourceBundlePackageName = "localization";
				}
			}
			
			String productResourceFileName = resourceBundlePackageName+"."+CUSTOMIZED_NAME;
			try{
				resources = ResourceBundle.getBundle(productResourceFileName, locale);
			}catch (MissingResourceException msrex){
				// Fall back to the bundle in this package
				String packageName = Resources.class.getPackage().getName();
				// If this fallback bundle is also missing, the MissingResourceException reaches
				// the caller.
				resources = ResourceBundle.getBundle(packageName + ".Resource", locale);
			}
	
		}
		return resources;
	}
}
