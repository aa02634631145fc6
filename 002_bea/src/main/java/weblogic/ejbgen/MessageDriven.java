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
public @interface MessageDriven {
  static enum DestinationType { UNSPECIFIED, JAVAX_JMS_QUEUE, JAVAX_JMS_TOPIC };
  /**
   * Type of the destination.
   */
  DestinationType destinationType();

    /**
   * Name of the message-driven bean.
   */
  String ejbName();

    /**
   * Network channel the bean uses.
   */
  String networkAccessPoint() default "Unspecified";

    /**
   * Resource link of the JMS destination.
   */
  String destinationResourceLink() default "Unspecified";

    /**
   * JNDI name of the resource adapter of a connector-based bean.
   */
  String resourceAdapterJndiName() default "Unspecified";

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
   * Whether a topic subscription is durable.
   */
  Bool durable() default Bool.UNSPECIFIED;

    /**
   * Whether parameters are passed by reference.
   */
  Bool enableCallByReference() default Bool.UNSPECIFIED;

    /**
   * Seconds a remote client waits for a call to return.
   */
  String remoteClientTimeout() default "Unspecified";

    /**
   * Whether each bean gets its own JMS client id.
   */
  Bool generateUniqueJmsClientId() default Bool.UNSPECIFIED;

    /**
   * Whether the durable subscription is deleted with the bean.
   */
  Bool durableSubscriptionDeletion() default Bool.UNSPECIFIED;

    /**
   * Principal used when the container removes the bean.
   */
  String removeAsPrincipalName() default "Unspecified";

    /**
   * Longest wait of the bean when the destination is not available.
   */
  String maxSuspendSeconds() default "Unspecified";

    /**
   * Principal the bean runs as.
   */
  String runAsPrincipalName() default "Unspecified";

    /**
   * JNDI name of the JMS destination.
   */
  String destinationJndiName() default "Unspecified";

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
   * Persistent store of the timers.
   */
  String timerPersistentStore() default "Unspecified";

    /**
   * Message listener interface of the bean.
   */
  String messagingType() default "Unspecified";

    /**
   * Most messages handled in one transaction.
   */
  String maxMessagesInTransaction() default "Unspecified";

    /**
   * Message selector.
   */
  String messageSelector() default "Unspecified";

    /**
   * Execute queue the messages are handled in.
   */
  String dispatchPolicy() default "Unspecified";

    /**
   * Seconds between polls of the destination.
   */
  String jmsPollingIntervalSeconds() default "Unspecified";

    /**
   * Seconds the bean waits first when the destination is not available.
   */
  String initSuspendSeconds() default "Unspecified";

    /**
   * Beans created in the free pool at start.
   */
  String initialBeansInFreePool() default "Unspecified";

    /**
   * Client id of the JMS connection.
   */
  String jmsClientId() default "Unspecified";

  static enum DefaultTransaction { UNSPECIFIED, NOT_SUPPORTED, REQUIRED };
  /**
   * Transaction attribute of onMessage.
   */
  DefaultTransaction defaultTransaction() default DefaultTransaction.UNSPECIFIED;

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

  static enum AcknowledgeMode { UNSPECIFIED, AUTO_ACKNOWLEDGE, DUPS_OK_ACKNOWLEDGE };
  /**
   * How messages are acknowledged.
   */
  AcknowledgeMode acknowledgeMode() default AcknowledgeMode.UNSPECIFIED;

    /**
   * Transaction timeout in seconds.
   */
  String transTimeoutSeconds() default "Unspecified";

    /**
   * Deprecated, use timer-persistent-store.
   */
  String timerPersistenceStore() default "Unspecified";

    /**
   * Deprecated, use run-as-principal-name.
   */
  String runAsIdentityPrincipal() default "Unspecified";

}
