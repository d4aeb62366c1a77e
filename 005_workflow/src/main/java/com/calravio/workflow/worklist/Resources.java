package com.calravio.workflow.worklist;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * class to get the global resources.
 *
 */
public class Resources {
	//Getting the file name to use it for creating Resource Bundle.
	private static final String CUSTOMIZED_NAME = "WorklistClientResource";

	private static Locale locale = Locale.getDefault();
	/**
	 * Cache of one customized bundle for lastLocale. It is reloaded only when a different locale
	 * is asked for.
	 */
	private static ResourceBundle resources;
	private static Locale lastLocale;
	private static String resourceBundlePackageName;
	private static ResourceBundle englishResources;

	/**
	 * Takes effect at the next bundle load, which happens only on the first lookup or after a
	 * locale change.
	 */
	static void setResourceBundlePackageName(String _resourceBundlePackageName) {
		resourceBundlePackageName = _resourceBundlePackageName;
	}

	/**
	 * Returns the localized string for the specified key in the default
	 * Locale.
	 *
	 * @param key the key to look up
	 * @return the resource string for the specified key
	 */
	public static String get( String key ) {
		return get( Locale.getDefault(), key );
	}


	/**
	 * Returns the localized string for the specified key in the
	 * specified Locale.
	 *
	 * @param locale the locale of the resources to get
	 * @param key the key to look up
	 * @return the resource string for the specified key
	 */
	static synchronized String get( Locale locale, String key ) {
		// synchronized because the bundle cache is shared static state.
		ResourceBundle resources = getResources( locale );
		String ret = null;

		try { // try to get the customized string
			if ( resources != null )
				ret = resources.getString( key );
		} catch ( MissingResourceException e ) {
		}

		if ( ret == null ) {
			try {// try to get the default english string
				// englishResources is set by the getResources call above. If the built-in bundle
				// can't be found, getBundle throws out of this method.
				ret = englishResources.getString( key );
			} catch ( MissingResourceException e ) {
				// Never returns null: an unknown key yields visible text, e.g. "Missing resource:
				// OK".
				ret = "Missing resource: " + key;
			}
		}

		return ret;
	}


	static Locale getLocale() {
		return locale;
	}

	static void setLocale( Locale _locale ) {
		locale = _locale;
	}

	// Get the customized resource bundle for the specified locale. The base
	// name is <package>.WorklistClientResource, where the package defaults
	// to "localization". The built-in English bundle is loaded as well and
	// serves as the fallback for keys the customized bundle lacks.
	private static ResourceBundle getResources( Locale locale ) {

		// Both bundles are loaded together, so englishResources is non-null once this block has
		// run.
		if ( resources == null || !locale.equals( lastLocale ) ) {
			lastLocale = locale;

			if ( resourceBundlePackageName == null
					|| resourceBundlePackageName.length() == 0 )
				resourceBundlePackageName = "localization";

			String productResourceFileName = resourceBundlePackageName +
					"." + CUSTOMIZED_NAME;

			// The customized bundle is optional. If it is missing, lookups fall through to the
			// English bundle.
			try {// loading the resource file as per customized name.
				resources = ResourceBundle.getBundle( productResourceFileName, locale );
			} catch ( MissingResourceException msrex ) {}

			englishResources = ResourceBundle.getBundle(
					"com.calravio.workflow.worklist.resources.Resource",
					Locale.ENGLISH );
		}

		return resources;
	}
}
