package com.calravio.workflow.iflowcustom.engineimpl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * class Resources
 * provides an abstraction of getting resources from the properties file.  (for localization)
 */
class Resources {
    /**
     * The resource bundle.
     */
    private static ResourceBundle resources = null;
    /**
     * Locale of the cached bundle. Asking for a different locale reloads the bundle and replaces
     * this cache.
     */
    private static Locale lastLocale = null;

    /**
     * The name of the customized resource file.
     */
    private static final String CUSTOMIZED_NAME = "ssaiflowJarResource";

    /**
     * The name of the package where the above files are located.
     */
    private static String resourceBundlePackageName = null;

    static Class resourcesClass=null;

    static String get(String key) {
    	return get(Locale.getDefault(), key);
    }

    /**
     * Synchronized because the cached bundle and locale are shared static state. get(String) also
     * goes through here with the default locale.
     */
    static synchronized String get(Locale locale, String key) {
        ResourceBundle resources = getResources(locale);
        String ret = null;

        try {
            ret = resources.getString(key);
        } catch (MissingResourceException e) {
    		// A missing key returns placeholder text instead of throwing, so error paths can still
    		// build their message.
    		ret = new StringBuffer().append("Missing resource: ").append(key).toString();
    	}
    	return ret;
    }

    /**
     * Loads the resources in as needed.
     * @return the resources for the system.
     */
    private static ResourceBundle getResources(Locale locale) {
    	if ((resources == null) || (! locale.equals(lastLocale))) {
        	// If the locale changes, reload everything and cache that locale
        	lastLocale = locale;
        	// The package name is resolved only once. It comes from the ResourceBundlePackage
        	// system property, or "localization" if unset, giving e.g.
        	// "localization.ssaiflowJarResource".
        	if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0) {
            	resourceBundlePackageName = System.getProperty("ResourceBundlePackage");
                if (resourceBundlePackageName == null)
                	resourceBundlePackageName = "localization";
            }

        	String productResourceFileName = new StringBuffer(resourceBundlePackageName).
        		append(".").append(CUSTOMIZED_NAME).toString();

        	// If the customized bundle is absent, this falls back to "Resource" in this class's
        	// package. If that is also missing, MissingResourceException reaches the caller.
        	try {
        	    resources = ResourceBundle.getBundle(productResourceFileName, locale);
        	} catch (MissingResourceException msrex) {
        	    // Fall back to the bundle shipped in this class's package
        	    String packageName = ((resourcesClass == null) ? (resourcesClass = classForName("com.calravio.workflow.iflowcustom.engineimpl.Resources")) : resourcesClass).getPackage().getName();
                resources = ResourceBundle.getBundle(new StringBuffer(packageName).append(".Resource").toString(), locale);
            }
        }
    	return resources;
    }

    static Class classForName(String packageName) {
        try {
            return Class.forName(packageName);
        } catch(ClassNotFoundException cfex) {
			// Turns the checked ClassNotFoundException into an Error so callers need no handler.
			throw new NoClassDefFoundError(cfex.getMessage());
        }
    }
}
