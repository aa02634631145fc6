/*
 * Defines the catalogue of ejbgen tags as public static EJBGenTag constants. Each constant is
 * built by chaining add calls with EJBGenAttribute entries, whose descriptions mostly come from
 * the I18N bundle through getString. All of this runs during static initialization of Tags, in
 * textual order, so the bundle and the shared EnumTypeInfo constants must exist before any tag is
 * built. getTags then finds every tag constant by reflection, and generateAnnotations turns each
 * one into a SOURCE-retention annotation type with one member per attribute, written as a .java
 * file. main supplies the package name and output directory and starts that generation.
 */
package com.bea.wls.ejbgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Catalogue of every ejbgen tag and its attributes, held as public static final EJBGenTag
 * constants. It also converts that catalogue into Java annotation source files.
 */
public class Tags
{
	/**
	 * A static final String set from a literal is a compile-time constant. Other classes in this
	 * package that read EJBGEN_VERSION directly have the value copied in when they are compiled,
	 * and they keep the old text until they are recompiled. getEjbGenVersion reads it at run time
	 * from this class instead.
	 */
	static final String EJBGEN_VERSION="2.16";

	/**
	 * Gives code outside com.bea.wls.ejbgen access to the version string, since the constant
	 * itself has package-private access.
	 */
	public static String getEjbGenVersion()
	{
		return EJBGEN_VERSION;
	}

    /** For resource description bundle. */
    private static I18N m_res = I18N.getInstance();
	
	/**
	 * Static fields initialize in textual order. m_res and these shared EnumTypeInfo constants
	 * must stay above the tag constants. Moved below, they would still be null while the tags are
	 * built: getString would fail, or the tags would receive null type infos.
	 */
	private static final EnumTypeInfo TRANSACTION_ATTRIBUTES = new EnumTypeInfo("TransactionAttribute", new String[] {"NotSupported", "Supports", "Required", "RequiresNew", "Mandatory", "Never",});

	/**
	 * One instance is shared by the isolation-level attribute of LOCAL_METHOD, LOCAL_HOME_METHOD,
	 * REMOTE_METHOD, REMOTE_HOME_METHOD, FINDER, SERVICE_ENDPOINT_METHOD and
	 * METHOD_ISOLATION_LEVEL_PATTERN, so a change to its value list reaches all of them. The
	 * isolation-level attribute of SQL_FINDER is added without it and carries no type info.
	 */
	private static final EnumTypeInfo METHOD_ISOLATION_LEVELS = new EnumTypeInfo("IsolationLevel", new String[] {"TransactionSerializable", "TransactionReadCommitted", "TransactionReadUncommitted", "TransactionRepeatableRead",});

	private static final EnumTypeInfo MULTIPLICITY = new EnumTypeInfo("Multiplicity", new String[] {"one", "many",});

	/**
	 * Shared by the home-load-algorithm attribute of both ENTITY and SESSION, so the two tags
	 * offer the same six choices and any edit here changes both.
	 */
	private static final EnumTypeInfo HOME_LOAD_ALGORITHM = new EnumTypeInfo("HomeLoadAlgorithm", new String[] {"RoundRobin", "Random", "WeightBased", "RoundRobinAffinity", "RandomAffinity", "WeightBasedAffinity",});

	/**
	 * Used by the type attribute of both EJB_REF and EJB_LOCAL_REF. Its first argument is "Type",
	 * the same string that SESSION passes to its own separate EnumTypeInfo for Stateless and
	 * Stateful, although the two value lists differ.
	 */
	private static final EnumTypeInfo REF_TYPE = new EnumTypeInfo("Type", new String[] {"Entity", "Session",});

    /**
     * Prefix shared by every tag name below. generateAnnotations removes exactly this many
     * characters to form the annotation class name, so the prefix and the tag names must change
     * together.
     */
    static final String EJBGEN_NS = "ejbgen:";

    /**
     * Looks up description text by bundle key. It is called while the tag constants are being
     * initialized, so the bundle is read the first time this class is used. Several tags share
     * keys, such as "ejbgen-id" and "create-as-principal-name".
     */
    private static String getString( String key ) {
        // Every description key in the tag constants passes through here, and each result becomes
        // the second constructor argument of an EJBGenAttribute. The deprecation texts built with
        // m_res.format, in EJB_CLIENT_JAR and the two create-default tags, do not go through this
        // method. Neither does the literal text in PRIMKEY_FIELD.
        return m_res.getString( key );
    }



