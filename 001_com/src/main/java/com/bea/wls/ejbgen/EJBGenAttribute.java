/*
 * Describes one named attribute by its documentation, whether it is optional and a TypeInfo;
 * values are set once through init and only read afterwards.
 */
package com.bea.wls.ejbgen;

/**
 * A named attribute with its documentation, optionality and type information.
 *
 */
public class EJBGenAttribute {
  /**
   * One StringTypeInfo instance is shared by every attribute built without an explicit TypeInfo;
   * the two shorter constructors also default to optional.
   */
  private static final TypeInfo DEFAULT_TYPEINFO= new StringTypeInfo();

  private String m_name= null;
  private String m_documentation= null;
  private boolean m_isOptional= true;
  private TypeInfo m_typeInfo= DEFAULT_TYPEINFO;
  
  public EJBGenAttribute(String name, String doc) {
    init(name, doc, true, DEFAULT_TYPEINFO);
  }

  public EJBGenAttribute(String name, String doc, boolean isOptional) {
    init(name, doc, isOptional, DEFAULT_TYPEINFO);
  }
  
  public EJBGenAttribute(String name, String doc, boolean isOptional, TypeInfo ti) {
    init(name, doc, isOptional,ti);
  }

  private void init(String name, String doc, boolean isOptional, TypeInfo ti) {
    m_name= name;
    m_documentation= doc;
    m_isOptional= isOptional;
    m_typeInfo= ti;
  }

  public String getDocumentation() { return m_documentation; }
  public boolean isOptional() { return m_isOptional; }
  public String getName() { return m_name; }
  public TypeInfo getTypeInfo() { return m_typeInfo; }
}
