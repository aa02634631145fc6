/*
 * Carries the data for one container-managed field of a bean: its owning Bean, name, Java type,
 * column type, ordering number, group names, value-object flags and source position. Both
 * constructors go through init, which lowercases the first letter of the name, and setters change
 * single values afterwards. The static Compare comparator sorts fields by their numeric ordering
 * when both have one, and otherwise by name.
 */
package com.bea.wls.ejbgen;

import java.util.Comparator;

/**
 * Information about a container-managed field.
 *
 */
public class CMField {
  
  private Bean m_ejb;
  private String m_name;

  // fully qualified class name of the Java class,
  // such as java.lang.String.
  private String m_type;
  private String m_valuePackage;
  private String m_columnType;
  /**
   * Kept as text and parsed with Integer.parseInt only in Compare; null or "-1" leaves the field
   * unordered.
   */
  private String m_orderingNumber;
  private String[] m_groupNames;
  private boolean m_excludeFromValueObject= false;
  private boolean m_readOnlyInValueObject= false;
  private String m_sourcePosition= null;

  public CMField(Bean ejb, String name, String type, String columnType, String order,
    String sourcePosition) {
    init(ejb, name, type, columnType, order, null, false, false, sourcePosition);
  }

  public CMField(Bean ejb, String name, String type, String columnType,
    String order, String[] groupNames, 
    boolean excludeFromValueObject, boolean readOnly, String sourcePosition) {
    init(ejb, name, type, columnType, order, groupNames, excludeFromValueObject, readOnly,
      sourcePosition);
  }
  
  private void init(Bean         ejb,
              String         name,
              String         type,
              String         columnType,
              String         order,
              String[]       groupNames, 
              boolean        excludeFromValueObject, 
              boolean        readOnly, 
              String         sourcePosition) {
    m_ejb = ejb;
    m_name = name;
    // Lowercases only the first character, so "FirstName" becomes "firstName" and "X" becomes "x";
    // a null or empty name is stored unchanged.
    if (null != m_name && m_name.length() > 0) {
      Character first = new Character(Character.toLowerCase(m_name.charAt(0)));
      if (m_name.length() > 1) {
        m_name = first+ m_name.substring(1);
      } else m_name = first.toString();
    }
    m_type = type;
    m_valuePackage = type;
    m_columnType = columnType;
    m_orderingNumber = order;
    m_groupNames= groupNames;
    m_excludeFromValueObject= excludeFromValueObject;
    m_readOnlyInValueObject= readOnly;
    m_sourcePosition = sourcePosition;
  }

  public String getName() {
    return m_name;
  }
  
  /**
   * Stores the name as given, without the first-letter lowercasing that init applies.
   */
  public void setName(String name) {
    m_name = name;
  }
  

  public String getColumnType() {
    return m_columnType;
  }
  
  public void setColumnType(String columnType) {
    m_columnType = columnType;
  }
  

  public String getType() {
    return m_type;
  }
  
  public void setType(String type) {
    m_type = type;
  }

  public String getValuePackage() {
    return m_valuePackage;
  }

  /**
   * A null argument is ignored, so the value stays at its previous setting, which starts as the
   * Java type passed to the constructor.
   */
  public void setValuePackage(String vt) {
    if (null != vt) m_valuePackage = vt;
  }
  
  // --- Helper Method
  static void ppp(String s) { 
    MessageSvc.get();
    MessageSvc.debugLog("[CMField] "+s);
  }

  public boolean getExcludeFromValueObject() {
    return m_excludeFromValueObject;
  }

  public String toString() {
    return "[CMField name:"+m_name+" type:"+m_type+"]";
  }

  public String getOrderingNumber() {
    return m_orderingNumber;
  }
  
  
  // Orders by ordering number when both fields have one other than -1, otherwise by name.
  public static Comparator Compare= new Comparator() {
    public int compare(Object o1, Object o2) {
      CMField c1= (CMField) o1;
      CMField c2= (CMField) o2;
      // The name comparison is the default result and stays in effect whenever the ordering check
      // below breaks out.
      int result= c1.getName().compareTo(c2.getName());

byOrder: {    
    // Both numbers must be present; a non-numeric string makes parseInt throw
    // NumberFormatException out of compare.
    if (null == c1.getOrderingNumber() || null == c2.getOrderingNumber()) break byOrder;

    int n1= Integer.parseInt(c1.getOrderingNumber());
    int n2= Integer.parseInt(c2.getOrderingNumber());

    if (n1 == -1 || n2 == -1) break byOrder;

    // Example: orders "3" and "5" give 3 - 5 = -2, so the first field sorts earlier whatever the
    // names are.
    result= n1 - n2;
  }

  return result;}
  };

  public String[] getGroupNames() {
    return m_groupNames;
  }

  public void setGroupName(String[] groupNames) {
    m_groupNames = groupNames;
  }

  public String getSourcePosition() {
     return m_sourcePosition;
  }

  public Bean getEJB() {
    return m_ejb;
  }

  public boolean isReadOnlyInValueObject() {
   return m_readOnlyInValueObject;
  }
}