	/**
	 * Attribute descriptions are looked up per attribute through getString. An EJBGenAttribute
	 * built without a TypeInfo argument carries no enum, integer or boolean type info of its own.
	 */
	public static final EJBGenTag ENTITY = new EJBGenTag("ejbgen:entity", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ENTITY)
		.add(new	EJBGenAttribute("ejb-name", getString("entity-ejb-name"), false))
		.add(new	EJBGenAttribute("prim-key-class", getString("entity-prim-key-class"), false))
		.add(new	EJBGenAttribute("data-source-name", getString("entity-data-source-name"), true))
		.add(new	EJBGenAttribute("table-name", getString("entity-table-name"), true))
		.add(new	EJBGenAttribute("concurrency-strategy", getString("entity-concurrency-strategy"), true, new EnumTypeInfo("ConcurrencyStrategy", new String[] {"ReadOnly", "Exclusive", "Database","Optimistic",})))
		.add(new	EJBGenAttribute("delay-database-insert-until", getString("entity-delay-database-insert-until"), true, new EnumTypeInfo("DelayDatabaseInsertUntil", new String[] {"ejbCreate", "ejbPostCreate",})))
		.add(new	EJBGenAttribute("idle-timeout-seconds", getString("entity-idle-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("max-beans-in-cache", getString("entity-max-beans-in-cache"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("reentrant", getString("entity-reentrant"), true, new BooleanTypeInfo("Reentrant")))
		.add(new	EJBGenAttribute("read-timeout-seconds", getString("entity-read-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("default-transaction", getString("entity-default-transaction"), true, TRANSACTION_ATTRIBUTES))
		.add(new	EJBGenAttribute("trans-timeout-seconds", getString("entity-trans-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("prim-key-class-nogen", getString("entity-prim-key-class-nogen"), true, new BooleanTypeInfo("PrimKeyClassNogen")))
		.add(new	EJBGenAttribute("invalidation-target", getString("entity-invalidation-target"), true))
		.add(new	EJBGenAttribute("db-is-shared", getString("entity-db-is-shared"), true, new BooleanTypeInfo("DbIsShared")))
		.add(new	EJBGenAttribute("abstract-schema-name", getString("entity-abstract-schema-name"), true))
		.add(new	EJBGenAttribute("use-caller-identity", getString("entity-use-caller-identity"), true, new BooleanTypeInfo("UseCallerIdentity")))
		.add(new	EJBGenAttribute("run-as", getString("entity-run-as"), true))
		.add(new	EJBGenAttribute("run-as-identity-principal", getString("entity-run-as-identity-principal"), true))
		.add(new	EJBGenAttribute("delay-updates-until-end-of-tx", getString("entity-delay-updates-until-end-of-tx"), true, new BooleanTypeInfo("DelayUpdatesUntilEndOfTx")))
		.add(new	EJBGenAttribute("persistence-type", getString("entity-persistence-type"), true, new EnumTypeInfo("PersistenceType", new String[] {"cmp", "bmp",})))
		.add(new	EJBGenAttribute("finders-load-bean", getString("entity-finders-load-bean"), true, new BooleanTypeInfo("FindersLoadBean")))
		.add(new	EJBGenAttribute("home-is-clusterable", getString("entity-home-is-clusterable"), true, new BooleanTypeInfo("HomeIsClusterable")))
		.add(new	EJBGenAttribute("home-load-algorithm", getString("entity-home-load-algorithm"), true, HOME_LOAD_ALGORITHM))
		.add(new	EJBGenAttribute("home-call-router-class-name", getString("entity-home-call-router-class-name"), true))
		.add(new	EJBGenAttribute("verify-columns",getString("entity-verify-columns"),true,new EnumTypeInfo("VerifyColumns",new String[] {"Read","Modified","Version","Timestamp"})))
		.add(new	EJBGenAttribute("optimistic-column",getString("entity-optimistic-column"),true))
		.add(new	EJBGenAttribute("cache-between-transactions",getString("entity-cache-between-transactions"),true, new BooleanTypeInfo("CacheBetweenTransactions")))
		.add(new	EJBGenAttribute("enable-dynamic-queries",getString("entity-enable-dynamic-queries"),true, new BooleanTypeInfo("EnableDynamicQueries")))
		.add(new	EJBGenAttribute("database-type",getString("entity-database-type"),true, new EnumTypeInfo("DatabaseType",new String[] {"DB2","Informix","Oracle","SQLServer","Sybase","PointBase","SQLServer2000"})))
		.add(new	EJBGenAttribute("check-exists-on-method",getString("entity-check-exists-on-method"),true, new BooleanTypeInfo("CheckExistsOnMethod")))
		.add(new	EJBGenAttribute("enable-call-by-reference",getString("entity-enable-call-by-reference"),true, new BooleanTypeInfo("EnableCallByReference")))
		.add(new	EJBGenAttribute("dispatch-policy",getString("entity-dispatch-policy"),true))
		.add(new	EJBGenAttribute("use-select-for-update",getString("entity-use-select-for-update"),true, new BooleanTypeInfo("UseSelectForUpdate")))
		.add(new	EJBGenAttribute("validate-db-schema-with",getString("entity-validate-db-schema-with"),true, new EnumTypeInfo("ValidateDBSchemaWith",new String[] {"MetaData","TableQuery"})))
		.add(new	EJBGenAttribute("default-dbms-tables-ddl",getString("entity-default-dbms-tables-ddl"),true ))
		.add(new	EJBGenAttribute("disable-warning",getString("entity-disable-warning"),true, new BooleanTypeInfo("DisableWarning")))
		.add(new	EJBGenAttribute("order-database-operations",getString("entity-order-database-operations"),true, new BooleanTypeInfo("OrderDatabaseOperations")))
		.add(new	EJBGenAttribute("enable-batch-operations",getString("entity-enable-batch-operations"),true, new BooleanTypeInfo("EnableBatchOperations")))
		.add(new	EJBGenAttribute("lock-order",getString("entity-lock-order"),true, new EnumTypeInfo("LockOrder",new String[]{"AccessOrder","ValueOrder"})))
		.add(new	EJBGenAttribute("verify-rows",getString("entity-verify-rows"),true, new EnumTypeInfo("VerifyRows",new String[]{"Read","Modified"})))
		.add(new	EJBGenAttribute("clients-on-same-server",getString("entity-clients-on-same-server"),true, new BooleanTypeInfo("ClientOnSameServer")))
		.add(new	EJBGenAttribute("instance-lock-order",getString("entity-instance-lock-order"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("remote-client-timeout",getString("remote-client-timeout"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("network-access-point",getString("network-access-point"),true))
		.add(new	EJBGenAttribute("run-as-principal-name",getString("run-as-principal-name"),true))
		.add(new	EJBGenAttribute("timer-persistent-store",getString("timer-persistent-store"),true))
		.add(new	EJBGenAttribute("timer-persistence-store",getString("timer-persistence-store"),true))
		.add(new	EJBGenAttribute("unknown-primary-key-field",getString("entity-unknown-primary-key-field"),true))
		.add(new	EJBGenAttribute("cluster-invalidation-disabled",getString("entity-cluster-invalidation-disabled"),true, new BooleanTypeInfo("ClusterInvalidationDisabled")))
		.add(new	EJBGenAttribute("initial-beans-in-free-pool",getString("entity-initial-beans-in-free-pool"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("max-beans-in-free-pool",getString("entity-max-beans-in-free-pool"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("create-as-principal-name",getString("create-as-principal-name"),true))
		.add(new	EJBGenAttribute("remove-as-principal-name",getString("remove-as-principal-name"),true))
		.add(new	EJBGenAttribute("passivate-as-principal-name",getString("passivate-as-principal-name"),true))
		
		;

	/**
	 * Only ejb-name is added with false as its third argument; every other attribute passes true.
	 * generateAnnotations turns "ejbgen:session" into the annotation type Session, with members
	 * such as ejbName() and maxBeansInFreePool(). The tag reuses the shared TRANSACTION_ATTRIBUTES
	 * list for default-transaction and HOME_LOAD_ALGORITHM for home-load-algorithm.
	 */
	public static final EJBGenTag SESSION = new EJBGenTag("ejbgen:session", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.SESSION)
		.add(new	EJBGenAttribute("ejb-name", getString("session-ejb-name"), false))
		.add(new	EJBGenAttribute("idle-timeout-seconds", getString("session-idle-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("initial-beans-in-free-pool", getString("session-initial-beans-in-free-pool"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("max-beans-in-free-pool", getString("session-max-beans-in-free-pool"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("max-beans-in-cache", getString("session-max-beans-in-cache"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("default-transaction", getString("session-default-transaction"), true, TRANSACTION_ATTRIBUTES))
		.add(new	EJBGenAttribute("trans-timeout-seconds", getString("session-trans-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("type", getString("session-type"), true, new EnumTypeInfo("Type", new String[] {"Stateless", "Stateful",})))
		.add(new	EJBGenAttribute("is-clusterable", getString("session-is-clusterable"), true, new BooleanTypeInfo("IsClusterable")))
		.add(new	EJBGenAttribute("call-router-class-name", getString("session-call-router-class-name"), true))
		.add(new	EJBGenAttribute("methods-are-idempotent", getString("session-methods-are-idempotent"), true, new BooleanTypeInfo("MethodsAreIdempotent")))
		.add(new	EJBGenAttribute("use-caller-identity", getString("session-use-caller-identity"), true, new BooleanTypeInfo("UseCallerIdentity")))
		.add(new	EJBGenAttribute("run-as", getString("session-run-as"), true))
		.add(new	EJBGenAttribute("run-as-identity-principal", getString("session-run-as-identity-principal"), true))
		.add(new	EJBGenAttribute("replication-type", getString("session-replication-type"), true, new EnumTypeInfo("ReplicationType",new String[] {"InMemory","None"})))
		.add(new	EJBGenAttribute("home-is-clusterable", getString("session-home-is-clusterable"), true, new BooleanTypeInfo("HomeIsClusterable")))
		.add(new	EJBGenAttribute("home-load-algorithm", getString("session-home-load-algorithm"), true, HOME_LOAD_ALGORITHM))
		.add(new	EJBGenAttribute("home-call-router-class-name", getString("session-home-call-router-class-name"), true))
		.add(new	EJBGenAttribute("bean-load-algorithm", getString("session-bean-load-algorithm"), true))
		.add(new	EJBGenAttribute("transaction-type", getString("session-transaction-type"), true, new EnumTypeInfo("TransactionType", new String[] {"Bean", "Container",})))
		.add(new	EJBGenAttribute("persistent-store-dir", getString("session-persistent-store-dir"), true))
		.add(new	EJBGenAttribute("allow-concurrent-calls", getString("session-allow-concurrent-calls"), true, new BooleanTypeInfo("AllowConcurrentCalls")))
		.add(new	EJBGenAttribute("enable-call-by-reference", getString("session-enable-call-by-reference"), true, new BooleanTypeInfo("EnableCallByReference")))
		.add(new	EJBGenAttribute("dispatch-policy", getString("session-dispatch-policy"), true))
		.add(new	EJBGenAttribute("clients-on-same-server", getString("session-clients-on-same-server"), true, new BooleanTypeInfo("ClientsOnSameServer")))
		.add(new	EJBGenAttribute("allow-remove-during-transaction", getString("session-allow-remove-during-transaction"), true, new BooleanTypeInfo("AllowRemoveDuringTransaction")))
		.add(new	EJBGenAttribute("cache-type", getString("session-cache-type"), true, new EnumTypeInfo("CacheType", new String[] {"NRU", "LRU", })))
		.add(new	EJBGenAttribute("create-as-principal-name",getString("create-as-principal-name"),true))
		.add(new	EJBGenAttribute("remove-as-principal-name",getString("remove-as-principal-name"),true))
		.add(new	EJBGenAttribute("passivate-as-principal-name",getString("passivate-as-principal-name"),true))
		.add(new	EJBGenAttribute("remote-client-timeout",getString("remote-client-timeout"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("network-access-point",getString("network-access-point"),true))
		.add(new	EJBGenAttribute("run-as-principal-name",getString("run-as-principal-name"),true))
		.add(new	EJBGenAttribute("timer-persistent-store",getString("timer-persistent-store"),true))
		.add(new	EJBGenAttribute("timer-persistence-store",getString("timer-persistence-store"),true))
		.add(new	EJBGenAttribute("disable-warning",getString("session-disable-warning"),true))
		.add(new	EJBGenAttribute("service-endpoint",getString("session-service-endpoint"),true))
		
		;

	/**
	 * Here default-transaction has its own two-value enum, NotSupported and Required, instead of
	 * the shared TRANSACTION_ATTRIBUTES list used by the entity and session tags.
	 */
	public static final EJBGenTag MESSAGE_DRIVEN = new EJBGenTag("ejbgen:message-driven", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.MESSAGE_DRIVEN)
		.add(new	EJBGenAttribute("ejb-name", getString("message-driven-ejb-name"), false))
		.add(new	EJBGenAttribute("destination-jndi-name", getString("message-driven-destination-jndi-name"), true))
		.add(new	EJBGenAttribute("destination-type", getString("message-driven-destination-type"), false, new EnumTypeInfo("DestinationType", new String[] {"javax.jms.Queue", "javax.jms.Topic",})))
		.add(new	EJBGenAttribute("acknowledge-mode", getString("message-driven-acknowledge-mode"), true, new EnumTypeInfo("AcknowledgeMode", new String[] {"auto-acknowledge", "dups-ok-acknowledge",})))
		.add(new	EJBGenAttribute("message-selector", getString("message-driven-message-selector"), true))
		.add(new	EJBGenAttribute("initial-beans-in-free-pool", getString("message-driven-initial-beans-in-free-pool"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("max-beans-in-free-pool", getString("message-driven-max-beans-in-free-pool"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("default-transaction", getString("message-driven-default-transaction"), true, new EnumTypeInfo("DefaultTransaction", new String[] {"NotSupported", "Required", })))
		.add(new	EJBGenAttribute("trans-timeout-seconds", getString("message-driven-trans-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("durable", getString("message-driven-durable"), true, new BooleanTypeInfo("Durable")))
		.add(new	EJBGenAttribute("use-caller-identity", getString("message-driven-use-caller-identity"), true, new BooleanTypeInfo("UseCallerIdentity")))
		.add(new	EJBGenAttribute("run-as", getString("message-driven-run-as"), true))
		.add(new	EJBGenAttribute("run-as-identity-principal", getString("message-driven-run-as-identity-principal"), true))
		.add(new	EJBGenAttribute("transaction-type", getString("message-driven-transaction-type"), true, new EnumTypeInfo("TransactionType", new String[] {"Bean", "Container",})))
		.add(new	EJBGenAttribute("enable-call-by-reference", getString("message-driven-enable-call-by-reference"), true, new BooleanTypeInfo("EnableCalByReference")))
		.add(new	EJBGenAttribute("clients-on-same-server", getString("message-driven-clients-on-same-server"), true, new BooleanTypeInfo("ClientsOnSameServer")))
		.add(new	EJBGenAttribute("create-as-principal-name",getString("create-as-principal-name"),true))
		.add(new	EJBGenAttribute("remove-as-principal-name",getString("remove-as-principal-name"),true))
		.add(new	EJBGenAttribute("passivate-as-principal-name",getString("passivate-as-principal-name"),true))
		.add(new	EJBGenAttribute("dispatch-policy",getString("message-driven-dispatch-policy"),true))
		.add(new	EJBGenAttribute("remote-client-timeout",getString("remote-client-timeout"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("network-access-point",getString("network-access-point"),true))
		.add(new	EJBGenAttribute("run-as-principal-name",getString("run-as-principal-name"),true))
		.add(new	EJBGenAttribute("timer-persistent-store",getString("timer-persistent-store"),true))
		.add(new	EJBGenAttribute("timer-persistence-store",getString("timer-persistence-store"),true))
		.add(new	EJBGenAttribute("destination-resource-link",getString("message-driven-destination-resource-link"),true))
		.add(new	EJBGenAttribute("resource-adapter-jndi-name",getString("message-driven-resource-adapter-jndi-name"),true))
		.add(new	EJBGenAttribute("messaging-type",getString("message-driven-messaging-type"),true))
		.add(new	EJBGenAttribute("jms-polling-interval-seconds",getString("message-driven-jms-polling-interval-seconds"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("jms-client-id",getString("message-driven-jms-client-id"),true))
		.add(new	EJBGenAttribute("generate-unique-jms-client-id",getString("message-driven-generate-unique-jms-client-id"),true, new BooleanTypeInfo("GenerateUniqueJmsClientId")))
		.add(new	EJBGenAttribute("durable-subscription-deletion",getString("message-driven-durable-subscription-deletion"),true, new BooleanTypeInfo("DurableSubscriptionDeletion")))
		.add(new	EJBGenAttribute("max-messages-in-transaction",getString("message-driven-max-messages-in-transaction"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("init-suspend-seconds",getString("message-driven-init-suspend-seconds"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("max-suspend-seconds",getString("message-driven-max-suspend-seconds"),true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("disable-warning",getString("message-driven-disable-warning"),true))
		;

	/**
	 * Becomes the annotation type AutomaticKeyGeneration. Only type is added with false, and its
	 * KeyGenerationType enum belongs to this tag alone. convertCase traces
	 * "select-first-sequence-key-before-update" to the member name
	 * selectFirstSequenceKeyBeforeUpdate().
	 */
	public static final EJBGenTag AUTOMATIC_KEY_GENERATION = new EJBGenTag("ejbgen:automatic-key-generation", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ENTITY)
		.add(new	EJBGenAttribute("type", getString("automatic-key-generation-type"), false, new EnumTypeInfo("KeyGenerationType", new String[] {"Oracle", "SQLServer", "SQLServer2000", "NamedSequenceTable",})))
		.add(new	EJBGenAttribute("name", getString("automatic-key-generation-name"), true))
		.add(new	EJBGenAttribute("cache-size", getString("automatic-key-generation-cache-size"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("select-first-sequence-key-before-update", getString("automatic-key-generation-select-first-sequence-key-before-update"), true, new BooleanTypeInfo("SelectFirstSequenceKeyBeforeUpdate")))
		;

	/**
	 * Generates JndiName with two members, remote() and local(). Both are added with true and
	 * neither has a TypeInfo. The tag is constructed with EJBGenTag.ALL rather than a single bean
	 * kind.
	 */
	public static final EJBGenTag JNDI_NAME = new EJBGenTag("ejbgen:jndi-name", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL)
		.add(new	EJBGenAttribute("remote", getString("jndi-name-remote"), true))
		.add(new	EJBGenAttribute("local", getString("jndi-name-local"), true))
		;

	/**
	 * ENV_ENTRY is the first tag in this class built with a fifth constructor argument. Its value,
	 * "name", is also the name of one of the tag's own attributes. All three attributes pass false
	 * and none has a TypeInfo. The generated type is EnvEntry.
	 */
	public static final EJBGenTag ENV_ENTRY = new EJBGenTag("ejbgen:env-entry", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name")
		.add(new	EJBGenAttribute("name", getString("env-entry-name"), false))
		.add(new	EJBGenAttribute("type", getString("env-entry-type"), false))
		.add(new	EJBGenAttribute("value", getString("env-entry-value"), false))
		;

	/**
	 * Generates ResourceRef. Its id attribute uses the shared "ejbgen-id" key, as do the id
	 * attributes of RESOURCE_ENV_REF, FINDER, RELATION, EJB_REF, EJB_LOCAL_REF, ROLE_MAPPING,
	 * METHOD_PERMISSION_PATTERN, METHOD_ISOLATION_LEVEL_PATTERN, RELATIONSHIP_CACHING_ELEMENT and
	 * SECURITY_ROLE_REF. All those id descriptions therefore read the same and change together.
	 * The Auth and SharingScope enums are local to this tag.
	 */
	public static final EJBGenTag RESOURCE_REF = new EJBGenTag("ejbgen:resource-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name")
		.add(new	EJBGenAttribute("name", getString("resource-ref-name"), false))
		.add(new	EJBGenAttribute("type", getString("resource-ref-type"), false))
		.add(new	EJBGenAttribute("auth", getString("resource-ref-auth"), false, new EnumTypeInfo("Auth", new String[] {"Application", "Container",})))
		.add(new	EJBGenAttribute("jndi-name", getString("resource-ref-jndi-name"), false))
		.add(new	EJBGenAttribute("sharing-scope", getString("resource-ref-sharing-scope"), true, new EnumTypeInfo("SharingScope", new String[] {"Shareable", "Unshareable",})))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	/**
	 * Generates ResourceEnvRef. It has the same name, type and id attributes as RESOURCE_REF,
	 * without auth and sharing-scope. Here jndi-name is added with true, where RESOURCE_REF passes
	 * false.
	 */
	public static final EJBGenTag RESOURCE_ENV_REF = new EJBGenTag("ejbgen:resource-env-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name")
		.add(new	EJBGenAttribute("name", getString("resource-env-ref-name"), false))
		.add(new	EJBGenAttribute("type", getString("resource-env-ref-type"), false))
		.add(new	EJBGenAttribute("jndi-name", getString("resource-env-ref-jndi-name"), true))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

    public static final EJBGenTag CMP_FIELD = new EJBGenTag("ejbgen:cmp-field", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY)
		.add(new EJBGenAttribute("column", getString("cmp-field-column"), false))
		.add(new EJBGenAttribute("ordering-number", getString("cmp-field-ordering-number"), true, new IntegerTypeInfo()))
		.add(new EJBGenAttribute("column-type", getString("cmp-field-column-type"), true, new EnumTypeInfo("ColumnType", new String[] {"OracleClob", "OracleBlob", })))
		.add(new EJBGenAttribute("group-names", getString("cmp-field-group-names"), true))
		.add(new EJBGenAttribute("table-name", getString("cmp-field-table-name"), true))
		.add(new EJBGenAttribute("exclude-from-value-object", getString("cmp-field-exclude-from-value-object"), true, new BooleanTypeInfo("ExcludeFromValueObject")))
		.add(new EJBGenAttribute("primkey-field", getString("cmp-field-primkey-field"), true,new BooleanTypeInfo("PrimkeyField")))
		.add(new EJBGenAttribute("dbms-default-value", getString("cmp-field-dbms-default-value"), true))
		.add(new EJBGenAttribute("read-only-in-value-object", getString("cmp-field-read-only-in-value-object"), true,new BooleanTypeInfo("ReadOnlyInValueObject")))

		;
    /**
     * Generates CmrField. All four attributes are added with true as the third argument. The two
     * boolean attributes use the same BooleanTypeInfo names as the matching attributes of
     * CMP_FIELD.
     */
    public static final EJBGenTag CMR_FIELD = new EJBGenTag("ejbgen:cmr-field", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY)
		.add(new EJBGenAttribute("ordering-number", getString("cmr-field-ordering-number"), true))
		.add(new EJBGenAttribute("group-names", getString("cmr-field-group-names"), true))
		.add(new EJBGenAttribute("exclude-from-value-object", getString("cmr-field-exclude-from-value-object"), true, new BooleanTypeInfo("ExcludeFromValueObject")))
		.add(new EJBGenAttribute("read-only-in-value-object", getString("cmp-field-read-only-in-value-object"), true,new BooleanTypeInfo("ReadOnlyInValueObject")))

		;

    /**
     * LOCAL_METHOD, LOCAL_HOME_METHOD, REMOTE_METHOD and REMOTE_HOME_METHOD share one layout:
     * transaction-attribute with TRANSACTION_ATTRIBUTES, isolation-level with
     * METHOD_ISOLATION_LEVELS, then roles, ordering-number, is-idempotent and retry-count. Their
     * target value ENTITY | SESSION combines two EJBGenTag constants with bitwise OR. Keeping the
     * four tags aligned means editing all of them.
     */
    public static final EJBGenTag LOCAL_METHOD = new EJBGenTag("ejbgen:local-method", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY | EJBGenTag.SESSION)
		.add(new EJBGenAttribute("transaction-attribute", getString("local-method-transaction-attribute"), true, TRANSACTION_ATTRIBUTES))
		.add(new EJBGenAttribute("isolation-level", getString("local-method-isolation-level"), true, METHOD_ISOLATION_LEVELS))
		.add(new EJBGenAttribute("roles", getString("local-method-roles"), true))
		.add(new EJBGenAttribute("ordering-number", getString("local-method-ordering-number"), true, new IntegerTypeInfo()))
		.add(new EJBGenAttribute("is-idempotent", getString("local-method-is-idempotent"), true, new BooleanTypeInfo("IsIdempotent")))
		.add(new EJBGenAttribute("retry-count", getString("local-method-retry-count"), true, new IntegerTypeInfo()))

		;
    /**
     * Generates LocalHomeMethod, with members such as transactionAttribute(), isolationLevel(),
     * isIdempotent() and retryCount(), in the same layout as LOCAL_METHOD.
     */
    public static final EJBGenTag LOCAL_HOME_METHOD = new EJBGenTag("ejbgen:local-home-method", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY | EJBGenTag.SESSION)
		.add(new EJBGenAttribute("transaction-attribute", getString("local-home-method-transaction-attribute"), true, TRANSACTION_ATTRIBUTES))
		.add(new EJBGenAttribute("isolation-level", getString("local-method-isolation-level"), true, METHOD_ISOLATION_LEVELS))
		.add(new EJBGenAttribute("roles", getString("local-home-method-roles"), true))
		.add(new EJBGenAttribute("ordering-number", getString("local-home-method-ordering-number"), true, new IntegerTypeInfo()))
		.add(new EJBGenAttribute("is-idempotent", getString("local-home-method-is-idempotent"), true, new BooleanTypeInfo("IsIdemPotent")))
		.add(new EJBGenAttribute("retry-count", getString("local-home-method-retry-count"), true, new IntegerTypeInfo()))

		;
    /**
     * convertCase("remote-method", true) gives RemoteMethod, the annotation type and file name
     * generated from this tag.
     */
    public static final EJBGenTag REMOTE_METHOD = new EJBGenTag("ejbgen:remote-method", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY | EJBGenTag.SESSION)
		.add(new EJBGenAttribute("transaction-attribute", getString("remote-method-transaction-attribute"), true, TRANSACTION_ATTRIBUTES))
		.add(new EJBGenAttribute("isolation-level", getString("remote-method-isolation-level"), true, METHOD_ISOLATION_LEVELS))
		.add(new EJBGenAttribute("roles",getString("remote-method-roles"), true))
		.add(new EJBGenAttribute("ordering-number", getString("remote-method-ordering-number"), true, new IntegerTypeInfo()))
		.add(new EJBGenAttribute("is-idempotent", getString("remote-method-is-idempotent"), true, new BooleanTypeInfo("IsIdempotent")))
		.add(new EJBGenAttribute("retry-count", getString("remote-method-retry-count"), true, new IntegerTypeInfo()))

		;
    /**
     * Generates RemoteHomeMethod, built with METHOD and the same six-attribute layout as the other
     * three method tags.
     */
    public static final EJBGenTag REMOTE_HOME_METHOD = new EJBGenTag("ejbgen:remote-home-method", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY | EJBGenTag.SESSION)
		.add(new EJBGenAttribute("transaction-attribute", getString("remote-home-method-transaction-attribute"), true, TRANSACTION_ATTRIBUTES))
		.add(new EJBGenAttribute("isolation-level", getString("remote-method-isolation-level"), true, METHOD_ISOLATION_LEVELS))
		.add(new EJBGenAttribute("roles", getString("remote-home-method-roles"), true))
		.add(new EJBGenAttribute("ordering-number", getString("remote-home-method-ordering-number"), true, new IntegerTypeInfo()))
		.add(new EJBGenAttribute("is-idempotent", getString("remote-home-method-is-idempotent"), true, new BooleanTypeInfo("IsIdempotent")))
		.add(new EJBGenAttribute("retry-count", getString("remote-home-method-retry-count"), true, new IntegerTypeInfo()))

		;

	/**
	 * The description is a fixed English string rather than a bundle key, so it is not looked up
	 * through getString.
	 */
	public static final EJBGenTag PRIMKEY_FIELD = new EJBGenTag("ejbgen:primkey-field", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY)
		.add(new EJBGenAttribute(EJBGenTag.DO_NOT_DISPLAY, "This tag is deprecated, please use the attribute primkey-field on @ejbgen:cmp-field", true))
		;

	/**
	 * Generates Select. Its result-type-mapping attribute gets its own ResultTypeMapping
	 * EnumTypeInfo. That instance is separate from the identical one created in FINDER, so the two
	 * lists are edited independently.
	 */
	public static final EJBGenTag SELECT = new EJBGenTag("ejbgen:select", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY)
		.add(new	EJBGenAttribute("ejb-ql", getString("select-ejb-ql"), true))
		.add(new	EJBGenAttribute("weblogic-ejb-ql", getString("select-weblogic-ejb-ql"), true))
		.add(new	EJBGenAttribute("result-type-mapping",getString("select-result-type-mapping"), true,
			new EnumTypeInfo("ResultTypeMapping", new String[] {"Local", "Remote",})))
		.add(new	EJBGenAttribute("include-updates", getString("select-include-updates"), true, new BooleanTypeInfo("IncludeUpdates")))
		.add(new	EJBGenAttribute("group-name",getString("select-group-name"), true))
		.add(new	EJBGenAttribute("sql-select-distinct",getString("select-sql-select-distinct"), true, new BooleanTypeInfo("SQLSelectDistinct")))
		.add(new	EJBGenAttribute("caching-name",getString("select-caching-name"), true))
		.add(new	EJBGenAttribute("max-elements",getString("select-max-elements"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("ordering-number",getString("select-ordering-number"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("roles",getString("select-roles"), true))
		
		;

	/**
	 * FINDER is constructed with CLASS, not METHOD, unlike the four method tags above. Its fifth
	 * argument, "signature", matches its first attribute. generate-on and result-type-mapping each
	 * get a separate Local/Remote EnumTypeInfo. Member names traced by convertCase include
	 * weblogicEjbQl() and sqlSelectDistinct().
	 */
	public static final EJBGenTag FINDER = new EJBGenTag("ejbgen:finder", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ENTITY, "signature")
		.add(new	EJBGenAttribute("signature",getString("finder-signature"), true))
		.add(new	EJBGenAttribute("ejb-ql", getString("finder-ejb-ql"), true))
		.add(new	EJBGenAttribute("weblogic-ejb-ql", getString("finder-weblogic-ejb-ql"), true))
		.add(new	EJBGenAttribute("transaction-attribute", getString("finder-transaction-attribute"), true, TRANSACTION_ATTRIBUTES))
		.add(new	EJBGenAttribute("isolation-level", getString("finder-isolation-level"), true, METHOD_ISOLATION_LEVELS))
		.add(new	EJBGenAttribute("include-updates", getString("finder-include-updates"), true, new BooleanTypeInfo("IncludeUpdates")))
		.add(new	EJBGenAttribute("group-name", getString("finder-group-name"), true))
		.add(new	EJBGenAttribute("sql-select-distinct", getString("finder-sql-select-distinct"), true, new BooleanTypeInfo("SQLSelectDistinct")))
		.add(new	EJBGenAttribute("caching-name",getString("finder-caching-name"), true))
		.add(new	EJBGenAttribute("max-elements", getString("finder-max-elements"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("comment",getString("finder-comment"), true))
		.add(new	EJBGenAttribute("generate-on",getString("finder-generate-on"), true, new EnumTypeInfo("GenerateOn", new String[] {"Local", "Remote",})))
		.add(new	EJBGenAttribute("result-type-mapping",getString("finder-result-type-mapping"), true,
			new EnumTypeInfo("ResultTypeMapping", new String[] {"Local", "Remote",})))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		
		;

	/**
	 * RELATION is the only tag in this class given two extra string arguments, "name cmr-field"
	 * and "role-name", and each word in them is one of its own attribute names. joint-table and
	 * join-table are added as two separate attributes, so they become two separate members,
	 * jointTable() and joinTable().
	 */
	public static final EJBGenTag RELATION = new EJBGenTag("ejbgen:relation", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ENTITY,
		"name cmr-field", "role-name")
		.add(new	EJBGenAttribute("name",getString("relation-name"), false))
		.add(new	EJBGenAttribute("multiplicity", getString("relation-multiplicity"), false, MULTIPLICITY))
		.add(new	EJBGenAttribute("target-ejb", getString("relation-target-ejb"), true))
		.add(new	EJBGenAttribute("cascade-delete", getString("relation-cascade-delete"), true, new BooleanTypeInfo("CascadeDelete")))
		.add(new	EJBGenAttribute("cmr-field", getString("relation-cmr-field"), true))
		.add(new	EJBGenAttribute("fk-column", getString("relation-fk-column"), true))
		.add(new	EJBGenAttribute("joint-table",getString("relation-joint-table"), true))
		.add(new	EJBGenAttribute("join-table",getString("relation-join-table"), true))
		.add(new	EJBGenAttribute("role-name",getString("relation-role-name"), true))
		.add(new	EJBGenAttribute("db-cascade-delete",getString("relation-db-cascade-delete"), true,
			new BooleanTypeInfo("DBCascadeDelete")))
		.add(new	EJBGenAttribute("foreign-key-table", getString("relation-foreign-key-table"), true))
		.add(new	EJBGenAttribute("primary-key-table",getString("relation-primary-key-table"), true))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	/**
	 * Generates EjbRef. Every attribute is added with true, and the extra argument "name link"
	 * names two of them. type reuses the shared REF_TYPE list.
	 */
	public static final EJBGenTag EJB_REF = new EJBGenTag("ejbgen:ejb-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name link")
		.add(new	EJBGenAttribute("name", getString("ejb-ref-name"), true))
		.add(new	EJBGenAttribute("type",getString("ejb-ref-type"), true, REF_TYPE))
		.add(new	EJBGenAttribute("home", getString("ejb-ref-home"), true))
		.add(new	EJBGenAttribute("remote", getString("ejb-ref-remote"), true))
		.add(new	EJBGenAttribute("jndi-name", getString("ejb-ref-jndi-name"), true))
		.add(new	EJBGenAttribute("link", getString("ejb-ref-link"), true))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	/**
	 * Mirrors EJB_REF, with local in place of remote, the same extra argument "name link" and the
	 * same REF_TYPE list. Generates EjbLocalRef.
	 */
	public static final EJBGenTag EJB_LOCAL_REF = new EJBGenTag("ejbgen:ejb-local-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name link")
		.add(new	EJBGenAttribute("name", getString("ejb-local-ref-name"), true))
		.add(new	EJBGenAttribute("type",getString("ejb-local-ref-type"), true, REF_TYPE))
		.add(new	EJBGenAttribute("home", getString("ejb-local-ref-home"), true))
		.add(new	EJBGenAttribute("local", getString("ejb-local-ref-local"), true))
		.add(new	EJBGenAttribute("jndi-name", getString("ejb-local-ref-jndi-name"), true))
		.add(new	EJBGenAttribute("link", getString("ejb-local-ref-link"), true))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	public static final EJBGenTag EJB_CLIENT_JAR = new EJBGenTag("ejbgen:ejb-client-jar", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL)
		.add(new	EJBGenAttribute("file-name", Tags.m_res.format("deprecated", "@ejbgen:ejb-client-jar", "@ejbgen:jar-settings"), false))
		;
		
	/**
	 * Both attributes carry text. The first is named by EJBGenTag.DO_NOT_DISPLAY and holds the
	 * deprecation message built by m_res.format. This tag becomes CreateDefaultRdbmsTables,
	 * distinct from CreateDefaultDbmsTables below. If two tag names converted to the same class
	 * name, the file written later would overwrite the earlier one.
	 */
	public static final EJBGenTag CREATE_DEFAULT_RDBMS_TABLES = new EJBGenTag("ejbgen:create-default-rdbms-tables", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ENTITY)
    	.add(new   EJBGenAttribute(EJBGenTag.DO_NOT_DISPLAY, Tags.m_res.format("deprecated", "@ejbgen:create-default-rdbms-tables", "@ejbgen:jar-settings"), true))
    	.add(new   EJBGenAttribute("value", getString("create-default-dbms-tables-value"), true))
    	;

	/**
	 * Generates CreateDefaultDbmsTables. Here the deprecation message built by m_res.format is
	 * stored as the description of the value attribute itself, not under a separate DO_NOT_DISPLAY
	 * attribute.
	 */
	public static final EJBGenTag CREATE_DEFAULT_DBMS_TABLES = new EJBGenTag("ejbgen:create-default-dbms-tables", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ENTITY)
    	.add(new   EJBGenAttribute("value", Tags.m_res.format("deprecated", "@ejbgen:create-default-dbms-tables", "@ejbgen:jar-settings"), true))
    	;

	/**
	 * Generates RoleMapping, with "role-name" as the extra argument. Only role-name passes false.
	 * externally-defined becomes externallyDefined() with a BooleanTypeInfo.
	 */
	public static final EJBGenTag ROLE_MAPPING = new EJBGenTag("ejbgen:role-mapping", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "role-name")
		.add(new	EJBGenAttribute("role-name", getString("role-mapping-role-name"), false))
		.add(new	EJBGenAttribute("principals", getString("role-mapping-principals"), true))
		.add(new	EJBGenAttribute("global-role", getString("role-mapping-global-role"), true))
		.add(new	EJBGenAttribute("externally-defined", getString("role-mapping-externally-defined"), true, new BooleanTypeInfo("ExternallyDefined")))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	/**
	 * Generates ValueObject with a single member, reference(), whose Reference enum offers Local
	 * and Value.
	 */
	public static final EJBGenTag VALUE_OBJECT = new EJBGenTag("ejbgen:value-object", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL)
		.add(new	EJBGenAttribute("reference", getString("value-object-reference"), true, new EnumTypeInfo("Reference", new String[] {"Local", "Value",})))
		;

	/**
	 * Generates ForeignJmsProvider. It is constructed with EJBGenTag.MESSAGE_DRIVEN as its target,
	 * and its three string attributes have no TypeInfo.
	 */
	public static final EJBGenTag FOREIGN_JMS_PROVIDER = new EJBGenTag("ejbgen:foreign-jms-provider", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.MESSAGE_DRIVEN)
		.add(new	EJBGenAttribute("initial-context-factory", getString("foreign-jms-provider-initial-context-factory"), true))
		.add(new	EJBGenAttribute("provider-url", getString("foreign-jms-provider-provider-url"), true))
		.add(new	EJBGenAttribute("connection-factory-jndi-name", getString("foreign-jms-provider-connection-factory-jndi-name"), true))
		;

	/**
	 * Generates MethodPermissionPattern. The interface and itf attributes share the description
	 * key "method-permission-pattern-interface". Each has its own Interface EnumTypeInfo instance
	 * with the same four values, so an edit to one list does not reach the other.
	 */
	public static final EJBGenTag METHOD_PERMISSION_PATTERN = new EJBGenTag("ejbgen:method-permission-pattern", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "interface pattern")
		.add(new	EJBGenAttribute("pattern", getString("method-permission-pattern-pattern"), false))
		.add(new	EJBGenAttribute("roles", getString("method-permission-pattern-roles"), false))
		.add(new	EJBGenAttribute("interface", getString("method-permission-pattern-interface"), true,
			new EnumTypeInfo("Interface", new String[] {"Home", "Remote", "LocalHome", "Local",})))
		.add(new	EJBGenAttribute("itf", getString("method-permission-pattern-interface"), true,
			new EnumTypeInfo("Interface", new String[] {"Home", "Remote", "LocalHome", "Local",})))
		.add(new	EJBGenAttribute("unchecked", getString("method-permission-pattern-unchecked"), true, new BooleanTypeInfo("Unchecked")))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	/**
	 * Generates MethodIsolationLevelPattern. pattern and isolation-level pass false and id passes
	 * true. The shared METHOD_ISOLATION_LEVELS list keeps its values the same as those of the
	 * finder and method tags.
	 */
	public static final EJBGenTag METHOD_ISOLATION_LEVEL_PATTERN = new EJBGenTag("ejbgen:method-isolation-level-pattern", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "pattern")
		.add(new	EJBGenAttribute("pattern", getString("method-isolation-level-pattern-pattern"), false))
		.add(new	EJBGenAttribute("isolation-level", getString("method-isolation-level-pattern-isolation-level"), false, METHOD_ISOLATION_LEVELS))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	/**
	 * Generates RelationshipCachingElement. The extra argument "caching-name cmr-field" matches
	 * its first two attributes, both added with false. parent-id becomes parentId().
	 */
	public static final EJBGenTag RELATIONSHIP_CACHING_ELEMENT = new EJBGenTag("ejbgen:relationship-caching-element", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ENTITY, "caching-name cmr-field")
		.add(new EJBGenAttribute("caching-name", getString("relationship-caching-element-caching-name"), false))
		.add(new EJBGenAttribute("cmr-field", getString("relationship-caching-element-cmr-field"), false))
		.add(new EJBGenAttribute("group-name", getString("relationship-caching-element-group-name"), true))
		.add(new EJBGenAttribute("id", getString("ejbgen-id"), true))
		.add(new EJBGenAttribute("parent-id", getString("relationship-caching-element-parent-id"), true))
		;

	/**
	 * Generates FileGeneration: six boolean switches followed by string attributes for names and
	 * packages. The package attributes use description keys beginning "file-" instead of
	 * "file-generation-". The extra argument is "remote-class".
	 */
	public static final EJBGenTag FILE_GENERATION = new EJBGenTag("ejbgen:file-generation", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL, "remote-class")
		.add(new	EJBGenAttribute("remote-class", getString("file-generation-remote-class"), true, new BooleanTypeInfo("RemoteClass")))
		.add(new	EJBGenAttribute("remote-home", getString("file-generation-remote-home"), true, new BooleanTypeInfo("RemoteHome")))
		.add(new	EJBGenAttribute("local-class", getString("file-generation-local-class"), true, new BooleanTypeInfo("LocalClass")))
		.add(new	EJBGenAttribute("local-home", getString("file-generation-local-home"), true, new BooleanTypeInfo("LocalHome")))
		.add(new	EJBGenAttribute("value-class", getString("file-generation-value-class"), true,new BooleanTypeInfo("ValueClass")))
		.add(new	EJBGenAttribute("pk-class", getString("file-generation-pk-class"), true, new BooleanTypeInfo("PKClass")))
		.add(new	EJBGenAttribute("remote-class-name",getString("file-generation-remote-class-name"), true))
		.add(new	EJBGenAttribute("remote-home-name", getString("file-generation-remote-home-name"), true))
		.add(new	EJBGenAttribute("local-class-name", getString("file-generation-local-class-name"), true))
		.add(new	EJBGenAttribute("local-home-name", getString("file-generation-local-home-name"), true))
		.add(new	EJBGenAttribute("value-class-name", getString("file-generation-value-class-name"), true))
		.add(new	EJBGenAttribute("remote-package", getString("file-remote-package"), true))
		.add(new	EJBGenAttribute("remote-home-package", getString("file-remote-home-package"), true))
		.add(new	EJBGenAttribute("local-package", getString("file-local-package"), true))
		.add(new	EJBGenAttribute("local-home-package",getString("file-local-home-package"), true))
		.add(new	EJBGenAttribute("pk-class-name", getString("file-generation-pk-class-name"), true))
		;

	/**
	 * This ConcurrencyStrategy list has three values. ENTITY's list of the same name also includes
	 * Optimistic, so the two must be edited separately.
	 */
	public static final EJBGenTag ENTITY_CACHE_REF = new EJBGenTag("ejbgen:entity-cache-ref", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ENTITY, "remote-class")
		.add(new	EJBGenAttribute("name", getString("entity-cache-ref-name"), false))
		.add(new	EJBGenAttribute("concurrency-strategy", getString("entity-cache-ref-concurrency-strategy"), false, new EnumTypeInfo("ConcurrencyStrategy", new String[] {"ReadOnly", "Exclusive", "Database",})))
		.add(new	EJBGenAttribute("cache-between-transactions",getString("entity-cache-ref-cache-between-transactions"), true, new BooleanTypeInfo("CacheBetweenTransactions")))
		.add(new	EJBGenAttribute("estimated-bean-size", getString("entity-cache-ref-estimated-bean-size"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("idle-timeout-seconds", getString("entity-cache-ref-idle-timeout-seconds"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("read-timeout-seconds", getString("entity-cache-ref-read-timeout-seconds"), true, new IntegerTypeInfo()))
		;

	/**
	 * Generates EjbInterface. Its single ejb-type attribute uses an EJBType enum whose values are
	 * fully qualified interface names.
	 */
	public static final EJBGenTag EJB_INTERFACE = new EJBGenTag("ejbgen:ejb-interface", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL, "ejb-type")
		.add(new	EJBGenAttribute("ejb-type", getString("ejb-interface-ejb-type"), false, new EnumTypeInfo("EJBType", new String[] {"javax.ejb.MessageDrivenBean", "javax.ejb.EntityBean", "javax.ejb.SessionBean",})))
		;

	/**
	 * Generates SecurityRoleRef, targeted at ENTITY | SESSION, with "role-name" as the extra
	 * argument and as its only attribute added with false.
	 */
	public static final EJBGenTag SECURITY_ROLE_REF = new EJBGenTag("ejbgen:security-role-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ENTITY | EJBGenTag.SESSION, "role-name")
		.add(new	EJBGenAttribute("role-name", getString("security-role-ref-role-name"), false))
		.add(new	EJBGenAttribute("role-link", getString("security-role-ref-role-link"), true))
		.add(new	EJBGenAttribute("id", getString("ejbgen-id"), true))
		;

	public static final EJBGenTag JAR_SETTINGS = new EJBGenTag("ejbgen:jar-settings", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL)
		.add(new	EJBGenAttribute("create-tables", getString("jar-settings-create-tables"), true))
		.add(new	EJBGenAttribute("ejb-client-jar", getString("jar-settings-ejb-client-jar"), true))
		.add(new	EJBGenAttribute("enable-bean-class-redeploy", getString("jar-settings-enable-bean-class-redeploy"), true, new BooleanTypeInfo("EnableBeanClassRedeploy")))
		.add(new	EJBGenAttribute("disable-warning", getString("jar-settings-disable-warning"), true))
		;
	/**
	 * Generates Compatibility, a tag made only of five boolean attributes, each with its own
	 * BooleanTypeInfo name.
	 */
	public static final EJBGenTag COMPATIBILITY = new EJBGenTag("ejbgen:compatibility", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL)
		.add(new	EJBGenAttribute("serialize-byte-array-to-oracle-blob", getString("compatibility-serialize-byte-array-to-oracle-blob"), true, new BooleanTypeInfo("SerializeByteArrayToOracleBLOB")))
		.add(new	EJBGenAttribute("serialize-char-array-to-bytes", getString("compatibility-serialize-char-array-to-bytes"), true, new BooleanTypeInfo("SerializeCharArrayToBytes")))
		.add(new	EJBGenAttribute("allow-readonly-create-and-remove", getString("compatibility-allow-readonly-create-and-remove"), true, new BooleanTypeInfo("AllowReadonlyCreateAndRemove")))
		.add(new	EJBGenAttribute("disable-string-trimming", getString("compatibility-disable-string-trimming"), true, new BooleanTypeInfo("DisableStringTrimming")))
		.add(new	EJBGenAttribute("finders-return-nulls", getString("compatibility-finders-return-nulls"), true, new BooleanTypeInfo("FindersReturnNulls")))
		;

	/**
	 * Generates WeblogicCompatibility, with one member, entityAlwaysUsesTransaction().
	 */
	public static final EJBGenTag WEBLOGIC_COMPATIBILITY = new EJBGenTag("ejbgen:weblogic-compatibility", EJBGenTag.ZERO_OR_ONE, EJBGenTag.CLASS, EJBGenTag.ALL)
		.add(new	EJBGenAttribute("entity-always-uses-transaction", getString("weblogic-compatibility-entity-always-uses-transaction"), true, new BooleanTypeInfo("EntityAlwaysUsesTransaction")))
		;

	/**
	 * Generates ValueObjectField. It is constructed with METHOD and has a single integer member,
	 * orderingNumber().
	 */
	public static final EJBGenTag VALUE_OBJECT_FIELD = new EJBGenTag("ejbgen:value-object-field", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.ENTITY)
		.add(new	EJBGenAttribute("ordering-number", getString("value-object-field-ordering-number"), true, new IntegerTypeInfo()))
		;

	/**
	 * Only the attributes are listed here: the annotation types SqlShape, SqlShapeTable, SqlFinder
	 * and DBSpecificSQL are written by hand, because tables and database-specific-sql hold nested
	 * annotations, which no TypeInfo describes.
	 */
	public static final EJBGenTag SQL_SHAPE = new EJBGenTag("ejbgen:sql-shape", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ENTITY, "name")
		.add(new	EJBGenAttribute("name", getString("sql-shape-name"), false))
		.add(new	EJBGenAttribute("tables", getString("sql-shape-tables"), true))
		.add(new	EJBGenAttribute("relation-names", getString("sql-shape-relation-names"), true))
		.add(new	EJBGenAttribute("pass-through-columns", getString("sql-shape-pass-through-columns"), true, new IntegerTypeInfo()))
		;

	/**
	 * generate-on is the only attribute in this class whose EnumTypeInfo uses the three-argument
	 * form, with "SqlFinder" ahead of "GenerateOn". include-updates, sql-select-distinct,
	 * isolation-level and transaction-attribute have type infos in FINDER but are added here
	 * without one.
	 */
	public static final EJBGenTag SQL_FINDER = new EJBGenTag("ejbgen:sql-finder", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ENTITY, "signature")
		.add(new	EJBGenAttribute("signature", getString("sql-finder-signature"), false))
		.add(new	EJBGenAttribute("sql", getString("sql-finder-sql"), true))
		.add(new	EJBGenAttribute("sql-shape-name", getString("sql-finder-sql-shape-name"), true))
		.add(new	EJBGenAttribute("max-elements", getString("sql-finder-max-elements"), true, new IntegerTypeInfo()))
		.add(new	EJBGenAttribute("include-updates", getString("sql-finder-include-updates"), true))
		.add(new	EJBGenAttribute("sql-select-distinct", getString("sql-finder-sql-select-distinct"), true))
		.add(new	EJBGenAttribute("enable-query-caching", getString("sql-finder-enable-query-caching"), true))
		.add(new	EJBGenAttribute("isolation-level", getString("sql-finder-isolation-level"), true))
		.add(new	EJBGenAttribute("transaction-attribute", getString("sql-finder-transaction-attribute"), true))
		.add(new	EJBGenAttribute("generate-on", getString("sql-finder-generate-on"), true, new EnumTypeInfo("SqlFinder", "GenerateOn", new String[] {"Local", "Remote",})))
		.add(new	EJBGenAttribute("database-specific-sql", getString("sql-finder-database-specific-sql"), true))
		;

	/**
	 * Generates ServiceRef. Its single attribute, service-interface, is also the extra constructor
	 * argument.
	 */
	public static final EJBGenTag SERVICE_REF = new EJBGenTag("ejbgen:service-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "service-interface")
		.add(new	EJBGenAttribute("service-interface", getString("service-ref-service-interface"), false))
		;

	/**
	 * Generates ServiceEndpointMethod, targeted at SESSION only. It has the first four attributes
	 * of the method-tag layout, without is-idempotent and retry-count.
	 */
	public static final EJBGenTag SERVICE_ENDPOINT_METHOD = new EJBGenTag("ejbgen:service-endpoint-method", EJBGenTag.ZERO_OR_ONE, EJBGenTag.METHOD, EJBGenTag.SESSION)
		.add(new EJBGenAttribute("transaction-attribute", getString("service-endpoint-method-transaction-attribute"), true, TRANSACTION_ATTRIBUTES))
		.add(new EJBGenAttribute("isolation-level", getString("service-endpoint-method-isolation-level"), true, METHOD_ISOLATION_LEVELS))
		.add(new EJBGenAttribute("roles", getString("service-endpoint-method-roles"), true))
		.add(new EJBGenAttribute("ordering-number", getString("service-endpoint-method-ordering-number"), true, new IntegerTypeInfo()))
		;

	/**
	 * Generates MessageDestination. Only name passes false. The other three are plain strings
	 * without a TypeInfo.
	 */
	public static final EJBGenTag MESSAGE_DESTINATION = new EJBGenTag("ejbgen:message-destination", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name")
		.add(new	EJBGenAttribute("name", getString("message-destination-name"), false))
		.add(new	EJBGenAttribute("destination-jndi-name", getString("message-destination-destination-jndi-name"), true))
		.add(new	EJBGenAttribute("initial-context-factory", getString("message-destination-initial-context-factory"), true))
		.add(new	EJBGenAttribute("provider-url", getString("message-destination-provider-url"), true))
		;

	/**
	 * Generates MessageDestinationRef. message-destination-usage becomes messageDestinationUsage()
	 * with three choices: Consumes, Produces and ConsumesProduces.
	 */
	public static final EJBGenTag MESSAGE_DESTINATION_REF = new EJBGenTag("ejbgen:message-destination-ref", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.ALL, "name")
		.add(new	EJBGenAttribute("name", getString("message-destination-ref-name"), false))
		.add(new	EJBGenAttribute("message-destination-type", getString("message-destination-ref-message-destination-type"), true))
		.add(new	EJBGenAttribute("message-destination-usage", getString("message-destination-ref-message-destination-usage"), true,
			new EnumTypeInfo("MessageDestinationUsage", new String[] {"Consumes", "Produces", "ConsumesProduces",})))
		.add(new	EJBGenAttribute("message-destination-link", getString("message-destination-ref-message-destination-link"), true))
		;

	/**
	 * Generates ActivationConfigProperty, targeted at MESSAGE_DRIVEN only. name and value both
	 * pass false.
	 */
	public static final EJBGenTag ACTIVATION_CONFIG_PROPERTY = new EJBGenTag("ejbgen:activation-config-property", EJBGenTag.ZERO_OR_MORE, EJBGenTag.CLASS, EJBGenTag.MESSAGE_DRIVEN, "name")
		.add(new	EJBGenAttribute("name", getString("activation-config-property-name"), false))
		.add(new	EJBGenAttribute("value", getString("activation-config-property-value"), false))
		;

	/**
	 * Builds the tag list by reflection instead of keeping a hand-written list. Any new public
	 * static field whose declared type is exactly EJBGenTag is picked up automatically, and
	 * anything else is ignored. Class.getFields makes no ordering guarantee, so callers must not
	 * depend on the order of the returned array.
	 */
	public static EJBGenTag[] getTags()
	{
		// A raw List gathers the tag objects in the order in which getFields reports the fields.
		List found = new ArrayList();

		// getFields returns only public fields, including inherited ones. Tags declares no
		// superclass, and Object has no public fields, so only constants declared in this class
		// appear.
		Field fields[] = Tags.class.getFields();
		for (int i = 0; i < fields.length; i++)
		{
			Field f = fields[i];
			// The modifier bits are read once here for the static test below.
			int mod = f.getModifiers();
			// The try is inside the loop, so a field that cannot be read is printed and skipped
			// while the remaining fields are still scanned. The resulting array is then silently
			// shorter.
			try
			{
				// The type test uses equals, not isAssignableFrom, so a field declared as a
				// subclass or supertype of EJBGenTag is skipped. The static check is required
				// because f.get(null) below only works for static fields. getFields returns only
				// public fields, so the package-private EJBGEN_NS and EJBGEN_VERSION never reach
				// this test.
				if (f.getType().equals(EJBGenTag.class) && (mod & Modifier.STATIC) != 0)
				{
					// getTags is a static method of Tags, so the class has finished initializing
					// before this runs. Each constant has therefore already been built by its
					// chained add calls, and get returns that finished object.
					Object field = f.get(null);

					// The field's reference is stored, so each list element is the same object the
					// constant holds.
					found.add(field);
				}
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}

		// Passing a zero-length EJBGenTag array makes toArray return a correctly typed array. If
		// no field matched, the result is an empty array, never null.
		EJBGenTag result[] = (EJBGenTag[])found.toArray(new EJBGenTag[0]);

		return result;
	}

	/**
	 * Turns a hyphenated name into camel case. Each hyphen is dropped and the next character is
	 * upper-cased; all other characters are kept unchanged. Examples: ("ejb-name", false) gives
	 * "ejbName", and ("cmp-field", true) gives "CmpField". Repeated hyphens act as one, a trailing
	 * hyphen just disappears, and a leading hyphen capitalizes the first letter even when
	 * startsWithCapital is false. An empty string gives an empty string, and a null string throws
	 * NullPointerException.
	 */
	public static String convertCase(String s, boolean startsWithCapital)
	{
		// The buffer only ever receives characters from s, so the result length equals the input
		// length minus its hyphens.
		StringBuffer result = new StringBuffer();

		// The flag carries a pending capitalization from a hyphen to the next kept character. Its
		// starting value decides whether the first character is upper-cased.
		boolean capitalizeNext = startsWithCapital;

		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);

			// Only '-' is treated as a separator. Colons and other characters are kept, so
			// convertCase("ejbgen:cmp-field", true) gives "Ejbgen:cmpField". This is why
			// generateAnnotations strips the prefix before converting.
			if (c == '-')
			{
				// The flag is set, not toggled, so "a--b" gives the same result as "a-b", namely
				// "aB".
				capitalizeNext = true;
			}
			else
			{
				if (capitalizeNext)
				{
					// toUpperCase leaves digits, symbols and letters that are already upper case
					// unchanged, so ("pk-Class", false) still gives "pkClass".
					c = Character.toUpperCase(c);
					// The flag is cleared even when the character has no upper-case form. ("a-1b",
					// false) therefore gives "a1b": the capitalization is not carried past the
					// digit.
					capitalizeNext = false;
				}

				// Every non-hyphen character is appended exactly once. For example,
				// "max-beans-in-cache" has 18 characters and 3 hyphens and gives
				// "maxBeansInCache", which has 15.
				result.append(c);
			}
		}

		// An input with no characters, or with only hyphens, leaves the buffer empty, and the
		// result is "".
		return result.toString();
	}

	/**
	 * For each tag returned by getTags, builds the annotation source text in memory and writes it
	 * to dir under the derived class name plus ".java". pkg is copied as given into the package
	 * line, and dir is resolved by File, so a relative path depends on the working directory.
	 */
	public static void generateAnnotations(String pkg, String dir)
	{
		// The order of tags is not specified, but each file is built only from its own tag, so the
		// order affects only the sequence of "Created" messages.
		EJBGenTag tags[] = getTags();

		// Produces one annotation source file per tag constant, named after the tag.
		for (int i = 0; i < tags.length; i++)
		{
			// The tag's name, its attribute maps, type infos and documentation are all read from
			// this object.
			EJBGenTag tag = tags[i];

			// Strips the prefix by length alone, without checking it. This assumes every tag name
			// begins with EJBGEN_NS. For example, "ejbgen:cmp-field" becomes "CmpField", which is
			// written to CmpField.java. A name shorter than the prefix would throw
			// StringIndexOutOfBoundsException and stop the whole run.
			String className = convertCase(tag.getName().substring(EJBGEN_NS.length()), true);

			// A new buffer for each tag keeps one file's text from leaking into the next.
			StringBuffer classContent = new StringBuffer();

			// SOURCE retention keeps the generated annotations out of class files. Tags reporting
			// isMethod target methods, and all others target types.
			classContent.append("package "+pkg+";\n\n")
				.append("import java.lang.annotation.Retention;\n")
				.append("import java.lang.annotation.Target;\n")
				.append("import static java.lang.annotation.RetentionPolicy.SOURCE;\n")
				.append("import static java.lang.annotation.ElementType.METHOD;\n")
				.append("import static java.lang.annotation.ElementType.TYPE;\n\n")
				.append("@Retention(SOURCE) ")
				.append("@Target(")
				.append(tag.isMethod() ? "METHOD" : "TYPE")
				.append(")\n")
				.append("public @interface ").append(className).append(" {\n");

			// Mandatory attributes are emitted without a default, so Java requires every use of
			// the annotation to supply them. Optional attributes, handled in the next loop, get
			// the TypeInfo's default value instead.
			for (Iterator it = tag.getMandatoryAttributes().values().iterator(); it.hasNext();)
			{
				// Each map value's toString is used as the attribute name for the type-info and
				// documentation lookups below, so the values must print as the bare hyphenated
				// attribute names.
				String attr = it.next().toString();

				// The TypeInfo supplies the member's type name, any text written before the type,
				// and, for optional attributes, the default value.
				TypeInfo ti = tag.getTypeInfo(attr);
				String declaration = "".equals(ti.getPreDeclaration()) ? "" : ti.getPreDeclaration();
				Debug.assertion(null != ti);
				// Each attribute becomes an annotation member documented by the tag's text for it.
				// The member name is the camel-cased attribute, so "max-beans-in-cache" becomes
				// maxBeansInCache().
				classContent.append("  /**\n   * ").append(tag.getDocumentation(attr)).append("\n   */\n")
					.append("  ").append(declaration).append("  ").append(ti.getTypeName()).append(" ").append(convertCase(attr, false)).append("();\n\n");
			}

			// This loop runs after the mandatory one, so in each generated file every mandatory
			// member comes before any optional member. Within each group, the order follows the
			// map's iteration order.
			for (Iterator it = tag.getOptionalAttributes().values().iterator(); it.hasNext();)
			{
				// As above, the value's string form is the hyphenated attribute name, for example
				// "idle-timeout-seconds", which becomes idleTimeoutSeconds().
				String attr = it.next().toString();

				// Attributes added with a shared TypeInfo, such as TRANSACTION_ATTRIBUTES, produce
				// the same member type name in every annotation that uses it.
				TypeInfo ti = tag.getTypeInfo(attr);
				String declaration = "".equals(ti.getPreDeclaration()) ? "" : ti.getPreDeclaration();

				Debug.assertion(null != ti);
				// Same member layout as the mandatory loop, with " default " followed by the
				// TypeInfo's default value appended. That value must already be valid Java source
				// for the member's type.
				classContent.append("  /**\n   * ").append(tag.getDocumentation(attr)).append("\n   */\n")
					.append("  ").append(declaration).append("  ").append(ti.getTypeName()).append(" ").append(convertCase(attr, false)).append("() default ").append(ti.getDefaultValue()).append(";\n\n");
			}

			// Closes the @interface. The public type name always equals the file name, which Java
			// requires for a public top-level type.
			classContent.append("}\n");

			// An I/O failure for one tag is printed and the loop continues with the next tag, so a
			// run can finish with only some annotation files written.
			try
			{
				// The same directory path is rebuilt and passed to mkdirs for every tag; after the
				// first tag it already exists.
				File d = new File(dir);
				// The return value of mkdirs is ignored; it is false when the directory already
				// exists. If the directory really could not be created, the FileWriter below
				// throws IOException, which is handled by the catch.
				d.mkdirs();

				// FileWriter truncates any existing file of the same name and writes using the
				// platform default encoding.
				File f = new File(dir, className + ".java");
				// The writer is opened before the inner try, so if the FileWriter constructor
				// throws, there is nothing to close and control goes straight to the outer catch.
				BufferedWriter bw = new BufferedWriter(new FileWriter(f));
				try
				{
					// The whole generated text goes into the buffered writer at once. Most of it
					// reaches the disk only when close flushes it.
					bw.write(classContent.toString());
					// The message is printed after write returns but before close flushes the
					// buffer, so a failure during close is reported after this "Created" line.
					System.out.println("Created " + f.getAbsolutePath());
				}
				finally
				{
					// close flushes the BufferedWriter and closes the FileWriter under it. An
					// IOException here also reaches the outer catch.
					bw.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The output directory is replaced only when the arguments are exactly "-d" followed by a
	 * directory. Any other arguments are ignored without a message, and the fixed default
	 * directory is used. The package name cannot be changed from the command line.
	 */
	public static void main(String args[])
	{
		// This fixed package name is written into the package declaration of every generated file.
		String pkg = "com.bea.wls.ejbgen.annotations";
		// In Java source "\\" is a single backslash, so this string holds a path with single
		// backslash separators. It is used unless "-d" and a directory are given.
		String dir = "d:\\t\\gen";

		// For example, the arguments {"-d", "out"} set dir to "out", while {"-d"} alone or {"-d",
		// "out", "x"} keep the default.
		if (args.length == 2 && args[0].equals("-d"))
			dir = args[1];


		// generateAnnotations reports I/O failures per file and carries on, so main exits normally
		// even when some files were not written.
		generateAnnotations(pkg, dir);
	}

	/**
	 * Debug output from this class goes through MessageSvc with a "[Tags] " prefix.
	 */
	static void ppp(String s)
	{
		MessageSvc.get();
		// For example, ppp("loaded") passes "[Tags] loaded" to MessageSvc.debugLog.
		MessageSvc.debugLog("[Tags] " + s);
	}
}
