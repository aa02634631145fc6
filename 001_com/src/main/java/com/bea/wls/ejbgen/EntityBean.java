/*
 * Turns the entity-bean tags of one annotated class into deployment-descriptor XML and template
 * text. The tags can come from either the JAM parser or the javadoc parser. Construction does all
 * the reading: readNewTags stores the class-level settings, the CMP fields, primary-key fields,
 * CMR fields, relation roles, finders and selects, in an order where later steps look up what
 * earlier steps stored. generateDD, generateWLDD and generateCMPDD later read that state and emit
 * nested elements into an XMLStringBuffer through matched push/pop calls.
 * initializeTemplateVariables renders the finders as Java source for the templates. Bad tags are
 * reported through Utils.error or Utils.warning instead of being thrown, so reading carries on
 * after a bad tag.
 */
package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.methods.BeanMethod;
import com.bea.wls.ejbgen.methods.EJBQLMethod;
import com.bea.wls.ejbgen.methods.LocalFinderMethod;
import com.bea.wls.ejbgen.methods.RemoteFinderMethod;
import com.bea.wls.ejbgen.methods.SelectMethod;
import com.bea.wls.ejbgen.template.IContext;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JMethod;

/**
 * Entity-bean form of Bean. Most collection fields start empty rather than null, so the generate
 * methods can loop over them even for BMP beans, where the CMP and CMR readers are skipped.
 */
public class EntityBean extends Bean
{
	private static final I18N m_res = I18N.getInstance();

	/**
	 * Primary-key CMPFields in CMField.Compare order. Set only for CMP beans whose tags were read,
	 * so it stays null for BMP beans.
	 */
	private List                  m_pkField;
	/**
	 * CMP fields keyed by field name, which is the getter name without its "get" prefix. A second
	 * getter that yields the same field name replaces the first entry.
	 */
	private HashMap               m_cmpFields = new HashMap();
	/**
	 * Built on the first call to getSortedCMPFields and never rebuilt afterwards, so it reflects
	 * m_cmpFields as it was at that call.
	 */
	private List                  m_sortedCmpFields=null; // populated in getSortedCMPFields()
	private String                m_pkClass;
	private boolean 		      m_dontGeneratePKClass=false;
	/**
	 * Package part of m_pkClass. It stays null when the class name has no dot, or when its only
	 * dot is at index 0.
	 */
	private String                m_pkPackage;
    private AutomaticKey          m_automaticKey;
	private String                m_dataSourceName;
	private String                m_tableName;
	/**
	 * The finder and select arrays start empty so that callers can loop over them without null
	 * checks when a bean declares none.
	 */
	private BeanMethod[]          m_localFinderMethods = new BeanMethod[0];
	private BeanMethod[]          m_remoteFinderMethods = new BeanMethod[0];
	private BeanMethod[]          m_localSelectMethods = new BeanMethod[0];
	private BeanMethod[]          m_remoteSelectMethods = new BeanMethod[0];
	private String                m_invalidationTarget=null;
	private String                m_concurrencyStrategy=null;
	private String                m_dbIsShared=null;
	private String                m_delayDatabaseInsertUntil=null;
	private String                m_abstractSchemaName=null;
	private String                m_delayUpdatesUntilEndOfTx=null;
	private boolean               m_isBMP=false;
	private String                m_findersLoadBean=null;
	/**
	 * Holds the literal "True" or "False", which generateDD writes unchanged into the reentrant
	 * element.
	 */
	private String                m_reentrant;
	private String                m_verifyColumns=null;
	private String                m_verifyRows=null;
	private String                m_optimisticColumn=null;
	private String                m_cacheBetweenTransactions=null;
	private String                m_enableDynamicQueries=null;
	private String                m_createDefaultRdbmsTables=null;
	/**
	 * RelationRole objects built from the relation tags. They are replaced wholesale by
	 * findRelationsNewTag or setRelations.
	 */
	private Collection            m_relations = new LinkedList();
	/**
	 * CMRField objects keyed by field name. Relations look up their cmr-field attribute here.
	 */
	private Map                   m_cmrFields = new HashMap();
	private CachingElements       m_relationshipCachingElements= new CachingElements();

	private String                m_databaseType=null;
	private String                m_checkExistsOnMethod=null;
	/**
	 * EntityCacheRef objects keyed by the ref's name. generateWLDD uses them only when no inline
	 * cache setting is present.
	 */
	private HashMap               m_entityCacheRefs=new HashMap();
	private String                m_useSelectForUpdate=null;
	private String                m_lockOrder=null;
	private String				  m_instanceLockOrder=null;

        private String              m_validateDbSchemaWith=null;
	private String              m_defaultDBMSTableDDL=null;
	private String                m_orderDatabaseOperations=null;
	private String                m_enableBatchOperations=null;


	/**
	 * readNewTags runs after super, so it depends on the superclass having stored the class doc
	 * that isJAM and the tag finders read.
	 */
	public EntityBean(JClass classDoc) {
		super(classDoc);
		readNewTags();
	}

	public EntityBean(ClassDoc classDoc, String ejbName) {
		super(classDoc, ejbName);
		readNewTags();
	}

	/**
	 * Reads every entity setting in a fixed order. CMP fields come before the primary-key search,
	 * which scans them. CMR fields come before relations, which resolve their cmr-field names
	 * against them. The PK class comes before the finders, whose findByPrimaryKey parameter uses
	 * it.
	 */
	private void readNewTags() {
		// Tags are read only while the EJB name is still unset. When the superclass already has a
		// name, only verifyBean runs.
		if (null == getEJBName()) {

			Properties bean = findMandatoryTag(Tags.ENTITY);

			// ejb-name falls back to the current value, which at this point is null.
			setEJBName(bean.getProperty("ejb-name", getEJBName()));
			m_defaultTransaction = bean.getProperty("default-transaction", m_defaultTransaction);
			m_transTimeoutSeconds = bean.getProperty("trans-timeout-seconds", m_transTimeoutSeconds);
			m_ejbClientJar = bean.getProperty("ejb-client-jar", m_ejbClientJar); 

			// A bare java.lang type name is qualified here, so m_pkPackage below sees a dotted
			// name. For example, "Long" becomes "java.lang.Long".
			m_pkClass = fixPrimKeyClass(bean.getProperty("prim-key-class", m_pkClass));
			m_enableCallByReference = bean.getProperty("enable-call-by-reference");
			m_clientsOnSameServer = bean.getProperty("clients-on-same-server");
			if("true".equalsIgnoreCase(bean.getProperty("prim-key-class-nogen"))) {
				setDontGeneratePKClass(true);
			}
			// Example: "com.acme.AccountPK" gives index 8 and package "com.acme". "java.lang.Long"
			// gives "java.lang".
			if (null != m_pkClass) {
				int ind = m_pkClass.lastIndexOf(".");
				if (ind > 0) {
					m_pkPackage = m_pkClass.substring(0, ind);
			    }
			}
			// Any value other than "true" in any letter case, including a missing value or "yes",
			// leaves the bean non-reentrant.
			m_reentrant = "False";
	        if ("true".equalsIgnoreCase(bean.getProperty("reentrant"))) {
	            m_reentrant = "True";
	        }
			m_invalidationTarget = bean.getProperty("invalidation-target", m_invalidationTarget);
			// Only the value "bmp" selects bean-managed persistence. A missing persistence-type
			// means CMP.
			m_isBMP = "bmp".equalsIgnoreCase(bean.getProperty("persistence-type"));

			// The CMP-only state: the abstract schema name defaults to the EJB name, and
			// findPKFields must run after findCMPFields because it reads m_cmpFields.
			if (!m_isBMP) {
				m_abstractSchemaName = bean.getProperty("abstract-schema-name", getEJBName());
				m_cmpFields = findCMPFields(Tags.CMP_FIELD);
				m_pkField = findPKFields();
				m_tableName = bean.getProperty("table-name", m_tableName);
				m_dataSourceName = bean.getProperty("data-source-name", m_dataSourceName);
			}
			// The automatic-key element is built only when the tag is present. Otherwise
			// getAutomaticKey returns null and generateCMPDD skips it.
			Properties kp = findOptionalTag(Tags.AUTOMATIC_KEY_GENERATION);
			if (null != kp) {
				String type = kp.getProperty("type");
				String name = kp.getProperty("name");
				String cacheSize = kp.getProperty("cache-size");
				m_automaticKey = new AutomaticKey(type, name, cacheSize);
			}


			// findRelationsNewTag calls getCMRFields, so m_cmrFields has to be assigned first.
			// verifyRelations then checks the two collections against each other.
			if (!isBMP()) {
				m_cmrFields = findCMRFields(Tags.CMR_FIELD);
				m_relations = findRelationsNewTag(Tags.RELATION);
				m_localSelectMethods = findSelectsNewTag(getEJBName());
				verifyRelations(m_cmrFields, m_relations);
			}

			// The same finder tags are scanned twice. mustGenerate decides, tag by tag, whether
			// each one produces a local finder, a remote finder, both or neither.
			m_localFinderMethods = findFindersNewTag(Tags.FINDER, true);
			m_remoteFinderMethods = findFindersNewTag(Tags.FINDER, false);
			m_maxBeansInCache = bean.getProperty("max-beans-in-cache");
			m_idleTimeoutSeconds =  bean.getProperty("idle-timeout-seconds");
			m_readTimeoutSeconds =  bean.getProperty("read-timeout-seconds");
			m_delayDatabaseInsertUntil = bean.getProperty("delay-database-insert-until");
			m_useSelectForUpdate = bean.getProperty("use-select-for-update");
			// Jar-level settings take priority over the class tag. See parseCreateRdbmsTableTag.
			m_createDefaultRdbmsTables = parseCreateRdbmsTableTag();
			m_concurrencyStrategy = bean.getProperty("concurrency-strategy");
			m_dbIsShared = bean.getProperty("db-is-shared");
			m_delayUpdatesUntilEndOfTx = bean.getProperty("delay-updates-until-end-of-tx");
			m_findersLoadBean = bean.getProperty("finders-load-bean");
			

			m_homeIsClusterable  = bean.getProperty("home-is-clusterable");
			m_homeLoadAlgorithm  = bean.getProperty("home-load-algorithm");
			m_homeCallRouterClassName = bean.getProperty("home-call-router-class-name");

			m_verifyColumns = bean.getProperty("verify-columns");
			m_verifyRows = bean.getProperty("verify-rows");
			m_optimisticColumn = bean.getProperty("optimistic-column");
			m_cacheBetweenTransactions = bean.getProperty("cache-between-transactions");
			m_enableDynamicQueries = bean.getProperty("enable-dynamic-queries");
			m_databaseType = bean.getProperty("database-type");
			m_checkExistsOnMethod = bean.getProperty("check-exists-on-method");
			m_validateDbSchemaWith= bean.getProperty("validate-db-schema-with");
			m_defaultDBMSTableDDL= bean.getProperty("default-dbms-tables-ddl");
			String disabledWarnings = bean.getProperty("disable-warning");
			// disable-warning can list several values, which are split into an array.
			m_disabledWarnings = Utils.parseMultiValueString(disabledWarnings);
			m_orderDatabaseOperations= bean.getProperty("order-database-operations");
			m_enableBatchOperations= bean.getProperty("enable-batch-operations");

			m_entityCacheRefs = findEntityCacheRefs();
			m_dispatchPolicy = bean.getProperty("dispatch-policy");
			m_lockOrder = bean.getProperty("lock-order");
			m_instanceLockOrder = bean.getProperty("instance-lock-order");
			// Security and relationship-caching settings come last, after the CMR fields that
			// caching elements refer to by name.
			initSecurity(bean);
			initRelationshipCachingElements();
		}
		// Runs whether or not the tags were read above.
		verifyBean();

	}

