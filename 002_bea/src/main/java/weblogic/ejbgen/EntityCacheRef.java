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
public @interface EntityCacheRef {
  static enum ConcurrencyStrategy { UNSPECIFIED, READ_ONLY, EXCLUSIVE, DATABASE };
  /**
   * How concurrent access to the bean is handled.
   */
  ConcurrencyStrategy concurrencyStrategy();

    /**
   * Name of the shared entity cache.
   */
  String name();

    /**
   * Whether the bean is cached between transactions.
   */
  Bool cacheBetweenTransactions() default Bool.UNSPECIFIED;

    /**
   * Seconds between reloads of a read-only bean.
   */
  String readTimeoutSeconds() default "Unspecified";

    /**
   * Estimated size of a bean in bytes.
   */
  String estimatedBeanSize() default "Unspecified";

    /**
   * Seconds a bean stays in the cache without being used.
   */
  String idleTimeoutSeconds() default "Unspecified";

}
