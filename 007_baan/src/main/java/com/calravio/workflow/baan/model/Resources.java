package com.calravio.workflow.baan.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads Resources for the project for localisation purposes. If there are no specific Products Resources to load
 * this class loads the base resource file. If there are product specific resource files these resources will
 * be loaded by the client calling setResourceBundlePackageName(String) with the name of the Products
 * resource package.
 */

class Resources {
    /**
     * Base name for Model module resources. Product specific modules should provide the same resource
     * with this base name, e.g. WFBaanModelResource.properties.
     */
    private static final String CUSTOMIZED_NAME = "WFBaanModelResource";

    /** The resource package file for this module */
    private static ResourceBundle resources;

    /** The last known locale **/
    private static Locale lastLocale;

    /** used for overriding the package name to acquire the resources from */
    private static String resourceBundlePackageName;

    /**
     * @param _resourceBundlePackageName the resourceBundlePackageName - to allow product specific resources
     *                                   to be loaded from the product packages
     */
    static void setResourceBundlePackageName(String _resourceBundlePackageName) {
        // Takes effect only when the cached bundle is next reloaded, which happens on first use or
        // when a different locale is requested; after a bundle is cached, calling this alone does
        // not switch packages.
        resourceBundlePackageName = _resourceBundlePackageName;
    }

    /**
     * get the localised message text resource for Model module
     */

    static String get(String key) {
        return get(Locale.getDefault(), key);
    }

    /**
     * Synchronized because the cached bundle, locale and package name are shared static state. A
     * key absent from the bundle yields "Missing resource: <key>" rather than an exception, so
     * callers always get a non-null string.
     */
    static synchronized String get(Locale locale, String key) {
        ResourceBundle resources = getResources(locale);
        String ret = null;
        try {
            ret = resources.getString(key);
        } catch (MissingResourceException e) {
            ret = "Missing resource: " + key;
        }
        return ret;
    }

    private static ResourceBundle getResources(Locale locale) {
        // One bundle is cached. Alternating between two locales therefore reloads on every switch.
        if (resources == null || !locale.equals(lastLocale)) {
            lastLocale = locale;
            // The default "localization" is written back into the static field, so later calls use
            // it too.
            if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0) {
                // if we are null or empty, give the customized location a shot
                resourceBundlePackageName = "localization";
            }
            // so we try to load the product specific resource package first to see if the package
            // exists in the product customization area
            String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;

            try {
				resources = ResourceBundle.getBundle(productResourceFileName, locale);
			} catch (MissingResourceException msrex) {
				// fall back to the resource bundle in this module's own package
				String packageName = Resources.class.getPackage().getName();
				
				// If the module's own bundle is also missing, this MissingResourceException
				// propagates out of get, because get only catches around getString.
				resources = ResourceBundle.getBundle(packageName + "." + CUSTOMIZED_NAME, locale);
			}
        }
        return resources;
    }
}
