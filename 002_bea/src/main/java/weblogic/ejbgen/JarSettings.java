package weblogic.ejbgen;

//
// This file was generated automatically by EJBGen 2.16
//

import weblogic.ejbgen.Constants.Bool;
import weblogic.ejbgen.Constants.Bool.*;
import weblogic.ejbgen.Constants.TransactionAttribute;
import static weblogic.ejbgen.Constants.TransactionAttribute.*;
import weblogic.ejbgen.Constants.IsolationLevel;
import static weblogic.ejbgen.Constants.IsolationLevel.*;
import weblogic.ejbgen.Constants.HomeLoadAlgorithm;
import static weblogic.ejbgen.Constants.HomeLoadAlgorithm.*;
import weblogic.ejbgen.Constants.RefType;
import static weblogic.ejbgen.Constants.RefType.*;
import weblogic.ejbgen.Constants.Interface;
import static weblogic.ejbgen.Constants.Interface.*;
import weblogic.ejbgen.Constants.ConcurrencyStrategy;
import static weblogic.ejbgen.Constants.ConcurrencyStrategy.*;

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface JarSettings {
    /**
   * Name of the client jar.
   */
  String ejbClientJar() default "Unspecified";

    /**
   * Whether and how the tables are created at deployment.
   */
  String createTables() default "Unspecified";

    /**
   * Codes of the warnings to turn off.
   */
  String disableWarning() default "Unspecified";

    /**
   * Whether the bean class can be redeployed alone.
   */
  Bool enableBeanClassRedeploy() default Bool.UNSPECIFIED;

}
