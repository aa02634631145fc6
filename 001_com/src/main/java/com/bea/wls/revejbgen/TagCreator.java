/*
 * Turns parsed EJB deployment descriptors back into ejbgen tags on EJBGenClass objects. The
 * standard ejb-jar data, the WebLogic ejb-jar data and the WebLogic CMP RDBMS data each feed
 * different tag attributes. The constructor matches every EJBGenClass to its bean by EJB name and
 * fills parallel arrays indexed like the classes array; the relation and query methods later walk
 * these arrays by index. Per-bean methods take one class with its CompositeMBeanDescriptor,
 * register a tag with addUniqueClassTag or addMultiClassTag, and then set that tag's attributes.
 * Repeated tags such as references, finders and relations are keyed by a name or a signature, so
 * later descriptor data can be attached to the same tag.
 */
package com.bea.wls.revejbgen;

import com.bea.ide.core.MessageSvc;
import com.bea.wls.ejbgen.I18N;

import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import weblogic.ejb20.WLDeploymentException;
import weblogic.ejb20.deployer.CompositeMBeanDescriptor;
import weblogic.management.descriptors.cmp11.BaseWeblogicRDBMSBeanMBean;
import weblogic.management.descriptors.cmp11.FieldMapMBean;
import weblogic.management.descriptors.cmp11.WeblogicRDBMSBeanMBean;
import weblogic.management.descriptors.cmp20.AutomaticKeyGenerationMBean;
import weblogic.management.descriptors.cmp20.RelationshipRoleMapMBean;
import weblogic.management.descriptors.cmp20.TableMapMBean;
import weblogic.management.descriptors.cmp20.WeblogicQueryMBean;
import weblogic.management.descriptors.cmp20.WeblogicRDBMSJarMBean;
import weblogic.management.descriptors.cmp20.WeblogicRDBMSRelationMBean;
import weblogic.management.descriptors.cmp20.WeblogicRelationshipRoleMBean;
import weblogic.management.descriptors.ejb11.AssemblyDescriptorMBean;
import weblogic.management.descriptors.ejb11.CMPFieldMBean;
import weblogic.management.descriptors.ejb11.ContainerTransactionMBean;
import weblogic.management.descriptors.ejb11.EJBRefMBean;
import weblogic.management.descriptors.ejb11.EnterpriseBeanMBean;
import weblogic.management.descriptors.ejb11.MethodMBean;
import weblogic.management.descriptors.ejb11.ResourceRefMBean;
import weblogic.management.descriptors.ejb20.CMRFieldMBean;
import weblogic.management.descriptors.ejb20.EJBJarMBean;
import weblogic.management.descriptors.ejb20.EJBLocalRefMBean;
import weblogic.management.descriptors.ejb20.EJBRelationMBean;
import weblogic.management.descriptors.ejb20.EJBRelationshipRoleMBean;
import weblogic.management.descriptors.ejb20.EntityMBean;
import weblogic.management.descriptors.ejb20.MessageDrivenDestinationMBean;
import weblogic.management.descriptors.ejb20.MessageDrivenMBean;
import weblogic.management.descriptors.ejb20.MethodParamsMBean;
import weblogic.management.descriptors.ejb20.QueryMBean;
import weblogic.management.descriptors.ejb20.QueryMethodMBean;
import weblogic.management.descriptors.ejb20.ResourceEnvRefMBean;
import weblogic.management.descriptors.ejb20.SessionMBean;
import weblogic.management.descriptors.toplevel.EJBDescriptorMBean;
import weblogic.management.descriptors.weblogic.EJBLocalReferenceDescriptionMBean;
import weblogic.management.descriptors.weblogic.EJBReferenceDescriptionMBean;
import weblogic.management.descriptors.weblogic.EntityCacheMBean;
import weblogic.management.descriptors.weblogic.EntityDescriptorMBean;
import weblogic.management.descriptors.weblogic.PoolMBean;
import weblogic.management.descriptors.weblogic.ReferenceDescriptorMBean;
import weblogic.management.descriptors.weblogic.ResourceDescriptionMBean;
import weblogic.management.descriptors.weblogic.StatefulSessionCacheMBean;
import weblogic.management.descriptors.weblogic.TransactionIsolationMBean;
import weblogic.management.descriptors.weblogic.WeblogicEJBJarMBean;
import weblogic.management.descriptors.weblogic.WeblogicEnterpriseBeanMBean;
import weblogic.utils.StackTraceUtils;
import weblogic.utils.classfile.ClassFileBean;
import weblogic.utils.classfile.ClassFileLoader;
import weblogic.utils.classfile.FieldBean;

/**
 * Holds descriptor views prepared once by the constructor, and reads them on every later call; the
 * per-bean methods read only the descriptor passed in, while the relation and finder methods read
 * the parallel arrays.
 */
public class TagCreator
{
  private final static I18N m_res = I18N.getInstance();

  /**
   * Reads the primary key class file when an entity declares no primkey-field, so that its public
   * fields can be treated as candidate key fields.
   */
  private ClassFileLoader m_classLoader = null;
  /**
   * Non-null only when the standard descriptor is the EJB 2.0 jar type; while it is null,
   * createRelationAndCmrTags skips the EJB 2.0 relationships and goes straight to the RDBMS
   * relations.
   */
  private EJBJarMBean m_jar20 = null;
  /**
   * Source of the WebLogic RDBMS 2.0 jars read by createCMPRelations.
   */
  private EJBDescriptorMBean m_desc = null;
  // The EJBGen classes, one per bean; indexes match m_cmbd.
  private EJBGenClass[] m_classes = null;

  /**
   * One entry per element of m_classes, at the same index, so m_cmbd[i] always describes
   * m_classes[i]; the entries are filled only when the WebLogic ejb-jar lists beans, and stay null
   * otherwise.
   */
  private CompositeMBeanDescriptor[] m_cmbd = null;
  /**
   * Parallel to m_cmbd and filled in the same constructor loop, holding the WebLogic bean view of
   * each composite descriptor.
   */
  private WeblogicEnterpriseBeanMBean[] m_wlBeans = null;
  /**
   * The RDBMS view of each bean, split below into exactly one version-specific array slot, or into
   * none for beans without an RDBMS descriptor.
   */
  private BaseWeblogicRDBMSBeanMBean[] m_baseCmpBean = null;
  /**
   * Set only when the RDBMS bean at that index is not the 2.0 type; it holds null otherwise.
   */
  private WeblogicRDBMSBeanMBean[] m_cmpBean = null;
  /**
   * Set only when the RDBMS bean at that index is the 2.0 type, so at most one of m_cmpBean[i] and
   * m_cmpBean20[i] is non-null.
   */
  private weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean[] m_cmpBean20 = null;

  /**
   * Destination for the warning printed by createCMPRelations; it defaults to System.out and is
   * replaced only by a non-null stream.
   */
  private PrintStream _systemOut = System.out;


  /**
   * Runs the three-argument constructor first, then swaps the output stream; passing null keeps
   * System.out.
   */
  public TagCreator (EJBDescriptorMBean desc, EJBGenClass[] classes, ClassFileLoader cl,
                     PrintStream systemOut) {
    this(desc, classes, cl);
    if (systemOut != null) {
      this._systemOut = systemOut;
    }
  }

