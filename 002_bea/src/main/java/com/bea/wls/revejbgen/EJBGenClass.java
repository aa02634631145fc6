/*
 * Collects what reverse generation needs for one bean: the bean class file and up to four
 * interface class files, the public methods merged across them, and class-level tags with
 * attributes. It then renders all of this as an abstract Java class. The constructor splits the
 * bean class name and merges the methods at once. Callers then declare unique tags with
 * addUniqueClassTag before setting their attributes, while keyed multi tags are created on first
 * use. getClassTags and toJava read this state, and in 1.5 mode getClassTags replaces the
 * multi-tag map with its compressed form.
 */
package com.bea.wls.revejbgen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import weblogic.j2ee.descriptor.MethodBean;
import weblogic.utils.classfile.ClassFileBean;

/**
 * Holds the classes, tags and methods of a bean for later output as Java source.
 **/
public class EJBGenClass {
    /**
     * Slots by position are 0 bean class, 1 remote, 2 remote home, 3 local and 4 local home. Slot
     * 0 must be non-null and the array needs at least five entries, since the constructor reads
     * every slot.
     */
    private ClassFileBean [] m_classes = null;
    private String m_ejbName = null;
    private String m_fileName = null;
    /**
     * Unique tags, keyed by the tag name passed to addUniqueClassTag, one tag per name.
     */
    private Map m_uniqueClassTags = new HashMap();
    /**
     * Multi tags, keyed by a caller-chosen key so several tags can share a type name; after
     * getClassTags runs in 1.5 mode, this map is keyed by type name instead.
     */
    private Map m_multiClassTags = new HashMap();
    /**
     * Maps each XMethod to itself, so that an equal method can be looked up and the stored
     * instance reused.
     */
    private Map m_methods = new HashMap();
    private String m_package = null;
	private String m_beanClassName = null;
	private String m_beanBaseClassName = null;
	private String m_fullClassName = null;

    public EJBGenClass(ClassFileBean classes [],
                       String ejbName,
                       String fileName)
    {
        m_classes = classes;
        m_ejbName = ejbName;
        m_fileName = fileName;

        // Example: a bean class named examples.OrderBean with prefix Base gives package examples,
        // bean class OrderBean and base class BaseOrderBean. A name with no dot leaves the package
        // null, and toJava then writes no package line.
        m_beanClassName = m_fullClassName = m_classes[0].getName();

        int packageTerm = m_beanClassName.lastIndexOf(".");
        if (-1 != packageTerm) {
            m_package = m_beanClassName.substring(0, packageTerm);
            m_beanClassName = m_beanClassName.substring(packageTerm + 1);
        }

        String prefix = Options.getClassPrefix();
        // With no prefix set, the base class name equals the bean class name.
        if (null == prefix) prefix = "";

        m_beanBaseClassName = prefix + m_beanClassName;

        initMethods();
    }

	public String getFullClassName() { return m_fullClassName; }
    public String getPackage() { return m_package; }
    public String getBeanBaseClassName() { return m_beanBaseClassName; }
    public String getBeanClassName() { return m_beanClassName; }

    /**
     * Each of these interface getters returns null when its slot is empty.
     */
    public String getRemoteClassName() {
        return (null != m_classes[1]) ? m_classes[1].getName() : null;
    }
    public String getRemoteHomeClassName() {
        return (null != m_classes[2]) ? m_classes[2].getName() : null;
    }
    public String getLocalClassName() {
        return (null != m_classes[3]) ? m_classes[3].getName() : null;
    }
    public String getLocalHomeClassName() {
        return (null != m_classes[4]) ? m_classes[4].getName() : null;
    }