	private void verifyRelation(Collection m_relations, Map m_cmrFields) {
	}
	
	/**
	 * Gathers the names of the CMR fields referenced by the relations, then removes every name
	 * present in getCMRFields(). Any names left over go into a single error, separated by spaces.
	 * For example, if relations refer to "orders" and "owner" and only "orders" is a CMR field,
	 * the error text lists "owner ".
	 */
	private void verifyRelations(Map cmrFields, Collection relations) {
		boolean found=false;
		HashMap missingFields = new HashMap();
		
		Iterator itRelations = relations.iterator();
		while (itRelations.hasNext()) {

			RelationRole rel = (RelationRole)itRelations.next();
			CMRField relField = rel.getCMRField();
			if (null != relField) {
				missingFields.put(relField.getName(), relField);
			}
		}

		Iterator itFields = getCMRFields().values().iterator();
		while (itFields.hasNext()) {
			CMRField f = (CMRField)itFields.next();
			missingFields.remove(f.getName());
		}		
		
		if (missingFields.size() > 0) {
			StringBuffer mf =new StringBuffer();
			Iterator it = missingFields.keySet().iterator();
			while (it.hasNext()) {
				mf.append(it.next().toString()).append(" ");
			}
			Utils.error(getEJBName(), getSourcePosition(), m_res.format("cmr-field-not-found", mf.toString()));
			return;
		}

	}

	/**
	 * Prefers the jar-level create-tables setting. Only when that is null does it read the class
	 * tag, and it then warns that the class tag is deprecated, even though the value is still
	 * used.
	 */
	public String parseCreateRdbmsTableTag() {
		String result = newParseCreateRdbmsTableTag();
		if (null == result) {
			result = oldParseCreateRdbmsTableTag();
			if (null != result) {
				Utils.warning(getEJBName(), getSourcePosition(), m_res.getString("deprecated-create-tables"));
			}
		}		
		return result;
	}

	/**
	 * Returns the jar setting as-is, or null when it is unset.
	 */
	private String newParseCreateRdbmsTableTag() {
		String create = getJarSettings().getCreateTables();
		String result = (null != create ? create.toString() : null);
		return result;
	}

	/**
	 * Looks for CREATE_DEFAULT_DBMS_TABLES first and accepts the RDBMS spelling with a deprecation
	 * warning. A tag without a value attribute yields "True". When Options.isWLS81() holds, a
	 * boolean value becomes "CreateOnly". For example, value="false" produces a warning and
	 * returns "CreateOnly".
	 */
	public String oldParseCreateRdbmsTableTag() {
		String result=null;
		Properties create = findOptionalTag(Tags.CREATE_DEFAULT_DBMS_TABLES);
		if (null == create) {
		create = findOptionalTag(Tags.CREATE_DEFAULT_RDBMS_TABLES);
			if (null != create) {
		  	Utils.warning(getEJBName(), getSourcePosition(), m_res.format("deprecated",Tags.CREATE_DEFAULT_RDBMS_TABLES.getName()+Tags.CREATE_DEFAULT_DBMS_TABLES.getName()));
 			}
		}
		if (null != create) {
			result = create.getProperty("value", null);
			if (null == result)
				result ="True";
		}
		if (Options.isWLS81() && ("true".equalsIgnoreCase(result) || "false".equalsIgnoreCase(result))) {
			Utils.warning(getEJBName(), getSourcePosition(), "create-default-dbms-tables is specified with a boolean, "
					+"which is illegal for WLS 8.1.  Changing this value to CreateOnly, but strongly recommend  "
					+"that you make sure this is what you want.");
			result = "CreateOnly";
		}
		
		return result;
	}

	/**
	 * Example: "Integer" produces an "unqualified" warning and becomes "java.lang.Integer". A name
	 * that is already qualified, such as "com.acme.PK", comes back unchanged.
	 */
	private String fixPrimKeyClass(String pkClass) {
		String result=pkClass;
		if (Utils.isUnqualifiedJavaLangType(pkClass)) {
			Utils.warning(getEJBName(), getSourcePosition(), m_res.format("unqualified", pkClass, pkClass));
			result = "java.lang."+pkClass;
		}
		return result;
	}



	/**
	 * Adds one CachingElement per relationship-caching tag. The cmr-field attribute may name
	 * several fields, and id and parent-id are passed through unchanged.
	 */
	private void initRelationshipCachingElements() {
		Collection c = findTags(Tags.RELATIONSHIP_CACHING_ELEMENT);
		for (Iterator it=c.iterator(); it.hasNext(); ) {
			Properties prop = (Properties) it.next();
			String cachingName = prop.getProperty("caching-name");
			String[] cmrFieldNames = Utils.parseMultiValueString(prop.getProperty("cmr-field"));
			String groupName = prop.getProperty("group-name");
			String id = prop.getProperty("id");
			String parentId = prop.getProperty("parent-id");

			CachingElement ce = new CachingElement(cachingName, cmrFieldNames, groupName, id, parentId);
			m_relationshipCachingElements.addCachingElement(ce);
		}
		int i=0;
	}
	
	/**
	 * An explicit generate-on attribute decides by itself: "local" matches only the local side and
	 * "remote" only the remote side, so any other value matches neither. Without that attribute, a
	 * side matches when its home-class option is true or its JNDI name is set. For example, with
	 * no generate-on, a remote JNDI name and no local option or local JNDI name, the tag is
	 * generated on the remote side only.
	 */
	private boolean mustGenerate(Properties prop, boolean onLocal) {
		boolean result = false;
		String generateOn = prop.getProperty("generate-on");
		FileGenerationOptions fgo = getFileGenerationOptions();
		boolean isRemote = (fgo.getGenerateRemoteHomeClass() != null) && fgo.getGenerateRemoteHomeClass().booleanValue();
		if (null != getRemoteJNDIName()) {
			isRemote = true;
		}
		boolean isLocal = (fgo.getGenerateLocalHomeClass() != null) && fgo.getGenerateLocalHomeClass().booleanValue();
		if (null != getLocalJNDIName()) {
			isLocal = true;
		}
		if (onLocal) {
			if (null != generateOn) {
				result = "local".equalsIgnoreCase(generateOn);
			}
			else {
				result = isLocal;
			}
		}
		else {
			if (null != generateOn) {
				result = "remote".equalsIgnoreCase(generateOn);
			}
			else {
				result = isRemote;
			}			
		}

		return result;
		
	}

