/*
 * Models one EJB bean class for a generator of deployment descriptors and interfaces, built either
 * from a JAM JClass or from a javadoc ClassDoc. Each constructor splits the name into package and
 * simple name, then runs a tag parser that fills the JNDI names, method lists, references,
 * security and file-generation settings. The m_jam flag records which source was used and picks
 * the branch taken later by the create-method search and import collection. Naming methods derive
 * the interface class names from the bean's base name and the configured prefixes and suffixes,
 * unless the file-generation options give explicit names. The generate methods append descriptor
 * elements to an XMLStringBuffer, with generateDD and generateWLDD left to subclasses, and
 * initializeTemplateVariables copies the derived values into a template context.
 */
package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.methods.BeanMethod;
import com.bea.wls.ejbgen.template.IContext;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.SourcePosition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JMethod;
import weblogic.utils.jam.JPackage;
import weblogic.utils.jam.JSourcePosition;

/**
 * Base class for the EJBGen description of one bean class, read either
 * through JAM or through a javadoc ClassDoc.
 */
public abstract class Bean
{

  /**
   * Shared message lookup for every bean; the error and warning keys used below, such as
   * "no-naming" or "mismatch-prefix-suffix", are resolved through it.
   */
  private static final I18N m_res = I18N.getInstance();

  /**
   * True only when built from a JClass. getClassDoc asserts it is false, and
   * hasParameterCreateMethod and getImports branch on it to pick the JAM or javadoc API.
   */
  private boolean m_jam = false;

  /**
   * Stop marker for the superclass walk in hasParameterCreateMethod, compared against each class's
   * toString().
   */
  private static final String OBJECT = "java.lang.Object";

  /**
   * This is the raw name without any package qualifier
   */
  private String  m_name;
  /**
   * Set only by the javadoc constructor, so it stays null in JAM mode; read through getClassDoc.
   */
  private ClassDoc m_privateClassDoc;
  /**
   * Position of the first class tag in javadoc mode. Every warning and error raised here passes
   * getSourcePosition(), which returns only this field, so in JAM mode it stays null.
   */
  private SourcePosition m_sourcePosition = null;

  /**
   * Not assigned by either constructor; only setEJBName writes it, and getFullEJBName prefixes it
   * with the package.
   */
  private String m_ejbName;

  /**
   * Descriptor settings read by the generate methods. A null value means the matching element is
   * left out, for example a null m_transTimeoutSeconds skips the whole transaction-descriptor.
   */
  protected String    m_defaultTransaction;
  protected String    m_transTimeoutSeconds;
  protected String    m_idleTimeoutSeconds;
  protected String    m_readTimeoutSeconds;
  protected String    m_ejbClientJar = null;
  protected String    m_remoteJNDIName;
  protected String    m_localJNDIName;
  protected String    m_initialBeansInFreePool = null;
  protected String    m_maxBeansInCache = null;
  protected String    m_maxBeansInFreePool = null;

  /**
   * A non-null value in any of these three makes hasHomeTag true; generateHomeTags writes each one
   * as an optional element.
   */
  protected String    m_homeIsClusterable = null;
  protected String    m_homeLoadAlgorithm = null;
  protected String    m_homeCallRouterClassName = null;

  protected String m_enableCallByReference = null;
  protected String m_dispatchPolicy = null;
  protected String m_clientsOnSameServer = null;

  /**
   * Fallback list for getDisabledWarnings, used only when the jar settings give no warnings of
   * their own.
   */
  protected String[] m_disabledWarnings;

  /**
   * m_package will be null if the bean is declared in the default package
   */
  private String  m_package = null;

  /**
   * Filled once by the tag parser during construction. verifyBean and initializeTemplateVariables
   * read .length on these arrays, so they rely on the parser returning arrays rather than null.
   */
  private BeanMethod[] m_remoteMethods;
  private BeanMethod[] m_localMethods;
  private BeanMethod[] m_remoteCreateMethods;
  private BeanMethod[] m_localCreateMethods;
  private BeanMethod[] m_remoteHomeMethods;
  private BeanMethod[] m_localHomeMethods;
  private BeanMethod[] m_idempotentMethods;

  /**
   * Starts as an empty list but is replaced by the parser's result in the constructor.
   */
  private Collection m_envEntries = new LinkedList();

  /** This is a map of EJBRef objects keyed by their name */
  private Map m_ejbRefs = new HashMap();

  /** This is a map of ResourceRef objects */
  private Map m_resourceRefs = new HashMap();

  /** This is a map of ResourceEnvRef objects */
  private Map m_resourceEnvRefs = new HashMap();

  /** This is a map of EJBLocalRef objects */
  private Map m_ejbLocalRefs = new HashMap();

  /**
   * Written by initSecurity from its Properties; generateSecurityIdentity turns them into the
   * security-identity element.
   */
  private String m_useCallerIdentity = null;
  private String m_runAs = null;
  private String m_runAsIdentityPrincipal = null;

  /** This is a map of the role mappings */
  private Map m_roleMappings = null;

  private String m_valueObjectReference = null;

  /**
   * Both are set from the tag parser and handed out as they are by their getters.
   */
  private Collection m_methodPermissionPatterns = null;
  private Collection m_isolationLevelPatterns = null;

  /**
   * Set by the tag parser in the constructor. Nearly every naming, package and mustGenerate method
   * dereferences it.
   */
  private FileGenerationOptions m_fileGenerationOptions = null;

  private List m_securityRoleRefs = null;

  /**
   * Set by the tag parser; getDisabledWarnings and getEnableBeanClassRedeploy dereference it.
   */
  private JarSettings m_jarSettings = null;
  private String m_createAsPrincipalName = null;
  private String m_removeAsPrincipalName = null;
  private String m_passivateAsPrincipalName = null;
  private Compatibility m_compatibility = null;

  /**
   * The JAM class and the position of its first annotation, used only in JAM mode.
   */
  private JClass m_jamClassDoc = null;
  private JSourcePosition m_jamSourcePosition = null;

