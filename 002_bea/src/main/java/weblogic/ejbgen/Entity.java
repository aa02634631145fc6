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
public @interface Entity {
    /**
   * Name of the entity bean.
   */
  String ejbName();

    /**
   * Class of the primary key.
   */
  String primKeyClass();

    /**
   * Whether the bean is cached between transactions.
   */
  Bool cacheBetweenTransactions() default Bool.UNSPECIFIED;

    /**
   * Abstract schema name used in the queries.
   */
  String abstractSchemaName() default "Unspecified";

    /**
   * Whether SELECT FOR UPDATE is used when the bean is loaded.
   */
  Bool useSelectForUpdate() default Bool.UNSPECIFIED;

    /**
   * Whether updates are written at the end of the transaction.
   */
  Bool delayUpdatesUntilEndOfTx() default Bool.UNSPECIFIED;

    /**
   * Principal used when the container passivates the bean.
   */
  String passivateAsPrincipalName() default "Unspecified";

    /**
   * Lock order of the bean instances.
   */
  String instanceLockOrder() default "Unspecified";

    /**
   * Seconds a remote client waits for a call to return.
   */
  String remoteClientTimeout() default "Unspecified";

    /**
   * If True, the primary key class is not generated.
   */
  Bool primKeyClassNogen() default Bool.UNSPECIFIED;

    /**
   * Whether database operations are batched.
   */
  Bool enableBatchOperations() default Bool.UNSPECIFIED;

    /**
   * Field used when the primary key class is not known.
   */
  String unknownPrimaryKeyField() default "Unspecified";

    /**
   * Principal used when the container removes the bean.
   */
  String removeAsPrincipalName() default "Unspecified";

    /**
   * Principal the bean runs as.
   */
  String runAsPrincipalName() default "Unspecified";

  static enum PersistenceType { UNSPECIFIED, CMP, BMP };
  /**
   * cmp or bmp.
   */
  PersistenceType persistenceType() default PersistenceType.UNSPECIFIED;

    /**
   * Whether finders load the beans they find.
   */
  Bool findersLoadBean() default Bool.UNSPECIFIED;

    /**
   * Role the bean runs as.
   */
  String runAs() default "Unspecified";

    /**
   * Persistent store of the timers.
   */
  String timerPersistentStore() default "Unspecified";

  static enum DatabaseType { UNSPECIFIED, DB2, INFORMIX, ORACLE, SQL_SERVER, SYBASE, POINT_BASE, SQL_SERVER2000 };
  /**
   * Type of the database.
   */
  DatabaseType databaseType() default DatabaseType.UNSPECIFIED;

    /**
   * Beans created in the free pool at start.
   */
  String initialBeansInFreePool() default "Unspecified";

  static enum VerifyColumns { UNSPECIFIED, READ, MODIFIED, VERSION, TIMESTAMP };
  /**
   * Columns checked for optimistic concurrency.
   */
  VerifyColumns verifyColumns() default VerifyColumns.UNSPECIFIED;

    /**
   * Whether database operations are ordered.
   */
  Bool orderDatabaseOperations() default Bool.UNSPECIFIED;

    /**
   * Whether the home can be clustered.
   */
  Bool homeIsClusterable() default Bool.UNSPECIFIED;

    /**
   * Name of the read-only bean to invalidate when this bean changes.
   */
  String invalidationTarget() default "Unspecified";

  static enum VerifyRows { UNSPECIFIED, READ, MODIFIED };
  /**
   * Rows checked for optimistic concurrency.
   */
  VerifyRows verifyRows() default VerifyRows.UNSPECIFIED;

    /**
   * Most beans in the free pool.
   */
  String maxBeansInFreePool() default "Unspecified";

    /**
   * Whether invalidation across the cluster is turned off.
   */
  Bool clusterInvalidationDisabled() default Bool.UNSPECIFIED;

    /**
   * Table the bean is stored in.
   */
  String tableName() default "Unspecified";

  static enum HomeLoadAlgorithm { UNSPECIFIED, ROUND_ROBIN, RANDOM, WEIGHT_BASED, ROUND_ROBIN_AFFINITY, RANDOM_AFFINITY, WEIGHT_BASED_AFFINITY };
  /**
   * Load balancing of the home.
   */
  HomeLoadAlgorithm homeLoadAlgorithm() default HomeLoadAlgorithm.UNSPECIFIED;