	/**
	 * Builds the finders for one side, local or remote, and sorts them with BeanMethod.Compare.
	 * findByPrimaryKey is handled apart from the others: a tag whose signature mentions it yields
	 * a finder with that tag's query settings. When no tag does and the side is generated, a plain
	 * finder is synthesized. At most one findByPrimaryKey ends up in the result.
	 */
	private BeanMethod[] findFindersNewTag(EJBGenTag gtag, boolean onLocal) {
		Collection resultList = new LinkedList();
		EJBQLMethod findByPrimaryKeyMethod = null;
		// The single parameter of every findByPrimaryKey built here. It takes the PK class, so
		// m_pkClass must already be set.
		Parameter[] fbpkParameter=new Parameter[1];
		fbpkParameter[0] = new Parameter(getPKClass(), "primaryKey");
		Collection finderTags;
		finderTags = findTags(gtag);

		for (Iterator it=finderTags.iterator(); it.hasNext();) {
			Properties prop = (Properties) it.next();
			boolean mustGenerate = mustGenerate(prop, onLocal);
			if (mustGenerate) {
				String sig = prop.getProperty("signature");
				String ejbQL = prop.getProperty("ejb-ql");
				String comment = prop.getProperty("comment");
				String iu = prop.getProperty("include-updates");
				// A tag without a signature is reported and skipped, because everything below
				// parses the signature.
				if (null == sig) {
					Utils.error(getEJBName(), prop, m_res.getString("mandatory-attribute-not-found"));
					continue;
				}
				// For CMP beans a missing ejb-ql is reported, but the finder is still built, with
				// a null query text.
				if (!isBMP()) {
					if (null == ejbQL) {

					   Utils.error(getEJBName(), prop, "Mandatory attribute ejb-ql for @ejbgen:finder not found");
					}
				}
				String tx = prop.getProperty("transaction-attribute");
				String iso = prop.getProperty("isolation-level");
				String rtm = prop.getProperty("result-type-mapping");
	
				String groupName = prop.getProperty("group-name");
				String distinct = prop.getProperty("sql-select-distinct");
				String cachingName = prop.getProperty("caching-name");
				String maxElements = prop.getProperty("max-elements");
				WeblogicEJBQL weq = null;
				

				String wlEJBQL = prop.getProperty("weblogic-ejb-ql");
				// A WeblogicEJBQL is created only when at least one WebLogic-specific attribute is
				// present. Otherwise weq stays null, and generateCMPDD writes no weblogic-query
				// for this finder.
				if (null != wlEJBQL || null != iu || null != groupName
						|| null != distinct || null != cachingName 
						|| null != maxElements) {
					// Tri-state: null when the attribute is absent, and otherwise TRUE only for
					// "true" in any letter case.
					Boolean includeUpdates = null!=iu ? new Boolean("true".equalsIgnoreCase(iu)) : null;
					Boolean sqlSelectDistinct = null != distinct 
													? new Boolean("true".equalsIgnoreCase(distinct))
													: null;
					weq = new WeblogicEJBQL(wlEJBQL, includeUpdates, groupName,
											sqlSelectDistinct, cachingName,
											maxElements);
				}
				Parameter[] p = {new Parameter(getPKClass(), "primaryKey")};

				if (onLocal) {
					EJBQLMethod fm=null;
					// Any signature containing "findByPrimaryKey(" is matched. Its declared return
					// type and ejb-ql are not used: the local name and a null EJBQL are used
					// instead. If several tags match, the last one wins.
					if (-1 != sig.indexOf("findByPrimaryKey(")) {
						findByPrimaryKeyMethod = new LocalFinderMethod(this, getLocalName(), "findByPrimaryKey", fbpkParameter, new String[0],
										 null, weq, tx, iso, rtm, null, null, null, null);
					}
					else {
						fm = parseLocalFinderSignature(sig, ejbQL, weq, tx, iso, this, rtm);
						// comment is optional, and fm is non-null on this path, so setComment only
						// needs the null check on comment.
						if (null != comment) 
							fm.setComment(comment);
						resultList.add(fm);
					}
				}
				else {
					EJBQLMethod fm=null;
					// Remote counterpart of the local branch above. The return type here is
					// getRemoteName().
					if (-1 != sig.indexOf("findByPrimaryKey(")) {
						findByPrimaryKeyMethod= new RemoteFinderMethod(this, getRemoteName(), "findByPrimaryKey", fbpkParameter, new String[0],
										 null, weq, tx, iso, rtm, null, null, null, null);
					}
					else {
						fm = parseFinderSignature(sig, ejbQL, weq, tx, iso, this, rtm);
						if (null != comment) 
							fm.setComment(comment);
						resultList.add(fm);
					}
				}
			}
		}
		// An empty Properties has no generate-on, so this asks only whether this side's home is
		// generated at all.
		if (mustGenerate(new Properties(), onLocal)) {
			if (null == findByPrimaryKeyMethod) {
				if (onLocal) {
					String pkg = getFileGenerationOptions().getLocalPackage();
					// Example: local package "com.acme.local" with local name "Account" gives
					// "com.acme.local.Account". With no package, the bare name is used.
					String returnType = (null != pkg ? pkg+"." : "")+getLocalName();
					findByPrimaryKeyMethod = new LocalFinderMethod(this, returnType, "findByPrimaryKey", fbpkParameter, new String[0],
					  						   null, null, null, null, null, null, null, null, null);
				}
				else {
					String pkg = getFileGenerationOptions().getRemotePackage();
					String returnType = (null != pkg ? pkg+"." : "")+getRemoteName();
					findByPrimaryKeyMethod = new RemoteFinderMethod(this, returnType, "findByPrimaryKey", fbpkParameter, new String[0],
					  						   null, null, null, null, null, null, null, null, null);
				}

			}
		}
		// Added after the loop so the synthesized and the tag-declared versions cannot both
		// appear.
		if (null != findByPrimaryKeyMethod)
			resultList.add(findByPrimaryKeyMethod);
		BeanMethod[] result = (BeanMethod[]) resultList.toArray(new BeanMethod[0]);
		Arrays.sort(result, BeanMethod.Compare);
		if (null == result)
			result = new BeanMethod[0];
		return result;

	}

	/**
	 * Writes the standard entity element. Children are emitted in a fixed sequence, so moving
	 * these calls changes the element order in the descriptor. The CMP-only parts and the query
	 * elements are skipped for BMP beans.
	 */
	public void generateDD(XMLStringBuffer xsb)
	{
		xsb.push("entity");
		xsb.addRequired("ejb-name", getEJBName());
		generateRemote(xsb);
		generateLocal(xsb);
		xsb.addRequired("ejb-class", getFullName());
		// isBMP() maps to the descriptor's "Bean" value and CMP to "Container".
		String persistenceType = (isBMP() ? "Bean" : "Container");
		xsb.addRequired("persistence-type", persistenceType);
		xsb.addRequired("prim-key-class", getPKClass());
		xsb.addRequired("reentrant", getReentrant());
		if (!isBMP()) {
			xsb.addRequired("cmp-version", "2.x");
			xsb.addOptional("abstract-schema-name", getAbstractSchemaName());
			// CMP fields are written in CMPField.Compare order, so the output does not depend on
			// HashMap order.
			for (Iterator it=getSortedCMPFields().iterator(); it.hasNext();) {
				CMPField cf = (CMPField)it.next();
				xsb.push("cmp-field");
				xsb.addRequired("field-name", cf.getName());
				xsb.pop("cmp-field");
			}
			// primkey-field is written only for a built-in key class, meaning one starting with
			// "java" or a primitive. It takes the first PK field in sorted order. For example,
			// prim-key-class "java.lang.Long" makes isPKUserClass false and writes one
			// primkey-field.
			if (!isPKUserClass()) {
				Iterator pkIt = getPKFields().iterator();
				if (!pkIt.hasNext()) {
					Utils.error(getEJBName(), getSourcePosition(), m_res.getString("cant-find-primkey"));
				}
				else {
					CMPField f = (CMPField)pkIt.next();
					xsb.addRequired("primkey-field", f.getName());
				}
			}

		}
		generateEnvEntries(xsb);
		generateEJBRef(xsb);
		generateLocalEJBRef(xsb);
		generateSecurityRoleRef(xsb);
		generateSecurityIdentity(xsb);
		generateResourceRef(xsb);
		generateResourceEnvRef(xsb);
		if (!isBMP()) {
			// getFinderMethods merges the remote and local finders, so a finder counted equal on
			// both sides by BeanMethod produces one query element. findByPrimaryKey gets no query
			// element. The order follows HashMap iteration.
			Iterator it = getFinderMethods().values().iterator();
			while(it.hasNext()) {
				EJBQLMethod fm = (EJBQLMethod)it.next();
				if (!fm.getName().equals("findByPrimaryKey")) {
					String rtm = fm.getResultTypeMapping();
					generateEJBQLQuery(fm, "query", fm.getEJBQL(), rtm, xsb);
				}
			}
			SelectMethod[] selectMethods = getSelectMethods();
			for (int i=0; i < selectMethods.length; i++) {
				SelectMethod fm = selectMethods[i];

				String rtm = fm.getResultTypeMapping();
				generateEJBQLQuery(fm, "query", fm.getEJBQL(), rtm, xsb);
			}
		
		}
		
		xsb.pop("entity"); 

	}

