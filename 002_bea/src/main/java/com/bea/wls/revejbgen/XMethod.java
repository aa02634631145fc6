package com.bea.wls.revejbgen;

import java.util.HashMap;
import java.util.Iterator;

import weblogic.utils.classfile.MethodBean;

/**
 * Identity is the name plus the ordered parameter types. Return type, exceptions and tags play no
 * part in equals or hashCode.
 */
public class XMethod
{
  ///
  /// XMethods just remember things like the return type and
  /// exceptions thrown, but then keep a bunch of tags
  /// that can be added to as we see various custom tags.
  ///
  /// Note that getting from a XMethod to a java method requires
  /// you know how to handle the EJB lifecycle methods.

  /** return type of the method */
  private String m_returnType = null;

  /** name of the reverse engineered method. */
  private String m_methodName = null;

  /** parameter types of this method.  This is an array of Strings,
   *  Utils.methodEquals() is the way to check for equality
   */
  private String[] m_parameterTypes = null;

  /** exceptions thrown, as array of Strings */
  private String[] m_exceptions = null;

  /** the tag associated with this method (BMPEntityBean, CMPEntityBean, ...) */
  private String m_tagName = null;

  /** a hashmap of tags that indicate the properties of this method. */
  private HashMap m_tags = new HashMap();

  /**
   * Create a new XMethod with the given method name and tagName
   */
  public XMethod(MethodBean m, String methodName, String tagName)
  {
    init(m.getReturnType(), methodName, m.getParams(), m.getExceptions(), tagName);
  }

  public XMethod(String returnType, String methodName, String[] parameterTypes,
                 String[] exceptions, String tagName)
  {
    init(returnType, methodName, parameterTypes, exceptions, tagName);
  }

  public XMethod(MethodBean m, String tagName)
  {
    this(m, m.getName(), tagName);
  }

  private void init(String returnType, String methodName,
                    String[] parameterTypes, String[] exceptions, String tagName)
  {
    m_returnType = returnType;
    m_methodName = methodName;
    m_parameterTypes = parameterTypes;
    m_exceptions = exceptions;
    m_tagName = tagName;
  }

  /**
   * Set the tag that should surround this get/set in the java output
   */
  public void setTagName(String tag)
  {
    m_tagName = tag;
  }

  /**
   * Get the real method name (like ejbFindByFoo)
   * @return Returns the 'real name' of this method,
   * not the actual accessor method but the real method in the class
   */
  public String getRealName()
  {
    return m_methodName;
  }

  /**
   * Tells us if this is an "bean method" (ie, not a finder)
   */
  public boolean isBeanMethod()
  {
    // Any name beginning with "ejbFind" is treated as a finder, and every other name counts as a
    // bean method.
    return !m_methodName.startsWith("ejbFind");
  }

  public String getTagName()
  {
    return m_tagName;
  }

  public String[] getParameterTypes()
  {
    return m_parameterTypes;
  }

  public String getReturnType()
  {
    return m_returnType;
  }

  public void addTag(String name)
  {
    // Keyed by tag name, so adding the same name again replaces the earlier tag and its
    // properties.
    m_tags.put(name, EJBGenClass.createTag(name));
  }

  public Iterator getTags()
  {
    return m_tags.values().iterator();
  }

  public void addTag(String name, String uniqueDescriptor)
  {
    // Keyed by the descriptor, which allows several tags with one name. addAttribute looks tags up
    // by its name argument, so it reaches these only when that name equals the descriptor.
    m_tags.put(uniqueDescriptor, EJBGenClass.createTag(name));
  }

  public void addAttributes(String[] names, String attribute, String value)
  {
    for (int i = 0; i < names.length; i++)
      addAttribute(names[i], attribute, value);
  }

  public void addAttribute(String name, String attribute, String value)
  {
    // Creates the tag on first use, so attributes can be added without a prior addTag.
    ITag t = (ITag) m_tags.get(name);
    if (null == t)
    {
      t = EJBGenClass.createTag(name);      // don't do puts if you don't have to
      m_tags.put(name, t);
    }
    t.addProperty(attribute, value);
  }

  private static void dumpHashMap(String title, HashMap hm)
  {
    MessageSvc.get().debugLog(title);
    for (Object s : hm.keySet())
    {
      Object value = hm.get(s);
      MessageSvc.get().debugLog("  " + s.toString() + " = " + value.toString());
    }
  }

  public String getMethodName()
  {
    return m_methodName;
  }

