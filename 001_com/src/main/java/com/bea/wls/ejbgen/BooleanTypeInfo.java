/*
 * An enumerated type whose only two allowed values are "True" and "False".
 */
package com.bea.wls.ejbgen;

public class BooleanTypeInfo extends EnumTypeInfo {
  public BooleanTypeInfo(String typeName) {
    super(typeName,
      new String[] { "True", "False"});
  }
}
