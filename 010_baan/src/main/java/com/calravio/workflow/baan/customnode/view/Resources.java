package com.calravio.workflow.baan.customnode.view;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * these are the resources for each of the custom nodes.
 */
class Resources {
	private static final String CUSTOMIZED_NAME = "WFBaanCustomNodeResource";

	private static ResourceBundle resources = null;
	private static Locale lastLocale = null;

	// package holding the resource bundle; falls back to "localization" when not set.
	private static String resourceBundlePackageName = null;

	static void setResourceBundlePackageName(String aListOfPackagesSeperatedByCommas) {
		Resources.resourceBundlePackageName = aListOfPackagesSeperatedByCommas;
	}


	static String get(String key) {
		return get(Locale.getDefault(), key);
	}

	/**
	 * Synchronized because the cached bundle and locale are static and shared by all nodes.
	 */
	static synchronized String get(final Locale locale, final String key) {
		final ResourceBundle resources = getResources(locale);
		String result = null;

		try {
      	result = resources.getString(key);
      } catch (MissingResourceException e) {
    	  // A missing key yields a placeholder text instead of an exception, so labels still
    	  // render.
    	  result = "Missing resource: " + key;
      }

		return result;
	}

	private static ResourceBundle getResources(Locale locale)
	{
		// Invalidate bundle if locale has changed
		if (resources == null || !locale.equals(lastLocale)) {
			lastLocale = locale;

			// The default is written back, so later loads also use "localization".
			if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0) {
				resourceBundlePackageName = "localization";
			}

			String resourceBundleName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;
			try {
				resources = ResourceBundle.getBundle(resourceBundleName, locale);
			} catch (MissingResourceException mre1) {
					// no valid resource bundle, create the package ones
				String packagePath = Resources.class.getPackage().getName();
				String packagedResourceBundleName = packagePath + "." + CUSTOMIZED_NAME;
				// If this bundle is also missing, getBundle's MissingResourceException propagates
				// out of get.
				resources = ResourceBundle.getBundle(packagedResourceBundleName, locale);
			}
		}
		return (resources);
	}

}
