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
public @interface FileGeneration {
    /**
   * Whether the remote interface is generated.
   */
  Bool remoteClass() default Bool.UNSPECIFIED;

    /**
   * Name of the primary key class.
   */
  String pkClassName() default "Unspecified";

    /**
   * Whether the remote home is generated.
   */
  Bool remoteHome() default Bool.UNSPECIFIED;

    /**
   * Whether the primary key class is generated.
   */
  Bool pkClass() default Bool.UNSPECIFIED;

    /**
   * Name of the local interface.
   */
  String localClassName() default "Unspecified";

    /**
   * Whether the local home is generated.
   */
  Bool localHome() default Bool.UNSPECIFIED;

    /**
   * Name of the local home.
   */
  String localHomeName() default "Unspecified";

    /**
   * Package of the local interface.
   */
  String localPackage() default "Unspecified";

    /**
   * Package of the local home.
   */
  String localHomePackage() default "Unspecified";

    /**
   * Name of the remote home.
   */
  String remoteHomeName() default "Unspecified";

    /**
   * Package of the remote home.
   */
  String remoteHomePackage() default "Unspecified";

    /**
   * Whether the value class is generated.
   */
  Bool valueClass() default Bool.UNSPECIFIED;

    /**
   * Name of the value class.
   */
  String valueClassName() default "Unspecified";

    /**
   * Name of the remote interface.
   */
  String remoteClassName() default "Unspecified";

    /**
   * Whether the local interface is generated.
   */
  Bool localClass() default Bool.UNSPECIFIED;

    /**
   * Package of the remote interface.
   */
  String remotePackage() default "Unspecified";

}
