/*
 * Describes one EJBGen tag. It holds two names: the pre-1.5 name as given, and a 1.5 annotation
 * type name built by stripping "ejbgen:", converting case and prefixing "weblogic.ejbgen.". It
 * also holds a frequency, a level and a set of bean kinds. Attributes added through add are kept
 * in two maps, one keyed by attribute name and one by annotation attribute name. Which name
 * getName and getClassName use depends on the global Options flag read by isGreaterThan14, so the
 * same tag reports differently once Options is installed. Equality and hash code come from the
 * names and flags, not from the attributes.
 */
package com.bea.wls.ejbgen;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * !
 * * Be careful with using java.util.Hashtables, since inevitably their key is
 * * based on the hashcode. And tags change their hashcode after they're created
 * * because they change their m_name, so anything that hashes tags must do so
 * * BEFORE the hashcode changes.
 * !
 */
public class EJBGenTag {
  /**
   * Frequencies are distinct bits but are stored as one value and compared with ==, so
   * isSingleValue matches only exactly EXACTLY_ONE or ZERO_OR_ONE.
   */
  public static final int ZERO_OR_MORE = 1;
  public static final int EXACTLY_ONE = 2;
  public static final int ZERO_OR_ONE = 4;

  /**
   * Levels are also compared with ==, so a combined value such as METHOD | CLASS makes isMethod,
   * isClass and isField all false.
   */
  public static final int METHOD = 8;
  public static final int CLASS = 16;
  public static final int FIELD = 32;

  /**
   * Bean kinds can be OR'd together: ALL is 64 | 128 | 256 = 448, and isEntity, isSession and
   * isMessageDriven each test their own bit with &.
   */
  public static final int ENTITY = 64;
  public static final int SESSION = 128;
  public static final int MESSAGE_DRIVEN = 256;
  public static final int ALL = ENTITY | SESSION | MESSAGE_DRIVEN;

  /**
   * doNotDisplay searches each optional attribute name for this text.
   */
  public static String DO_NOT_DISPLAY = "deprecated";
  /**
   * m_name15 is derived once from the constructor's name; setName changes only m_name, so in 1.5
   * mode getName keeps returning the original annotation name.
   */
  private String m_name = null; // pre 1.5 notation
  private String m_name15 = null; // 1.5 notation
  private int m_frequency = 0;
  private int m_level = 0;
  private int m_ejbTypes = 0;
  private String m_keyAttributeOriginalString = null;
  /**
   * Null when no key attributes were given.
   */
  private String[] m_keyAttributes = null;

  private String m_inheritanceRequiredAttributeOriginalString = null;
  /**
   * Null means the tag is inheritable; see isInheritable.
   */
  private String[] m_inheritanceRequiredAttributes = null;

  /**
   *  Create a new EJBGenTag.
   *
   * @param name the tag's m_name
   * @param frequency whether the tag is allowed to appear once or multiple times
   * @param level whether the tag can be applied to methods or classes.
   */
  public EJBGenTag(String name, int frequency, int level, int ejbType) {
    initNew(name, frequency, level, ejbType, null, null);
  }

  /**
   * Called when creating a tag that has key attributes.
   * @param keyAttributes key attributes for this tag to determine uniqueness when merging from superclass down to subclass
   *
   * @see #EJBGenTag(java.lang.String, int, int, int)
   */
  public EJBGenTag(String name, int frequency, int level, int ejbType, String keyAttributes) {
    initNew(name, frequency, level, ejbType, keyAttributes, null);
  }

  /**
   * Called when creating a tag that has inheritance required attributes.
   *
   * @param inheritanceRequiredAttributes required attributes for this tag when inheritance happens
   *
   * @see #EJBGenTag(java.lang.String, int, int, int, java.lang.String)
   */

  public EJBGenTag(String name, int frequency, int level, int ejbType, String keyAttributes,
                   String inheritanceRequiredAttributes) {
    initNew(name, frequency, level, ejbType, keyAttributes, inheritanceRequiredAttributes);
  }

