package com.bea.wls.ejbgen;

/** Specializes an enumerated type with special handling for true/false/absent conversions. */
public class BooleanTypeInfo extends EnumTypeInfo
{
  public BooleanTypeInfo()
  {
    super("Constants","Bool",new String[]{"true","false"});
  }

  /**
   * The catalogue names a type per attribute; every boolean attribute shares Constants.Bool, so
   * the name is not used.
   */
  public BooleanTypeInfo(String typeName)
  {
    this();
  }

  /**
   * Bool is declared in Constants, so nothing is emitted ahead of boolean members.
   */
  @Override
  public String getPreDeclaration()
  {
    return "";
  }

}
