/*
 * Reads EJBGen tags from a bean class and its parent classes through JAM, and turns them into
 * descriptor objects and bean method arrays for a Bean. Class-level tags are gathered by
 * findAllClassTags and findMultipleAnnotations, which read either annotations or javadoc tags
 * depending on Options. tagsToCollectionOfProperties15 then merges repeated tags by key into
 * Properties, and the find* methods map those onto EnvEntry, EJBRef, ResourceRef and similar
 * objects. Method-level tags are found with findAllMethodsThatHaveTag and read with
 * findMethodProperties, and the resulting methods are deduplicated by string key and sorted with
 * BeanMethod.Compare. Values read through getProperty turn the literal "unspecified" into null.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JAnnotatedElement;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JMethod;
import com.bea.util.jam.JParameter;
import com.bea.util.jam.JSourcePosition;
import com.bea.wls.ejbgen.generators.descriptor.ActivationConfigProperty;
import com.bea.wls.ejbgen.generators.descriptor.Compatibility;
import com.bea.wls.ejbgen.generators.descriptor.EJBLocalRef;
import com.bea.wls.ejbgen.generators.descriptor.EJBRef;
import com.bea.wls.ejbgen.generators.descriptor.EnvEntry;
import com.bea.wls.ejbgen.generators.descriptor.IsolationLevel;
import com.bea.wls.ejbgen.generators.descriptor.MessageDestination;
import com.bea.wls.ejbgen.generators.descriptor.MessageDestinationRef;
import com.bea.wls.ejbgen.generators.descriptor.MethodPermission;
import com.bea.wls.ejbgen.generators.descriptor.ResourceEnvRef;
import com.bea.wls.ejbgen.generators.descriptor.ResourceRef;
import com.bea.wls.ejbgen.generators.descriptor.RoleMapping;
import com.bea.wls.ejbgen.generators.descriptor.SecurityRoleRef;
import com.bea.wls.ejbgen.generators.descriptor.ServiceRef;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicCompatibility;
import com.bea.wls.ejbgen.methods.BeanMethod;
import com.bea.wls.ejbgen.methods.BusinessMethod;
import com.bea.wls.ejbgen.methods.CreateMethod;
import com.bea.wls.ejbgen.methods.HomeMethod;
import com.bea.wls.ejbgen.methods.LocalCreateMethod;
import com.bea.wls.ejbgen.methods.LocalHomeMethod;
import com.bea.wls.ejbgen.methods.LocalMethod;
import com.bea.wls.ejbgen.methods.ServiceEndpointMethod;
import com.bea.wls.ejbgen.support.ParameterTypeConverter;
import com.bea.wls.ejbgen.support.ParameterTypeConverterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class JAMTagParser extends BaseTagParser {
    /**
     * Shared message bundle for the warnings and errors raised while parsing; the static methods
     * use it too, so it is not tied to one instance.
     */
    private static final I18N m_res = I18N.getInstance();
    /**
     * The bean class whose tags the instance methods read; the constructor sets it to the same
     * class handed to the base parser.
     */
    JClass m_class = null;

    public JAMTagParser(Bean aBean, JClass aClass) {
        super(aBean, aClass);
        this.m_class = aClass;
    }

    /**
     * Treats "unspecified" in any letter case as an absent value, so "Unspecified" and
     * "UNSPECIFIED" also become null before Utils15.convertSpecialCase is applied. Callers compare
     * the result with null to decide whether an attribute was given.
     */
    public static String getProperty(Properties p, String key) {
        String tag = p.getProperty(key);
        if ("unspecified".equalsIgnoreCase(tag)) {
            tag = null;
        }
        return Utils15.convertSpecialCase(tag);
    }

    /**
     * An enum attribute written as an annotation constant ("READ_ONLY") is read as the tag's
     * javadoc value ("ReadOnly"), the form the descriptors are written from.
     */
    private static String getProperty(Properties p, String key, EJBGenTag tag) {
        // The tag's type information for this key decides whether the raw value needs mapping from
        // the annotation-constant form.
        TypeInfo ti = tag.getTypeInfo(key);
        String value = getProperty(p, key);
        return ti instanceof EnumTypeInfo ? ((EnumTypeInfo) ti).toJavadocValue(value) : value;
    }

    /**
     * Turns the declared env-entry type string into the form EnvEntry is built with; each parser
     * instance has its own converter.
     */
    private final ParameterTypeConverter typeConverter = new ParameterTypeConverterImpl();
    private static final boolean m_includeInterfaces = true;

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Collection findEnvEntries(Bean aBean) {
        // Collects one EnvEntry per merged env-entry tag, in the iteration order of the merged
        // collection.
        Collection c = new LinkedList();
        EJBGenTag tag = Tags.ENV_ENTRY;
        // findTags has already merged tags sharing a key across the class and its parents, so each
        // Properties here describes one distinct entry.
        for (Properties props : (Collection<Properties>) findTags(this.m_class, tag, aBean)) {
            String name = getProperty(props, "name");
            String type = this.typeConverter.convert(getProperty(props, "type"));
            String value = getProperty(props, "value");
            c.add(new EnvEntry(name, type, value));
        }
        return c;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Collection findMethodPermissionPatterns(Bean aBean) {
        // Builds method permissions in tag order; a later tag with the same pattern and interface
        // as an earlier one is dropped.
        Collection c = new LinkedList();
        EJBGenTag tag = Tags.METHOD_PERMISSION_PATTERN;
        Collection methods = findTags(this.m_class, tag, aBean);
        Set tags = new HashSet();
        for (Properties props : (Collection<Properties>) methods) {
            String pattern = getProperty(props, "pattern");
            String roles = getProperty(props, "roles");
            String itf = getProperty(props, "itf");
            String unchecked = getProperty(props, "unchecked");
            // Deduplication key; for example pattern "get*" and itf "Remote" give "get* - Remote",
            // so the same pattern on another interface is kept as a separate permission.
            String key = pattern + " - " + itf;
            // Only a case-insensitive "true" marks the permission as unchecked; a missing value or
            // any other text gives false.
            boolean isUnChecked = unchecked != null && "true".equalsIgnoreCase(unchecked);
            // When roles is absent the array holds a single null element rather than being empty;
            // otherwise the roles string is split into several values.
            String[] rs = {roles};
            if (null != roles) {
                rs = Utils.parseMultiValueString(roles);
            }
            if (!tags.contains(key)) {
                c.add(new MethodPermission(aBean, pattern, rs, itf, isUnChecked));
                tags.add(key);
            }
        }
        return c;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Collection findIsolationLevelPatterns(Bean aBean) {
        // Each pattern tag becomes an IsolationLevel with no method name and an empty parameter
        // list, so it applies by pattern only.
        Collection c = new LinkedList();
        EJBGenTag tag = Tags.METHOD_ISOLATION_LEVEL_PATTERN;
        Collection methods = findTags(this.m_class, tag, aBean);
        // tag2 refers to the same shared Tags constant as tag, so renaming it changes the tag seen
        // by every other caller until the name is put back.
        EJBGenTag tag2 = Tags.METHOD_ISOLATION_LEVEL_PATTERN;
        String oldTag = tag2.getName();
        // Fall back to the legacy tag name when nothing was found under the current one
        tag2.setName("ejbgen:method-isolation-level-pattern");
        if (0 == methods.size()) {
            methods = findTags(this.m_class, tag2, aBean);
        }
        // Restores the shared constant's name, so later lookups of this tag elsewhere use the
        // current name again.
        tag2.setName(oldTag);
        for (Properties props : (Collection<Properties>) methods) {
            String pattern = getProperty(props, "pattern");
            String level = getProperty(props, "isolation-level");
            c.add(new IsolationLevel(aBean, null, pattern, new Parameter[0], level));
        }
        return c;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public FileGenerationOptions findFileGenerationOptions(Bean aBean) {
        // All file-generation tags feed one options object; each init call works on the same
        // instance, so what several tags add up to depends on FileGenerationOptions.init.
        FileGenerationOptions options = new FileGenerationOptions();
        EJBGenTag tag = Tags.FILE_GENERATION;
        for (Properties properties : (Collection<Properties>) findTags(this.m_class, tag, aBean)) {
            options.init(aBean, properties);
        }
        return options;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findRemoteMethods(Bean aBean) {
        return findRemoteOrLocalMethods(aBean, true);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findLocalMethods(Bean aBean) {
        return findRemoteOrLocalMethods(aBean, false);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findRemoteHomeMethods(Bean aBean) {
        // Candidates are every method carrying the remote-home tag anywhere in the class
        // hierarchy; findHomeMethods then keeps only the ejbHome-prefixed ones.
        JMethod[] methods = findAllMethodsThatHaveTag(this.m_class, Tags.REMOTE_HOME_METHOD.getName());
        return findHomeMethods(aBean, methods, true, Tags.REMOTE_HOME_METHOD);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findLocalHomeMethods(Bean aBean) {
        JMethod[] methods = findAllMethodsThatHaveTag(this.m_class, Tags.LOCAL_HOME_METHOD.getName());
        return findHomeMethods(aBean, methods, false, Tags.LOCAL_HOME_METHOD);
    }

    private BeanMethod[] findHomeMethods(Bean aBean, JMethod[] allMethods, boolean isRemoteInterface, EJBGenTag tag) {
        // Shared body for remote and local home methods; isRemoteInterface picks HomeMethod or
        // LocalHomeMethod, and tag is the tag whose attributes are merged for each method.
        BeanMethod homeMethod;
        HashMap map = new HashMap();
        for (int i = 0; i < allMethods.length; i++) {
            String name = allMethods[i].getSimpleName();
            // Only names that begin with "ejbHome" count; a tagged method such as "doHome" is
            // skipped without a message.
            if (0 == name.indexOf("ejbHome")) {
                // Tag attributes are merged across the class and its parents, with the bean's
                // properties and EJB name used for substitution.
                Properties properties = findMethodProperties(aBean.getJAMClassDoc(), allMethods[i], tag, aBean.getBeanProperties(), aBean.getEJBName());
                String trans = getProperty(properties, "transaction-attribute");
                String isolationLevel = getProperty(properties, "isolation-level");
                String roles = getProperty(properties, "roles");
                int retryCount = 0;
                if (getProperty(properties, "retry-count") != null) {
                    // retry-count must be a decimal integer; non-numeric text makes
                    // Integer.valueOf throw NumberFormatException and stops parsing, while an
                    // absent value leaves 0.
                    retryCount = Integer.valueOf(getProperty(properties, "retry-count")).intValue();
                }
                String orderingNumber = getProperty(properties, "ordering-number");
                String type = allMethods[i].getReturnType().getQualifiedName();
                if (isRemoteInterface) {
                    homeMethod = new HomeMethod(aBean, type, Utils.unprefixField(aBean, "ejbHome", name), convertParameters(allMethods[i].getParameters()), convertExceptions(allMethods[i].getExceptionTypes()), trans, null, Utils.convertTags(allMethods[i].getAnnotations(), aBean.getFullName()), roles, allMethods[i].getComment().getText(), orderingNumber);
                } else {
                    homeMethod = new LocalHomeMethod(aBean, type, Utils.unprefixField(aBean, "ejbHome", name), convertParameters(allMethods[i].getParameters()), convertExceptions(allMethods[i].getExceptionTypes()), trans, null, Utils.convertTags(allMethods[i].getAnnotations(), aBean.getFullName()), roles, allMethods[i].getComment().getText(), orderingNumber);
                }
                homeMethod.setRetryOnRollbackCount(retryCount);
                // Keyed by the method's string form, so two methods with the same key collapse
                // into one, the later one in the array replacing the earlier.
                map.put(homeMethod.toString(), homeMethod);
            }
        }
        BeanMethod[] methods = (BeanMethod[]) map.values().toArray(new BeanMethod[0]);
        // Map iteration order is arbitrary, so sorting gives callers a stable order.
        Arrays.sort(methods, BeanMethod.Compare);
        if (null == methods) {
            methods = new BeanMethod[0];
        }
        return methods;
    }

    /**
     * Scans methods under all four method tags, and keeps a bare BeanMethod with only type, name,
     * parameters and exceptions for each method whose att attribute is "true" in any letter case.
     * A method tagged under two of these tags can appear twice in the list.
     */
    private Collection findMethodsWithBooleanAtt(Bean aBean, String att) {
        List c = new ArrayList();
        EJBGenTag[] tags = {Tags.REMOTE_METHOD, Tags.LOCAL_METHOD, Tags.REMOTE_HOME_METHOD, Tags.LOCAL_HOME_METHOD};
        for (int j = 0; j < tags.length; j++) {
            JMethod[] methods = findAllMethodsThatHaveTag(this.m_class, tags[j].getName());
            for (int i = 0; i < methods.length; i++) {
                Properties props = findMethodProperties(this.m_class, methods[i], tags[j], aBean.getBeanProperties(), aBean.getEJBName());
                String boolValue = getProperty(props, att);
                if (null != boolValue && "true".equalsIgnoreCase(boolValue)) {
                    JMethod method = methods[i];
                    String type = method.getReturnType().getQualifiedName();
                    c.add(new BeanMethod(aBean, type, method.getSimpleName(), convertParameters(method.getParameters()), convertExceptions(method.getExceptionTypes()), null, null, null, null, null));
                }
            }
        }
        return c;
    }

    private Collection findIdempotentSessionTagAtt(Bean aBean) {
        // Only the presence of methods-are-idempotent on the session tag is checked, not its
        // value; when present, every local and remote method of the bean is taken.
        Properties p = findOptionalTag(Tags.SESSION, aBean);
        Collection c = new ArrayList();
        if (!(p == null || p.getProperty("methods-are-idempotent") == null)) {
            // Reads the bean's already computed method arrays, so findLocalMethods and
            // findRemoteMethods results must be set on the bean before this runs.
            c.addAll(Arrays.asList(aBean.getLocalMethods()));
            c.addAll(Arrays.asList(aBean.getRemoteMethods()));
        }
        return c;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findIdempotentMethods(Bean aBean) {
        // A HashSet merges the session-wide list and the per-method list, so entries equal under
        // BeanMethod's equals appear once; the returned array has no defined order.
        Set traits = new HashSet();
        traits.addAll(findIdempotentSessionTagAtt(aBean));
        traits.addAll(findMethodsWithBooleanAtt(aBean, "is-idempotent"));
        return (BeanMethod[]) traits.toArray(new BeanMethod[traits.size()]);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findServiceEndpointMethods(Bean aBean) {
        JMethod[] methods = findAllMethodsThatHaveTag(this.m_class, Tags.SERVICE_ENDPOINT_METHOD.getName());
        List c = new ArrayList();
        for (int i = 0; i < methods.length; i++) {
            JMethod method = methods[i];
            // Warns when the bean is not a session bean marked as a service endpoint, but the
            // method is still added in the next step.
            if (!(aBean instanceof SessionBean) || !((SessionBean) aBean).isServiceEndpoint()) {
                Utils.warning(aBean.getName(), new SourcePositionJamImpl(method.getSourcePosition()), m_res.getString("jam-service-endpoint-method-but-no-service-endpoint"));
            }
            c.add(new ServiceEndpointMethod((SessionBean) aBean, this.m_class, method));
        }
        return (BeanMethod[]) c.toArray(new BeanMethod[0]);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public HashMap findEJBRefs(Bean aBean) {
        return findLocalOrRemoteEJBRefs(true, aBean);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public HashMap findEJBLocalRefs(Bean aBean) {
        return findLocalOrRemoteEJBRefs(false, aBean);
    }

    /**
     * Shared body for remote and local EJB references; isEJBRef chooses the tag, the attribute
     * read for the business interface ("remote" or "local") and the descriptor class built.
     */
    private HashMap findLocalOrRemoteEJBRefs(boolean isEJBRef, Bean aBean) {
        Collection ejbRefs;
        String remote;
        HashMap map = new HashMap();
        if (isEJBRef) {
            ejbRefs = findTags(this.m_class, Tags.EJB_REF, aBean);
        } else {
            ejbRefs = findTags(this.m_class, Tags.EJB_LOCAL_REF, aBean);
        }
        for (Properties props : (Collection<Properties>) ejbRefs) {
            String name = getProperty(props, "name");
            String type = getProperty(props, "type");
            String home = getProperty(props, "home");
            if (isEJBRef) {
                remote = getProperty(props, "remote");
            } else {
                remote = getProperty(props, "local");
            }
            String jndiName = getProperty(props, "jndi-name");
            String link = getProperty(props, "link");
            getProperty(props, "@source-position");
            // A reference without a name is named after its link; for example link "Account" gives
            // "ejb/Account".
            if (null == name) {
                name = "ejb" + "/" + link;
            }
            if (isEJBRef) {
                // References are keyed by name, so a later tag with the same name replaces an
                // earlier one in the map.
                map.put(name, new EJBRef(name, type, home, remote, link, jndiName));
            } else {
                map.put(name, new EJBLocalRef(name, type, home, remote, link, jndiName));
            }
        }
        return map;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public HashMap findResourceRefs(Bean aBean) {
        HashMap map = new HashMap();
        // Resource references are keyed by name, so with duplicate names only the last one in
        // iteration order is returned.
        for (Properties p : (Collection<Properties>) findTags(this.m_class, Tags.RESOURCE_REF, aBean)) {
            String name = getProperty(p, "name");
            String type = getProperty(p, "type");
            String auth = getProperty(p, "auth");
            String jndi = getProperty(p, "jndi-name");
            String scope = getProperty(p, "sharing-scope");
            map.put(name, new ResourceRef(name, type, auth, scope, jndi));
        }
        return map;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public HashMap findResourceEnvRefs(Bean aBean) {
        HashMap map = new HashMap();
        for (Properties p : (Collection<Properties>) findTags(this.m_class, Tags.RESOURCE_ENV_REF, aBean)) {
            String name = getProperty(p, "name");
            String type = getProperty(p, "type");
            String jndi = getProperty(p, "jndi-name");
            map.put(name, new ResourceEnvRef(name, type, jndi));
        }
        return map;
    }

    /**
     * Walks the class and its parents, collecting methods declared in each that carry the named
     * tag. The first method seen for a signature is kept, so the entry found earliest in the
     * parent list wins over later ones with the same signature. The returned array follows HashMap
     * order, not declaration order.
     */
    public static JMethod[] findAllMethodsThatHaveTag(JClass aClass, String tagName) {
        HashMap map = new HashMap();
        JClass[] parents = Utils.findParents(aClass, true);
        for (int n = 0; n < parents.length; n++) {
            JMethod[] methods = parents[n].getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                JAnnotation tag = methods[i].getAnnotation(tagName);
                if (tag != null) {
                    String sig = getSignature(methods[i]);
                    if (null == map.get(sig)) {
                        map.put(sig, methods[i]);
                    }
                }
            }
        }
        JMethod[] found = new JMethod[map.size()];
        int index = 0;
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            found[index++] = (JMethod) it.next();
        }
        return found;
    }

    /**
     * For each class in the parent list, an inheritable tag adds aMethod's matching annotations as
     * XTags named with that class; for a tag that is not inheritable, every class other than
     * aClass raises a cannot-be-inherited error instead.
     */
    private static XTag[] findAllMethodTags(JClass aClass, JMethod aMethod, EJBGenTag tag) {
        Collection list = new LinkedList();
        JClass origClass = aClass;
        JClass[] parents = Utils.findParents(aClass, true);
        for (int i = 0; i < parents.length; i++) {
            JClass jClass = parents[i];
            if (origClass != jClass && !tag.isInheritable()) {
                Utils.error(jClass.getQualifiedName(), (Properties) null, m_res.format("cannot-be-inherited", tag.getName()));
            } else {
                JAnnotation[] javadocs = findMultipleAnnotations(aMethod, tag);
                for (int j = 0; j < javadocs.length; j++) {
                    list.add(new XTag(javadocs[j], jClass.getQualifiedName()));
                }
            }
        }
        return (XTag[]) list.toArray(new XTag[list.size()]);
    }

    /**
     * Merges every matching tag on the method into one Properties set, after substituting bean
     * properties and the EJB name into the tag values.
     */
    public static Properties findMethodProperties(JClass aClass, JMethod aMethod, EJBGenTag tag, Properties beanProperties, String ejbName) {
        return tagsToProperties(beanProperties, findAllMethodTags(aClass, aMethod, tag), tag, ejbName);
    }

    private static Properties initializeProperties(Properties p, JAnnotation javadoc) {
        JSourcePosition sourcePosition = javadoc.getSourcePosition();
        if (null != sourcePosition) {
            p.put("@source-position", new SourcePositionJamImpl(sourcePosition).format());
        }
        return p;
    }

    private static Properties initializeProperties(JAnnotation javadoc) {
        return initializeProperties(new Properties(), javadoc);
    }

    private static Properties tagsToProperties(Properties beanProperties, XTag[] tags, EJBGenTag tag, String ejbName) {
        return tagsToProperties15(tags, beanProperties, ejbName, tag);
    }

    /**
     * Walks the tags from last to first, so a value set by an earlier tag overwrites the same key
     * from a later one. For example, tags[0] with roles=A and tags[1] with roles=B give roles=A.
     * Enum values are converted to their javadoc form on the way.
     */
    private static Properties tagsToProperties15(XTag[] tags, Properties beanProperties, String ejbName, EJBGenTag tag) {
        Properties result = new Properties();
        for (int i = tags.length - 1; i > -1; i--) {
            // Substitution must run before getProperties is read, so the merged values hold the
            // substituted text.
            tags[i].setSubsitutedValues(beanProperties, ejbName);
            Properties p = tags[i].getProperties();
            initializeProperties(p, tags[i].getAnnotation());
            Enumeration names = p.propertyNames();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                if (null != p.getProperty(name)) {
                    result.setProperty(name, getProperty(p, name, tag));
                }
            }
        }
        return result;
    }

    /**
     * Builds a lookup key from the simple name and each parameter type followed by a space; a
     * method foo with parameter types T1 and T2 gives "foo(T1 T2 )". The return type is not part
     * of it.
     */
    private static String getSignature(JMethod aMethod) {
        String methodName = aMethod.getSimpleName() + "(";
        for (int i = 0; i < aMethod.getParameters().length; i++) {
            methodName = methodName + aMethod.getParameters()[i].getType() + " ";
        }
        return methodName + ")";
    }

    /**
     * Keeps the fully qualified type and the simple name of each parameter, in declaration order;
     * an empty array gives an empty result.
     */
    public static Parameter[] convertParameters(JParameter[] methodParameters) {
        Parameter[] parameters = new Parameter[methodParameters.length];
        for (int i = 0; i < parameters.length; i++) {
            JParameter aParameter = methodParameters[i];
            parameters[i] = new Parameter(aParameter.getType().getQualifiedName(), aParameter.getSimpleName().toString());
        }
        return parameters;
    }

    public static String[] convertExceptions(JClass[] exceptionTypes) {
        String[] exceptions = new String[exceptionTypes.length];
        for (int i = 0; i < exceptions.length; i++) {
            exceptions[i] = exceptionTypes[i].getQualifiedName();
        }
        return exceptions;
    }

    /**
     * For each tag, the tagged methods across the hierarchy become BusinessMethod objects when
     * isRemote is set and LocalMethod objects otherwise. They are keyed by their string form, so a
     * later duplicate replaces an earlier one, and the result is sorted.
     */
    private BeanMethod[] findRemoteAndLocalMethods(Bean aBean, EJBGenTag[] tags, boolean isRemote) {
        String sig;
        BeanMethod method;
        HashMap map = new HashMap();
        for (int i = 0; i < tags.length; i++) {
            JMethod[] methods = findAllMethodsThatHaveTag(this.m_class, tags[i].getName());
            for (int j = 0; j < methods.length; j++) {
                Properties props = findMethodProperties(this.m_class, methods[j], tags[i], aBean.getBeanProperties(), aBean.getEJBName());
                JClass type = methods[j].getReturnType();
                String trans = getProperty(props, "transaction-attribute");
                String isolationLevel = getProperty(props, "isolation-level");
                int retryCount = 0;
                if (getProperty(props, "retry-count") != null) {
                    retryCount = Integer.valueOf(getProperty(props, "retry-count")).intValue();
                }
                String roles = getProperty(props, "roles");
                String orderingNumber = getProperty(props, "ordering-number");
                if (isRemote) {
                    // The return type goes through Utils.rewriteType before being stored, and the
                    // method's own tags are converted with the bean's full name.
                    BusinessMethod businessMethod = new BusinessMethod(aBean, Utils.rewriteType(type.getQualifiedName()), methods[j].getSimpleName(), convertParameters(methods[j].getParameters()), convertExceptions(methods[j].getExceptionTypes()), trans, isolationLevel, null, Utils.convertTags(methods[j].getAnnotations(), aBean.getFullName()), roles, methods[j].getComment().getText(), orderingNumber);
                    method = businessMethod;
                    sig = businessMethod.toString();
                } else {
                    LocalMethod localMethod = new LocalMethod(aBean, Utils.rewriteType(type.getQualifiedName()), methods[j].getSimpleName(), convertParameters(methods[j].getParameters()), convertExceptions(methods[j].getExceptionTypes()), trans, isolationLevel, null, Utils.convertTags(methods[j].getAnnotations(), aBean.getFullName()), roles, methods[j].getComment().getText(), orderingNumber);
                    sig = localMethod.toString();
                    method = localMethod;
                }
                method.setRetryOnRollbackCount(retryCount);
                map.put(sig, method);
            }
        }
        BeanMethod[] result = (BeanMethod[]) map.values().toArray(new BeanMethod[0]);
        Arrays.sort(result, BeanMethod.Compare);
        if (null == result) {
            result = new BeanMethod[0];
        }
        return result;
    }

    private BeanMethod[] findRemoteOrLocalMethods(Bean aBean, boolean isRemote) {
        // Remote lookup reads only the remote-method tag and local lookup only the local-method
        // tag.
        EJBGenTag[] tags = {Tags.REMOTE_METHOD};
        if (!isRemote) {
            tags = new EJBGenTag[]{Tags.LOCAL_METHOD};
        }
        return findRemoteAndLocalMethods(aBean, tags, isRemote);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findRemoteCreateMethods(Bean aBean) {
        BeanMethod[] result = new BeanMethod[0];
        // Create methods are only collected when a remote or remote home class is to be generated;
        // otherwise the result is an empty array.
        if (aBean.mustGenerateRemoteClass() || aBean.mustGenerateRemoteHomeClass()) {
            result = findCreateMethods(false, aBean);
        }
        return result;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public BeanMethod[] findLocalCreateMethods(Bean aBean) {
        BeanMethod[] result = new BeanMethod[0];
        if (aBean.mustGenerateLocalClass() || aBean.mustGenerateLocalHomeClass()) {
            result = findCreateMethods(true, aBean);
        }
        return result;
    }

    /**
     * Matches by substring of the qualified tag name, so any tag whose name contains the
     * remote-method tag name counts.
     */
    private boolean hasRemoteTag(JAnnotation[] javadocs) {
        for (int i = 0; i < javadocs.length; i++) {
            if (-1 != javadocs[i].getQualifiedName().indexOf(Tags.REMOTE_METHOD.getName())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLocalTag(JAnnotation[] javadocs) {
        for (int i = 0; i < javadocs.length; i++) {
            if (-1 != javadocs[i].getQualifiedName().indexOf(Tags.LOCAL_METHOD.getName())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRemoteHomeTag(JAnnotation[] javadocs) {
        for (int i = 0; i < javadocs.length; i++) {
            if (-1 != javadocs[i].getQualifiedName().indexOf(Tags.REMOTE_HOME_METHOD.getName())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLocalHomeTag(JAnnotation[] javadocs) {
        for (int i = 0; i < javadocs.length; i++) {
            if (-1 != javadocs[i].getQualifiedName().indexOf(Tags.LOCAL_HOME_METHOD.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A create method belongs to the remote home when it has the remote-home tag or neither home
     * tag. For example, a method with only the local-home tag gives false here, while an untagged
     * one gives true.
     */
    private boolean isRemoteCreate(JAnnotation[] javadocs) {
        boolean isLocal;
        boolean isRemote = hasRemoteHomeTag(javadocs);
        if (!isRemote) {
            isLocal = hasLocalHomeTag(javadocs);
        } else {
            isLocal = false;
        }
        return (!isRemote && !isLocal) || isRemote;
    }

    /**
     * Mirrors isRemoteCreate: the local-home tag or no home tag at all makes it a local create, so
     * an untagged ejbCreate is listed for both homes.
     */
    private boolean isLocalCreate(JAnnotation[] javadocs) {
        boolean isLocal = hasLocalHomeTag(javadocs);
        boolean isRemote = hasRemoteHomeTag(javadocs);
        return (!isRemote && !isLocal) || isLocal;
    }

    /**
     * Yields the prefix to put before a generated interface name: empty when the interface package
     * is null or equals the bean's package, otherwise that package plus a dot. For example, bean
     * package "a.b" and local package "a.c" give "a.c.".
     */
    private static String calculatePackage(Bean aBean, String bPkg) {
        String pkg = aBean.getPackage();
        String p = "";
        if (null != bPkg) {
            p = bPkg.equals(pkg) ? "" : bPkg + ".";
        }
        return p;
    }

    /**
     * Looks at every method reported by getMethods on each parent class, whose name begins with
     * "ejbCreate", and keeps those that match the requested home kind. The return type is the
     * generated interface name, qualified by package only when it differs from the bean's. Results
     * are keyed by string form and sorted.
     */
    private BeanMethod[] findCreateMethods(boolean isLocal, Bean aBean) {
        HashMap map = new HashMap();
        JClass[] parents = Utils.findParents(this.m_class, true);
        for (int n = 0; n < parents.length; n++) {
            JMethod[] methods = parents[n].getMethods();
            for (int i = 0; i < methods.length; i++) {
                String simpleName = methods[i].getSimpleName();
                if (0 == simpleName.indexOf("ejbCreate")) {
                    if (isLocal && isLocalCreate(methods[i].getAnnotations())) {
                        // Builds from getBean() rather than the aBean argument, so the bean given
                        // to the constructor supplies the package, interface name and full name.
                        BeanMethod localCreate = new LocalCreateMethod(getBean(), calculatePackage(getBean(), getBean().getLocalPackage()) + getBean().getLocalName(), Utils.unprefixField(getBean(), "ejb", simpleName), convertParameters(methods[i].getParameters()), convertExceptions(methods[i].getExceptionTypes()), null, Utils.convertTags(methods[i].getAnnotations(), getBean().getFullName()), null, methods[i].getComment().getText());
                        map.put(localCreate.toString(), localCreate);
                    } else if (!isLocal && isRemoteCreate(methods[i].getAnnotations())) {
                        BeanMethod remoteCreate = new CreateMethod(getBean(), calculatePackage(getBean(), getBean().getRemotePackage()) + getBean().getRemoteName(), Utils.unprefixField(getBean(), "ejb", simpleName), convertParameters(methods[i].getParameters()), convertExceptions(methods[i].getExceptionTypes()), null, Utils.convertTags(methods[i].getAnnotations(), getBean().getFullName()), null, methods[i].getComment().getText());
                        map.put(remoteCreate.toString(), remoteCreate);
                    }
                }
            }
        }
        BeanMethod[] result = (BeanMethod[]) map.values().toArray(new BeanMethod[0]);
        Arrays.sort(result, BeanMethod.Compare);
        if (null == result) {
            result = new BeanMethod[0];
        }
        return result;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public JarSettings findJarSettings(Bean aBean) {
        JarSettings js = new JarSettings();
        // When the bean has no jar-settings tag, an entity bean's older create-tables tag, if
        // present, supplies the create-tables mode.
        Properties p = findOptionalTag(Tags.JAR_SETTINGS, aBean);
        if (null == p) {
            p = new Properties();
            if (aBean instanceof EntityBean) {
                String mode = ((EntityBean) aBean).oldParseCreateRdbmsTableTag();
                if (null != mode) {
                    p.setProperty("create-tables", mode);
                }
            }
        }
        Properties props = Utils.findTagsInPropertiesFile(Bean.getOptions().getPropertyFile(), Tags.JAR_SETTINGS.getName());
        // Property-file entries under the legacy "ejbgen:jar-settings" name are copied over those
        // under the current name, so the legacy value wins for a key present under both.
        Properties props2 = Utils.findTagsInPropertiesFile(Bean.getOptions().getPropertyFile(), "ejbgen:jar-settings");
        Iterator i = props2.keySet().iterator();
        while (i.hasNext()) {
            Object k = i.next();
            props.put(k, props2.getProperty(k.toString()));
        }
        // Each of the four jar attributes is passed with the file values and the tag values to
        // Utils.possiblySetProperty before p is mapped onto the JarSettings bean.
        Utils.possiblySetProperty(props, "create-tables", p);
        Utils.possiblySetProperty(props, "ejb-client-jar", p);
        Utils.possiblySetProperty(props, "enable-bean-class-redeploy", p);
        Utils.possiblySetProperty(props, "disable-warning", p);
        if (null != p) {
            // The two arrays pair up by position: each tag attribute name is mapped to the
            // JarSettings property name at the same index.
            PropertiesJavaBean.init(js, p, new String[]{"create-tables", "ejb-client-jar", "enable-bean-class-redeploy", "disable-warning"}, new String[]{"CreateTables", "EJBClientJar", "EnableBeanClassRedeploy", "DisabledWarnings"});
        }
        return js;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public String findEJBClientJar(Bean aBean) {
        // Relies on the bean's jar settings being available; the legacy client-jar tag is
        // consulted only when they give no jar, and using it raises a deprecation warning.
        String jar = newFindEJBClientJar(aBean);
        if (null == jar) {
            jar = oldFindEJBClientJar(aBean);
            if (null != jar) {
                Utils.warning(aBean.getEJBName(), aBean.getSourcePosition(), m_res.getString("deprecated-ejb-client-jar"));
            }
        }
        return jar;
    }

    public String newFindEJBClientJar(Bean aBean) {
        return aBean.getJarSettings().getEJBClientJar();
    }

    private String oldFindEJBClientJar(Bean aBean) {
        String name = null;
        Properties props = findOptionalTag(Tags.EJB_CLIENT_JAR, aBean);
        if (null != props) {
            name = props.getProperty("file-name");
        }
        return name;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public HashMap findRoleMappings(Bean aBean) {
        HashMap map = new HashMap();
        // Role mappings are keyed by role name, so a repeated role name keeps only the last
        // mapping in iteration order.
        for (Properties props : (Collection<Properties>) findTags(this.m_class, Tags.ROLE_MAPPING, aBean)) {
            String name = getProperty(props, "role-name");
            String value = getProperty(props, "principals");
            String globalRole = getProperty(props, "global-role");
            String externallyDefined = getProperty(props, "externally-defined");
            // global-role always triggers a removal warning; its value is used for
            // externally-defined only when that attribute is absent, so an explicit
            // externally-defined value takes precedence.
            if (globalRole != null) {
                Utils.warning(aBean.getEJBName(), aBean.getSourcePosition(), m_res.getString("global-role-removed"));
                if (externallyDefined == null) {
                    externallyDefined = globalRole;
                }
            }
            map.put(name, new RoleMapping(name, value, externallyDefined));
        }
        return map;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public List findSecurityRoleRefs(Bean aBean) {
        List refs = new ArrayList();
        for (Properties props : (Collection<Properties>) findTags(this.m_class, Tags.SECURITY_ROLE_REF, aBean)) {
            String name = getProperty(props, "role-name");
            refs.add(new SecurityRoleRef(name, getProperty(props, "role-link")));
        }
        return refs;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public String findValueObjectReference(Bean aBean) {
        // Defaults to "Value"; an explicit reference is accepted only when it is "value" or
        // "local" in any letter case, and is stored as written.
        String reference = "Value";
        Properties p = findOptionalTag(Tags.VALUE_OBJECT, aBean);
        if (null != p) {
            String ref = getProperty(p, "reference");
            if (null != ref) {
                if ("value".equalsIgnoreCase(ref) || "local".equalsIgnoreCase(ref)) {
                    reference = ref;
                } else {
                    // Any other reference text is reported as an error against the tag's
                    // properties, and the default is left in place.
                    Utils.error("", p, m_res.format("error-value-or-local", ref));
                }
            }
        }
        return reference;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Compatibility findCompatibility(Bean aBean) {
        // Returns null when no compatibility tag exists; values are read raw, so "unspecified" is
        // passed through as text.
        Compatibility result = null;
        Properties p = findOptionalTag(Tags.COMPATIBILITY, aBean);
        if (null != p) {
            result = new Compatibility();
            result.setSerializeByteArrayToOracleBlob(p.getProperty("serialize-byte-array-to-oracle-blob", null));
            result.setSerializeCharArrayToBytes(p.getProperty("serialize-char-array-to-bytes"));
            result.setAllowReadOnlyCreateAndRemove(p.getProperty("allow-readonly-create-and-remove"));
            result.setDisableStringTrimming(p.getProperty("disable-string-trimming"));
            result.setFindersReturnNulls(p.getProperty("finders-return-nulls"));
        }
        return result;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public WeblogicCompatibility findWeblogicCompatibility(Bean aBean) {
        // Always returns an object; the flag is set only for exact lowercase "true" or "false",
        // and any other text leaves it unset.
        WeblogicCompatibility result = new WeblogicCompatibility();
        Properties p = findOptionalTag(Tags.WEBLOGIC_COMPATIBILITY, aBean);
        if (null != p) {
            String entityAlwaysUsesTransaction = p.getProperty("entity-always-uses-transaction");
            if (entityAlwaysUsesTransaction != null) {
                if (entityAlwaysUsesTransaction.equals("true")) {
                    result.setEntityAlwaysUsesTransaction(new Boolean(true));
                } else if (entityAlwaysUsesTransaction.equals("false")) {
                    result.setEntityAlwaysUsesTransaction(new Boolean(false));
                }
            }
        }
        return result;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Collection findMessageDestinations(Bean aBean) {
        List refs = new ArrayList();
        // Message destinations read attributes raw from Properties, so "unspecified" is not turned
        // into null here.
        for (Properties props : (Collection<Properties>) findTags(this.m_class, Tags.MESSAGE_DESTINATION, aBean)) {
            MessageDestination mref = new MessageDestination();
            mref.setName(props.getProperty("name"));
            mref.setJNDIName(props.getProperty("destination-jndi-name"));
            mref.setInitCtxFactory(props.getProperty("initial-context-factory"));
            mref.setProviderURL(props.getProperty("provider-url"));
            refs.add(mref);
        }
        return refs;
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Collection findMessageDestinationRefs(Bean aBean) {
        List refs = new ArrayList();
        for (Properties props : (Collection<Properties>) findTags(this.m_class, Tags.MESSAGE_DESTINATION_REF, aBean)) {
            MessageDestinationRef mref = new MessageDestinationRef();
            mref.setName(props.getProperty("name"));
            mref.setType(props.getProperty("message-destination-type"));
            mref.setUsage(props.getProperty("message-destination-usage"));
            mref.setLink(props.getProperty("message-destination-link"));
            refs.add(mref);
        }
        return refs;
    }

    /**
     * A missing mandatory tag is reported through Utils.error against the class's source position.
     */
    public static Properties findMandatoryTag(JClass aClass, EJBGenTag tag, Bean aBean) {
        return findTag(aClass, tag, true, aBean);
    }

    private Properties findOptionalTag(EJBGenTag tag, Bean aBean) {
        return findTag(this.m_class, tag, false, aBean);
    }

    public static Properties findOptionalTag(JClass aClass, EJBGenTag tag, Bean aBean) {
        return findTag(aClass, tag, false, aBean);
    }

    /**
     * When tags exist they are merged so the earliest tag's value wins for each attribute; when
     * none exist and the tag is optional the result is null.
     */
    public static Properties findTag(JClass aClass, EJBGenTag tag, boolean mandatory, Bean aBean) {
        Properties properties = null;
        String className = aClass.getQualifiedName();
        XTag[] javadocs = findAllClassTags(aClass, tag, aBean);
        if (mandatory && 0 == javadocs.length) {
            Utils.error(className, new SourcePositionJamImpl(aClass.getSourcePosition()), m_res.format("mandatory-tag-not-found", tag.toString()));
        } else if (javadocs.length > 0) {
            // printDiagnostic reads the tags without a bean.
            properties = tagsToProperties(null == aBean ? null : aBean.getBeanProperties(), javadocs, tag, null == aBean ? null : aBean.getEJBName());
        }
        return properties;
    }

    public static XTag[] findAllClassTags(JClass aClass, EJBGenTag tag, Bean aBean) {
        return findAllClassTags(aClass, tag, tag.getInheritanceRequiredAttributes(), aBean);
    }

    /**
     * Converts the tag's annotations on each class in the parent list into XTags carrying that
     * class's name, keeping the parent list's order.
     */
    private static XTag[] findAllClassTags(JClass aClass, EJBGenTag tag, String[] compulsoryInheritedAttributes, Bean aBean) {
        Collection list = new LinkedList();
        JClass[] parents = Utils.findParents(aClass, true);
        for (int i = 0; i < parents.length; i++) {
            JClass jClass = parents[i];
            XTag[] javadocs = Utils.convertTags(findMultipleAnnotations(jClass, tag), jClass.getQualifiedName());
            for (int j = 0; j < javadocs.length; j++) {
                list.add(javadocs[j]);
            }
        }
        return (XTag[]) list.toArray(new XTag[0]);
    }

    /**
     * Merges class-level tags into one Properties per key and validates each merged set against
     * the tag's rules.
     */
    public static Collection findTags(JClass aClass, EJBGenTag tag, Bean aBean) {
        XTag[] javadocs = findAllClassTags(aClass, tag, aBean);
        return tagsToCollectionOfProperties(javadocs, aBean, tag);
    }

    private static Collection tagsToCollectionOfProperties(XTag[] javadocs, Bean aBean, EJBGenTag tag) {
        return tagsToCollectionOfProperties15(javadocs, aBean, tag);
    }

    /**
     * Tags sharing a key from Utils.generateKeyValue are merged into one Properties. An attribute
     * is only added when still missing, so the first tag for a key supplies each value and the
     * source position. The class of the first tag is taken as the bean's own class for the
     * inheritance check.
     */
    private static Collection tagsToCollectionOfProperties15(XTag[] javadocs, Bean aBean, EJBGenTag aTag) {
        HashMap map = new HashMap();
        // printDiagnostic reads the tags without a bean.
        String ejbName = null == aBean ? null : aBean.getEJBName();
        if (javadocs.length > 0) {
            String className = javadocs[0].getClassName();
            for (int i = 0; i < javadocs.length; i++) {
                javadocs[i].setSubsitutedValues(null == aBean ? null : aBean.getBeanProperties(), ejbName);
                Properties p = javadocs[i].getProperties();
                initializeProperties(p, javadocs[i].getAnnotation());
                // Runs before the key is computed, so a parent tag that lacks id or a required
                // attribute is warned about even though it is still merged.
                checkInheritance(ejbName, javadocs[i], className, aTag, p);
                String key = Utils.generateKeyValue(p, aTag);
                Properties np = (Properties) map.get(key);
                if (null == np) {
                    np = initializeProperties(javadocs[i].getAnnotation());
                    map.put(key, np);
                }
                Enumeration names = p.propertyNames();
                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    String aValue = getProperty(p, name, aTag);
                    if (null == np.getProperty(name) && null != aValue) {
                        np.setProperty(name, aValue);
                    }
                }
            }
            // Validation runs only on the merged sets, once all tags have been folded in.
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                Utils.validateProperties(ejbName, (Properties) it.next(), aTag);
            }
        }
        return map.values();
    }

    /**
     * Only tags coming from a class other than className, for a tag that lists required inherited
     * attributes, are checked. The "id" group is checked first and then the required list; a
     * missing attribute in the required list replaces one found missing in the id group. For
     * example, id missing and required ["name"] present warns about "id".
     */
    private static void checkInheritance(String ejbName, XTag javadoc, String className, EJBGenTag aTag, Properties np) {
        String att = null;
        String[] compulsoryInheritedAttributes = aTag.getInheritanceRequiredAttributes();
        String[] id = {"id"};
        if (!javadoc.getClassName().equals(className) && null != compulsoryInheritedAttributes) {
            String[][] as = {id, compulsoryInheritedAttributes};
            for (int index = 0; index < as.length; index++) {
                String[] strings = as[index];
                String[] ss = new String[as[index].length];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = getProperty(np, strings[i]);
                    if (null == ss[i]) {
                        att = strings[i];
                        break;
                    }
                }
            }
        }
        if (null != att) {
            Utils.warning(ejbName, new SourcePositionJamImpl(null), m_res.format("cant-inherit-tag", javadoc.getName(), att));
        }
    }

    public Collection findServiceRefs(Bean aBean) {
        List refs = new ArrayList();
        // Only service-interface is read from each service-ref tag.
        for (Properties props : (Collection<Properties>) findTags(this.m_class, Tags.SERVICE_REF, aBean)) {
            ServiceRef ref = new ServiceRef();
            ref.setServiceInterface(props.getProperty("service-interface"));
            refs.add(ref);
        }
        return refs;
    }

    /**
     * Returns the ejb-name of the first class in the parent list that carries exactly one such tag
     * with the attribute set; classes with zero or several tags are skipped. aBean must be
     * non-null because its EJB name is used for substitution.
     */
    public static String findEJBName(JClass aClass, EJBGenTag tag, Properties properties, Bean aBean) {
        JClass[] parents = Utils.findParents(aClass, true);
        for (JClass jClass : parents) {
            JAnnotation[] javadocs = findMultipleAnnotations(jClass, tag);
            if (javadocs.length == 1) {
                String name = "ejb-name";
                // Annotation mode uses the camel-case member name "ejbName", javadoc mode the
                // hyphenated "ejb-name".
                if (Options.getInstance().isGreaterThan14()) {
                    name = "ejbName";
                }
                JAnnotationValue value = javadocs[0].getValue(name);
                if (null != value) {
                    return XTag.substituteValues(Utils.trimDoubleQuotes(value.asString()), properties, aBean.getEJBName());
                }
            }
        }
        return null;
    }

    /**
     * Chooses annotations when the Options setting reports a version above 1.4, and javadoc tags
     * otherwise.
     */
    private static JAnnotation[] getTags(JAnnotatedElement e) {
        JAnnotation[] javadocs = null;
        if (Options.getInstance().isGreaterThan14()) {
            javadocs = e.getAnnotations();
        } else {
            javadocs = e.getAllJavadocTags();
        }
        return javadocs;
    }

    private static JAnnotation[] getAllJavaDocTags(JAnnotatedElement element, String name) {
        List tags = new ArrayList();
        JAnnotation[] members = getTags(element);
        for (int index = 0; index < members.length; index++) {
            if (members[index].getQualifiedName().equals(name)) {
                tags.add(members[index]);
            }
        }
        return (JAnnotation[]) tags.toArray(new JAnnotation[tags.size()]);
    }

    /**
     * In annotation mode a repeatable tag may be wrapped in a container annotation whose single
     * value holds the array of tags. When no container exists, all annotations of the element are
     * scanned.
     */
    private static JAnnotation[] findMultipleAnnotations(JAnnotatedElement e, EJBGenTag tag) {
        List javadocs = new ArrayList();
        boolean is15 = Options.getInstance().isGreaterThan14();
        JAnnotation[] members = new JAnnotation[0];
        if (is15) {
            if (tag.getFrequency() == EJBGenTag.ZERO_OR_MORE) {
                JAnnotation container = e.getAnnotation(Utils15.createContainerName(tag.getName()));
                if (null != container) {
                    JAnnotationValue[] children = container.getValues();
                    // Checked only when assertions are enabled; otherwise only the first value of
                    // the container is read.
                    assert 1 == children.length : "Container annotation should only contain one child";
                    members = children[0].asAnnotationArray();
                } else {
                    members = e.getAnnotations();
                }
            } else {
                members = e.getAnnotations();
            }
        } else {
            members = getAllJavaDocTags(e, tag.getName());
        }
        // Each member counts once when its own name equals the tag name, and additionally when it
        // holds a nested value named after the tag, whose annotation is then added.
        for (int index = 0; index < members.length; index++) {
            JAnnotation annotation = members[index];
            if (annotation.getQualifiedName().equals(tag.getName())) {
                javadocs.add(annotation);
            }
            JAnnotationValue containerValue = members[index].getValue(tag.getName());
            if (null != containerValue) {
                javadocs.add(containerValue.asAnnotation());
            }
        }
        return (JAnnotation[]) javadocs.toArray(new JAnnotation[javadocs.size()]);
    }

    @Override // com.bea.wls.ejbgen.BaseTagParser
    public Collection findActivationConfigProperties(Bean bean) {
        List refs = new ArrayList();
        // Activation-config properties are read raw from each merged tag, so a value of
        // "unspecified" is kept as written.
        for (Properties props : (Collection<Properties>) findTags(this.m_class, Tags.ACTIVATION_CONFIG_PROPERTY, bean)) {
            ActivationConfigProperty pref = new ActivationConfigProperty();
            pref.setName(props.getProperty("name"));
            pref.setValue(props.getProperty("value"));
            refs.add(pref);
        }
        return refs;
    }
}
