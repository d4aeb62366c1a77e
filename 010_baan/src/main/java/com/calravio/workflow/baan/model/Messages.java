/*
 * Looks up localized strings in the "messages" bundle of this class's package. It caches one
 * bundle for the locale most recently requested and reloads it when a different locale is asked
 * for. A key missing from the bundle yields "Missing resource: " plus the key instead of an
 * exception.
 */
package com.calravio.workflow.baan.model;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localizable strings. 
 */
class Messages
{
  private static ResourceBundle    resources;
  private static java.util.Locale  lastLocale;
  static Class messagesClass;

  static String getString( String key )
  {
    return get( Locale.getDefault() , key );
  }

  /**
   * Synchronized because it reads and replaces the static bundle cache that all callers share.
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
    String	pkgName;

    // Only one bundle is kept, so alternating between two locales reloads on every switch.
    if ( (resources == null ) ||
      !locale.equals( lastLocale ) )
    {
      lastLocale = locale;

      // Resolves and caches the class once, to derive the package name for the bundle.
      Class clazz = (messagesClass != null) ? messagesClass : (messagesClass = loadClass("com.calravio.workflow.baan.model.Messages"));
      pkgName = clazz.getPackage().getName();
  	  resources = ResourceBundle.getBundle( pkgName + ".messages" , lastLocale );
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
