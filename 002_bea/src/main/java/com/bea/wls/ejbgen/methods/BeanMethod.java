/*
 * Models one method of an EJB for code generation: its signature, transaction attribute, isolation
 * level, interface name, tags, roles, comment and ordering number. Every constructor ends in init,
 * which stores the values and passes the transaction attribute, interface and roles through
 * setters, so that roles become a MethodPermission. toJava renders an optional javadoc block and
 * the method header without a throws clause or semicolon, and subclasses append both. equals and
 * hashCode look only at name, parameters and exceptions. The Compare comparator sorts by ordering
 * number, then by name.
 */
package com.bea.wls.ejbgen.methods;

import com.bea.util.jam.JAnnotationValue;
import com.bea.wls.ejbgen.IBean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;
import com.bea.wls.ejbgen.XTag;
import com.bea.wls.ejbgen.generators.descriptor.MethodPermission;

import java.util.Arrays;
import java.util.Comparator;

public class BeanMethod {
  private IBean m_ejb;
  private String m_returnType;
  private String m_name;
  private Parameter[] m_parameters;
  private String m_exceptions[];
  private String m_transactionAttribute;
  private String m_isolationLevel;
  /**
   * Interface name, which subclasses set to values such as "Remote", "Home", "Local" or
   * "LocalHome". It stays null when a constructor passes null and no subclass sets it.
   */
  private String m_intf;

  private String m_resultTypeMapping;
  private XTag[] m_tags;
  private String[] m_roles;
  /**
   * Stays null until setMethodPermissions receives non-null roles or the unchecked flag.
   */
  private MethodPermission m_methodPermission;
  private String m_comment;
  private String m_orderingNumber;
  /**
   * No constructor sets this, so it is 0 until setRetryOnRollbackCount is called.
   */
  private int m_retryCount;
  private boolean m_uncheckedPermission;

  public BeanMethod(IBean ejb,
                    String type,
                    String name,
                    Parameter[] parms,
                    String[] exceptions,
                    String transactionAttribute,
                    String isolationLevel,
                    String resultTypeMapping,
                    XTag[] tags,
                    String roles,
                    String comment,
                    String orderingNumber)
  {
    // No interface is given here, and Utils.parseMultiValueString splits the roles string into an
    // array.
    init(ejb, type, name, parms, exceptions, transactionAttribute, isolationLevel, null,
         resultTypeMapping, tags, Utils.parseMultiValueString(roles), comment, orderingNumber);
  }

  public BeanMethod(IBean ejb,
                    String type,
                    String name,
                    Parameter[] parms,
                    String[] exceptions,
                    String transactionAttribute,
                    String isolationLevel,
                    String intf,
                    String resultTypeMapping,
                    XTag[] tags,
                    String roles,
                    String comment,
                    String orderingNumber)
  {
    init(ejb, type, name, parms, exceptions, transactionAttribute, isolationLevel, intf,
         resultTypeMapping, tags, Utils.parseMultiValueString(roles), comment, orderingNumber);
  }

  public BeanMethod(IBean ejb,
                    String type,
                    String name,
                    Parameter[] parms,
                    String[] exceptions,
                    String transactionAttribute,
                    String isolationLevel,
                    String intf,
                    String resultTypeMapping,
                    XTag[] tags,
                    String[] roles,
                    String comment,
                    String orderingNumber)
  {
    // The only constructor that takes roles already split into an array; the copy constructor
    // relies on it.
    init(ejb, type, name, parms, exceptions, transactionAttribute, isolationLevel, intf,
         resultTypeMapping, tags, roles, comment, orderingNumber);
  }

  public BeanMethod(IBean ejb,
                    String type,
                    String name,
                    Parameter[] parms,
                    String[] exceptions,
                    String transactionAttribute,
                    String resultTypeMapping,
                    XTag[] tags,
                    String roles,
                    String comment)
  {
    // Isolation level, interface and ordering number all start as null.
    init(ejb, type, name, parms, exceptions, transactionAttribute, null,
         null, resultTypeMapping, tags,
         Utils.parseMultiValueString(roles),
         comment, null);
  }