  /**
   * name must be non-null because startsWith is called on it. For example, "ejbgen:foo" is
   * stripped to "foo", case-converted, and prefixed with "weblogic.ejbgen.". A keyAttributes value
   * of "a b" is split by StringTokenizer's default whitespace delimiters into {"a", "b"}.
   */
  private void initNew(String name, int frequency, int level, int ejbType, String keyAttributes,
                       String inheritanceRequiredAttributes) {
    m_name = name;
    String strippedAnnotationName = name;
    if (name.startsWith("ejbgen:")) {
      strippedAnnotationName = name.substring("ejbgen:".length());
    }
    m_name15 = Utils.convertCase(strippedAnnotationName, true);
    m_name15 = "weblogic.ejbgen." + m_name15;

    m_frequency = frequency;

    m_inheritanceRequiredAttributeOriginalString = inheritanceRequiredAttributes;
    // An empty or null string yields null, which marks the tag as inheritable.
    m_inheritanceRequiredAttributes = parseInheritanceRequiredAttribute(inheritanceRequiredAttributes);
    m_ejbTypes = ejbType;
    m_keyAttributeOriginalString = keyAttributes;

    m_level = level;
    if (null != keyAttributes) {
      List keyAttributeList = new LinkedList();
      StringTokenizer tok = new StringTokenizer(keyAttributes);
      while (tok.hasMoreTokens()) keyAttributeList.add(tok.nextToken());
      m_keyAttributes = (String[])keyAttributeList.toArray(new String[0]);
    }
  }

  /**
   * When no Options instance is installed, isGreaterThan14 is false and the pre-1.5 name is
   * returned.
   */
  public String getName() {
    if (isGreaterThan14()) {
      return m_name15;
    } else {
      return m_name;
    }
  }

  /**
   * Renaming changes equals and hashCode, because both read m_name.
   */
  public void setName(String m_name) {
    this.m_name = m_name;
  }


  /**
   * Keys and values are both the attribute name. The map is rebuilt from m_attributes on each
   * call, so edits to it do not reach the tag.
   */
  public HashMap getMandatoryAttributes() {
    HashMap mandatoryList = new HashMap();
    for (Iterator iter = m_attributes.values().iterator(); iter.hasNext(); ) {
      EJBGenAttribute attr = (EJBGenAttribute) iter.next();
      if (!attr.isOptional()) {
        mandatoryList.put(attr.getName(), attr.getName());
      }
    }
    return mandatoryList;
  }

  public HashMap getOptionalAttributes() {
    HashMap optionalList = new HashMap();
    for (Iterator iter = m_attributes.values().iterator(); iter.hasNext(); ) {
      EJBGenAttribute attr = (EJBGenAttribute) iter.next();
      if (attr.isOptional()) {
        optionalList.put(attr.getName(), attr.getName());
      }
    }
    return optionalList;
  }

  /**
   * Returns a copy of the mandatory attribute names in natural String order;
   * getSortedOptionalAttributes does the same for optional names.
   */
  public Iterator getSortedMandatoryAttributes() {
    List attributes = new LinkedList();
    for (Iterator attributeNames = getMandatoryAttributes().values().iterator(); attributeNames.hasNext();) {
      String attrName = (String) attributeNames.next();
      attributes.add(attrName);
    }
    Collections.sort(attributes);
    return attributes.iterator();
  }

  public Iterator getSortedOptionalAttributes() {
    List attributes = new LinkedList();
    for (Iterator attributeNames = getOptionalAttributes().values().iterator(); attributeNames.hasNext();) {
      String attrName = (String) attributeNames.next();
      attributes.add(attrName);
    }
    Collections.sort(attributes);
    return attributes.iterator();
  }

  /**
   * Returns the live map, the same one getAttributes returns, so changes to it change the tag.
   */
  public HashMap getAllAttributes() {
    return m_attributes;
  }

  public int getFrequency() {
    return m_frequency;
  }

  /**
   * ZERO_OR_MORE, zero, or any combined frequency value counts as multi-value.
   */
  public boolean isSingleValue() {
    return getFrequency() == EXACTLY_ONE ||
        getFrequency() == ZERO_OR_ONE;
  }

  public boolean isMultiValue() {
    return !isSingleValue();
  }

  public String[] getKeyAttributes() {
    return m_keyAttributes;
  }

  public boolean isMethod() {
    return (m_level == METHOD);
  }

  public boolean isClass() {
    return (m_level == CLASS);
  }

  public boolean isField() {
    return (m_level == FIELD);
  }

  public boolean isInheritable() {
    return (null == m_inheritanceRequiredAttributes);
  }

  public String[] getInheritanceRequiredAttributes() {
    return m_inheritanceRequiredAttributes;
  }

  private String[] parseInheritanceRequiredAttribute(String inheritanceRequiredAttributesString) {
    if (com.bea.sgen.util.Utils.isEmpty(inheritanceRequiredAttributesString)) return null;
    return com.bea.sgen.util.Utils.split(inheritanceRequiredAttributesString);
  }


  /**
   * Any level other than METHOD or CLASS, including 0, is labelled "(field)".
   */
  public String toString() {
    String str = "[Tag:" + getName();
    str += (isMethod()) ? " (method) " : ((isClass()) ? " (class) " : " (field) ");
    str += "]";
    return str;
  }


  public boolean isSession() {
    return 0 != (m_ejbTypes & this.SESSION);
  }

