package com.calravio.workflow.baan.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localizable strings. 
 */
class Resources
{
  private static final String     CUSTOMIZED_NAME = "WFBaanModelResource";
  private static ResourceBundle   resources;
  private static java.util.Locale lastLocale;
  private static String           resourceBundlePackageName = null;
  static Class resourcesClass;
  

  /**
   * This takes effect only on the next reload, that is, the first load or a locale change, since a
   * cached bundle is otherwise reused.
   */
  static void setResourceBundlePackageName( String resBundlePkgName )
  {
    resourceBundlePackageName = resBundlePkgName;
  }


  static String get( String key )
  {
    return get( Locale.getDefault() , key );
  }

  /**
   * Synchronized because the cached bundle, the locale and the package name are shared statics. A
   * missing key returns a marker text instead of throwing.
   */
  static synchronized String get( Locale locale , String key )
  {
    ResourceBundle	res;
    String			result;

    res = getResources( locale );

    try
    {
      result = res.getString( key );
    }
    catch( MissingResourceException e )
    {
      result = "Missing resource: " + key;
    }

    return result;
  }                    

  private static ResourceBundle getResources( Locale locale )
  {
    String	localizationPackageName;
    String   resourceBundleName;
    String   packageName;

    if ((resources == null)     // the resources haven't been loaded, or 
         || !locale.equals(lastLocale) ) // the requested locale has changed
    {
      // if we haven't already loaded the resources, or the requested locale has changed, load them.
      lastLocale = locale;
      // The fallback is written back to the field, so by default the bundle name becomes
      // "localization.WFBaanModelResource".
      if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0) {
          // if the bundle package name wasn't set, fall back to the default one
          resourceBundlePackageName = "localization";
      }
      localizationPackageName = resourceBundlePackageName;

      StringBuffer resourceBundleStringBuffer = new StringBuffer();
      resourceBundleStringBuffer.append(localizationPackageName);
      resourceBundleStringBuffer.append(".");
      resourceBundleStringBuffer.append(CUSTOMIZED_NAME);
      resourceBundleName = resourceBundleStringBuffer.toString();
      // use the customized name to load the resources
      try {
	    resources = ResourceBundle.getBundle( resourceBundleName , locale );
      }
      catch (MissingResourceException e) {
          //unable to find the customized resource bundle, so use the default one.
    	  Class clazz = (resourcesClass != null) ? resourcesClass : (resourcesClass = loadClass("com.calravio.workflow.baan.model.Resources"));
    	  // The fallback uses this class's package with the same base name. If that bundle is
    	  // missing too, MissingResourceException propagates out of get.
    	  packageName = clazz.getPackage().getName();
          StringBuffer defaultResourceBundleStringBuffer = new StringBuffer();
          defaultResourceBundleStringBuffer.append(packageName);
          defaultResourceBundleStringBuffer.append(".");
          defaultResourceBundleStringBuffer.append(CUSTOMIZED_NAME);
          resourceBundleName = defaultResourceBundleStringBuffer.toString();
  	   resources = ResourceBundle.getBundle( resourceBundleName , lastLocale );
      }
    }
    return resources;
  }

  static Class loadClass(String name)
  {
  	Class clazz;
  	
    try {
      clazz = Class.forName( name );
    } catch (ClassNotFoundException e) {
  	  throw new NoClassDefFoundError( e.getMessage() );
    }
    
    return clazz;
  }
}
