/*
 * Reads EJBGen annotations from a bean's Java source, loaded through the JAM API, and turns them
 * into deployment model objects: environment entries, references, method permissions, role
 * mappings, jar settings, and remote, local, home and create method descriptors. Class-level tags
 * are gathered by walking the class and then each superclass in findAllClassTags. They are merged
 * either by tagsToProperties, for one logical tag, or by tagsToCollectionOfProperties, for
 * repeatable tags grouped by key; in both, the first value seen for an attribute, which comes from
 * the subclass, wins. Method-level tags go through findAllMethodsThatHaveTag and
 * findMethodProperties. The instance finders all read m_class, so a constructor must set it,
 * directly or through init, before any finder is called.
 */
package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.methods.BeanMethod;
import com.bea.wls.ejbgen.methods.BusinessMethod;
import com.bea.wls.ejbgen.methods.CreateMethod;
import com.bea.wls.ejbgen.methods.HomeMethod;
import com.bea.wls.ejbgen.methods.LocalCreateMethod;
import com.bea.wls.ejbgen.methods.LocalHomeMethod;
import com.bea.wls.ejbgen.methods.LocalMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JComment;
import weblogic.utils.jam.JFactory;
import weblogic.utils.jam.JFileSet;
import weblogic.utils.jam.JMethod;
import weblogic.utils.jam.JParameter;
import weblogic.utils.jam.JSourcePosition;

/**
 * getBean() is not declared here, so it comes from the superclass side; create-method lookups use
 * it rather than the Bean argument their callers receive.
 */