  public BeanMethod(BeanMethod src)
  {
    // The getters return the fields themselves, so the copy shares the parameter, exception, tag
    // and role arrays of src. The retry-on-rollback count is not passed and starts at 0.
    this(src.getEJB(), src.getReturnType(), src.getName(),
         src.getParameters(), src.getExceptions(),
         src.getTransactionAttribute(), src.getIsolationLevel(),
         src.getIntf(), src.getResultTypeMapping(),
         src.getTags(), src.getRoles(),
         src.getComment(), src.getOrderingNumber());
    // init has just built a role-based permission, or none when roles are null, so an unchecked
    // source needs the unchecked permission put back.
    if (src.m_uncheckedPermission) {
      setMethodPermissions(src.getRoles(), true);
    }
  }

  private void init(IBean ejb,
                    String type,
                    String name,
                    Parameter[] parms,
                    String[] exceptions,
                    String transactionAttribute,
                    String isolationLevel,
                    String intf,
                    String resultTypeMapping,
                    XTag[] tags,
                    String[] roles,
                    String comment,
                    String orderingNumber)
  {
    m_ejb = ejb;
    m_returnType = type;
    m_name = name;
    m_parameters = parms;
    m_exceptions = exceptions;
    // These setters are virtual and run inside the superclass constructor, so an override would
    // see its subclass fields not yet initialized.
    setTransactionAttribute(transactionAttribute);
    m_isolationLevel = isolationLevel;
    setMethodIntf(intf);
    m_tags = tags;
    m_resultTypeMapping = resultTypeMapping;
    m_comment = comment;
    // Null roles leave m_methodPermission null and m_uncheckedPermission false.
    setMethodPermissions(roles, false);
    m_orderingNumber = orderingNumber;
  }


  protected void setTransactionAttribute(String transactionAttribute) {
    m_transactionAttribute = transactionAttribute;
  }

  /**
   * With the unchecked flag, the permission is built with null roles, although the roles are still
   * stored in m_roles. Without the flag, null roles leave the previous permission and flag as they
   * were, and non-null roles replace them with a checked permission.
   */
  protected void setMethodPermissions(String[] roles, boolean uncheckedPermission) {
    m_roles = roles;
    if(uncheckedPermission) {
      m_methodPermission = new MethodPermission(this, null, true);
      m_uncheckedPermission = true;
    } else {
      if(null != m_roles) {
        m_methodPermission = new MethodPermission(this, m_roles, false);
        m_uncheckedPermission = false;
      }
    }
  }

  public void setMethodIntf(String intf) { m_intf = intf; }

  public String getComment() {
    return m_comment;
  }

  public void setComment(String newComment) {
    m_comment = newComment;
  }

  public MethodPermission getMethodPermission() {
    return m_methodPermission;
  }

  public String getIntf() {
    return m_intf;
  }

  public String getEJBName() {
    return (m_ejb.getEJBName());
  }

  public IBean getEJB() {
    return m_ejb;
  }

  public String[] getRoles() {
    return m_roles;
  }


  private XTag[] getTags() {
    return m_tags;
  }

  public String getName() {
    return m_name;
  }

  public String getTransactionAttribute() {
    return m_transactionAttribute;
  }

  public String getIsolationLevel() {
    return m_isolationLevel;
  }

  public int getRetryOnRollbackCount() {
    return m_retryCount;
  }

  public void setRetryOnRollbackCount(int retryCount) {
    m_retryCount = retryCount;
  }

  public String getReturnType() {
    // Returns the stored type after Utils.fixType, while toJava prints the stored type through
    // Utils.rewriteType instead.
    return Utils.fixType(m_returnType);
  }

  /**
   * Two methods are equal when their names, parameter arrays and exception arrays match element by
   * element. Return type, interface and subclass are ignored, so a LocalMethod can equal a
   * HomeMethod with the same signature. A non-BeanMethod argument whose hash code matches fails
   * the cast and yields false.
   */
  public boolean equals(Object other) {
    boolean same = false;

    if(null == other) { return false; }

    // Always true if both are the same object
    if(this == other) { return true; }

    if(other.hashCode() != hashCode()) { return false; }

    try {
      BeanMethod _other = (BeanMethod) other;

      String otherName = _other.getName();
      return otherName.equals(getName()) &&
        Arrays.equals(_other.getParameters(), getParameters()) &&
        Arrays.equals(_other.getExceptions(), getExceptions());
    } catch(ClassCastException cce) {}

    return same;
  }

  /**
   * XOR makes the hash independent of order, and equal element hashes cancel out. A name hashing
   * to 97 with two parameters that both hash to 5 gives 97 ^ 5 ^ 5 = 97, the same as no
   * parameters; equals still tells the two apart. The name must be non-null.
   */
  public int hashCode() {
    int hc = m_name.hashCode();
    if(null != m_parameters) {
      for(Parameter parameter : m_parameters) {
        hc ^= parameter.hashCode();
      }
    }
    if(null != m_exceptions) {
      for(String exception : m_exceptions) {
        hc ^= exception.hashCode();
      }
    }
    return hc;
  }

