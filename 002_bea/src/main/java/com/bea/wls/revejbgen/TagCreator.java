/*
 * Copies values from a parsed EJB deployment descriptor into EJBGen tags and attributes on
 * EJBGenClass objects and their XMethods. The descriptor holds the standard ejb-jar bean plus the
 * weblogic-ejb-jar and weblogic-cmp-rdbms beans, and every access goes through ReflectionUtils.
 * The constructor builds arrays indexed like the EJBGenClass array, holding one composite
 * descriptor per class plus its WebLogic bean and its RDBMS bean, which is split by concrete type.
 * Most create methods take one class and its composite descriptor and add a class tag before
 * setting attributes through possiblySetClassAttribute. createFinderAndSelectTags and
 * createRelationAndCmrTags instead walk the stored composite descriptors, so they only see the
 * entries the constructor filled.
 */
package com.bea.wls.revejbgen;

import com.bea.wls.ejbgen.I18N;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import weblogic.j2ee.descriptor.ActivationConfigBean;
import weblogic.j2ee.descriptor.ActivationConfigPropertyBean;
import weblogic.j2ee.descriptor.AssemblyDescriptorBean;
import weblogic.j2ee.descriptor.CmpFieldBean;
import weblogic.j2ee.descriptor.CmrFieldBean;
import weblogic.j2ee.descriptor.ContainerTransactionBean;
import weblogic.j2ee.descriptor.EjbJarBean;
import weblogic.j2ee.descriptor.EjbLocalRefBean;
import weblogic.j2ee.descriptor.EjbRefBean;
import weblogic.j2ee.descriptor.EjbRelationBean;
import weblogic.j2ee.descriptor.EjbRelationshipRoleBean;
import weblogic.j2ee.descriptor.EnterpriseBeanBean;
import weblogic.j2ee.descriptor.EntityBeanBean;
import weblogic.j2ee.descriptor.MessageDrivenBeanBean;
import weblogic.j2ee.descriptor.MethodBean;
import weblogic.j2ee.descriptor.MethodParamsBean;
import weblogic.j2ee.descriptor.QueryBean;
import weblogic.j2ee.descriptor.QueryMethodBean;
import weblogic.j2ee.descriptor.ResourceEnvRefBean;
import weblogic.j2ee.descriptor.ResourceRefBean;
import weblogic.j2ee.descriptor.SessionBeanBean;
import weblogic.j2ee.descriptor.wl.AutomaticKeyGenerationBean;
import weblogic.j2ee.descriptor.wl.EntityCacheBean;
import weblogic.j2ee.descriptor.wl.EntityDescriptorBean;
import weblogic.j2ee.descriptor.wl.PoolBean;
import weblogic.j2ee.descriptor.wl.RelationshipRoleMapBean;
import weblogic.j2ee.descriptor.wl.StatefulSessionCacheBean;
import weblogic.j2ee.descriptor.wl.TableMapBean;
import weblogic.j2ee.descriptor.wl.TransactionIsolationBean;
import weblogic.j2ee.descriptor.wl.WeblogicEjbJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicEnterpriseBeanBean;
import weblogic.j2ee.descriptor.wl.WeblogicRdbmsJarBean;
import weblogic.j2ee.descriptor.wl.WeblogicRdbmsRelationBean;
import weblogic.j2ee.descriptor.wl.WeblogicRelationshipRoleBean;
import weblogic.j2ee.descriptor.wl60.BaseWeblogicRdbmsBeanBean;
import weblogic.j2ee.descriptor.wl60.FieldMapBean;
import weblogic.j2ee.descriptor.wl60.WeblogicRdbmsBeanBean;
import weblogic.utils.StackTraceUtils;
import weblogic.utils.classfile.ClassFileBean;
import weblogic.utils.classfile.ClassFileLoader;
import weblogic.utils.classfile.FieldBean;

/**
 * The TagCreator populates some existing EJBGen tags with information
 * pulled from the deployment descriptor XML files.
 */
public class TagCreator {
    /**
     * Names of the activation-config properties that getActivationValue looks up in a
     * message-driven bean's activation config; the matching is exact and case-sensitive.
     */
    public static final String DDConstants_messageSelector = "messageSelector";
    public static final String DDConstants_acknowledgeMode = "acknowledgeMode";
    public static final String DDConstants_destinationType = "destinationType";
    public static final String DDConstants_subscriptionDurability = "subscriptionDurability";
    private static final I18N m_res = I18N.getInstance();

    /**
     * Loader used by findPKFields to read the primary key class's fields when the descriptor names
     * no primkey-field.
     */
    private ClassFileLoader m_classLoader = null;
    /**
     * The ejb-jar bean taken from the descriptor; createRelationAndCmrTags reads its
     * relationships.
     */
    private EjbJarBean m_jar20 = null;
    /**
     * The descriptor as passed in; createCMPRelations reads the weblogic-cmp-rdbms jar beans from
     * it directly.
     */
    private Object m_desc = null;
    /**
     * The classes being tagged; index i here lines up with index i of m_cmbd, m_wlBeans and the
     * RDBMS arrays below.
     */
    private EJBGenClass[] m_classes = null;
    /**
     * Composite descriptor per class, created in the constructor only when a weblogic descriptor
     * with at least one bean exists; otherwise every element stays null.
     */
    private Object[] m_cmbd = null;
    private WeblogicEnterpriseBeanBean[] m_wlBeans = null;
    /**
     * For each index, the constructor stores the RDBMS bean here and copies it into at most one of
     * m_cmpBean and m_cmpBean20, depending on its concrete type; when the RDBMS bean is null, both
     * stay null.
     */
    private BaseWeblogicRdbmsBeanBean[] m_baseCmpBean = null;
    private WeblogicRdbmsBeanBean[] m_cmpBean = null;
    private weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean[] m_cmpBean20 = null;
    /**
     * Destination for warnings such as the one in createCMPRelations; it is System.out unless the
     * four-argument constructor supplies a non-null stream.
     */
    private PrintStream _systemOut = System.out;

    public TagCreator(Object desc,
        EJBGenClass[] classes,
        ClassFileLoader classLoader,
        PrintStream systemOut) {
        // The shared setup runs first, so any warnings printed during construction still go to
        // System.out; a null systemOut leaves System.out in place.
        this(desc, classes, classLoader);
        if(systemOut != null){
            this._systemOut = systemOut;
        }
    }