	/**
	 * Writes the WebLogic-specific entity settings. An inline entity-cache is used when any of its
	 * five values is set, and entity-cache-ref elements otherwise. When both kinds are present,
	 * the inline cache wins and a warning names the first setting found.
	 */
	public void generateWLDD(XMLStringBuffer xsb)
	{
		xsb.addRequired("ejb-name", getEJBName());
		xsb.push("entity-descriptor");
		String mbic = getMaxBeansInCache();
		String its = getIdleTimeoutSeconds();
		String rts = getReadTimeoutSeconds();
		String cs = getConcurrencyStrategy();
		String cbt = m_cacheBetweenTransactions;
		boolean hasCache = (null != mbic) || (null != its) || (null != rts)
			|| (null != cs) || (null != cbt);
		boolean hasCacheRef = (m_entityCacheRefs.size() > 0);
		if (hasCache && hasCacheRef) {
			// Checks the settings in their emission order. For example, with only
			// concurrency-strategy set and one cache ref, the warning cause is
			// "concurrency-strategy".
			String cause = (mbic != null ? "max-beans-in-cache" 
							: (its != null ? "idle-timeout-seconds" 
							   : (rts != null ? "read-timeout-seconds"
								  : (cs != null ? "concurrency-strategy"
									 : "cache-between-transactions"))));
			Utils.warning(getEJBName(), getSourcePosition(), m_res.format("both-caches", cause));
		}
		if (hasCache) {
			xsb.push("entity-cache");
			xsb.addOptional("max-beans-in-cache", mbic);
			xsb.addOptional("idle-timeout-seconds", its);
			xsb.addOptional("read-timeout-seconds", rts);
			xsb.addOptional("concurrency-strategy", cs);
			xsb.addOptional("cache-between-transactions", cbt);

			xsb.pop("entity-cache");
		}
		else if (hasCacheRef) {
			for (Iterator it=m_entityCacheRefs.values().iterator(); it.hasNext(); ) {
				EntityCacheRef ecr = (EntityCacheRef)it.next();
				ecr.toXML(xsb);
			}
		}
		if (!isBMP()) {
			xsb.push("persistence");
			// The tag value is normalized so the descriptor gets "True" only for "true" in any
			// letter case, and "False" for every other value.
			if (null != m_delayUpdatesUntilEndOfTx) {
				String delay = "False";
				if ("true".equalsIgnoreCase(m_delayUpdatesUntilEndOfTx))
					delay = "True";
				xsb.addRequired("delay-updates-until-end-of-tx", delay);
			}
			if (null != m_findersLoadBean) {

				String f = "False";
				if ("true".equalsIgnoreCase(m_findersLoadBean))
					f = "True";
				xsb.addRequired("finders-load-bean", f);
			}
			// generatePersistenceTags must run inside the persistence element pushed above and
			// before the matching pop.
			generatePersistenceTags(xsb);
			xsb.pop("persistence");
		}

		generateEntityClustering(xsb);
		// The target is written as the ejb-name child of an invalidation-target element.
		if (null != getInvalidationTarget()) {
			xsb.push("invalidation-target");
			xsb.addRequired("ejb-name", getInvalidationTarget());
			xsb.pop("invalidation-target");
		}
		xsb.addOptional("enable-dynamic-queries", m_enableDynamicQueries);
		xsb.pop("entity-descriptor");
		generatePostWebLogicEnterpriseBean(xsb);
	}

	/**
	 * Two layouts chosen by Options: under isWLS81() or isWLS7() only persistence-use with its
	 * type-storage is written. Otherwise persistence-type carries the storage, db-is-shared
	 * follows, and persistence-use omits the storage. db-is-shared is emitted only in that second
	 * layout.
	 */
	private void generatePersistenceTags(XMLStringBuffer xsb) {
		if (Options.isWLS81() || Options.isWLS7()) {
			xsb.push("persistence-use");
			xsb.addRequired("type-identifier", "WebLogic_CMP_RDBMS");
			xsb.addRequired("type-version", "6.0");
			xsb.addRequired("type-storage", "META-INF/weblogic-cmp-rdbms-jar.xml");
			xsb.pop("persistence-use");
		}
		else {
			xsb.push("persistence-type");
			xsb.addRequired("type-identifier", "WebLogic_CMP_RDBMS");
			xsb.addRequired("type-version", "6.0");
			xsb.addRequired("type-storage", "META-INF/weblogic-cmp-rdbms-jar.xml");
			xsb.pop("persistence-type");
			if (null != m_dbIsShared) {
				String db="False";
				if ("true".equalsIgnoreCase(m_dbIsShared))
					db ="True";
				xsb.addRequired("db-is-shared", db);
			}
			xsb.push("persistence-use");
			xsb.addRequired("type-identifier", "WebLogic_CMP_RDBMS");
			xsb.addRequired("type-version", "6.0");
			xsb.pop("persistence-use");
		}


	}

	/**
	 * Writes the CMP RDBMS mapping for the bean. generateFieldMaps emits the table and column
	 * mappings and returns the field groups. Then come the groups, relationship caching, the
	 * weblogic-query elements, the paired optional settings, the automatic key and
	 * check-exists-on-method.
	 */
	public void generateCMPDD(XMLStringBuffer xsb)
	{
	 
		
		xsb.addRequired("ejb-name", getEJBName());
		xsb.addRequired("data-source-name", getDataSourceName());
		HashMap groupNames = generateFieldMaps(xsb);
		// Each group lists its members, using cmp-field for CMPField instances and cmr-field for
		// every other CMField.
		if (groupNames.size() > 0) {
			Iterator it = groupNames.keySet().iterator();
			while (it.hasNext()) {
				xsb.push("field-group");
				String groupName = (String)it.next();
				xsb.addRequired("group-name", groupName);
				List fields = (List)groupNames.get(groupName);
				Iterator fieldIt = fields.iterator();
				while (fieldIt.hasNext()) {
					CMField f = (CMField)fieldIt.next();
					if (f instanceof CMPField)
						xsb.addRequired("cmp-field", f.getName());
					else
						xsb.addRequired("cmr-field", f.getName());
				}
				xsb.pop("field-group");
			}
		}
	if (m_relationshipCachingElements.getSize() > 0) {
		m_relationshipCachingElements.toXML(xsb);
	}

	// Unlike generateDD, findByPrimaryKey is included here if it carries a WebLogic query. Finders
	// without one are skipped.
	Iterator it = getFinderMethods().values().iterator();
	while (it.hasNext()) {
		EJBQLMethod fm = (EJBQLMethod)it.next();
		if (null != fm.getWeblogicEJBQL()) {
			generateEJBQLQuery(fm, "weblogic-query", fm.getWeblogicEJBQL(), null, xsb);
		}
	}
	SelectMethod[] selectMethods = getSelectMethods();
	for (int i=0; i < selectMethods.length; i++) {
		SelectMethod fm = selectMethods[i];
		if (null != fm.getWeblogicEJBQL()) {
			generateEJBQLQuery(fm, "weblogic-query", fm.getWeblogicEJBQL(), null, xsb);
		}
	}
	// The array alternates value and element name, in pairs, for Utils.generateDescriptorPairs.
	String[] otherTags = {getDelayDatabaseInsertUntil() , "delay-database-insert-until",
			          m_useSelectForUpdate              , "use-select-for-update",
					  m_lockOrder					    , "lock-order",
					  m_instanceLockOrder			    , "instance-lock-order"};
	Utils.generateDescriptorPairs(xsb, otherTags);
	if (null != getAutomaticKey()) {
		getAutomaticKey().toXML(xsb);
	}
	xsb.addOptional("check-exists-on-method", m_checkExistsOnMethod);

	}

	/**
	 * Inverts one field's group list into the shared map of group name to fields. A field that
	 * names the same group twice is added to that group twice.
	 */
	private void addGroupNamesForField(HashMap result, CMField f) {
		int colIndex = 0;
		String[] groupNameStrings = f.getGroupNames();
		if (null != groupNameStrings) {
			for (int i=0; i < groupNameStrings.length; i++) {
				String groupName = groupNameStrings[i];
				List fields = (List)result.get(groupName);
				if (null == fields) {
					fields = new LinkedList();
					result.put(groupName, fields);
				}
				fields.add(f);
			}
		}

	}
		
