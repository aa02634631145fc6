/*
 * Command-line and in-process entry point for bean generation. Each main variant builds an SGen
 * runner with an EJBGenSGen module from the arguments, optionally hands it the classes to process,
 * and runs it; the command-line form turns an EJBGenException into a message and exit status 1.
 * commonStart prints the version banner, configures Velocity, acts on at most one informational
 * option and checks the tags of every class, returning whether an informational action was done.
 * The static m_showBanner flag is shared between the file-info main, which clears it, and
 * commonStart, which reads it. The trailing members are public string constants.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.Option;
import com.bea.sgen.SGen;
import com.bea.sgen.SGenFactory;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.template.TemplateVariables;
import com.bea.wls.ejbgen.template.VelocityLogSystem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.RuntimeSingleton;

public class EJBGen
  extends EJBGenCommon
{



  // ----------------------------------------------------------------------------
  // Implementation
  // ----------------------------------------------------------------------------


  private static void initVelocity( Options options )
  {
    // Settings are gathered in a map and then copied into the Velocity runtime, so they are in
    // place before Velocity.init below.
    Map props = new HashMap();

    // With a template directory, the file loader is listed before the classpath loader, so
    // templates in that directory are looked up first and classpath templates are the fallback;
    // without a directory only the classpath is searched.
    if( options.getTemplateDir() != null )
    {
      props.put( "resource.loader", "file,class" );
      props.put( "file.resource.loader.path", options.getTemplateDir() );
    }
    else
      props.put( "resource.loader", "class" );

    props.put( "class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader" );
    // Velocity's own log output is routed through VelocityLogSystem.
    props.put( "runtime.log.logsystem", new VelocityLogSystem() );

    for( Iterator it = props.keySet().iterator(); it.hasNext(); )
    {
      String key = (String)it.next();
      RuntimeSingleton.addProperty( key, props.get(key) );
    }

    try
    {
      // A failed init is printed and not rethrown, so commonStart carries on.
      Velocity.init();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }





  /**
   * Runs the steps common to every invocation and returns true only when one of the informational
   * actions was done: tag listing, workshop or HTML tag docs, XML tags, one tag's docs, or
   * template extraction. Verbose and diagnostic output leave the result false. jclasses must be
   * non-null because it is looped over unconditionally; argv is read only in the verbose branch.
   */
  public static boolean commonStart(Options options, JClass[] jclasses) {
    boolean doneStuff = false;
    String argv[] = options.getArgv();
    // No banner for HTML or XML tag docs, or after main(argv, fileinfos) has cleared m_showBanner.
    if( !(options.isDocTagHtml() || options.isXml()) && m_showBanner)
      System.out.println( "EJBGen " + Tags.getEjbGenVersion() );

    // Velocity is configured on every call, before any option is acted on.
    initVelocity( options );

    // The branches form a single else-if chain, so only the first matching option acts: if both
    // doc tags and XML are requested, only the tag list is printed, though the XML flag still
    // suppresses the banner.
    if( options.isDocTags())
    {
      System.out.println( "Known tags:");
      displayDocTags();
      doneStuff = true;
    }
    else if( options.isWorkshopDocTags() )
    {
      displayDocTagHTMLWorkshop();
      doneStuff = true;
    }
    else if( options.isXml() )
    {
      displayXMLTags();
      doneStuff = true;
    }
    else if( options.isVerbose() )
    {
      System.out.println( "EJBGen invoked with:" );
      StringBuffer msg = new StringBuffer( "    " );
      for( int i=0; i < argv.length; i++ )
      {
        // Each argument is followed by a space, so ["-a", "b"] prints as "    -a b ".
        msg.append( argv[i] ).append( " " );
      }
      System.out.println( msg.toString());
    }
    else if ( null != options.getDocTag() )
    {
      System.out.println( "Documentation for tag "
                          + options.getDocTag()
                          + " (+ means mandatory)" );
      displayDocTag( options.getDocTag() );
      doneStuff = true;
    }
    else if( options.isDocTagHtml() )
    {
      displayDocTagHTML();
      doneStuff = true;
    }
    else if( options.isPrintDiagnostic() )
    {
      System.out.println( "Properties found...");
      // For each class, diagnostics are printed against all known tags.
      for( int i=0; i<jclasses.length; i++ )
        printDiagnostic( jclasses[i], System.out, getKnownTags().values() );
    }
    else if( null != options.extractTemplatesDir() )
    {
      String templateDir = options.extractTemplatesDir();
      System.out.println( "Extracting templates into " + templateDir );
      try
      {
        // An IOException during extraction is printed, not rethrown, and the method still returns
        // true.
        TemplateVariables.extractTemplates( templateDir );
      }
      catch( IOException ex )
      {
        ex.printStackTrace();
      }
      doneStuff = true;
    }

    // Tag checking runs for every class whichever branch was taken, including after an
    // informational action.
    for( int i=0; i<jclasses.length; i++ )
      checkTags(jclasses[i]);

    return doneStuff;
  }



  /**
   * Prints the version, then two lines per option: its command line followed by its argument type
   * (empty when it has none), and its documentation after a tab.
   */
  public static void usage()
  {
    System.out.println( "EJBGen " + Tags.getEjbGenVersion() );
    Option[] options = OptionsConstants.getAllOptions();
    for( int i=0; i < options.length; i++ )
    {
      Option o = options[i];
      String argumentType = o.getArgumentType() != null ? o.getArgumentType() : "";

      System.out.println( o.getCommandLine() + " " + argumentType );
      System.out.println( "\t" + o.getDocumentation() );
    }
  }




  /**
   * Registers one EJBGenSGen module and builds the runner from argv. Classes are passed only when
   * there is at least one; a null or empty array leaves setClasses uncalled.
   */
  private static SGen initSGen( String[] argv, JClass[] classes )
  {
    EJBGenSGen ejbGenModule = new EJBGenSGen();
    SGen sgen = SGenFactory.getInstance().addModule( ejbGenModule ).createSGen( argv );
    if( classes != null && classes.length > 0 )
      sgen.setClasses( classes );
    return sgen;
  }




  /**
   * An IOException from the run is rethrown wrapped in a RuntimeException.
   */
  public static void main( String [] argv, JClass [] classes )
  {
    SGen sgen = initSGen( argv, classes );
    try
    {
      sgen.run();
    }
    catch( IOException ex )
    {
      throw new RuntimeException( ex );
    }
  }



  /**
   * classes[i] comes from fileinfos[i], so order is preserved. fileinfos must be non-null. An
   * IOException from the run is rethrown wrapped in a RuntimeException.
   */
  public static void main( String [] argv, GeneratedFileInfo [] fileinfos )
  {
    JClass [] classes = new JClass[ fileinfos.length ];
    for( int i = 0; i< classes.length; i++ )
      classes[i] = fileinfos[i].getJClass();
    // The banner flag is cleared before the runner is built and run, and it is never set back, so
    // later commonStart calls in this VM print no banner either.
    m_showBanner = false;

    SGen sgen = initSGen( argv, classes );
    // The context registered under "EJBGen" is cast to EJBGenContext, and the file infos are
    // stored on it before run so that the run can see them.
    EJBGenContext context = (EJBGenContext)sgen.getContext( "EJBGen" );
    context.setGeneratedFileInfos( fileinfos );

    try
    {
      sgen.run();
    }
    catch( IOException ex )
    {
      throw new RuntimeException( ex );
    }
  }



  /**
   * The command line: an error is reported by its message alone and ends the VM with status 1.
   * Callers in the same VM use main(argv, (JClass[])null), which throws EJBGenException.
   */
  public static void main( String [] argv )
  {
    try
    {
      // The cast selects the JClass[] overload, because a bare null would match both array
      // overloads and be ambiguous.
      main( argv, (JClass[])null);
    }
    catch( EJBGenException ex )
    {
      // Only the message is printed, with no stack trace.
      System.err.println( ex.getMessage() );
      System.exit( 1 );
    }
  }

  /**
   * Read by commonStart; it starts true and is cleared only by main(argv, fileinfos).
   */
  private static boolean m_showBanner = true;




  // ----------------------------------------------------------------------------
  // Constants
  // ----------------------------------------------------------------------------


  public static final String REMOTE_CLIENT_TIMEOUT = "remote-client-timeout";
  /**
   * Most of these constants are lowercase hyphenated names; a few are capitalized words, version
   * texts, a jar entry path, or the boolean words as text.
   */
  public static final String CLUSTER_INVALIDATION_DISABLED = "cluster-invalidation-disabled";
  public static final String RETRY_METHODS_ON_ROLLBACK = "retry-methods-on-rollback";
  public static final String RETRY_COUNT = "retry-count";
  public static final String NETWORK_ACCESS_POINT = "network-access-point";
  public static final String MESSAGING_TYPE = "messaging-type";
  public static final String INIT_SUSPEND = "init-suspend-seconds";
  public static final String MAX_SUSPEND = "max-suspend-seconds";
  public static final String UNIQUE_JMS_ID = "generate-unique-jms-client-id";
  public static final String DURABLE_SUB_DEL = "durable-subscription-deletion";
  public static final String MAX_MSG_IN_TRANS = "max-messages-in-transaction";
  public static final String RES_ADAP_JNDI = "resource-adapter-jndi-name";
  public static final String UNKNOWN_PRIMARY_KEY_FIELD = "unknown-primary-key-field";
  public static final String DBMS_DEFAULT_VALUE = "dbms-default-value";
  public static final String UNSPECIFIED = "UNSPECIFIED";
  public static final String SQL_SHAPE_NAME = "sql-shape-name";

  public static final String TIMER_PERSIST_STORE = "persistent-store-logical-name";







  public static final String ENABLE_DYNAMIC_QUERIES = "enable-dynamic-queries";
  public static final String ENTITY_DESCRIPTOR = "entity-descriptor";
  public static final String FINDERS_LOAD_BEAN = "finders-load-bean";
  public static final String DELAY_UPDATES_UNTIL_END_OF_TX = "delay-updates-until-end-of-tx";
  public static final String PERSISTENCE = "persistence";
  public static final String ENTITY_CACHE = "entity-cache";
  public static final String READ_TIMEOUT_SECONDS = "read-timeout-seconds";
  public static final String IDLE_TIMEOUT_SECONDS = "idle-timeout-seconds";
  public static final String MAX_BEANS_IN_CACHE = "max-beans-in-cache";
  public static final String QUERY = "query";
  public static final String FIELD_NAME = "field-name";
  /**
   * _2X and _60 hold the version texts "2.x" and "6.0"; they are strings, not numbers.
   */
  public static final String _2X = "2.x";
  public static final String CMP_VERSION = "cmp-version";
  public static final String CONTAINER = "Container";
  public static final String BEAN = "Bean";
  public static final String EJB_CLASS = "ejb-class";
  public static final String ENTITY = "entity";
  public static final String FINDBYPRIMARYKEY = "findByPrimaryKey";
  public static final String ISOLATION_LEVEL = "isolation-level";
  public static final String TRANSACTION_ATTRIBUTE = "transaction-attribute";
  public static final String COMMENT = "comment";
  public static final String SIGNATURE = "signature";
  public static final String PRIMARYKEY = "primaryKey";

  public static final String EJB_PREFIX = "ejb";
  public static final String EJBFIND = "ejbFind";
  public static final String REMOTE = "remote";
  public static final String GENERATE_ON = "generate-on";

  public static final String PARENT_ID = "parent-id";
  public static final String ID = "id";
  public static final String CREATEONLY = "CreateOnly";
  public static final String VALUE = "value";
  public static final String CACHE_SIZE = "cache-size";
  public static final String TYPE = "type";

  public static final String BMP = "bmp";
  public static final String INVALIDATION_TARGET = "invalidation-target";
  public static final String REENTRANT = "reentrant";
  public static final String PRIM_KEY_CLASS_NOGEN = "prim-key-class-nogen";
  public static final String PRIM_KEY_CLASS = "prim-key-class";
  public static final String ABSTRACT_SCHEMA_NAME = "abstract-schema-name";
  public static final String ENTITY_CLUSTERING = "entity-clustering";
  public static final String ROLES = "roles";
  public static final String MAX_ELEMENTS = "max-elements";
  public static final String CACHING_NAME = "caching-name";
  public static final String SQL_SELECT_DISTINCT = "sql-select-distinct";
  public static final String INCLUDE_UPDATES = "include-updates";
  public static final String WEBLOGIC_EJB_QL = "weblogic-ejb-ql";
  public static final String EJB_QL = "ejb-ql";
  public static final String ESTIMATED_BEAN_SIZE = "estimated-bean-size";
  public static final String CACHE_BETWEEN_TRANSACTIONS = "cache-between-transactions";
  public static final String CONCURRENCY_STRATEGY = "concurrency-strategy";
  public static final String LOCAL = "Local";
  public static final String OBJECT = "Object";
  public static final String JAVA_UTIL_SET = "java.util.Set";
  public static final String SET = "Set";
  public static final String JAVA_UTIL_COLLECTION = "java.util.Collection";
  public static final String COLLECTION = "Collection";
  public static final String CMR_FIELD_NOT_FOUND = "cmr-field-not-found";
  public static final String DB_CASCADE_DELETE = "db-cascade-delete";
  public static final String FOREIGN_KEY_TABLE = "foreign-key-table";
  public static final String PRIMARY_KEY_TABLE = "primary-key-table";
  public static final String ROLE_NAME = "role-name";
  /**
   * JOINT_TABLE and JOIN_TABLE hold different strings, so one cannot stand in for the other.
   */
  public static final String JOINT_TABLE = "joint-table";
  public static final String JOIN_TABLE = "join-table";
  public static final String FK_COLUMN = "fk-column";
  public static final String CASCADE_DELETE = "cascade-delete";
  public static final String MULTIPLICITY = "multiplicity";
  public static final String TARGET_EJB = "target-ejb";
  public static final String NAME = "name";
  public static final String MUST_START_WITH_GET = "must-start-with-get";
  public static final String PRIMKEY_FIELD = "primkey-field";
  public static final String READ_ONLY_IN_VALUE_OBJECT = "read-only-in-value-object";
  public static final String EXCLUDE_FROM_VALUE_OBJECT = "exclude-from-value-object";
  public static final String GROUP_NAMES = "group-names";
  public static final String COLUMN_TYPE = "column-type";
  public static final String ORDERING_NUMBER = "ordering-number";
  public static final String GET_PREFIX = "get";
  public static final String COLUMN = "column";
  public static final String RESULT_TYPE_MAPPING = "result-type-mapping";
  public static final String METHOD_PARAM = "method-param";
  public static final String METHOD_PARAMS = "method-params";
  public static final String METHOD_NAME = "method-name";
  public static final String QUERY_METHOD = "query-method";
  public static final String OPTIMISTIC_COLUMN = "optimistic-column";
  public static final String VERIFY_COLUMNS = "verify-columns";
  public static final String VERIFY_ROWS = "verify-rows";
  public static final String TABLE_MAP = "table-map";
  public static final String NO_TABLE = "no-table";
  public static final String TABLE_NAME = "table-name";
  public static final String CHECK_EXISTS_ON_METHOD = "check-exists-on-method";
  public static final String INSTANCE_LOCK_ORDER = "instance-lock-order";
  public static final String LOCK_ORDER = "lock-order";
  public static final String USE_SELECT_FOR_UPDATE = "use-select-for-update";
  public static final String DELAY_DATABASE_INSERT_UNTIL = "delay-database-insert-until";
  public static final String WEBLOGIC_QUERY = "weblogic-query";
  public static final String CMR_FIELD = "cmr-field";
  public static final String CMP_FIELD = "cmp-field";
  public static final String GROUP_NAME = "group-name";
  public static final String FIELD_GROUP = "field-group";
  public static final String DATA_SOURCE_NAME = "data-source-name";
  public static final String DATA_SOURCE_JNDI_NAME = "data-source-jndi-name";
  public static final String EJB_NAME = "ejb-name";
  public static final String META_INF_WEBLOGIC_CMP_RDBMS_JAR_XML = "META-INF/weblogic-cmp-rdbms-jar.xml";
  public static final String _60 = "6.0";
  public static final String WEBLOGIC_CMP_RDBMS = "WebLogic_CMP_RDBMS";
  public static final String TYPE_STORAGE = "type-storage";
  public static final String TYPE_VERSION = "type-version";
  public static final String TYPE_IDENTIFIER = "type-identifier";
  public static final String PERSISTENCE_TYPE = "persistence-type";
  public static final String PERSISTENCE_USE = "persistence-use";
  public static final String DB_IS_SHARED = "db-is-shared";
  /**
   * FALSE and TRUE are text, not Boolean values.
   */
  public static final String FALSE = "false";
  public static final String TRUE = "true";
  /**
   * RESERVED_SOURCE_POSITION is the only constant that starts with '@'.
   */
  public static final String RESERVED_SOURCE_POSITION = "@source-position";
}
