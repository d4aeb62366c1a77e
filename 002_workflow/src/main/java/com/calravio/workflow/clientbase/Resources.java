/*
 * Looks up localized strings from a cached ResourceBundle chosen by locale and a configurable
 * package name. get loads the bundle named by the package name plus SSAWorklistClientBase. If that
 * bundle is absent, it loads Resource from this package's resources subpackage instead. The bundle
 * is reused until a different locale is requested, and all of this state is static and shared.
 */
package com.calravio.workflow.clientbase;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Resources
{

    private static final String CUSTOMIZED_NAME = "SSAWorklistClientBase";

    /**
     * The new name takes effect only when the bundle is next loaded: on first use, or after the
     * requested locale changes.
     */
    static void setResourceBundlePackageName(String _resourceBundlePackageName)
    {
        resourceBundlePackageName = _resourceBundlePackageName;
    }

    static String get(String key)
    {
        return get(locale, key);
    }

    /**
     * A key missing from the bundle yields "Missing resource: " plus the key instead of an
     * exception. The method is synchronized, so one thread at a time reads and replaces the cached
     * bundle and lastLocale.
     */
    static synchronized String get(Locale locale, String key)
    {
        ResourceBundle resources = getResources(locale);
        String ret = null;
        try
        {
            ret = resources.getString(key);
        }
        catch(MissingResourceException e)
        {
            ret = "Missing resource: " + key;
        }
        return ret;
    }

    static Locale getLocale()
    {
        return locale;
    }

    static void setLocale(Locale _locale)
    {
        locale = _locale;
    }

    private static ResourceBundle getResources(Locale locale)
    {
        if(resources == null || !locale.equals(lastLocale))
        {
            lastLocale = locale;
            if(resourceBundlePackageName == null || resourceBundlePackageName.length() == 0)
            {
                // An unset or empty package name is replaced by localization, and the field keeps
                // that value.
                resourceBundlePackageName = "localization";
            }
            StringBuffer productResourceFileNameStringBuffer = new StringBuffer();
            productResourceFileNameStringBuffer.append(resourceBundlePackageName).append(".").append(CUSTOMIZED_NAME);
            String productResourceFileName = productResourceFileNameStringBuffer.toString();
            try
            {
                resources = ResourceBundle.getBundle(productResourceFileName, locale);
            }
            catch(MissingResourceException msrex)
            {
                // fall back to the bundle shipped with this package
                String packageName = Resources.class.getPackage().getName();
                // If this fallback bundle is missing too, getBundle's MissingResourceException
                // reaches the caller of get.
                resources = ResourceBundle.getBundle(packageName + ".resources" + "." + "Resource", locale);
            }
        }
        return resources;
    }

    private static Locale locale;
    private static ResourceBundle resources;
    private static Locale lastLocale;
    private static String resourceBundlePackageName;

    static 
    {
        locale = Locale.getDefault();
    }
}
