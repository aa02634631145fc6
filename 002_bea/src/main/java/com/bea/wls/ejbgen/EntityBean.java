/*
 * Holds the metadata of one entity bean, read from the annotation tags on its bean class, and
 * writes it out as the standard ejb-jar entity element, the server-specific entity-descriptor and
 * the CMP RDBMS descriptor. The constructor runs readNewTags, which fills the primary key, the
 * CMP, CMR and value-object fields, relations, finders, selects, SQL finders, SQL shapes and
 * caching settings in a dependent order. It then runs initializeTemplateVariables, which turns the
 * finders into Java source text for the templates. The persistence type splits the work: a
 * bean-managed bean skips CMP, primary key, CMR, relation and select reading, and its finders come
 * from its ejbFind methods instead of finder tags. The three generate methods only read state
 * built during construction; getSortedCMPFields caches a sorted copy of the CMP field map on first
 * use.
 */
package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JMethod;
import com.bea.wls.ejbgen.generators.descriptor.AutomaticKey;
import com.bea.wls.ejbgen.generators.descriptor.CMPXMLElementGenerator;
import com.bea.wls.ejbgen.generators.descriptor.CachingElement;
import com.bea.wls.ejbgen.generators.descriptor.CachingElements;
import com.bea.wls.ejbgen.generators.descriptor.EJBQL;
import com.bea.wls.ejbgen.generators.descriptor.EntityCacheRef;
import com.bea.wls.ejbgen.generators.descriptor.FieldMap;
import com.bea.wls.ejbgen.generators.descriptor.SQLFinder;
import com.bea.wls.ejbgen.generators.descriptor.SQLShape;
import com.bea.wls.ejbgen.generators.descriptor.StdXMLElementGenerator;
import com.bea.wls.ejbgen.generators.descriptor.WLSXMLElementGenerator;
import com.bea.wls.ejbgen.generators.descriptor.WeblogicEJBQL;
import com.bea.wls.ejbgen.methods.BeanMethod;
import com.bea.wls.ejbgen.methods.EJBQLMethod;
import com.bea.wls.ejbgen.methods.LocalFinderMethod;
import com.bea.wls.ejbgen.methods.RemoteFinderMethod;
import com.bea.wls.ejbgen.methods.SQLFinderMethod;
import com.bea.wls.ejbgen.methods.SelectMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import weblogic.ejbgen.SqlFinder;

/**
 * The EntityBean class is responsible for maintaining the meta data concerning a single
 * entity bean.  It knows how to parse its own JavaDoc tags.
 */
