/*
 * Looks up localized strings for the custom node view from one resource bundle that is cached in
 * static fields. get(key) uses the default locale, and get(locale, key) fetches the bundle through
 * getResources. The bundle's base name is the configured package name, or "localization" if none
 * is set, followed by WFBaanCustomNodeResource. If that bundle is absent, the same name under this
 * class's own package is used instead. A cached bundle is reused until a different locale is
 * requested.
 */
package com.calravio.workflow.baan.customnode.view;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resources
 *
 */
class Resources 
{
    /**
     * CUSTOMIZED_NAME
     */
    private static final String CUSTOMIZED_NAME = "WFBaanCustomNodeResource";
    
    /**
     * ResourceBundle
     */
    
	private static ResourceBundle resources = null;
    /**
     * Locale
     */
    private static Locale lastLocale = null;
    /**
     * resourceBundlePackageName
     */
    private static String resourceBundlePackageName = null;
    /**
     * 
     * @param _resourceBundlePackageName String
     */
    static void setResourceBundlePackageName(
            String _resourceBundlePackageName) 
    {
        // The cached bundle is not reset here, so a new name takes effect only after a lookup with
        // a different locale.
        resourceBundlePackageName = _resourceBundlePackageName;
    }
    /**
     * @param key String
     * @return String
     */
    static String get(String key) 
    {
        return get(Locale.getDefault(), key);
    }
    /**
     * @param locale Locale
     * @param key String
     * @return String
     */
    static synchronized String get(Locale locale, String key) 
    {
        // This runs under the class lock, so the shared cache fields are only touched by one
        // thread at a time.
        ResourceBundle resources = getResources(locale);
        String ret = null;

        try 
        {
            ret = resources.getString(key);
        } 
        catch (MissingResourceException e) 
        {
            // A missing key yields readable text instead of an exception; a bundle that cannot be
            // found at all still throws from getResources.
            ret = "Missing resource: " + key;
        }

        return ret;
    }
    /**
     * @param locale Locale
     * @return ResourceBundle
     */
    private static ResourceBundle getResources(Locale locale) 
    {
        // For example, en then en reuses the cached bundle, and a following de reloads it.
        if (resources == null || !locale.equals(lastLocale)) 
        {
            lastLocale = locale;            
            
            if ((resourceBundlePackageName == null)
                    || (resourceBundlePackageName.length() == 0)) 
            {
                // A null or empty name is replaced in the field itself, so later reloads keep
                // using "localization".
                resourceBundlePackageName = "localization";
            }
            
            String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;

            try 
            {
                resources = ResourceBundle.getBundle(
                        productResourceFileName, locale);
            } 
            catch (MissingResourceException msrex) 
            {
                String packageName = Resources.class.getPackage()
                        .getName();

                resources = ResourceBundle.getBundle(packageName + "."
                        + CUSTOMIZED_NAME, locale);
            }
        }

        return resources;
    }
}
