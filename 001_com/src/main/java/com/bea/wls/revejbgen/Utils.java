/*
 * Static helpers shared by the generator: adding and removing accessor-style prefixes on field
 * names, opening output files under the configured output path, comparing method signatures by
 * name and parameter types, and reporting messages.
 */
package com.bea.wls.revejbgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import weblogic.management.descriptors.ejb11.MethodMBean;
import weblogic.management.descriptors.ejb11.MethodParamsMBean;

public class Utils {
  public static String unprefixField( String prefix, String field) {
    // A field without the prefix is only reported, and the first prefix.length() characters are
    // still dropped. Example: prefix get with field getOrderId gives orderId.
    if ( 0 != field.indexOf( prefix)) {
      info("Field '"+field+"' does not start with '"+prefix+"'");
    }
    int ind = prefix.length();
    char c = Character.toLowerCase( field.charAt( ind));
    return c+field.substring( ind+1);
  }
  public static String prefixField( String prefix, String field) {
    // Example: prefix set with field name gives setName; the field must be non-empty.
    char c = Character.toUpperCase( field.charAt( 0));
    return prefix+c+field.substring(1);
  }

  /**
   * returns PrintWriter object, will create new dir or overrite existing file
   * @param dir is not used; the file goes to the output path option
   * @param fileName is the particular file to write
   */
  public static PrintWriter getPrintWriter(String dir, String fileName) throws IOException {
    PrintWriter result=null;
    String fullName = fileName;
    String curPath = "";
    String outputPath = Options.getOutputPath();
    // With an empty output path the file is opened relative to the working directory. Example:
    // path out with BaseOrder.java gives out, the separator, then BaseOrder.java.
    if ( null != outputPath && ! "".equals( outputPath)) {
      curPath = outputPath;
      fullName = curPath + File.separatorChar + fileName;
    }

    createDir( curPath);
    info( "Creating " + fullName);
    // FileWriter replaces any existing file; the caller must close the writer to flush it.
    result = new PrintWriter( new BufferedWriter( new FileWriter( fullName)));
    return result;
  }

  /**
   * creates dir and all of it's parents, but doesn't throw an error
   * if it already exists
   */
  public static void createDir(String dir) {
    if ( null != dir && dir.length() > 0) {
      File f = new File(dir);
      if ( ! f.exists()) {
        boolean success=f.mkdirs();
        // A failure is only reported, so opening a file in that directory afterward fails with an
        // IOException.
        if ( !success) {
          info("Couldn't create directory \""+dir+"\"");
        }
      }
    }
  }


  /**
   * @returns true if method name & params match
   */
  public static boolean methodEquals( String m1, String[] p1, 
                                        String m2, String[] p2) {
    if ( m1.equals( m2)){
      // Two null parameter arrays match, but null and an empty array do not; types are compared as
      // exact strings in order.
      if ( null == p1 && null == p2) {
        return true;
      } else if ( null == p1 || null == p2) {
        return false;
      } else {
        if ( p1.length == p2.length) {
          boolean equal = true;

          for(int i=0;i<p1.length;i++) {
            if ( !p1[i].equals( p2[i])) {
              return false;
            }
          }
          return true;
        } else {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * @returns true if method name & params match
   */
  public static boolean methodEquals( MethodMBean m1, MethodMBean m2 ) {
    if ( m1.getMethodName().equals( m2.getMethodName())) {
      // Same rules as the string form; only method name and parameters are compared, not bean name
      // or interface.
      MethodParamsMBean mp1 = m1.getMethodParams();
      MethodParamsMBean mp2 = m2.getMethodParams();
      if ( null == mp1 && null == mp2) {
        return true;
      } else if ( null == mp1 || null == mp2) {
        return false;
      } else {
        String p1[] = mp1.getMethodParams();
        String p2[] = mp2.getMethodParams();
        if ( p1.length == p2.length) {
          boolean equal = true;

          for(int i=0;i<p1.length;i++) {
            if ( !p1[i].equals( p2[i])) {
              return false;
            }
          }
          return true;
        } else {
          return false;
        }
      }
    }
    return false;
  }

  public static void error(String s) {
    String msg = "Error:  "+s;
    // Always throws, so callers never continue past it.
    throw new RuntimeException( msg);
  }
  public static void info(String s) {
    System.out.println(s);
  }
}