  public void toXML(XMLStringBuffer buffer)
  {
    // Writes the bean name, interface, method name and parameters through Utils.methodToXML.
    Utils.methodToXML(buffer, "", getEJBName(), getIntf(), getName(), getParameters());
  }

  /**
   * The header has the form "  public " + rewritten type + " " + name + "(" + each
   * Parameter.toJava joined by ", " + ") ". It keeps the space after the parenthesis. A javadoc
   * block comes first only when there is a comment or at least one tag that is not an ejbgen tag.
   */
  public String toJava() {
    StringBuffer result = new StringBuffer();

    // If there are tags or a comment, we may need a javadoc block
    if (null != m_tags || Utils.isNonEmptyString(getComment())) {
      StringBuffer resultTags = null;

      // We need to add a javadoc comment
      if(Utils.isNonEmptyString(getComment())) {
        if(null == resultTags) { resultTags = new StringBuffer(); }
        resultTags.append("   * " + getComment() + "\n");
      }

      if (null != m_tags) {
        for (int i = 0; i<m_tags.length; i++) {
          String tagName = m_tags[i].getName();
          // Tags whose name contains "ejbgen:" (annotations of weblogic.ejbgen in 1.5) drive the
          // generator and are not copied into the javadoc.
          if (-1 != tagName.indexOf("ejbgen:") || tagName.startsWith("weblogic.ejbgen.")) {
            continue; // skip ejbgen tags
          }
          // Only the first annotation value is used, so a tag with no values prints as "@name "
          // with nothing after the space.
          JAnnotationValue tagValues[] = m_tags[i].getAnnotation().getValues();
          String tagStr = "";
          if (tagValues!=null && tagValues.length>0) {
            tagStr = tagValues[0].asString();
          }
          // The buffer is created only when a line is added, so a method whose tags are all
          // skipped and that has no comment produces no empty javadoc block.
          if (null==resultTags) resultTags = new StringBuffer();
          resultTags.append("   * @" + tagName + " " + tagStr + "\n");
        }
      }
      if (null != resultTags) {
        result.append("\n  /**\n" + resultTags.toString() + "   */\n");
      }
    }

    // Note that this method does not have a trailing semi-colon or a
    // newline, so that subclasses can append a throws clause.

    result.append("  public " + Utils.rewriteType(m_returnType) + " " + m_name);
    result.append("(");
    // m_parameters must be non-null here, although hashCode accepts null.
    for(int i = 0; i < m_parameters.length; i++) {
      if(i > 0) { result.append(", "); }
      result.append(m_parameters[i].toJava());
    }
    result.append(") ");
    return result.toString();
  }

  public Parameter[] getParameters()
  {
    return m_parameters;
  }

  public String[] getExceptions() {
    return m_exceptions;
  }

  public void setExceptions(String[] exceptions) {
    m_exceptions = exceptions;
  }

  public String getResultTypeMapping() {
    return m_resultTypeMapping;
  }

  public String toString() {
    // Each parameter type is followed by a space, so two parameters print as "[BeanMethod foo(T1
    // T2 )]". m_parameters must be non-null.
    String result = "[BeanMethod " + m_name + "(";
    if(m_parameters.length > 0) {
      for(int i = 0; i < m_parameters.length; i++) {
        result += m_parameters[i].getType() + " ";
      }
    }
    result += ")]";

    return result;
  }

  /**
   * Methods sort by name unless both have an ordering number; then the numbers decide and names
   * are ignored. A method with an ordering number sorts before one without. Arguments that are
   * not BeanMethods throw ClassCastException.
   */
  public static Comparator Compare = new Comparator()
  {
    // The name comparison is computed before the ordering numbers are examined, so both names must
    // be non-null even when the numbers decide.
    public int compare(Object o1, Object o2)
    {
      BeanMethod x1 =(BeanMethod)o1;
      BeanMethod x2 = (BeanMethod)o2;
      return Utils.compareOrderingNumbers(x1.getOrderingNumber(), x2.getOrderingNumber(),
                                          x1.getName().compareTo(x2.getName()));
    }
  };

  /**
   * Private, and read only by the copy constructor and the Compare comparator.
   */
  private String getOrderingNumber() {
    return m_orderingNumber;
  }
}
// EOF
