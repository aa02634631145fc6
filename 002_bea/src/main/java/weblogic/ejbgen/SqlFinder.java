package weblogic.ejbgen;

//
// Written by hand, in the form AnnotationsGenerator gives its types: it cannot write the
// DBSpecificSQL[] member (see Tags.SQL_FINDER).
//

import java.lang.annotation.Target;
import java.lang.annotation.Retention;

/**
 * A finder whose query is given in SQL.
 */
@Retention(java.lang.annotation.RetentionPolicy.CLASS)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface SqlFinder {
  static enum GenerateOn { UNSPECIFIED, LOCAL, REMOTE };

  /**
   * Signature of the finder method, e.g. "java.util.Collection findBigAccounts(double balance)".
   */
  String signature();

  /**
   * The SQL query.
   */
  String sql() default "UNSPECIFIED";

  /**
   * Name of the sql-shape that describes the result of the query.
   */
  String sqlShapeName() default "UNSPECIFIED";

  /**
   * Most elements the finder returns.
   */
  String maxElements() default "UNSPECIFIED";

  /**
   * True or False: whether changes made in the transaction are visible to the query.
   */
  String includeUpdates() default "UNSPECIFIED";

  /**
   * True or False: whether the query uses SELECT DISTINCT.
   */
  String sqlSelectDistinct() default "UNSPECIFIED";

  /**
   * True or False: whether the results of the query are cached.
   */
  String enableQueryCaching() default "UNSPECIFIED";

  /**
   * Isolation level, in the form TRANSACTION_READ_COMMITTED.
   */
  String isolationLevel() default "UNSPECIFIED";

  /**
   * Transaction attribute of the finder.
   */
  String transactionAttribute() default "UNSPECIFIED";

  /**
   * Whether the finder goes on the local home, the remote home, or both when unspecified.
   */
  GenerateOn generateOn() default GenerateOn.UNSPECIFIED;

  /**
   * SQL for particular databases.
   */
  DBSpecificSQL[] databaseSpecificSql() default {};
}
