package com.bea.wls.ejbgen;

import com.bea.sgen.support.FileSystemPropertiesLoader;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JComment;
import com.bea.util.jam.JMethod;
import com.bea.util.jam.JSourcePosition;
import com.bea.wls.ejbgen.generators.descriptor.Compatibility;
import com.bea.wls.ejbgen.generators.descriptor.EJBLocalRef;
import com.bea.wls.ejbgen.generators.descriptor.EJBRef;
import com.bea.wls.ejbgen.generators.descriptor.EnvEntry;
import com.bea.wls.ejbgen.generators.descriptor.ResourceEnvRef;
import com.bea.wls.ejbgen.generators.descriptor.ResourceRef;
import com.bea.wls.ejbgen.generators.descriptor.SecurityRoleRef;
import com.bea.wls.ejbgen.generators.descriptor.StdXMLElementGenerator;
import com.bea.wls.ejbgen.generators.descriptor.WLSXMLElementGenerator;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicCompatibility;
import com.bea.wls.ejbgen.methods.BeanMethod;
import com.bea.wls.ejbgen.parser.TagParser;
import com.bea.wls.ejbgen.parser.TagParserHelper;
import com.bea.wls.ejbgen.parser.TagParserHelperJSR175Impl;
import com.bea.wls.ejbgen.parser.TagParserHelperJavadocImpl;
import com.bea.wls.ejbgen.parser.TagParserImpl;
import com.bea.wls.ejbgen.template.Context;
import com.bea.wls.ejbgen.template.IContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * All beans support these tags.
 *
 */

public abstract class Bean implements StdXMLElementGenerator, WLSXMLElementGenerator, IBean {
    private final static I18N m_res = I18N.getInstance();
    private static final String OBJECT = "java.lang.Object";
    /**
     * Responsible for creating an ImportsGenerator for this bean.
     */
    private final ClassImportsGenerator importsGenerator = new ClassImportsGeneratorImpl();
    private final EJBNameInitializer nameInit = EJBNameInitializerFactory.getInstance().newInstance();
    private final String ejbName;
    private final String m_package;
    private final String  m_name;
    private final String baseName;
    private final String beanClassName;
    private final JndiName jndiName;
    private final TagParser tagParser;

    private EJBGenContext m_context;
    private final Properties m_properties = new Properties();
    private String m_ejbClientJar;
    // set of Remote Methods
    private BeanMethod[] m_remoteMethods = new BeanMethod[0];
    // set of Local Methods
    private BeanMethod[] m_localMethods = new BeanMethod[0];
    // set of Create Methods for the remote home object
    private BeanMethod[] m_remoteCreateMethods = new BeanMethod[0];
    // set of Create Methods for the local home object
    private BeanMethod[] m_localCreateMethods = new BeanMethod[0];
    // set of Home Methods for the remote object
    private BeanMethod[] m_remoteHomeMethods = new BeanMethod[0];
    // set of Home Methods for the local object
    private BeanMethod[] m_localHomeMethods = new BeanMethod[0];
    // set of Methods which are idempotent (i.e. safe to retry on failover)
    private BeanMethod[] m_idempotentMethods = new BeanMethod[0];
    // set of "methods" on web service interface
    private BeanMethod[] m_serviceEndpointMethods = new BeanMethod[0];
    // set of Environment Entry objects
    private Collection m_envEntries = new LinkedList();
    // set of EJB References
    private Map m_ejbRefs = new HashMap();
    // set of Resource Ref's
    private Map m_resourceRefs = new HashMap();
    // set of Resource Env Ref's
    private Map m_resourceEnvRefs = new HashMap();
    // set of EJB Local References
    private Map m_ejbLocalRefs = new HashMap();
    // set of RoleMapping tags
    private Map m_roleMappings = null;
    // the tag value for value_object_reference:
    private String m_valueObjectReference = null;
    // set of method permission patterns
    private Collection m_methodPermissionPatterns = null;
    // set of isolation level settings
    private Collection m_isolationLevelPatterns = null;
    private FileGenerationOptions m_fileGenerationOptions = null;
    // set of security role references
    private List m_securityRoleRefs = null;
    private JarSettings m_jarSettings = null;
    private Compatibility m_compatibility = null;
    private WeblogicCompatibility m_weblogic_compatibility = null;

    private Collection m_serviceRefs = null;
    private final JClass m_jamClassDoc;
    private final SourcePosition sourcePosition;
    // a container for bean specific tags
    private Properties m_beanSpecificTags = new Properties();
    private Collection m_messageDestinations;
    private Collection m_messageDestinationRefs;
    private BeanInitializer initializer;

    /**
     * The constructor for this class initializes some of its properties based
     * on the passed tag.
     *
     * @param jc               the class being processed
     * @param tag              the EJBGenTag to be processed
     * @param context          the EJBGen context for this bean
     */
    public Bean(JClass jc, EJBGenTag tag, EJBGenContext context) {
        // Order matters here. The class doc and context come first because every later step reads
        // them. initProperties runs before any other property is written: setProperty keeps the
        // first non-empty value, so entries from the property file win over computed ones. The
        // source position is set before readNewTags because its warnings report it.
        // initializeTemplateVariables runs last because the names it derives dereference the file
        // generation options, and readNewTags is what fills those in.
        this.m_jamClassDoc = jc;
        m_context = context;
        String qualifiedName = getJAMClassDoc().getQualifiedName();
        
        Map map = doGetBeanInitializer().initialize(qualifiedName); 
        m_package = (String)map.get(BeanInitializer.InitializationKey.PACKAGE);
        m_name = (String)map.get(BeanInitializer.InitializationKey.NAME);
        baseName = (String)map.get(BeanInitializer.InitializationKey.BASE_NAME);
        beanClassName = (String)map.get(BeanInitializer.InitializationKey.BEAN_CLASS_NAME);

        initProperties();
        ejbName = nameInit.initialize(getJAMClassDoc(), tag, getBeanTemplate());
        tagParser = new TagParserImpl(this, doGetTagParserHelper());
        jndiName = tagParser.findJndiName(getJAMClassDoc());
        initializeBasicTemplateVariables();
        createBeanSpecificTags(tag);
        sourcePosition = initializeSourcePosition(getJAMClassDoc());

        JAMTagParser parser = new JAMTagParser(this, getJAMClassDoc());
        readNewTags(parser);
        jamReadNewTags(parser);
        initializeTemplateVariables();
    }

    BeanInitializer doGetBeanInitializer() {
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own fields are initialized. The instance is created once and cached.
        if (initializer == null) {
            initializer = new BeanInitializerImpl(new EJBPrefixSuffixManagerImpl());
        }
        return initializer;
    }