	/**
	 * Gathers the groups of every CMR field first, then distributes the sorted CMP fields over
	 * tables. A field with its own table-name list goes to each listed table, and otherwise to the
	 * bean's table. A field with neither is reported and skipped, so it also joins no group.
	 * Example: bean table "ACCT", field "id" with no list, and "note" listing "ACCT,NOTES" give
	 * ACCT={id,note} and NOTES={note}.
	 */
	private HashMap generateFieldMaps(XMLStringBuffer xsb) {
		HashMap result = new HashMap();
		HashMap tableNames = new HashMap();
		for (Iterator cmrIt=getCMRFields().values().iterator(); cmrIt.hasNext();) {
			CMRField f = (CMRField)cmrIt.next();
			addGroupNamesForField(result, f);
		}
		for (Iterator it=getSortedCMPFields().iterator(); it.hasNext(); ) {
			CMPField f = (CMPField)it.next();
			String[] multiTableNames = f.getTables();
			String tableName = getTableName();
			if ( null == tableName && null==multiTableNames) {
				Utils.error(getEJBName(), f.getSourcePosition(), m_res.format("no-table", f.getName()));
				continue;
			}
			
			if (null == multiTableNames) {
				multiTableNames = new String[1];
				multiTableNames[0] = tableName;
			}
			addGroupNamesForField(result, f);
			for (int i=0; i < multiTableNames.length; i++) {
				String tn = multiTableNames[i];
				List l = (List)tableNames.get(tn);
				if (null == l) {
					l = new ArrayList();
					tableNames.put(tn, l);
				}
				l.add(f);
			}
		}
		for (Iterator tableNameIt=tableNames.keySet().iterator(); tableNameIt.hasNext();) {
			String tableName=(String)tableNameIt.next();
			List allFields = (List)tableNames.get(tableName);

			// Under isWLS81() or isWLS7() each table gets its own table-map wrapper holding the
			// verify and optimistic settings. Otherwise the table-name and field maps are written
			// with no wrapper.
			if (Options.isWLS81() || Options.isWLS7()) {
				xsb.push("table-map");
			}
			xsb.addRequired("table-name", tableName);
			for (Iterator allFieldsIt=allFields.iterator(); allFieldsIt.hasNext();) {
				CMPField f = (CMPField)allFieldsIt.next();
				FieldMap fm = f.getFieldMap(tableName);
				fm.toXML(xsb, f.getName()); 
			}
			if (Options.isWLS81() || Options.isWLS7()) {
				String[] otherTags = {m_verifyRows    , "verify-rows",
									  m_verifyColumns , "verify-columns", 										  
									  m_optimisticColumn , "optimistic-column"};
				Utils.generateDescriptorPairs(xsb, otherTags);
				xsb.pop("table-map");
			}
		}
		return result;
	}

	/**
	 * Shared by the standard query element and the weblogic-query element. It writes the method
	 * name and each parameter type in declaration order, then the optional result-type-mapping,
	 * then the query's own XML.
	 */
	private static void generateEJBQLQuery(EJBQLMethod fm,  String mainTag, EJBQL ejbQL, 
										   String resultTypeMapping, XMLStringBuffer xsb) 
	{
		xsb.push(mainTag);
		xsb.push("query-method");
		xsb.addRequired("method-name", fm.getName());
		xsb.push("method-params");
		Parameter[] params = fm.getParameters();
		for (int i=0; i < params.length; i++) {
			xsb.addRequired("method-param", params[i].getType());
		}
		xsb.pop("method-params");
		xsb.pop("query-method");
		xsb.addOptional("result-type-mapping", resultTypeMapping);

		ejbQL.toXML(xsb);
		xsb.pop(mainTag);
	}



	public String getPKClass() {
		return m_pkClass;
	}
    /**
     * Strips the package from m_pkClass. For example, "com.acme.AccountPK" becomes "AccountPK".
     * m_pkClass must be non-null here.
     */
    public String getShortPKClass() {
		String result = m_pkClass;
		int ind = result.lastIndexOf(".");
		if (-1 != ind) {
			result = result.substring(ind+1);
		}
		return result;

	}
	/**
	 * Prefers the PK's own package and falls back to the bean's package. For example, a
	 * prim-key-class of "AccountPK" with bean package "com.acme" gives "com.acme.AccountPK".
	 */
	public String getFullPKClass() {
		String result = getShortPKClass();
		if (null != getPKPackage()) {
			result =  getPKPackage()+"."+result;
		}
		else if (null != getPackage()) {
			result = getPackage()+"."+result;
		}
		return result;
	}

	public String getPKPackage() {
		return m_pkPackage;
	}



	public String getPKImports() {
		return getImports(getPKPackage());

	}

	public List getPKFields() { return m_pkField; }

	/**
	 * Maps each PK field, in PK order, to its column in the given table. The assertion requires
	 * every PK field to have a mapping for that table.
	 */
	public Collection getPKColumns(String tableName) {
		Collection result=new LinkedList();
		for (Iterator it=getPKFields().iterator(); it.hasNext();) {
			String field = ((CMPField)it.next()).getName();
			String column = findCMPFieldColumn(tableName, field);
			Debug.assertion(null != column);
			result.add(column);
		}
		return result;
	}

	/**
	 * True for a non-null class name that does not start with "java" and is not primitive.
	 * Examples: "com.acme.AccountPK" gives true, while "java.lang.Long" and "int" give false.
	 */
	public boolean isPKUserClass() {
		boolean result = false;
		String pkc = getPKClass();
		if (null != pkc && 0 != pkc.indexOf("java") && !Utils.isPrimitive(pkc)) {
			result = true;
		}
		return result;
	}

	public void setDontGeneratePKClass(boolean f) {
		m_dontGeneratePKClass = f;
	}

	public boolean dontGeneratePKClass() {
		return m_dontGeneratePKClass;
	}

	/**
	 * Builds one CMPField per getter carrying the tag, with identical attribute handling for both
	 * parsers. Only the JAM path reads the return type through getQualifiedName. column,
	 * table-name and group-names may list several values. The primkey-field flag is set after
	 * construction and later read by findNewPKFields.
	 */
	private HashMap findCMPFields(EJBGenTag tag) {
		HashMap result = new HashMap();
		if (isJAM()) {
			JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(
			getJAMClassDoc(), tag.getName());
			for (int j = 0; j < methods.length; j++) 
			{
				Properties p = JAMTagParser.findMethodProperties(getJAMClassDoc(), methods[j], tag);
				String fieldName = Utils.unprefixField(this, "get", methods[j].getSimpleName());
				String type = methods[j].getReturnType().getQualifiedName();
				String[] col = Utils.parseMultiValueString(p.getProperty("column"));
				String orderingNumber = p.getProperty("ordering-number");
				String colType = p.getProperty("column-type");
				String[] tableNames = Utils.parseMultiValueString(p.getProperty("table-name"));
				String[] groupNames = Utils.parseMultiValueString(p.getProperty("group-names"));
				boolean exclude = "true".equalsIgnoreCase(p.getProperty("exclude-from-value-object"));
				boolean readOnly = "true".equalsIgnoreCase(p.getProperty("read-only-in-value-object"));
				boolean primkeyField = "true".equalsIgnoreCase(p.getProperty("primkey-field"));
				// Kept on the field so errors such as "no-table" can point at the getter rather
				// than at the class.
				String sourcePosition = p.getProperty("@source-position");
				CMPField cmf = new CMPField(this, fieldName, type, col, colType, orderingNumber, groupNames, tableNames, exclude, readOnly, sourcePosition); 
				cmf.setPrimkeyField(primkeyField);
				result.put(fieldName, cmf);
			}
	
			return result;
		}
		MethodDoc[] methods = XJavadoc.findAllMethodsThatHaveTag(getClassDoc(), tag.getName());
		for (int j = 0; j < methods.length; j++) {
			Properties p = XJavadoc.findMethodProperties(getClassDoc(), methods[j], tag);
			String fieldName = Utils.unprefixField(this, "get", methods[j].name());
			String type = methods[j].returnType().toString();
			String[] col = Utils.parseMultiValueString(p.getProperty("column"));
			String orderingNumber = p.getProperty("ordering-number");
			String colType = p.getProperty("column-type");
			String[] tableNames = Utils.parseMultiValueString(p.getProperty("table-name"));
			String[] groupNames = Utils.parseMultiValueString(p.getProperty("group-names"));
			boolean exclude = "true".equalsIgnoreCase(p.getProperty("exclude-from-value-object"));
			boolean readOnly = "true".equalsIgnoreCase(p.getProperty("read-only-in-value-object"));
			boolean primkeyField = "true".equalsIgnoreCase(p.getProperty("primkey-field"));

			String sourcePosition = p.getProperty("@source-position");

			CMPField cmf = new CMPField(this, fieldName, type, col, colType, orderingNumber, groupNames, tableNames, exclude, readOnly, sourcePosition);
			cmf.setPrimkeyField(primkeyField);
			result.put(fieldName, cmf);

		

		}
		return result;
	}