    public TagCreator(Object desc,
        EJBGenClass[] classes,
        ClassFileLoader classLoader) {
        m_desc = desc;
        m_classes = classes;
        m_classLoader = classLoader;

        //
        // Create some mappings
        //

        HashMap beans = new HashMap();

        // Enterprise beans from the standard ejb-jar part, indexed by ejb-name below so each
        // EJBGenClass can be matched to its bean.
        EjbJarBean ejbJarBean = ReflectionUtils.EjbDescriptorBean_getEjbJarBean(desc);
        EnterpriseBeanBean[] eBeans =
            ReflectionUtils.CompositeMBeanDescriptor_getEnterpriseBeans(ejbJarBean);


        // HashMap.put keeps the last bean when two share an ejb-name.
        for (int i = 0; i < eBeans.length; i++) {
            EnterpriseBeanBean entBean = eBeans[i];
            beans.put(entBean.getEjbName(), entBean);
        }

        m_jar20 = ejbJarBean;
        // The arrays are sized by the number of enterprise beans but filled by position in
        // m_classes, so the loop below relies on there being no more classes than beans.
        m_cmbd = new Object[eBeans.length];
        m_wlBeans = new WeblogicEnterpriseBeanBean[eBeans.length];
        m_baseCmpBean = new BaseWeblogicRdbmsBeanBean[eBeans.length];
        m_cmpBean = new WeblogicRdbmsBeanBean[eBeans.length];
        m_cmpBean20 = new weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean[eBeans.length];
        // Fill these arrays in with helpful values
        // Ensure that the descriptors are valid
        boolean validWlDescriptorExists = false;
        // The descriptor only counts as valid when the weblogic-ejb-jar bean exists and declares
        // at least one enterprise bean; an empty one is treated like a missing one.
        WeblogicEjbJarBean weblogicJar = ReflectionUtils.EjbDescriptorBean_getWeblogicEjbJarBean(desc);
        if (null != weblogicJar) {
            if (weblogicJar.getWeblogicEnterpriseBeans().length > 0) {
                validWlDescriptorExists = true;
            }
        }
        if (validWlDescriptorExists) {
            for (int i = 0; i < m_classes.length; i++) {
                // Every class is expected to have an ejb-jar bean of the same name;
                // Debug.assertion checks this before the composite descriptor is built from it.
                EnterpriseBeanBean entBean = (EnterpriseBeanBean) beans.get(m_classes[i].getEJBName());
                Debug.assertion(null != entBean);
                try {
                    // Construction failures are rethrown as a weblogic AssertionError carrying the
                    // stack trace text, so the checked exception does not escape the constructor's
                    // signature.
                    m_cmbd[i] = ReflectionUtils.newInstance_CompositeMBeanDescriptor(entBean, desc);
                }
                catch (Exception e) {
                    throw new weblogic.utils.AssertionError(StackTraceUtils.throwable2StackTrace(e));
                }
                m_wlBeans[i] = ReflectionUtils.CompositeMBeanDescriptor_getWlBean(m_cmbd[i]);

                m_baseCmpBean[i] = ReflectionUtils.CompositeMBeanDescriptor_getRDBMSBean(m_cmbd[i]);
                // Newer-style RDBMS beans go to m_cmpBean20 and everything else, including null,
                // is cast to the wl60 type into m_cmpBean.
                if( m_baseCmpBean[i] instanceof weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean){
                    m_cmpBean[i] = null;
                    m_cmpBean20[i] = (weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean)m_baseCmpBean[i];
                }
                else{
                    m_cmpBean[i] = (WeblogicRdbmsBeanBean)m_baseCmpBean[i];
                    m_cmpBean20[i] = null;
                }
            }
        }
        else {
            // Construction still finishes after this error, leaving the composite descriptor array
            // full of nulls.
            Utils.error("This jar file doesn't appear to contain a valid weblogic-ejb-jar.xml");
        }
    }

    /**
     * @param name the name of an activation value
     * @return the associated value
     */
    private String getActivationValue(MessageDrivenBeanBean mdb, String name) {
        // Scans the activation config properties in order and returns the value of the first whose
        // name equals name exactly; returns null when there is no activation config or no property
        // matches.
        ActivationConfigBean activationConfig = mdb.getActivationConfig();
                if (activationConfig != null) {
                    ActivationConfigPropertyBean[] properties = activationConfig.getActivationConfigProperties();

                    for (int l = 0; l < properties.length; l++) {
                        if (name.equals(properties[l].getActivationConfigPropertyName())) {
                            return properties[l].getActivationConfigPropertyValue();
                        }
                    }
                }

                // Unknown
        return null;
    }

    /**
     * Creates the tags for a Message Driven Bean.
     */
    public void createMessageDrivenTags(EJBGenClass genClass,
                                        Object compositeDescriptor) {
        // Only message-driven beans get this tag; other bean kinds leave genClass untouched.
        String msgTag = "ejbgen:message-driven";
        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        if (ejbGenBean instanceof MessageDrivenBeanBean) {
            MessageDrivenBeanBean bean = (MessageDrivenBeanBean) ejbGenBean;
            genClass.addUniqueClassTag(msgTag);
            WeblogicEnterpriseBeanBean wlBean = ReflectionUtils.CompositeMBeanDescriptor_getWlBean(compositeDescriptor);

            genClass.possiblySetClassAttribute(msgTag, "ejb-name", bean.getEjbName());


            genClass.possiblySetClassAttribute(msgTag, "acknowledge-mode", getActivationValue(bean, DDConstants_acknowledgeMode));

            genClass.possiblySetClassAttribute(msgTag, "message-selector", getActivationValue(bean, DDConstants_messageSelector));

            genClass.possiblySetClassAttribute(msgTag, "destination-type", getActivationValue(bean,DDConstants_destinationType));

            // Durable
            String durability = getActivationValue(bean, DDConstants_subscriptionDurability);
            // Only a value equal to "durable" ignoring case gives "True"; null, a missing property
            // or any other value such as "NonDurable" gives "False".
            genClass.possiblySetClassAttribute(msgTag, "durable", "durable".equalsIgnoreCase(durability) ? "True" : "False");

            // Default transaction if appropriate
            String defaultTransaction = findDefaultTransaction(compositeDescriptor);
            // The default transaction is the attribute of the container-transaction entry that
            // names this bean with method "*"; it is null when none exists.
            genClass.possiblySetClassAttribute(msgTag, "default-transaction", defaultTransaction);

            // From the WL descriptor
            if (null != wlBean.getMessageDrivenDescriptor()) {
                // Destination JNDI name, pool sizes and transaction timeout are all read inside
                // this check, so a bean with no message-driven descriptor gets none of them, not
                // even trans-timeout-seconds.
                genClass.possiblySetClassAttribute(msgTag,
                                                   "destination-jndi-name",
                                                   wlBean.getMessageDrivenDescriptor().getDestinationJNDIName());

                if (null != wlBean.getMessageDrivenDescriptor().getPool()) {
                    PoolBean pool = wlBean.getMessageDrivenDescriptor().getPool();
                    genClass.possiblySetClassAttribute(msgTag,
                                                       "initial-beans-in-free-pool",
                                                       pool.getInitialBeansInFreePool());
                    genClass.possiblySetClassAttribute(msgTag,
                                                       "max-beans-in-free-pool",
                                                       pool.getMaxBeansInFreePool());
                }

                if (null != wlBean.getTransactionDescriptor()) {
                    genClass.possiblySetClassAttribute(msgTag,
                                                       "trans-timeout-seconds",
                                                       wlBean.getTransactionDescriptor().getTransTimeoutSeconds());
                }
            }
        }

    }

    /**
     * Creates the jndi-name tag.
     */
    public void createJNDINameTags(EJBGenClass genClass, Object compositeDescriptor) {
        // This tag is added for every class, whatever the bean kind, and both JNDI names are read
        // from the WebLogic bean without a null check.
        String jndiNameTag = "ejbgen:jndi-name";
        genClass.addUniqueClassTag(jndiNameTag);

        WeblogicEnterpriseBeanBean wlBean = ReflectionUtils.CompositeMBeanDescriptor_getWlBean(compositeDescriptor);
        genClass.possiblySetClassAttribute(jndiNameTag, "remote", wlBean.getJNDIName());

        // Local JNDI Name
        {
            genClass.possiblySetClassAttribute(jndiNameTag, "local", wlBean.getLocalJNDIName());
        }
    }

    /**
     * Creates the tags for each ResourceRef.
     */
    public void createResourceRefTags(EJBGenClass genClass,
                                      Object compositeDescriptor) {
        // Each resource ref becomes its own instance of a multi-instance class tag, keyed by
        // res-ref-name so its attributes go to the right instance.
        String resRefTag = "ejbgen:resource-ref";
        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        for (int i = 0; i < ejbGenBean.getResourceRefs().length; i++) {
            ResourceRefBean resourceRef = ejbGenBean.getResourceRefs()[i];
            String field = resourceRef.getResRefName();

            genClass.addMultiClassTag(resRefTag, field);

            genClass.possiblySetClassAttribute(resRefTag, field, "name", resourceRef.getResRefName());
            genClass.possiblySetClassAttribute(resRefTag,
                                               field,
                                               "type",
                                               resourceRef.getResType());
            genClass.possiblySetClassAttribute(resRefTag,
                                               field,
                                               "auth",
                                               resourceRef.getResAuth());
            // Sharing Scope
                  if (resourceRef instanceof ResourceRefBean){
                      genClass.possiblySetClassAttribute(resRefTag,
                                                         field,
                                                         "sharing-scope",
                                                         resourceRef.getResSharingScope());
                  }

        }

    }

