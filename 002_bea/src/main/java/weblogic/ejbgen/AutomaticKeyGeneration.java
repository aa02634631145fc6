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
public @interface AutomaticKeyGeneration {
  static enum KeyGenerationType { UNSPECIFIED, ORACLE, SQL_SERVER, SQL_SERVER2000, NAMED_SEQUENCE_TABLE };
  /**
   * How the keys are generated.
   */
  KeyGenerationType type();

    /**
   * Number of keys fetched at a time.
   */
  String cacheSize() default "Unspecified";

    /**
   * Name of the sequence or sequence table.
   */
  String name() default "Unspecified";

    /**
   * Whether the first key is selected before the sequence table is updated.
   */
  Bool selectFirstSequenceKeyBeforeUpdate() default Bool.UNSPECIFIED;

}
