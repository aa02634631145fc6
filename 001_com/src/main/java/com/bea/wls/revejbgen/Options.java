/*
 * Holds command-line settings in static fields that readOptions fills and the rest of the tool
 * reads through the getters. Until readOptions runs, the field initial values apply.
 */
package com.bea.wls.revejbgen;

public class Options {
  private static String m_outputPath="d:\\t\\revejbgen\\";
  public static String getOutputPath() { return m_outputPath; }

  private static boolean m_isVerbose=false;
  public static boolean isVerbose() { return m_isVerbose; }


  // prefix used for the base class file names
  // eg. Order.java, BaseOrder.java

  private static String m_classPrefix=null;
  public static String getClassPrefix() { return m_classPrefix; }

  private static boolean m_useGeneric=false;
  public static boolean useGeneric() { return m_useGeneric; }

  public static String readOptions(String[] argv) {
    int i=0;
    m_outputPath = getStringOption( argv, "-d", "");
    m_isVerbose = getBooleanOption( argv, "-v", false);
    m_classPrefix = getStringOption( argv, "-classPrefix", "Base");

    m_useGeneric = getBooleanOption( argv, "-useGeneric", false);

    // The last argument is taken as the jar file name.
    return argv[argv.length-1];
  }

  private static String getStringOption( String[] argv, String option, String defaultValue) 
  {
    // Only even indexes are checked as option names, so values must pair with options from the
    // start. In {-d, out, a.jar}, -d yields out, and the value none yields an empty path.
    for(int i=0;i< argv.length;i+=2) {
      if (argv[i].equals( option)) {
	// allows -d none
	if ("none".equals( argv[i+1])) {
	  return "";
	} else {
	  return argv[i+1];
	}
      }
    }
    return defaultValue;
  }
  private static boolean getBooleanOption( String[] argv, String option, boolean defaultValue) 
  {
    for(int i=0;i< argv.length;i++) {
      if (argv[i].equals( option)) {
	return true;
      }
    }
    return defaultValue;
  }
}
