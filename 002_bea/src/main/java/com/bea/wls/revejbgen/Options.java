package com.bea.wls.revejbgen;

import com.bea.sgen.support.SourceCompileParameterImpl;

public class Options {
  /**
   * readOptions replaces this default with "" when -d is absent.
   */
  private static String m_outputPath = "d:\\t\\revejbgen\\";
  public static String getOutputPath(){return m_outputPath;}
  
  private static boolean m_isVerbose = false;
  public static boolean isVerbose(){return m_isVerbose;}

  private static String m_classPrefix = null;
  public static String getClassPrefix(){return m_classPrefix;}
  
  private static boolean m_useGeneric = false;
  public static boolean useGeneric(){return m_useGeneric;}  
  
  private static boolean m_is15 = true;
  public static boolean is15(){return m_is15;}
  
  /**
   * Read and set command line options
   * @return returns the last argument, which is the .jar file
   */
  public static String readOptions(String[] args){
    // String options are matched at any position and take the next argument; the value "none"
    // becomes "".
    m_outputPath = getStringOption(args, "-d", "");
    m_isVerbose = getBooleanOption(args, "-v", false);
    m_classPrefix = getStringOption(args, "-classPrefix", "Base");
    m_useGeneric = getBooleanOption(args, "-useGeneric", false);
    
    SourceCompileParameterImpl scp = new SourceCompileParameterImpl(args);
    String sourceLevel = scp.source();
    // True only when the source level is exactly "1.5".
    m_is15 = "1.5".equals(sourceLevel);
    
    // Empty args would fail here; main checks for that before calling.
    return args[args.length - 1];
  }
      
  
  private static String getStringOption(String[] args, String arg, String defVal){
    for(int i = 0; i < args.length; i++){
      if(args[i].equals(arg)){
        
        //Handle 'none' hard coded values
        if("none".equals(args[i+1])){
          return "";
        }
        
        return args[i+1];
      }
    }
    return defVal;
  }
  
  private static boolean getBooleanOption(String[] args, String arg, boolean defVal){

    // A boolean option anywhere in args gives true; defVal is used only when it is absent.
    for(String s : args){
      if(s.equals(arg)){
        return true;
      }
    }
    
    return defVal;
  }

  
}
