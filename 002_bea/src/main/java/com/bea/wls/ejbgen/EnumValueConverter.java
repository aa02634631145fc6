/*
 * Maps one javadoc enum spelling to a Java enum constant name.
 */
package com.bea.wls.ejbgen;

public interface EnumValueConverter {
  String convert(String javadocValue);
}