  /**
   * Indexes the standard descriptor's beans by EJB name, then pairs each EJBGenClass with its bean
   * through that name. Each bean is wrapped in a CompositeMBeanDescriptor whose WebLogic and RDBMS
   * views fill the parallel arrays at the class's index.
   */
  public TagCreator (EJBDescriptorMBean desc, EJBGenClass[] classes, ClassFileLoader cl)
  {
    m_desc = desc;
    m_classes = classes;
    m_classLoader = cl;

    // Keyed by EJB name; if two beans share a name, the later put replaces the earlier one, so
    // only the last is found.
    HashMap allBeans = new HashMap();
    // The arrays below are sized from this bean count, while the loop further down indexes them by
    // position in m_classes.
    EnterpriseBeanMBean[] ejbs = CompositeMBeanDescriptor.getEnterpriseBeans(desc.getEJBJarMBean());
    for (int i = 0; i < ejbs.length; i++) allBeans.put(ejbs[i].getEJBName(), ejbs[i]);

    // The descriptor may be an EJB 1.1 jar, in which case m_jar20 stays null.
    if (m_desc.getEJBJarMBean() instanceof EJBJarMBean)
    {
      m_jar20 = (EJBJarMBean) m_desc.getEJBJarMBean();
    }

    m_cmbd = new CompositeMBeanDescriptor[ejbs.length];
    m_wlBeans = new WeblogicEnterpriseBeanMBean[ejbs.length];
    m_baseCmpBean = new BaseWeblogicRDBMSBeanMBean[ejbs.length];
    m_cmpBean = new WeblogicRDBMSBeanMBean[ejbs.length];
    m_cmpBean20 = new weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean[ejbs.length];

    // the weblogic-ejb-jar.xml must list at least one bean
    boolean hasWeblogicEJBJar = false;
    WeblogicEJBJarMBean wlJar = desc.getWeblogicEJBJarMBean();
    // A missing WebLogic ejb-jar leaves the flag false, just as an empty bean list does.
    if (null != wlJar)
    {
      WeblogicEnterpriseBeanMBean[] beans = wlJar.getWeblogicEnterpriseBeans();
      hasWeblogicEJBJar = beans.length > 0;
    }

    if (hasWeblogicEJBJar)
    {
      for (int i = 0; i < m_classes.length; i++)
      {
        // Find the deployment descriptor associated with this class
        EnterpriseBeanMBean bean = (EnterpriseBeanMBean)
              allBeans.get(m_classes[i].getEJBName());
        // Each EJBGenClass must name a bean present in the standard descriptor; the map lookup
        // returns null for an unknown name.
        Debug.assertion(null != bean);

        try
        {
          // Merges the standard, WebLogic and RDBMS descriptor data for this one bean into the
          // composite object used by every tag method.
          m_cmbd[i] = new CompositeMBeanDescriptor (bean, desc);
        }
        catch (WLDeploymentException wlde)
        {
          // A deployment error is turned into an unchecked assertion error carrying the stack
          // trace text, so construction stops on the first bean that cannot be described.
          throw new weblogic.utils.AssertionError(StackTraceUtils.throwable2StackTrace(wlde));
        }

        m_wlBeans[i] = m_cmbd[i].getWlBean();
        m_baseCmpBean[i] = m_cmbd[i].getRDBMSBean();
        // A bean without an RDBMS descriptor gives null, which fails this test and is cast to null
        // in the else branch; both version-specific slots then stay null.
        if (m_cmbd[i].getRDBMSBean() instanceof weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean)
        {
          m_cmpBean[i] = null;
          m_cmpBean20[i] = (weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean) m_baseCmpBean[i];
        }
        else
        {
          m_cmpBean[i] = (WeblogicRDBMSBeanMBean) m_baseCmpBean[i];
          m_cmpBean20[i] = null;
        }
      }
    }
    else
    {
      // On this path the parallel arrays keep all their slots set to null.
      Utils.error("This jar file doesn't appear to contain a valid weblogic-ejb-jar.xml");
    }
  }