public class EntityBean extends Bean
        implements CMPXMLElementGenerator, StdXMLElementGenerator, WLSXMLElementGenerator
{
    /**
     * Shared message bundle; every error and warning in this class takes its text from it through
     * a resource key.
     */
    private static final I18N m_res = I18N.getInstance();

    /**
     * Kept as the string "true" or "false" because generateDD writes it unchanged into the
     * reentrant element.
     */
    private String m_reentrant;
    /**
     * Null when neither the jar settings nor a class tag supplies a create-tables value.
     */
    private String m_createDefaultRdbmsTables = null;
    /**
     * Qualified by fixPrimKeyClass before it is stored, so later code sees a name with a package
     * where one could be derived.
     */
    private String m_pkClass;
    private boolean m_dontGeneratePKClass = false;
    /**
     * Package part of m_pkClass; stays null when the class name has no dot or starts with one.
     */
    private String m_pkPackage;
    /**
     * List of CMPField; stays null for a bean-managed bean because findPKFields is only called for
     * container-managed persistence.
     */
    private List m_pkField;
    /**
     * All four method arrays start empty so their getters return an empty array, never null, for a
     * bean that defines none of these methods.
     */
    private BeanMethod[] m_localFinderMethods = new BeanMethod[0];
    private BeanMethod[] m_remoteFinderMethods = new BeanMethod[0];
    /**
     * readNewTags fills only the local select array; getSelectMethods merges it with the remote
     * one.
     */
    private BeanMethod[] m_localSelectMethods = new BeanMethod[0];
    private BeanMethod[] m_remoteSelectMethods = new BeanMethod[0];
    /**
     * Replaced by findCMPFields for container-managed beans; for bean-managed beans it stays this
     * empty map.
     */
    private Map m_cmpFields = new HashMap();            // From field name to CMPField
    private Map m_valueObjectFields = new HashMap();    // From field name to CMField
    /**
     * Built on the first getSortedCMPFields call and never rebuilt, so m_cmpFields must be
     * complete before that first call.
     */
    private List m_sortedCmpFields = null;
    private Map m_cmrFields = new HashMap();            // From field name to CMRField
    /**
     * Holds RelationRole objects, one for each relation tag that passed its CMR field check.
     */
    private Collection m_relations = new LinkedList();
    /**
     * Null when the class carries no automatic-key-generation tag; generateCMPDD then writes no
     * key generation element.
     */
    private AutomaticKey m_automaticKey;
    private String m_invalidationTarget = null;
    /**
     * True only when persistence-type equals "bmp" ignoring case; a missing or any other value
     * means container-managed persistence.
     */
    private boolean m_isBMP = false;

    private CachingElements m_relationshipCachingElements = new CachingElements();
    /**
     * Keyed by cache name; a later tag with the same name replaces the earlier one.
     */
    private Map m_entityCacheRefs = new HashMap();
    private SQLFinderMethod[] m_sqlFinders = new SQLFinderMethod[0];
    private SQLShape[] m_sqlShapes = new SQLShape[0];

    /**
     * Order matters: the superclass reads the bean-level attributes first, and
     * initializeTemplateVariables reads the finder arrays that readNewTags fills.
     */
    public EntityBean(JClass enterpriseBean, EJBGenContext context)
    {
        // Tags.ENTITY selects the class tag whose attributes getBeanAttribute reads throughout
        // this class.
        super(enterpriseBean, Tags.ENTITY, context);
        readNewTags();
        initializeTemplateVariables();
    }

    /**
     * Reads every entity tag in dependency order: CMP fields before primary key fields, CMR fields
     * before relations, and relations before verifyRelations; it ends with verifyBean.
     */
    private void readNewTags()
    {
        addTemplateProperty("ejb-name", getEJBName());
        // The default passed here is the field's current value, null at this point, so a missing
        // attribute leaves the key class null.
        m_pkClass = fixPrimKeyClass(getBeanAttribute("prim-key-class", m_pkClass));

        Debug.assertion(null != m_pkClass, "prim-key-class is null");
        // Only a case-insensitive "true" turns off primary key class generation; any other value
        // leaves the default of generating it.
        if( "true".equalsIgnoreCase(getBeanAttribute("prim-key-class-nogen"))) {
          setDontGeneratePKClass(true);
        }

        if (null != m_pkClass)
        {
            // For example "a.b.KeyPK" gives lastDot 3 and package "a.b"; a name without a dot
            // leaves m_pkPackage null.
            int lastDot = m_pkClass.lastIndexOf(".");
            if (lastDot > 0)
            {
                m_pkPackage = m_pkClass.substring(0, lastDot);
            }
        }

        // Starts at "false" so any value other than a case-insensitive "true", including an absent
        // attribute, is written as non-reentrant.
        m_reentrant = "false";
        if ("true".equalsIgnoreCase(getBeanAttribute("reentrant")))
        {
            m_reentrant = "true";
        }

        m_invalidationTarget = getBeanAttribute("invalidation-target", m_invalidationTarget);
        m_isBMP = "bmp".equalsIgnoreCase(getBeanAttribute("persistence-type"));

        // findPKFields reads m_cmpFields, so the CMP fields must be found first, and
        // validatePKClass needs the result of both.
        if( !m_isBMP ) {
            // From field name to CMPField
            m_cmpFields = findCMPFields(Tags.CMP_FIELD);
            m_pkField = findPKFields();
            validatePKClass(m_pkClass, m_pkField);
        }

        // From field name to CMField
        m_valueObjectFields = findValueObjectFields(Tags.VALUE_OBJECT_FIELD);

        // Automatic key generation tag is optional.
        Properties autoKeyGenTag = findOptionalTag(Tags.AUTOMATIC_KEY_GENERATION);
        if (null != autoKeyGenTag)
        {
            // The four attributes are passed through as strings; only the select-first flag is
            // converted.
            String parStrategy = autoKeyGenTag.getProperty("type");
            String parSequence = autoKeyGenTag.getProperty("name");
            String parCacheSize = autoKeyGenTag.getProperty("cache-size");
            String parSelectFirstKey = autoKeyGenTag.
                getProperty("select-first-sequence-key-before-update");

            // Stays null when the attribute is absent, so AutomaticKey can tell an unset value
            // from an explicit false.
            Boolean selectFirstKey = null;
            if (parSelectFirstKey != null)
            {
                selectFirstKey = new Boolean("true".equalsIgnoreCase(parSelectFirstKey));
            }

            m_automaticKey = new AutomaticKey(parStrategy, parSequence, parCacheSize,
                                              selectFirstKey, this);
        }

        if( !isBMP() ) {
          // CMR fields must exist before findRelationsNewTag, which looks each relation's
          // cmr-field up in this map.
          m_cmrFields = findCMRFields(Tags.CMR_FIELD);
          m_relations = findRelationsNewTag(Tags.RELATION);

          // Only local selects are read here; the remote select array keeps its empty default.
          m_localSelectMethods = findSelectsNewTag(getEJBName());

          verifyRelations(m_cmrFields, m_relations);
        } 

        // Called once for each side because a finder tag's generate-on attribute and the home
        // class options can give different results for local and remote.
        m_localFinderMethods = findFindersNewTag(Tags.FINDER, true);
        m_remoteFinderMethods = findFindersNewTag(Tags.FINDER, false);

        m_createDefaultRdbmsTables = parseCreateRdbmsTableTag();

        // Entity cache refs are read before generateCache runs, which checks whether this map is
        // empty.
        m_entityCacheRefs = findEntityCacheRefs();
        initRelationshipCachingElements();

        m_sqlFinders = findSQLFinders();
        m_sqlShapes = findSQLShapes();

        // Runs last so the check sees every field and method read above.
        verifyBean();
    }

    /**
     * Builds one SQLShape from each sql-shape class tag, in the order the tag parser returns them;
     * no tags give an empty array.
     */
    private SQLShape[] findSQLShapes()
    {
        Collection color = new ArrayList();   // of type SQLShape
        XTag[] tsqlshape = JAMTagParser.findAllClassTags(getJAMClassDoc(), Tags.SQL_SHAPE, this);

        //
        // Run through the XTag[] array and instantiate a SQLShape for each
        // XTag.  Add the new object to the Collection.
        //
        for (int count = 0; count < tsqlshape.length; count++)
        {
            SQLShape sqlshape = new SQLShape(tsqlshape[count].getAnnotation());
            color.add(sqlshape);
        }

        // Convert to array and return.
        return (SQLShape[])
                (SQLShape[]) color.toArray(new SQLShape[color.size()]);
    }

    /**
     * Reports CMR field names that relation roles refer to but that are missing from getCMRFields;
     * all missing names go into one error message.
     */
    private void verifyRelations(Map cmr, Collection relations)
    {
        // Keyed by field name, so two roles that name the same CMR field count once.
        Map miss = new HashMap();

        // Find all the relations which do have CMRFields.
        for (Iterator it = relations.iterator(); it.hasNext();)
        {
            RelationRole role = (RelationRole) it.next();
            CMRField field = role.getCMRField();

            // A role without a CMR field is one-directional from this bean and is left out of the
            // check.
            if (null == field)
            {
                continue;
            }

            miss.put(field.getName(), field);
        }

        // Remove all the pairs of CMRFields actually defined in the EJB.
        for (Iterator it = getCMRFields().values().iterator(); it.hasNext();)
        {
            CMRField next = (CMRField) it.next();
            miss.remove(next.getName());
        }

        // Whatever is left in the map was misdeclared as left-over CMRField names.
        if (miss.size() > 0)
        {
            // Names are joined with a trailing space each; their order follows HashMap iteration
            // and is not fixed. For example a leftover "owner" produces the text "owner ".
            StringBuffer sb = new StringBuffer();

            for (Iterator it = miss.keySet().iterator(); it.hasNext();)
            {
                String next = it.next().toString();
                sb.append(next).append(" ");
            }

            Utils.error(getEJBName(), getSourcePosition(),
                m_res.format("cmr-field-not-found", sb.toString()));
        }
    }

    /**
     * The jar-wide create-tables setting wins; the class tags are consulted only when it is null,
     * and only a value from a tag draws the deprecation warning.
     */
    public String parseCreateRdbmsTableTag()
    {
        String value = newParseCreateRdbmsTableTag();
        if(null == value) {
          value = oldParseCreateRdbmsTableTag();

          // Purpose: To allow all possible options for "create-tables" to be specifiable
          // from the weblogic-rdbms-jar.xml while emitting a warning for the fact
          // that this syntax is deprecated.
          if (null != value) {
            Utils.warning(getEJBName(), getSourcePosition(),
                           m_res.getString("deprecated-create-tables"));

          }
        }

        return value;
    }

    /**
     * Returns the jar settings' create-tables value unchanged, or null when it is unset.
     */
    private String newParseCreateRdbmsTableTag() {
      StringBuffer buff = null;
      String value = this.getJarSettings().getCreateTables();
      if(null != value) {
        buff = new StringBuffer();
        buff.append(value);
      }

      return(null == buff) ? null : buff.toString();
    }

    /**
     * Reads the create-tables value from class tags and returns null when neither tag name is
     * present.
     */
    public String oldParseCreateRdbmsTableTag()
    {
        String value = null;
        // The DBMS spelling is looked up first; the RDBMS spelling is accepted only when the first
        // is absent, and it draws a warning.
        Properties props = findOptionalTag(Tags.CREATE_DEFAULT_DBMS_TABLES);
        if (null == props) {
          props = findOptionalTag(Tags.CREATE_DEFAULT_RDBMS_TABLES);
          if(null != props) {
            Utils.warning(getEJBName(), getSourcePosition(), 
              m_res.format("deprecated", Tags.CREATE_DEFAULT_RDBMS_TABLES.getName(),
              Tags.CREATE_DEFAULT_DBMS_TABLES.getName()));
          }
        }

        if (null != props)
        {
            // A tag present without a value attribute means "true", which the step below then
            // turns into "CreateOnly".
            value = (props).getProperty("value", null);
            if (null == value)
            {
                value = "true";
            }
        }

        // Boolean values are not passed through; "true" or "false" in any case becomes
        // "CreateOnly" with a warning, and any other string is returned as written.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))
        {
            Utils.warning(getEJBName(), getSourcePosition(),
                 "create-default-dbms-tables is specified with a boolean, " +
                          "which is illegal for WLS 8.1.  Changing this value to " +
                          "CreateOnly, but strongly recommend  that you make sure " +
                          "this is what you want.");
            value = "CreateOnly";
        }

        return value;
    }

    /**
     * Returns the key class name qualified where it can: java.lang types get the java.lang prefix
     * with a warning, and a dot-less name gets the bean's package.
     */
    private String fixPrimKeyClass(String pkClass)
    {
        String ret = pkClass;

        if (Utils.isUnqualifiedJavaLangType(pkClass))
        {
            Utils.warning(getEJBName(), getSourcePosition(),
                m_res.format("unqualified", pkClass, pkClass));
            ret = "java.lang." + pkClass;
        }

        // If we got given a primary key class name without a dot in it and
        // we know the current package, qualify it automatically.
        else if (pkClass != null && pkClass.indexOf('.') == -1 && getPackage() != null)
        {
            // For example "KeyPK" in a bean whose package is "a.b" becomes "a.b.KeyPK"; a name
            // that already contains a dot is returned unchanged.
            ret = getPackage() + "." + pkClass;
        }

        return ret;
    }

    /**
     * Turns each relationship-caching-element tag into a CachingElement and adds it to the shared
     * collection that generateCMPDD writes later.
     */
    private void initRelationshipCachingElements()
    {
        Collection rcType = findTags(Tags.RELATIONSHIP_CACHING_ELEMENT);

        for (Iterator itType = rcType.iterator(); itType.hasNext();)
        {
            Properties props = (Properties) itType.next();

            String cachingName = props.getProperty("caching-name");
            // A tag may list several CMR fields in one attribute; Utils.parseMultiValueString
            // splits them into an array.
            String[] cmrFields = Utils.parseMultiValueString(
                props.getProperty("cmr-field"));

            String groupName = props.getProperty("group-name");
            String id = props.getProperty("id");
            String parentId = props.getProperty("parent-id");

            CachingElement ce = new CachingElement(cachingName, cmrFields, groupName, id,
                                                   parentId);
            m_relationshipCachingElements.addCachingElement(ce);
        }
    }

    /**
     * Decides whether a finder tag belongs on the local or the remote side; an explicit
     * generate-on wins, otherwise the matching home class option decides.
     */
    private boolean mustGenerate(Properties props, boolean isLocal)
    {
        boolean ret = false;
        String generateOn = props.getProperty("generate-on");
        getFileGenerationOptions();
        boolean must_remote = mustGenerateRemoteHomeClass();
        boolean must_local = mustGenerateLocalHomeClass();

        // generate-on is specified, take it; otherwise use the home class options.
        if (isLocal)
        {
            if (null != generateOn)
            {
                // Compared ignoring case against "Local" here and "remote" below, so a generate-on
                // value that matches neither side places the finder on no side. For example
                // generate-on="remote" gives false for local and true for remote.
                ret = "Local".equalsIgnoreCase(generateOn);
            }
            else
            {
                // Passing empty Properties makes this branch the result, which is how
                // findCMPFinderMethods gets its default for findByPrimaryKey.
                ret = must_local;
            }
        }

        else
        {

            if (null != generateOn)
            {
                ret = "remote".equalsIgnoreCase(generateOn);
            }
            else
            {
                ret = must_remote;
            }
        }

        return ret;
    }

    /**
     * Bean-managed beans take their finders from ejbFind methods; container-managed beans take
     * them from finder tags.
     */
    private BeanMethod[] findFindersNewTag(EJBGenTag tag, boolean isLocal)
    {
        BeanMethod[] ret;
        if( isBMP() ) {
            ret = findBMPFinderMethods(tag, isLocal);
        }
        else {
            ret = findCMPFinderMethods(tag, isLocal);
        }

        return ret;
    }

    /**
     * Returns the given exception names with javax.ejb.FinderException added once; the HashMap
     * removes duplicates, so the result order is not the input order.
     */
    private String[] possiblyAddFinderException(String[] exceptions)
    {
        Map map = new HashMap();
        for (int count = 0; count < exceptions.length; count++)
        {
            map.put(exceptions[count], exceptions[count]);
        }

        String fe = "javax.ejb.FinderException";
        map.put(fe, fe);

        // Ensure that javax.ejb.FinderException is in the list.
        String[] ret = (String[]) map.values().toArray(new String[map.size()]);

        return ret;
    }


    /* New, similar to 2.0, version of finders but with BMP style return types */
    private BeanMethod[] findBMPFinderMethods(EJBGenTag TAG, boolean isLocal)
    {
        // Every method whose name starts with ejbFind becomes a finder without EJB-QL, since a
        // bean-managed bean implements its own queries.
        List collection = new ArrayList();

        JMethod[] methods = getJAMClassDoc().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            JMethod next = methods[i];
            
            if( next.getSimpleName().startsWith("ejbFind") ) {
                // No Tags for BMP finders, use reflection
                String finderName = Utils.unprefixField(this, "ejb", next.getSimpleName());
                // The return type starts as the bean's package plus a dot, or empty when there is
                // no package, and the interface name is appended below.
                String returnType = getPackage();
                String[] exceptions = JAMTagParser.convertExceptions(next.getExceptionTypes());
                Parameter[] params = JAMTagParser.convertParameters(next.getParameters());
                if (null == returnType)
                {
                    returnType = "";
                }
                else
                {
                    returnType += ".";
                }
    
                // Only the simple name is compared, so any type named Set or Collection keeps that
                // bare name as the return type.
                String jreturnType = next.getReturnType().getSimpleName();
    
                // Collection or Set return types are used as they are.
                if( "Set".equals(jreturnType) || "Collection".equals(jreturnType) )
                    returnType = jreturnType;
                else
                    returnType += (isLocal ? getLocalName() : getRemoteName());

                // Bean-managed finders carry no interface method tags, so an empty array is passed
                // where finder tags would supply them.
                XTag[] interfaceMethods = new XTag[0];
    
                EJBQLMethod method = null;
                if( isLocal ) {
                    method = new LocalFinderMethod(this, returnType, finderName, params, exceptions,
                                null /* ejb-ql */, null /* weblogic-ejb-ql */,
                                null, null, null, interfaceMethods, null, null, null);
                }
                else {
                    method = new RemoteFinderMethod(this, returnType, finderName, params, exceptions,
                                null /* ejb-ql */, null /* weblogic-ejb-ql */,
                                null, null, null, interfaceMethods, null, null, null);
                }
    
                // The local and remote passes each build their own list, so a bean-managed ejbFind
                // method yields one finder on each side.
                collection.add(method);
            }
        }

        BeanMethod[] ret = (BeanMethod[]) collection.toArray(new BeanMethod[collection.size()]);
        return ret;
    }

    /**
     * Builds the finders for one side from finder tags; a findByPrimaryKey is held aside, added
     * once at the end, and synthesized when none was declared and the side is generated by
     * default.
     */
    private BeanMethod[] findCMPFinderMethods(EJBGenTag TAG, boolean isLocal)
    {
        Collection collection = new LinkedList();
        EJBQLMethod findByPrimaryKey = null;
        // Every findByPrimaryKey built below takes this single parameter of the primary key class,
        // whatever the tag's signature declares.
        Parameter[] params = new Parameter[]{ new Parameter(getPKClass(), "primaryKey") };
        Collection finders = findTags(TAG);

        // The default comes from the home class options alone, as mustGenerate sees no generate-on
        // in empty Properties.
        boolean defaultMustGen = mustGenerate(new Properties(), isLocal);

        Properties props = null;

        for (Iterator ti = finders.iterator(); ti.hasNext();)
        {
            props = (Properties) ti.next();
            // Tags meant for the other side are skipped here and are picked up by the call for
            // that side.
            if( !mustGenerate(props, isLocal) ) {
                continue;
            }
            String signature = props.getProperty("signature");
            String ejbQLQuery = props.getProperty("ejb-ql");
            String _comment = props.getProperty("comment");
            String parIncludeUpdates = props.getProperty("include-updates");

            // The signature is the only mandatory finder attribute; its absence is reported as an
            // error.
            if( !isBMP() && null == signature) {
                Utils.error(getEJBName(), props,
                            m_res.getString("entity-mandatory-attribute-not-found"));
            }

            // Transaction Inheritance support
            String transacAttr = props.getProperty("transaction-attribute");
            // Isolation level, result type mapping and the transaction attribute are passed
            // through as written to the finder method.
            String isolationLevel = props.getProperty("isolation-level");
            String resultTypeMapping = props.getProperty("result-type-mapping");
            String groupName = props.getProperty("group-name");
            String parSqlSelectDistinct = props.getProperty("sql-select-distinct");
            String cachingName = props.getProperty("caching-name");
            String maxElements = props.getProperty("max-elements");

            // Weblogic Specific attributes
            WeblogicEJBQL weblogicEJBQL = null;

            String wlejbql = props.getProperty("weblogic-ejb-ql");
            // The server-specific query object is built only when at least one of these six
            // attributes is present; otherwise it stays null and generateCMPDD writes no
            // weblogic-query for this finder.
            if (null != wlejbql ||
                null != parIncludeUpdates ||
                null != groupName ||
                null != parSqlSelectDistinct ||
                null != cachingName ||
                null != maxElements)
            {
                // Tri-state: null when the attribute is absent, otherwise TRUE only for a
                // case-insensitive "true".
                Boolean includeUpdates = null !=
                    parIncludeUpdates
                    ? new Boolean("true".equalsIgnoreCase(parIncludeUpdates))
                    : null;
                Boolean sqlSelectDistinct = null != parSqlSelectDistinct ?
                    new Boolean("true".equalsIgnoreCase(parSqlSelectDistinct)) : null;
                weblogicEJBQL = new WeblogicEJBQL(wlejbql,
                    includeUpdates, groupName,
                    sqlSelectDistinct, cachingName, maxElements);
            }

            Parameter[] pkParameters =
                new Parameter[] { new Parameter(getPKClass(), "primaryKey") };
            if (isLocal)
            {
                EJBQLMethod method = null;
                // ejb1.1 findByPrimaryKey handling
                if (-1 != signature.indexOf("findByPrimaryKey("))
                {
                    String[] exceptions = new String[]{};
                    // Any signature containing "findByPrimaryKey(" is replaced by a fixed finder
                    // returning the local name and taking the primary key; a later such tag
                    // overwrites an earlier one.
                    findByPrimaryKey = new LocalFinderMethod(this,
                        getLocalName(), "findByPrimaryKey", params, exceptions,
                        null, weblogicEJBQL, transacAttr, isolationLevel,
                        resultTypeMapping, null, null, null, null);

                    // The continue keeps findByPrimaryKey out of the collection here; it is added
                    // once after the loop.
                    continue;
                }
                else
                {
                    // Other finders keep their declared name, parameters and EJB-QL; their return
                    // type is handled by parseFinderSignature.
                    method = parseLocalFinderSignature(signature, ejbQLQuery, weblogicEJBQL,
                        transacAttr, isolationLevel, this, resultTypeMapping);
                    if (null != _comment)
                    {
                        method.setComment(_comment);
                    }
                }

                collection.add(method);
            }

            else
            {
                EJBQLMethod method = null;

                // ejb1.1 findByPrimaryKey handling
                if (-1 != signature.indexOf("findByPrimaryKey("))
                {
                    String[] exceptions = new String[]{};
                    findByPrimaryKey = new RemoteFinderMethod(this, getRemoteName(),
                        "findByPrimaryKey", params, exceptions, null, weblogicEJBQL,
                        transacAttr, isolationLevel, resultTypeMapping,
                        null, null, null, null);

                    continue;
                }
                else
                {
                    method = parseFinderSignature(signature, ejbQLQuery, weblogicEJBQL,
                        transacAttr, isolationLevel, this, resultTypeMapping);
                    if (null != _comment)
                    {
                        method.setComment(_comment);
                    }
                    collection.add(method);
                }

            }
        }

        // Synthesized only when this side is generated by default and no tag declared
        // findByPrimaryKey; a finder restricted by generate-on cannot trigger it.
        if (defaultMustGen && findByPrimaryKey == null)
        {
            if (isLocal)
            {
              // For example a local package "a.b.local" gives the return type "a.b.local." plus
              // the local name; a null package gives the bare local name.
              String pkg = getFileGenerationOptions().getLocalPackage();
              pkg = (pkg != null ? pkg + "." : "");
              String rname = pkg + getLocalName();
              findByPrimaryKey = new LocalFinderMethod(this,
                    rname, "findByPrimaryKey", params, new String[]{}, null, null,
                        null, null, null, null, null, null, null);
            }

            else
            {
                String pkg = getFileGenerationOptions().getRemotePackage();
                pkg = (pkg != null ? pkg + "." : "");
                String rname = pkg + getRemoteName();
                findByPrimaryKey = new RemoteFinderMethod(this,
                    rname, "findByPrimaryKey", params, new String[]{}, null, null,
                                 null, null, null, null, null, null, null);
            }
        }

        // Null here means the side is not generated by default and no tag declared
        // findByPrimaryKey, so no such finder is added.
        if( findByPrimaryKey != null) {
            collection.add(findByPrimaryKey);
        }

        BeanMethod[] ret = (BeanMethod[]) collection.toArray(new BeanMethod[0]);
        // Sorted with BeanMethod.Compare so the order does not depend on tag order.
        Arrays.sort(ret, BeanMethod.Compare);

        if( ret == null )
            ret = new BeanMethod[0];

        return ret ;
    }

    private boolean isRemote(SQLFinder sqlf) {
      return checkGenerateOn(sqlf, SqlFinder.GenerateOn.REMOTE.toString());
    }

    private boolean isLocal(SQLFinder sqlf) {
      return checkGenerateOn(sqlf, SqlFinder.GenerateOn.LOCAL.toString());
    }

    /**
     * A null or UNSPECIFIED generate-on counts as both sides, so an SQL finder without generate-on
     * is produced locally and remotely.
     */
    private boolean checkGenerateOn(SQLFinder sqlf, String genValue) {
      String gen = sqlf.getGenerateOn();
      return ((gen == null) ||
                    (gen.equals(genValue) ||
                     gen.equals(SqlFinder.GenerateOn.UNSPECIFIED.toString())));
    }

    /**
     * Builds one SQLFinderMethod for each side an sql-finder tag applies to and sorts the result
     * with SQLFinderMethod.Compare.
     */
    private SQLFinderMethod[] findSQLFinders()
    {
        Collection findtype = new LinkedList();
        XTag[] tfinders = JAMTagParser.findAllClassTags(getJAMClassDoc(), Tags.SQL_FINDER, this);

        for (int count = 0; count < tfinders.length; count++)
        {
            SQLFinder sqlf = new SQLFinder(tfinders[count].getAnnotation());

            Properties jtprop = tfinders[count].getProperties();
            String sig = jtprop.getProperty("signature");

            // The signature attribute gives the return type, name and parameters used for both
            // side copies.
            Method m = Utils.parseMethodSignature(sig);
            SQLFinderMethod sqlfm = null;
            boolean isLocal = isLocal(sqlf);
            boolean isRemote = isRemote(sqlf);

            // A tag whose generate-on matches neither side adds nothing.
            if (isLocal)
            {
                sqlfm = new SQLFinderMethod(this, m.getReturnType(), m.getName(),
                    m.getParams(), sqlf, true);
                findtype.add(sqlfm);
            }

            if (isRemote)
            {
                sqlfm = new SQLFinderMethod(this, m.getReturnType(), m.getName(),
                    m.getParams(), sqlf, false);
                findtype.add(sqlfm);
            }

            // When both copies exist, sqlfm holds the remote one, so only that copy is flagged;
            // shouldGenerate relies on this flag to skip writing the pair twice.
            if (isLocal && isRemote)
            {
              sqlfm.setIsLocalAndRemote(true);
            }
        }

        SQLFinderMethod[] temp = (SQLFinderMethod[])
                (SQLFinderMethod[]) findtype.toArray(new SQLFinderMethod[0]);
        Arrays.sort(temp, SQLFinderMethod.Compare);

        // Just in case.
        if (null == temp)
        {
            temp = new SQLFinderMethod[0];
        }

        return temp;
    }

    /**
     * Writes the standard entity element; the order of the calls below is the order of the child
     * elements in the output.
     */
    public void generateDD(XMLStringBuffer xsb)
    {
        xsb.push("entity");
        xsb.addRequired("ejb-name", getEJBName());
        generateRemote(xsb);
        generateLocal(xsb);
        xsb.addRequired("ejb-class", getFullName());
        // Bean-managed beans are written as "Bean", all others as "Container".
        xsb.addRequired("persistence-type", isBMP() ? "Bean" : "Container");
        xsb.addRequired("prim-key-class", getPKClass());
        xsb.addRequired("reentrant", getReentrant());

        // CMP version, schema name, CMP fields and the primary key field are written only for
        // container-managed beans.
        if( !isBMP() ) {
          xsb.addRequired("cmp-version", "2.x");
          xsb.addOptional("abstract-schema-name", getAbstractSchemaName());          

          // Uses the sorted field list so the cmp-field elements follow CMPField.Compare order,
          // not map order.
          for (Iterator it = getSortedCMPFields().iterator(); it.hasNext();)
          {
              CMPField next = (CMPField) it.next();
              xsb.push("cmp-field");
              xsb.addRequired("field-name", next.getName());
              xsb.pop("cmp-field");
          }
  
          // A user key class needs no primkey-field element; a single key field of a java or
          // primitive type is named instead.
          if (!isPKUserClass())
          {
              Iterator iterator = getPKFields().iterator();
              if (!iterator.hasNext())
              {
                  Utils.error(getEJBName(), getSourcePosition(),
                      m_res.getString("cant-find-primkey"));
              }
              else
              {
                  // Only the first key field is named; validatePKClass requires exactly one when
                  // the key class is not a user class.
                  String name = ((CMPField) iterator.next()).getName();
                  xsb.addRequired("primkey-field", name);
              }
          }
        }

        generateCommonElements(xsb);


        // Only container-managed beans get query elements, in three groups: finders, selects, then
        // SQL finders.
        if (!isBMP())
        {
            // Find finders and create an ejb-ql tag for each finder.
            for (Iterator i = getFinderMethods().iterator(); i.hasNext();)
            {
                // getFinderMethods returns a HashSet, so finder queries come out in no fixed
                // order.
                EJBQLMethod method = (EJBQLMethod) i.next();
                // No descriptor output for findByPrimaryKey

                if (method.getName().equals("findByPrimaryKey"))
                {
                    continue;
                }

                // findByPrimaryKey was skipped above because it has no query element.
                String resmap = method.getResultTypeMapping();
                generateEJBQLQuery(method, "query", method.getEJBQL(), resmap, xsb);
            }

            // Find selects and create an ejb-ql tag for each select
            SelectMethod[] methods = getSelectMethods();
            for (int count = 0; count < methods.length; count++)
            {
                SelectMethod select = methods[count];
                String resmap = select.getResultTypeMapping();
                generateEJBQLQuery(select, "query", select.getEJBQL(), resmap, xsb);
            }

            // Find sqlfinders and create an ejb-ql tag for each select
            SQLFinderMethod[] sqlf = getSQLFinderMethods();
            // Holds the toString of each SQL finder already written; see shouldGenerate.
            ArrayList emittedFinders = new ArrayList();

            for (int count = 0; count < sqlf.length; count++)
            {
                SQLFinderMethod select = sqlf[count];
                String resmap = select.getResultTypeMapping();

                // Generate one query for local and remote if same type and name
                if (shouldGenerate(sqlf[count], emittedFinders))
                {
                    // SQL finders get a query element with an empty EJB-QL body. The
                    // emittedFinders list keeps a finder generated for both sides from being
                    // written twice.
                    generateEJBQLQuery(select, "query", new EJBQL(""), resmap, xsb);
                }
            }
        }

        xsb.pop("entity");
    }

    /**
     * Writes either an inline entity-cache element or the entity cache refs, never both; inline
     * attributes take priority over the refs.
     */
    private void generateCache(XMLStringBuffer xmlbuf)
    {
        String beanInCache = getBeanAttribute("max-beans-in-cache");
        String idleTimeout = getBeanAttribute("idle-timeout-seconds");
        String readTO = getBeanAttribute("read-timeout-seconds");
        String conStrategy = getBeanAttribute("concurrency-strategy");
        String cbtx = getBeanAttribute("cache-between-transactions");

        // True when at least one of the five inline cache attributes is set.
        boolean hasInlineCache = !(null == beanInCache && null == idleTimeout && null == readTO &&
                                 null == conStrategy && null == cbtx);
        boolean hasEntityCacheRef = m_entityCacheRefs.size() > 0;

        if (hasInlineCache && hasEntityCacheRef)
        {
            // The warning names only the first set attribute in this order; for example
            // idle-timeout-seconds set next to a cache ref names "idle-timeout-seconds".
            String t = beanInCache != null ? "max-beans-in-cache" :
                        idleTimeout != null ? "idle-timeout-seconds" :
                        readTO != null ? "read-timeout-seconds" :
                        conStrategy != null ? "concurrency-strategy" :
                        "cache-between-transactions";

            Utils.warning(getEJBName(), getSourcePosition(), m_res.format("both-caches", t));
        }

        if (hasInlineCache)
        {

            xmlbuf.push("entity-cache");
            // Each attribute is written optionally, so only the ones the bean set appear inside
            // entity-cache.
            xmlbuf.addOptional("max-beans-in-cache", beanInCache);
            xmlbuf.addOptional("idle-timeout-seconds", idleTimeout);
            xmlbuf.addOptional("read-timeout-seconds", readTO);
            xmlbuf.addOptional("concurrency-strategy", conStrategy);
            xmlbuf.addOptional("cache-between-transactions", cbtx);
            xmlbuf.pop("entity-cache");
        }
        else if (hasEntityCacheRef)
        {
            // Each cache ref writes its own element, in HashMap order.
            for (Iterator erit = m_entityCacheRefs.values().iterator(); erit.hasNext();)
            {
                 EntityCacheRef ecr = (EntityCacheRef) erit.next();
                 ecr.generateWLDD(xmlbuf);
            }
        }
    }

    /**
     * Writes the persistence element for every container-managed bean, and for a bean-managed bean
     * only when delay-updates-until-end-of-tx is set.
     */
    private void generatePersistence(XMLStringBuffer xmlbuf)
    {
        boolean hasDelayUpdates = null != getBeanAttribute("delay-updates-until-end-of-tx");

        if (!isBMP() || hasDelayUpdates)
        {
           xmlbuf.push("persistence");

           if (hasDelayUpdates)
           {
               // The attribute's text is normalized: a case-insensitive "true" gives "true",
               // anything else "false".
               String delayUpdatesValue = "false";

               if ("true".equalsIgnoreCase(getBeanAttribute("delay-updates-until-end-of-tx")))
               {
                   delayUpdatesValue = "true";
               }

               xmlbuf.addRequired("delay-updates-until-end-of-tx", delayUpdatesValue);
           }

           if( !isBMP() ) {
               // Stays null when finders-load-bean is absent, so the element is then left out
               // instead of written with a default.
               String fb = null;
               if (null != (getBeanAttribute("finders-load-bean")))
               {
                 fb = "false";
                 if ("true".equalsIgnoreCase(getBeanAttribute("finders-load-bean")))
                 {
                     fb = "true";
                 }
               }

               if (null != fb)
               {
                 xmlbuf.addRequired("finders-load-bean", fb);
               }

               // persistence-use comes last inside persistence, after the optional elements above.
               generatePersistenceTags(xmlbuf);
           }
           xmlbuf.pop("persistence");
        }
    }

    /**
     * Writes the invalidation-target element only when the bean names a target.
     */
    private void generateInvalidationTarget(XMLStringBuffer xmlbuf)
    {
        if (null != getInvalidationTarget())
        {
            xmlbuf.push("invalidation-target");
            xmlbuf.addRequired("ejb-name", getInvalidationTarget());
            xmlbuf.pop("invalidation-target");
        }
    }

    /**
     * Writes ejb-name ahead of entity-descriptor; the entity-descriptor children follow the order
     * of the calls below.
     */
    public void generateWLDD(XMLStringBuffer xmlbuf)
    {
        xmlbuf.addRequired("ejb-name", getEJBName());
        xmlbuf.push("entity-descriptor");

        generatePool(xmlbuf);
        generateTimer(xmlbuf);
        generateCache(xmlbuf);
        generatePersistence(xmlbuf);
        generateEntityClustering(xmlbuf);
        generateInvalidationTarget(xmlbuf);

        xmlbuf.addOptional("enable-dynamic-queries",
          getBeanAttribute("enable-dynamic-queries"));

        xmlbuf.pop("entity-descriptor");
         
        // Called after entity-descriptor is closed, so whatever it writes follows that element.
        generatePostWebLogicEnterpriseBean(xmlbuf);    
    }

    /**
     * Writes a fixed persistence-use element that names WebLogic_CMP_RDBMS, type version 6.0 and
     * META-INF/weblogic-cmp-rdbms-jar.xml as its storage.
     */
    private void generatePersistenceTags(XMLStringBuffer xmlbuf)
    {
        xmlbuf.push("persistence-use");
        xmlbuf.addRequired("type-identifier", "WebLogic_CMP_RDBMS");
        xmlbuf.addRequired("type-version", "6.0");
        xmlbuf.addRequired("type-storage", "META-INF/weblogic-cmp-rdbms-jar.xml");
        xmlbuf.pop("persistence-use");
    }

    /**
     * Writes the bean's part of the CMP RDBMS descriptor: data source, table maps, field groups,
     * relationship caching, SQL shapes and finders, server-specific queries, then optional
     * settings.
     */
    public void generateCMPDD(XMLStringBuffer xsb)
    {
        xsb.addRequired("ejb-name", getEJBName());
        // The same data-source-name attribute is written under a different element name when the
        // options select WLS 9.
        if (getOptions().isWLS9())
        {
          xsb.addRequired("data-source-jndi-name", getBeanAttribute("data-source-name"));
        }
        else
        {
          xsb.addRequired("data-source-name", getBeanAttribute("data-source-name"));
        }

        if (getBeanAttribute("unknown-primary-key-field") != null)
        {
            xsb.push("unknown-primary-key-field");
            xsb.addOptional("cmp-field", getBeanAttribute("unknown-primary-key-field"));
            xsb.pop("unknown-primary-key-field");
        }
        // generateFieldMaps writes the table maps here and also returns the field groups it
        // gathered along the way.
        HashMap fgmap = generateFieldMaps(xsb);
        if (fgmap.size() > 0)
        {
            for (Iterator fgit = fgmap.keySet().iterator(); fgit.hasNext();)
            {
                // One field-group element per group name, in HashMap order.
                xsb.push("field-group");
                String groupName = (String) fgit.next();
                xsb.addRequired("group-name", groupName);
                List fldNames = new ArrayList();
                for (Iterator fldit = ((List) fgmap.get(groupName)).iterator(); fldit.hasNext();)
                {
                    CMField fld = (CMField) fldit.next();
                    // generateFieldMaps adds CMR fields to their groups once for every table, so
                    // with two tables each CMR field shows up twice in a group; this check writes
                    // each name once.
                    if (fldNames.contains(fld.getName()))
                    {
                        continue;
                    }
                    fldNames.add(fld.getName());
                    // A CMPField in the group is written as cmp-field; any other CMField, here a
                    // CMRField, as cmr-field.
                    if (fld instanceof CMPField)
                    {
                        xsb.addRequired("cmp-field", fld.getName());
                    }
                    else
                    {
                        xsb.addRequired("cmr-field", fld.getName());
                    }
                }
                xsb.pop("field-group");
            }
        }

        // Generate Relationship Caching
        if (m_relationshipCachingElements.getSize() > 0)
        {
            // Writes nothing when no relationship-caching-element tags were found.
            m_relationshipCachingElements.generateCMPDD(xsb);
        }

        // Generate SQL Shapes
        SQLShape[] shapes = getSQLShapes();
        for (int count = 0; count < shapes.length; count++)
        {
          shapes[count].generateCMPDD(xsb);
        }

        // Generate SQL Finders
        SQLFinderMethod[] sqlf = getSQLFinderMethods();
        ArrayList emittedFinders = new ArrayList();

        for (int count = 0; count < sqlf.length; count++)
        {
          // Uses its own emittedFinders list, separate from the one in generateDD, so each
          // descriptor drops the duplicate on its own.
          if (shouldGenerate(sqlf[count], emittedFinders))
          {
            SQLFinder sf = sqlf[count].getSQL();
            sf.generateCMPDD(xsb);
          }
        }

        for (Iterator i = getFinderMethods().iterator(); i.hasNext();)
        {
            EJBQLMethod method = (EJBQLMethod) i.next();
            // Only finders and selects that carry server-specific query settings get a
            // weblogic-query element.
            if (null != method.getWeblogicEJBQL())
            {
                generateEJBQLQuery(method, "weblogic-query", method.getWeblogicEJBQL(), null, xsb);
            }
        }

        // Find selects and create an ejb-ql tag for each select
        SelectMethod[] methods = getSelectMethods();
        for (int count = 0; count < methods.length; count++)
        {
            SelectMethod select = methods[count];
            if (null != select.getWeblogicEJBQL())
            {
                generateEJBQLQuery(select, "weblogic-query", select.getWeblogicEJBQL(), null, xsb);
            }
        }

        // optional stuff here

        String delayDBInsert = getBeanAttribute("delay-database-insert-until");
        String selectForUpdate = getBeanAttribute("use-select-for-update");
        // The local holding "lock-order" is used both to read the attribute and as the element
        // name.
        String pkCacheDiableTag = "lock-order";
        String instLockOrderTag = "instance-lock-order";
        String lockOrder = getBeanAttribute(pkCacheDiableTag);
        String instLockOrder = getBeanAttribute(instLockOrderTag);

        // The array alternates value and element name, four pairs in all, for
        // Utils.generateDescriptorPairs.
        String[] opNvpairs =
            {delayDBInsert, "delay-database-insert-until",
             selectForUpdate, "use-select-for-update",
             lockOrder, pkCacheDiableTag,
             instLockOrder, instLockOrderTag};

        Utils.generateDescriptorPairs(xsb, opNvpairs);

        // Generate Automatic Key Generation xml
        if (null != getAutomaticKey())
        {
            getAutomaticKey().generateCMPDD(xsb);
        }
        // Added last and optionally, so they appear only when the bean sets them.
        xsb.addOptional("check-exists-on-method", getBeanAttribute("check-exists-on-method"));
        xsb.addOptional("cluster-invalidation-disabled", getBeanAttribute(
                                                                      "cluster-invalidation-disabled"));
    }

    /**
     * Returns whether an SQL finder should be written and records every written finder's toString
     * in coll. Only a finder flagged local-and-remote whose string is already recorded is skipped:
     * when the unflagged local copy comes first and both copies give the same string, the local
     * one is written and the remote one is dropped.
     */
    private boolean shouldGenerate(SQLFinderMethod sqlfm, Collection coll)
    {
        boolean doit = true;
        if (sqlfm.isLocalAndRemote())
        {
            if (coll.contains(sqlfm.toString()))
            {
              doit = false;
            }
        }
        if (doit) coll.add(sqlfm.toString());

        return doit;
    }

    private SQLShape[] getSQLShapes()
    {
        return m_sqlShapes;
    }

    public SQLFinderMethod[] getSQLFinderMethods()
    {
        return m_sqlFinders;
    }

    /**
     * Appends the field to the list of each group it names and creates a list on first use;
     * duplicates are not filtered here.
     */
    private void addGroupNamesForField(HashMap fgmap, CMField fld)
    {
        String[] groupNames = fld.getGroupNames();

        if (null != groupNames)
        {
            for (int count = 0; count < groupNames.length; count++)
            {
                String groupName = groupNames[count];
                List fields = (List) fgmap.get(groupName);

                if (null == fields)
                {
                    fields = new LinkedList();
                    fgmap.put(groupName, fields);
                }

                fields.add(fld);
            }
        }
    }

    /**
     * Groups the sorted CMP fields by table and writes one table map per table; it returns a map
     * from group name to the CMP and CMR fields in that group.
     */
    private HashMap generateFieldMaps(XMLStringBuffer xsb)
    {
        HashMap fgmap = new HashMap();
        HashMap tmap = new HashMap();
        for (Iterator i = getSortedCMPFields().iterator(); i.hasNext();)
        {
           CMPField field = (CMPField) i.next();
           String[] _tables = field.getTables();
           // The bean-level table-name is the fallback for fields that name no table of their own.
           String pctable = getBeanAttribute("table-name");
           // A field with neither its own table nor a bean table is reported and left out of every
           // table map.
           if (null == pctable && null == _tables)
           {
               Utils.error(getEJBName(), field.getSourcePosition(),
                           m_res.format("no-table", field.getName()));
               continue;
           }

           // find table and save cmpfield for later generation of field-name
           if (null == _tables)
           {
               // For example field a without tables and field b with tables T1 and T2, with bean
               // table T0, give T0 holding a and T1 and T2 each holding b.
               _tables = new String[1];
               _tables[0] = pctable;
           }

           for (int count = 0; count < _tables.length; count++)
           {
              String table = _tables[count];
              List fld = (List) tmap.get(table);

              if (null == fld)
              {
                  fld = new ArrayList();
                  tmap.put(table, fld);
              }

              fld.add(field);
           }
       }

       // Tables come out in HashMap order, not in field order.
       for (Iterator tableiter = tmap.keySet().iterator(); tableiter.hasNext();)
       {
          String tl = (String) tableiter.next();
          List fl = (List) tmap.get(tl);

          // Only these option levels wrap the table in a table-map element; the table-map
          // attributes further down are written under the same condition.
          if (getOptions().isWLS81() || getOptions().isWLS7() || getOptions().isWLS9())
          {
            xsb.push("table-map");
          }

          xsb.addRequired("table-name", tl);
          // CMR Fields Group Names
          for (Iterator ir = getCMRFields().values().iterator(); ir.hasNext();)
          {
            // This loop runs once per table, which is why CMR fields can land in a group more than
            // once.
            CMRField cmrFld = (CMRField) ir.next();
            addGroupNamesForField(fgmap, cmrFld);
          }
          // CMP Fields Group Names
          for (Iterator ir = fl.iterator(); ir.hasNext();)
          {
            CMPField cmpFld = (CMPField) ir.next();
            addGroupNamesForField(fgmap, cmpFld);
            // The field map for this table gets the CMP field name set before it writes itself.
            FieldMap fm = cmpFld.getFieldMap(tl);
            fm.setFieldName(cmpFld.getName());
            fm.generateCMPDD(xsb);
          }

          if (getOptions().isWLS81() || getOptions().isWLS7() || getOptions().isWLS9())
          {
            // Finish it off with the table-map attributes
            String parVerifyRows = getBeanAttribute("verify-rows");
            String parVerifyColumns = getBeanAttribute("verify-columns");
            String parOptimisticColumn = getBeanAttribute("optimistic-column");

            // Value and element name alternate in the array, three pairs, passed to
            // Utils.generateDescriptorPairs as in generateCMPDD.
            String[] opNvpairs =
                {parVerifyRows, "verify-rows",
                 parVerifyColumns, "verify-columns",
                 parOptimisticColumn, "optimistic-column"};

            Utils.generateDescriptorPairs(xsb, opNvpairs);

            xsb.pop("table-map");
          }
       }
       return fgmap;
    }

    /*
     * Emit a query element (query or weblogic-query)
     */
    private static void generateEJBQLQuery(BeanMethod finder, String elName,
                EJBQL eq, String resmap, XMLStringBuffer xmlbuf)
    {
        // Writes one query-style element named elName: the query method, the optional result type
        // mapping, then the query body.
        xmlbuf.push(elName);

        /* Generate query-method for query, queries, sql-select, or ejb-select */
        generateQueryMethod(xmlbuf, finder);

        /* Generate EJB QL */
        /* If result-type-mapping, add it.. */
        xmlbuf.addOptional("result-type-mapping", resmap);
        // An object that implements CMPXMLElementGenerator writes its CMP RDBMS form; any other
        // EJBQL writes its standard form through generateDD.
        if (eq instanceof CMPXMLElementGenerator)
        {
            // TODO @Deprecated - can EJBQL be implemented without referring to
            // Weblogic specific impl?
            ((CMPXMLElementGenerator) eq).generateCMPDD(xmlbuf);
        }
        else
        {
            eq.generateDD(xmlbuf);
        }

        xmlbuf.pop(elName);
    }

    /**
     * Writes query-method with the method name and one method-param per parameter, in parameter
     * order; a method with no parameters gets an empty method-params element.
     */
    private static void generateQueryMethod(XMLStringBuffer sb, BeanMethod method)
    {
        sb.push("query-method");
        sb.addRequired("method-name", method.getName());

        sb.push("method-params");
        Parameter[] params = method.getParameters();
        // The type is written as it appears in the parameter, without further qualification.
        for (int i = 0; i < params.length; i++)
        {
            // TODO Deal with EJBGen in external jars. Without that to be able to lookup
            // this method fully qualified for external parameter types, names of those
            // are not yet availabe, hence only non-fully-qualified-names of primitive
            // types and java.lang.X and collections are accepted.
            sb.addRequired("method-param", params[i].getType());
        }
        sb.pop("method-params");

        sb.pop("query-method");
    }

    public String getPKClass()
    {
        return m_pkClass;
    }

    /**
     * Strips the package: "a.b.KeyPK" gives "KeyPK", and a name without a dot is returned
     * unchanged. Requires m_pkClass to be non-null.
     */
    public String getShortPKClass()
    {
        String ret = m_pkClass;
        int lastDot = m_pkClass.lastIndexOf(".");
        if (-1 != lastDot)
        {
            ret = ret.substring(lastDot + 1);
        }
        return ret;
    }

    /**
     * The key class package wins, then the bean package; for example "KeyPK" in a bean with
     * package "a.b" and no key package gives "a.b.KeyPK".
     */
    public String getFullPKClass()
    {
        String ret = getShortPKClass();
        if( null != getPKPackage() ) {
            ret = getPKPackage() + "." + ret;
        } else if( null != getPackage() ) {
            ret = getPackage() + "." + ret;
        }

        return ret;
    }

    public String getPKPackage()
    {
        return m_pkPackage;
    }

    /**
     * Builds imports for the key class package through the superclass getImports.
     */
    public String getPKImports()
    {
        return getImports(getPKPackage());
    }

    public List getPKFields()
    {
        return m_pkField;
    }

    /**
     * Get a list of the actual DBMS column names associated with the primary key
     * fields.
     *
     * @param tableName table whose column names are looked up
     * @return the column names, in primary key field order
     */
    public Collection getPKColumns(String tableName)
    {
        // Looks up each key field's column in the named table, in key field order; the assertion
        // marks a missing column as unexpected.
        Collection ret = new LinkedList();

        for (Iterator i = getPKFields().iterator(); i.hasNext();)
        {
            CMPField next = (CMPField) i.next();
            String column = findCMPFieldColumn(tableName, next.getName());
            Debug.assertion(null != column);
            ret.add(column);
        }

        return ret;
    }

    /**
     * True for a non-null class name that does not start with "java" and is not primitive:
     * "a.b.KeyPK" gives true, while "java.lang.Integer", "javax.x.Y" and "int" give false.
     */
    public boolean isPKUserClass()
    {
        boolean ret = false;
        String pk = getPKClass();
        if (null != pk && 0 != pk.indexOf("java") && !Utils.isPrimitive(pk))
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Applies the same test as isPKUserClass() to a given name; validatePKClass uses it on the
     * class name it is passed.
     */
    private boolean isPKUserClass(String class_name)
    {
        boolean ret = false;
        String pk = class_name;
        if (null != pk && 0 != pk.indexOf("java") && !Utils.isPrimitive(pk))
        {
            ret = true;
        }
        return ret;
    }

    public void setDontGeneratePKClass(boolean dont)
    {
        m_dontGeneratePKClass = dont;
    }

    public boolean dontGeneratePKClass()
    {
        return m_dontGeneratePKClass;
    }

    /**
     * Find all CMP Fields in the EJB class through their get/set accessors
     */
    private Map findCMPFields(EJBGenTag tag)
    {
        // One CMPField per method carrying the tag, keyed by the getter name with "get" handled by
        // Utils.unprefixField; a second method giving the same key replaces the first.
        Map ret = new HashMap();
        JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), tag.getName());
        for (int count = 0; count < methods.length; count++)
        {
            Properties props = JAMTagParser.findMethodProperties(getJAMClassDoc(),
                methods[count], tag, getBeanProperties(), getEJBName());
            String key = Utils.unprefixField(
                this,
                "get",
                methods[count].getSimpleName());
            // The field type is the getter's qualified return type, which validatePKClass later
            // compares with the key class string.
            String valType = methods[count].getReturnType().getQualifiedName();

            // column, table-name and group-names may each list several values, split by
            // Utils.parseMultiValueString.
            String[] column = Utils.parseMultiValueString((props).getProperty("column"));
            String orderingNumber = (props).getProperty("ordering-number");
            String columnType = (props).getProperty("column-type");
            String dbmsDefault =(props).getProperty("dbms-default-value");
            String[] tableName = Utils.parseMultiValueString((props).getProperty("table-name"));
            String[] groupNames = Utils.parseMultiValueString((props).getProperty("group-names"));
            // These three flags are true only for a case-insensitive "true"; any other value or an
            // absent attribute gives false.
            boolean exclude = "true".equalsIgnoreCase((props).getProperty("exclude-from-value-object"));
            boolean readOnly = "true".equalsIgnoreCase((props).getProperty("read-only-in-value-object"));
            boolean primkey = "true".equalsIgnoreCase((props).getProperty("primkey-field"));
            String sourcePosition = (props).getProperty("@source-position");
            CMPField newField = new CMPField(this, key, valType, column, columnType, orderingNumber, groupNames, tableName, exclude, readOnly, sourcePosition, dbmsDefault);
            newField.setPrimkeyField(primkey);
            ret.put(key, newField);
        }

        return ret;
    }

    /**
     * Builds plain CMField entries for value-object fields from their getters, keyed like the CMP
     * fields; only ordering number and source position are read from the tag.
     */
    private Map findValueObjectFields(EJBGenTag tag)
    {
        Map ret = new HashMap();
        JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), tag.getName());
        for (int count = 0; count < methods.length; count++)
        {
            Properties properties = JAMTagParser.findMethodProperties(getJAMClassDoc(),
                methods[count], tag, getBeanProperties(), getEJBName());
            String key = Utils.unprefixField(
                this,
                "get",
                methods[count].getSimpleName());
            String valType = methods[count].getReturnType().getQualifiedName();

            String orderingNumber = properties.getProperty("ordering-number");
            String sourcePosition = properties.getProperty("@source-position");
            CMField field = new CMField(this, key, valType, null, orderingNumber, sourcePosition);
            ret.put(key, field);
        }

        return ret;
    }

    /**
     * One CMRField per tagged getter; relationship type, foreign key column and inverse field are
     * left null here.
     */
    private HashMap findCMRFields(EJBGenTag tag)
    {
        HashMap ret = new HashMap();
        JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), tag.getName());
        for (int i = 0; i < methods.length; i++)
        {
            Properties props = JAMTagParser.findMethodProperties(getJAMClassDoc(),
                methods[i], tag, getBeanProperties(), getEJBName());

            // A method not starting with "get" is reported but still processed, using whatever key
            // Utils.unprefixField returns.
            if (!methods[i].getSimpleName().startsWith("get"))
            {
                Utils.error(getEJBName(), getSourcePosition(), m_res.getString("must-start-with-get"));
            }

            String key = Utils. unprefixField(
                this,
                "get",
                methods[i].getSimpleName());

            String valType = methods[i].getReturnType().getQualifiedName();

            String relationshipType = null;
            String foreignKeyColumn = null;
            String inverseRelationshipField = null;
            String orderingNumber = props.getProperty("ordering-number");
            String[] groupNames = Utils.parseMultiValueString(props.getProperty("group-names"));
            boolean exclude = "true".equalsIgnoreCase((props.getProperty("exclude-from-value-object")));
            boolean readOnly = "true".equalsIgnoreCase((props.getProperty("read-only-in-value-object")));
            String sourcePosition = props.getProperty("@source-position");

            ret.put(key, new CMRField(this, key, valType, relationshipType,
                foreignKeyColumn, inverseRelationshipField, orderingNumber, groupNames,
                exclude, readOnly, sourcePosition));
        }

        return ret;
    }

    /**
     * Turns each relation tag into a RelationRole, checks that its cmr-field exists, and settles
     * the join table name.
     */
    private Collection findRelationsNewTag(EJBGenTag rel)
    {
        Collection ret = new LinkedList();
        Collection trelations = findTags(rel);
        boolean warnedAboutJointTable = false;

        Properties props = null;
        for (Iterator ti = trelations.iterator(); ti.hasNext();)
        {
            props = (Properties) ti.next();
            // Null entries from the tag parser are skipped instead of failing on getProperty.
            if( null == props ) {
                continue;
            }
            String roleName = (props).getProperty("name");

            String foreignTable = (props).getProperty("target-ejb");
            String multiplicity = (props).getProperty("multiplicity");
            boolean cascadeDeleteBoolean = "true".equalsIgnoreCase((props).getProperty("cascade-delete"));
            String cmrField = (props).getProperty("cmr-field");
            String foreignKeyColumn = (props).getProperty("fk-column");
            // The older joint-table spelling is used only when join-table is absent.
            String jTable = (props).getProperty("joint-table");   // deprecated name
            String jointTable = (props).getProperty("join-table");
            String roleSource = (props).getProperty("role-name");
            String groupName = (props).getProperty("group-name");
            String pkTable = (props).getProperty("primary-key-table");
            String fkTable = (props).getProperty("foreign-key-table");
            boolean dbCascadeDelete = "true".equalsIgnoreCase(props.getProperty("db-cascade-delete"));

            // Verify that the CMR Field really exists.
            CMRField cmrFld = (CMRField) getCMRFields().get(cmrField);
            // A relation naming an unknown CMR field is reported and dropped; a relation without
            // cmr-field is kept with a null field.
            if( null != cmrField && null == cmrFld) {
                Utils.error(roleSource, getSourcePosition(),
                             m_res.format("cmr-field-not-found", cmrField));
                continue;
            }

            String joinTableName = null;

            if( jointTable == null && jTable != null )
            {
                // The deprecation warning is given at most once per bean, however many relations
                // use the old spelling.
                if(!warnedAboutJointTable) {
                  Utils.warning(getName(), getSourcePosition(),
                         m_res.getString("deprecated-joint-table"));
                  warnedAboutJointTable = true;
                }
                joinTableName = jTable;
            } else {
                joinTableName = jointTable;
            }

            RelationRole relationRole  = new RelationRole(this, roleName, foreignTable,
                cmrFld, multiplicity, foreignKeyColumn, joinTableName,
                cascadeDeleteBoolean, roleSource, dbCascadeDelete, pkTable, fkTable);

            relationRole.setGroupName(groupName);
            ret.add(relationRole);
        }

        return ret;
    }


    /**
     * Parses a remote finder signature; the return type is kept as written.
     */
    private EJBQLMethod parseFinderSignature(String sigStr, String ejbQLQuery, WeblogicEJBQL weblogicEJBQL,
        String transacAttributes, String isolationLevel, Bean bean, String resultTypeMapping)
    {
        return parseFinderSignature(sigStr, ejbQLQuery, weblogicEJBQL, transacAttributes,
                isolationLevel, false, bean, resultTypeMapping);
    }

    /**
     * Parses a local finder signature; the return type may be replaced by the local interface
     * name.
     */
    private EJBQLMethod parseLocalFinderSignature(String sigStr, String ejbQLQuery, WeblogicEJBQL weblogicEJBQL,
        String transacAttributes, String isolationLevel, Bean bean, String resultTypeMapping)
    {
        return parseFinderSignature(sigStr, ejbQLQuery, weblogicEJBQL, transacAttributes,
                isolationLevel, true, bean, resultTypeMapping);
    }

    /**
     * Turns a signature string and its query settings into a local or remote finder; the exception
     * list is always empty, and javax.ejb.FinderException is not added here.
     */
    private EJBQLMethod parseFinderSignature(String sigStr, String ejbQLQuery,
          WeblogicEJBQL weblogicEJBQL, String transacAttributes, String isolationLevel,
          boolean isLocal, Bean bean, String resultTypeMapping)
    {
        Method m = Utils.parseMethodSignature(sigStr);

        String returnType = m.getReturnType();
        String methodName = m.getName();
        Parameter[] params = m.getParams();
        String[] exceptions = new String[]{};

        // EJBQL queries go on finders
        EJBQLMethod ret = null;

        if (isLocal)
        {
            // Plain substring checks, so any return type containing Collection, Set or Object, for
            // example one ending in "Set", is kept as written.
            if (-1 != returnType.indexOf("Collection") ||
                -1 != returnType.indexOf("java.util.Collection") ||
                -1 != returnType.indexOf("Set") ||
                -1 != returnType.indexOf("java.util.Set") ||
                -1 != returnType.indexOf("Object"))
            {
                // I'm leaving this one up to the user.
            }
            else
            {
                // Otherwise the return type becomes the local package plus local name, for example
                // "Account findByName(String n)" returns the bean's local interface.
                String pkg = bean.getLocalPackage();
                pkg = (pkg != null ? pkg + "." : "");
                returnType = pkg + bean.getLocalName();
            }

            ret = new LocalFinderMethod(bean, returnType, methodName, params,
                exceptions, new EJBQL(ejbQLQuery), weblogicEJBQL, transacAttributes,
                isolationLevel, resultTypeMapping, null, null, null, null);
        }
        else
        {
            // Remote finders keep the signature's return type unchanged.
            ret = new RemoteFinderMethod(bean, returnType, methodName, params,
                exceptions, new EJBQL(ejbQLQuery), weblogicEJBQL, transacAttributes,
                isolationLevel, resultTypeMapping, null, null, null, null);
        }

        return ret;
    }

    /**
     * Both wrappers parse the older tag form with include-updates and select-distinct set to FALSE
     * and no group or caching name.
     */
    private EJBQLMethod parseFinderTag(String ejbQLQuery, String sigStr)
    {
        return parseFinderTag(ejbQLQuery, sigStr, false, Boolean.FALSE, Boolean.FALSE, null, null);
    }

    private EJBQLMethod parseLocalFinderTag(String ejbQLQuery, String sigStr)
    {
        return parseFinderTag(ejbQLQuery, sigStr, true, Boolean.FALSE, Boolean.FALSE, null, null);
    }

    /**
     * Fills queries[0] with the first quoted text after the first quote, and queries[1] with the
     * next quoted text if there is one; queries[1] stays null otherwise.
     */
    private static void parseEJBQLQueries(String str, String[] queries)
    {
        int sq = str.indexOf("\"");

        str = str.substring(sq + 1);
        // For the tail ' "Q1" "Q2"' the string after the first quote is 'Q1" "Q2"', which splits
        // into the tokens "Q1", " " and "Q2"; the middle token is the gap between the quotes and
        // is skipped.
        StringTokenizer strTok = new StringTokenizer(str, "\"");

        queries[0] = strTok.nextToken();

        if (strTok.hasMoreTokens())
        {
            strTok.nextToken();
        }

        if (strTok.hasMoreTokens())
        {
            queries[1] = strTok.nextToken();
        }
    }

    /**
     * Parses an older one-string finder form: return type, name, parenthesised parameters, then an
     * optional query tail, as in 'Collection findAll(String a) "Q1" "Q2"'.
     */
    private EJBQLMethod parseFinderTag(String ejbQLQuery, String sigStr,
                                       boolean isLocal, Boolean includeUpdates,
                                       Boolean sqlSelectDistinct, String groupName,
                                       String cachingName)
    {
        // Splitting on space and '(' makes the first token the return type and the second the
        // method name.
        StringTokenizer st = new StringTokenizer(sigStr, " (");
        String returnType = st.nextToken();
        String methodName = st.nextToken();
        int open = sigStr.indexOf("(");
        int close = sigStr.indexOf(")");
        String tail = sigStr.substring(close + 1);

        // Grab any EJB-QL queries from the tag; without quotes the whole tail is the query.
        ejbQLQuery = tail;
        // For the tail ' "Q1" "Q2"', the standard query becomes Q1 and the server-specific query
        // Q2.
        String wlEJBQL = null;
        if (-1 != tail.indexOf('\"'))
        {
            String[] queries = new String[2];
            parseEJBQLQueries(tail, queries);
            ejbQLQuery = queries[0];
            wlEJBQL = queries[1];
        }
        WeblogicEJBQL weblogicEJBQL = new WeblogicEJBQL(wlEJBQL, includeUpdates,
            sqlSelectDistinct, groupName, cachingName);

        // Each comma-separated parameter must hold a type and a name separated by whitespace; for
        // example "String a, int b" gives two parameters.
        String paramSigs = sigStr.substring(open + 1, close);
        StringTokenizer pst = new StringTokenizer(paramSigs, ",");
        Vector v = new Vector();

        while (pst.hasMoreTokens())
        {
            StringTokenizer ppst = new StringTokenizer(pst.nextToken());
            String argClass = ppst.nextToken();
            String argName = ppst.nextToken();
            v.add(new Parameter(argClass, argName));
        }

        Parameter[] params = new Parameter[v.size()];
        v.copyInto(params);
        if (isLocal)
        {
            // A local non-collection return type gets a "Local" prefix, so "Account" becomes
            // "LocalAccount".
            if (-1 == returnType.indexOf("Collection"))
            {
                returnType = "Local" + returnType;
            }

            // The finder is built with only the query text and include-updates; the distinct,
            // group and caching values passed in are not carried into it.
            return new LocalFinderMethod(this, returnType, methodName, params, new String[]{},
                new EJBQL(ejbQLQuery), new WeblogicEJBQL(wlEJBQL, includeUpdates),
                                     null, null, null, null, null, null, null);
        }

        return new RemoteFinderMethod(this, returnType, methodName, params, new String[]{},
                new EJBQL(ejbQLQuery), new WeblogicEJBQL(wlEJBQL, includeUpdates),
                null, null, null, null, null, null, null);
    }

    /**
     * Builds one EntityCacheRef per entity-cache-ref tag, keyed by its name.
     */
    private HashMap findEntityCacheRefs()
    {
        HashMap ret = new HashMap();

        Collection colType = findTags(Tags.ENTITY_CACHE_REF);
        for (Iterator itType = colType.iterator(); itType.hasNext();)
        {
            Properties props = (Properties) itType.next();

            String name = props.getProperty("name");
            String concurrencyStrategy = props.getProperty("concurrency-strategy");
            String cacheBetweenTransactions = (props).getProperty(
                "cache-between-transactions");
            String estimatedBeanSize = (props).getProperty("estimated-bean-size");
            String idleTimeoutSeconds = (props).getProperty("idle-timeout-seconds");
            String readTimeoutSeconds = (props).getProperty("read-timeout-seconds");

            ret.put(name, new EntityCacheRef(
                name,
                concurrencyStrategy,
                cacheBetweenTransactions,
                estimatedBeanSize,
                idleTimeoutSeconds,
                readTimeoutSeconds));
        }

        return ret;
    }

    /**
     * Try to find the primary key fields by looking at cmp-fields with primkey-field=true.
     * If there are none, fall back to the primkey-field tags.
     *
     * @return List of CMPField objects representing the EJB's primary key members
     */
    private List findPKFields()
    {
        // We've got CMPField.isPrimkeyField. Try it first.
        List fields = findNewPKFields();
        // An empty result from the cmp-field flags is the only case where the older primkey-field
        // tags are consulted.
        if (fields.size() == 0) {
            // Go for the old one
            fields = findOldPKFields(Tags.PRIMKEY_FIELD);
        }

        if (fields.size() <= 0) {
            // In case we are in -noDDGen mode or similar, we don't stop now.
            if (! getContext().getConfiguration().getBooleanOption("-noDDGen")
                && ! getContext().getConfiguration().getBooleanOption("-ddOnlyGen")) {
                // Outside those two modes a bean without key fields is an error; either way an
                // empty list is returned, and validatePKClass skips the empty case.
                Utils.error(getEJBName(), getSourcePosition(), m_res.getString("cant-find-pk-field"));
            }
        } else {
            // Fields are sorted in Ascending order with ordering number as the key.
            Collections.sort(fields, CMField.Compare);
        }
        // Sorting by CMField.Compare puts the fields in ordering-number order whatever order they
        // were found in.
        return fields;
    }

    private List findNewPKFields()
    {
        List ret = new ArrayList();
        for (Iterator itType = getCMPFields().values().iterator(); itType.hasNext();) {
            CMPField next = (CMPField) itType.next();
            if (next.isPrimkeyField()) {
                // Inserting at the front reverses the map's iteration order; findPKFields sorts
                // the list afterwards anyway.
                ret.add(0, next);
            }
        }
        return ret;
    }

    private List findOldPKFields(EJBGenTag tag)
    {
        List ret = new ArrayList();
        JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), tag.getName());
        Debug.assertion(null != getCMPFields());
        for (int count = 0; count < methods.length; count++)
        {
            String methodName = methods[count].getSimpleName();
            String fieldName = Utils.unprefixField(
                this,
                "get",
                methodName);
            // The primkey-field tag must sit on a getter whose field is also a CMP field;
            // otherwise it is reported and ignored.
            CMPField field = findCMPField(fieldName);
            if (null == field)
            {
                Utils.error(getEJBName(), getSourcePosition(),
                    m_res.format("missing-cmp-field", methodName));
            }

            else
            {
                // Fields whose getter returns a primitive go to the front of the list, all others
                // to the back.
                if (Utils.isPrimitive((methods[count].getReturnType()).toString()))
                {
                    ret.add(0, field);
                }
                else
                {
                    ret.add(field);
                }
            }
        }
        return ret;
    }

    public String getCreateDefaultDbmsTables()
    {
        return m_createDefaultRdbmsTables;
    }

    public String getReentrant()
    {
        return m_reentrant;
    }

    /**
     * Builds one SelectMethod per method carrying the select tag and returns them sorted with
     * BeanMethod.Compare; the ejbName argument is not read here.
     */
    private BeanMethod[] findSelectsNewTag(String ejbName)
    {
        Collection colType = new LinkedList();
        JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), Tags.SELECT.getName());
        for (int count = 0; count < methods.length; count++)
        {
            Properties props = JAMTagParser.findMethodProperties(getJAMClassDoc(),
                methods[count], Tags.SELECT, getBeanProperties(), getEJBName());
            String ejbQLQuery = props.getProperty("ejb-ql");
            String wlEJBQL = props.getProperty("weblogic-ejb-ql");
            String includeUpdatesAttr = props.getProperty("include-updates");
            String groupName = props.getProperty("group-name");
            Boolean sqlSelectDistinct = null;
            String sqlSelectDistinctAttr = (props).getProperty("sql-select-distinct");
            String cachingName = (props).getProperty("caching-name");
            String maxElements = (props).getProperty("max-elements");

            // sql-select-distinct stays null when absent, unlike include-updates below.
            if (null != sqlSelectDistinctAttr)
            {
                sqlSelectDistinct = new Boolean("true".equalsIgnoreCase(sqlSelectDistinctAttr));
            }

            // include-updates is always a Boolean: FALSE when absent or not "true".
            Boolean includeUpdates = new Boolean("true".equalsIgnoreCase(includeUpdatesAttr));

            WeblogicEJBQL weblogicEJBQL = new WeblogicEJBQL(
                wlEJBQL, includeUpdates, groupName, sqlSelectDistinct,
                cachingName, maxElements);
            String resultTypeMapping = props.getProperty("result-type-mapping");
            String roles = props.getProperty("roles");
            String orderingNumber = props.getProperty("ordering-number");
            String methodName = methods[count].getSimpleName();

            // Return type, parameters, method tags and doc comment come from the select method
            // itself; only the query settings come from the tag.
            BeanMethod selectMethod = new SelectMethod(this,
                methods[count].getReturnType().toString(), methodName,
                JAMTagParser.convertParameters(methods[count].getParameters()), null,
                new EJBQL(ejbQLQuery), weblogicEJBQL, resultTypeMapping,
                Utils.convertTags(methods[count].getAnnotations(), getFullName()), roles,
                methods[count].getComment().getText(), orderingNumber);
            colType.add(selectMethod);
        }

        BeanMethod[] ret = (BeanMethod[]) colType.toArray(
            new BeanMethod[0]);
        Arrays.sort(ret, BeanMethod.Compare);

        return ret;
    }

    public BeanMethod[] getRemoteFinderMethods()
    {
        return m_remoteFinderMethods;
    }

    public BeanMethod[] getLocalFinderMethods()
    {
        return m_localFinderMethods;
    }

    /**
     * Merges remote and local finders into a HashSet, so methods that are equal collapse into one
     * and the result has no fixed order.
     */
    public Collection getFinderMethods()
    {
       Set temp = new HashSet();     // of type BeanMethod.
       BeanMethod[][] finders = new BeanMethod[][]
       {
         getRemoteFinderMethods(),
         getLocalFinderMethods()
       };
       for (int i = 0; i < finders.length; i++)
       {
         BeanMethod[] mthds = finders[i];
         for (int j = 0; j < mthds.length; j++)
         {
           temp.add(mthds[j]);
         }
       }
       return temp;
    }

    /**
     * Merges remote and local selects keyed by the method itself, so equal methods count once,
     * then sorts them with BeanMethod.Compare.
     */
    public SelectMethod[] getSelectMethods()
    {
       HashMap temp = new HashMap();
       BeanMethod[][] finders = new BeanMethod[][]
       {
         getRemoteSelectMethods(),
         getLocalSelectMethods()
       };
       for (int i = 0; i < finders.length; i++)
       {
         BeanMethod[] mthds = finders[i];
         for (int j = 0; j < mthds.length; j++)
         {
             BeanMethod method = mthds[j];
             temp.put(method, method);
         }
       }
       SelectMethod[] btemp = (SelectMethod[]) temp.values().toArray(new SelectMethod[0]);
       Arrays.sort(btemp, BeanMethod.Compare);

       return btemp;
    }

    /**
     * Returns all retry-for methods for this bean.
     *
     * @return retry methods
     */
    @Override
    public BeanMethod[] getRetryMethods()
    {
      // Combines the superclass retry methods with the retry methods among the finders and SQL
      // finders, in that order, with no check for duplicates between the groups.
      Collection coll = new ArrayList();
      Collection all = getFinderMethods();
      coll.addAll(Arrays.asList(super.getRetryMethods()));
      coll.addAll(getRetries((BeanMethod[]) all.toArray(new BeanMethod[all.size()])));
      coll.addAll(getRetries(getSQLFinderMethods()));
      return (BeanMethod[]) coll.toArray(new BeanMethod[coll.size()]);
    }

    public BeanMethod[] getRemoteSelectMethods()
    {
        return m_remoteSelectMethods;
    }

    public BeanMethod[] getLocalSelectMethods()
    {
        return m_localSelectMethods;
    }

    public Collection getRelations()
    {
        return m_relations;
    }

    /**
     * Copies the CMP field map's values once and sorts them with CMPField.Compare; later calls
     * return the same cached list.
     */
    public List getSortedCMPFields()
    {
        if (null == m_sortedCmpFields)
        {
            m_sortedCmpFields = new ArrayList();
            for (Iterator it = m_cmpFields.values().iterator(); it.hasNext();)
            {
                m_sortedCmpFields.add(it.next());
            }

            Collections.sort(m_sortedCmpFields, CMPField.Compare);
        }

        return m_sortedCmpFields;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getCMPFields()
    {
        return m_cmpFields;
    }

    public Map getValueObjectFields()
    {
        return m_valueObjectFields;
    }

    public CMPField findCMPField(String name)
    {
        return (CMPField) m_cmpFields.get(name);
    }

    public AutomaticKey getAutomaticKey()
    {
        return m_automaticKey;
    }

    /**
     * Scans the CMP fields for the given name and returns that field's column in the named table;
     * null when no field has the name or it has no mapping for that table.
     */
    public String findCMPFieldColumn(String tableName, String cmpFieldName)
    {
        String ret = null;
        for (Iterator itType = getCMPFields().values().iterator(); itType.hasNext();)
        {
            CMPField next = (CMPField) itType.next();
            if (next.getName().equals(cmpFieldName))
            {
                FieldMap fm = next.getFieldMap(tableName);
                if (null != fm)
                {
                    return fm.getColumnName();
                }
            }
        }
        return ret;
    }

    // So we can modify it later.
    public void setCMRFields(HashMap value)
    {
        // Replaces the map that getCMRFields returns; verifyRelations, findRelationsNewTag and
        // completeValuePackageInformation all read through getCMRFields.
        m_cmrFields = value;
    }

    public Map getCMRFields()
    {
        return m_cmrFields;
    }

    /**
     * Sends a debug line tagged "[EntityBean]" through the shared message service.
     */
    private static void ppp(String message)
    {
        MessageSvc msgSvc = MessageSvc.get();
        msgSvc.debugLog("[EntityBean] " + message);
    }

    public String getInvalidationTarget()
    {
        return m_invalidationTarget;
    }

    public boolean isBMP()
    {
        return m_isBMP;
    }

    /**
     * Writes entity-clustering only when the bean has a home tag; otherwise nothing is written.
     */
    public void generateEntityClustering(XMLStringBuffer xmlbuf)
    {
        if (!hasHomeTag())
        {
          return;
        }

        xmlbuf.push("entity-clustering");

        // home-is-clusterable || home-load-algorithm || home-call-router-class-name
        generateHomeTags(xmlbuf);

        xmlbuf.pop("entity-clustering");
    }

    /**
     * Gives each CMR field the value package of the bean its type refers to; allBeans must hold
     * every bean of the build.
     */
    public void completeValuePackageInformation(Bean[] allBeans)
    {
        // Only the CMR field map is processed; CMP fields are not included in this array.
        Map[] cmfields = new Map[]
        {
            getCMRFields(),
        };

        for (int count = 0; count < cmfields.length; count++)
        {
            Map mapField = cmfields[count];
            for (Iterator i = mapField.values().iterator(); i.hasNext();)
            {
                CMField field = (CMField) i.next();
                // Primitives and java.lang types have no corresponding EJB,
                // so they are skipped.
                if (Utils.isPrimitiveOrLang(field.getType()))
                {
                    continue;
                }

                Bean bean = Utils.findEJBByType(allBeans, field.getType());

                // A CMR type that matches no bean in allBeans is reported and the field keeps its
                // current value package.
                if (null == bean)
                {
                    Utils.error(getEJBName(), getSourcePosition(),
                        m_res.format("no-corresponding-ejb", field.getType(), field.getName()));
                    continue;
                }

                String valueHome = Utils.getValuePackage(bean);
                field.setValuePackage(valueHome);
            }
        }
    }

    /**
     * Renders each finder through toJava into the "localFinders" and "remoteFinders" template
     * properties, each method followed by a blank line.
     */
    private void initializeTemplateVariables()
    {
        StringBuffer sbLocal = new StringBuffer();
        StringBuffer sbRemote = new StringBuffer();
        BeanMethod[] methods;

        methods = getRemoteFinderMethods();
        for (int count = 0; count < methods.length; count++)
        {
            sbRemote.append(methods[count].toJava()).append("\n\n");
        }

        methods = getLocalFinderMethods();
        for (int count = 0; count < methods.length; count++)
        {
            sbLocal.append(methods[count].toJava()).append("\n\n");
        }
        // SQL finders
        SQLFinderMethod[] sqlf = getSQLFinderMethods();
        for (int count = 0; count < sqlf.length; count++)
        {
            // An SQL finder valid for both sides exists as two objects, one local and one remote,
            // so each goes into exactly one of the two buffers.
            if (sqlf[count].isLocal())
            {
              sbLocal.append(sqlf[count].toJava()).append("\n\n");
            }
            if (!sqlf[count].isLocal())
            {
              sbRemote.append(sqlf[count].toJava()).append("\n\n");
            }
        }

        addTemplateProperty("localFinders", sbLocal.toString());
        addTemplateProperty("remoteFinders", sbRemote.toString());
    }

    /**
     * Both helpers read tags from this bean's class document, passing this bean as the owner for
     * messages.
     */
    private Properties findOptionalTag(EJBGenTag tag)
    {
        return JAMTagParser.findOptionalTag(getJAMClassDoc(), tag, this);
    }

    private Collection findTags(EJBGenTag tag)
    {
        return JAMTagParser.findTags(getJAMClassDoc(), tag, this);
    }

    public String getAbstractSchemaName()
    {
        // Defaults to the EJB name when the bean sets no abstract-schema-name.
        String asn = getBeanAttribute("abstract-schema-name", getEJBName());
        return asn;
    }

    /**
     * A user key class or an empty PK field list needs no check. Otherwise there must be exactly one PK field, and its
     * qualified type must equal the key class string exactly, for example "java.lang.Integer" and
     * "java.lang.Integer".
     */
    private void validatePKClass(String pkClass, List pkFields) {
        // The only case is PK class is the same as primitive type PK field
        if (isPKUserClass(pkClass))
            return;

        // findPKFields has already reported a missing key field, or skipped it on purpose.
        if (pkFields.isEmpty())
            return;

        // More than one key field is reported, and the first field is still checked below against
        // the key class.
        if (pkFields.size() != 1)
            Utils.error(getEJBName(), getSourcePosition(), m_res.format(
                    "more-than-one-pk-field", pkClass,
                    formatPkFieldNames(pkFields)));

        CMPField pkField = (CMPField) pkFields.get(0);
        // An exact string compare: a key class "java.lang.Long" with a field of type "long" is
        // reported as a mismatch.
        if (!pkField.getType().equals(pkClass))
            Utils.error(getEJBName(), getSourcePosition(), m_res.format(
                    "pk-field-dismatch-pk-class", pkClass, pkField.getType()));
    }

    /**
     * Joins the key field names with commas for the error message, for example "id,code".
     */
    private String formatPkFieldNames(List pkFields) {
        List pkFieldNames = new ArrayList();
        for (Iterator it = pkFields.iterator(); it.hasNext();) {
            CMPField pkField = (CMPField) it.next();
            pkFieldNames.add(pkField.getName());
        }
        return com.bea.sgen.util.Utils.arrayToString((String[]) pkFieldNames.toArray(new String[0]),
                ",");
    }
}
