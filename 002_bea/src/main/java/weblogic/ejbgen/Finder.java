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
public @interface Finder {
    /**
   * Most elements the finder returns.
   */
  String maxElements() default "Unspecified";

    /**
   * Signature of the finder method, e.g. "java.util.Collection findAll()".
   */
  String signature() default "Unspecified";

    /**
   * Query of the finder in the extended query language.
   */
  String weblogicEjbQl() default "Unspecified";

  static enum TransactionAttribute { UNSPECIFIED, NOT_SUPPORTED, SUPPORTS, REQUIRED, REQUIRES_NEW, MANDATORY, NEVER };
  /**
   * Transaction attribute of the finder.
   */
  TransactionAttribute transactionAttribute() default TransactionAttribute.UNSPECIFIED;

  static enum GenerateOn { UNSPECIFIED, LOCAL, REMOTE };
  /**
   * Home the finder goes on: Local or Remote; both when not given.
   */
  GenerateOn generateOn() default GenerateOn.UNSPECIFIED;

    /**
   * Whether the query uses SELECT DISTINCT.
   */
  Bool sqlSelectDistinct() default Bool.UNSPECIFIED;

    /**
   * Relationship caching loaded with the finder.
   */
  String cachingName() default "Unspecified";

  static enum ResultTypeMapping { UNSPECIFIED, LOCAL, REMOTE };
  /**
   * Whether the finder returns Local or Remote interfaces.
   */
  ResultTypeMapping resultTypeMapping() default ResultTypeMapping.UNSPECIFIED;

    /**
   * Field group loaded by the finder.
   */
  String groupName() default "Unspecified";

    /**
   * EJB QL query of the finder.
   */
  String ejbQl() default "Unspecified";

  static enum IsolationLevel { UNSPECIFIED, TRANSACTION_SERIALIZABLE, TRANSACTION_READ_COMMITTED, TRANSACTION_READ_UNCOMMITTED, TRANSACTION_REPEATABLE_READ };
  /**
   * Isolation level of the finder.
   */
  IsolationLevel isolationLevel() default IsolationLevel.UNSPECIFIED;

    /**
   * Comment written above the finder in the home interface.
   */
  String comment() default "Unspecified";

    /**
   * Id of this tag, so that other tags can refer to it.
   */
  String id() default "Unspecified";

    /**
   * Whether changes made in the transaction are visible to the query.
   */
  Bool includeUpdates() default Bool.UNSPECIFIED;

}