	/**
	 * Builds one CMRField per tagged getter. A name without the "get" prefix is reported but still
	 * added. Column, column type and relation name are left null, because the relation tags carry
	 * the mapping.
	 */
	private HashMap findCMRFields(EJBGenTag tag) {
		HashMap result = new HashMap();
		if (isJAM()) {
			JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(
			getJAMClassDoc(), tag.getName());
			for (int j = 0; j < methods.length; j++) {
				Properties p = JAMTagParser.findMethodProperties(getJAMClassDoc(), methods[j], tag);
				if (!methods[j].getSimpleName().startsWith("get")) {
					Utils.error(getEJBName(), getSourcePosition(), m_res.getString("must-start-with-get"));
				}
				String fieldName = Utils.unprefixField(this, "get", methods[j].getSimpleName());
				String type = methods[j].getReturnType().getQualifiedName();
				String col = null;
				String colType = null;
				String relationName = null;
				String orderingNumber = p.getProperty("ordering-number");
				String[] groupNames = Utils.parseMultiValueString(p.getProperty("group-names"));
				boolean exclude = "true".equalsIgnoreCase(p.getProperty("exclude-from-value-object"));
				boolean readOnly = "true".equalsIgnoreCase(p.getProperty("read-only-in-value-object"));
				String sourcePosition = p.getProperty("@source-position");
				CMRField cmf = new CMRField(this, fieldName, type, col, colType, relationName, orderingNumber,  groupNames, exclude, readOnly,sourcePosition); 
				result.put(fieldName, cmf);
	
			}
			return result;
		}
		MethodDoc[] methods = XJavadoc.findAllMethodsThatHaveTag(getClassDoc(), tag.getName());
		for (int j = 0; j < methods.length; j++) {
			Properties p = XJavadoc.findMethodProperties(getClassDoc(), methods[j], tag);
			if (!methods[j].name().startsWith("get")) {
				Utils.error(getEJBName(), getSourcePosition(), m_res.getString("must-start-with-get"));
			}
			String fieldName = Utils.unprefixField(this, "get", methods[j].name());
			String type = methods[j].returnType().toString();
			String col = null;
			String colType = null;
			String relationName = null;
			String orderingNumber = p.getProperty("ordering-number");
			String[] groupNames = Utils.parseMultiValueString(p.getProperty("group-names"));
			boolean exclude = "true".equalsIgnoreCase(p.getProperty("exclude-from-value-object"));
			boolean readOnly = "true".equalsIgnoreCase(p.getProperty("read-only-in-value-object"));
			String sourcePosition = p.getProperty("@source-position");
			CMRField cmf = new CMRField(this, fieldName, type, col, colType, relationName, orderingNumber, groupNames, exclude, readOnly, sourcePosition); 
			result.put(fieldName, cmf);
		}
		return result;
	}


	/**
	 * Builds one RelationRole per relation tag. A relation that names a cmr-field missing from the
	 * CMR map is reported under its role name and dropped. A relation with no cmr-field is kept
	 * with a null CMRField.
	 */
	private Collection findRelationsNewTag(EJBGenTag tag) {
		Collection result = new LinkedList();
		Collection relations = findTags(tag);
		Iterator it = relations.iterator();
		while (it.hasNext()) {
			Properties relation = (Properties)it.next();
			
			
				if (null != relation) {
					String relationName = relation.getProperty("name");
					String target = relation.getProperty("target-ejb");
					String multiplicity = relation.getProperty("multiplicity");
					boolean cascadeDelete = "true".equalsIgnoreCase(relation.getProperty("cascade-delete"));
					String cmrFieldName = relation.getProperty("cmr-field");
					String colMapping = relation.getProperty("fk-column");
					String jointTable = relation.getProperty("joint-table");
					String roleName = relation.getProperty("role-name");
					String pkTable = relation.getProperty("primary-key-table");
					String fkTable = relation.getProperty("foreign-key-table");
					boolean dbCascadeDelete = "true".equalsIgnoreCase(relation.getProperty("db-cascade-delete"));
					CMRField cmrField = (CMRField)getCMRFields().get(cmrFieldName);

					if ((null != cmrFieldName)&& null==cmrField) {
						Utils.error(roleName, getSourcePosition(), m_res.format("cmr-field-not-found", cmrFieldName));
						continue;
					}
					RelationRole rel = new RelationRole(this, relationName, target, cmrField, multiplicity,colMapping, jointTable, cascadeDelete, roleName, dbCascadeDelete, pkTable, fkTable);
					result.add(rel);
				}
			}
		return result;
	}

    private static EJBQLMethod parseFinderSignature(String sig, String ejbQL, WeblogicEJBQL wlEJBQL, String tx, String iso, Bean b, String rtm) {
	    return parseFinderSignature(sig, ejbQL, wlEJBQL, tx, iso, false, b, rtm);
    }

    private static EJBQLMethod parseLocalFinderSignature(String sig, String ejbQL, WeblogicEJBQL wlEJBQL, String  tx, String iso, Bean b, String rtm)
    {
    	return parseFinderSignature(sig, ejbQL, wlEJBQL, tx, iso, true, b, rtm);
    }


    /**
     * Splits a signature such as "Collection findByName(java.lang.String n, int x)" into return
     * type "Collection", name "findByName" and the parameters (java.lang.String n) and (int x).
     * Each comma-separated parameter must be a type followed by a name, and empty parentheses give
     * no parameters.
     */
    private static EJBQLMethod parseFinderSignature(String sig, String ejbQL, WeblogicEJBQL weq, String tx, String iso, boolean isLocal, Bean bean, String rtm) {
		StringTokenizer st = new StringTokenizer(sig, " (");
		String returnType = st.nextToken();
		String name = st.nextToken();
		int ind1 = sig.indexOf("(");
		int ind2 = sig.indexOf(")");

		String paramString = sig.substring(ind1+1, ind2);
		StringTokenizer paramListTokens = new StringTokenizer(paramString, ",");
		Vector vParams = new Vector();
		while (paramListTokens.hasMoreTokens()) {
			StringTokenizer paramTokens = new StringTokenizer(paramListTokens.nextToken());
			String pType = paramTokens.nextToken();
			String pName = paramTokens.nextToken();
			vParams.add(new Parameter(pType, pName));	
		}
		Parameter[] params = new Parameter[vParams.size()];
		vParams.copyInto(params);
		
    	// Local finders keep their declared type only when it mentions Collection, Set or Object.
    	// Any other type is replaced by the bean's local name, prefixed by its local package when
    	// that is set. Remote finders keep the declared type.
    	if (isLocal) {
    		if ( -1 == returnType.indexOf("Collection") && -1 == returnType.indexOf("java.util.Collection") 
    			&& -1 == returnType.indexOf("Set") && -1 == returnType.indexOf("java.util.Set")
				&& -1 == returnType.indexOf("Object")) {
    			String pkg = bean.getLocalPackage();
				returnType = (null != pkg ? pkg+"." : "")+bean.getLocalName();
			
    		}
    		return new LocalFinderMethod(bean, returnType, name, params, new String[0], new EJBQL(ejbQL), weq, tx, iso, rtm, null, null, null, null);
    	}
    	else {

				return new RemoteFinderMethod(bean, returnType, name, params, new String[0], new EJBQL(ejbQL), weq, tx, iso, rtm, null, null, null, null);
    	}


    }

	private EJBQLMethod parseFinderTag(String ejbName, String tag) {
		return parseFinderTag(ejbName, tag, false , Boolean.FALSE, Boolean.FALSE, null, null);
	}

	private EJBQLMethod parseLocalFinderTag(String ejbName, String tag) {
		return parseFinderTag(ejbName, tag, true , Boolean.FALSE, Boolean.FALSE, null, null);
	}

	/**
	 * Takes the text after the first double quote and splits it on quotes. The first piece is the
	 * EJB QL, the second piece is the gap between the two strings and is skipped, and the third is
	 * the WebLogic query. For example, "\"SELECT a\" \"SELECT b\"" gives "SELECT a" and "SELECT
	 * b". result[1] stays null when there is only one quoted string.
	 */
	private static void parseEJBQLQueries(String ql, String[] result) {
		String s=null;
		int index = ql.indexOf("\"");
		StringTokenizer stql = new StringTokenizer(ql.substring(index+1), "\"");
		result[0] = stql.nextToken();
		if (stql.hasMoreTokens()) {
			s = stql.nextToken();
		}
		if (stql.hasMoreTokens())
			result[1] = stql.nextToken();
	}