public class JAMTagParser
extends BaseTagParser {

	/**
	 * Shared message bundle for error and warning texts, used by the static helpers as well as the
	 * instance finders.
	 */
	private static final I18N m_res = I18N.getInstance();
	/**
	 * The JAM class whose annotations every instance finder reads. It is null until a constructor
	 * sets it, and init leaves it unchanged when loading fails with an IOException.
	 */
	JClass m_class = null;
	/**
	 * Qualified name that findCreateMethods compares with each visited class's string form to end
	 * its superclass walk.
	 */
	private static final String OBJECT = "java.lang.Object";

	/**
	 * Uses an already loaded JAM class, so no source file is parsed.
	 */
	public JAMTagParser(Bean b, JClass cl) {
		super(b, cl);
		m_class = cl;
  }

	/**
	 * Locates the bean's source file from its source position and loads the class from it through
	 * init.
	 */
	public JAMTagParser(Bean b) {
		super(b);

    init(b.getSourcePosition().file());
  }


	/**
	 * Passes no bean to the superclass. findEnvEntries checks getBean() for null and falls back to
	 * an empty EJB name for this case.
	 */
	public JAMTagParser(String absolutePath) {
		super(null, (JClass) null);
		init(new File(absolutePath));
	}

	/**
	 * Uses the file's parent directory both as the root of a one-file file set and as the source
	 * path given to loadSources. Exactly one class is expected back. On IOException only the stack
	 * trace is printed, so callers find no exception and m_class keeps its previous value.
	 */
	private void init(File f) {
    JFactory factory = JFactory.getInstance();

		JFileSet files = factory.createFileSet(f.getAbsoluteFile().getParentFile());
		files.include(f.getName());
		String sourcePath = f.getAbsoluteFile().getParentFile().getAbsolutePath();

		try {
			JClass[] classes = factory.loadSources(files, null, null, null, sourcePath);
			// This assert is checked only when assertions are enabled; otherwise the first loaded
			// class is taken as it is.
			assert(classes.length == 1);
			m_class = classes[0];
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}

	}


	/**
	 * Reads env-entry tags on this class alone, with no superclass walk, unlike findTags. It
	 * builds one EnvEntry per tag from its name, type and value attributes; tags repeating the
	 * same name are all kept.
	 */
	public Collection findEnvEntries() {
		Collection result = new LinkedList();
		Properties p = null;
		EJBGenTag tag = Tags.ENV_ENTRY;
		JAnnotation[] annotations = m_class.getAnnotations(tag.getName());
		for (int i = 0; i < annotations.length; i++) {
			String line = annotations[i].getStringValue();
			p = new Properties();
			// The final true asks parseProperties to validate the tag's attributes, as
			// tagsToProperties does for tags of the main class.
			Utils.parseProperties(p, (null != getBean())?getBean().getEJBName():"", line, tag, true);
			String name = p.getProperty("name");
			String type = p.getProperty("type");
			String value = p.getProperty("value");
			EnvEntry ee = new EnvEntry(name, type, value);
			result.add(ee);
		}

		return result;
	}


	/**
	 * Reads only tags on this class, like findEnvEntries. Each tag yields a MethodPermission for
	 * the given bean, carrying its pattern, interface and role list.
	 */
	public Collection findMethodPermissionPatterns( Bean ejb)
	{
		Collection result = new LinkedList();
    Properties p = null;
    EJBGenTag tag = Tags.METHOD_PERMISSION_PATTERN;
    JAnnotation[] annotations = m_class.getAnnotations(tag.getName());
    for (int i = 0; i < annotations.length; i++) {
      String line = annotations[i].getStringValue();
      p = new Properties();
      Utils.parseProperties(p, getBean().getEJBName(), line, tag, true);
      String pattern = p.getProperty("pattern");
			String value = p.getProperty("roles");
			String intf = p.getProperty("interface");
			// When the roles attribute is absent the array holds one null element rather than
			// being empty. When it is present, parseMultiValueString splits it.
			String[] roles = { value };
			if(null != value)
				roles = Utils.parseMultiValueString(value);

			MethodPermission mp = new MethodPermission( ejb, pattern, roles, intf );
			result.add( mp );
		}
    return result;
	}


	/**
	 * Each isolation-level pattern tag on this class becomes an IsolationLevel with a null second
	 * argument and an empty parameter array. It carries only the pattern and the isolation-level
	 * value.
	 */
	public Collection findIsolationLevelPatterns( Bean ejb)
	{
		Collection result = new LinkedList();
    Properties p = null;
    EJBGenTag tag = Tags.METHOD_ISOLATION_LEVEL_PATTERN;
    JAnnotation[] annotations = m_class.getAnnotations(tag.getName());
		// fall back to the alternative tag name if none were found
		EJBGenTag tag2 = Tags.METHOD_ISOLATION_LEVEL_PATTERN;
    String originalName = tag2.getName();
		tag2.setName("ejbgen:method-isolation-level-pattern");
		if( 0 == annotations.length )
			annotations = m_class.getAnnotations(tag2.getName());
		// Restoring the name matters because the tag object is a shared static; without it, every
		// later lookup through Tags.METHOD_ISOLATION_LEVEL_PATTERN would use the literal name.
		tag2.setName(originalName);

		for (int i = 0; i < annotations.length; i++) {
      String line = annotations[i].getStringValue();
      p = new Properties();
      Utils.parseProperties(p, getBean().getEJBName(), line, tag, true);
      String pattern = p.getProperty("pattern");
			String value = p.getProperty("isolation-level");
			IsolationLevel il = new IsolationLevel( ejb, null, pattern, new Parameter[0], value );
			result.add( il );
		}
    return result;
	}


	/**
	 * Passes each file-generation tag on this class in turn to init on the same result object.
	 * FileGenerationOptions.init decides how later tags combine with earlier ones. With no tags,
	 * the freshly constructed object is returned.
	 */
	public FileGenerationOptions findFileGenerationOptions(Bean ejb) 
	{
		FileGenerationOptions result = new FileGenerationOptions();
		Properties p = null;
		EJBGenTag tag = Tags.FILE_GENERATION;
		JAnnotation[] annotations = m_class.getAnnotations(tag.getName());
		for (int i = 0; i < annotations.length; i++) {
			String line = annotations[i].getStringValue();
			p = new Properties();
			Utils.parseProperties(p, getBean().getEJBName(), line, tag, true);
			result.init( ejb, p );
		}
		return result;
	}


	public BeanMethod[] findRemoteMethods(Bean ejb) 
	{
		return findRemoteOrLocalMethods(ejb, true);
	}


  public BeanMethod[] findLocalMethods(Bean ejb) {
		return findRemoteOrLocalMethods(ejb, false);
	}


	/**
	 * Collects methods tagged remote-home-method in the class or its superclasses. findHomeMethods
	 * then keeps only those named ejbHome...
	 */
	public BeanMethod[] findRemoteHomeMethods(Bean ejb) 
	{
		JMethod[] methods = findAllMethodsThatHaveTag(m_class, Tags.REMOTE_HOME_METHOD.getName());
		BeanMethod[] result = findHomeMethods(ejb, methods, true, Tags.REMOTE_HOME_METHOD);
		return result;
	}

  public BeanMethod[] findLocalHomeMethods(Bean ejb) {
		JMethod[] methods = findAllMethodsThatHaveTag(m_class, Tags.LOCAL_HOME_METHOD.getName());
		BeanMethod[] result = findHomeMethods(ejb, methods, false, Tags.LOCAL_HOME_METHOD);
		return result;
	}


	/**
	 * For each given method whose name starts with ejbHome, reads its merged tag properties and
	 * builds a HomeMethod or a LocalHomeMethod, with the prefix removed by unprefixField. Results
	 * are keyed by toString, so descriptors with equal string form collapse to the last one built.
	 * They are then sorted with BeanMethod.Compare.
	 */
	public BeanMethod[] findHomeMethods
		(Bean ejb, JMethod[] methods, boolean isRemote, EJBGenTag tag)
	{
		// only the given methods whose name starts with "ejbHome"
    HashMap vResult = new HashMap();
    for (int i = 0; i < methods.length; i++) {
      String methodName = methods[i].getSimpleName();
			// indexOf returning 0 is a prefix test. ejbHomeFind passes, while a name that only
			// contains ejbHome later on does not.
			if (0 == methodName.indexOf("ejbHome")) {
				Properties p = findMethodProperties(m_class, methods[i], tag);
				String tx = p.getProperty("transaction-attribute");
				String isolationLevel = p.getProperty("isolation-level");
				String roles = p.getProperty("roles");
				String orderingNumber = p.getProperty("ordering-number");
				String rtm = null;
				// Home methods use the return type's simple name, whereas business methods use
				// rewriteType on the qualified name.
				String returnType = methods[i].getReturnType().getSimpleName();
				if (isRemote) {
					HomeMethod bm = new HomeMethod
						(ejb, returnType,
						 Utils.unprefixField(ejb, "ejbHome", methodName),
						 convertParameters(methods[i].getParameters()),
						 convertExceptions(methods[i].getExceptionTypes()), tx, rtm,
						 Utils.convertTags(methods[i].getAnnotations(), ejb.getFullName()),
						 roles, convertComments(methods[i].getComments()),
						 orderingNumber);
					vResult.put(bm.toString(), bm);
				}
				else {
					LocalHomeMethod bm = new LocalHomeMethod
						(ejb, returnType,
						 Utils.unprefixField(ejb, "ejbHome", methodName),
						 convertParameters(methods[i].getParameters()),
						 convertExceptions(methods[i].getExceptionTypes()), tx, rtm,
						 Utils.convertTags(methods[i].getAnnotations(), ejb.getFullName()),
						 roles, convertComments(methods[i].getComments()),
						 orderingNumber);
					vResult.put(bm.toString(), bm);
				}
			}
		}
		BeanMethod[] result = (BeanMethod[]) vResult.values().toArray(new BeanMethod[0]);
		Arrays.sort(result, BeanMethod.Compare);
		if (null == result) {
			result = new BeanMethod[0];
		}

		return result;
	}

	/**
	 * Scans the four method tag kinds. For each tagged method whose is-idempotent attribute equals
	 * "true", ignoring case, it returns a plain BeanMethod. A method carrying two of these kinds
	 * appears twice, because a List is used here rather than a map.
	 */
	public BeanMethod[] findIdempotentMethods(Bean ejb) {
		List vResult = new ArrayList();
		EJBGenTag[] idempotentTags = new EJBGenTag[]{
			Tags.REMOTE_METHOD, Tags.LOCAL_METHOD, 
			Tags.REMOTE_HOME_METHOD, Tags.LOCAL_HOME_METHOD
		};
		for (int i = 0; i < idempotentTags.length; i++) {
			JMethod[] methods = findAllMethodsThatHaveTag(m_class, idempotentTags[i].getName());
			for (int j = 0; j < methods.length; j++) {
				Properties p = findMethodProperties(m_class, methods[j],
																						idempotentTags[i]);
				String isIdempotent = p.getProperty("is-idempotent");
				if (null != isIdempotent && "true".equalsIgnoreCase(isIdempotent)) {
					JMethod m = methods[j];
					String returnType = m.getReturnType().getSimpleName();
    			BeanMethod bm = new BeanMethod(ejb, returnType,
																						 m.getSimpleName(),
																						 convertParameters(m.getParameters()),
																						 convertExceptions(m.getExceptionTypes()),
																						 null, null, null, null, null);
					vResult.add(bm);
				}
			}
		}
		return (BeanMethod[]) vResult.toArray(new BeanMethod[0]);
	}

	
	public HashMap findEJBRefs() {
		return findLocalOrRemoteEJBRefs(true);
	}

	public HashMap findEJBLocalRefs() {
		return findLocalOrRemoteEJBRefs(false);
	}
	
  /**
   * Each merged ejb-ref or ejb-local-ref entry becomes a reference keyed by its name. Remote refs
   * take the remote attribute and local refs the local attribute, in the same constructor
   * position. A later entry with the same name replaces the earlier one in the map.
   */
  private HashMap findLocalOrRemoteEJBRefs(boolean isRemote) {
		HashMap result = new HashMap();
    Collection c = findTags(m_class, (isRemote)? Tags.EJB_REF : Tags.EJB_LOCAL_REF);
    for (Iterator it = c.iterator(); it.hasNext(); ) {
      Properties p = (Properties) it.next();
      String ejbRefName = p.getProperty("name");
      String ejbRefType = p.getProperty("type");
      String ejbRefHome = p.getProperty("home");
      String ejbRefRemote = p.getProperty((isRemote)? "remote" : "local");
      String ejbRefJNDIName = p.getProperty("jndi-name");
      String ejbRefLink = p.getProperty("link");
			String ejbRefSourcePosition = p.getProperty("@source-position");
			// Derives a name from the link: link Account gives ejb/Account. If link is also
			// missing, string concatenation yields ejb/null.
			if (null == ejbRefName) {
				ejbRefName = "ejb/" + ejbRefLink;
			}

			if (isRemote) {
				EJBRef r = new EJBRef(ejbRefName, ejbRefType, ejbRefHome, ejbRefRemote, 
															ejbRefJNDIName, ejbRefLink);
				result.put(ejbRefName, r);
			}
			else {
				EJBLocalRef r = new EJBLocalRef(ejbRefName, ejbRefType, ejbRefHome, ejbRefRemote, 
																				ejbRefJNDIName, ejbRefLink);
				result.put(ejbRefName, r);
			}

		}
		return result;
  }


	/**
	 * Builds one ResourceRef per merged resource-ref entry, keyed by name. An entry without a name
	 * is stored under the null key, which HashMap accepts.
	 */
	public HashMap findResourceRefs() {
		HashMap result = new HashMap();
		Collection c = findTags(m_class, Tags.RESOURCE_REF);
		for (Iterator it = c.iterator(); it.hasNext(); ) {
      Properties p = (Properties) it.next();
			String name = p.getProperty("name");
			String type = p.getProperty("type");
			String auth = p.getProperty("auth");
			String jndiName = p.getProperty("jndi-name");
			String scope = p.getProperty("sharing-scope");
			ResourceRef r = new ResourceRef(name, type, auth, scope, jndiName);
			result.put(name, r);
		}

		return result;
	}

	/**
	 * Same keying as findResourceRefs, with only the name, type and jndi-name attributes.
	 */
	public HashMap findResourceEnvRefs() {
		HashMap result = new HashMap();
		Collection c = findTags(m_class, Tags.RESOURCE_ENV_REF);
		for (Iterator it = c.iterator(); it.hasNext(); ) {
      Properties p = (Properties) it.next();
			String name = p.getProperty("name");
			String type = p.getProperty("type");
			String jndiName = p.getProperty("jndi-name");
			ResourceEnvRef r = new ResourceEnvRef(name, type, jndiName);
			result.put(name, r);
		}

		return result;
	}

	/**
	 * Returns all the declared methods, looking even in the super classes, that have
	 * at least one tag with the given name.
	 */
	public static JMethod[] findAllMethodsThatHaveTag(JClass topmostClass, String tagName) {
		// Keyed by getSignature, so a method overridden in a subclass is kept only in its subclass
		// form.
		HashMap vResult = new HashMap();

		JClass current = topmostClass;
		while (null != current) {
			JMethod[] methods = current.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				JAnnotation[] tags = methods[i].getAnnotations(tagName);
				if (tags.length > 0) {
					String sig = getSignature(methods[i]);
					// Make sure we only store this method if we haven't seen its
					// signature yet (subclasses are visited first).
					if (null == vResult.get(sig)) {
						vResult.put(sig, methods[i]);
					}
				}
			}
			// The walk ends when getSuperclass returns null.
			current = current.getSuperclass();
		}
		
		// The order follows HashMap iteration, not source order. Callers that need an order sort
		// the descriptors they build.
		JMethod[] result = new JMethod[vResult.size()];
		int i = 0;
		for (Iterator it = vResult.values().iterator(); it.hasNext(); ) {
			result[i++] = (JMethod) it.next();
		}
		return result;
	}


	/**
	 * Wraps each annotation of this tag on the given method with the qualified name of the current
	 * class. Because current is cleared after the first pass, only the method's own annotations
	 * are read, and all of them are labelled with the topmost class.
	 */
	public static XJAnnotation[] findAllMethodTags
		(JClass topmostClass, JMethod m, EJBGenTag tag)
	{
		Collection vResult = new LinkedList();
		JClass root = topmostClass;
		JClass current = topmostClass;
		String tagName = tag.getName();
    while (null != current) {
			if (root == current || tag.isInheritable()) {
				JAnnotation[] annotations = m.getAnnotations(tagName);
				for (int j = 0; j < annotations.length; j++) {
					vResult.add(new XJAnnotation(annotations[j], current.getQualifiedName()));
				}
			}
			else {
				Utils.error(current.getQualifiedName(), (Properties) null,
										m_res.format("cannot-be-inherited", tag.getName()));
			}

		  // The same method object is visited at every level, so its annotations are read once.
		  current = null;
    }

		XJAnnotation[] result = (XJAnnotation[]) vResult.toArray(new XJAnnotation[vResult.size()]);
		return result;
	}
	
	/**
	 * Wrapper for the preceding method that converts tags into properties  
	 *
	 * @param method is the method declaration to find the tag for
	 * @param tag is the type of tag to find
	 */
	public static Properties findMethodProperties(JClass current, JMethod method, EJBGenTag tag) {
    String signature = getSignature(method);

		// The class's qualified name serves as the EJB name for parsing and messages, and all
		// returned annotations carry that same class name, so tagsToProperties validates every
		// one.
		String ejbName = current.getQualifiedName();
		XJAnnotation[] tags = findAllMethodTags(current, method, tag);
		return tagsToProperties(ejbName, tags, tag);
	}

	
	public static Properties initializeProperties(JAnnotation t) {
		// initializing with the source position
		Properties result = new Properties();
    String position = "[TBD: Line number]";
 		result.put("@source-position", position);
		return result;
	}

	
  /**
   * Merges several annotations of one tag into one Properties object. Only annotations from the
   * same class as the first are validated. For each attribute the first value seen is kept: a
   * subclass roles=admin and a superclass roles=user give roles=admin.
   */
  private static Properties tagsToProperties
		(String ejbName, XJAnnotation[] tags, EJBGenTag t)
	{
		Properties result = new Properties();

		
		String mainClassName = null;
    for (int i = 0; i < tags.length; i++) {
			if (null == mainClassName)
				mainClassName =  tags[0].getClassName();
			// Annotations from other classes are parsed without validation, so a superclass tag
			// may omit attributes that the subclass supplies.
			boolean mustValidate = mainClassName.equals(tags[i].getClassName());

			Properties p = initializeProperties(tags[i].getTag());
			Utils.parseProperties
				(p, ejbName, tags[i].getTag().getStringValue(), t, mustValidate);
			// Make sure a tag in a superclass doesn't override a tag in a subclass
			for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
				String att = (String) e.nextElement();
				if (null == result.getProperty(att))
					result.setProperty(att, p.getProperty(att));
			}
		}

		
    return result;
  }

  // TODO: also get the throws

  private static String getSignature(JMethod md) {
    // Builds a key of the form name(p1 p2 ), where each pi is a parameter's toString followed by a
    // space. Exceptions are not included, so two methods differing only in their throws clause
    // share a key.
    String result = md.getSimpleName() + "(";
    for (int i = 0; i < md.getParameters().length; i++) {
      result += md.getParameters()[i] + " ";
    }
    result += ")";
    return result;
  }
 
	/**
	 * Keeps parameter order, pairing each qualified type name with the parameter's simple name. No
	 * parameters give an empty array.
	 */
	public static Parameter[] convertParameters(JParameter[] parameters) {
		Parameter[] result = new Parameter[parameters.length];
		for (int i = 0; i < result.length; i++) {
			JParameter p = parameters[i];
			result[i] = new Parameter(p.getType().getQualifiedName(), p.getSimpleName().toString());
		}
		
		return result;
	}

	public static String[] convertExceptions(JClass[] exceptions) {
		String[] result = new String[exceptions.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = exceptions[i].getQualifiedName();
		}
		
		return result;
	}

	/**
	 * Joins the comment texts with no separator between them.
	 */
	public static String convertComments(JComment[] comments) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < comments.length; i++) {
			result.append(comments[i].getText());
		}
		
		return result.toString();
	}

	/**
	 * For each tag kind, collects the tagged methods in the hierarchy and builds a BusinessMethod
	 * or a LocalMethod. The return type is passed through rewriteType. Descriptors are
	 * deduplicated by toString across all kinds and then sorted with BeanMethod.Compare.
	 */
	private BeanMethod[] findRemoteAndLocalMethods
		(Bean ejb, EJBGenTag[] allTags, boolean isRemote)
	{
    HashMap vResult = new HashMap();
    for (int k = 0; k < allTags.length; k++) {
      JMethod[] methods = findAllMethodsThatHaveTag(m_class, allTags[k].getName());
      for (int j = 0; j < methods.length; j++) {
				Properties p = findMethodProperties(m_class, methods[j], allTags[k]);
				JClass type = methods[j].getReturnType();
				String transactionAttribute = p.getProperty("transaction-attribute");
				String isolationLevel = p.getProperty("isolation-level");
				String roles = p.getProperty("roles");
				String orderingNumber = p.getProperty("ordering-number");
				String rtm = null;

				if (isRemote) {
	    		BusinessMethod m = new BusinessMethod
						(ejb, Utils.rewriteType(type.getQualifiedName()),
						 methods[j].getSimpleName(), convertParameters(methods[j].getParameters()),
						 convertExceptions(methods[j].getExceptionTypes()), transactionAttribute, isolationLevel, rtm, 
						 Utils.convertTags(methods[j].getAnnotations(), ejb.getFullName()),
						 roles, convertComments(methods[j].getComments()), orderingNumber);
					vResult.put(m.toString(), m);
				}
				else {
	    		LocalMethod m = new LocalMethod
						(ejb, Utils.rewriteType(type.getQualifiedName()),
						 methods[j].getSimpleName(), convertParameters(methods[j].getParameters()),
						 convertExceptions(methods[j].getExceptionTypes()), transactionAttribute, isolationLevel, rtm, 
						 Utils.convertTags(methods[j].getAnnotations(), ejb.getFullName()),
						 roles, convertComments(methods[j].getComments()), orderingNumber);
					vResult.put(m.toString(), m);
				}
      }
    }
		
		BeanMethod[] result = (BeanMethod[]) vResult.values().toArray(new BeanMethod[0]);
		Arrays.sort(result, BeanMethod.Compare);
		if (null == result) {
			result = new BeanMethod[0];
		}
		return result;
  }

	/**
	 * Only the single REMOTE_METHOD or LOCAL_METHOD tag is searched; home-method tags are handled
	 * by findRemoteHomeMethods and findLocalHomeMethods.
	 */
	private BeanMethod[] findRemoteOrLocalMethods(Bean ejb, boolean isRemote) {
    EJBGenTag[] allTags = new EJBGenTag[] {Tags.REMOTE_METHOD};
		if (!isRemote) {
    	allTags = new EJBGenTag[] {Tags.LOCAL_METHOD};
		}
    
    return findRemoteAndLocalMethods(ejb, allTags, isRemote);
	}


  /**
   * The argument of findCreateMethods means isLocal, so false selects remote creates. These are
   * found only when the bean generates a remote class or a remote home; otherwise the result is
   * empty.
   */
  public BeanMethod[] findRemoteCreateMethods(Bean ejb) {
    BeanMethod[] result = new BeanMethod[0];
		if (ejb.mustGenerateRemoteClass() || ejb.mustGenerateRemoteHomeClass())
			result = findCreateMethods(false);
		
		return result;
	}

  /**
   * Passes true, meaning local creates, and only when a local class or local home is generated.
   */
  public BeanMethod[] findLocalCreateMethods(Bean ejb) {
    BeanMethod[] result = new BeanMethod[0];
		if (ejb.mustGenerateLocalClass() || ejb.mustGenerateLocalHomeClass())
			result = findCreateMethods(true);
		return result;
	}

	/**
	 * Returns true iff any of the annotations in the argument corresponds to the remote-method tag
	 */
	private boolean hasRemoteTag(JAnnotation[] tags) {
    for (int i = 0; i < tags.length; i++) {
			// This is a substring test on the annotation's simple name, so any name containing the
			// remote-method tag name counts.
			if (-1 != tags[i].getSimpleName().indexOf(Tags.REMOTE_METHOD.getName())) {
				return true;
			}
    }
		
		return false;
	}

	private boolean hasLocalTag(JAnnotation[] tags) {
    for (int i = 0; i < tags.length; i++) {
			if (-1 != tags[i].getSimpleName().indexOf(Tags.LOCAL_METHOD.getName())) {
				return true;
			}
    }
		
		return false;
	}


	public boolean isRemoteCreate(JAnnotation[] tags) {
		// The method generates a remote create if it has the [remote-method] attribute or
		// if it has none of the two.
		boolean hasRemoteTag = hasRemoteTag(tags);
		boolean hasLocalTag = hasLocalTag(tags);

		// Truth table: with neither tag, both isRemoteCreate and isLocalCreate are true; with only
		// the remote tag, only isRemoteCreate is true; with both tags, both are true.
		boolean result = (!hasRemoteTag && !hasLocalTag) || hasRemoteTag;
		return result;
	}

	public boolean isLocalCreate(JAnnotation[] tags) {
		// The method generates a local create if it has the [local-method] attribute or
		// if it has none of the two.
		boolean hasRemoteTag = hasRemoteTag(tags);
		boolean hasLocalTag = hasLocalTag(tags);

		boolean result = (!hasRemoteTag && !hasLocalTag)  || hasLocalTag;
		return result;
	}


  /**
   * Walks the class and its superclasses using getMethods. Each method whose name starts with
   * ejbCreate becomes a LocalCreateMethod or a CreateMethod when its tags select that kind;
   * unprefixField strips the ejb prefix. put overwrites, so among descriptors with equal string
   * form the one visited last, furthest up the hierarchy, is kept.
   */
  private BeanMethod[] findCreateMethods(boolean isLocal) {

    HashMap vResult = new HashMap();

		JClass current = m_class;
		// The walk ends when getSuperclass returns null or when the class's string form equals
		// OBJECT.
		while (null != current && !OBJECT.equals(current.toString())) {
			// Stop at java.lang.Object or where the class hierarchy ends.
			JMethod[] methods = current.getMethods();
			for (int i = 0; i < methods.length; i++) {
				String methodName = methods[i].getSimpleName();
				if (0 == methodName.indexOf("ejbCreate")) {
					// Create methods always get null roles.
					String roles = null;
					if (isLocal && isLocalCreate(methods[i].getAnnotations())) {
						LocalCreateMethod bm = new LocalCreateMethod
							(this.getBean(), getBean().getLocalName(),
							 Utils.unprefixField(this.getBean(), "ejb", methodName),
							 convertParameters(methods[i].getParameters()),
							 convertExceptions(methods[i].getExceptionTypes()), null,
							 Utils.convertTags(methods[i].getAnnotations(), getBean().getFullName()),
							 roles, 
							 convertComments(methods[i].getComments()));
						vResult.put(bm.toString(), bm);
					}
					else if (!isLocal && isRemoteCreate(methods[i].getAnnotations())) {
						CreateMethod bm = new CreateMethod
							(this.getBean(), getBean().getRemoteName(),
							 Utils.unprefixField(this.getBean(), "ejb", methodName),
							 convertParameters(methods[i].getParameters()),
							 convertExceptions(methods[i].getExceptionTypes()), null,
							 Utils.convertTags(methods[i].getAnnotations(), getBean().getFullName()),
							 roles, 
							 convertComments(methods[i].getComments()));
						vResult.put(bm.toString(), bm);
					}
				}
			}
			current = current.getSuperclass();
		}
		
		BeanMethod[] result = (BeanMethod[]) vResult.values().toArray(new BeanMethod[0]);
		Arrays.sort(result, BeanMethod.Compare);
		if (null == result) {
			result = new BeanMethod[0];
		}
		return result;
	}


	/**
	 * Takes the merged jar-settings tag from the hierarchy. If none exists and the bean is an
	 * EntityBean, it seeds create-tables from oldParseCreateRdbmsTableTag. possiblySetProperty
	 * then applies the four keys from the properties file, and PropertiesJavaBean.init copies them
	 * by position: ejb-client-jar goes to EJBClientJar, and disable-warning goes to
	 * DisabledWarnings.
	 */
	public JarSettings findJarSettings(Bean ejb)
	{
		JarSettings result = new JarSettings();
		Properties props = findOptionalTag(Tags.JAR_SETTINGS);
		if (null == props) {
			props = new Properties();
			
			if (ejb instanceof EntityBean) {
				String createTables = ((EntityBean) ejb).oldParseCreateRdbmsTableTag();
				if (null != createTables) {
					props.setProperty("create-tables", createTables);
				}
			}
		}

		// values coming from the properties "file"
	  Properties propFile = Utils.findTagsInPropertiesFile
			(Options.getPropertyFile(), Tags.JAR_SETTINGS.getName());
		
		Utils.possiblySetProperty(propFile, "create-tables", props);
		Utils.possiblySetProperty(propFile, "ejb-client-jar", props);
		Utils.possiblySetProperty(propFile, "enable-bean-class-redeploy", props);
		Utils.possiblySetProperty(propFile, "disable-warning", props);

		if (null != props)
			PropertiesJavaBean.init
				(result, props,
				 new String[]{"create-tables", "ejb-client-jar", "enable-bean-class-redeploy",
											"disable-warning"},
				 new String[]{"CreateTables", "EJBClientJar", "EnableBeanClassRedeploy",
											"DisabledWarnings"});
		
		return result;
	}

  /**
   * Prefers the ejb-client-jar attribute already held in the bean's jar settings, so it relies on
   * ejb.getJarSettings() returning an object. Only when that attribute is null does it read the
   * older tag, and it emits a deprecation warning if that tag supplies a value.
   */
  public String findEJBClientJar(Bean ejb) 
	{
		String result = newFindEJBClientJar(ejb);
		if (null == result) {
			// Only use the old tag if the new one isn't found.
			result = oldFindEJBClientJar();
			if (null != result) {
				Utils.warning
					(ejb.getEJBName(), ejb.getSourcePosition(),
					 m_res.getString("deprecated-ejb-client-jar"));
			}
		}
		return result;
	}
			

  public String newFindEJBClientJar(Bean ejb) {
		return ejb.getJarSettings().getEJBClientJar();
	}


  /**
   * Returns the file-name attribute of the older ejb-client-jar tag, or null when the tag or the
   * attribute is absent.
   */
  public String oldFindEJBClientJar()
	{
    String result = null;
    Properties c = findOptionalTag(Tags.EJB_CLIENT_JAR);
    if (null != c) {
      result = c.getProperty("file-name");
    }
    
    return result;
  }

	/**
	 * Builds role mappings keyed by role-name; a later entry with the same role replaces the
	 * earlier one.
	 */
	public HashMap findRoleMappings() {
		HashMap result = new HashMap();
    Collection c = findTags(m_class, Tags.ROLE_MAPPING);
    for (Iterator it = c.iterator(); it.hasNext(); ) {
      Properties p = (Properties) it.next();
      String role = p.getProperty("role-name");
      String principals = p.getProperty("principals");
      String globalRole = p.getProperty("global-role");
      RoleMapping rm = new RoleMapping(role, principals, globalRole);
			result.put(role, rm);
    }
		
		return result;
	}

	/**
	 * Uses a List, so every merged security-role-ref entry is kept, including repeated role names.
	 */
	public List findSecurityRoleRefs(Bean bean) {
		List result = new ArrayList();
    Collection c = findTags(m_class, Tags.SECURITY_ROLE_REF);
    for (Iterator it = c.iterator(); it.hasNext(); ) {
      Properties p = (Properties) it.next();
			String roleName = p.getProperty("role-name");
			String roleLink = p.getProperty("role-link");
			SecurityRoleRef srr = new SecurityRoleRef(roleName, roleLink);
			result.add(srr);
    }
		
		return result;
	}

	/**
	 * Accepts only value or local, in any case, and returns them as written, so LOCAL stays LOCAL.
	 * Any other value reports an error and keeps the default; a missing tag or attribute also
	 * gives the default.
	 */
	public String findValueObjectReference() 
	{
		// The default is "Value"
		String result = "Value";
    Properties p = findOptionalTag(Tags.VALUE_OBJECT);
		if (null != p) {
			String r = p.getProperty("reference");
			if (null != r) {
				if (("value".equalsIgnoreCase(r)) || ("local".equalsIgnoreCase(r))) {
					result = r;
				}
				else {
					Utils.error("", p, m_res.format("error-value-or-local", r));
				}
			}
		}
		
    return result;
	}


	/**
	 * Returns null when there is no compatibility tag. Otherwise it sets the single attribute,
	 * which may be null if the tag omits it.
	 */
	public Compatibility findCompatibility(Bean bean) {
		Compatibility result = null;
    Properties props = findOptionalTag(Tags.COMPATIBILITY);
		if (null != props) {
			result = new Compatibility();
			result.setSerializeByteArrayToOracleBlob
				(props.getProperty("serialize-byte-array-to-oracle-blob", null));
		}
		
    return result;
	}

	
	public Properties findMandatoryTag(EJBGenTag tag) {
		return findTag(m_class, tag, true);
	}
	

	public static Properties findMandatoryTag(JClass current, EJBGenTag tag) {
		return findTag(current, tag, true);
	}

	public Properties findOptionalTag(EJBGenTag tag) {
		return findTag(m_class, tag, false);
	}

  public static Properties findOptionalTag(JClass current, EJBGenTag tag) {
		return findTag(current, tag, false);
	}

  /**
   * Collects all tags of this kind in the hierarchy. A mandatory tag with none found reports an
   * error and, if Utils.error returns, yields null. An optional tag with none found yields null.
   * Otherwise it returns the merged properties.
   */
  public static Properties findTag(JClass current, EJBGenTag t, boolean isMandatory) {
    Properties result = null;
		String ejbName = current.getQualifiedName();
    XTag[] tags = findAllClassTags(current, t);
		if (isMandatory && 0 == tags.length) {
			Utils.error(ejbName, current.getSourcePosition(),
									m_res.format("mandatory-tag-not-found", t.toString()));
		}
		else if (tags.length > 0) {
			result = tagsToProperties(ejbName, tags, t);
		}
		return result;
  }

	/**
	 * Finds all the tags in the superclasses of the given class.
	 */
  private static XTag[] findAllClassTags(JClass current, EJBGenTag tag) {
		return findAllClassTags
			(current, tag.getName(), tag.getInheritanceRequiredAttributes());
	}

  private static XTag[] findAllClassTags(JClass current, String tagName) {
		return findAllClassTags(current, tagName, null);
	}

	/**
	 * Adds the current class's tags first and then each superclass's tags up the chain, which is
	 * why first-value-wins merging favours subclasses.
	 */
	private static XTag[] findAllClassTags
		(JClass current, String tagName, String[] inhAttributes)
	{
    Collection vResult = new LinkedList();
    while (null != current) {
      XTag[] tags = Utils.convertTags(current.getAnnotations(tagName), current.getQualifiedName());
      for (int i = 0; i < tags.length; i++) {
				vResult.add(tags[i]);
      }
      current = current.getSuperclass();
    }

	
    XTag[] result = (XTag[]) vResult.toArray(new XTag[0]);
    return result;
	}


  /**
   * Uses the same merge rule as the XJAnnotation variant: only tags from the first tag's class are
   * validated, and the first value seen for each attribute is kept.
   */
  private static Properties tagsToProperties
		(String ejbName, XTag[] tags, EJBGenTag t)
	{
		Properties result = new Properties();
		String mainClassName = null;
    for (int i = 0; i < tags.length; i++) {
			if (null == mainClassName)
				mainClassName =  tags[0].getClassName();
			boolean mustValidate = mainClassName.equals(tags[i].getClassName());

			Properties p = initializeProperties(tags[i].getAnnotation());
			Utils.parseProperties
				(p, ejbName, tags[i].getTagText(), t, mustValidate);
			// Make sure a tag in a superclass doesn't override a tag in a subclass
			for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
				String att = (String) e.nextElement();
				if (null == result.getProperty(att))
					result.setProperty(att, p.getProperty(att));
			}
		}
		
    return result;
  }


  /**
   * Finds all the tags in the superclasses of the given class. Puts them into
	 * a collection of properties.
	 *
   */
  public static Collection findTags(JClass current, EJBGenTag tag) {
    // Class-level entry point for repeatable tags; the ejb name is the class's qualified name.
    HashMap result = new HashMap();
		String ejbName = current.getQualifiedName();
    XTag[] tags = findAllClassTags(current, tag);
		return tagsToCollectionOfProperties(tags, ejbName, tag);
  }


  /**
   * Groups tags by the key from generateKeyValue. Within a group the first value seen for each
   * attribute wins. If a subclass tag with value=1 and a superclass tag with value=2 and type=X
   * share a key, the merged result has value=1 and type=X. Each group is validated only after
   * merging.
   */
  private static Collection tagsToCollectionOfProperties
		(XTag[] tags, String ejbName, EJBGenTag tag)
	{
    HashMap result = new HashMap();
    
if (tags.length > 0) {
			String childClassName = tags[0].getClassName();
      for (int i = 0; i < tags.length; i++) {
				String line = tags[i].getTagText();
				Properties p = initializeProperties(tags[i].getAnnotation());
				// Tags are parsed without validation here because a single tag may be incomplete
				// until merged with its inherited counterpart.
				Utils.parsePropertiesNoValidation(p, ejbName, line, tag);
				checkInheritance(ejbName, tags[i], childClassName, tag, p);
	
				String keyValue = Utils.generateKeyValue(p, tag);
				Properties p2 = (Properties) result.get(keyValue);
				if (null == p2) {
					p2 = initializeProperties(tags[i].getAnnotation());
					result.put(keyValue, p2);
				}
      
				// Make sure a tag in a superclass doesn't override a tag in a subclass
				for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
					String key = (String) e.nextElement();
					String value = p.getProperty(key);
					// only puts the properties in the child and only if the child doesn't have them
					// already.
					if (null == p2.getProperty(key))
						p2.setProperty(key, value);
				}
			}
			
			// Validation runs on the merged groups, so a required attribute may be supplied by a
			// superclass tag.
			for (Iterator it = result.values().iterator(); it.hasNext(); ) {
				Properties p = (Properties) it.next();
				Utils.validateProperties(ejbName, p, tag);
			}
		}
		
    return result.values();
  }


	/**
	 * Checks to make sure that all the "required" properties are present in the XTag if
	 * it is being inherited.
	 */
	private static void checkInheritance
		(String ejbName, XTag xt, String childClassName, EJBGenTag tag, Properties p)
	{
		String missingInheritanceAttribute = null;

		// Get the inheritance requirements. Most tags will only have "id". NOTE: if the tag
		// has no inheritance requirements, just do nothing. This behavior is different from
		// that of validateProperties, which will issue an error if some attributes are missing.
		// The purpose of that method is, just as this one, to validate properties, but valid
		// properties aren't sufficient in this case.
		String[] inh = tag.getInheritanceRequiredAttributes();
		// id is always required alongside the tag's own list when a tag is inherited.
		String[] inh2 = new String[]{"id"};
		if (!xt.getClassName().equals(childClassName) && null != inh) {
			String[][] inheritancePairs = new String[][]{inh2, inh};

			for (int j = 0; j < inheritancePairs.length; j++) {
				String[] ip = (String[]) inheritancePairs[j];
				String[] values = new String[ip.length];
				// If any of the required fields is missing, generate a warning and continue w/o choking.
				for (int i = 0; i < values.length; i++) {
					values[i] = p.getProperty(ip[i]);
					if (null == values[i]) {
						missingInheritanceAttribute = ip[i];
						break;
					}
				}
			}
		}
		
		if (null != missingInheritanceAttribute) {
			Utils.warning
				(ejbName, (JSourcePosition) null,
				 m_res.format("cant-inherit-tag", xt.getName(), missingInheritanceAttribute));
		}
	}
	


	///////////////////////////////////////////////////////////////////////////
	// Unit testing
	///////////////////////////////////////////////////////////////////////////

	private static void ppp(String s) {
		System.out.println("[JAMTagParser] "+ s);
	}

	/**
	 * Builds a parser from a source path and runs two checks, printing a PASSED line after each.
	 * The assert statements are evaluated only when the JVM runs with assertions enabled.
	 */
	public static void main(String[] argv) {
		JAMTagParser jtp = new JAMTagParser("d:\\t\\AccountEJB.java");
		// 1. Finding all the methods that have a certain tag
		String[] expectedMethods = new String[]{"ejbSelectCustomer","foo"};
		JClass del= null;
		Debug.assertion(false);
		JMethod[] m = findAllMethodsThatHaveTag(del, "ejbgen:local-home-method");
		for (int i = 0; i < m.length; i++) {
			assert(m[i].getSimpleName().equals(expectedMethods[i]));
		}
		ppp("PASSED findAllMethodsThatHaveTag");
		
		// 2. Finding the env entries
		EnvEntry[] expectedEnvEntries = new EnvEntry[] {
			new EnvEntry("FirstName", "String", "Jordan"),
			new EnvEntry("LastName", "String", "Sample")
		};
		Collection ee = jtp.findEnvEntries();
		for (Iterator it = ee.iterator(); it.hasNext(); ) {
			EnvEntry e = (EnvEntry) it.next();
			assert(expectedEnvEntries.equals(e));
		}
		
		ppp("PASSED findEnvEntries");
		
	}

	/**
	 * Loads a class by name and turns the checked ClassNotFoundException into a
	 * NoClassDefFoundError, so callers need no catch clause.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
