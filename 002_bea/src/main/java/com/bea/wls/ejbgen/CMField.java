/*
 * Describes one persistent field of a bean: its name, Java type, column type, ordering number,
 * group names, value-object flags and source position. Both constructors go through init, which
 * lowercases the first letter of the name, while setName later stores a name unchanged. The
 * primitive, boolean and array checks pass the type string to Utils, and Compare sorts fields by
 * ordering number with the name as tie-breaker.
 */
package com.bea.wls.ejbgen;

import java.util.Comparator;

/**
 * Describes a CMP or CMR field in a EJB class.
 *
 */
public class CMField
{
  private Bean m_ejb;
  private String m_name;
  private String m_type;
  private String m_valuePackage;
  private String m_columnType;
  private String m_orderingNumber;
  private String[] m_groupNames;
  private boolean m_excludeFromValueObject  = false;
  private boolean m_readOnlyInValueObject = false;
  private String m_sourcePosition = null;

  public CMField(Bean ejb, String name, String type, String columnType, String orderingNumber, String sourcePosition)
  {
    // The short form has no group names, and both value-object flags are false.
    init(ejb, name, type, columnType, orderingNumber, null, false, false, sourcePosition);
  }


  public CMField(Bean ejb, String name, String type, String columnType, String orderingNumber, String[] groupName, boolean excludeFromValueObject, boolean readOnlyInValueObject, String sourcePosition)
  {
    init(ejb, name, type, columnType, orderingNumber, groupName, excludeFromValueObject, readOnlyInValueObject, sourcePosition);
  }
  
  private void init(Bean ejb, String name, String type, String columnType, String orderingNumber, String[] groupName, boolean excludeFromValueObject, boolean readOnlyInValueObject, String sourcePosition)
  {
    m_ejb = ejb;
    m_name = name;
    // lower-case the first character of the field name
    if (null == m_name || m_name.length() <= 0)
      ;
    else
    {
      // Only the first character changes: "Balance" becomes "balance" and "X" becomes "x".
      Character cha = new Character(Character.toLowerCase(m_name.charAt(0)));
      if (m_name.length() > 1)
        m_name = cha + m_name.substring(1);
      else
        m_name = cha.toString();
    }
    m_type = type;
    // The value package always starts null and is set only through setValuePackage.
    m_valuePackage = null;
    m_columnType = columnType;
    m_orderingNumber = orderingNumber;
    m_groupNames = groupName;
    m_excludeFromValueObject = excludeFromValueObject;
    m_readOnlyInValueObject = readOnlyInValueObject;
    m_sourcePosition = sourcePosition; 
  }

  /**
   * Returns the name of the field.
   */
  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    // Unlike the constructors, this does not lowercase the first letter.
    m_name = name;
  }

  public String getColumnType()
  {
    return m_columnType;
  }

  public void setColumnType(String columnType)
  {
    m_columnType = columnType;
  }

  /**
   * Returns the java type of the field.
   */
  public String getType()
  {
    return m_type;
  }

  public void setType(String type)
  {
    m_type = type;
  }

  /**
   * Returns the package name that should be used when outputting value objects.
   */
  public String getValuePackage()
  {
    return m_valuePackage;
  }

  public void setValuePackage(String pkg)
  {
    // A null argument is ignored, so an earlier package is kept.
    if (pkg != null)
      m_valuePackage = pkg;
  }

  static void ppp(String msg) { MessageSvc.get().debugLog("[CMField] " + msg); }

  public boolean getExcludeFromValueObject()
  {
    return m_excludeFromValueObject;
  }



  @Override
  public String toString()
  {
    return "[CMField name:" + m_name + " type:"+m_type+"]";
  }

  public String getOrderingNumber()
  {
     return m_orderingNumber;  
  }
  
  /**
   * Orders by ordering number, then by name, as Utils.compareOrderingNumbers does.
   */
  public static Comparator Compare = new Comparator()
  { 
    public int compare(Object o1, Object o2)
    { 
      CMField f1 = (CMField) o1;
      CMField f2 = (CMField) o2;
     
      // The name comparison is computed before the call and passed as the tie-break result, so
      // both names must be non-null.
      return Utils.compareOrderingNumbers(f1.getOrderingNumber(), f2.getOrderingNumber(),
                                          f1.getName().compareTo(f2.getName()));
    }
  };

  public String[] getGroupNames()
  {
      return m_groupNames;    
  }
  
  public void setGroupName(String[] groupNames)
  {
      m_groupNames = groupNames;
  }

  public String getSourcePosition()
  {
    return m_sourcePosition;  
  }  
  
  public Bean getEJB()
  { 
    return m_ejb;
  }
  public boolean isReadOnlyInValueObject() {
    return m_readOnlyInValueObject;
  }

  public boolean isPrimitive() {
    return Utils.isPrimitive(getType());
  }

  public boolean isBoolean() {
    return Utils.isBoolean(getType());
  }

  public boolean isArray() {
    return Utils.isArray(getType());
  }

}