    TagParserHelper doGetTagParserHelper() {
        // The Javadoc tag helper is used only when Options exist and do not report a version
        // greater than 1.4. With no Options instance the JSR 175 helper is chosen.
        if (Options.getInstance() != null && Options.getInstance().isGreaterThan14() == false) {
            return new TagParserHelperJavadocImpl();
        }
        return new TagParserHelperJSR175Impl();
    }


    /**
     * Return the EJBGenContext which corresponds to this bean.
     * @return the EJBGenContext for this bean
     */
    protected EJBGenContext getContext() {
        return m_context;
    }


    /**
     * Return the command line options for the current application.
     */
    public static Options getOptions() {
        return Options.getInstance();
    }


    /**
     * Return the name of the property file
     * @return the property file name
     */
    public String getPropertyFile() {
        final Options options = getOptions();
        // Returns null when no Options instance exists.
        if (options == null) {
            return null;
        }
        else {
            return options.getPropertyFile();
        }
    }

    /* ---------- - Initialize new style tags  ---------- */
    private void createBeanSpecificTags(EJBGenTag tag) {
        // ejb-name is mandatory. A null name from the name initializer stops construction with an
        // EJBGenException.
        if (null != ejbName) {
            m_beanSpecificTags.setProperty("ejb-name", ejbName);
            setProperty(m_properties, "ejb-name", ejbName);
            //store additional optional tags in properties
            m_beanSpecificTags = JAMTagParser.findOptionalTag(m_jamClassDoc, tag, this);
        }
        else {
            //ejb-name is required
            throw new EJBGenException("ejbName is a required attribute");            
        }

    }

    public SourcePosition getSourcePosition() {
        return sourcePosition;
    }


    protected void verifyBean() {
        // verifyBean only issues warnings; nothing here stops generation. Whether a bean counts as
        // local or remote depends on the mustGenerate decisions as well as on its JNDI names. So
        // the no-local or no-remote interfaces option can trigger these warnings for a bean that
        // has methods of that kind.
        if (!isRemoteEJB() && !isLocalEJB()) {
            Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("no-naming"));
        }