  public Bean(JClass classDoc)
  {
    // JAM gives the fully qualified name, which is split into package and simple name below.
    m_name = classDoc.getQualifiedName();
    m_jamClassDoc = classDoc;
    m_jam = true;

    //*****Calculate SourcePosition
    JAnnotation[] tags = classDoc.getAnnotations();
    // A class with no annotations keeps a null JAM source position.
    if (tags.length > 0) {
      m_jamSourcePosition = tags[0].getSourcePosition();
    }

    //*****Calculate a package and split the name if applicable
    int ind = m_name.lastIndexOf(".");
    // "com.acme.AccountBean" gives package "com.acme" and name "AccountBean"; a name with no dot
    // keeps m_package null, meaning the default package.
    if (-1 != ind) {
      m_package = m_name.substring(0, ind);
      m_name = m_name.substring(ind + 1);
    }

    // Runs last, because the parser reads the name and package set above. It runs inside the base
    // constructor, so subclass fields are not yet initialized when the parser receives this.
    jamReadNewTags();
  }

  /**
   * Creates a bean from a javadoc ClassDoc and the name of the declared bean.
   */
  public Bean(ClassDoc classDoc, String name)
  {
    // The split below uses the name argument, not the ClassDoc's own name, so the caller decides
    // the bean's package and simple name.
    m_name = name;
    m_privateClassDoc = classDoc;
    m_jam = false;

    //*****Calculate SourcePosition
    com.sun.javadoc.Tag[] tags = classDoc.tags();
    // The first javadoc tag on the class becomes the position for every later message about this
    // bean; with no tags it stays null.
    if (tags.length > 0) {
      m_sourcePosition = tags[0].position();
    }

    //*****Calculate a package and split the name if applicable
    int ind = name.lastIndexOf(".");
    if (-1 != ind) {
      m_package = name.substring(0, ind);
      m_name = name.substring(ind + 1);
    }

    // Same ordering constraint as the JAM constructor: name and package must be set before
    // parsing.
    readNewTags();
  }

  /**
   * Returns only the javadoc-mode position, so the result is null for beans built from a JClass.
   */
  public SourcePosition getSourcePosition()
  {
    return m_sourcePosition;
  }