  /**
   * Tells us whether the method is an EJB lifecycle method.
   *
   * Lifecycle methods should return true (hence, not abstract)
   */
  private boolean isLifeCycle()
  {
    getMethodName();
    String[] lifecycleMethods = new String[]
    {
      "ejbCreate",
      "ejbPostCreate",
      "setEntityContext",
      "unsetEntityContext",
      "ejbLoad",
      "ejbStore",
      "ejbActivate",
      "ejbPassivate",
      "ejbRemove"
    };

    // Exact name match only, so an overload such as ejbCreate(int) counts but ejbCreateFoo does
    // not.
    for (int i = 0; i < lifecycleMethods.length; i++)
      if (lifecycleMethods[i].equals(getMethodName()))
        return true;

    return false;
  }


  public boolean isAbstract()
  {
    // Without the generic option every method is emitted abstract. With it, lifecycle methods are
    // not.
    boolean retval = true;
    if (Options.useGeneric())
      retval = !isLifeCycle();

    return retval;
  }

  /**
   * Converts the tag to a string that looks like the javadoc string,
   * suitable for emitting in the Java output file.  If Options.useGeneric()
   * is set, lifecycle methods are not emitted here.
   */
  public String toJava()
  {
    StringBuffer s = new StringBuffer();

    // If we're keeping user's custom methods and it's a lifecycle method,
    // don't output it.
    if (Options.useGeneric() &&
      isLifeCycle())
    {
      return "";
    }

    Iterator i = getTags();
    if (!Options.is15())  // no more comments in java 1.5
      s.append("/**\n");

    // HashMap iteration order is unspecified, so the order of tags in the output is not
    // guaranteed.
    while (i.hasNext())
      s.append(((ITag) i.next()).toJava());

    if (!Options.is15())  // no more comments in java 1.5
      s.append(" */\n");

    // Add the method signature
    s.append("  public ").append(" abstract ").append(m_returnType).append(" ").append(m_methodName).append("(");

    // Add the type and arguments
    for (int j = 0; j < m_parameterTypes.length; j++)
    {
      if (j > 0)
        s.append(", ");
      String paramType = m_parameterTypes[j];
      // Parameters are named by position: (int, String) becomes "int n0, String n1".
      s.append(paramType + " n" + j);
    }
    s.append(")");

    // Add exceptions
    if (null != m_exceptions)
      for (int j = 0; j < m_exceptions.length; j++)
      {
        // Several exceptions are joined with bare commas, as in "A,B".
        if (0 == j)
          s.append("throws ");

        if (j > 0)
          s.append(",");

        s.append(m_exceptions[j]);
      }

    s.append(";\n");
    return s.toString();
  }

  /**
   * If the class for this method is an array (including array of arrays),
   * this will return byte[][] (for example) if the underlying class
   * is actually a byte[][]
   */
  public String getJavaTypeName(Class clazz)
  {
    if (clazz == null)
      return "void";

    int numDim = 0;
    // Class.getName() on an array returns the JVM descriptor form, so the component type is
    // unwrapped and the brackets are added back: int[][] yields "int[][]". A null class means
    // void.
    while (clazz.isArray())
    {
      numDim++;
      clazz = clazz.getComponentType();
    }

    String base = clazz.getName();
    for (int i = 0; i < numDim; i++)
      base += "[]";

    return base;
  }

  public int hashCode()
  {
    // XOR ignores parameter order, so (int, String) and (String, int) share a hash while equals
    // keeps them apart, which the equals/hashCode contract allows. A null parameter array throws
    // here.
    int h = m_methodName.hashCode();
    for (int i = 0; i < m_parameterTypes.length; i++)
      h ^= m_parameterTypes[i].hashCode();

    return h;
  }

  /**
   * Compare the type + params lists for equality
   */
  public boolean equals(Object rhs)
  {
    boolean retVal = true;

    if (null == rhs)
      return false;

    try
    {
      // An argument that is not an XMethod is reported unequal through the caught
      // ClassCastException.
      XMethod m = (XMethod) rhs;    // should throw cce
      if (!m.getMethodName().equals(m_methodName))
      {
        return false;
      }

      if (m_parameterTypes.length != m.getParameterTypes().length)
      {
        return false;
      }

      for (int i = 0; i < m_parameterTypes.length; i++)
      {
        if (!m.getParameterTypes()[i].equals(m_parameterTypes[i]))
        {
          return false;
        }
      }
    }
    catch (ClassCastException cce)
    {
      retVal = false;
    }

    return retVal;
  }

  public String toString()
  {
    String s = "[XMethod " + m_methodName + "(";
    for (int i = 0; i < m_parameterTypes.length; i++)
    {
      if (i > 0)
        s += ", ";

      s += m_parameterTypes[i];
    }

    s += ") " + m_tagName + " ]";
    return s;
  }

  private static void ppp(String s)
  {
    MessageSvc.get().debugLog("[XMethod] " + s);
  }
}