    /**
     * Creates the tags for each ResourceEnvRef.
     */
    public void createResourceEnvRefTags(EJBGenClass genClass,
                                         Object compositeDescriptor) {
        // Resource-env refs are fetched through the interface of the bean's own kind, which is
        // picked by instanceof below.
        String resRefEnv = "ejbgen:resource-env-ref";

        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        ResourceEnvRefBean[] refs = null;

        if (ejbGenBean instanceof SessionBeanBean) {
            refs = ((SessionBeanBean) ejbGenBean).getResourceEnvRefs();
        }
        else if (ejbGenBean instanceof EntityBeanBean) {
            refs = ((EntityBeanBean) ejbGenBean).getResourceEnvRefs();
        }
        else if (ejbGenBean instanceof MessageDrivenBeanBean) {
            refs = ((MessageDrivenBeanBean) ejbGenBean).getResourceEnvRefs();
        }

        for (int i = 0; i < refs.length; i++) {
            ResourceEnvRefBean resourceEnvRef = refs[i];
            String key = resourceEnvRef.getResourceEnvRefName();

            // Entries are keyed by resource-env-ref-name, so two refs of the same name share one
            // tag instance.
            genClass.addMultiClassTag(resRefEnv, key);

            genClass.possiblySetClassAttribute(resRefEnv, key, "name", resourceEnvRef.getResourceEnvRefName());
            genClass.possiblySetClassAttribute(resRefEnv,
                                               key,
                                               "type",
                                               resourceEnvRef.getResourceEnvRefType());
        }
    }

    /**
     * Creates the tags for each EJB Ref.
     */
    public void createEJBRefTags(EJBGenClass genClass,
                                 Object compositeDescriptor) {
        // Remote EJB refs are copied only when the bean declares at least one; each ref becomes a
        // tag instance keyed by ejb-ref-name.
        String resRefEnv = "ejbgen:ejb-ref";

        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);

