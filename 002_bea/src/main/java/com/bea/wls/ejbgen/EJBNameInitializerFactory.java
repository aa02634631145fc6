package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.parser.TagParserHelperJSR175Impl;
import com.bea.wls.ejbgen.parser.TagParserHelperJavadocImpl;

public final class EJBNameInitializerFactory {
  
  private final static EJBNameInitializerFactory INSTANCE = new EJBNameInitializerFactory();
  
  private EJBNameInitializerFactory(){
  }
  
  public static EJBNameInitializerFactory getInstance () {
    return INSTANCE;
  }
  
  /**
   * The mode is read from the Options of the current run. With no Options installed, the JSR-175
   * parser and the "ejbName" attribute are used.
   */
  public EJBNameInitializer newInstance() {
    boolean isGreaterThan14 = Options.getInstance() == null || Options.getInstance().isGreaterThan14();
    return isGreaterThan14 ? new EJBNameInitializerImpl(new TagParserHelperJSR175Impl(), "ejbName")
            : new EJBNameInitializerImpl(new TagParserHelperJavadocImpl(), "ejb-name");
  }
}