        if (getLocalMethods().length > 0 && !isLocalEJB()) {
            Utils.warning(getEJBName(), getSourcePosition(), m_res.format("illegal-jndi", "local"));
        }
        if (getRemoteMethods().length > 0 && !isRemoteEJB()) {
            Utils.warning(getEJBName(), getSourcePosition(), m_res.format("illegal-jndi", "remote"));
        }
        if (getLocalMethods().length == 0 && isLocalEJB()) {
            Utils.warning(getEJBName(),
                    getSourcePosition(),
                    m_res.getString("local-but-no-local-methods"));
        }
        if (getRemoteMethods().length == 0 && isRemoteEJB()) {
            Utils.warning(getEJBName(),
                    getSourcePosition(),
                    m_res.getString("remote-but-no-remote-methods"));
        }
        if (this instanceof SessionBean && getServiceEndpointMethods().length == 0 && ((SessionBean) this).isServiceEndpoint()) {
            Utils.warning(getEJBName(),
                    getSourcePosition(),
                    m_res.getString("service-endpoint-but-no-service-endpoint-methods"));
        }
    }

    // Read all other other tags -- JSR 175 tags...
    private void jamReadNewTags(JAMTagParser parser) {
        m_serviceRefs = parser.findServiceRefs(this);

        // Service refs require a web service path in the options, so refs without a path are
        // reported as an error. This line also assumes that Options are present and that
        // findServiceRefs returned a collection.
        if (getOptions().getWebServicePath() == null && m_serviceRefs.size() > 0) {
            Utils.error(getEJBName(), getSourcePosition(), m_res.getString("no-web-service"));
        }

        m_messageDestinations = parser.findMessageDestinations(this);
        m_messageDestinationRefs = parser.findMessageDestinationRefs(this);
    }

    private void readNewTags(BaseTagParser parser) {
        // a bean may have a remote or local interface (or both)
        if (null == getRemoteJNDIName() && null == getLocalJNDIName() && !(this instanceof MessageDrivenBean)) {
            Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("no-jndi-name"));
        }

        // Jar settings and file generation options are read first. Until this runs both fields are
        // null, and every method that dereferences them would fail: the interface naming methods,
        // the mustGenerate methods, getDisabledWarnings and getEnableBeanClassRedeploy.
        m_jarSettings = parser.findJarSettings(this);
        m_fileGenerationOptions = parser.findFileGenerationOptions(this);

        m_remoteMethods = parser.findRemoteMethods(this);
        m_localMethods = parser.findLocalMethods(this);
        m_envEntries = parser.findEnvEntries(this);
        m_remoteCreateMethods = parser.findRemoteCreateMethods(this);
        m_localCreateMethods = parser.findLocalCreateMethods(this);
        m_remoteHomeMethods = parser.findRemoteHomeMethods(this);
        m_localHomeMethods = parser.findLocalHomeMethods(this);
        m_idempotentMethods = parser.findIdempotentMethods(this);
        m_serviceEndpointMethods = parser.findServiceEndpointMethods(this);
        m_ejbRefs = parser.findEJBRefs(this);
        m_ejbLocalRefs = parser.findEJBLocalRefs(this);
        m_resourceRefs = parser.findResourceRefs(this);
        m_ejbClientJar = parser.findEJBClientJar(this);
        m_resourceEnvRefs = parser.findResourceEnvRefs(this);
        m_roleMappings = parser.findRoleMappings(this);
        m_valueObjectReference = parser.findValueObjectReference(this);
        m_methodPermissionPatterns = parser.findMethodPermissionPatterns(this);
        m_isolationLevelPatterns = parser.findIsolationLevelPatterns(this);
        m_securityRoleRefs = parser.findSecurityRoleRefs(this);
        m_compatibility = parser.findCompatibility(this);
        m_weblogic_compatibility = parser.findWeblogicCompatibility(this);
    }

    public String getUseCallerIdentity() {
        return getBeanAttribute("use-caller-identity", null);
    }

    public String getRunAs() {
        return getBeanAttribute("run-as", null);
    }

    /**
     * Get the <security-role-mapping> DD elements.
     */
    public Collection getRoleMappings() {
        // m_roleMappings is null until readNewTags sets it.
        return m_roleMappings.values();
    }

    /**
     * Get the <ejb-ref> DD element with the given name.
     */
    public EJBRef getEJBRef(String name) {
        return (EJBRef) m_ejbRefs.get(name);
    }


    /**
     * Get the <ejb-ref> DD elements.
     */
    public Iterator getEJBRefs() {
        return m_ejbRefs.values().iterator();
    }

    /**
     * Get the <ejb-local-ref> DD elements.
     */
    public Iterator getEJBLocalRefs() {
        return m_ejbLocalRefs.values().iterator();
    }

    public JClass getJAMClassDoc() {
        return m_jamClassDoc;
    }

    public Compatibility getCompatibility() {
        return m_compatibility;
    }

    public String getName() {
        return m_name;
    }

    public String getPackage() {
        return m_package;
    }

    /**
     * Return the set of method permission patterns.
     *
     * @return the Collection of method permission patterns
     */
    public Collection getMethodPermissionPatterns() {
        return m_methodPermissionPatterns;
    }

    public Collection getIsolationLevelPatterns() {
        return m_isolationLevelPatterns;
    }

    /**
     * Return the name of the value class for this bean
     */
    public String getValueName() {
        // An explicit value class name is used verbatim. Otherwise the name is prefix + base name
        // + suffix; for example, an empty prefix, base name "Account" and suffix "Value" give
        // "AccountValue".
        String valueClassName = getFileGenerationOptions().getValueClassName();
        if (null == valueClassName) {
            valueClassName = getOptions().getValueObjectPrefix() +
                    getBaseName() + getOptions().getValueObjectSuffix();
        }

        return valueClassName;
    }


    /**
     * Return the unqualified local name of the bean.
     */
    public String getLocalName() {
        String localClassName = getFileGenerationOptions().getLocalClassName();
        if (null == localClassName) {
            localClassName = getOptions().getLocalPrefix() + getBaseName() +
                    getOptions().getLocalSuffix();
        }

        return localClassName;
    }

    public String getLocalHomeName() {
        String localHomeClassName = getFileGenerationOptions().getLocalHomeClassName();
        if (null == localHomeClassName) {
            localHomeClassName = getOptions().getLocalHomePrefix() + getBaseName() +
                    getOptions().getLocalHomeSuffix();
        }

        return localHomeClassName;
    }

    /**
     * Return the unqualified remote home name
     */
    public String getRemoteHomeName() {
        String remoteHomeClassName = getFileGenerationOptions().getRemoteHomeClassName();
        if (null == remoteHomeClassName) {
            remoteHomeClassName = getOptions().getRemoteHomePrefix()
                    + getBaseName() + getOptions().getRemoteHomeSuffix();
        }

        return remoteHomeClassName;
    }

    /**
     * Return the unqualified remote name of the bean.
     */
    public String getRemoteName() {
        String remoteClassName = getFileGenerationOptions().getRemoteClassName();
        if (null == remoteClassName) {
            remoteClassName = getOptions().getRemotePrefix()
                    + getBaseName() + getOptions().getRemoteSuffix();
        }

        return remoteClassName;
    }

    // className may be fully qualified or unqualified; packageName may be null
    private String makePackageClassName(String packageName, String className) {
        String result;
        // Any dot makes the name count as fully qualified, and it is returned as given. For
        // example, "FooHome" with package "p.q" gives "p.q.FooHome", "x.FooHome" stays as it is,
        // and "FooHome" with a null package stays unqualified.
        if (-1 != className.indexOf(".")) {
            // fully qualified - assume it's right
            result = className;
        }
        else {
            // className is unqualified
            result = null != packageName ? (packageName + "." + className) : className;
        }

        return result;
    }

    // explicitClassName: fully qualified or unqualified
    // packageName: full package name for class, may be null
    // defaultClassName: unqualified default class name

    // Returns the full class name, as determined by the following rules:
    private String makeClassName(String explicitClassName, String packageName, String defaultClassName) {
        // Callers pass the explicit class name from the file generation options and the default
        // from the matching get*Name method. That method itself prefers the same explicit name, so
        // both branches usually qualify the same string.
        String result;
        // Rule 1: If an explicit class name is set,
        if (null != explicitClassName) {
            // Rule 1.a: If it's fully-qualified,
            // then return the fully-qualified name
            // Rule 1.b: If it's not fully-qualified, and we have a package
            // then return package + class name
            // Rule 1.c: Otherwise, return the unqualified explicit name
            result = makePackageClassName(packageName, explicitClassName);
        }
        else {
            //Rule 2: otherwise, apply the same rule for the default class name.
            result = makePackageClassName(packageName, defaultClassName);
        }
        return result;
    }

    public String getFullHomeName() {
        String remoteHomePackage = getFileGenerationOptions().getRemoteHomePackage();
        // A remote home package option replaces the bean's package when qualifying the name. The
        // same pattern applies to the other three interface names.
        String packageName = null != remoteHomePackage ? remoteHomePackage : getPackage();

        return makeClassName(getFileGenerationOptions().getRemoteHomeClassName(),
                packageName,
                getRemoteHomeName());
    }

    public String getFullLocalHomeName() {
        String localHomePackage = getFileGenerationOptions().getLocalHomePackage();
        String packageName = null != localHomePackage ? localHomePackage : getPackage();

        return makeClassName(getFileGenerationOptions().getLocalHomeClassName(),
                packageName,
                getLocalHomeName());
    }

    public String getFullLocalName() {
        String localPackage = getFileGenerationOptions().getLocalPackage();
        String packageName = null != localPackage ? localPackage : getPackage();

        return makeClassName(getFileGenerationOptions().getLocalClassName(),
                packageName,
                getLocalName());
    }

    public String getFullRemoteName() {
        String remotePackage = getFileGenerationOptions().getRemotePackage();
        String packageName = null != remotePackage ? remotePackage : getPackage();

        return makeClassName(getFileGenerationOptions().getRemoteClassName(),
                packageName,
                getRemoteName());
    }

    /**
     * Return the fully qualified name of the bean.
     */
    public String getFullName() {
        String name = getName();
        String packageName = getPackage();
        if (null != packageName) {
            name = packageName + "." + name;
        }
        return name;
    }

    /**
     * @return the base name that the other beans will be generated from
     */
    public String getBaseName() {
        // An empty base name is reported through Utils.error with the mismatch-prefix-suffix
        // message, naming both the bean name and the bean class name.
        if (Utils.isEmptyString(baseName)) {
            Utils.error(getEJBName(), getSourcePosition(), m_res.format("mismatch-prefix-suffix",
                    m_name,
                    beanClassName));
        }
        return baseName;
    }

    /**
     * @return the base name, null or empty included, with no error reported
     */
    public String getBaseNameNoError() {
        return baseName;
    }

    /**
     * Return the fully qualified EJB name.
     */
    public String getFullEJBName() {
        String ejbName = getEJBName();
        if (null != getPackage()) {
            ejbName = getPackage() + "." + ejbName;
        }
        return ejbName;
    }

    public String getRemoteJNDIName() {
        return jndiName.getRemote();
    }

    public String getLocalJNDIName() {
        return jndiName.getLocal();
    }

    /**
     * Get the set of Remote Methods.
     */
    public BeanMethod[] getRemoteMethods() {
        return m_remoteMethods;
    }

    public BeanMethod[] getIdempotentMethods() {
        return m_idempotentMethods;
    }

    protected Collection getRetries(BeanMethod[] methods) {
        Collection c = new ArrayList();
        for (int i=0; i<methods.length; i++) {
            if (methods[i].getRetryOnRollbackCount() > 0) {
                c.add(methods[i]);
            }
        }
        return c;
    }

    public BeanMethod[] getRetryMethods() {
        // Must accumulate from LocalMethods and RemoteMethods
        Collection c = new ArrayList();
        // Methods are collected in this order: local, remote, local home, remote home. Only those
        // with a retry-on-rollback count above zero are kept, and the result is not de-duplicated
        // across the four lists.
        c.addAll(getRetries(getLocalMethods()));

        c.addAll(getRetries(getRemoteMethods()));
        
        c.addAll(getRetries(getLocalHomeMethods()));
        
        c.addAll(getRetries(getRemoteHomeMethods()));
        
        return (BeanMethod[])c.toArray(new BeanMethod[c.size()]);
    }

    /**
     * Get the set of Local Methods.
     */

    public BeanMethod[] getLocalMethods() {
        return m_localMethods;
    }

    /**
     * Get the set of Remote Create Methods.
     */
    public BeanMethod[] getRemoteCreateMethods() {
        return m_remoteCreateMethods;
    }

    /**
     * Get the set of Local Create Methods.
     */
    public BeanMethod[] getLocalCreateMethods() {
        return m_localCreateMethods;
    }

    /**
     * Get the set of Remote Home Methods.
     */
    public BeanMethod[] getRemoteHomeMethods() {
        return m_remoteHomeMethods;
    }

    /**
     * Get the set of Local Home Methods.
     */

    public BeanMethod[] getLocalHomeMethods() {
        return m_localHomeMethods;
    }

    /**
     * Get the set of service endpoint methods.
     */

    public BeanMethod[] getServiceEndpointMethods() {
        return m_serviceEndpointMethods;
    }

    /**
     * Get the set of environment entries.
     */
    public Collection getEnvEntries() {
        return m_envEntries;
    }


    /**
     * Return the name of the bean.
     */
    public String toString() {
        return ("[Bean " + getName() + "]");
    }

    public void dump() {
    }

    /**
     * This class is a local EJB if it has a local JNDI name or generates
     * either a local interface or a local home interface.
     *
     * @return true if this is an EJB with locally accessible interfaces
     */
    protected boolean isLocalEJB() {
        boolean mustGenerateLocalClass = mustGenerateLocalClass();
        boolean mustGenerateLocalHomeClass = mustGenerateLocalHomeClass();

        // A bean is local if it has a local JNDI name or if either local interface is generated.
        // See getFileGenerationOptions(Boolean, Boolean, Boolean, boolean) for how that is
        // decided.
        return null != getLocalJNDIName() || mustGenerateLocalClass
                || mustGenerateLocalHomeClass;

    }

    protected boolean isRemoteEJB() {
        boolean mustGenerateRemoteClass = mustGenerateRemoteClass();
        boolean mustGenerateRemoteHomeClass = mustGenerateRemoteHomeClass();

        // Mirrors isLocalEJB for the remote side.
        return null != getRemoteJNDIName() || mustGenerateRemoteClass
                || mustGenerateRemoteHomeClass;

    }

    /**
     * Generate the <home> and <remote> DD elements.
     */
    public void generateRemote(XMLStringBuffer buffer) {
        final String packageName = getPackage();
        String packagePrefix = "";
        if (null != packageName) {
            packagePrefix = packageName + ".";
        }

        // home and remote are written together, and only for a remote bean. Their names come from
        // getFullHomeName and getFullRemoteName, which apply their own package options.
        if (isRemoteEJB()) {
            buffer.addRequired("home", getFullHomeName());
            buffer.addRequired("remote", getFullRemoteName());
        }
    }


    /**
     * Generate the <local-home> and <local> DD elements.
     */
    public void generateLocal(XMLStringBuffer buffer) {
        final String packageName = getPackage();
        String packagePrefix = "";
        if (null != packageName) {
            packagePrefix = packageName + ".";
        }

        // local-home and local are written together, and only for a local bean.
        if (isLocalEJB()) {
            buffer.addRequired("local-home", getFullLocalHomeName());
            buffer.addRequired("local", getFullLocalName());
        }
    }


    /**
     * May be overridden by subclasses.
     */
    protected void generatePostWebLogicEnterpriseBean(XMLStringBuffer buffer) {
        generateTransactionDescriptor(buffer);
        generateResourceDescriptions(buffer);
        generateCallByReference(buffer);
        generatePrincipalNames(buffer);
        generateJNDINames(buffer);

        buffer.addOptional("dispatch-policy", getBeanAttribute("dispatch-policy"));

        buffer.addOptional("remote-client-timeout", getBeanAttribute("remote-client-timeout"));
    }

    private void generateJNDINames(XMLStringBuffer buffer) {
        if (null != getRemoteJNDIName()) {
            buffer.addRequired("jndi-name", getRemoteJNDIName());
        }

        if (null != getLocalJNDIName()) {
            buffer.addRequired("local-jndi-name", getLocalJNDIName());
        }
    }

    private void generatePrincipalNames(XMLStringBuffer buffer) {
        // The current attribute takes precedence. The deprecated run-as-identity-principal is used
        // only when the current one is absent, and using it produces a warning.
        if (getBeanAttribute("run-as-principal-name") != null) {
            buffer.addOptional("run-as-principal-name", getBeanAttribute("run-as-principal-name"));
        }
        else if (getBeanAttribute("run-as-identity-principal") != null) {
            // Deprecated attribute
            Utils.warning(getEJBName(), getSourcePosition(),
                    m_res.format("deprecated",
                            "run-as-identity-principal",
                            "run-as-principal-name"));
            buffer.addOptional("run-as-principal-name", getBeanAttribute("run-as-identity-principal"));
        }
        buffer.addOptional("create-as-principal-name", getBeanAttribute("create-as-principal-name"));
        buffer.addOptional("remove-as-principal-name", getBeanAttribute("remove-as-principal-name"));
        buffer.addOptional("passivate-as-principal-name", getBeanAttribute("passivate-as-principal-name"));
    }

    /**
     * Generate the <env-entry> DD elements.
     */
    public void generateEnvEntries(XMLStringBuffer buffer) {
        if (getEnvEntries().size() > 0) {

            for (Iterator entryIt = getEnvEntries().iterator(); entryIt.hasNext(); ) {
                EnvEntry entry = (EnvEntry) entryIt.next();
                entry.generateDD(buffer);
            }
        }
    }


    /**
     * Generate the <ejb-ref> DD elements.
     */
    public void generateEJBRef(XMLStringBuffer buffer) {
        for (Iterator it = m_ejbRefs.values().iterator(); it.hasNext();) {
            EJBRef ref = (EJBRef) it.next();
            ref.generateDD(buffer);
        }
    }


    // Generic code to generate a bunch of DD elements.
    protected void generateStdDDElements(XMLStringBuffer buffer, StdXMLElementGenerator[] items) {
        for (int i = 0; i < items.length; i++) {
            items[i].generateDD(buffer);
        }
    }


    // Generic code to generate a bunch of DD elements.
    protected void generateWLSDDElements(XMLStringBuffer buffer, WLSXMLElementGenerator[] items) {
        for (int i = 0; i < items.length; i++) {
            items[i].generateWLDD(buffer);
        }
    }


    /**
     * Generate the service-refs.
     */
    public void generateServiceRef(XMLStringBuffer buffer) {
        if (m_serviceRefs != null) {

            generateStdDDElements(buffer, (StdXMLElementGenerator[]) m_serviceRefs.toArray(
                    new StdXMLElementGenerator[m_serviceRefs.size()]));
        }
    }


    public void generateMessageDestination(XMLStringBuffer buffer) {
        if (m_messageDestinations != null) {

            generateStdDDElements(buffer, (StdXMLElementGenerator[]) m_messageDestinations.toArray(
                    new StdXMLElementGenerator[m_messageDestinations.size()]));
        }
    }

    public void generateMessageDestinationDescriptor(XMLStringBuffer buffer) {
        if (m_messageDestinations != null) {
            generateWLSDDElements(buffer, (WLSXMLElementGenerator[]) m_messageDestinations.toArray(
                    new WLSXMLElementGenerator[m_messageDestinations.size()]));
        }
    }

    public void generateMessageDestinationRef(XMLStringBuffer buffer) {
        if (m_messageDestinationRefs != null) {

            generateStdDDElements(buffer, (StdXMLElementGenerator[]) m_messageDestinationRefs.toArray(
                    new StdXMLElementGenerator[m_messageDestinationRefs.size()]));
        }
    }


    /**
     * Generate the <ejb-local-ref> DD elements.
     */
    public void generateLocalEJBRef(XMLStringBuffer buffer) {
        for (Iterator it = m_ejbLocalRefs.values().iterator(); it.hasNext();) {
            EJBLocalRef ref = (EJBLocalRef) it.next();
            ref.generateDD(buffer);
        }
    }

    /**
     * Generate the <security-role-ref> DD elements.
     */
    public void generateSecurityRoleRef(XMLStringBuffer buffer) {
        for (Iterator it = m_securityRoleRefs.iterator(); it.hasNext();) {
            SecurityRoleRef ref = (SecurityRoleRef) it.next();
            ref.generateDD(buffer);
        }
    }

    /**
     * Generate the <resource-ref> DD elements.
     */
    public void generateResourceRef(XMLStringBuffer buffer) {
        for (Iterator it = m_resourceRefs.values().iterator(); it.hasNext();) {
            ResourceRef ref = (ResourceRef) it.next();
            ref.generateDD(buffer);
        }
    }


    /**
     * Generate the <resource-env-ref> DD elements.
     */
    public void generateResourceEnvRef(XMLStringBuffer buffer) {
        for (Iterator it = m_resourceEnvRefs.values().iterator(); it.hasNext();) {
            ResourceEnvRef ref = (ResourceEnvRef) it.next();
            ref.generateDD(buffer);
        }
    }


    /**
     * Generate the <transaction-descriptor> DD element.
     */
    private void generateTransactionDescriptor(XMLStringBuffer buffer) {
        // The element is pushed only when a timeout is set, so an empty transaction-descriptor is
        // never produced.
        if (null != getBeanAttribute("trans-timeout-seconds")) {
            buffer.push("transaction-descriptor");
            buffer.addOptional("trans-timeout-seconds", getBeanAttribute("trans-timeout-seconds"));
            buffer.pop("transaction-descriptor");
        }
    }


    private void generateCallByReference(XMLStringBuffer buffer) {
        buffer.addOptional("enable-call-by-reference", getBeanAttribute("enable-call-by-reference"));
        buffer.addOptional("network-access-point", getBeanAttribute("network-access-point"));
        buffer.addOptional("clients-on-same-server", getBeanAttribute("clients-on-same-server"));
    }


    /**
     * Generate the resource description DD elements for the bean's references.
     */
    private void generateResourceDescriptions(XMLStringBuffer buffer) {
        if (m_ejbRefs.size() > 0 ||
                m_resourceRefs.size() > 0 ||
                m_ejbLocalRefs.size() > 0 ||
                m_resourceEnvRefs.size() > 0) {
            // With nested false, the descriptions are written straight into the current element
            // without a reference-descriptor wrapper. The block runs only when at least one of the
            // four reference maps is non-empty.
            final boolean nested = false;
            if (nested) {
                buffer.push("reference-descriptor");
            }

            // Writing order is resource refs, resource env refs, EJB refs, then EJB local refs.
            generateResourceRefs(buffer);
            generateResourceEnvRefs(buffer);
            generateEJBRefDescriptions(buffer);
            generateEJBLocalRefDescriptions(buffer, nested);

            if (nested) {
                buffer.pop("reference-descriptor");
            }
        }
    }

    private void generateEJBLocalRefDescriptions(XMLStringBuffer buffer, boolean nested) {
        for (Iterator ejbLocalRefIt = m_ejbLocalRefs.values().iterator();
             ejbLocalRefIt.hasNext();) {

            // A local ref without a JNDI name is skipped with a warning. Unlike remote refs, this
            // warning is issued even for message-driven beans.
            EJBLocalRef ref = (EJBLocalRef) ejbLocalRefIt.next();

            // need to have something to bind to in JNDI in order to
            // redirect to it...

            if (null != ref.getEJBRefJNDIName()) {
                ref.generateWLDD(buffer, nested);
            }
            else {
                // generate a warning here (no EJB name is given)
                Utils.warning(null, getSourcePosition(), "EJB Local Reference '" + ref.getEJBRefName() +
                        "' doesn't have a JNDI name.  Not generating " +
                        "<ejb-local-reference-descriptor> for it.");
            }
        }
    }

    private void generateEJBRefDescriptions(XMLStringBuffer buffer) {
        for (Iterator ejbRefIt = m_ejbRefs.values().iterator(); ejbRefIt.hasNext();) {
            // A remote ref without a JNDI name is skipped as well; the warning is suppressed only
            // for message-driven beans.
            EJBRef ref = (EJBRef) ejbRefIt.next();

            // need to have something to bind to in JNDI... warn about it
            // here

            if (null != ref.getEJBRefJNDIName()) {
                ref.generateWLDD(buffer);
            }
            else {
                // don't generate a warning if this is a Message-Driven Bean.
                if (!(this instanceof MessageDrivenBean)) {
                    Utils.warning(null, getSourcePosition(), m_res.format("no-jndi-name-ref", ref.getEJBRefName()));
                }
            }
        }
    }

    private void generateResourceEnvRefs(XMLStringBuffer buffer) {
        for (Iterator it = m_resourceEnvRefs.values().iterator(); it.hasNext();) {
            ResourceEnvRef ref = (ResourceEnvRef) it.next();
            ref.generateWLDD(buffer);
        }
    }


    private void generateResourceRefs(XMLStringBuffer buffer) {
        for (Iterator it = m_resourceRefs.values().iterator(); it.hasNext();) {
            ResourceRef ref = (ResourceRef) it.next();
            ref.generateWLDD(buffer);
        }
    }


    public void generateTimer(XMLStringBuffer buffer) {
        // Check for the current tag.
        final String timerStore = getBeanAttribute("timer-persistent-store");
        // Same precedence as for principal names: timer-persistent-store wins, and the deprecated
        // timer-persistence-store is a fallback that warns. With neither present, no
        // timer-descriptor is written.
        if (timerStore != null) {
            doGenerateTimer(buffer, timerStore);
            return;
        }
        else {
            // Nope.  Check for the deprecated tag.
            final String deprecatedTimerStore = getBeanAttribute("timer-persistence-store");
            if (deprecatedTimerStore != null) {
                Utils.warning(getEJBName(), getSourcePosition(),
                        m_res.format("deprecated",
                                "timer-persistence-store",
                                "timer-persistent-store"));
                doGenerateTimer(buffer, deprecatedTimerStore);
            }
        }

    }

    private void doGenerateTimer(XMLStringBuffer buffer, String storeName) {
        buffer.push("timer-descriptor");
        buffer.addRequired("persistent-store-logical-name", storeName);
        buffer.pop("timer-descriptor");
    }

    public void generatePool(XMLStringBuffer buffer) {
        final String initialBeans = getBeanAttribute("initial-beans-in-free-pool");
        final String maxBeans = getBeanAttribute("max-beans-in-free-pool");

        // The pool element is written only if at least one bound is given. max-beans-in-free-pool
        // is always written before initial-beans-in-free-pool, whichever of the two is set.
        if (null != initialBeans || null != maxBeans) {
            buffer.push("pool");
            buffer.addOptional("max-beans-in-free-pool", maxBeans);
            buffer.addOptional("initial-beans-in-free-pool", initialBeans);
            buffer.pop("pool");
        }
    }

    public void generateSecurityIdentity(XMLStringBuffer buffer) {
        // The security-identity element is written only when at least one of the two attributes is
        // present.
        if (null != getRunAs() || null != getUseCallerIdentity()) {
            buffer.push("security-identity");
            // use-caller-identity takes precedence over run-as, and only the value "true" (in any
            // case) selects it.
            if ("true".equalsIgnoreCase(getUseCallerIdentity())) {
                buffer.addEmptyElement("use-caller-identity");
            }
            else if (null != getRunAs()) {

                buffer.push("run-as");
                buffer.addRequired("role-name", getRunAs());
                buffer.pop("run-as");
            }
            buffer.pop("security-identity");
        }
    }

    /**
     * Return the value_object_reference tag value.
     */
    public String getValueObjectReference() {
        return m_valueObjectReference;
    }

    /**
     * Returns true if the bean has any home tags defined for
     * it, false otherwise.
     */
    protected boolean hasHomeTag() {
        // True if any of the three home attributes is present and not "UNSPECIFIED".
        return ((null != getBeanAttribute("home-is-clusterable")) ||
                (null != getBeanAttribute("home-load-algorithm")) ||
                (null != getBeanAttribute("home-call-router-class-name")));
    }

    /**
     * This method will generate all of the home tag related tags.
     */
    protected void generateHomeTags(XMLStringBuffer buffer) {
        buffer.addOptional("home-is-clusterable", getBeanAttribute("home-is-clusterable"));
        buffer.addOptional("home-load-algorithm", getBeanAttribute("home-load-algorithm"));
        buffer.addOptional("home-call-router-class-name", getBeanAttribute("home-call-router-class-name"));
    }

    /**
     * Return whether to generate the remote/local interface and
     * home interface for this ejb
     */
    private Boolean getFileGenerationOptions(final Boolean explicit, final Boolean jndiFallback,
            final Boolean predicate, final boolean hasMethods) {
        // Precedence, highest first: an explicit generate flag, then a true "no interfaces" option
        // (which forces false), then a present JNDI name (which forces true), and finally whether
        // any methods exist. For example, with no explicit flag, the option unset, no JNDI name
        // and two remote methods, the result is true. With the option set to true and a JNDI name
        // present, the result is false.
        Boolean result = new Boolean(hasMethods);

        if (null != explicit) {
            // the explicit setting always wins
            result = explicit;
        }
        else if (null != predicate && predicate.booleanValue()) {
            // if no explicit setting is defined and the predicate is set,
            // ignore the state of the file generation for the remote/local beans
            result = new Boolean(!predicate.booleanValue());
        }
        else if (null != jndiFallback && jndiFallback.booleanValue()) {
            result = jndiFallback;
        }

        return result;
    }

    public boolean mustGenerateRemoteClass() {
        Boolean mustGenerate = Boolean.FALSE;

        mustGenerate = getFileGenerationOptions(getFileGenerationOptions().getGenerateRemoteClass(),
                new Boolean(null != getRemoteJNDIName()),
                getOptions().getNoRemoteInterfaces(),
                getRemoteMethods().length > 0);

        return mustGenerate.booleanValue();
    }

    public boolean mustGenerateRemoteHomeClass() {
        Boolean mustGenerate = Boolean.FALSE;

        mustGenerate = getFileGenerationOptions(getFileGenerationOptions().getGenerateRemoteHomeClass(),
                new Boolean(null != getRemoteJNDIName()),
                getOptions().getNoRemoteInterfaces(),
                getRemoteHomeMethods().length > 0);

        return mustGenerate.booleanValue();
    }

    public boolean mustGenerateLocalClass() {
        Boolean mustGenerate = Boolean.FALSE;

        mustGenerate = getFileGenerationOptions(getFileGenerationOptions().getGenerateLocalClass(),
                new Boolean(null != getLocalJNDIName()),
                getOptions().getNoLocalInterfaces(),
                getLocalMethods().length > 0);

        return mustGenerate.booleanValue();
    }

    public boolean mustGenerateLocalHomeClass() {
        Boolean mustGenerate = Boolean.FALSE;

        mustGenerate = getFileGenerationOptions(getFileGenerationOptions().getGenerateLocalHomeClass(),
                new Boolean(null != getLocalJNDIName()),
                getOptions().getNoLocalInterfaces(),
                getLocalHomeMethods().length > 0);

        return mustGenerate.booleanValue();
    }

    /**
     * A pk class is generated unless the file generation options
     * say otherwise.
     */
    public boolean mustGeneratePKClass() {
        Boolean should = getFileGenerationOptions().getGeneratePKClass();
        // With no option given, a primary key class is generated.
        if (null == should) {
            should = Boolean.TRUE;
        }
        return should.booleanValue();
    }

    /**
     * A value class is generated unless the file generation options
     * say otherwise.
     */
    boolean mustGenerateValueClass() {
        Boolean should = getFileGenerationOptions().getGenerateValueClass();
        // With no option given, a value class is generated.
        if (null == should) {
            should = Boolean.TRUE;
        }

        return should.booleanValue();
    }

    public FileGenerationOptions getFileGenerationOptions() {
        return m_fileGenerationOptions;
    }

    /**
     * Debug output is prefixed with "[Bean] ".
     */
    private static void ppp(final String s) {
        MessageSvc.get();
        MessageSvc.debugLog("[Bean] " + s);
    }

    public String[] getDisabledWarnings() {
        String[] disabledWarnings = Utils.parseMultiValueString(getBeanAttribute("disable-warning"));
        // A non-empty global list from the jar settings replaces the bean's own disable-warning
        // list rather than being merged with it. m_jarSettings must already be set by readNewTags.
        String[] globalWarnings = m_jarSettings.getDisabledWarnings();
        if (globalWarnings != null && globalWarnings.length > 0) {
            disabledWarnings = globalWarnings;
        }
        return disabledWarnings;
    }

    public JarSettings getJarSettings() {
        return m_jarSettings;
    }

    protected boolean hasParameterCreateMethod() {
        // Walks from the bean class up the superclass chain and stops at a null superclass or at
        // java.lang.Object, so inherited ejbCreate methods count too. Matching is by prefix, so a
        // method such as ejbCreateWithKey also counts. The first such method with at least one
        // parameter ends the search.
        for (JClass clazz = getJAMClassDoc(); clazz != null &&
                ! OBJECT.equals(clazz.toString());
             clazz = clazz.getSuperclass()) {
            JMethod[] methods = clazz.getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getSimpleName().indexOf("ejbCreate") == 0) {
                    if (methods[i].getParameters().length > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public Boolean getEnableBeanClassRedeploy() {
        return m_jarSettings.getEnableBeanClassRedeploy();
    }

    public Boolean getEntityAlwaysUsesTransaction() {
        return m_weblogic_compatibility.getEntityAlwaysUsesTransaction();
    }

    public String getImports() {
        return getImports(getPackage());
    }

    protected String getImports(String packageName) {
        // With the no-imports option the result is "". Otherwise each generated import line is
        // followed by a newline.
        if (getOptions().getNoImports()) {
            return "";
        }
        String[] imports = importsGenerator.generate(getJAMClassDoc(), packageName);
        StringBuffer sb = new StringBuffer();
        for (String s : imports) {
            sb.append(s).append("\n");
        }
        return sb.toString();
    }

    public String getRemotePackage() {
        String remotePackage = getFileGenerationOptions().getRemotePackage();
        // Falls back to the bean's package, which may be null.
        return null != remotePackage ? remotePackage : getPackage();
    }

    public String getLocalPackage() {
        String localPackage = getFileGenerationOptions().getLocalPackage();
        return null != localPackage ? localPackage : getPackage();
    }

    public String getLocalHomePackage() {
        String localHomePackage = getFileGenerationOptions().getLocalHomePackage();
        return null != localHomePackage ? localHomePackage : getPackage();
    }

    public String getRemoteHomePackage() {
        String remoteHomePackage = getFileGenerationOptions().getRemoteHomePackage();
        return null != remoteHomePackage ? remoteHomePackage : getPackage();
    }


    //-----------------------------------
    // methods dealing with template handling and management
    //-----------------------------------


    private void setPropertyContext(IContext c, String key, String value) {
        c.setProperty(key, value);
    }

    /**
     * If the property has not already been set, then set it to the specified value.
     */
    private void setProperty(Properties props, String key, String value) {
        // Only the first non-empty value is kept. A later write to a key that already holds a
        // non-empty value is ignored, while a key holding "" can still be overwritten. A null
        // value is stored as "" because Properties does not accept null values.
        if (Utils.isEmptyString(props.getProperty(key))) {
            if (null == value) {
                value = "";
            }
            props.setProperty(key, value);
        }
    }


    /**
     * Return the context containing values to be substituted into
     * EJB templates for the current bean. Here we convert our properties
     * collection into a Context object.
     *
     * @return a Context containing data which should be
     * interpolated into EJB templates.
     */

    public Context getTemplateContext() {
        Context ctx = new Context();

        // The context is a copy taken at call time. Properties added later are not reflected in a
        // context that has already been built.
        for (Iterator it = m_properties.keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            Object value = m_properties.get(key);
            setPropertyContext(ctx, key.toString(), value.toString());
        }

        return ctx;
    }

    /**
     * Set properties from the -properties file (if any)
     */

    private void initProperties() {
        // Unlike getPropertyFile, this assumes Options are present. If the loader returns null,
        // nothing is copied. Because values go through setProperty, later computed values for the
        // same keys are ignored.
        final String propertyFile = getOptions().getPropertyFile();
        if (null != propertyFile) {
            Properties p = new FileSystemPropertiesLoader(propertyFile).load();
            if (p != null) {
                for (Iterator it = p.keySet().iterator(); it.hasNext();) {
                    Object key = it.next();
                    Object value = p.get(key);
                    setProperty(m_properties, key.toString(), value.toString());
                }
            }
        }
    }

    // initialize all the variables for the template whose values are
    // not lazily defined

    private void initializeBasicTemplateVariables() {
        setProperty(m_properties, "beanClassName", beanClassName);
        // The value is a whole package declaration, for example "package p.q;" for package "p.q",
        // or "" for a bean without a package.
        setProperty(m_properties, "package", (null != getPackage() ? ("package " + getPackage() + ";") : ""));
        setProperty(m_properties, "javaBanner", Utils.generateJavaBanner());
        setProperty(m_properties, "imports", getImports());

        // bean environment
        setProperty(m_properties, "local-jndi-name", getLocalJNDIName());
        setProperty(m_properties, "remote-jndi-name", getRemoteJNDIName());
        // ejb-name was already written in createBeanSpecificTags, so this call does not change it.
        // A non-empty ejb-name from the property file takes precedence over both.
        setProperty(m_properties, "ejb-name", getEJBName());
    }

    /**
     * Add a property.
     *
     * @param key   the property key
     * @param value the property value
     */
    public void addTemplateProperty(final String key, final String value) {
        // Like every property write here, this does not replace a non-empty value that is already
        // present, including one from the property file.
        setProperty(m_properties, key, value);
    }

    // convert the text to a Java DocComment

    private String wrapJavaDocComment(String comment) {
        String result;

        result = "/**\n * " + comment + "\n" + " */\n";

        return result;
    }


    // Set the template variables that depend on the parsed tags.

    private void initializeTemplateVariables() {
        // The class comment property is set only when the class has Javadoc text.
        JComment jc = m_jamClassDoc.getComment();
        if (null != jc) {
            String text = jc.getText();
            if (null != text) {
                setProperty(m_properties, "classComment", wrapJavaDocComment(text));
            }

        }

        setProperty(m_properties, "remoteHomeClassName", getRemoteHomeName());

        setProperty(m_properties, "localHomeClassName", getLocalHomeName());

        setProperty(m_properties, "remoteClassName", getRemoteName());

        setProperty(m_properties, "localClassName", getLocalName());

        BeanMethod[] businessMethods = getLocalMethods();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < businessMethods.length; i++) {
            // The method bodies are concatenated in the order the parser returned them.
            result.append(businessMethods[i].toJava());
        }
        setProperty(m_properties, "localBusinessMethods", result.toString());

        businessMethods = getRemoteMethods();
        result = new StringBuffer();
        for (int i = 0; i < businessMethods.length; i++) {
            result.append(businessMethods[i].toJava());
        }
        setProperty(m_properties, "remoteBusinessMethods", result.toString());


        BeanMethod[] createMethods = getLocalCreateMethods();
        result = new StringBuffer();
        for (int i = 0; i < createMethods.length; i++) {
            result.append(createMethods[i].toJava());
        }
        setProperty(m_properties, "localCreateMethods", result.toString());

        createMethods = getRemoteCreateMethods();
        result = new StringBuffer();
        for (int i = 0; i < createMethods.length; i++) {
            result.append(createMethods[i].toJava());
        }
        setProperty(m_properties, "remoteCreateMethods", result.toString());


        BeanMethod[] homeMethods = getLocalHomeMethods();
        result = new StringBuffer();
        for (int i = 0; i < homeMethods.length; i++) {
            // Each home method is followed by an extra newline. Business and create methods are
            // concatenated exactly as toJava returns them.
            result.append(homeMethods[i].toJava() + "\n");
        }
        setProperty(m_properties, "localHomeMethods", result.toString());

        homeMethods = getRemoteHomeMethods();
        result = new StringBuffer();
        for (int i = 0; i < homeMethods.length; i++) {
            result.append(homeMethods[i].toJava() + "\n");
        }
        setProperty(m_properties, "remoteHomeMethods", result.toString());

        // The finder keys get empty values so that they exist. As with every setProperty call, a
        // value already present wins.
        setProperty(m_properties, "remoteFinders", "");
        setProperty(m_properties, "localFinders", "");
    }


    public Properties getBeanProperties() {
        return m_properties;
    }


    public Properties getBeanTemplate() {
        return getBeanProperties();
    }


    /**
     * Find the mandatory tag and return its parameters as properties.
     *
     * @param tagName the tag to search for
     * @return the properties containing the corresponding tag parameters
     */
    protected Properties findMandatoryTag(EJBGenTag tagName) {
        return JAMTagParser.findMandatoryTag(getJAMClassDoc(), tagName, this);
    }


    public Properties getBeanSpecificTags() {
        return m_beanSpecificTags;
    }


    /**
     * Get a bean specific attribute
     *
     * @param name name of the attribute to look for
     * @return the value of the attribute or <code>null</code> if not found
     */
    public String getBeanAttribute(String name) {
        return getBeanAttribute(name, null);
    }

    /**
     * Get a bean specific attribute or <code>defaultValue</code> if not found
     *
     * @param name         name of the attribute to look for
     * @param defaultValue the default value if not found
     * @return the value of the attribute or <code>defaultValue</code> if not found
     */
    public String getBeanAttribute(String name, String defaultValue) {
        String result = defaultValue;
        final Properties beanProps = getBeanSpecificTags();
        if (beanProps != null) {
            result = beanProps.getProperty(name);
            // "UNSPECIFIED", in any letter case, counts as absent and yields the default, just
            // like a missing key. When there are no tag properties at all, the default is returned
            // too.
            if (null == result || "UNSPECIFIED".equalsIgnoreCase(result)) {
                result = defaultValue;
            }
        }
        return result;
    }

    public String getEJBClientJar() {
        return m_ejbClientJar;
    }

    /**
     * Get the EJB name of the bean.
     *
     * @return the EJB name of the bean
     */
    public String getEJBName() {
        return ejbName;
    }

    public Collection getMessageDestinations() {
        return m_messageDestinations;
    }

    /**
     * The reference elements are written in this fixed order, ending with the security role refs
     * and the security identity.
     */
    protected void generateCommonElements(XMLStringBuffer buffer) {
        generateEnvEntries(buffer);
        generateEJBRef(buffer);
        generateLocalEJBRef(buffer);
        generateServiceRef(buffer);
        generateResourceRef(buffer);
        // Resource env refs are written after resource refs and before message destination refs.
        generateResourceEnvRef(buffer);
        generateMessageDestinationRef(buffer);
        generateSecurityRoleRef(buffer);
        generateSecurityIdentity(buffer);
    }

    private SourcePosition initializeSourcePosition(JClass jc) {
        // Uses the position of the first annotation on the class, or null if the class has none. A
        // SourcePosition object is always created either way.
        JAnnotation[] anns = jc.getAnnotations(); 
        // position of the first annotation, if any
        JSourcePosition sp = anns.length > 0 ? anns[0].getSourcePosition() : null;
        return new SourcePositionJamImpl(sp);    
    }

}
