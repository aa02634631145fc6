package com.bea.wls.ejbgen;

import com.bea.sgen.support.PropertiesLoader;

import java.util.Properties;

/**
 * Converts the values listed in a properties file (javadoc value = enum constant). Any other value,
 * or every value when the file is absent, gives null.
 */
public class EnumValueConverterPropertiesRulesImpl implements EnumValueConverter {
  private final PropertiesLoader loader;

  public EnumValueConverterPropertiesRulesImpl(PropertiesLoader loader) {
    this.loader = loader;
  }

  public String convert(String javadocValue) {
    Properties rules = loader.load();
    return rules == null ? null : rules.getProperty(javadocValue);
  }
}