  static enum LockOrder { UNSPECIFIED, ACCESS_ORDER, VALUE_ORDER };
  /**
   * Order in which beans are locked.
   */
  LockOrder lockOrder() default LockOrder.UNSPECIFIED;

    /**
   * Seconds a bean stays in the cache without being used.
   */
  String idleTimeoutSeconds() default "Unspecified";

    /**
   * Network channel the bean uses.
   */
  String networkAccessPoint() default "Unspecified";

    /**
   * Codes of the warnings to turn off.
   */
  Bool disableWarning() default Bool.UNSPECIFIED;

    /**
   * Seconds between reloads of a read-only bean.
   */
  String readTimeoutSeconds() default "Unspecified";

    /**
   * Whether all clients run on the same server.
   */
  Bool clientsOnSameServer() default Bool.UNSPECIFIED;

  static enum ConcurrencyStrategy { UNSPECIFIED, READ_ONLY, EXCLUSIVE, DATABASE, OPTIMISTIC };
  /**
   * How concurrent access to the bean is handled.
   */
  ConcurrencyStrategy concurrencyStrategy() default ConcurrencyStrategy.UNSPECIFIED;

    /**
   * Whether parameters are passed by reference.
   */
  Bool enableCallByReference() default Bool.UNSPECIFIED;

    /**
   * Column that holds the version or timestamp for optimistic concurrency.
   */
  String optimisticColumn() default "Unspecified";

  static enum ValidateDBSchemaWith { UNSPECIFIED, META_DATA, TABLE_QUERY };
  /**
   * How the tables are checked against the bean.
   */
  ValidateDBSchemaWith validateDbSchemaWith() default ValidateDBSchemaWith.UNSPECIFIED;

    /**
   * Class that routes the calls of the home.
   */
  String homeCallRouterClassName() default "Unspecified";

    /**
   * File the DDL for the tables is written to.
   */
  String defaultDbmsTablesDdl() default "Unspecified";

    /**
   * Execute queue the calls run in.
   */
  String dispatchPolicy() default "Unspecified";

  static enum TransactionAttribute { UNSPECIFIED, NOT_SUPPORTED, SUPPORTS, REQUIRED, REQUIRES_NEW, MANDATORY, NEVER };
  /**
   * Transaction attribute of the methods that do not give one.
   */
  TransactionAttribute defaultTransaction() default TransactionAttribute.UNSPECIFIED;

    /**
   * Whether the bean runs with the identity of its caller.
   */
  Bool useCallerIdentity() default Bool.UNSPECIFIED;

    /**
   * Principal used when the container creates the bean.
   */
  String createAsPrincipalName() default "Unspecified";

    /**
   * Whether the bean is checked to exist on each method call.
   */
  Bool checkExistsOnMethod() default Bool.UNSPECIFIED;

    /**
   * Whether other applications also change the database.
   */
  Bool dbIsShared() default Bool.UNSPECIFIED;

    /**
   * JNDI name of the data source the bean is stored in.
   */
  String dataSourceName() default "Unspecified";

    /**
   * Whether dynamic queries are allowed.
   */
  Bool enableDynamicQueries() default Bool.UNSPECIFIED;

    /**
   * Transaction timeout in seconds.
   */
  String transTimeoutSeconds() default "Unspecified";

    /**
   * Deprecated, use timer-persistent-store.
   */
  String timerPersistenceStore() default "Unspecified";

  static enum DelayDatabaseInsertUntil { UNSPECIFIED, EJB_CREATE, EJB_POST_CREATE };
  /**
   * When the new bean is inserted into the database.
   */
  DelayDatabaseInsertUntil delayDatabaseInsertUntil() default DelayDatabaseInsertUntil.UNSPECIFIED;

    /**
   * Deprecated, use run-as-principal-name.
   */
  String runAsIdentityPrincipal() default "Unspecified";

    /**
   * Most beans kept in the cache.
   */
  String maxBeansInCache() default "Unspecified";

    /**
   * Whether the bean is reentrant.
   */
  Bool reentrant() default Bool.UNSPECIFIED;

}
