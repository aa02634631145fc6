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
public @interface Session {
    /**
   * Name of the session bean.
   */
  String ejbName();

    /**
   * Network channel the bean uses.
   */
  String networkAccessPoint() default "Unspecified";

    /**
   * Class that routes the calls of a stateless bean.
   */
  String callRouterClassName() default "Unspecified";

    /**
   * Load balancing of the bean.
   */
  String beanLoadAlgorithm() default "Unspecified";

    /**
   * Whether a stateful bean accepts concurrent calls.
   */
  Bool allowConcurrentCalls() default Bool.UNSPECIFIED;

    /**
   * Whether a stateful bean can be removed during a transaction.
   */
  Bool allowRemoveDuringTransaction() default Bool.UNSPECIFIED;

  static enum Type { UNSPECIFIED, STATELESS, STATEFUL };
  /**
   * Stateless or Stateful.
   */
  Type type() default Type.UNSPECIFIED;

    /**
   * Codes of the warnings to turn off.
   */
  String disableWarning() default "Unspecified";

    /**
   * Principal used when the container passivates the bean.
   */
  String passivateAsPrincipalName() default "Unspecified";

    /**
   * Whether all clients run on the same server.
   */
  Bool clientsOnSameServer() default Bool.UNSPECIFIED;

    /**
   * Whether parameters are passed by reference.
   */
  Bool enableCallByReference() default Bool.UNSPECIFIED;

    /**
   * Seconds a remote client waits for a call to return.
   */
  String remoteClientTimeout() default "Unspecified";

  static enum ReplicationType { UNSPECIFIED, IN_MEMORY, NONE };
  /**
   * Replication of a stateful bean.
   */
  ReplicationType replicationType() default ReplicationType.UNSPECIFIED;

    /**
   * Principal used when the container removes the bean.
   */
  String removeAsPrincipalName() default "Unspecified";

    /**
   * Principal the bean runs as.
   */
  String runAsPrincipalName() default "Unspecified";

  static enum CacheType { UNSPECIFIED, NRU, LRU };
  /**
   * Cache policy of a stateful bean.
   */
  CacheType cacheType() default CacheType.UNSPECIFIED;

    /**
   * Role the bean runs as.
   */
  String runAs() default "Unspecified";

  static enum TransactionType { UNSPECIFIED, BEAN, CONTAINER };
  /**
   * Who manages the transactions: Bean or Container.
   */
  TransactionType transactionType() default TransactionType.UNSPECIFIED;

    /**
   * Class that routes the calls of the home.
   */
  String homeCallRouterClassName() default "Unspecified";

    /**
   * Persistent store of the timers.
   */
  String timerPersistentStore() default "Unspecified";

    /**
   * Execute queue the calls run in.
   */
  String dispatchPolicy() default "Unspecified";

    /**
   * Beans created in the free pool at start.
   */
  String initialBeansInFreePool() default "Unspecified";

    /**
   * Whether the home can be clustered.
   */
  Bool homeIsClusterable() default Bool.UNSPECIFIED;

    /**
   * Directory where passivated stateful beans are kept.
   */
  String persistentStoreDir() default "Unspecified";

    /**
   * Whether the methods of a stateless bean are idempotent.
   */
  Bool methodsAreIdempotent() default Bool.UNSPECIFIED;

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
   * Most beans in the free pool.
   */
  String maxBeansInFreePool() default "Unspecified";

    /**
   * Whether a stateless bean can be clustered.
   */
  Bool isClusterable() default Bool.UNSPECIFIED;

    /**
   * Transaction timeout in seconds.
   */
  String transTimeoutSeconds() default "Unspecified";

    /**
   * Deprecated, use timer-persistent-store.
   */
  String timerPersistenceStore() default "Unspecified";

    /**
   * Web service endpoint interface of the bean.
   */
  String serviceEndpoint() default "Unspecified";

  static enum HomeLoadAlgorithm { UNSPECIFIED, ROUND_ROBIN, RANDOM, WEIGHT_BASED, ROUND_ROBIN_AFFINITY, RANDOM_AFFINITY, WEIGHT_BASED_AFFINITY };
  /**
   * Load balancing of the home.
   */
  HomeLoadAlgorithm homeLoadAlgorithm() default HomeLoadAlgorithm.UNSPECIFIED;

    /**
   * Deprecated, use run-as-principal-name.
   */
  String runAsIdentityPrincipal() default "Unspecified";

    /**
   * Seconds a bean stays in the cache without being used.
   */
  String idleTimeoutSeconds() default "Unspecified";

    /**
   * Most beans kept in the cache.
   */
  String maxBeansInCache() default "Unspecified";

}