  public boolean isEntity() {
    return 0 != (m_ejbTypes & this.ENTITY);
  }

  public boolean isMessageDriven() {
    return 0 != (m_ejbTypes & this.MESSAGE_DRIVEN);
  }


  /**
   * Only optional attribute names are checked. The result is true as soon as one name contains
   * "deprecated" anywhere; -1 is indexOf's not-found result.
   */
  public boolean doNotDisplay() {
    final int index = -1;
    HashMap optionalAttrs = getOptionalAttributes();
    for (Iterator iter = optionalAttrs.values().iterator(); iter.hasNext(); ) {
      String attrName = (String) iter.next();
      if (index != attrName.indexOf(this.DO_NOT_DISPLAY)) return true;
    }
    return false;
  }

  /**
   * Returns null for an attribute name that was never added.
   */
  public String getDocumentation(String attributeName) {
    if (!m_attributes.containsKey(attributeName)) return null;
    return m_attributes.get(attributeName).getDocumentation();
  }

  public TypeInfo getTypeInfo(String attributeName) {
    EJBGenAttribute attr = m_attributes.get(attributeName);
    return attr != null ? attr.getTypeInfo() : null;
  }

  public String getAnnotationType() {
    return m_name15;
  }

  /**
   * Keyed by annotation attribute name. When two attributes share one, the later add replaces the
   * earlier in this map only.
   */
  public EJBGenAttribute getAttributeByAnnotation(String anno_attribute) {
    return m_anno_attributes.get(anno_attribute);
  }

  private final HashMap<String, EJBGenAttribute> m_attributes = new HashMap<String, EJBGenAttribute>();
  private final HashMap<String, EJBGenAttribute> m_anno_attributes = new HashMap<String, EJBGenAttribute>();
  
  /**
   * Both maps are updated, and an attribute with a repeated name replaces the earlier one. Returns
   * this so calls can be chained.
   */
  public EJBGenTag add(EJBGenAttribute attribute) {
    m_attributes.put(attribute.getName(), attribute);
    m_anno_attributes.put(attribute.getAnnotationAttribute(), attribute);
    return this;
  }

  public HashMap getAnnotationAttributes() {
    return m_anno_attributes; 
  }

  public HashMap getAttributes() {
    return m_attributes;
  }


  /**
   * In 1.5 mode the text after the last dot of the 1.5 name is used. Otherwise the first seven
   * characters are always dropped, so the pre-1.5 name must start with "ejbgen:".
   */
  public String getClassName() {
    String className; 
    if(isGreaterThan14()){
      className = getName().substring(getName().lastIndexOf(".")+1);
    }else{
      className = Utils15.convertCase(getName().substring("ejbgen:".length()), true);
    }
    return className;
  }

  /**
   * Unqualified, "weblogic.ejbgen.X" gives "X"; the built name always contains a dot.
   */
  public String getAnnotationClass(boolean isFullQualified) {
    String annoTypeName = m_name15;
    if(!isFullQualified){
      annoTypeName = m_name15.substring(m_name15.lastIndexOf(".")+1);
    }
    return annoTypeName;
        
  }


  /**
   * Empty names are returned as they are; others are case-converted only in 1.5 mode.
   */
  public String formalizeAttributeName(String oldAttrName) {
    if (Utils.isEmptyString(oldAttrName)) {
      return oldAttrName;
    } else {
      return isGreaterThan14() ? Utils15.convertCase(oldAttrName, false) : oldAttrName;
    }
  }

  /**
   * Returns false when no Options instance is installed.
   */
  boolean isGreaterThan14() {
    final Options options = Options.getInstance();
    return (options != null) && options.isGreaterThan14();
  }

  /**
   * Attributes are not compared, so two tags with the same names, frequency, level and bean kinds
   * are equal even if their attributes differ.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof EJBGenTag)) {
      return false;
    }
    EJBGenTag that = (EJBGenTag) obj;

    return (m_name == null ? that.m_name == null :
                             m_name.equals(that.m_name))
           && (m_name15 == null ? that.m_name15 == null :
                                  m_name15.equals(that.m_name15))
           && m_frequency == that.m_frequency
           && m_level == that.m_level
           && m_ejbTypes == that.m_ejbTypes;
  }

  /**
   * Uses the same fields as equals, so equal tags hash alike.
   */
  public int hashCode() {
    int result = 17;
    result = 37 * result + (m_name == null ? 0 : m_name.hashCode());
    result = 37 * result + (m_name15 == null ? 0 : m_name15.hashCode());
    result = 37 * result + m_frequency;
    result = 37 * result + m_level;
    result = 37 * result + m_ejbTypes;
    return result;
  }
}
