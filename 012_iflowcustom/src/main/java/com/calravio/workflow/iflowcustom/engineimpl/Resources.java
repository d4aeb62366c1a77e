package com.calravio.workflow.iflowcustom.engineimpl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>Description: Controls access to the localized resource bundles</p>
 */
class Resources {
	/** Resource access support */
	private static ResourceBundle   resources;
	private static Locale lastLocale;
	private static final String CUSTOMIZED_NAME = "ssaiflowJarResource";
	private static String    resourceBundlePackageName;

	/**
	* Gets the property for the default locale
	*
	*/
	static String get(String key) {
		return get(Locale.getDefault(), key);
	}

	/**
	* Gets the property with the given locale
	*
	*/
	synchronized static String get(Locale locale, String key) {
		ResourceBundle resources = getResources(locale);
		String ret = null;
		try {
			ret = resources.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns a marker string instead of throwing.
			ret = "Missing resource: " + key;
		}
		return ret;
	}

	/**
	 * This is where the actual file load occurs
	 *
	 */
	private static ResourceBundle getResources(Locale locale) {
		// Only one bundle is cached. A call with a different locale replaces it, so alternating
		// locales reload each time.
		if (resources == null || !locale.equals(lastLocale)) {
			lastLocale = locale;
			// Get the customized package from system if not present
			if (resourceBundlePackageName == null ||
					resourceBundlePackageName.length() == 0) {
				resourceBundlePackageName = System.getProperty(
						"ResourceBundlePackage");
				// put to default value if not set
				if (resourceBundlePackageName == null) {
					resourceBundlePackageName = "localization";
				}
			}
			// With no system property, this is "localization.ssaiflowJarResource".
			String productResourceFileName = resourceBundlePackageName + "."
											 + CUSTOMIZED_NAME;
			try {
				// Try to load from the customized resource bundle
				resources = ResourceBundle.getBundle(productResourceFileName ,
						locale);
			} catch (MissingResourceException msrex) {
				// Fall back on base implementation properties
				String packageName = Resources.class.getPackage().getName();
				// If this fallback is also missing, MissingResourceException reaches the caller.
				resources = ResourceBundle.getBundle(packageName +
						".Resource", locale);
			}

		}
		return resources;
	}

}