        if ((null != ejbGenBean.getEjbRefs()) &&(ejbGenBean.getEjbRefs().length > 0)) {
              EjbRefBean[] refs = ejbGenBean.getEjbRefs();

              for (int i = 0; i < refs.length; i++) {
                  EjbRefBean ejbRef = refs[i];
                  String key = ejbRef.getEjbRefName();
                  genClass.addMultiClassTag(resRefEnv, key);
                  genClass.possiblySetClassAttribute(resRefEnv, key, "name", ejbRef.getEjbRefName());
                  genClass.possiblySetClassAttribute(resRefEnv, key, "type", ejbRef.getEjbRefType());
                  genClass.possiblySetClassAttribute(resRefEnv, key, "home", ejbRef.getHome());
                  genClass.possiblySetClassAttribute(resRefEnv, key, "remote", ejbRef.getRemote());
                  genClass.possiblySetClassAttribute(resRefEnv, key, "link", ejbRef.getEjbLink());
          }
        }
    }

    /*
     * Creates the tags for each EJB Local Ref.
     */
    public void createEJBLocalRefTags(EJBGenClass genClass,
                                      Object compositeDescriptor) {
          // Local EJB refs are fetched through the interface of the bean's kind; for any other
          // kind refs stays null and the loop below is skipped.
          String ejbLocalRef = "ejbgen:ejb-local-ref";

          EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);

          EjbLocalRefBean[] refs = null;

          if (ejbGenBean instanceof SessionBeanBean) {
              refs = ((SessionBeanBean) ejbGenBean).getEjbLocalRefs();
          }
          else if (ejbGenBean instanceof MessageDrivenBeanBean) {
              refs = ((MessageDrivenBeanBean) ejbGenBean).getEjbLocalRefs();
          }
          else if (ejbGenBean instanceof EntityBeanBean) {
              refs = ((EntityBeanBean) ejbGenBean).getEjbLocalRefs();
          }

          if (null != refs) {
              for (int i = 0; i < refs.length; i++) {
                  EjbLocalRefBean ref = refs[i];
                  String key = ref.getEjbRefName();

                  // The local home is written to the home attribute, as for remote refs.
                  genClass.addMultiClassTag(ejbLocalRef, key);
                  genClass.possiblySetClassAttribute(ejbLocalRef, key, "name", ref.getEjbRefName());
                  genClass.possiblySetClassAttribute(ejbLocalRef, key, "type", ref.getEjbRefType());
                  genClass.possiblySetClassAttribute(ejbLocalRef, key, "home", ref.getLocalHome());
                  genClass.possiblySetClassAttribute(ejbLocalRef, key, "local", ref.getLocal());
                  genClass.possiblySetClassAttribute(ejbLocalRef, key, "link", ref.getEjbLink());
              }
          }
      }

    /**
     * Creates the tags for any environment entries.
     */
    public void createEnvEntryTags(EJBGenClass genClass,
                                   Object compositeDescriptor) {
        // Each env-entry becomes a tag instance keyed by its env-entry-name and carries its name,
        // type and value.
        String tag = "ejbgen:env-entry";
        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        for (int i = 0; i < ejbGenBean.getEnvEntries().length; i++) {
            String field = ejbGenBean.getEnvEntries()[i].getEnvEntryName();
            genClass.addMultiClassTag(tag, field);

            genClass.possiblySetClassAttribute(tag, field, "name", ejbGenBean.getEnvEntries()[i].getEnvEntryName());
            genClass.possiblySetClassAttribute(tag,
                                               field,
                                               "type",
                                               ejbGenBean.getEnvEntries()[i].getEnvEntryType());
            genClass.possiblySetClassAttribute(tag,
                                               field,
                                               "value",
                                               ejbGenBean.getEnvEntries()[i].getEnvEntryValue());
        }
    }

    /**
     * Creates the tags for a Session EJB.
     */
    public void createSessionTags(EJBGenClass genClass,
                                  Object compositeDescriptor) {
        // Only session beans get this tag; session-type and default transaction come from ejb-jar,
        // while pool, cache and timeout come from the WebLogic bean.
        String tag = "ejbgen:session";
        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        if (ejbGenBean instanceof SessionBeanBean) {
            SessionBeanBean bean = (SessionBeanBean) ejbGenBean;
            genClass.addUniqueClassTag(tag);
            genClass.possiblySetClassAttribute(tag, "ejb-name", bean.getEjbName());
            genClass.possiblySetClassAttribute(tag, "type", bean.getSessionType());
            genClass.possiblySetClassAttribute(tag, "default-transaction", findDefaultTransaction(compositeDescriptor));

            // From the weblogic descriptor

            WeblogicEnterpriseBeanBean wlBean = ReflectionUtils.CompositeMBeanDescriptor_getWlBean(compositeDescriptor);

            // StatelessSession - pool
            if (null != wlBean.getStatelessSessionDescriptor() &&
                    null != wlBean.getStatelessSessionDescriptor().getPool()) {
                // Pool sizes are copied only when the stateless descriptor and its pool both
                // exist.
                PoolBean pool = wlBean.getStatelessSessionDescriptor().getPool();
                genClass.possiblySetClassAttribute(tag,
                                                   "initial-beans-in-free-pool",
                                                   pool.getInitialBeansInFreePool());
                genClass.possiblySetClassAttribute(tag,
                                                   "max-beans-in-free-pool",
                                                   pool.getMaxBeansInFreePool());
            }

            // StatelessSession - pool, otherwise StatefulSession - cache
            if (null != wlBean.getStatelessSessionDescriptor()) {
                if (null != wlBean.getStatelessSessionDescriptor().getPool()) {
                    PoolBean pool = wlBean.getStatelessSessionDescriptor().getPool();
                    genClass.possiblySetClassAttribute(tag,
                                                       "initial-beans-in-free-pool",
                                                       pool.getInitialBeansInFreePool());
                    genClass.possiblySetClassAttribute(tag,
                                                       "max-beans-in-free-pool",
                                                       pool.getMaxBeansInFreePool());
                }
            }
            else if ((null != wlBean.getStatefulSessionDescriptor()) && (null != wlBean.getStatefulSessionDescriptor().getStatefulSessionCache())) {
                // The stateful cache is consulted only when the bean has no stateless descriptor
                // at all, and only if the stateful descriptor and its cache both exist.
                StatefulSessionCacheBean cache = wlBean.getStatefulSessionDescriptor().getStatefulSessionCache();
                genClass.possiblySetClassAttribute(tag,
                                                   "idle-timeout-seconds",
                                                   cache.getIdleTimeoutSeconds());
                genClass.possiblySetClassAttribute(tag,
                                                   "max-beans-in-cache",
                                                   cache.getMaxBeansInCache());
            }

            // Transaction
            if (null != wlBean.getTransactionDescriptor()) {
                // The transaction timeout comes from the WebLogic transaction descriptor and is
                // skipped when that descriptor is absent.
                genClass.possiblySetClassAttribute(tag,
                                                   "trans-timeout-seconds",
                                                   wlBean.getTransactionDescriptor().getTransTimeoutSeconds());
            }
        }
    }

    /**
     * Attribute names in the order createFileGenerationTags fills its tests array, so
     * CNAME_ATTS[i] names the attribute for tests[i].
     */
    private static final String[] CNAME_ATTS = {"remote-class",
                                                "remote-home",
                                                "local-class",
                                                "local-home"};
    /**
     * Creates optional tags to denote interface class names.
     */
    public void createFileGenerationTags(EJBGenClass genClass) {
        String tag = "ejbgen:file-generation";

        // The four interface class names in the same order as CNAME_ATTS: remote, remote home,
        // local and local home.
        String[] tests = new String[CNAME_ATTS.length];
        int i = 0;
        tests[i++] = genClass.getRemoteClassName();
        tests[i++] = genClass.getRemoteHomeClassName();
        tests[i++] = genClass.getLocalClassName();
        tests[i++] = genClass.getLocalHomeClassName();

        genClass.addUniqueClassTag(tag);
        for (i = 0; i < tests.length; i++) {
           // A name like "pkg.sub.FooHome" at index 1 sets remote-home to true and
           // remote-home-name to "FooHome"; a null name sets the flag to false and writes no name
           // attribute.
           String shortClass = shortClass(tests[i]);
           boolean hasNonDefault =( shortClass != null);
           genClass.possiblySetClassAttribute(tag, CNAME_ATTS[i], hasNonDefault);
           if( hasNonDefault){
               genClass.possiblySetClassAttribute(tag, CNAME_ATTS[i]+"-name", shortClass);
           }
        }
    }

    /**
     * Returns the non-fully qualified portion of the class name.
     */
    private static String shortClass(String cname) {
        // Keeps the part after the last dot, for example "a.b.C" gives index 3 and "C"; a name
        // with no dot comes back unchanged and null stays null.
        if( cname != null ){
            int ndx = cname.lastIndexOf( '.');
            if( ndx != -1){
                cname = cname.substring(ndx+1);
            }
        }
        return cname;
    }

    /**
     * Creates the tags for an Entity EJB.
     */
    public void createEntityTags(EJBGenClass genClass,
                                 Object compositeDescriptor) {
        // Only entity beans get this tag; the attributes come from ejb-jar, weblogic-ejb-jar and
        // the RDBMS bean, in that order.
        final String tag = "ejbgen:entity";
        EnterpriseBeanBean ejbGenBean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        if (ejbGenBean instanceof EntityBeanBean) {
            genClass.addUniqueClassTag(tag);
            EntityBeanBean bean = (EntityBeanBean) ejbGenBean;
            Object ejb20 = null;
            if (bean instanceof EntityBeanBean) {
                ejb20 = (EntityBeanBean) bean;
            }
            genClass.possiblySetClassAttribute(tag, "ejb-name", bean.getEjbName());
            genClass.possiblySetClassAttribute(tag, "prim-key-class", bean.getPrimKeyClass());
            // Reentrancy is written as the strings "True" or "False" instead of a boolean.
            genClass.possiblySetClassAttribute(tag, "reentrant", bean.isReentrant() ? "True" : "False");
            if (null != ejb20) {
                genClass.possiblySetClassAttribute(tag,
                                                   "abstract-schema-name",
                                                   ((EntityBeanBean) ejb20).getAbstractSchemaName());
            }
            // After the default transaction, persistence-type is set to "bmp" only when the
            // ejb-jar persistence type equals "bean" ignoring case; container-managed beans get no
            // persistence-type attribute.
            genClass.possiblySetClassAttribute(tag, "default-transaction", findDefaultTransaction(compositeDescriptor));

            // BMP
            if ((null != ejb20) && "bean".equalsIgnoreCase(((EntityBeanBean) ejb20).getPersistenceType())) genClass.possiblySetClassAttribute(tag,
                                                                                                                                               "persistence-type",
                                                                                                                                               "bmp");

            // Find the weblogic descriptors
            WeblogicEnterpriseBeanBean wlBean = ReflectionUtils.CompositeMBeanDescriptor_getWlBean(compositeDescriptor);
            // The entity descriptor is used without a null check, so every entity bean is expected
            // to have one in weblogic-ejb-jar.
            EntityDescriptorBean descriptor = wlBean.getEntityDescriptor();
            // Find in weblogic-ejb-jar.xml
            EntityCacheBean cache = descriptor.getEntityCache();
            // The cache attributes are copied only when an entity cache is declared.
            if (null != cache) {
                genClass.possiblySetClassAttribute(tag,
                                                   "concurrency-strategy",
                                                   cache.getConcurrencyStrategy());
                genClass.possiblySetClassAttribute(tag,
                                                   "max-beans-in-cache",
                                                   cache.getMaxBeansInCache());
                genClass.possiblySetClassAttribute(tag,
                                                   "read-timeout-seconds",
                                                   cache.getReadTimeoutSeconds());
                genClass.possiblySetClassAttribute(tag,
                                                   "concurrency-strategy",
                                                   cache.getConcurrencyStrategy());

            }

            // Find in weblogic-ejb-jar.xml
            if (null != wlBean.getTransactionDescriptor()) {
                // The transaction timeout is copied only when a WebLogic transaction descriptor
                // exists.
                genClass.possiblySetClassAttribute(tag,
                                                   "trans-timeout-seconds",
                                                   wlBean.getTransactionDescriptor().getTransTimeoutSeconds());
            }

            // Find in weblogic-ejb-jar.xml
            if (null != descriptor.getInvalidationTarget()) {
                // The invalidation target is written as the ejb-name of the target bean.
                genClass.possiblySetClassAttribute(tag,
                                                   "invalidation-target",
                                                   descriptor.getInvalidationTarget().getEjbName());
            }


            // db-is-shared is the opposite of cache-between-transactions, so a cache that keeps
            // state between transactions gives false; it is written only when both a persistence
            // element and a cache exist.
            if (null != descriptor.getPersistence() && null != cache) {
                genClass.possiblySetClassAttribute(tag,
                                                   "db-is-shared",
                                                   !cache.isCacheBetweenTransactions());
            }

            // Find in weblogic-cmp-rdbms.xml
            BaseWeblogicRdbmsBeanBean baseRdbms = ReflectionUtils.CompositeMBeanDescriptor_getRDBMSBean(compositeDescriptor);
            weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean wl20Rdbms = null;
                // Only the newer RDBMS type has table maps and delay-database-insert-until;
                // anything else is read as the wl60 type.
                if( baseRdbms instanceof weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean){
                    wl20Rdbms = (weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean)baseRdbms;
                }




            if (null != baseRdbms) {

                    // Nothing from weblogic-cmp-rdbms is written when the bean has no RDBMS
                    // descriptor, as with bean-managed persistence.
                    genClass.possiblySetClassAttribute(tag,
                                                   "data-source-name",
                                                   baseRdbms.getDataSourceJndiName());
                // A wl60 bean holds one table name directly, while the newer type keeps a list of
                // table maps.
                if(wl20Rdbms == null){
                    genClass.possiblySetClassAttribute(tag,
                                                   "table-name",
                                                       ((WeblogicRdbmsBeanBean)baseRdbms).getTableName());
                }
                else{
                    String tableName =null;
                    TableMapBean[] tableMaps = wl20Rdbms.getTableMaps();
                    // Only store tableName if exactly one table map is defined
                    if(tableMaps.length == 1 ){
                        tableName = tableMaps[0].getTableName();
                    }

                    genClass.possiblySetClassAttribute(tag, "table-name", tableName);
                }

                // Only the newer RDBMS type carries delay-database-insert-until.
                if (null != wl20Rdbms) {
                    genClass.possiblySetClassAttribute(tag,
                                                       "delay-database-insert-until",
                                                       wl20Rdbms.getDelayDatabaseInsertUntil());
                }
            }
        }
    }

    public static String removeFluff(String ws) {
        String s = ws;
        // Each newline becomes a space and then runs of spaces collapse into one, so "a\n\nb"
        // becomes "a  b" and then "a b"; tabs and carriage returns are left as they are, and null
        // is returned unchanged.
        if (null != ws) s = ws.replaceAll("\\n", " ").replaceAll("[ ]+", " ");
        return s;
    }

    public static void main(String[] args) {
        // Logs "@@foo bar baz@@"; the @@ markers show that no leading or trailing space was added.
        MessageSvc.get().debugLog("@@" + removeFluff("foo\nbar\nbaz") + "@@");
    }

    /**
     * Creates finder and select tags (@ejbgen:finder and @ejbgen:select) for
     * Entity EJBs.
     */
    public void createFinderAndSelectTags() {
        // Walks every stored composite descriptor; only entity beans whose RDBMS bean is the newer
        // type get finder or select tags.
        for (int i = 0; i < m_cmbd.length; i++) {
            Object ejbGenBean = m_cmbd[i];
            Object ejbDesc = ReflectionUtils.CompositeMBeanDescriptor_getEJBDescriptor(ejbGenBean);
            BaseWeblogicRdbmsBeanBean baseRdbms =  ReflectionUtils.CompositeMBeanDescriptor_getRDBMSBean(ejbGenBean);
            weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean  wl20Rdbms = null;
            if(baseRdbms instanceof  weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean){
                wl20Rdbms = (weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean) baseRdbms;
            }

            EnterpriseBeanBean bean = ReflectionUtils.CompositeMBeanDescriptor_getBean(ejbGenBean);
            if (bean instanceof EntityBeanBean) {
                EntityBeanBean bmp = (EntityBeanBean) bean;

                // Can only support EJB 2.0 with select methods
                Object ejb20 = null;
                if (bmp instanceof EntityBeanBean) {
                    ejb20 = (EntityBeanBean) bmp;
                }

                if (null != ejb20 && null!=wl20Rdbms) {
                    QueryBean[] query = ((EntityBeanBean) ejb20).getQueries();

                    for (int j = 0; j < query.length; j++) {
                        // Fetch the query string
                        String ejbQl = removeFluff(query[j].getEjbQl());

                        // The EJB-QL is collapsed to one line by removeFluff because it is placed
                        // inside a quoted tag attribute.
                        QueryMethodBean queryMethod = query[j].getQueryMethod();
                        String methodName = queryMethod.getMethodName();
                        //
                        // select and finder have different @ tags, but they start
                        // out with the same search terms
                        //
                        if (! methodName.startsWith("ejb")) {
                            // Names that lack the ejb prefix are passed through Utils.prefixField
                            // so the ejbSelect and ejbFind tests below can classify them; a name
                            // that already starts with ejb but is neither kind leaves tag null.
                            methodName = Utils.prefixField("ejb", methodName);
                        }
                        String tag = null;
                        if (methodName.startsWith("ejbSelect")) tag = "ejbgen:select";
                        else if (methodName.startsWith("ejbFind")) tag = "ejbgen:finder";

                        // Find the method, or create a placeholder

                        EJBGenClass ejbgc = findEJBByName(((EntityBeanBean) ejb20).getEjbName());
                        // The method is matched by name and parameter types; when the class has no
                        // such method, a placeholder returning "Object" is built so a signature
                        // and tags can still be produced.
                        XMethod xmethod =
                            ejbgc.findMethod(methodName, queryMethod.getMethodParams().getMethodParams(), null);
                        if (null == xmethod) {
                            xmethod =
                                    new XMethod("Object",
                                                methodName,
                                                queryMethod.getMethodParams().getMethodParams(),
                                                null,
                                                tag);
                        }

                        // Get the weblogic.ejb-ql value

                        String weblogicEjbQl = findWeblogicQl(wl20Rdbms, xmethod);

                        // Create the signature for the @finder and @select
                        String signature = makeSignature(xmethod.getReturnType(), queryMethod);

                        // Set the attributes for the tag
                        {
                            // Finder instances are keyed by their full signature, so overloaded
                            // finders with different parameters stay separate tag instances.
                            String key = signature;
                            // Select queries are tagged on the method itself, while finders become
                            // class-level tag instances; both wrap EJB-QL in double quotes.
                            if (methodName.startsWith("ejbSelect")) {
                                tag = "ejbgen:select";
                                xmethod.addTag(tag);
                                xmethod.addAttribute(tag, "ejb-ql", "\"" + ejbQl + "\"");
                                if (null != weblogicEjbQl) {
                                    xmethod.addAttribute(tag,
                                                         "weblogic-ejb-ql",
                                                         "\"" + weblogicEjbQl + "\"");
                                }

                            }
                            else if (methodName.startsWith("ejbFind")) {
                                tag = "ejbgen:finder";
                                // This is a multi-class tag.
                                ejbgc.addMultiClassTag(tag, key);

                                ejbgc.possiblySetClassAttribute(tag,
                                                                key,
                                                                "signature",
                                                                "\"" + signature + "\"");
                                ejbgc.possiblySetClassAttribute(tag,
                                                                key,
                                                                "ejb-ql",
                                                                "\"" + ejbQl + "\"");
                                // Transaction attribute and isolation level are looked up per
                                // method, by matching name and parameter types against the
                                // assembly descriptor and the weblogic transaction isolation list;
                                // either may be null.
                                String transaction = findTransaction(ejbDesc, xmethod);
                                ejbgc.possiblySetClassAttribute(tag,
                                                                key,
                                                                "transaction-attribute",
                                                                transaction);
                                String isolation = findTransactionIsolation(ejbDesc, xmethod);
                                ejbgc.possiblySetClassAttribute(tag,
                                                                key,
                                                                "isolation-level",
                                                                isolation);
                                if (null != weblogicEjbQl) {
                                    ejbgc.possiblySetClassAttribute(tag,
                                                                    key,
                                                                    "weblogic-ejb-ql",
                                                                    "\"" + weblogicEjbQl + "\"");
                                }
                            }
                            else {
                                // Queries whose names are neither ejbSelect nor ejbFind are logged
                                // and produce no tag.
                                MessageSvc.get().debugLog("Unknown query method type: " + methodName);
                            }
                        }
                    } // for queries
                }
            } // if Entity
        } // for classes
    }

    /**
     * Creates the cmp-field tags for each getter method.
     */
    public void createCmpFieldTags(EJBGenClass genClass,
                                   Object compositeDescriptor) {
        // Only entity beans are handled; every CMP field declared in ejb-jar is tied to its getter
        // method in the generated class.
        EnterpriseBeanBean bean = ReflectionUtils.CompositeMBeanDescriptor_getBean(compositeDescriptor);
        if (bean instanceof EntityBeanBean) {
            EntityBeanBean ent = (EntityBeanBean) bean;
            Object ejb20 = null;
            if (ent instanceof EntityBeanBean) {
                ejb20 = (EntityBeanBean) ent;
            }
            if (null != ejb20) {

                CmpFieldBean[] fields = ((EntityBeanBean) ejb20).getCmpFields();

                for (int i = 0; i < fields.length; i++) {
                    // The getter name is "get" plus the field name with its first letter
                    // upper-cased, so "name" looks up "getName" with any parameters.
                    String getter = makeGetter(fields[i].getFieldName());
                    XMethod meth = genClass.findMethod(getter, null, null);
                    // A missing getter skips the field, and the warning is logged only in verbose
                    // mode.
                    if (null == meth) {
                        if (Options.isVerbose()) {
                            MessageSvc.get()
                                    .debugLog(genClass.getEJBName() + ": " +
                                            "Warning: " + " couldn't find a getter for CMP field " +
                                            fields[i].getFieldName() + ": " + getter);
                        }
                    } else {
                        // Add the tag
                        Object wl20 = ReflectionUtils.CompositeMBeanDescriptor_getRDBMSBean(compositeDescriptor);
                        // A null RDBMS bean fails the instanceof and is cast to the wl60 type as
                        // null, so both locals stay null and the fallback below uses the field
                        // name as the column.
                        WeblogicRdbmsBeanBean wl60 = null;
                        weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean wl20NotOld = null;
                        if(wl20 instanceof weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean){
                            wl20NotOld = (weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean) wl20;
                        }
                        else{
                            wl60 = (WeblogicRdbmsBeanBean)wl20;
                        }
                        // The cmp-field tag is added before its attributes; primkey-field is added
                        // only for key fields, and the column attribute follows.
                        meth.addTag("ejbgen:cmp-field");
                        // Add the primkey-field attribute
                        possiblySetPrimKeyFieldAttribute(meth, fields[i], (EntityBeanBean) ejb20);

                          // Each field map whose cmp-field equals this field adds a column
                          // attribute, so several matching maps add several column attributes.
                          if (null != wl60) {
                              // Find the column
                              FieldMapBean[] maps=wl60.getFieldMaps();
                              for (int k = 0; k < maps.length; k++) {
                                  FieldMapBean  name = maps[k];
                                  if (name.getCmpField().equals(fields[i].getFieldName())){
                                       meth.addAttribute("ejbgen:cmp-field",
                                                        "column",
                                                        name.getDbmsColumn());
                                  }
                              }
                          }
                          else if (null != wl20NotOld ) {
                              // Find the column
                              TableMapBean[] tables =  wl20NotOld.getTableMaps();
                              // In the newer type, field maps live under each table map, so every
                              // table map is searched for this field's column.
                              for (int k = 0; k < tables.length; k++) {
                                  TableMapBean tables1 = tables[k];
                                  weblogic.j2ee.descriptor.wl.FieldMapBean[] maps=tables1.getFieldMaps();
                                  for (int l = 0; l < maps.length; l++) {
                                       weblogic.j2ee.descriptor.wl.FieldMapBean  name = maps[l];
                                        if (name.getCmpField().equals(fields[i].getFieldName())){
                                             meth.addAttribute("ejbgen:cmp-field",
                                                            "column",
                                                            name.getDbmsColumn());
                                        }
                                   }
                              }

                          }
                          else {
                              // Just use the field name
                              meth.addAttribute("ejbgen:cmp-field", "column", fields[i].getFieldName());
                          }
                    }
                } // fields
            }
        }
    }

    /**
     * Figures out whether the field is part of the primary key or not.
     *
     * @param xmethod     the method which might be a CMP Field
     * @param cmpFieldBean the CMP field to check
     * @param entityBean  the entity bean owning the field
     */
    private void possiblySetPrimKeyFieldAttribute(XMethod xmethod,
                                                   CmpFieldBean cmpFieldBean,
                                                   EntityBeanBean entityBean) {
         // When ejb-jar names a primkey-field, only that single field counts as a key; otherwise
         // the public fields of the primary key class are compared by name.
         final String tag = "ejbgen:cmp-field";
         final String key = "primkey-field";
         boolean isPrimField = false;

         String cmpField = cmpFieldBean.getFieldName();
         String ejbgenPrimkeyField = entityBean.getPrimkeyField();
         if (null != ejbgenPrimkeyField) {
             isPrimField = ejbgenPrimkeyField.equals(cmpField);
         }
         else {
             try {
                 Iterator itr = findPKFields(m_classLoader, entityBean).iterator();
                 while (itr.hasNext()) {
                     String pkField = (String) itr.next();
                     if (cmpField.equals(pkField)) {
                         isPrimField = true;
                         break;
                     }
                 }
             }
             catch (ClassNotFoundException ex) {
                 // A primary key class that cannot be loaded is reported with a printed stack
                 // trace, and the field is treated as not part of the key.
                 ex.printStackTrace();
             }

         }

        // Non-key fields get no primkey-field attribute at all, not a "False" value.
        if (isPrimField) {
            xmethod.addAttribute(tag, key, "True");
        }
    }

    /**
     * Writes the @ejbgen:relation{role-name} tag for EJB 2.0 and CMP relations.
     */
    public void createRelationAndCmrTags(EJBGenClass[] genClasses) {
        // Each relation is processed once per role: role 0 is paired with role 1 as the other
        // side, and every later role is paired with role 0. The code needs at least two roles, and
        // CMP relations are processed afterwards even when ejb-jar declares no relationships.
        String tag = "ejbgen:relation";
        // EJB 2.0 relations
        if ((null != m_jar20) && (null != m_jar20.getRelationships())) {
            EjbRelationBean[] ejb20Relations = m_jar20.getRelationships().getEjbRelations();
            for (int i = 0; i < ejb20Relations.length; i++) {
                for (int j = 0; j < ejb20Relations[i].getEjbRelationshipRoles().length; j++) {
                    // For roles [A, B] this calls createEJBRelations with (A, B) and then with (B,
                    // A), so each side gets its own relation tag.
                    int k = 0;
                    if (0 == j) k = 1;
                    EjbRelationshipRoleBean done = ejb20Relations[i].getEjbRelationshipRoles()[j];
                    EjbRelationshipRoleBean other = ejb20Relations[i].getEjbRelationshipRoles()[k];
                    createEJBRelations(ejb20Relations[i], done, other);
                }
            }
        }
        // CMP relations
        createCMPRelations(genClasses);
    }

     /**
     * Creates the tag for the EJB Client Jar Bean
     */
    public void createEJBClientJarTags( EJBGenClass genClass, Object compositeDescriptor)
    {
      // This local m_jar20 hides the field and comes from this bean's own composite descriptor;
      // the client-jar tag is added only when a file name is declared.
      Object ejbDesc = ReflectionUtils.CompositeMBeanDescriptor_getEJBDescriptor( compositeDescriptor);
      EjbJarBean m_jar20 = ReflectionUtils.EjbDescriptorBean_getEjbJarBean( ejbDesc);
      if ( null != m_jar20 )
      {
        String file_name = m_jar20.getEjbClientJar();
        String ejbClientJar = "ejbgen:ejb-client-jar";
        if (null != file_name ) {
          genClass.addUniqueClassTag(ejbClientJar);
          genClass.possiblySetClassAttribute(ejbClientJar, "file-name", file_name);
        }
      }
    }


    /**
     * Creates the tag for the AutomaticKeyGenerationBean
     */
    public void createAutomaticKeyGenerationTags(EJBGenClass genClass, Object compositeDescriptor) {
        // Automatic key generation exists only on the newer RDBMS type, so wl60 beans and beans
        // without RDBMS descriptors get no tag.
        Object wl20rdbms = ReflectionUtils.CompositeMBeanDescriptor_getRDBMSBean(compositeDescriptor);
        weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean wlRdbms =null;
        if( wl20rdbms instanceof weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean){
            wlRdbms = (weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean) wl20rdbms;
        }

        if(null != wlRdbms){
            if( null != wlRdbms.getAutomaticKeyGeneration()){

                String autoKeygenTag = "ejbgen:automatic-key-generation";
                genClass.addUniqueClassTag( autoKeygenTag);

                AutomaticKeyGenerationBean autoKeygen = wlRdbms.getAutomaticKeyGeneration();
                genClass.possiblySetClassAttribute(autoKeygenTag, "type", autoKeygen.getGeneratorType());

                genClass.possiblySetClassAttribute( autoKeygenTag, "name", autoKeygen.getGeneratorName());

                // The generator type, name and key cache size are copied as declared.
                genClass.possiblySetClassAttribute(autoKeygenTag, "cache-size",autoKeygen.getKeyCacheSize());
              }
        }




    }

    /**
     * If we find a weblogic-cmp-rdbms.xml with create-default-dbms-tables
     * set for any bean within the jar, add a create-default-dbms-tables tag
     * to the class.
     */
    public void createDefaultDBMSTables(EJBGenClass genClass,
                                        Object compositeDescriptor) {
        // Any weblogic-cmp-rdbms jar with a non-null create-default-dbms-tables value adds the
        // tag, once thanks to the break; the value itself is not copied.
        String defaultTables = "ejbgen:create-default-dbms-tables";

        Object ejbDesc = ReflectionUtils.CompositeMBeanDescriptor_getEJBDescriptor( compositeDescriptor );
        WeblogicRdbmsJarBean[] beans = ReflectionUtils.EjbDescriptorBean_getWeblogicRdbmsJarBeans(ejbDesc);

        for (int i = 0; i < beans.length; i++) {
            if (beans[i].getCreateDefaultDbmsTables() != null) {
                genClass.addUniqueClassTag(defaultTables);
                break;
            }
        }
    }

    /**
     * Part of the relationship mechanism. Adds the cmr-field tag to the getter
     * of the role's cmr field and the relation tag to the entity bean that is
     * the source of the role.
     */
    private void createEJBRelations( EjbRelationBean relationBean, EjbRelationshipRoleBean roleToGenerate, EjbRelationshipRoleBean otherRole)
    {
        // Every stored bean is checked against the role, so the cmr-field and relation tags go to
        // the class whose ejb-name matches the role's source.
        for (int k = 0; k < m_cmbd.length; k++) {
            EnterpriseBeanBean bean = ReflectionUtils.CompositeMBeanDescriptor_getBean(m_cmbd[k]);
            Object ejb20 = null;
            if (bean instanceof EntityBeanBean) {
                if (bean instanceof EntityBeanBean) {
                    ejb20 = (EntityBeanBean) bean;
                }

                EJBGenClass ejbc = m_classes[k];
                EntityBeanBean entityBean=(EntityBeanBean)ejb20;

                // The EJB name comes from the composite descriptor and decides whether this class
                // owns the role's cmr field.
                String ejbName = ReflectionUtils.CompositeMBeanDescriptor_getEJBName( m_cmbd[k]);
                CmrFieldBean cmrField = roleToGenerate.getCmrField();

                /*
                 * Obtain the name of the xmethod which will be
                 * annotated with the cmr-field tag.
                 */

                if( null != cmrField && roleToGenerate.getRelationshipRoleSource().getEjbName().equals(ejbName)){
                  // The cmr field's getter gets the cmr-field tag, found by the same getter naming
                  // as CMP fields; a missing getter is logged and skipped.
                  String cmrName = cmrField.getCmrFieldName();
                  String getter = (makeGetter(cmrName));

                  XMethod xmethod = ejbc.findMethod(getter, null, null);
                  if (null == xmethod) {
                    MessageSvc.get().debugLog("Warning:  " + ejbName + ": couldn't find a getter for cmr field " + cmrName);
                  }
                  else{
                    xmethod.addTag( "ejbgen:cmr-field");
                  }
                }

                // The role's own source must be present, but the other role's source may be
                // missing, which leaves target-ejb null.
                String sourceName = roleToGenerate.getRelationshipRoleSource().getEjbName();
                String otherRoleName = null;
                if (null != (otherRole.getRelationshipRoleSource()))
                  otherRoleName = otherRole.getRelationshipRoleSource().getEjbName();
                if (sourceName.equals(
                    entityBean.getEjbName())) {


                  String relationName = relationBean.getEjbRelationName();
                  CmrFieldBean cmr = roleToGenerate.getCmrField();

                  String cmrFieldName = (null != cmr) ? cmr.getCmrFieldName() : null;

                  // makeKey is also used by setCMPAttributes, so joint-table and fk-column later
                  // attach to this same relation tag instance.
                  String relationKey = makeKey(relationBean, roleToGenerate);
                  String relationTag= "ejbgen:relation";
                  ejbc.addMultiClassTag(relationTag, relationKey);
                  ejbc.possiblySetClassAttribute(relationTag, relationKey, "name", relationName);
                  ejbc.possiblySetClassAttribute(relationTag, relationKey, "role-name", roleToGenerate.getEjbRelationshipRoleName());
                  ejbc.possiblySetClassAttribute(relationTag, relationKey, "multiplicity", roleToGenerate.getMultiplicity());
                  ejbc.possiblySetClassAttribute(relationTag, relationKey, "target-ejb", otherRoleName);
                  // cascade-delete is true whenever the role has a cascade-delete element,
                  // whatever it contains.
                  ejbc.possiblySetClassAttribute(relationTag, relationKey, "cascade-delete", null != roleToGenerate.getCascadeDelete());
                  ejbc.possiblySetClassAttribute(relationTag, relationKey, "cmr-field", cmrFieldName);

                }

            } // endif of a Entity bean
        } // endfor each EJB
    }

    /**
     * Create the relations for the CMP 1.1-style descriptor.
     */
    private void createCMPRelations( EJBGenClass[] entityBeans) {
        // Takes weblogic-cmp-rdbms relations and adds their join table and foreign key columns to
        // the relation tags that createEJBRelations keys with makeKey.
        String tag = "ejbgen:relation";

        WeblogicRdbmsJarBean[] jars = ReflectionUtils.EjbDescriptorBean_getWeblogicRdbmsJarBeans( m_desc);

        // An empty list of RDBMS jars only prints a warning; the loops below then do nothing.
        if (jars.length == 0) _systemOut.println("Warning: " + " the" +
            (" weblogic-cmp-Rdbms.xml descriptor is not EJB 2.0"));

        for (int j = 0; j < jars.length; j++) {
            WeblogicRdbmsRelationBean[] relations = jars[j].getWeblogicRdbmsRelations();

            for (int i = 0; i < relations.length; i++) {
                WeblogicRdbmsRelationBean bean = relations[i];

                WeblogicRelationshipRoleBean[] wlrole = bean.getWeblogicRelationshipRoles();

                for (int k = 0; k < wlrole.length; k++) {
                    WeblogicRelationshipRoleBean role = bean.getWeblogicRelationshipRoles()[k];
                    RelationshipRoleMapBean map = role.getRelationshipRoleMap();

                    // Roles without a role map or column maps are skipped; otherwise the foreign
                    // key columns are joined with commas, for example ["A_ID", "B_ID"] gives
                    // "A_ID,B_ID".
                    if ((null != map) &&(null != map.getColumnMaps())){
                        // Join in the columns
                        StringBuffer buf = new StringBuffer();
                        for (int l = 0; l < map.getColumnMaps().length; l++) {
                            if (l > 0) buf.append(",");
                            buf.append(map.getColumnMaps()[l].getForeignKeyColumn());
                        }

                        // Find the ejb-jar relation with the same name as the
                        // rdbms relation; it must exist.
                        EjbRelationBean ejbRelation = findRelation(m_cmbd, bean.getRelationName());

                        // The assert only runs when assertions are enabled; without them, a
                        // missing relation shows up at the next line as a NullPointerException.
                        assert null != ejbRelation;
                        EjbRelationshipRoleBean firstRole = ejbRelation.getEjbRelationshipRoles()[0];
                        EjbRelationshipRoleBean secondRole = ejbRelation.getEjbRelationshipRoles()[1];
                        int whichOne;
                        // By default the opposite ejb-jar role is chosen: a WebLogic role named
                        // like the second role picks index 0, and any other picks index 1.
                        if (role.getRelationshipRoleName().equals(secondRole.getEjbRelationshipRoleName())) {
                            // Reverse
                            whichOne = 0;
                        } else {
                            whichOne = 1;
                        }
                        // The "many" side wins when multiplicities differ
                        boolean one = "many".equalsIgnoreCase(firstRole.getMultiplicity());
                        boolean two = "many".equalsIgnoreCase(secondRole.getMultiplicity());
                        if (one && !two) {
                            whichOne = 0;
                        } else if (!one && two) {
                            whichOne = 1;
                        }
                        setCMPAttributes(entityBeans,
                                      tag,
                              bean,
                              buf,
                              ejbRelation,
                              ejbRelation.getEjbRelationshipRoles()[whichOne]);
                    }
                }
            }
        }
    }

    private void setCMPAttributes( EJBGenClass[] entityBeans, String tag, WeblogicRdbmsRelationBean bean, StringBuffer buf, EjbRelationBean ejbRelation, EjbRelationshipRoleBean erb)
    {
      // The class is found by the role source's ejb-name, and the first match wins; the assert
      // only fires with assertions enabled.
      EJBGenClass ejbc = null;
      String ejbName = erb.getRelationshipRoleSource().getEjbName();
      for (int k = 0; k < entityBeans.length; k++) {
        EJBGenClass gc = entityBeans[k];
        if (gc.getEJBName().equals(ejbName)) {
            ejbc = gc;
            break;
        }
      }
      assert null != ejbc;
      // The same key as in createEJBRelations, so these attributes join the existing relation tag
      // instance for this role.
      final String key = makeKey(ejbRelation, erb);
      ejbc.possiblySetClassAttribute( tag, key, "joint-table", bean.getTableName());
      ejbc.possiblySetClassAttribute( tag, key, "fk-column", buf.toString());
    }


    private String findDefaultTransaction(Object compositeDescriptor) {
        // The first container-transaction method entry that names this bean with method "*"
        // decides the result, so the entry order in the descriptor matters; per-method entries are
        // ignored here.
        Object ejb = ReflectionUtils.CompositeMBeanDescriptor_getEJBDescriptor( compositeDescriptor );
        EjbJarBean bean1 = ReflectionUtils.EjbDescriptorBean_getEjbJarBean(ejb);
        AssemblyDescriptorBean assemb = bean1.getAssemblyDescriptor();
        if (null != assemb) {
            ContainerTransactionBean[] trans = assemb.getContainerTransactions();

            for (int i = 0; i < trans.length; i++) {
                for (int j = 0; j < trans[i].getMethods().length; j++) {
                    MethodBean methBean = trans[i].getMethods()[j];
                    String beanName = ReflectionUtils.CompositeMBeanDescriptor_getEJBName(compositeDescriptor);
                    if (methBean.getEjbName().equals(beanName) && "*".equals(methBean.getMethodName()))
                        return trans[i].getTransAttribute();
                }
            }
        }
        return null;
    }

    private static String findTransaction(Object ejbDesc, XMethod xmethod) {
        // Like findDefaultTransaction, this returns null when the jar declares no assembly
        // descriptor.
        AssemblyDescriptorBean assemb = ReflectionUtils.EjbDescriptorBean_getEjbJarBean(ejbDesc).getAssemblyDescriptor();
        // Returns the attribute of the first container-transaction method whose name and parameter
        // types match xmethod, using Utils.methodEquals.
        if (null == assemb) return null;
        ContainerTransactionBean[] trans = assemb.getContainerTransactions();

        for (int i = 0; i < trans.length; i++) {
            for (int j = 0; j < trans[i].getMethods().length; j++) {
                MethodBean methBean = trans[i].getMethods()[j];
                if (Utils.methodEquals(xmethod.getRealName(),
                                       xmethod.getParameterTypes(),
                                       methBean.getMethodName(),
                                       paramsToStrings(methBean.getMethodParams()))) return trans[i].getTransAttribute();
                }
            }
        return null;
    }

    private static String[] paramsToStrings(Class[] params) {
        // Class.getName gives binary names, for example "java.lang.String", or "[I" for an int
        // array.
        String[] arr = new String[params.length];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = params[i].getName();
        }
        return arr;
    }

    private static String[] paramsToStrings(MethodParamsBean params) {
        // A missing method-params element gives null instead of an empty array, which is then
        // passed to Utils.methodEquals.
        return (null != params) ? params.getMethodParams() : null;
    }

    private static String[] paramsToStrings(weblogic.j2ee.descriptor.wl.MethodParamsBean params) {
        // Same as above for the WebLogic method-params type used by transaction isolation entries.
        return (null != params) ? params.getMethodParams() : null;
    }

    // No weblogic-specific EJB-QL lookup is done; always returns null
    private static String findWeblogicQl(weblogic.j2ee.descriptor.wl.WeblogicRdbmsBeanBean wl20Rdbms, XMethod xmethod) {
         return null;
    }


    private static String makeSignature(String returnType, QueryMethodBean queryMethod) {
        // For return type "Collection", method "findByName" and params ["java.lang.String"], this
        // builds "Collection findByName(java.lang.String n0)"; parameters are named n0, n1 and so
        // on.
        String signature = returnType + " ";
        signature = signature + queryMethod.getMethodName() + "(";
        if (null != queryMethod.getMethodParams()) {
            for (int i = 0; i < queryMethod.getMethodParams().getMethodParams().length; i++) {
                if (i > 0) signature = signature + ", ";
                signature =
                        signature + queryMethod.getMethodParams().getMethodParams()[i] + " n" + i;
            }
        }
        signature = signature + ")";
        return signature;
    }

    private static String findTransactionIsolation(Object ejbDesc, XMethod xmethod) {
        // Returns the isolation level of the first weblogic-ejb-jar transaction isolation entry
        // with a method matching xmethod's name and parameters, or null when none matches.
        WeblogicEjbJarBean wlBean = ReflectionUtils.EjbDescriptorBean_getWeblogicEjbJarBean(ejbDesc);
        TransactionIsolationBean[] isos = wlBean.getTransactionIsolations();
        for (int i = 0; i < isos.length; i++) {
            for (int j = 0; j < isos[i].getMethods().length; j++) {
                if (Utils.methodEquals(xmethod.getRealName(),
                                       xmethod.getParameterTypes(),
                                       isos[i].getMethods()[j].getMethodName(),
                                       paramsToStrings(isos[i].getMethods()[j].getMethodParams()))) return isos[i].getIsolationLevel();
            }
        }
        return null;
    }

    /**
     * Returns the list of public fields that comprise the primary key.
     */
    private static Collection findPKFields(ClassFileLoader loader,
                                          EntityBeanBean bmp) throws ClassNotFoundException {
         // Collects the names of the primary key class's fields whose access flags are exactly
         // public (0x0001 in the class file format), so public static or public final fields are
         // left out.
         List list = new LinkedList();
        String primKeyClass = bmp.getPrimKeyClass();
        ClassFileBean cfi = loader.loadClass(primKeyClass);
        if (null != cfi) {
        FieldBean[] fields = cfi.getFields();
        for (int i = 0; i < fields.length; i++) {
            // Modifiers exactly "public"
            if (1 == fields[i].getModifiers()) {
                list.add(fields[i].getName());
            }
        }
        }
        else {
            // A primary key class the loader cannot find gives an empty list after a debug log, so
            // no field is marked as a key.
            MessageSvc.get().debugLog("Couldn't find the primary key class " + primKeyClass);
        }
        return list;
    }


    /**
     * @param field the field to create a getter name for
     * @return the getter name of the field
     */
    private static String makeGetter(String field) {
        // "id" gives "getId"; an empty field name throws StringIndexOutOfBoundsException at
        // charAt(0).
        return "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }

    private static String makeKey(EjbRelationBean ejbRelationBean, EjbRelationshipRoleBean role) {
        // Relation "Orders" with role "customer" gives "Orders@customer"; with no role name but
        // cmr field "items" it gives "Orders@items", and with neither it gives just "Orders".
        CmrFieldBean cmrField = role.getCmrField();
        String roleName = role.getEjbRelationshipRoleName();
        String relationName = ejbRelationBean.getEjbRelationName();
        String key = null;
        if( null == roleName ){
            key = relationName+ ( null != cmrField ? ("@"+cmrField.getCmrFieldName()) : "");
        }
        else{
            key = relationName+"@"+roleName;
        }
        return key;
    }

    private static EjbRelationBean findRelation(Object ejbDesc, String relationName) {

        // The relationships element is used without a null check, so each descriptor searched must
        // declare relationships.
        EjbRelationBean[] relations = ReflectionUtils.EjbDescriptorBean_getEjbJarBean(ReflectionUtils.CompositeMBeanDescriptor_getEJBDescriptor(ejbDesc)).getRelationships().getEjbRelations();

        for (int i = 0; i < relations.length; i++) {
            if (relations[i].getEjbRelationName().equals(relationName)) return relations[i];
        }

        return null;
    }

    private static EjbRelationBean findRelation(Object[] cmbd, String relationName) {
        // The first bean descriptor that holds a relation of this name wins.
        for (int i = 0; i < cmbd.length; i++) {
            // Null entries, left when the constructor found no valid weblogic descriptor, are
            // skipped.
            EjbRelationBean result = (null != cmbd[i]) ? findRelation(cmbd[i], relationName) : null;
            if (null != result) return result;
        }
        return null;
    }


    private EJBGenClass findEJBByName(String ejbName) {
        // Returns the first class with an equal ejb-name, or null.
        for (int i = 0; i < m_classes.length; i++) {
            if (m_classes[i].getEJBName().equals(ejbName)) return m_classes[i];
        }
        // Not found
        return null;
    }

    private static void warning(String msg1, String msg2) {
        // Formats the two parts as "[Warning] EJB:<msg1> : <msg2>" on the debug log.
        MessageSvc.get().debugLog("[Warning] EJB:" + msg1 + " : " + msg2);
    }

    private static void ppp(String s) {
        // Writes straight to System.out, not to the configured _systemOut stream.
        System.out.println("[TagCreator] " + s);
    }
}
