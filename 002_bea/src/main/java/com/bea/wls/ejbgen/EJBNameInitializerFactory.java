package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.parser.TagParserHelperJSR175Impl;
import com.bea.wls.ejbgen.parser.TagParserHelperJavadocImpl;

public final class EJBNameInitializerFactory {
  
  /**
   * Built when the class loads, so the Options in place at that moment fix the mode for the whole
   * run.
   */
  private final static EJBNameInitializerFactory INSTANCE = new EJBNameInitializerFactory();
  
  private boolean isGreaterThan14 = true;
  
  private EJBNameInitializerFactory(){
    // With no Options installed, the JSR-175 parser and the "ejbName" attribute are used.
    if(Options.getInstance()!=null){
      if(!Options.getInstance().isGreaterThan14()){
        isGreaterThan14 = false;  
      }    
    }
  }
  
  public static EJBNameInitializerFactory getInstance () {
    return INSTANCE;
  }
  
  public EJBNameInitializer newInstance() {
    return isGreaterThan14 ? new EJBNameInitializerImpl(new TagParserHelperJSR175Impl(), "ejbName")
            : new EJBNameInitializerImpl(new TagParserHelperJavadocImpl(), "ejb-name");
  }
}
