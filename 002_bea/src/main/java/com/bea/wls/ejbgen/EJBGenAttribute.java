/*
 * Describes one attribute: its name, its documentation text, whether it is optional, and a
 * TypeInfo that defaults to one shared StringTypeInfo; getAnnotationAttribute returns the name
 * converted by Utils15.convertCase.
 */
package com.bea.wls.ejbgen;

public class EJBGenAttribute
{
  private String   m_name          = null;
  private String   m_documentation = null;
  private boolean  m_isOptional    = true;

  /**
   * Every constructor calls init, which overwrites these initial values.
   */
  private TypeInfo m_typeInfo      = DEFAULT_TYPEINFO;

  /**
   * A single instance is shared by every attribute built without an explicit TypeInfo.
   */
  private static final TypeInfo DEFAULT_TYPEINFO = new StringTypeInfo();

  public EJBGenAttribute( String name, String doc )
  {
    init( name, doc, true, DEFAULT_TYPEINFO );
  }

  public EJBGenAttribute( String name, String doc, boolean optional )
  {
    init( name, doc, optional, DEFAULT_TYPEINFO );
  }

  public EJBGenAttribute( String name, String doc, boolean optional, TypeInfo typeInfo )
  {
    // typeInfo is stored as given, with no null check.
    init( name, doc, optional, typeInfo );
  }

  private void init( String name, String doc, boolean optional, TypeInfo typeInfo )
  {
    m_name          = name;
    m_documentation = doc;
    m_isOptional    = optional;
    m_typeInfo      = typeInfo;
  }


  public String  getDocumentation() { return m_documentation; }; 
  public boolean isOptional() { return m_isOptional; };
  public String  getName() { return m_name; };

  public String  getAnnotationAttribute() { return Utils15.convertCase(getName(),false); }
  public TypeInfo getTypeInfo() { return m_typeInfo; }
};