    /**
     * Compares the exact fully qualified name against every non-null slot; a null name or a null
     * array gives false.
     */
    public boolean isClassPartOfBean(String className) {
        if (className == null) return false;

        for (int i = 0; null != m_classes && i < m_classes.length; i++) {
            if (null != m_classes[i]) {
                if (className.equals(m_classes[i].getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the method, or reuses an equal method already present,
     * and adds the new method's tag to it.
     */
    private void addOrModifyExistingMethod(XMethod newMethod) {
        // Read before newMethod may be replaced by the stored instance, so that the tag recorded
        // is the one from the interface being added.
        String desc = newMethod.getTagName();

        // The lookup uses XMethod equality, so a method already stored from the bean class
        // receives the interface's tag instead of a duplicate entry being made.
        XMethod testMethod = (XMethod)m_methods.get(newMethod);

        if (null != testMethod) {
            newMethod = testMethod;
        } else {
            m_methods.put(newMethod, newMethod);
        }

        newMethod.addTag(desc);
    }

    /**
     * Turns a descriptor method name into bean-class form before searching. A name starting with
     * ejb is unprefixed, while a name whose method interface contains Home, or one starting with
     * find or create, gets the ejb prefix. The descriptor's parameter types then drive the search,
     * with null parameters meaning none.
     */
    public XMethod findMethod(MethodBean methBean) {
        String methName = methBean.getMethodName();
        if (0 == methName.indexOf("ejb")) methName = Utils.unprefixField("ejb", methName);
        else if (null != methBean.getMethodIntf() &&
                 -1 != methBean.getMethodIntf().indexOf("Home")) methName = Utils.prefixField("ejb", methName);
        else if (methName.startsWith("find") || methName.startsWith("create")) methName = Utils.prefixField("ejb", methName);

        String [] params = null;
        if (null != methBean.getMethodParams()) {
            params = methBean.getMethodParams().getMethodParams();
        }

        return findMethod(methName, params, null);
    }

    /** Find a method for a the passed in criteria. */
    public XMethod findMethod(String name, String [] params, String [] exceptions) {
        // Scans the stored methods in HashMap order and returns the first match, or null if none
        // matches.
        for (Iterator iterator = m_methods.values().iterator();
             iterator.hasNext();)
        {
            XMethod testMethod = (XMethod)iterator.next();

            if (!testMethod.getMethodName().equals(name)) continue;

            // If the passed params are null, but the one from the method
            // isn't, this isn't it.

			if (null == params && (null == testMethod.getParameterTypes() ||
							   0 == testMethod.getParameterTypes().length))
			{
				// Null params match only a method with no parameters, whether its type array is
				// null or empty.
				return testMethod;
			}
			else if (null != params) {
                boolean mismatch = false;
                String [] tMParms = testMethod.getParameterTypes();

                // Types must match in count and pairwise by exact string. For example, {int,
                // java.lang.String} matches only a method declared with those two types in that
                // order, and an empty array matches a method with no parameters.
                if (params.length == tMParms.length) {
                    for (int i = 0; i < params.length; i++) {
                        String tMParam = testMethod.getParameterTypes()[i];
                        if (!params[i].equals(tMParam)) mismatch = true;
                    }
                } else {
                    mismatch = true;
                }

                if (!mismatch) return testMethod;
            }
        }

        // In verbose mode, a failed lookup prints every stored method with its parameter count
        // before null is returned.
        if (Options.isVerbose()) {
            ppp("COULDN'T FIND " + name + ". EJB:" + m_ejbName + " METHODS:");
            for (Iterator iterator = m_methods.values().iterator();
                iterator.hasNext();)
            {
                XMethod xm = (XMethod)iterator.next();
                ppp("  " + xm + " PARAMS:" + xm.getParameterTypes().length);
            }
        }

        return null;
    }

    /**
     * Stores every public bean-class method untagged first, so that interface methods merged
     * afterwards attach their tags to the bean's own entries. Remote methods count only if they
     * declare java.rmi.RemoteException, and every local method counts. From both homes, only names
     * starting with home or find are taken, apart from findByPrimaryKey, and each is passed its
     * ejb-prefixed name.
     */
    private void initMethods() {
        weblogic.utils.classfile.MethodBean classMethods[] = null;

        classMethods = m_classes[0].getPublicMethods();
        for (int i = 0; i < classMethods.length; i++) {
            XMethod newMeth = new XMethod(classMethods[i], null);
            // Put directly rather than merged, because bean methods carry no tag to add.
            m_methods.put(newMeth, newMeth);
        }

        ClassFileBean remoteClass = m_classes[1];
        if (null != remoteClass) {
            classMethods = remoteClass.getPublicMethods();
            for (int i = 0; i < classMethods.length; i++) {
                // Add only methods that throw RemoteException
                if (throwsRemoteException(classMethods[i])) {
                    XMethod newMeth = new XMethod(classMethods[i], "ejbgen:remote-method");
                    addOrModifyExistingMethod(newMeth);
                }
            }
        }
        ClassFileBean remoteHomeClass = m_classes[2];
        if (null != remoteHomeClass) {
            classMethods = remoteHomeClass.getPublicMethods();
            for (int i = 0; i < classMethods.length; i++) {
                String mName = classMethods[i].getName();
                // Don't include findByPrimaryKey
                if (!"findByPrimaryKey".equals(mName)) {
                    // Only home and finder methods
                    if (mName.startsWith("home") || mName.startsWith("find")) {
                        // Example: findByCity becomes ejbFindByCity and homeCount becomes
                        // ejbHomeCount.
                        String prefix = prefixField("ejb", classMethods[i].getName());
                        XMethod newMeth = new XMethod(classMethods[i], prefix, "ejbgen:remote-home-method");
                        addOrModifyExistingMethod(newMeth);
                    }
                }
            }
        }
        ClassFileBean localClass = m_classes[3];
        if (null != localClass) {
            classMethods = localClass.getPublicMethods();
            for (int i = 0; i < classMethods.length; i++) {
                XMethod newMeth = new XMethod(classMethods[i], "ejbgen:local-method");
                addOrModifyExistingMethod(newMeth);
            }
        }
        ClassFileBean localHomeClass = m_classes[4];
        if (null != localHomeClass) {
            classMethods = localHomeClass.getPublicMethods();
            for (int i = 0; i < classMethods.length; i++) {
                String mName = classMethods[i].getName();
                // Don't include findByPrimaryKey
                if (!"findByPrimaryKey".equals(mName)) {
                    // Only home and finder methods
                    if (mName.startsWith("home") || mName.startsWith("find")) {
                        // Same renaming as for the remote home, tagged as a local home method.
                        String prefix = prefixField("ejb", classMethods[i].getName());
                        XMethod newMeth = new XMethod(classMethods[i], prefix, "ejbgen:local-home-method");
                        addOrModifyExistingMethod(newMeth);
                    }
                }
            }
        }
    }

    /**
     * Upper-cases the first letter and prepends the prefix; field must be non-empty, because
     * charAt(0) is read first.
     */
    private static String prefixField(String prefix, String field) {
        char firstLetter = field.charAt(0);
        firstLetter = Character.toUpperCase(firstLetter);
        return prefix + firstLetter + field.substring(1);
    }

    /**
     * Matches the exact class name only, so a method declaring only a subclass of RemoteException
     * is not counted.
     */
    private boolean throwsRemoteException(weblogic.utils.classfile.MethodBean methodBean) {
        String [] exceptions = methodBean.getExceptions();
        for (int i = 0; i < exceptions.length; i++) {
            if ("java.rmi.RemoteException".equals(exceptions[i])) {
                return true;
            }
        }
        return false;
    }

    public String getEJBName() {
        return m_ejbName;
    }

    /**
     * Converts the flag to "true" or "false" and forwards it; that value is never null, so the
     * attribute is always set.
     */
    public void possiblySetClassAttribute(String className,
                                          String key,
                                          String name,
                                          boolean flagValue)
    {
        String boolValue = new Boolean(flagValue).toString();
        possiblySetClassAttribute(className, key, name, boolValue);
    }

    /**
     * Converts the number to its decimal string and forwards it, e.g. 30 becomes "30".
     */
    public void possiblySetClassAttribute(String className,
                                          String key,
                                          String name,
                                          int intValue)
    {
        String iValue = new Integer(intValue).toString();
        possiblySetClassAttribute(className, key, name, iValue);
    }

    /**
     * Sets the attribute on the multi tag stored under key, creating that tag with the first
     * argument as its tag name if the key is new. A null value sets nothing and creates no tag.
     */
    public void possiblySetClassAttribute(String className,
                                          String key,
                                          String name,
                                          String value)
    {
        if (null != value) {
            addAttributeToClassTag(className, key, name, value);
        }
    }

    /**
     * Same boolean conversion as above, for a unique tag.
     */
    public void possiblySetClassAttribute(String className,
                                          String name,
                                          boolean flagValue)
    {
        String boolValue = new Boolean(flagValue).toString();
        possiblySetClassAttribute(className, name, boolValue);
    }

    /**
     * Same decimal conversion as above, for a unique tag.
     */
    public void possiblySetClassAttribute(String className,
                                          String name,
                                          int intValue)
    {
        String iValue = new Integer(intValue).toString();
        possiblySetClassAttribute(className, name, iValue);
    }

    /**
     * Sets the attribute on the unique tag named by the first argument. That tag must already
     * exist through addUniqueClassTag, or the assertion there throws; a null value is skipped
     * before that check.
     */
    public void possiblySetClassAttribute(String className,
                                          String name,
                                          String value)
    {
        if (null != value) {
            addAttributeToClassTag(className, name, value);
        }
    }

    /**
     * Builds a new list with the unique tags first and then the multi tags, each group in HashMap
     * order.
     */
    public List getClassTags() {
        List allTags = new LinkedList();
        for (Iterator iterator = m_uniqueClassTags.values().iterator();
             iterator.hasNext();)
        {
            allTags.add(iterator.next());
        }

        // Now, compress if in 15 land
        if (Options.is15()) {
            // Overwrites the field, so later calls to the keyed addAttributeToClassTag with the
            // original keys no longer find the earlier tags, unless a key happens to equal a type
            // name.
            m_multiClassTags = compressTags(m_multiClassTags);
        }

        // Accrete the multi class tags
        for (Iterator iterator = m_multiClassTags.values().iterator();
             iterator.hasNext();)
        {
            allTags.add(iterator.next());
        }

        return allTags;
    }

    /** Returns a Map of only a single tag per type.  Compresses all tags into containers. */
    private Map compressTags(Map tagsToStorableBean) {
        List finalAllTags = compressAnnotations(tagsToStorableBean.values());

        // Now re-populate the tagsToStorableBean
        tagsToStorableBean = new HashMap();

        for (Iterator iterator = finalAllTags.iterator();
             iterator.hasNext();)
        {
            ITag tag = (ITag)iterator.next();
            tagsToStorableBean.put(tag.getTypeName(), tag);
        }

        return tagsToStorableBean;
    }

    /**
     * Accrete a list of tags, merging equivalent tags into containers.
     */
    public static List compressAnnotations(Collection allTags) {
        // Buckets tags by the ITag's own equals and hashCode; for a BaseTag that is the type name,
        // and the first tag seen in a bucket becomes its key.
        Map bucketsToAnnotations = new HashMap();

        for (Iterator a1Iter = allTags.iterator();
             a1Iter.hasNext();)
        {
            ITag t1 = (ITag)a1Iter.next();

            // Find any tags that are a match

            List tags = (List)bucketsToAnnotations.get(t1);
            if (null == tags) {
                tags = new ArrayList();
                bucketsToAnnotations.put(t1, tags);
            }

            tags.add(t1);
        }

        List returnTags = new ArrayList();

        for (Iterator keys = bucketsToAnnotations.keySet().iterator();
             keys.hasNext();)
        {
            ITag tag = (ITag)keys.next();
            List bucketTags = (List)bucketsToAnnotations.get(tag);
            // A lone tag is returned as it is. Two or more tags are replaced by one container
            // named by pluralizing the first tag's type name, which holds every member as a child
            // in input order; e.g. three finder tags become one finders tag with three children.
            if (bucketTags.size() == 1) {
                returnTags.add(tag);
            } else {
                ITag containerTag =
                    createTag(calculateContainerName(((ITag)bucketTags.get(0)).getTypeName()));
                returnTags.add(containerTag);
                for (Iterator iterator = bucketTags.iterator();
                    iterator.hasNext();)
                {
                    ITag iTag = (ITag)iterator.next();
                    containerTag.addTag(iTag);
                }
            }
        }

        return returnTags;
    }

    /**
     * Examples: query gives queries and finder gives finders; only a final y is changed.
     */
    private static String calculateContainerName(String name) {
        String cName;
        if (name.endsWith("y")) {
            cName = name.substring(0, name.length() - 1) + "ies";
        } else {
            cName = name + "s";
        }
        return cName;
    }

    /**
     * Throws through Debug on a duplicate name. The key is the name as given, before createTag may
     * strip the ejbgen: prefix, so attribute lookups must use the same full name.
     */
    public void addUniqueClassTag(String tagName) {
        Object value = m_uniqueClassTags.get(tagName);
        Debug.assertion(null == value);
        ITag tag = createTag(tagName);
        m_uniqueClassTags.put(tagName, tag);
    }

    public void addMultiClassTag(String tagName, String key) {
        // A Java assert, checked only when assertions are enabled; otherwise a repeated key
        // replaces the earlier tag along with its attributes.
        assert(null == m_multiClassTags.get(key)) :
                "Already entered this key:  " + key +
                ".  Find a better way to calculate it.";
        m_multiClassTags.put(key, createTag(tagName));
    }

    /**
     * Linear search returning the first tag whose type name equals typeName, or null; typeName
     * must not be null.
     */
    public static ITag findTagInList(List tags, String typeName) {
        for (Iterator iterator = tags.iterator();
             iterator.hasNext();)
        {
            ITag tag = (ITag)iterator.next();
            if (typeName.equals(tag.getTypeName())) {
                return tag;
            }
        }
        return null;
    }

    public void addAttributeToClassTag(String tagName,
                                       String key,
                                       String name,
                                       String value)
    {
        ITag tag;
        // The first call for a key fixes that tag's name, and later calls with the same key add to
        // that tag whatever tagName they pass.
        tag = (ITag)m_multiClassTags.get(key);
        if (null == tag) {
            addMultiClassTag(tagName, key);
            tag = (ITag)m_multiClassTags.get(key);
        }

        Debug.assertion(tag != null,
                        "EJB:" + m_ejbName + ":  couldn't find tag " + tagName + " with key:'" + key + "'");
        tag.addProperty(name, value);
    }

    public void addAttributeToClassTag(String tagName, String name, String value) {
        ITag tag;
        // Unlike the keyed form, this never creates the tag, so addUniqueClassTag must be called
        // first.
        tag = (ITag)m_uniqueClassTags.get(tagName);
        Debug.assertion(tag != null, "Couldn't find tag " + tagName + " EJB:" + m_ejbName);
        tag.addProperty(name, value);
    }

    public Map getMethods() {
        return m_methods;
    }

    public String toJava() {
        StringBuffer buf = new StringBuffer();
        if (null != m_package) {
            buf.append("package ").append(m_package).append(";\n\n");
        }

        buf.append("import weblogic.ejbgen.*;\n");
        buf.append("import weblogic.ejb.*;\n");
        buf.append("\n\n");
        buf.append("//\n// Generated by Reverse EJBGen ").append(Main.VERSION).append("\n//\n\n");

        // Before 1.5, all class tags go inside one doc comment; in 1.5 mode the tag text is
        // written without that wrapper.
        if (!Options.is15()) {
            buf.append("/**\n");
        }
        for (Iterator iterator = getClassTags().iterator(); iterator.hasNext();) {
            ITag classTag = (ITag)iterator.next();
            buf.append(classTag.toJava());
        }
        if (!Options.is15()) {
            buf.append(" */\n");
        }

        buf.append("abstract public class ").append(m_beanBaseClassName);
        if (Options.useGeneric()) {

            // Determine the base class by examining the type of bean
            // implemented.

            String bClass = "GenericEntityBean";

            // Entity is the default. The first bean-class interface whose name contains
            // SessionBean or MessageDrivenBean picks the other base instead; e.g.
            // javax.ejb.SessionBean gives GenericSessionBean.
            if (null != m_classes[0].getInterfaces()) {
                for (int i = 0; i < m_classes[0].getInterfaces().length; i++) {
                    String intf = m_classes[0].getInterfaces()[i];
                    if (-1 != intf.indexOf("SessionBean")) {
                        bClass = "GenericSessionBean"; break;
                    }
                    else if (-1 != intf.indexOf("MessageDrivenBean")) {
                        bClass = "GenericMessageDrivenBean"; break;
                    }
                }
            }

            buf.append(" extends weblogic.ejb.").append(bClass);
        }
        buf.append(" {\n");

        // Methods follow HashMap order, so the generated order is not the declaration order.
        for (Iterator iterator = m_methods.values().iterator();
            iterator.hasNext();)
        {
            XMethod method = (XMethod)iterator.next();

            // Only generate bean methods.

            if (method.isBeanMethod()) {
                buf.append(method.toJava()).append("\n");
            }
        }

        buf.append("}\n\n");
        return buf.toString();
    }

    public String toString() {
        return "[" + m_fileName + "]";
    }

    private static void ppp(String string) {
        System.out.println("[EJBGenClass] " + string);
    }

    /**
     * Example: in 1.5 mode, ejbgen:finder yields a Tag15 named finder, while otherwise a Tag14
     * keeps the full name. Options.is15 is read on every call.
     */
    public static ITag createTag(String tagName) {
        ITag tag = null;

        if (Options.is15()) {
            if (tagName.startsWith("ejbgen:")) {
                tagName = tagName.substring("ejbgen:".length());
            }
            tag = new Tag15(tagName);
        } else {
            tag = new Tag14(tagName);
        }
        return tag;
    }

}