  /**
   * Consistency checks after parsing. A bean with neither a local nor a remote side is an error;
   * methods declared for a side that is not enabled, or an enabled side with no methods, are
   * warnings. Whether a side is enabled comes from isLocalEJB and isRemoteEJB, which accept either
   * a JNDI name or an explicit generation flag.
   */
  protected void verifyBean() {
    if (!isRemoteEJB() && !isLocalEJB()) {
      Utils.error(getEJBName(), getSourcePosition(), m_res.getString("no-naming"));
    }

    if (getLocalMethods().length>0 && !isLocalEJB()) {
      Utils.warning(getEJBName(), getSourcePosition(), m_res.format("illegal-jndi", "local"));
    }
    if (getRemoteMethods().length>0 && !isRemoteEJB()) {
      Utils.warning(getEJBName(), getSourcePosition(), m_res.format("illegal-jndi", "remote"));
    }

    if (getLocalMethods().length==0 && isLocalEJB()) {
      Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("local-but-no-local-methods"));
    }
    if (getRemoteMethods().length==0 && isRemoteEJB()) {
      Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("remote-but-no-remote-methods"));
    }
  }

  /**
   * JAM-mode parsing. Fills every parsed field from JAMTagParser. readNewTags does the same
   * through the javadoc parser, so the two must be changed in step.
   */
  private void jamReadNewTags() {
    //*****Calculate jndi names
    Properties jndi = JAMTagParser.findOptionalTag(getJAMClassDoc(), Tags.JNDI_NAME);

    // The JNDI tag is read as properties; the "remote" and "local" keys override the current
    // values, and a missing key keeps the field as it was, null on first run.
    if (null != jndi) {
      m_remoteJNDIName = jndi.getProperty("remote", m_remoteJNDIName);
      m_localJNDIName = jndi.getProperty("local", m_localJNDIName);
    }

    // Message-driven beans need no JNDI name, so only other bean kinds get the warning when both
    // names are missing.
    if (null == m_remoteJNDIName &&
        null == m_localJNDIName &&
        !(this instanceof MessageDrivenBean))
    {
      Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("no-jndi-name"));
    }

    //*****Calculate jar settings
    JAMTagParser tp = new JAMTagParser(this, getJAMClassDoc());
    m_jarSettings = tp.findJarSettings(this);

    m_fileGenerationOptions = tp.findFileGenerationOptions(this);

    m_envEntries = tp.findEnvEntries();
    m_remoteMethods = tp.findRemoteMethods(this);
    m_localMethods = tp.findLocalMethods(this);

    m_remoteCreateMethods = tp.findRemoteCreateMethods(this);
    m_localCreateMethods = tp.findLocalCreateMethods(this);
    m_remoteHomeMethods = tp.findRemoteHomeMethods(this);
    m_localHomeMethods = tp.findLocalHomeMethods(this);
    m_idempotentMethods = tp.findIdempotentMethods(this);

    m_ejbRefs = tp.findEJBRefs();
    m_ejbLocalRefs = tp.findEJBLocalRefs();
    m_resourceRefs = tp.findResourceRefs();
    m_ejbClientJar = tp.findEJBClientJar(this);
    m_resourceEnvRefs = tp.findResourceEnvRefs();

    m_roleMappings = tp.findRoleMappings();

    m_valueObjectReference = tp.findValueObjectReference();

    m_methodPermissionPatterns = tp.findMethodPermissionPatterns(this);
    m_isolationLevelPatterns = tp.findIsolationLevelPatterns(this);

    m_securityRoleRefs = tp.findSecurityRoleRefs(this);
    m_compatibility = tp.findCompatibility(this);
  }

  /**
   * Javadoc-mode counterpart of jamReadNewTags: the same fields in the same order, filled through
   * XJavadoc and NewTagParser. getClassDoc is used here, so this must run only when m_jam is
   * false.
   */
  private void readNewTags()
  {
    Properties jndi = XJavadoc.findOptionalTag(getClassDoc(), Tags.JNDI_NAME);

    if (null != jndi) {
      m_remoteJNDIName = jndi.getProperty("remote", m_remoteJNDIName);
      m_localJNDIName = jndi.getProperty("local", m_localJNDIName);
    }

    if (null == m_remoteJNDIName &&
        null == m_localJNDIName &&
        !(this instanceof MessageDrivenBean))
    {
      Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("no-jndi-name"));
    }

    //*****Calculate jar settings
    NewTagParser tp = new NewTagParser(getClassDoc(), this);
    m_jarSettings = tp.findJarSettings(this);

    m_fileGenerationOptions = tp.findFileGenerationOptions(this);

    m_envEntries = tp.findEnvEntries();
    m_remoteMethods = tp.findRemoteMethods(this);
    m_localMethods = tp.findLocalMethods(this);

    m_remoteCreateMethods = tp.findRemoteCreateMethods(this);
    m_localCreateMethods = tp.findLocalCreateMethods(this);
    m_remoteHomeMethods = tp.findRemoteHomeMethods(this);
    m_localHomeMethods = tp.findLocalHomeMethods(this);
    m_idempotentMethods = tp.findIdempotentMethods(this);

    m_ejbRefs = tp.findEJBRefs();
    m_ejbLocalRefs = tp.findEJBLocalRefs();
    m_resourceRefs = tp.findResourceRefs();
    m_ejbClientJar = tp.findEJBClientJar(this);
    m_resourceEnvRefs = tp.findResourceEnvRefs();

    m_roleMappings = tp.findRoleMappings();

    m_valueObjectReference = tp.findValueObjectReference();

    m_methodPermissionPatterns = tp.findMethodPermissionPatterns(this);
    m_isolationLevelPatterns = tp.findIsolationLevelPatterns(this);

    m_securityRoleRefs = tp.findSecurityRoleRefs(this);
    m_compatibility = tp.findCompatibility(this);
  }

  /**
   * Copies the three security keys as raw strings; absent keys become null, which later drops the
   * matching descriptor elements.
   */
  protected void initSecurity(Properties p) {
    m_useCallerIdentity = p.getProperty("use-caller-identity");
    m_runAs = p.getProperty("run-as");

    m_runAsIdentityPrincipal = p.getProperty("run-as-identity-principal");
  }

  /**
   * Returns the live values view of the role map, so it depends on the parser having set
   * m_roleMappings.
   */
  public Collection getRoleMappings() {
    return m_roleMappings.values();
  }

  /**
   * Looks up a remote EJB reference by its ref name; an unknown name yields null.
   */
  public EJBRef getEJBRef(String ejbRefName) {
    return (EJBRef)m_ejbRefs.get(ejbRefName);
  }

  public Iterator getEJBRefs() {
    return m_ejbRefs.values().iterator();
  }

  public Iterator getEJBLocalRefs() {
    return m_ejbLocalRefs.values().iterator();
  }

  /**
   * Guards against javadoc access in JAM mode; JAM callers must use getJAMClassDoc.
   */
  public ClassDoc getClassDoc()
  {
    Debug.assertion(!m_jam, "SHOULDN'T INVOKE THIS METHOD IN JAM MODE");
    return m_privateClassDoc;
  }

  public JClass getJAMClassDoc() {
    return m_jamClassDoc;
  }

  public Compatibility getCompatibility() {
    return m_compatibility;
  }

  /**
   * Sets the class name without any leading package name.
   */
  public void setName(String name)
  {
    m_name = name;
  }

  /**
   * Get the own class Name without any leading package name.
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Return the package name, or null in case
   * the class is in the default package.
   */
  public String getPackage()
  {
    return m_package;
  }

  public Collection getMethodPermissionPatterns()
  {
    return m_methodPermissionPatterns;
  }

  public Collection getIsolationLevelPatterns()
  {
    return m_isolationLevelPatterns;
  }

  public String getValueName()
  {
    // An explicit value class name from the file-generation options wins; otherwise the name is
    // prefix + base name + suffix. The other interface-name getters below follow the same rule
    // with their own prefix and suffix options.
    String result = getFileGenerationOptions().getValueClassName();
    if (null==result) {
      result = Options.getValueObjectPrefix() +
               getBaseName() +
               Options.getValueObjectSuffix();
    }
    return result;
  }

  public String getLocalName()
  {
    String result = getFileGenerationOptions().getLocalClassName();
    if (null==result) {
      // With local prefix "" and suffix "Local", a bean whose base name is "Account" yields
      // "AccountLocal".
      result = Options.getLocalPrefix() +
               getBaseName() +
               Options.getLocalSuffix();
    }
    return result;
  }

  public String getLocalHomeName()
  {
    String result = getFileGenerationOptions().getLocalHomeClassName();
    if (null==result) {
      result = Options.getLocalHomePrefix() +
               getBaseName() +
               Options.getLocalHomeSuffix();
    }
    return result;
  }

  public String getRemoteHomeName()
  {
    String result = getFileGenerationOptions().getRemoteHomeClassName();
    if (null==result) {
      result = Options.getRemoteHomePrefix() +
               getBaseName() +
               Options.getRemoteHomeSuffix();
    }
    return result;
  }

  public String getRemoteName()
  {
    String result = getFileGenerationOptions().getRemoteClassName();
    if (null==result) {
      result = Options.getRemotePrefix() +
               getBaseName() +
               Options.getRemoteSuffix();
    }
    return result;
  }

  /**
   * A class name that already contains a dot is taken as fully qualified and kept unchanged.
   * Otherwise the package is prepended: ("com.x", "Foo") gives "com.x.Foo", and (null, "Foo")
   * gives "Foo".
   */
  private String makePackageClassName(String pkg, String className) {
    String result = null;
    if (-1 != className.indexOf(".")) {
      result = className;
    }
    else {
      result = (null!=pkg)?(pkg+"."+className):className;
    }
    return result;
  }

  /**
   * Qualifies the explicit file-generation name when one is set, otherwise the derived name, each
   * through makePackageClassName.
   */
  private String makeClassName(String fileGenerationName,
                               String pkg, String name) {
    String result = null;
    if (null != fileGenerationName) {
      result = makePackageClassName(pkg, fileGenerationName);
    }
    else {
      result = makePackageClassName(pkg, name);
    }
    return result;
  }

  public String getFullHomeName()
  {
    // The remote-home package option overrides the bean's own package; for example home name
    // "AccountHome" with no package option and bean package "com.acme" gives
    // "com.acme.AccountHome".
    String lPkg = getFileGenerationOptions().getRemoteHomePackage();
    String pkg = ((null != lPkg) ? lPkg : getPackage());

    String fileGenerationName =
      getFileGenerationOptions().getRemoteHomeClassName();

    String result = makeClassName(fileGenerationName,
                                  pkg, getRemoteHomeName());

    return result;
  }

  public String getFullLocalHomeName()
  {
    String lPkg = getFileGenerationOptions().getLocalHomePackage();
    String pkg = ((null != lPkg) ? lPkg : getPackage());

    String fileGenerationName =
      getFileGenerationOptions().getLocalHomeClassName();
    String result = makeClassName(fileGenerationName,
                                  pkg, getLocalHomeName());
    return result;
  }

  public String getFullLocalName()
  {
    String localPkg = getFileGenerationOptions().getLocalPackage();
    String pkg = ((null != localPkg) ? localPkg : getPackage());

    String fileGenerationName =
      getFileGenerationOptions().getLocalClassName();

    String result = makeClassName(fileGenerationName,
                                  pkg, getLocalName());
    return result;
  }

  public String getFullRemoteName()
  {
    String lPkg = getFileGenerationOptions().getRemotePackage();
    String pkg = ((null != lPkg) ? lPkg : getPackage());

    String fileGenerationName =
      getFileGenerationOptions().getRemoteClassName();

    String result = makeClassName(fileGenerationName,
                                  pkg, getRemoteName());
    return result;
  }

  /**
   * Package-qualified bean class name; for a bean in the default package this is just the simple
   * name.
   */
  public String getFullName() {
    String result = getName();
    String pkg = getPackage();
    if (null!=pkg) {
      result = pkg + "." + result;
    }
    return result;
  }

  /**
   * Strips the configured EJB prefix and suffix from the simple class name and returns null on a
   * mismatch instead of reporting it. When both options are null or empty the name is returned
   * whole.
   */
  public String getBaseNameNoError()
  {
    final String EJB = "EJB";
    final String BEAN = "Bean";

    String suffix = Options.getEJBSuffix();
    String prefix = Options.getEJBPrefix();

    String result = m_name;

    if (((null != suffix) && !"".equals(suffix)) ||
        ((null != prefix) && !"".equals(prefix)) )
    {
      // lastIndexOf finds the last occurrence, so a suffix text that also appears earlier in the
      // name does not cut the base name at that earlier point.
      int indSuffix = result.lastIndexOf(suffix);
      int indPrefix = result.indexOf(prefix);

      // Entered when the suffix is absent or not at the end, for example suffix "Bean" with name
      // "AccountEJB".
      if ((-1 == indSuffix) || !result.endsWith(suffix)) {
        // Assume that people might have it first as BeanEJB and then moved
        // to EJBBean, in which case we'll attempt to correct
        if (BEAN.equals(suffix)) {
          // For "AccountEJB" this finds "EJB" at 7, and the global suffix option is switched to
          // "EJB". The change persists in Options and affects every later name computed from it.
          indSuffix = result.indexOf(EJB);
          if (-1 != indSuffix) {
            Options.setEJBSuffix(EJB);
          }
        }
        // Assume that people might have it first as EJBBean and then moved
        // to BeanEJB, in which case we'll attempt to correct
        else if (EJB.equals(suffix)) {
          indSuffix = result.indexOf(BEAN);
          if (-1 != indSuffix) {
            Options.setEJBSuffix(BEAN);
          }
        }
      }

      // The prefix must start the name. With prefix "My", "MyAccountBean" passes (indPrefix 0),
      // while "AccountMyBean" gives indPrefix 7 and a null result.
      if ((-1==indSuffix) || (0!=indPrefix)) {
        result = null;
      } else {
        // For "MyAccountBean" with prefix "My" and suffix "Bean" this is substring(2, 9), which is
        // "Account".
        result = result.substring(prefix.length(), indSuffix);
      }
    }
    return result;
  }

  public String getBaseName()
  {
    // Same result as getBaseNameNoError, but a null or empty base name is reported as an error
    // naming the class, prefix and suffix; the empty value is still returned.
    String result = getBaseNameNoError();
    if (Utils.isEmptyString(result)) {
      Utils.error(getEJBName(), getSourcePosition(),
                  m_res.format("mismatch-prefix-suffix",
                               m_name, Options.getEJBPrefix(),
                               Options.getEJBSuffix()));
    }
    return result;
  }

  public String getEJBName() {
    return m_ejbName;
  }

  public void setEJBName(String ejbName) {
    m_ejbName = ejbName;
  }

  /**
   * This will return the fully qualified ejb-name, which
   * consists of the package name plus the value of getEJBName().
   */
  public String getFullEJBName() {
    String result = getEJBName();
    if (null!=getPackage()) {
      result = getPackage() + "." + result;
    }
    return result;
  }

  public String getRemoteJNDIName()
  {
    return m_remoteJNDIName;
  }

  public String getLocalJNDIName()
  {
    return m_localJNDIName;
  }

  public void setLocalJNDIName(String n) {
    m_localJNDIName = n;
  }

  /**
   * The method arrays are returned directly, not copied, so callers share the parser's arrays.
   */
  public BeanMethod[] getRemoteMethods()
  {
    return m_remoteMethods;
  }

  public BeanMethod[] getIdempotentMethods()
  {
    return m_idempotentMethods;
  }

  public BeanMethod[] getLocalMethods()
  {
    return m_localMethods;
  }

  public BeanMethod[] getRemoteCreateMethods()
  {
    return m_remoteCreateMethods;
  }

  public BeanMethod[] getLocalCreateMethods()
  {
    return m_localCreateMethods;
  }

  public BeanMethod[] getRemoteHomeMethods()
  {
    return m_remoteHomeMethods;
  }

  public BeanMethod[] getLocalHomeMethods()
  {
    return m_localHomeMethods;
  }

  public Collection getEnvEntries()
  {
    return m_envEntries;
  }

  public String toString()
  {
    String result = "[Bean " + getName() + "]";
    return result;
  }

  public abstract void generateDD(XMLStringBuffer xsb);

  public abstract void generateWLDD(XMLStringBuffer xsb);

  public void generateCMPDD(XMLStringBuffer xsb) {}

  public void dump() {}

  public String getTransTimeoutSeconds() {
     return m_transTimeoutSeconds;
  }

  public String getIdleTimeoutSeconds() {
    return m_idleTimeoutSeconds;
  }

  public String getReadTimeoutSeconds() {
    return m_readTimeoutSeconds;
  }

  public String getDefaultTransaction() {
    return m_defaultTransaction;
  }

  /**
   * A local side exists if a local JNDI name is set or either local generation flag is explicitly
   * true; a null flag counts as not set.
   */
  protected boolean isLocalEJB() {
    Boolean lc = getFileGenerationOptions().getGenerateLocalClass();
    Boolean lhc = getFileGenerationOptions().getGenerateLocalHomeClass();
    return (null!=getLocalJNDIName())
           || (null!=lc && lc)
           || (null!=lhc && lhc);
  }


  /**
   * Remote counterpart of isLocalEJB, using the remote JNDI name and the remote generation flags.
   */
  protected boolean isRemoteEJB() {
    Boolean rc = getFileGenerationOptions().getGenerateRemoteClass();
    Boolean rhc = getFileGenerationOptions().getGenerateRemoteHomeClass();

    return (null!=getRemoteJNDIName())
           || (null!=rc && rc)
           || (null!=rhc && rhc);
  }

  public void generateRemote(XMLStringBuffer xsb) {
    String pkg = getPackage();
    if (null != pkg) {
      pkg += ".";
    }
    // The home and remote elements are written only for beans with a remote side, as fully
    // qualified names from getFullHomeName and getFullRemoteName.
    if (isRemoteEJB()) {
      xsb.addRequired("home", getFullHomeName());
      xsb.addRequired("remote", getFullRemoteName());
    }
  }

  public void generateLocal(XMLStringBuffer xsb) {
    String pkg = getPackage();
    if (null != pkg) {
      pkg += ".";
    }
    // The local-home and local elements are written only for beans with a local side.
    if (isLocalEJB()) {
      xsb.addRequired("local-home", getFullLocalHomeName());
      xsb.addRequired("local", getFullLocalName());
    }
  }

  protected void generatePostWebLogicEnterpriseBean(XMLStringBuffer xsb) {
    // The elements are appended in the order of these calls, followed by dispatch-policy, so
    // reordering the calls reorders the output.
    generateTransactionDescriptor(xsb);
    generateResourceDescriptions(xsb);
    generateCallByReference(xsb);
    generatePrincipalNames(xsb);
    generateJNDINames(xsb);

    xsb.addOptional("dispatch-policy", m_dispatchPolicy);
  }

  private String decorateJNDIName(String jndiName) {
    // Wraps the bean's JNDI name with the global prefix and suffix options; prefix "ejb/" and
    // suffix "" turn "Account" into "ejb/Account".
    return Options.getJNDIPrefix() + jndiName + Options.getJNDISuffix();
  }

  private void generateJNDINames(XMLStringBuffer xsb) {
    // Each JNDI element is written only when that name is set; remote goes to jndi-name and local
    // to local-jndi-name.
    if (null != getRemoteJNDIName()) {
      String j = decorateJNDIName(getRemoteJNDIName());
      xsb.addRequired("jndi-name",j);
    }

    if (null != getLocalJNDIName()) {
      String j = decorateJNDIName(getLocalJNDIName());
      xsb.addRequired("local-jndi-name",j);
    }
  }

  private void generatePrincipalNames(XMLStringBuffer xsb) {
    // Each principal name is optional, so a null value simply drops its element.
    xsb.addOptional("run-as-identity-principal", m_runAsIdentityPrincipal);
    xsb.addOptional("create-as-principal-name", m_createAsPrincipalName);
    xsb.addOptional("remove-as-principal-name", m_removeAsPrincipalName);
    xsb.addOptional("passivate-as-principal-name",
                    m_passivateAsPrincipalName);
  }

  public void generateEnvEntries(XMLStringBuffer xsb) {
    // Each env entry writes its own descriptor XML through toDDXML.
    if (getEnvEntries().size() > 0) {
      for (Iterator it = getEnvEntries().iterator(); it.hasNext(); ) {
        EnvEntry ee = (EnvEntry)it.next();
        ee.toDDXML(xsb);
      }
    }
  }

  public void generateEJBRef(XMLStringBuffer xsb) {
    // The refs come from a HashMap, so their order in the descriptor is unspecified and need not
    // match declaration order.
    for (Iterator it = m_ejbRefs.values().iterator(); it.hasNext();) {
      EJBRef r = (EJBRef)it.next();

      xsb.push("ejb-ref");
      xsb.addRequired("ejb-ref-name", r.getEJBRefName());
      xsb.addRequired("ejb-ref-type", r.getEJBRefType());
      xsb.addRequired("home", r.getEJBRefHome());
      xsb.addRequired("remote", r.getEJBRefRemote());
      xsb.addOptional("ejb-link", r.getEJBRefLink());
      xsb.pop("ejb-ref");
    }
  }

  public void generateLocalEJBRef(XMLStringBuffer xsb) {
    // Same as generateEJBRef, but for local refs, with the local-home and local elements in place
    // of home and remote.
    for (Iterator it = m_ejbLocalRefs.values().iterator(); it.hasNext();) {
      EJBLocalRef r = (EJBLocalRef)it.next();

      xsb.push("ejb-local-ref");
      xsb.addRequired("ejb-ref-name", r.getEJBRefName());
      xsb.addRequired("ejb-ref-type", r.getEJBRefType());
      xsb.addRequired("local-home", r.getEJBRefHome());
      xsb.addRequired("local", r.getEJBRefLocal());
      xsb.addOptional("ejb-link", r.getEJBRefLink());
      xsb.pop("ejb-local-ref");
    }
  }

  public void generateSecurityRoleRef(XMLStringBuffer xsb) {
    // Dereferences m_securityRoleRefs, so the parser must have set it; each ref writes its own
    // XML.
    for (Iterator it = m_securityRoleRefs.iterator(); it.hasNext(); ) {
      SecurityRoleRef srr = (SecurityRoleRef)it.next();
      srr.toXML(xsb);
    }
  }

  public void generateResourceRef(XMLStringBuffer xsb) {
    // One resource-ref element per entry. res-sharing-scope is optional and is dropped when null.
    for (Iterator it = m_resourceRefs.values().iterator(); it.hasNext();) {
      ResourceRef r = (ResourceRef)it.next();

      xsb.push("resource-ref");
      xsb.addRequired("res-ref-name", r.getResRefName());
      xsb.addRequired("res-type", r.getResType());
      xsb.addRequired("res-auth", r.getResAuth());
      xsb.addOptional("res-sharing-scope", r.getResSharingScope());
      xsb.pop("resource-ref");
    }
  }

  public void generateResourceEnvRef(XMLStringBuffer xsb) {
    for (Iterator it = m_resourceEnvRefs.values().iterator(); it.hasNext();) {
      ResourceEnvRef r = (ResourceEnvRef)it.next();

      xsb.push("resource-env-ref");
      xsb.addRequired("resource-env-ref-name", r.getResEnvRefName());
      xsb.addRequired("resource-env-ref-type", r.getResType());
      xsb.pop("resource-env-ref");
    }
  }

  private void generateTransactionDescriptor(XMLStringBuffer xsb) {
    // The transaction-descriptor wrapper is emitted only when a timeout is set; otherwise nothing
    // is written.
    if (null != getTransTimeoutSeconds()) {
      xsb.push("transaction-descriptor");
      xsb.addOptional("trans-timeout-seconds", getTransTimeoutSeconds());
      xsb.pop("transaction-descriptor");
    }
  }

  private void generateCallByReference(XMLStringBuffer xsb) {
    xsb.addOptional("enable-call-by-reference", m_enableCallByReference);
    xsb.addOptional("clients-on-same-server", m_clientsOnSameServer);
  }

  private void generateResourceDescriptions(XMLStringBuffer xsb) {
    // The reference-descriptor wrapper is opened based on map sizes alone, so it is still written
    // when every ref below is skipped for lacking a JNDI name.
    if ((m_ejbRefs.size()>0) || (m_resourceRefs.size()>0)
        || (m_ejbLocalRefs.size()>0) || (m_resourceEnvRefs.size()>0))
    {
      xsb.push("reference-descriptor");
      // Children are written in this order: resource descriptions, resource-env descriptions, EJB
      // references, then local EJB references.
      for (Iterator it = m_resourceRefs.values().iterator();
           it.hasNext(); )
      {
        ResourceRef r = (ResourceRef)it.next();

        xsb.push("resource-description");
        xsb.addRequired("res-ref-name", r.getResRefName());
        xsb.addRequired("jndi-name", r.getResJNDIName());
        xsb.pop("resource-description");
      }

      for (Iterator it = m_resourceEnvRefs.values().iterator();
                    it.hasNext();)
      {
        ResourceEnvRef r = (ResourceEnvRef)it.next();

        xsb.push("resource-env-description");
        xsb.addRequired("res-env-ref-name", r.getResEnvRefName());
        xsb.addRequired("jndi-name", r.getResEnvJNDIName());
        xsb.pop("resource-env-description");
      }

      for (Iterator it = m_ejbRefs.values().iterator();
           it.hasNext();)
      {
        EJBRef r = (EJBRef)it.next();
        // A remote ref without a JNDI name is skipped rather than written with an empty name.
        if (null != r.getEJBRefJNDIName()) {
          xsb.push("ejb-reference-description");
          xsb.addRequired("ejb-ref-name", r.getEJBRefName());
          xsb.addRequired("jndi-name", r.getEJBRefJNDIName());
          xsb.pop("ejb-reference-description");
        } else {
          // It's legal for an mdb to have <ejb-ref> but not be used for
          // <ejb-reference-description>, so this check will
          // warn only for non-mdb beans:
          if (!(this instanceof MessageDrivenBean)) {
            Utils.warning(null, getSourcePosition(),
                          m_res.format("no-jndi-name-ref", r.getEJBRefName()));
          }
        }
      }

      for (Iterator it = m_ejbLocalRefs.values().iterator();
           it.hasNext();)
      {
        EJBLocalRef r = (EJBLocalRef)it.next();
        // A local ref without a JNDI name is skipped with a warning for every bean kind,
        // message-driven beans included.
        if (null != r.getEJBRefJNDIName()) {
          xsb.push("ejb-local-reference-description");
          xsb.addRequired("ejb-ref-name", r.getEJBRefName());
          xsb.addRequired("jndi-name", r.getEJBRefJNDIName());
          xsb.pop("ejb-local-reference-description");
        } else {
          Utils.warning(null, getSourcePosition(), "EJB Local Reference '" +
                        r.getEJBRefName() + "' doesn't have a JNDI name." +
                        "  Not generating " +
                        "<ejb-local-reference-descriptor> for it.");
        }
      }
      xsb.pop("reference-descriptor");
    }
  }

  public void generatePool(XMLStringBuffer xsb) {
    // The pool element appears only when at least one free-pool value is set. m_maxBeansInCache is
    // not written here.
    if (null != m_initialBeansInFreePool || null != m_maxBeansInFreePool) {
      xsb.push("pool");
      xsb.addOptional("max-beans-in-free-pool", m_maxBeansInFreePool);
      xsb.addOptional("initial-beans-in-free-pool", m_initialBeansInFreePool);
      xsb.pop("pool");
    }
  }

  public void generateSecurityIdentity(XMLStringBuffer xsb) {
    // use-caller-identity equal to "true" (any case) takes precedence over run-as. If
    // use-caller-identity holds some other value and run-as is null, an empty security-identity
    // element is written.
    if ((null != getRunAs()) || (null != getUseCallerIdentity())) {
      xsb.push("security-identity");
      if ("true".equalsIgnoreCase(getUseCallerIdentity())) {
        xsb.addEmptyElement("use-caller-identity");
      } else if (null != getRunAs()) {
        xsb.push("run-as");
        xsb.addRequired("role-name", getRunAs());
        xsb.pop("run-as");
      }
      xsb.pop("security-identity");
    }
  }

  public String getEJBClientJar()
  {
    return m_ejbClientJar;
  }

  public String getMaxBeansInCache() {
    return m_maxBeansInCache;
  }

  public String getRunAs() {
    return m_runAs;
  }

  public String getUseCallerIdentity() {
    return m_useCallerIdentity;
  }

  public String getValueObjectReference() {
    return m_valueObjectReference;
  }

  protected boolean hasHomeTag() {
    // True when any home clustering setting is present, letting callers decide whether to wrap
    // generateHomeTags output.
    return (null!=m_homeIsClusterable)
           || (null!=m_homeLoadAlgorithm)
           || (null!=m_homeCallRouterClassName);
  }

  protected void generateHomeTags(XMLStringBuffer xsb) {
    xsb.addOptional("home-is-clusterable", m_homeIsClusterable);
    xsb.addOptional("home-load-algorithm", m_homeLoadAlgorithm);
    xsb.addOptional("home-call-router-class-name",
                    m_homeCallRouterClassName);
  }

  /**
   * Precedence: an explicit file-generation tag wins; else a true command-line option turns
   * generation off; else a true JNDI flag turns it on; else the default.
   */
  private Boolean getFileGenerationOptions(Boolean fileGenerationTag,
                                           Boolean jndiName,
                                           Boolean option,
                                           Boolean defaultValue)
  {
    Boolean result = defaultValue;

    //// If the fileGenerationTag is explicitly set, use it.
    if (null != fileGenerationTag) {
      result = fileGenerationTag;
    }
    else {
      //// If generation is turned off on the command line, don't generate;
      //// otherwise a JNDI name turns generation on.
      if ((null != option) && option) {
        // The option is known to be true here, so this always yields false.
        result = new Boolean(!option.booleanValue());
      }
      else {
        if ((null != jndiName) && jndiName) {
          result = jndiName;
        }
      }
    }
    return result;
  }

  /**
   * This is the main code responsible for marshaling of the file
   * generation options.
   */
  public boolean mustGenerateRemoteClass() {
    Boolean result = Boolean.FALSE;
    // No tag, a remote JNDI name and the no-remote-interfaces option false give true; the same
    // bean with that option true gives false. The Boolean result is unboxed on return.
    result = getFileGenerationOptions(
        getFileGenerationOptions().getGenerateRemoteClass(),
        new Boolean(null!=getRemoteJNDIName()),
        Options.getNoRemoteInterfaces(), Boolean.FALSE);

    return result;
  }

  /**
   * This is the main code responsible for marshaling of the file
   * generation options.
   */
  public boolean mustGenerateRemoteHomeClass() {
    Boolean result = Boolean.FALSE;
    result = getFileGenerationOptions(
        getFileGenerationOptions().getGenerateRemoteHomeClass(),
        new Boolean(null!=getRemoteJNDIName()),
        Options.getNoRemoteInterfaces(), Boolean.FALSE);

    return result;
  }

  /**
   * This is the main code responsible for marshaling of the file
   * generation options.
   */
  public boolean mustGenerateLocalClass() {
    Boolean result = Boolean.FALSE;
    // The local variants consult the same no-remote-interfaces option as the remote ones, paired
    // with the local JNDI name.
    result = getFileGenerationOptions(
        getFileGenerationOptions().getGenerateLocalClass(),
        new Boolean(null!=getLocalJNDIName()),
        Options.getNoRemoteInterfaces(), Boolean.FALSE);

    return result;
  }

  /**
   * This is the main code responsible for marshaling of the file
   * generation options.
   */
  public boolean mustGenerateLocalHomeClass() {
    Boolean result = Boolean.FALSE;
    result = getFileGenerationOptions(
        getFileGenerationOptions().getGenerateLocalHomeClass(),
        new Boolean(null!=getLocalJNDIName()),
        Options.getNoRemoteInterfaces(), Boolean.FALSE);

    return result;
  }

  /**
   * This is the main code responsible for marshaling of the file
   * generation options.
   */
  boolean mustGeneratePKClass() {
    Boolean result = getFileGenerationOptions().getGeneratePKClass();

    // Unlike the interface classes, the primary-key and value classes default to being generated
    // when no tag says otherwise.
    if (null == result) result = Boolean.TRUE;
    return result;
  }

  /**
   * This is the main code responsible for marshaling of the file
   * generation options.
   */
  boolean mustGenerateValueClass() {
    Boolean result = getFileGenerationOptions().getGenerateValueClass();

    if (null == result) result = Boolean.TRUE;
    return result;
  }

  public FileGenerationOptions getFileGenerationOptions() {
    return m_fileGenerationOptions;
  }

  private static void ppp(String s) {
    // Debug output routed through MessageSvc with a "[Bean] " prefix.
    MessageSvc.get();
    MessageSvc.debugLog("[Bean] " + s);
  }

  public String[] getDisabledWarnings() {
    String[] result = m_disabledWarnings;

    // A non-empty list in the jar settings replaces the bean's own list entirely; the two are not
    // merged.
    String[] js = m_jarSettings.getDisabledWarnings();
    if ((null != js) && (js.length > 0)) {
      result = js;
    }

    return result;
  }

  public JarSettings getJarSettings() {
    return m_jarSettings;
  }

  protected boolean hasParameterCreateMethod() {
    // Walks from the bean class up through its superclasses, stopping at null or java.lang.Object.
    // It returns true at the first method whose name starts with "ejbCreate" and takes parameters:
    // ejbCreate() does not count, but ejbCreateWithId(String) does.
    if (m_jam) {
      for (JClass current = getJAMClassDoc();
           null!=current && !OBJECT.equals(current.toString()); current=current.getSuperclass())
      {
        JMethod[] methods = current.getMethods();

        for (int i=0; i<methods.length; i++) {
          String methodName = methods[i].getSimpleName();
          if (0 == methodName.indexOf("ejbCreate")) {
            if (methods[i].getParameters().length > 0) {
              return true;
            }
          }
        }
      }
    }
    else {
      for (ClassDoc current = getClassDoc();
           null!=current && !OBJECT.equals(current.toString()); current=current.superclass())
      {
        MethodDoc[] methods = current.methods();
        for (int i=0; i<methods.length; i++) {
          String methodName = methods[i].name();
          if (0 == methodName.indexOf("ejbCreate")) {
            if (methods[i].parameters().length > 0) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  public Boolean getEnableBeanClassRedeploy()
  {
    return m_jarSettings.getEnableBeanClassRedeploy();
  }

  public String getImports() {
    return getImports(getPackage());
  }

  protected String getImports(String genPackage) {
    // With the no-imports option set, no import text is produced at all, not even the marker
    // comments.
    if (Options.getNoImports()) { return ""; }

    StringBuffer sb = new StringBuffer();

    if (m_jam) {
      JClass cd = getJAMClassDoc();

      JClass[] cdocs = cd.getImportedClasses();

      sb.append("// BEGIN imports from bean class\n");
      // Single-class imports are copied unless the class lives in the target package. A null class
      // name is also skipped, because classNameInPackage returns true for it.
      for(int i=0; cdocs != null && i<cdocs.length; i++) {
        String cname = cdocs[i].getQualifiedName();
        if (! classNameInPackage(cname, genPackage)) {
          sb.append("import " + cdocs[i].getQualifiedName()
                         + ";\n");
        }
      }

      JPackage[] pdocs = cd.getImportedPackages();

      for(int i=0; pdocs != null && i<pdocs.length; i++) {
        String pname = pdocs[i].getQualifiedName();
        // Wildcard package imports are copied except for the target package and java.lang, which
        // need no import.
        if ((pname != null)
            && !pname.equals(genPackage)
            && !pname.equals("java.lang"))
        {
          sb.append("import " + pname + ".*" + ";\n");
        }
      }
      sb.append("// END imports from bean class\n");
    }
    else {
      // The javadoc branch builds the same marker-delimited block through the ClassDoc API.
      ClassDoc cd = getClassDoc();

      ClassDoc[] cdocs = cd.importedClasses();

      sb.append("// BEGIN imports from bean class\n");
      for(int i=0; cdocs != null && i<cdocs.length; i++) {
        String cname = cdocs[i].qualifiedName();
        if (! classNameInPackage(cname, genPackage)) {
          sb.append("import " + cdocs[i].qualifiedName()
                         + ";\n");
        }
      }

      PackageDoc[] pdocs = cd.importedPackages();

      for(int i=0; pdocs != null && i<pdocs.length; i++) {
        String pname = pdocs[i].name();
        if ((pname != null)
            && !pname.equals(genPackage)
            && !pname.equals("java.lang"))
        {
          sb.append("import " + pname + ".*" + ";\n");
        }
      }
      sb.append("// END imports from bean class\n");
    }

    return sb.toString();
  }

  protected boolean classNameInPackage(String cname, String pkg) {
    // ("com.a.Foo", "com.a") is true, ("com.b.Foo", "com.a") is false, and a name with no dot is
    // false, so it still gets an import line.
    if (cname == null) { return true; }
    int ind = cname.lastIndexOf('.');
    if (ind == -1) { return false; }
    return cname.substring(0,ind).equals(pkg);
  }

  protected void initPrincipalNames(Properties bean) {
    // Absent keys leave null, which generatePrincipalNames then omits.
    m_createAsPrincipalName =
      bean.getProperty("create-as-principal-name");

    m_removeAsPrincipalName =
      bean.getProperty("remove-as-principal-name");

    m_passivateAsPrincipalName =
      bean.getProperty("passivate-as-principal-name");
  }

  public String getRemotePackage() {
    // These package getters use the same fallback as the getFull*Name methods: the option's
    // package if set, else the bean's own package, possibly null.
    String p = getFileGenerationOptions().getRemotePackage();

    String result = (null != p) ? p : getPackage();
    return result;
  }

  public String getLocalPackage() {
    String p = getFileGenerationOptions().getLocalPackage();

    String result = (null != p) ? p : getPackage();
    return result;
  }

  public String getLocalHomePackage() {
    String p = getFileGenerationOptions().getLocalHomePackage();

    String result = (null != p) ? p : getPackage();
    return result;
  }

  public String getRemoteHomePackage() {
    String p = getFileGenerationOptions().getRemoteHomePackage();

    String result = (null != p) ? p : getPackage();
    return result;
  }

  private void setPropertyContext(IContext p, String key, String value) {
    p.setProperty(key,  value);
  }
	/**
	 * Fills the template context. Entries from an optional property file go in first, then the
	 * derived values are set under fixed keys. Method bodies are produced by concatenating each
	 * BeanMethod's toJava() output, and the finder keys are set to empty strings.
	 */
	public void initializeTemplateVariables(IContext p) {

        final String propertyFile = Options.getPropertyFile();
        // Every key and value in the property file is copied as a string. A missing or unreadable
        // file prints a stack trace, and the fixed keys are still set.
        if(null != propertyFile) {
        	final Properties props = new Properties();
        	try (FileInputStream fis = new FileInputStream(new File(propertyFile))) {
				props.load(fis);
				for (Iterator it = props.keySet().iterator (); it.hasNext ();) {
					final Object key = it.next ();
					final Object value= props.get (key);
					p.setProperty (key.toString(), value.toString());
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

        }

        // Operands are evaluated left to right, so the suffix is read after getBaseNameNoError,
        // which may have changed it. The NoError variant keeps this call from reporting a
        // mismatch.
        setPropertyContext(p, "beanClassName", Options.getEJBPrefix() + getBaseNameNoError() + Options.getEJBSuffix());
        // Yields a full package statement such as "package com.acme;" or an empty string for the
        // default package.
        setPropertyContext(p, "package", (getPackage() != null ? "package " + getPackage() + ";":""));
        setPropertyContext(p, "javaBanner", Utils.generateJavaBanner());
        setPropertyContext(p, "imports", getImports());
        setPropertyContext(p, "remoteHomeClassName", getRemoteHomeName());
        setPropertyContext(p, "localHomeClassName", getLocalHomeName());
        setPropertyContext(p, "remoteClassName", getRemoteName());
        setPropertyContext(p, "localClassName", getLocalName());
        setPropertyContext(p, "localJndiName", getLocalJNDIName());
        setPropertyContext(p, "remoteJndiName", getRemoteJNDIName());

		final BeanMethod[] methods = getLocalMethods();
		final StringBuffer sb = new StringBuffer();
		// Business and create methods are concatenated with no separator, relying on each toJava()
		// result to end as it needs.
		for (int j = 0; j < methods.length; j++) {
			sb.append(methods[j].toJava());
		}
		setPropertyContext(p, "localBusinessMethods", sb.toString());

		final BeanMethod[] methods1 = getRemoteMethods();
		final StringBuffer sb1 = new StringBuffer();
		for (int j = 0; j < methods1.length; j++) {
			sb1.append(methods1[j].toJava());
		}
		setPropertyContext(p, "remoteBusinessMethods", sb1.toString());

		final BeanMethod[] createMethods = getLocalCreateMethods();
		final StringBuffer sb2 = new StringBuffer();
		for (int j = 0; j < createMethods.length; j++) {
			sb2.append(createMethods[j].toJava());
		}
		setPropertyContext(p, "localCreateMethods", sb2.toString());

		final BeanMethod[] createMethods1 = getRemoteCreateMethods();
		final StringBuffer sb3 = new StringBuffer();
		for (int j = 0; j < createMethods1.length; j++) {
			sb3.append(createMethods1[j].toJava());
		}
		setPropertyContext(p, "remoteCreateMethods", sb3.toString());

		BeanMethod[] localHomeMethods = getLocalHomeMethods();
		StringBuffer sb4 = new StringBuffer();
		for (int j = 0; j < localHomeMethods.length; j++) {
			// Home methods, unlike business methods, get a newline appended after each one.
			sb4.append(localHomeMethods[j].toJava() + "\n");
		}
		setPropertyContext(p, "localHomeMethods", sb4.toString());

		BeanMethod[] remoteHomeMethods = getRemoteHomeMethods();
		StringBuffer sb5 = new StringBuffer();
		for (int j = 0; j < remoteHomeMethods.length; j++) {
			sb5.append(remoteHomeMethods[j].toJava() + "\n");
		}
		setPropertyContext(p, "remoteHomeMethods", sb5.toString());

		// Finders are always set to empty text here.
		setPropertyContext(p, "remoteFinders", (""));
		setPropertyContext(p, "localFinders", (""));


	}

	/**
	 * Tells callers which class-document API this bean was built with, for example whether
	 * getClassDoc may be called.
	 */
	public boolean isJAM() {
	  return m_jam;
	}

}
