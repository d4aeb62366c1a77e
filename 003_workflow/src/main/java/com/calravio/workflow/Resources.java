package com.calravio.workflow;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Retrieves resources based on locale. */
class Resources
{
    /** Resource file name that contains the customized resources for the Jar */
    private static final String CUSTOMIZED_NAME = "ssacustomJarResource";
    
    /**
     * One cached bundle shared by all callers, replaced whenever a different locale is requested.
     */
    private static ResourceBundle resources;
    
    private static Locale lastLocale;
    
    private static String resourceBundlePackageName;
   
    /**
     * @param resourceBundlePackageName The name of the package containing the resource file.
     */
    static void setResourceBundlePackageName(String resourceBundlePackageName) {
        Resources.resourceBundlePackageName = resourceBundlePackageName;
    }
    
    static String get(String key) {
        return get(Locale.getDefault(), key);
    }
    
    /**
     * Retrieves a resource from the resource file based on the key.
     * @param key The key of the resource.
     * @return The value of the resource, or "Missing resource: key" if resource is not found.
     */
    synchronized static String get(Locale locale, String key) {
        // Static get is synchronized so the shared cache fields are read and replaced together.
        ResourceBundle resources = getResources(locale);
        String ret = null;
        try {
            ret = resources.getString(key);
        } catch(MissingResourceException msrex) {
            // A missing key yields visible text such as "Missing resource: BUTTON_OK" instead of
            // an exception.
            ret = "Missing resource: " + key;
        }
        return ret;
    }
    
    /** Returns the resource bundle for this client. */
    private static ResourceBundle getResources(Locale locale) {
        // Reloads on first use or on a locale change, so alternating between two locales reloads
        // every time.
        if (resources == null || !locale.equals(lastLocale)) {
            lastLocale = locale;
            
            // If the resource bundle package name hasn't been set,
            // use the package name "localization".
            if (resourceBundlePackageName == null ||
                    resourceBundlePackageName.length() == 0)
                resourceBundlePackageName = "localization";                

            // Try to get the resources from the product's resource jar.
            String productResourceFileName =
			    resourceBundlePackageName + "." + CUSTOMIZED_NAME;
            // First tries "localization.ssacustomJarResource" (or the set package), then
            // "com.calravio.workflow.Resource". If both are missing, the second
            // MissingResourceException propagates.
            try {
                resources =
                    ResourceBundle.getBundle(productResourceFileName, locale);
            } catch (MissingResourceException msrex) {
            	// Fall back to the bundle in this class's package.
                if (resourcesClass == null)
                    resourcesClass = loadClass("com.calravio.workflow.Resources");
                String packageName = resourcesClass.getPackage().getName();
                resources =
                    ResourceBundle.getBundle(packageName + ".Resource", locale);
            }
        }
        return resources;
    }
    
    static Class loadClass(String className) {
       try{
           return Class.forName(className);
       }catch (ClassNotFoundException ex){
           // Rethrown as an unchecked error with the ClassNotFoundException kept as its cause.
           throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
       }
   }
    
    static Class resourcesClass;
}