  // ---------------------------------------------------------------------------
  // @ejbgen:message-driven
  // ---------------------------------------------------------------------------
  public void createMessageDrivenTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd) {
    // Acts only on message-driven beans, and leaves the class untouched for every other bean kind,
    // so it can be called on any bean.
    String tn = "ejbgen:message-driven";
    if (cmbd.getBean() instanceof MessageDrivenMBean) {
      MessageDrivenMBean mdb = (MessageDrivenMBean) cmbd.getBean();
      ejbGenClass.addUniqueClassTag(tn);
      WeblogicEnterpriseBeanMBean wlBean = cmbd.getWlBean();

      ejbGenClass.possiblySetClassAttribute(tn, "ejb-name", mdb.getEJBName());
      ejbGenClass.possiblySetClassAttribute(tn, "acknowledge-mode", mdb.getAcknowledgeMode());
      ejbGenClass.possiblySetClassAttribute(tn, "message-selector", mdb.getMessageSelector());
      if (null != mdb.getMessageDrivenDestination()) {
        MessageDrivenDestinationMBean mdd = mdb.getMessageDrivenDestination();
        ejbGenClass.possiblySetClassAttribute(tn, "destination-type", mdd.getDestinationType());
        // Maps the subscription durability to "True" only when it reads "durable" in any case; for
        // example "Durable" gives "True", while "NonDurable" or null gives "False".
        String dur = "durable".equalsIgnoreCase(mdd.getSubscriptionDurability()) ? "True" : "False";
        ejbGenClass.possiblySetClassAttribute(tn, "durable", dur);
        // The default transaction is looked up only when a destination element exists, so a
        // message-driven bean without one gets no default-transaction attribute from this method.
        ejbGenClass.possiblySetClassAttribute(tn, "default-transaction",
                findDefaultTransaction(cmbd));
      }

      // Pool sizes, the destination JNDI name and the transaction timeout all come from the
      // WebLogic message-driven descriptor, and all are skipped together when it is absent.
      if (null != wlBean.getMessageDrivenDescriptor()) {
        ejbGenClass.possiblySetClassAttribute(tn, "destination-jndi-name",
                wlBean.getMessageDrivenDescriptor().getDestinationJNDIName());
        if (null != wlBean.getMessageDrivenDescriptor().getPool()) {
          PoolMBean pool = wlBean.getMessageDrivenDescriptor().getPool();
          ejbGenClass.possiblySetClassAttribute(tn, "initial-beans-in-free-pool",
                  pool.getInitialBeansInFreePool());
          ejbGenClass.possiblySetClassAttribute(tn, "max-beans-in-free-pool",
                  pool.getMaxBeansInFreePool());
        }
        // This check sits inside the message-driven descriptor block, so a transaction timeout is
        // read only when that descriptor is present.
        if (null != wlBean.getTransactionDescriptor()) {
          ejbGenClass.possiblySetClassAttribute(tn, "trans-timeout-seconds",
                  wlBean.getTransactionDescriptor().getTransTimeoutSeconds());
        }
      }
    }
  }

  // ---------------------------------------------------------------------------
  // <jndi-name remote="foo", local="bar" />
  // ---------------------------------------------------------------------------
  public void createJNDINameTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Both names come from the WebLogic bean on a single unique tag, one for the remote binding
    // and one for the local binding.
    String tn = "ejbgen:jndi-name";
    ejbGenClass.addUniqueClassTag(tn);
    ejbGenClass.possiblySetClassAttribute(tn, "remote", cmbd.getWlBean().getJNDIName());
    ejbGenClass.possiblySetClassAttribute(tn, "local", cmbd.getWlBean().getLocalJNDIName());
  }

  // ---------------------------------------------------------------------------
  // <ejbgen:resource-ref name="jdbc/foo" type="javax.sql.DataSource" auth="Container" sharing-scope="Unshareable" />
  // ---------------------------------------------------------------------------
  public void createResourceRefTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Each resource reference gets its own multi tag keyed by its res-ref-name, so two references
    // with the same name share one tag.
    String tn = "ejbgen:resource-ref";
    EnterpriseBeanMBean bean = cmbd.getBean();
    // getResourceRefs is called on every pass and every access; each access indexes the array it
    // returns.
    for (int i = 0; i < bean.getResourceRefs().length; i++) {
      ResourceRefMBean rr = bean.getResourceRefs()[i];
      String key = rr.getResRefName();
      ejbGenClass.addMultiClassTag(tn, key);
      ejbGenClass.possiblySetClassAttribute(tn, key, "name", rr.getResRefName());
      ejbGenClass.possiblySetClassAttribute(tn, key, "type", rr.getResType());
      ejbGenClass.possiblySetClassAttribute(tn, key, "auth", rr.getResAuth());

      // Sharing scope is read only from the EJB 2.0 subtype of resource reference; 1.1 references
      // get no sharing-scope attribute.
      if (rr instanceof weblogic.management.descriptors.ejb20.ResourceRefMBean) {
        weblogic.management.descriptors.ejb20.ResourceRefMBean rr20 = (weblogic.management.descriptors.ejb20.ResourceRefMBean) rr;
        ejbGenClass.possiblySetClassAttribute(tn, key, "sharing-scope", rr20.getResSharingScope());
      }
    }

    // This is a WebLogic specific tag.
    if (null != cmbd.getWlBean().getReferenceDescriptor()) {
      // The WebLogic JNDI names are matched to the standard references by res-ref-name and written
      // under the same key, without adding a tag here.
      ResourceDescriptionMBean[] rd = cmbd.getWlBean().getReferenceDescriptor().getResourceDescriptions();
      for (int i = 0; i < rd.length; i++) {
        String key = rd[i].getResRefName();
        ejbGenClass.possiblySetClassAttribute(tn, key, "jndi-name", rd[i].getJNDIName());
      }
    }
  }

  // ---------------------------------------------------------------------------
  // <ejbgen:resource-env-ref name="jms/Q" type="javax.jms.Queue" />
  // ---------------------------------------------------------------------------
  public void createResourceEnvRefTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Resource environment references are read through a separate getter on each of the three bean
    // kinds; any other bean type leaves rRefs null and the method returns at once.
    String tn = "ejbgen:resource-env-ref";
    EnterpriseBeanMBean bean = cmbd.getBean();
    ResourceEnvRefMBean[] rRefs = null;
    if (bean instanceof SessionMBean) {
      SessionMBean s = (SessionMBean) bean;
      rRefs = s.getResourceEnvRefs();
    } else if (bean instanceof EntityMBean) {
      EntityMBean e = (EntityMBean) bean;
      rRefs = e.getResourceEnvRefs();
    } else if (bean instanceof MessageDrivenMBean) {
      MessageDrivenMBean m = (MessageDrivenMBean) bean;
      rRefs = m.getResourceEnvRefs();
    }
    if (null == rRefs) return;
    for (int i = 0; i < rRefs.length; i++) {
      ResourceEnvRefMBean rr = rRefs[i];
      // Keyed by the reference name, in the same way as resource references.
      String key = rr.getResourceEnvRefName();
      ejbGenClass.addMultiClassTag(tn, key);
      ejbGenClass.possiblySetClassAttribute(tn, key, "name", rr.getResourceEnvRefName());
      ejbGenClass.possiblySetClassAttribute(tn, key, "type", rr.getResourceEnvRefType());
    }
  }

  // ---------------------------------------------------------------------------
  // @ejbgen:ejb-ref name="ejb/Foo" type="Session" home="com.foo.MyHome" remote="com.foo.My"
  // ---------------------------------------------------------------------------
  public void createEJBRefTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    String tn = "ejbgen:ejb-ref";

    // Returns before the WebLogic reference descriptor is read, so jndi-name attributes are added
    // only when the bean has at least one standard ejb-ref.
    if (null == cmbd.getBean().getEJBRefs() || cmbd.getBean().getEJBRefs().length <= 0)
      return;
    EnterpriseBeanMBean bean = cmbd.getBean();
    EJBRefMBean[] rd = bean.getEJBRefs();
    // Each remote reference becomes a multi tag keyed by ejb-ref-name, carrying home, remote and
    // link from the standard descriptor.
    for (int i = 0; i < rd.length; i++) {
      EJBRefMBean rr = rd[i];
      String key = rr.getEJBRefName();
      ejbGenClass.addMultiClassTag(tn, key);
      ejbGenClass.possiblySetClassAttribute(tn, key, "name", rr.getEJBRefName());
      ejbGenClass.possiblySetClassAttribute(tn, key, "type", rr.getEJBRefType());
      ejbGenClass.possiblySetClassAttribute(tn, key, "home", rr.getHome());
      ejbGenClass.possiblySetClassAttribute(tn, key, "remote", rr.getRemote());
      ejbGenClass.possiblySetClassAttribute(tn, key, "link", rr.getEJBLink());
    }

    // this is a BEA only data item
    ReferenceDescriptorMBean rdm = cmbd.getWlBean().getReferenceDescriptor();
    // Adds the WebLogic JNDI name to the tag whose key equals the reference name; no tag is
    // created here.
    if (null != rdm) {
      EJBReferenceDescriptionMBean[] rd1 = rdm.getEJBReferenceDescriptions();
      for (int i = 0; i < rd1.length; i++) {
        String key = rd1[i].getEJBRefName();
        ejbGenClass.possiblySetClassAttribute(tn, key, "jndi-name", rd1[i].getJNDIName());
      }
    }
  }

  // ---------------------------------------------------------------------------
  // @ejbgen:ejb-local-ref name="ejb/Foo" type="Session" home="com.foo.MyHome" local="com.foo.My"
  // ---------------------------------------------------------------------------
  public void createEJBLocalRefTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Follows the same pattern as createEJBRefTags, but the local references come from a getter
    // specific to each bean kind.
    String tn = "ejbgen:ejb-local-ref";
    EnterpriseBeanMBean bean = cmbd.getBean();
    EJBLocalRefMBean[] rd = null;
    if (bean instanceof SessionMBean) {
      SessionMBean s = (SessionMBean) bean;
      rd = s.getEJBLocalRefs();
    } else if (bean instanceof MessageDrivenMBean) {
      MessageDrivenMBean m = (MessageDrivenMBean) bean;
      rd = m.getEJBLocalRefs();
    } else if (bean instanceof EntityMBean) {
      EntityMBean e = (EntityMBean) bean;
      rd = e.getEJBLocalRefs();
    }
    // For an unrecognised bean kind rd stays null and no local-ref tags are created; the WebLogic
    // jndi-name loop below still runs.
    if (null != rd) {
      for (int i = 0; i < rd.length; i++) {
        EJBLocalRefMBean rr = rd[i];
        String key = rr.getEJBRefName();
        ejbGenClass.addMultiClassTag(tn, key);
        ejbGenClass.possiblySetClassAttribute(tn, key, "name", rr.getEJBRefName());
        ejbGenClass.possiblySetClassAttribute(tn, key, "type", rr.getEJBRefType());
        // The local home interface is written under the "home" attribute, to match the attribute
        // names of ejbgen:ejb-ref.
        ejbGenClass.possiblySetClassAttribute(tn, key, "home", rr.getLocalHome());
        ejbGenClass.possiblySetClassAttribute(tn, key, "local", rr.getLocal());
        ejbGenClass.possiblySetClassAttribute(tn, key, "link", rr.getEJBLink());
      }
    }

    // The WebLogic local reference descriptions are matched to the tags above by ejb-ref-name.
    if (null != cmbd.getWlBean().getReferenceDescriptor()) {
      EJBLocalReferenceDescriptionMBean[] rd1 = cmbd.getWlBean().getReferenceDescriptor().getEJBLocalReferenceDescriptions();
      for (int i = 0; i < rd1.length; i++) {
        String key = rd1[i].getEJBRefName();
        ejbGenClass.possiblySetClassAttribute(tn, key, "jndi-name", rd1[i].getJNDIName());
      }
    }
  }

  // ---------------------------------------------------------------------------
  // <env-entry>
  // ---------------------------------------------------------------------------
  public void createEnvEntryTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Each environment entry becomes a multi tag keyed by its name, with name, type and value
    // taken from the standard descriptor.
    String tn = "ejbgen:env-entry";
    EnterpriseBeanMBean bean = cmbd.getBean();
    for (int i = 0; i < bean.getEnvEntries().length; i++) {
      String key = bean.getEnvEntries()[i].getEnvEntryName();
      ejbGenClass.addMultiClassTag(tn, key);
      ejbGenClass.possiblySetClassAttribute(tn, key, "name", bean.getEnvEntries()[i].getEnvEntryName());
      ejbGenClass.possiblySetClassAttribute(tn, key, "type", bean.getEnvEntries()[i].getEnvEntryType());
      ejbGenClass.possiblySetClassAttribute(tn, key, "value", bean.getEnvEntries()[i].getEnvEntryValue());
    }
  }

  // ---------------------------------------------------------------------------
  // @ejbgen:session ejb-name="Cart" type="Stateful" default-transaction="Supports" 
  // ---------------------------------------------------------------------------
  public void createSessionTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Acts only when the bean is the EJB 1.1 session type; the default transaction is the wildcard
    // container transaction found by findDefaultTransaction.
    String tn = "ejbgen:session";
    if (cmbd.getBean() instanceof weblogic.management.descriptors.ejb11.SessionMBean) {
      weblogic.management.descriptors.ejb11.SessionMBean session = (weblogic.management.descriptors.ejb11.SessionMBean) cmbd.getBean();
      ejbGenClass.addUniqueClassTag(tn);

      // Common to 1.1 and 2.0
      ejbGenClass.possiblySetClassAttribute(tn, "ejb-name", session.getEJBName());
      ejbGenClass.possiblySetClassAttribute(tn, "type", session.getSessionType());
      ejbGenClass.possiblySetClassAttribute(tn, "default-transaction",
              findDefaultTransaction(cmbd));

      // ---- Start WLS Specific attributes---

      WeblogicEnterpriseBeanMBean wlBean = cmbd.getWlBean();

      if (null != wlBean.getStatelessSessionDescriptor() &&
            null != wlBean.getStatelessSessionDescriptor().getPool()) {
        PoolMBean pool = wlBean.getStatelessSessionDescriptor().getPool();
        ejbGenClass.possiblySetClassAttribute(tn, "initial-beans-in-free-pool",
                pool.getInitialBeansInFreePool());
        ejbGenClass.possiblySetClassAttribute(tn, "max-beans-in-free-pool",
                pool.getMaxBeansInFreePool());
      }

      // A stateless session descriptor takes precedence, so the stateful cache attributes are set
      // only when no stateless descriptor exists.
      if (null != wlBean.getStatelessSessionDescriptor()) {
        if (null != wlBean.getStatelessSessionDescriptor().getPool()) {
          PoolMBean pool = wlBean.getStatelessSessionDescriptor().getPool();
          ejbGenClass.possiblySetClassAttribute(tn, "initial-beans-in-free-pool",
                  pool.getInitialBeansInFreePool());
          ejbGenClass.possiblySetClassAttribute(tn, "max-beans-in-free-pool",
                  pool.getMaxBeansInFreePool());
        }
      } else if (null != wlBean.getStatefulSessionDescriptor() &&
            null != wlBean.getStatefulSessionDescriptor().getStatefulSessionCache()) {
        // idle-timeout-seconds and max-beans-in-cache are read from the stateful session cache.
        StatefulSessionCacheMBean cache = wlBean.getStatefulSessionDescriptor().getStatefulSessionCache();
        ejbGenClass.possiblySetClassAttribute(tn, "idle-timeout-seconds",
                cache.getIdleTimeoutSeconds());
        ejbGenClass.possiblySetClassAttribute(tn, "max-beans-in-cache",
                cache.getMaxBeansInCache());
      }

      // The transaction timeout is set for both stateless and stateful beans whenever a
      // transaction descriptor exists.
      if (null != wlBean.getTransactionDescriptor()) {
        ejbGenClass.possiblySetClassAttribute(tn, "trans-timeout-seconds",
                wlBean.getTransactionDescriptor().getTransTimeoutSeconds());
      }
    }
  }

  // ---------------------------------------------------------------------------
  // Generates a <file-generation> tag with complete information.
  // ---------------------------------------------------------------------------
  private static final String[] CNAME_ATTS = new String[] {
    "remote-class", "remote-home", "local-class", "local-home" };

  /**
   * For each of the four interfaces, sets a boolean attribute that says whether the class has that
   * interface. When it does, it also sets a "-name" attribute with the simple class name. For
   * example, a remote home of com.foo.CartHome gives remote-home = true and remote-home-name =
   * "CartHome", while a missing local class gives local-class = false and no name.
   */
  public void createFileGenerationTags(EJBGenClass clazz) {

    String tn = "ejbgen:file-generation";

    // The four names are filled in the same order as CNAME_ATTS, and the loop below pairs them by
    // index, so both orders must change together.
    String[] cnames = new String[CNAME_ATTS.length];
    int i = 0;
    cnames[i++] = clazz.getRemoteClassName();
    cnames[i++] = clazz.getRemoteHomeClassName();
    cnames[i++] = clazz.getLocalClassName();
    cnames[i++] = clazz.getLocalHomeClassName();

    clazz.addUniqueClassTag(tn);
    for (i = 0; i < cnames.length; i++) {
      String cname = shortClass(cnames[i]);
      boolean b = (cname != null);
      clazz.possiblySetClassAttribute(tn, CNAME_ATTS[i], b);
      if (b) clazz.possiblySetClassAttribute(tn, CNAME_ATTS[i] + "-name", cname);
    }
  }

  /**
   * Keeps only the part after the last dot: "com.foo.CartHome" becomes "CartHome", a name without
   * a dot is returned unchanged, and null stays null.
   */
  private static String shortClass(String longName)
  {
    if (longName != null) {
      int ind = longName.lastIndexOf('.');
      if (ind != -1) longName = longName.substring(ind + 1);
    }
    return longName;
  }

  // ---------------------------------------------------------------------------
  // @ejbgen:entity ejb-name="My" prim-key-class="com.foo.MyPK" reentrant="False" ...
  // ---------------------------------------------------------------------------
  public void createEntityTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Acts only on entity beans; the EJB 2.0 subtype, when present, adds the abstract schema name
    // and the bean-managed persistence flag.
    String tn = "ejbgen:entity";
    if (cmbd.getBean() instanceof weblogic.management.descriptors.ejb11.EntityMBean)
    {
      ejbGenClass.addUniqueClassTag(tn);
      weblogic.management.descriptors.ejb11.EntityMBean entity = (weblogic.management.descriptors.ejb11.EntityMBean) cmbd.getBean();
      EntityMBean entity20 = null;
      if (entity instanceof EntityMBean) {
        entity20 = (EntityMBean) entity;
      }

      // Common to 1.1 and 2.0
      ejbGenClass.possiblySetClassAttribute(tn, "ejb-name", entity.getEJBName());
      ejbGenClass.possiblySetClassAttribute(tn, "prim-key-class", entity.getPrimKeyClass());
      // Converts the boolean to the capitalised "True" or "False" form used by the tag values.
      ejbGenClass.possiblySetClassAttribute(tn, "reentrant",
              entity.isReentrant() ? "True" : "False");

      if (null != entity20) {
        ejbGenClass.possiblySetClassAttribute(tn, "abstract-schema-name",
                entity20.getAbstractSchemaName());
      }

      ejbGenClass.possiblySetClassAttribute(tn, "default-transaction",
              findDefaultTransaction(cmbd));

      // Bean-managed persistence is only marked for 2.0 descriptors.
      if (null != entity20) {
        // Only a persistence type of "bean", in any case, is written, as "bmp"; container-managed
        // entities get no persistence-type attribute.
        if ("bean".equalsIgnoreCase(entity20.getPersistenceType())) {
          ejbGenClass.possiblySetClassAttribute(tn, "persistence-type", "bmp");
        }
      }

      WeblogicEnterpriseBeanMBean wlBean = cmbd.getWlBean();
      // The entity descriptor is dereferenced without a check here, so the WebLogic data for every
      // entity bean must include one.
      EntityDescriptorMBean d = wlBean.getEntityDescriptor();
      EntityCacheMBean cache = d.getEntityCache();
      if (null != cache) {
        ejbGenClass.possiblySetClassAttribute(tn, "concurrency-strategy", cache.getConcurrencyStrategy());
        ejbGenClass.possiblySetClassAttribute(tn, "max-beans-in-cache", cache.getMaxBeansInCache());
        ejbGenClass.possiblySetClassAttribute(tn, "read-timeout-seconds", cache.getReadTimeoutSeconds());
        ejbGenClass.possiblySetClassAttribute(tn, "concurrency-strategy", cache.getConcurrencyStrategy());
      }

      if (null != wlBean.getTransactionDescriptor()) {
        ejbGenClass.possiblySetClassAttribute(tn, "trans-timeout-seconds",
                wlBean.getTransactionDescriptor().getTransTimeoutSeconds());
      }

      // The invalidation target is written as the EJB name of the target bean.
      if (null != d.getInvalidationTarget()) {
        ejbGenClass.possiblySetClassAttribute(tn, "invalidation-target",
                d.getInvalidationTarget().getEJBName());
      }

      // A null RDBMS bean, as for bean-managed entities, skips the data source, table and
      // insert-delay attributes.
      BaseWeblogicRDBMSBeanMBean baseCmpBean = cmbd.getRDBMSBean();
      weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean cmpBean20 = null;
      if (baseCmpBean instanceof weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean)
        cmpBean20 = (weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean) baseCmpBean;
      if (null != baseCmpBean) {
        ejbGenClass.possiblySetClassAttribute(tn, "data-source-name", baseCmpBean.getDataSourceName());
        if (cmpBean20 == null)
          ejbGenClass.possiblySetClassAttribute(tn, "table-name",
                  ((WeblogicRDBMSBeanMBean) baseCmpBean).getTableName());
        else {
          // EJB 2.0
          String tableName = cmpBean20.getTableName();
          // Without a table name on the 2.0 bean, falls back to the table map only when there is
          // exactly one; with two or more maps the table-name stays null.
          if (null == tableName) {
            TableMapMBean[] maps = cmpBean20.getTableMaps();
            if (maps.length == 1) {
              tableName = maps[0].getTableName();
            }
          }
          ejbGenClass.possiblySetClassAttribute(tn, "table-name", tableName);
        }

        // 2.0 only
        if (null != cmpBean20) {
          // The database insert delay exists only on 2.0 RDBMS beans.
          ejbGenClass.possiblySetClassAttribute(tn, "delay-database-insert-until",
                  cmpBean20.getDelayDatabaseInsertUntil());
        }
      }
    }
  }

  /**
   * Turns each newline into a space, then collapses runs of spaces into one. For example, "SELECT
   * OBJECT(o)\n   FROM Foo o" becomes "SELECT OBJECT(o) FROM Foo o". Tabs and carriage returns are
   * kept, leading and trailing spaces are not trimmed, and null is returned as null.
   */
  public static String removeFluff(String s) {
    String result = s;
    if (null != s) {
      result = s.replaceAll("\\n", " ").replaceAll("[ ]+", " ");
    }
    return result;
  }

  // ---------------------------------------------------------------------------
  // Example:
  // @ejbgen:select ejb-ql
  // @ejbgen:finder ejb-ql=
  // ---------------------------------------------------------------------------
  public void createFinderAndSelectTags() {
    // Walks every bean and handles only EJB 2.0 entities that also have a 2.0 RDBMS bean. Each
    // query is classified by its method name. Selects are tagged on the method itself, while
    // finders become class-level multi tags keyed by their signature.
    for (int k = 0; k < m_cmbd.length; k++) {
      CompositeMBeanDescriptor cmbd = m_cmbd[k];
      EJBDescriptorMBean desc = cmbd.getEJBDescriptor();

      BaseWeblogicRDBMSBeanMBean baseCmpBean = cmbd.getRDBMSBean();
      weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean cmpBean20 = null;
      if (baseCmpBean instanceof weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean)
        cmpBean20 = (weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean) baseCmpBean;

      if (cmbd.getBean() instanceof weblogic.management.descriptors.ejb11.EntityMBean)
      {
        weblogic.management.descriptors.ejb11.EntityMBean entity = (weblogic.management.descriptors.ejb11.EntityMBean) cmbd.getBean();

        EntityMBean entity20 = null;
        if (entity instanceof EntityMBean) {
          entity20 = (EntityMBean) entity;
        }

        if (null != entity20 && null != cmpBean20) {
          QueryMBean[] queries = entity20.getQueries();
          for (int i = 0; i < queries.length; i++) {
            String ejbQl = removeFluff(queries[i].getEJBQl());
            QueryMethodMBean qmb = queries[i].getQueryMethod();
            String methodName = qmb.getMethodName();
            // Names already starting with "ejb" are kept as they are; the others are passed
            // through Utils.prefixField, so that the select and finder prefixes below can be
            // tested.
            if (!methodName.startsWith("ejb")) methodName = Utils.prefixField("ejb", methodName);

            String tagName;
            if (methodName.startsWith("ejbSelect")) {
              tagName = "ejbgen:select";
            } else if (methodName.startsWith("ejbFind")) {
              tagName = "ejbgen:finder";
            } else {
              tagName = null;
            }

            EJBGenClass ejbGenClass = findEJBByName(entity20.getEJBName());
            XMethod xm = ejbGenClass.findMethod(methodName, qmb.getMethodParams().getMethodParams(), null);
            if (null == xm) {
              // When the class has no matching method, a stand-alone XMethod with return type
              // "Object" is built, so the signature of such a finder begins with "Object".
              xm = new XMethod("Object", methodName, qmb.getMethodParams().getMethodParams(), null, tagName);
            }

            // findWeblogicQl strips the ejb prefix from this name before it compares it with the
            // WebLogic query methods.
            String wlQl = findWeblogicQl(cmpBean20, xm);

            // The signature uses the query method name from the descriptor, not the ejb-prefixed
            // name, and its text is also the tag key, so overloaded finders with different
            // parameters get separate tags.
            String sig = makeSignature(xm.getReturnType(), qmb);
            String key = sig;

            if (methodName.startsWith("ejbSelect")) {
              String tn = "ejbgen:select";

              xm.addTag(tn);
              // The query text is wrapped in double quotes so that spaces inside it stay part of
              // one attribute value.
              xm.addAttribute(tn, "ejb-ql", "\"" + ejbQl + "\"");
              if (null != wlQl) xm.addAttribute(tn, "weblogic-ejb-ql", "\"" + wlQl + "\"");
            } else if (methodName.startsWith("ejbFind")) {
              String tn = "ejbgen:finder";
              ejbGenClass.addMultiClassTag(tn, key);

              ejbGenClass.possiblySetClassAttribute(tn, key, "signature", "\"" + sig + "\"");
              ejbGenClass.possiblySetClassAttribute(tn, key, "ejb-ql", "\"" + ejbQl + "\"");
              // The transaction attribute and isolation level are looked up by the method's real
              // name and its parameter types.
              ejbGenClass.possiblySetClassAttribute(tn, key, "transaction-attribute",
                      findTransaction(desc, xm));
              ejbGenClass.possiblySetClassAttribute(tn, key, "isolation-level",
                      findTransactionIsolation(desc, xm));
              if (null != wlQl) ejbGenClass.possiblySetClassAttribute(tn, key, "weblogic-ejb-ql", "\"" + wlQl + "\"");
            } else {
              // Queries whose method is neither a select nor a finder are only logged.
              MessageSvc.get().debugLog("Unknown query method type: " + methodName);
            }
          }
        }
      }
    }
  }

  // ---------------------------------------------------------------------------
  // Example:
  // @ejbgen:cmp-field column= primkey-field=
  // ---------------------------------------------------------------------------
  public void createCmpFieldTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Only EJB 2.0 entities get CMP field tags. Each CMP field is located through its getter name,
    // for example "balance" through "getBalance", and getters that cannot be found are logged only
    // in verbose mode.
    if (cmbd.getBean() instanceof weblogic.management.descriptors.ejb11.EntityMBean)
    {
      weblogic.management.descriptors.ejb11.EntityMBean entity = (weblogic.management.descriptors.ejb11.EntityMBean) cmbd.getBean();
      EntityMBean entity20 = null;
      if (entity instanceof EntityMBean) {
        entity20 = (EntityMBean) entity;
      }
      if (null != entity20) {
        CMPFieldMBean[] fields = entity20.getCMPFields();
        for (int i = 0; i < fields.length; i++) {
          String getter = makeGetter(fields[i].getFieldName());
          XMethod xm = ejbGenClass.findMethod(getter, null, null);
          if (null == xm) {
            if (Options.isVerbose())
              MessageSvc.get().debugLog(ejbGenClass.getEJBName() + ": Warning:  couldn't find a getter for CMP field " + fields[i].getFieldName() + ": " + getter);
          } else {
            BaseWeblogicRDBMSBeanMBean baseCmpBean = cmbd.getRDBMSBean();
            WeblogicRDBMSBeanMBean cmpBean = null;
            weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean cmpBean20 = null;
            // The RDBMS bean decides where the column name comes from: the 1.1 field maps, the 2.0
            // table maps, or the field name itself when there is no RDBMS bean.
            if (baseCmpBean instanceof weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean)
              cmpBean20 = (weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean) baseCmpBean;
            else cmpBean = (WeblogicRDBMSBeanMBean) baseCmpBean;

            // The tag must exist before the primkey-field and column attributes are added to it.
            xm.addTag("ejbgen:cmp-field");
            possiblySetPrimKeyFieldAttribute(xm, fields[i], entity);

            if (null != cmpBean) {
              FieldMapMBean[] fm = cmpBean.getFieldMaps();
              for (int k = 0; k < fm.length; k++) {
                // Matches are made by exact CMP field name; the column of each matching map is
                // passed to addAttribute.
                if (fm[k].getCMPField().equals(fields[i].getFieldName())) {
                  xm.addAttribute("ejbgen:cmp-field", "column", fm[k].getDBMSColumn());
                }
              }
            } else if (null != cmpBean20) {
              TableMapMBean[] tableMaps = cmpBean20.getTableMaps();
              // In 2.0 a field may appear in the field maps of any table, so every table map is
              // searched.
              for (int j = 0; j < tableMaps.length; j++) {
                TableMapMBean tableMap = tableMaps[j];
                weblogic.management.descriptors.cmp20.FieldMapMBean[] fm = tableMap.getFieldMaps();
                for (int k = 0; k < fm.length; k++) {
                  if (fm[k].getCMPField().equals(fields[i].getFieldName())) {
                    xm.addAttribute("ejbgen:cmp-field", "column", fm[k].getDBMSColumn());
                  }
                }
              }
            } else {
              // Without any RDBMS mapping, the column defaults to the CMP field name.
              xm.addAttribute("ejbgen:cmp-field", "column", fields[i].getFieldName());
            }
          }
        }
      }
    }
  }

  /**
   * An explicit primkey-field marks only the field with the same name. Without one, every field
   * whose name matches a public field of the primary key class is marked. A missing key class
   * prints a stack trace and marks nothing.
   */
  private void possiblySetPrimKeyFieldAttribute(XMethod xm, CMPFieldMBean fieldBean, weblogic.management.descriptors.ejb11.EntityMBean entity)
  {
    boolean mustSetAttribute = false;

    String fieldName = fieldBean.getFieldName();
    String pkField = entity.getPrimkeyField();
    if (null != pkField) {
      // field explicitly given
      if (pkField.equals(fieldName)) {
        mustSetAttribute = true;
      }
    } else {
      // determine candidate primary key fields from the PK class
      try {
        // The key class is loaded again on every call, once for each CMP field of the entity.
        Collection cmpFields = findPKFields(m_classLoader, entity);
        for (Iterator it = cmpFields.iterator(); it.hasNext();) {
          String field = (String) it.next();
          if (fieldName.equals(field)) {
            mustSetAttribute = true;
            break;
          }
        }
      } catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      }
    }

    if (mustSetAttribute) {
      xm.addAttribute("ejbgen:cmp-field", "primkey-field", "True");
    }
  }

  // ---------------------------------------------------------------------------
  // Generates all the EJB relations as well as inserts the @ejbgen:cmr-field
  // onto all getter methods of cmr fields.
  // ---------------------------------------------------------------------------
  public void createRelationAndCmrTags (EJBGenClass[] classes)
  {
    // Writes the EJB 2.0 relation tags first, once for each role of each relation, and only then
    // the RDBMS join data. The second step adds attributes to keys that the first step has already
    // created with makeKey.
    String tn = "ejbgen:relation";

    // 2.0 EJBRelations

    if (null != m_jar20 && null != m_jar20.getRelationships()) {
      EJBRelationMBean[] relations = m_jar20.getRelationships().getEJBRelations();

      for (int i = 0; i < relations.length; i++) {
        // there will always be 2
        for (int j = 0; j < relations[i].getEJBRelationshipRoles().length; j++) {
          // Pairs each role with its opposite one: role 0 with role 1, and role 1 with role 0.
          int otherIndex = 0;
          if (0 == j) otherIndex = 1;

          EJBRelationshipRoleMBean thisRole =
                  relations[i].getEJBRelationshipRoles()[j];
          EJBRelationshipRoleMBean otherRole =
                  relations[i].getEJBRelationshipRoles()[otherIndex];

          createEJBRelations(relations[i], thisRole, otherRole);
        }
      }
    }

    // CMP relations
    createCMPRelations(classes);
  }

  public void createEJBClientJarTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // A client jar is reported only for EJB 2.0 descriptors that name one; the file name is copied
    // as it is.
    EJBJarMBean jar20 = null;
    if (cmbd.getEJBDescriptor().getEJBJarMBean() instanceof EJBJarMBean) {
      jar20 = (EJBJarMBean) cmbd.getEJBDescriptor().getEJBJarMBean();
    }
    if (null != jar20) {
      String tn = "ejbgen:ejb-client-jar";
      if (null != jar20.getEJBClientJar()) {
        ejbGenClass.addUniqueClassTag(tn);

        ejbGenClass.possiblySetClassAttribute(tn, "file-name", jar20.getEJBClientJar());
      }
    }
  }

  public void createAutomaticKeyGenerationTags(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    // Key generation settings exist only on 2.0 RDBMS beans; other beans get no tag.
    BaseWeblogicRDBMSBeanMBean baseCmpBean = cmbd.getRDBMSBean();
    weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean cmpBean20 = null;
    if (baseCmpBean instanceof weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean) {
      cmpBean20 = (weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean) baseCmpBean;
    }
    if (null != cmpBean20 && null != cmpBean20.getAutomaticKeyGeneration()) {
      String tn = "ejbgen:automatic-key-generation";
      ejbGenClass.addUniqueClassTag(tn);

      AutomaticKeyGenerationMBean akg = cmpBean20.getAutomaticKeyGeneration();

      ejbGenClass.possiblySetClassAttribute(tn, "type", akg.getGeneratorType());
      ejbGenClass.possiblySetClassAttribute(tn, "name", akg.getGeneratorName());
      // Generator type, generator name and key cache size are copied into a single unique tag.
      ejbGenClass.possiblySetClassAttribute(tn, "cache-size", akg.getKeyCacheSize());
    }
  }

  /**
   * Adds the unique tag once, as soon as any 2.0 RDBMS jar has a create-default-dbms-tables
   * setting of any value; the value itself is not copied.
   */
  public void createDefaultDBMSTables(EJBGenClass ejbGenClass, CompositeMBeanDescriptor cmbd)
  {
    WeblogicRDBMSJarMBean[] jars20 = cmbd.getEJBDescriptor().getWeblogicRDBMSJar20MBeans();
    for (int i = 0; i < jars20.length; i++) {
      if (jars20[i].getCreateDefaultDBMSTables() != null) {
        String tn = "ejbgen:create-default-dbms-tables";
        ejbGenClass.addUniqueClassTag(tn);
        break;
      }
    }
  }

  // ---------------------------------------------------------------------------
  // Create all the EJB 2.0 relations.
  // ---------------------------------------------------------------------------
  private void createEJBRelations (EJBRelationMBean relation, EJBRelationshipRoleMBean thisRole,
                         EJBRelationshipRoleMBean otherRole)
  {
    // scan every entity bean for the source of this role
    for (int i = 0; i < m_cmbd.length; i++) {
      // Indexes m_classes and m_cmbd together, relying on the constructor's pairing of each class
      // with its descriptor.
      if (m_cmbd[i].getBean() instanceof weblogic.management.descriptors.ejb11.EntityMBean) {
        EJBGenClass ejbGenClass = m_classes[i];
        weblogic.management.descriptors.ejb11.EntityMBean entity = (weblogic.management.descriptors.ejb11.EntityMBean) m_cmbd[i].getBean();

        // add @ejbgen:cmr-field to every cmr field
        if (null != thisRole.getCMRField() &&
              (thisRole.getRelationshipRoleSource().getEJBName()).equals(m_cmbd[i].getEJBName())) {
          String cmrFieldName = thisRole.getCMRField().getCMRFieldName();
          String getter = makeGetter(cmrFieldName);
          XMethod xm = ejbGenClass.findMethod(getter, null, null);
          if (null == xm) {
            MessageSvc.get().debugLog("Warning:  " +
                                  m_cmbd[i].getEJBName() + ": couldn't find a getter for cmr field " + cmrFieldName);
          } else {
            xm.addTag("ejbgen:cmr-field");
          }
        }

        // one relation tag per role, keyed by relation and role
        String thisEJBName = thisRole.getRelationshipRoleSource().getEJBName();
        String targetEJB = null;
        // A role without a relationship source leaves target-ejb null.
        if (null != otherRole.getRelationshipRoleSource()) {
          targetEJB = otherRole.getRelationshipRoleSource().getEJBName();
        }

        // Only the source bean of this role gets the relation tag. Because the caller passes each
        // role once as thisRole, both sides of a relation get their own tag. For example, relation
        // "Order-Items" with roles "order" and "items" gives the Order bean the key
        // "Order-Items@order" with target-ejb pointing at Item.
        if (thisEJBName.equals(entity.getEJBName())) {
          String name = relation.getEJBRelationName();
          CMRFieldMBean fm = thisRole.getCMRField();
          String cmrField = null != fm ? fm.getCMRFieldName() : null;
          String key = makeKey(relation, thisRole);
          String tn = "ejbgen:relation";
          ejbGenClass.addMultiClassTag(tn, key);

          ejbGenClass.possiblySetClassAttribute(tn, key, "name", name);
          ejbGenClass.possiblySetClassAttribute(tn, key, "role-name", thisRole.getEJBRelationshipRoleName());
          ejbGenClass.possiblySetClassAttribute(tn, key, "multiplicity", thisRole.getMultiplicity());
          ejbGenClass.possiblySetClassAttribute(tn, key, "target-ejb", targetEJB);
          ejbGenClass.possiblySetClassAttribute(tn, key, "cascade-delete", thisRole.getCascadeDelete());
          ejbGenClass.possiblySetClassAttribute(tn, key, "cmr-field", cmrField);
        }
      }
    }
  }

  // ---------------------------------------------------------------------------
  // Produces a relation tag with all mapping info.
  // ---------------------------------------------------------------------------
  private void createCMPRelations(EJBGenClass[] classes)
  {
    // For every WebLogic relationship role that has column maps, joins its foreign key columns,
    // finds the EJB relation with the same name, and chooses the role whose relation tag should
    // receive the mapping. setCMPAttributes then adds the join table and foreign keys under that
    // role's key.
    String tn = "ejbgen:relation";
    WeblogicRDBMSJarMBean[] jars20 = m_desc.getWeblogicRDBMSJar20MBeans();
    if (jars20.length == 0) {
      // The warning only reports; with no 2.0 jars the loop below has nothing to process.
      _systemOut.println("Warning:  the weblogic-cmp-rdbms.xml descriptor is not EJB 2.0");
    }

    for (int iJars = 0; iJars < jars20.length; iJars++) {
      WeblogicRDBMSJarMBean jar20 = jars20[iJars];
      WeblogicRDBMSRelationMBean[] relations = jar20.getWeblogicRDBMSRelations();

      for (int iRelations = 0; iRelations < relations.length; iRelations++) {
        WeblogicRDBMSRelationMBean rel = relations[iRelations];

        for (int iRoles = 0; iRoles < rel.getWeblogicRelationshipRoles().length; iRoles++) {
          WeblogicRelationshipRoleMBean role = rel.getWeblogicRelationshipRoles()[iRoles];

          RelationshipRoleMapMBean roleMap = role.getRelationshipRoleMap();

          // skip roles without column maps
          if (null == roleMap || null == roleMap.getColumnMaps()) continue;

          // join the foreign key columns with commas
          StringBuffer fk = new StringBuffer();
          // Joins the columns in descriptor order with commas and no spaces; for example, the
          // columns ORDER_ID and ORDER_TYPE give "ORDER_ID,ORDER_TYPE".
          for (int m = 0; m < roleMap.getColumnMaps().length; m++) {
            if (m > 0) fk.append(",");
            fk.append(roleMap.getColumnMaps()[m].getForeignKeyColumn());
          }

          // Looks through every bean's descriptor and returns the first EJB relation whose name
          // equals the WebLogic relation name.
          EJBRelationMBean ejbRel = findRelation(m_cmbd, rel.getRelationName());
          // This assert is checked only when assertions are enabled at run time.
          assert (null != ejbRel);

          // there will always be two roles
          EJBRelationshipRoleMBean role0 = ejbRel.getEJBRelationshipRoles()[0];
          EJBRelationshipRoleMBean role1 = ejbRel.getEJBRelationshipRoles()[1];

          EJBRelationshipRoleMBean otherRole = null;
          // By default the mapping goes to the role opposite the WebLogic role with the same name:
          // a match on role 1 selects role 0, and anything else selects role 1.
          if (role.getRelationshipRoleName().equals(role1.getEJBRelationshipRoleName())) {
            otherRole = role0;
          } else otherRole = role1;

          // for one-to-many relations, the "many" side is the other role
          boolean many0 = "many".equalsIgnoreCase(role0.getMultiplicity());
          boolean many1 = "many".equalsIgnoreCase(role1.getMultiplicity());

          // In a one-to-many relation the "many" role overrides the choice made by name; for
          // example, roles of "One" and "Many" always send the foreign key to role 1.
          if (many0 && !many1) {
            otherRole = role0;
          } else if (!many0 && many1) {
            otherRole = role1;
          }

          setCMPAttributes(classes, tn, rel, fk, ejbRel, otherRole);
        }
      }
    }
  }

  private void setCMPAttributes(EJBGenClass[] classes, String tn,
          WeblogicRDBMSRelationMBean rel, StringBuffer fk, EJBRelationMBean ejbRel,
          EJBRelationshipRoleMBean otherRole)
  {
    // Sends the mapping to the class whose EJB name is the chosen role's source, taking the first
    // class with that name.
    String ejbName = otherRole.getRelationshipRoleSource().getEJBName();
    EJBGenClass ejbgenClass = null;
    for (int i = 0; i < classes.length; i++) {
      if (classes[i].getEJBName().equals(ejbName)) {
        ejbgenClass = classes[i];
        break;
      }
    }
    assert (null != ejbgenClass);

    // Uses the same key formula as createEJBRelations, so the joint-table and fk-column values are
    // added to the relation tag that call created for that role.
    String key = makeKey(ejbRel, otherRole);

    // joint-table comes from the WebLogic relation's table name, and fk-column is the comma-joined
    // list built by the caller.
    ejbgenClass.possiblySetClassAttribute(tn, key, "joint-table", rel.getTableName());
    ejbgenClass.possiblySetClassAttribute(tn, key, "fk-column", fk.toString());
  }

  // ---------------------------------------------------------------------------
  // Utils
  // ---------------------------------------------------------------------------

  private String findDefaultTransaction(CompositeMBeanDescriptor cmbd)
  {
    // Returns the trans-attribute of the first container transaction that lists this bean with
    // method name "*". Entries for single methods are ignored, and null is returned when there is
    // no assembly descriptor or no wildcard entry. For example, ejb-name Cart with method-name *
    // and Required gives "Required".
    EJBDescriptorMBean desc = cmbd.getEJBDescriptor();
    // --- Find the container transaction for all methods ("*") of this bean
    AssemblyDescriptorMBean ad = desc.getEJBJarMBean().getAssemblyDescriptor();
    if (null != ad) {
      ContainerTransactionMBean[] tx = ad.getContainerTransactions();
      for (int i = 0; i < tx.length; i++) {
        for (int j = 0; j < tx[i].getMethods().length; j++) {
          MethodMBean m = tx[i].getMethods()[j];
          if (m.getEJBName().equals(cmbd.getEJBName()) && "*".equals(m.getMethodName())) {
            return tx[i].getTransAttribute();
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the trans-attribute of the first container transaction method whose name and parameter
   * types match the given method under Utils.methodEquals; null when none matches.
   */
  private static String findTransaction(EJBDescriptorMBean desc, XMethod xm)
  {
    // --- Find the container transaction matching the method
    ContainerTransactionMBean[] tx = desc.getEJBJarMBean().getAssemblyDescriptor().getContainerTransactions();
    for (int i = 0; i < tx.length; i++) {
      for (int j = 0; j < tx[i].getMethods().length; j++) {
        MethodMBean m = tx[i].getMethods()[j];
        if (Utils.methodEquals(xm.getRealName(), xm.getParameterTypes(), m.getMethodName(),
                paramsToStrings(m.getMethodParams()))) {
          return tx[i].getTransAttribute();
        }
      }
    }
    return null;
  }

  /**
   * Converts classes to their Class.getName form; for example, String gives "java.lang.String" and
   * int[] gives "[I".
   */
  private static String[] paramsToStrings(Class[] params)
  {
    String[] result = new String[params.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = params[i].getName();
    }
    return result;
  }

  /**
   * The 2.0 and 1.1 parameter beans are separate types, so each has its own overload; a null
   * parameter bean gives null.
   */
  private static String[] paramsToStrings(MethodParamsMBean params)
  {
    return null != params ? params.getMethodParams() : null;
  }

  private static String[] paramsToStrings(weblogic.management.descriptors.ejb11.MethodParamsMBean params)
  {
    return null != params ? params.getMethodParams() : null;
  }


  /**
   * Removes the ejb prefix from the method name, for example ejbFindByName back to the descriptor
   * form, and compares it with each WebLogic query method by name and parameters. Returns the
   * normalised weblogic-ql of the first match, or null when nothing matches or either argument is
   * null.
   */
  private static String findWeblogicQl(weblogic.management.descriptors.cmp20.WeblogicRDBMSBeanMBean cmp20, XMethod xm)
  {
    if (null != xm && null != cmp20) {
      WeblogicQueryMBean[] queries = cmp20.getWeblogicQueries();
      for (int i = 0; i < queries.length; i++) {
        String mn = Utils.unprefixField("ejb", xm.getMethodName());
        if (Utils.methodEquals(mn, xm.getParameterTypes(), queries[i].getQueryMethod().getMethodName(),
                paramsToStrings(queries[i].getQueryMethod().getMethodParams()))) {
          return removeFluff(queries[i].getWeblogicQl());
        }
      }
    }
    return null;
  }

  // Builds e.g. "Collection findFoo(int n0, java.lang.String n1)"
  private static String makeSignature(String returnType, QueryMethodMBean m)
  {
    // Parameters are named n0, n1 and so on in declaration order, and a null parameter bean gives
    // an empty list, for example "Object findAll()".
    String result = returnType + " ";
    result += m.getMethodName() + "(";
    if (null != m.getMethodParams())
      for (int i = 0; i < m.getMethodParams().getMethodParams().length; i++) {
        if (i > 0) result += ", ";
        result += m.getMethodParams().getMethodParams()[i] + " n" + i;
      }
    result += ")";
    return result;
  }

  /**
   * Searches the WebLogic transaction-isolation entries in order and returns the isolation level
   * of the first method that matches by name and parameter types, or null.
   */
  private static String findTransactionIsolation(EJBDescriptorMBean desc, XMethod m)
  {
    // --- Find the transaction-isolation element
    TransactionIsolationMBean[] isoLevels = desc.getWeblogicEJBJarMBean().getTransactionIsolations();
    for (int i = 0; i < isoLevels.length; i++) {
      for (int j = 0; j < isoLevels[i].getMethods().length; j++) {
        if (Utils.methodEquals(m.getRealName(), m.getParameterTypes(),
                isoLevels[i].getMethods()[j].getMethodName(),
                paramsToStrings(isoLevels[i].getMethods()[j].getMethodParams()))) {
          return isoLevels[i].getIsolationLevel();
        }
      }
    }
    return null;
  }

  // Collects the names of the fields of the PK class whose modifiers are
  // exactly public.
  private static Collection findPKFields(ClassFileLoader cl,
          weblogic.management.descriptors.ejb11.EntityMBean entity)
          throws ClassNotFoundException
  {
    // A key class that cannot be loaded is logged and gives an empty list. The modifier test is an
    // exact equality, so a public static or public final field (modifiers 9 or 17 instead of 1) is
    // not counted.
    List result = new LinkedList();

    String pkClassName = entity.getPrimKeyClass();
    ClassFileBean pkClass = cl.loadClass(pkClassName);

    if (null != pkClass) {
      FieldBean[] fields = pkClass.getFields();
      for (int i = 0; i < fields.length; i++) {
        if (Modifier.PUBLIC == fields[i].getModifiers()) {
          result.add(fields[i].getName());
        }
      }
    } else {
      MessageSvc.get().debugLog("Couldn't find the primary key class " + pkClassName);
    }
    return result;
  }

  /**
   * Capitalises only the first letter: "balance" gives "getBalance". An empty field name makes
   * charAt(0) throw StringIndexOutOfBoundsException.
   */
  private static String makeGetter(String field)
  {
    return "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
  }

  // ---------------------------------------------------------------------------
  // If the role is not named, then the key is of the form:
  // relationName@cmrFieldName (or just relationName without a cmr field)
  // If the role is named, the key is of the form:
  // relationName@roleName
  // ---------------------------------------------------------------------------
  private static String makeKey (EJBRelationMBean rel, EJBRelationshipRoleMBean role)
  {
    // For example, relation "Order-Items" with an unnamed role whose CMR field is "items" gives
    // "Order-Items@items". With neither a role name nor a CMR field the key is just "Order-Items";
    // both branches below overwrite the first assignment.
    CMRFieldMBean c = role.getCMRField();
    final String roleName = role.getEJBRelationshipRoleName();
    final String relationName = rel.getEJBRelationName();
    String result = relationName + "@" + roleName;

    if (null == roleName) {
      result = relationName + (null != c ? "@" + c.getCMRFieldName() : "");
    } else {
      result = relationName + "@" + roleName;
    }
    return result;
  }

  /**
   * Returns the source EJB name of the first role, in any relation of an EJB 2.0 jar, whose name
   * equals roleName; a 1.1 descriptor or no match gives null.
   */
  private static String findSourceEJBForRole(CompositeMBeanDescriptor cmbd, String roleName)
  {
    EJBJarMBean jar20 = null;
    if (cmbd.getEJBDescriptor().getEJBJarMBean() instanceof EJBJarMBean) {
      jar20 = (EJBJarMBean) cmbd.getEJBDescriptor().getEJBJarMBean();
    }
    if (null != jar20) {
      EJBRelationMBean[] relations = jar20.getRelationships().getEJBRelations();
      for (int i = 0; i < relations.length; i++) {
        for (int j = 0; j < relations[i].getEJBRelationshipRoles().length; j++) {
          EJBRelationshipRoleMBean role = relations[i].getEJBRelationshipRoles()[j];
          if (role.getEJBRelationshipRoleName().equals(roleName)) return role.getRelationshipRoleSource().getEJBName();
        }
      }
    }
    return null;
  }

  /**
   * Compares relation names exactly and returns the first match, or null.
   */
  private static EJBRelationMBean findRelation (CompositeMBeanDescriptor cmbd, String relName)
  {
    EJBJarMBean jar20 = null;
    if (cmbd.getEJBDescriptor().getEJBJarMBean() instanceof EJBJarMBean) {
      jar20 = (EJBJarMBean) cmbd.getEJBDescriptor().getEJBJarMBean();
    }
    EJBRelationMBean[] relations = jar20.getRelationships().getEJBRelations();
    for (int i = 0; i < relations.length; i++) {
      if (relations[i].getEJBRelationName().equals(relName)) return relations[i];
    }
    return null;
  }

  /**
   * Asks each descriptor in turn and returns the first relation found, so on duplicate relation
   * names the earlier descriptor wins.
   */
  private static EJBRelationMBean findRelation (CompositeMBeanDescriptor[] cmbd, String relName)
  {
    for (int i = 0; i < cmbd.length; i++) {
      EJBRelationMBean result = findRelation(cmbd[i], relName);
      if (null != result) return result;
    }
    return null;
  }

  /**
   * Exact, case-sensitive match on EJB name; returns the first class that matches, or null when no
   * class has that name.
   */
  private EJBGenClass findEJBByName(String n)
  {
    for (int i = 0; i < m_classes.length; i++) {
      if (m_classes[i].getEJBName().equals(n)) return m_classes[i];
    }
    return null;
  }

  /**
   * Logs a line of the form "[Warning] EJB:Cart : message" to the debug log.
   */
  private static void warning(String ejbName, String message)
  {
    MessageSvc.get().debugLog("[Warning] EJB:" + ejbName + " : " + message);
  }

  /**
   * Sends s to the debug log, prefixed with "[TagCreator] ".
   */
  private static void ppp (String s)
  {
    MessageSvc.get().debugLog("[TagCreator] " + s);
  }

}