	/**
	 * Parses a single-string finder of the form "Type name(params) query". Everything after ")" is
	 * query text. When that text contains a quote it splits into the EJB QL and the WebLogic
	 * query, and otherwise the whole remainder is the EJB QL. The WeblogicEJBQL stored on the
	 * method carries only the second query and includeUpdates. Local return types gain a "Local"
	 * prefix unless they contain "Collection".
	 */
	private EJBQLMethod parseFinderTag(String ejbName, String tag, boolean isLocal, Boolean includeUpdates, Boolean sqlSelectDistinct, String cachingName, String maxElements) {
		StringTokenizer st = new StringTokenizer(tag, " (");
		String returnType = st.nextToken();
		String name = st.nextToken();
		int ind1, ind2;
		ind1 = tag.indexOf("(");
		ind2 = tag.indexOf(")");
	
		String ql = tag.substring(ind2+1);
		String ejbQL = ql;
		String weblogicEJBQL=null;
		if (-1 != ql.indexOf('"')) {
			String[] queries = new String[2];
			parseEJBQLQueries(ql, queries);
			ejbQL = queries[0];
			weblogicEJBQL = queries[1];
		}
		new WeblogicEJBQL(weblogicEJBQL, includeUpdates, sqlSelectDistinct, cachingName, maxElements);

		String paramString = tag.substring(ind1+1, ind2);
		st = new StringTokenizer(paramString, ",");
		Vector vParams = new Vector();
		while (st.hasMoreTokens()) {
			StringTokenizer st2 = new StringTokenizer(st.nextToken());

			String pType = st2.nextToken();
			String pName = st2.nextToken();
			vParams.add(new Parameter(pType, pName));	
		}
		Parameter[] params = new Parameter[vParams.size()];
		vParams.copyInto(params);
    	if (isLocal) {
    		if (-1 == returnType.indexOf("Collection")) {
    			returnType = "Local"+returnType;
			}
			return new LocalFinderMethod(this, returnType, name, params, new String[0], new EJBQL(ejbQL), new WeblogicEJBQL(weblogicEJBQL, includeUpdates), null, null, null, null, null, null, null);
    	}
    	else
			return new RemoteFinderMethod(this, returnType, name, params, new String[0], new EJBQL(ejbQL), new WeblogicEJBQL(weblogicEJBQL, includeUpdates), null, null, null, null, null, null, null);

	}

	/**
	 * Keyed by the ref's name, so a later tag with the same name replaces an earlier one.
	 */
	private HashMap findEntityCacheRefs() {
		HashMap result = new HashMap();
		Collection c = findTags(Tags.ENTITY_CACHE_REF);
		for (Iterator it=c.iterator(); it.hasNext(); ) {
			Properties p = (Properties) it.next();
			String name = p.getProperty("name");
			String cs = p.getProperty("concurrency-strategy");
			String cbt = p.getProperty("cache-between-transactions");
			String ebs = p.getProperty("estimated-bean-size");
			EntityCacheRef ecr = new EntityCacheRef(name, cs, cbt, ebs);
			result.put(name, ecr);
		}
		return result;
	}

	/**
	 * Primary-key fields marked by the primkey-field attribute take priority. The separate
	 * primkey-field tag on getters is read only when none are marked. Finding neither is reported
	 * and leaves an empty list. The final order comes from CMField.Compare, whatever order the
	 * fields were found in.
	 */
	private List findPKFields() {
		List result = findNewPKFields();
		if (result.size() == 0)
		result = findOldPKFields(Tags.PRIMKEY_FIELD);
		if (result.size() <= 0)
			Utils.error(getEJBName(), getSourcePosition(), m_res.getString("cant-find-pk-field"));
		else {

			Collections.sort(result, CMField.Compare);
		}
		return result;
	}


	/**
	 * Returns the CMP fields flagged primkey-field. Their order follows HashMap iteration, and
	 * findPKFields re-sorts them.
	 */
	private List findNewPKFields() {
		List result = new ArrayList();
		for (Iterator it=getCMPFields().values().iterator(); it.hasNext(); ) {
			CMPField f = (CMPField)it.next();
			if (f.isPrimkeyField()) {
				result.add(0, f);
			}
		}
		return result;
	}
	
	
	/**
	 * Each tagged getter must match an already-read CMP field, or it is reported and ignored.
	 * Fields with a primitive type are put at the front and others are appended, before
	 * findPKFields sorts the list.
	 */
	private List findOldPKFields(EJBGenTag t) {
		List result = new ArrayList();

		if (isJAM()) {

			JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), t.getName());
			Debug.assertion(null != getCMPFields());
			for (int i = 0; i < methods.length; i++) {
				String methodName = methods[i].getSimpleName();
				String fieldName = Utils.unprefixField(this, "get", methodName);
				CMPField f = findCMPField(fieldName);
				if (null == f) {
					Utils.error(getEJBName(), getSourcePosition(), m_res.format("missing-cmp-field", methodName));
				}
				else {
					String type = methods[i].getReturnType().toString();
					if (Utils.isPrimitive(type))
						result.add(0, f);
					else
						result.add(f);
				}
                
			}
			
