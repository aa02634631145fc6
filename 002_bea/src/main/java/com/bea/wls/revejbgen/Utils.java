package com.bea.wls.revejbgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import weblogic.j2ee.descriptor.MethodBean;
import weblogic.j2ee.descriptor.MethodParamsBean;

public class Utils
{

  /*
     * For example:  If the field is called "m_foo" and the prefix is "m_" then
     * this method will return "foo"
     */
  public static String unprefixField(String prefix, String fieldName)
  {
    // A field without the prefix is only logged; the first prefix.length() characters are dropped
    // regardless.
    if (0 != fieldName.indexOf(prefix))
      info("Field '" + fieldName + "' does not start with '" + prefix + "'");

    int prefixLen = prefix.length();
    // Example: prefix "m_" and field "m_Foo" give "foo". A field no longer than the prefix throws
    // StringIndexOutOfBoundsException here.
    char first = Character.toLowerCase(fieldName.charAt(prefixLen));

    return first + fieldName.substring(prefixLen + 1);
  }

  public static String prefixField(String prefix, String fieldName)
  {
    // Example: prefix "m_" and field "foo" give "m_Foo". An empty field name throws here.
    char first = Character.toUpperCase(fieldName.charAt(0));
    return prefix + first + fieldName.substring(1);
  }

  /*
     * Creates a file named "filename" and returns a printwriter to it. If Options.getOutputPath()
     * doesn't return an empty String, we'll create the requested filename in that directory.
     */
  public static PrintWriter getPrintWriter(String type, String filename)
    throws IOException
  {
    String pathname = filename;
    String outputDir = "";
    String outputPath = Options.getOutputPath();

    // With no output path, the file is created relative to the working directory, and
    // createDir("") does nothing.
    if (null != outputPath && !"".equals(outputPath))
    {
      outputDir = outputPath;
      pathname = outputDir + File.separatorChar + filename;
    }

    createDir(outputDir);  // be sure the output dir exists
    info("Creating " + pathname);
    // FileWriter truncates any existing file of the same name.
    return new PrintWriter(new BufferedWriter(new FileWriter(pathname)));
  }

  /**
   * Create the named directory. This method also creates intermediate directories
   * (ie, -p flag on linux;  same as File.mkdirs() )
   */
  public static void createDir(String dirname)
  {
    if (null != dirname && dirname.length() > 0)
    {
      File outdir = new File(dirname);
      if (!outdir.exists())
      {
        if (!outdir.mkdirs())
          info("Couldn't create directory \"" + dirname + "\"");
      }
    }
  }

  /**
   * Determine if a pair of method names and arguments are equal.
   *
   * @param methodName1 first method name to check
   * @param args1       first method args to check. May be null.
   * @param methodName2 second method name to check
   * @param args2       second method args to check.  May be null
   * @return true if the two methods are "equal", otherwise false.
   */
  public static boolean methodEquals(String methodName1, String[] args1,
                                     String methodName2, String[] args2)
  {
    boolean equals = false;
    if (methodName1.equals(methodName2))
    {
      // A null list equals only another null list, so null and an empty array are not equal. Types
      // are compared in order with exact string equality.
      if (null == args1 && null == args2)
        equals = true;
      else if (null != args1 &&
        null != args2 &&
        (args1.length == args2.length))
      {
        equals = true;
        for (int i = 0; i < args1.length; i++)
        {
          if (!args1[i].equals(args2[i]))
          {
            equals = false;
            break;
          }
        }
      }
    }

    return equals;
  }

  /**
   * Determine if a Standard DD method and WebLogic-specific DD method
   * are equal
   *
   * @param mb   standard dd method bean to check
   * @param wlmb weblogic dd method bean to check
   * @return true if the two method beans are "equal", otherwise false.
   */
  public static boolean methodEquals(MethodBean mb,
                                     weblogic.j2ee.descriptor.wl.MethodBean wlmb)
  {
    boolean equals = false;
    if (mb.getMethodName().equals(wlmb.getMethodName()))
    {
      MethodParamsBean mp = mb.getMethodParams();
      weblogic.j2ee.descriptor.wl.MethodParamsBean wlmp = wlmb.getMethodParams();
      // Parameters absent on both sides count as equal. Absent on only one side they never do.
      if (null == mp && null == wlmp)
        equals = true;
      else if (null != mp &&
        null != wlmp)
      {
        String[] paramTypes = mp.getMethodParams();
        String[] wlParamTypes = wlmp.getMethodParams();
        if (paramTypes.length == wlParamTypes.length)
        {
          equals = true;
          for (int i = 0; i < paramTypes.length; i++)
          {
            if (!paramTypes[i].equals(wlParamTypes[i]))
            {
              equals = false;
              break;
            }
          }
        }
      }
    }

    return equals;
  }


  public static void error(String s)
  {
    String full = "Error:  " + s;
    // Always throws, so callers never continue past a call to error().
    throw new RuntimeException(full);
  }

  public static void info(String s)
  {
    System.out.println(s);
  }


}
