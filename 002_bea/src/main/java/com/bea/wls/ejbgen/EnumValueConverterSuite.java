package com.bea.wls.ejbgen;

/**
 * Asks its converters in order; the first result that is not null wins.
 */
public class EnumValueConverterSuite implements EnumValueConverter {
  private final EnumValueConverter[] converters;

  public EnumValueConverterSuite(EnumValueConverter[] converters) {
    this.converters = converters;
  }

  public String convert(String javadocValue) {
    for (int i = 0; i < converters.length; i++) {
      String result = converters[i].convert(javadocValue);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
}