			return result;
		}
		
		MethodDoc[] methods = XJavadoc.findAllMethodsThatHaveTag(getClassDoc(), t.getName());
		Debug.assertion(null != getCMPFields());
		for (int i = 0; i < methods.length; i++) {
			String methodName = methods[i].name();
			String fieldName = Utils.unprefixField(this, "get", methodName);
			CMPField f = findCMPField(fieldName);
			if (null == f) {
				Utils.error(getEJBName(), getSourcePosition(), m_res.format("missing-cmp-field", methodName));
			}
			else {
				String type = methods[i].returnType().toString();
				if (Utils.isPrimitive(type))
					result.add(0, f);
				else
					result.add(f);
			}
		}
		return result;
	}


	public String getCreateDefaultDbmsTables() { return m_createDefaultRdbmsTables;}
	public String getDelayDatabaseInsertUntil() { return m_delayDatabaseInsertUntil;}
	public String getReentrant() { return m_reentrant;}

	/**
	 * Builds one SelectMethod per getter carrying the select tag, for either parser, then sorts
	 * them with BeanMethod.Compare. Unlike finders, every select gets a WeblogicEJBQL.
	 * includeUpdates is always a Boolean, false when absent, while sqlSelectDistinct stays null
	 * when absent.
	 */
	private BeanMethod[] findSelectsNewTag(String ejbName) 
	{
		Collection resultList = new LinkedList();
		if (isJAM()) {
			JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(getJAMClassDoc(), Tags.SELECT.getName());
			for (int j = 0; j < methods.length; j++) {
				Properties p = JAMTagParser.findMethodProperties(getJAMClassDoc(), methods[j], Tags.SELECT);
				String ejbQL = p.getProperty("ejb-ql");
				WeblogicEJBQL weq=null;
				String wlEJBQL = p.getProperty("weblogic-ejb-ql");
				String iu = p.getProperty("include-updates");
				String groupName=p.getProperty("group-name");
				Boolean sqlSelectDistinct = null;
				String pSqlSelectDistinct = p.getProperty("sql-select-distinct");
				String cachingName = p.getProperty("caching-name");
				String maxElements = p.getProperty("max-elements");

				if (null != pSqlSelectDistinct)
					sqlSelectDistinct = new Boolean("true".equalsIgnoreCase(pSqlSelectDistinct));
					
				Boolean includeUpdates = new Boolean("true".equalsIgnoreCase(iu));
				weq = new WeblogicEJBQL(wlEJBQL, includeUpdates, groupName, sqlSelectDistinct, cachingName, maxElements);
		
				String rtm = p.getProperty("result-type-mapping");
				String roles = p.getProperty("roles");
				String orderingNumber = p.getProperty("ordering-number");
	
				String selectName = methods[j].getSimpleName();
				SelectMethod sm = new SelectMethod(this, methods[j].getReturnType().toString(),
				                                   selectName,
				                                   JAMTagParser.convertParameters(methods[j].getParameters()),
				                                   null, new EJBQL(ejbQL), 
				                                   weq, rtm, Utils.convertTags(methods[j].getAnnotations(), getFullName()), roles, 
				                                   JAMTagParser.convertComments(methods[j].getComments()), orderingNumber);
				resultList.add(sm);

		}
		}
		else {
		MethodDoc[] methods = XJavadoc.findAllMethodsThatHaveTag(getClassDoc(), Tags.SELECT.getName());
		for (int j = 0; j < methods.length; j++) {
			Properties p = XJavadoc.findMethodProperties(getClassDoc(), methods[j], Tags.SELECT);
			String ejbQL = p.getProperty("ejb-ql");
			WeblogicEJBQL weq=null;
			String wlEJBQL = p.getProperty("weblogic-ejb-ql");
			String iu = p.getProperty("include-updates");
			String groupName=p.getProperty("group-name");
			Boolean sqlSelectDistinct = null;
			String pSqlSelectDistinct = p.getProperty("sql-select-distinct");
			String cachingName = p.getProperty("caching-name");
			String maxElements = p.getProperty("max-elements");

			if (null != pSqlSelectDistinct)
				sqlSelectDistinct = new Boolean("true".equalsIgnoreCase(pSqlSelectDistinct));
				
			Boolean includeUpdates = new Boolean("true".equalsIgnoreCase(iu));
			weq = new WeblogicEJBQL(wlEJBQL, includeUpdates, groupName, sqlSelectDistinct, cachingName, maxElements);
	
			String rtm = p.getProperty("result-type-mapping");
			String roles = p.getProperty("roles");
			String orderingNumber = p.getProperty("ordering-number");

			String selectName = methods[j].name();
			SelectMethod sm = new SelectMethod(this, methods[j].returnType().toString(),
			                                   selectName,
			                                   Utils.convertParameters(methods[j].parameters()),
			                                   null, new EJBQL(ejbQL), 
			                                   weq, rtm, Utils.convertTags(methods[j].tags(), getFullName()), roles, 
			                                   methods[j].commentText(), orderingNumber);
			resultList.add(sm);
		}
		}
		BeanMethod[] result = (BeanMethod[]) resultList.toArray(new BeanMethod[0]);
		Arrays.sort(result, BeanMethod.Compare);
		return result;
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
	 * Each method is its own key, so finders equal under BeanMethod's equals and hashCode collapse
	 * into one entry. A new map is built on every call, and its iteration order is not defined.
	 */
	public HashMap getFinderMethods()
	{
		HashMap result = new HashMap();
		BeanMethod[][] finderIterators = {getRemoteFinderMethods(), getLocalFinderMethods()};
		for (int i=0; i < finderIterators.length; i++) {
			BeanMethod[] methods = finderIterators[i];
			for (int j=0; j < methods.length; j++) {
				result.put(methods[j], methods[j]);
			}
		}
		return result;
	}


	/**
	 * Merges the remote and local select arrays, collapsing equal methods, then sorts them.
	 * Copying into SelectMethod[] requires every stored entry to be a SelectMethod, which holds
	 * for the arrays findSelectsNewTag builds.
	 */
	public SelectMethod[] getSelectMethods()
	{
		HashMap vResult = new HashMap();
		BeanMethod[][] finderIterators = {getRemoteSelectMethods(), getLocalSelectMethods()};
		for (int i=0; i < finderIterators.length; i++) {
			BeanMethod[] methods = finderIterators[i];
			for (int j=0; j < methods.length; j++) {
				BeanMethod fm = methods[j];
				vResult.put(fm, fm);
			}
		}
		SelectMethod[] result=(SelectMethod[]) vResult.values().toArray(new SelectMethod[0]);
		Arrays.sort(result, BeanMethod.Compare);
		return result;

	}

	public BeanMethod[] getRemoteSelectMethods()
	{
		return m_remoteSelectMethods;
	}

		
	public BeanMethod[] getLocalSelectMethods()
	{
		return m_localSelectMethods;
	}

	public void setRelations(Collection f)
	{
		m_relations = f;
	}

	public Collection getRelations()
	{
		return m_relations;
	}

	
	/**
	 * Copies the CMP fields once and sorts them with CMPField.Compare. Later calls return the same
	 * list, so callers that modify it change what every later caller sees.
	 */
	public List getSortedCMPFields() {
		if (null == m_sortedCmpFields) {
			m_sortedCmpFields=new ArrayList();
			for (Iterator it=m_cmpFields.values().iterator(); it.hasNext(); ) {
				m_sortedCmpFields.add(it.next());
			}
			Collections.sort(m_sortedCmpFields, CMPField.Compare);
		}
		return m_sortedCmpFields;

	}
	
	public HashMap getCMPFields() { return m_cmpFields; }

	public CMPField findCMPField(String name)
	{
		return (CMPField)m_cmpFields.get(name);
	}
	
    public AutomaticKey getAutomaticKey()
    {
        return m_automaticKey;
    }


   	/**
   	 * Scans the fields by name rather than using the map key. Returns null when no field matches
   	 * or the field has no mapping for that table.
   	 */
   	public String findCMPFieldColumn(String tableName, String cmpFieldName)
	{
		Collection c = getCMPFields().values();
		for (Iterator it = c.iterator(); it.hasNext(); ) {
			CMPField cf = (CMPField)it.next();
			if (cf.getName().equals(cmpFieldName)) {
				FieldMap fm = cf.getFieldMap(tableName);
				if (null != fm) {
					return fm.getColumnName();
				}
			}
		}
		return null;
	}


	public void setCMRFields(HashMap c)
	{
		m_cmrFields = c;
	}

	public Map getCMRFields() { return m_cmrFields; }

	public String getDatabaseType() { return m_databaseType;}
    public String getDataSourceName() { return m_dataSourceName; }
    public String getTableName() { return m_tableName; }

    public String getConcurrencyStrategy() { return m_concurrencyStrategy;}

    private static void ppp(String s) {
		MessageSvc.get();
		MessageSvc.debugLog("[EntityBean] "+s);
	}

    public String getInvalidationTarget()
    {
	return m_invalidationTarget;
    }
    
    public String getAbstractSchemaName() { return m_abstractSchemaName;}

    public boolean isBMP() {
		return m_isBMP;
    }

	/**
	 * Emitted only when the bean has home clustering settings, which generateHomeTags writes
	 * inside the wrapper.
	 */
	public void generateEntityClustering(XMLStringBuffer xsb) {
		if (hasHomeTag()) {
			
			xsb.push("entity-clustering");			
			Boolean f = null;
			generateHomeTags(xsb);
			xsb.pop("entity-clustering");
		}
	}

    public String getValidateDbSchemaWith(){ return m_validateDbSchemaWith; }
    public String getDefaultDBMSTablesDDL(){ return m_defaultDBMSTableDDL; }
    public String getEnableBatchOperations(){ return m_enableBatchOperations; }
    public String getOrderDatabaseOperations(){ return m_orderDatabaseOperations; }
	
    /**
     * The array holds only the CMR map, so only relationship fields are visited. Each field whose
     * type is neither primitive nor java.lang must match a bean among beans by type, and it takes
     * that bean's value package. A type with no matching bean is reported.
     */
    public void completeValuePackageInformation(Bean[] beans) {

            Map[] allFields = { getCMRFields() };
            for (int i = 0; i < allFields.length; i++) {
                Map cmpFields = allFields[i];
                Iterator it = cmpFields.values().iterator();
                while (it.hasNext()) {
                    CMField f = (CMField) it.next();
                    if (!Utils.isPrimitiveOrLang(f.getType())) {
                        Bean ejb = Utils.findEJBByType(beans, f.getType());
                        if (null == ejb) {
                            Utils.error(getEJBName(), getSourcePosition(), m_res
                                    .format("no-corresponding-ejb",
                                            f.getType(), f.getName()));
                        } else {
                            f.setValuePackage(Utils.getValuePackage(ejb));
                        }
                    }
                }

            }
    }

	/**
	 * Concatenates the Java text of each finder, in the sorted order from findFindersNewTag, into
	 * the "remoteFinders" and "localFinders" properties. A bean without finders gets empty
	 * strings.
	 */
	public void initializeTemplateVariables(IContext templateContext) {
		super.initializeTemplateVariables(templateContext);
		StringBuffer sb = new StringBuffer();
		BeanMethod[] finderMethods = getRemoteFinderMethods();
		for (int j = 0; j < finderMethods.length; j++) {
			sb.append(finderMethods[j].toJava());
		}
		templateContext.setProperty("remoteFinders", sb.toString());

		StringBuffer localSb = new StringBuffer();
		BeanMethod[] localFinderArray = getLocalFinderMethods();
		for (int j = 0; j < localFinderArray.length; j++) {
			localSb.append(localFinderArray[j].toJava());
		}
		templateContext.setProperty("localFinders", localSb.toString());
	
	}

	/**
	 * Each of the tag lookups below sends the request to JAMTagParser or XJavadoc according to
	 * isJAM(), using the matching class doc.
	 */
	private Properties findOptionalTag(EJBGenTag tag) {
		if (isJAM()) {
			return JAMTagParser.findOptionalTag(getJAMClassDoc(), tag);	
		}
		else {
			return XJavadoc.findOptionalTag(getClassDoc(), tag);
		}
	}

	private Properties findMandatoryTag(EJBGenTag tag) {
		if (isJAM()) {
			return JAMTagParser.findMandatoryTag(getJAMClassDoc(), tag);	
		}
		else {
			return XJavadoc.findMandatoryTag(getClassDoc(), tag);
		}
	}

	
	private Collection findTags(EJBGenTag tag) {
		if (isJAM()) {
			return JAMTagParser.findTags(getJAMClassDoc(), tag);	
		}
		else {
			return XJavadoc.findTags(getClassDoc(), tag);
		}
	}

	
}
