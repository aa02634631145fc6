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
@Target(java.lang.annotation.ElementType.METHOD)
public @interface Select {
    /**
   * Most elements the query returns.
   */
  String maxElements() default "Unspecified";

    /**
   * Whether the query uses SELECT DISTINCT.
   */
  Bool sqlSelectDistinct() default Bool.UNSPECIFIED;

    /**
   * Relationship caching loaded with the query.
   */
  String cachingName() default "Unspecified";

  static enum ResultTypeMapping { UNSPECIFIED, LOCAL, REMOTE };
  /**
   * Whether the method returns Local or Remote interfaces.
   */
  ResultTypeMapping resultTypeMapping() default ResultTypeMapping.UNSPECIFIED;

    /**
   * Field group loaded by the query.
   */
  String groupName() default "Unspecified";

    /**
   * Position of the method in the generated interface.
   */
  String orderingNumber() default "Unspecified";

    /**
   * EJB QL query of the select method.
   */
  String ejbQl() default "Unspecified";

    /**
   * Query of the select method in the extended query language.
   */
  String weblogicEjbQl() default "Unspecified";

    /**
   * Roles allowed to call the method, separated by commas.
   */
  String roles() default "Unspecified";

    /**
   * Whether changes made in the transaction are visible to the query.
   */
  Bool includeUpdates() default Bool.UNSPECIFIED;

}
