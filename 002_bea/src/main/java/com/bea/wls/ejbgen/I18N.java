/*
 * Looks up localized strings for the tool in a resource bundle for the default locale. Every
 * getInstance call builds a new object and loads the bundle named "strings.com.bea.wls.ejbgen."
 * plus the resource name. getString and the format overloads start from a marker plus the key,
 * then replace it with the bundle text; format fills the placeholders through MessageFormat.
 */
package com.bea.wls.ejbgen;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 ***I18N support used by the ejbgen tool
 **/
public class I18N
{
   private ResourceBundle m_res = null;
   private static String DEFAULT_RESOURCE = "ejbgen";
   private static String DEFAULT_PATH = DEFAULT_RESOURCE;

   private static final String MISSING_KEY = "*Missing key:";
   private static final String MISSING_BUNDLE = "*Missing bundle:";
   
   private static I18N m_instance;
       
   /**
    * Loads the "ejbgen" bundle on every call instead of caching an instance.
    */
   public static I18N getInstance()
   {
   	  return new I18N(DEFAULT_PATH);
   }

   public static I18N getInstance(String path)
   {
   	  return new I18N(path);
   }

   private I18N(String path)
   {
   	  init(path);
   }

   private static void initInstance()
   {
   }

   private void init(String resource)
   {
   	  // For example, the default "ejbgen" gives the bundle name
   	  // "strings.com.bea.wls.ejbgen.ejbgen".
   	  String r = "strings.com.bea.wls.ejbgen." + resource;

      // ResourceBundle.getBundle throws MissingResourceException when no bundle is found, so a
      // failure here propagates out of getInstance.
      m_res = ResourceBundle.getBundle( r, Locale.getDefault() );
      assert null != m_res : "Couldn't find Resource " + DEFAULT_RESOURCE;
   }

   public String getMissing()
   {
   	  if (null == m_res)
   	  {
   	  	return MISSING_BUNDLE + DEFAULT_RESOURCE + " ";
   	  }   	  
   	  
	  return MISSING_KEY;	  
   }

   public String getString(String key)
   {
      // For a key "foo" that is not in the bundle, the exception is printed and "*Missing key:foo"
      // is returned.
      String result = getMissing() + key;
      
   	  try
   	  {
         if (null != m_res)
         {
         	result = m_res.getString( key );
         }         	   	   	  
   	  }
   	  catch(MissingResourceException ex)
   	  {
   	  	ex.printStackTrace();
   	  }
   	  
   	  return result;	  
   }

   public String format(String key, String arg)
   {
      String result = getMissing() + key;
      
   	  try
   	  {
         if (null != m_res)
         {
         	// Only this overload catches a missing key; the two- and three-argument overloads let
         	// MissingResourceException reach the caller.
         	result = format(key, new Object[]{arg}, result);
         }         	   	   	  
   	  }
   	  catch(MissingResourceException ex)
   	  {
   	  	ex.printStackTrace();
   	  }
   	  
   	  return result;	  
   }

	public String format(String key, String arg1, String arg2)
	{
      String result = getMissing() + key;
      
      if (null != m_res)
      {
      	result = format(key, new Object[]{arg1,arg2}, result);
      }         	   	   	  
   	  
   	  return result;
	}

	public String format(String key, String arg1, String arg2, String arg3)
	{
      String result = getMissing() + key;
      
      if (null != m_res)
      {
      	result = format(key, new Object[]{arg1,arg2,arg3}, result);
      }
      return result;
   }

    private String format(String key, Object[] args, String def)
   {
   	   String result;
   	   String unformatted = m_res.getString( key );
   	   // For example, the pattern "{0} not found" with the argument "X" gives "X not found".
   	   result = MessageFormat.format(unformatted,args);
   	   if (null == result)
   	   {
   	   	result = def;
   	   }
   	   return result;
   }
   
   
}

// END I18N.java
