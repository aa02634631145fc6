/*
 * Type information for an enum-valued tag attribute. It keeps the javadoc spellings and their
 * converted Java constant names, with an extra "UNSPECIFIED" constant at index 0, and can render a
 * static enum declaration. Conversion uses one shared converter suite built from a classpath
 * properties file and a default converter.
 */
package com.bea.wls.ejbgen;

import com.bea.sgen.support.ClassPathPropertiesLoader;

public class EnumTypeInfo extends TypeInfo {

  final private EnumValueConverter enumValueConverter;

  /**
   * The holder's static initializer runs on first access to converter, which happens at the first
   * EnumTypeInfo construction; every instance then shares that converter.
   */
  private static class EnumValueConverterHolder {
    private static final String CONFIG_FILE = "/com/bea/wls/ejbgen/enumtype.value.conversion.rule.properties";
    private static final EnumValueConverter converter;

    static {
      ClassPathPropertiesLoader loader = new ClassPathPropertiesLoader(CONFIG_FILE);
      converter = new EnumValueConverterSuite(
          new EnumValueConverter[]{
              new EnumValueConverterPropertiesRulesImpl(loader),
              new EnumValueConverterDefaultImpl()});
    }
  }

  String[] m_enumValues = null;
  private final String[] m_javadocValues;
  String m_nestingType;
  private boolean m_verbatimAttributeConversion = false;

  /**
   * values must be non-null. The result is one element longer than values: {"A", "B"} becomes
   * {"UNSPECIFIED", convert("A"), convert("B")}.
   */
  public EnumTypeInfo(String nestingType, String className, String[] values) {
    super(className);
    enumValueConverter = doInitializeEnumValueConverter();
    m_nestingType = nestingType; //class where enum subclass is declared
    m_javadocValues = values;
    m_enumValues = new String[values.length + 1];
    m_enumValues[0] = "UNSPECIFIED";
    for (int i = 1; i < m_enumValues.length; i++) { //convert javadoc enum to java enum
      m_enumValues[i] = enumValueConverter.convert(values[i - 1]);
    }
  }

  /**
   * An enum that is declared inside the annotation type of the tag using it.
   */
  public EnumTypeInfo(String className, String[] values) {
    this(null, className, values);
  }

  public String[] getEnumValues() {
    return m_enumValues;
  }

  /**
   * The javadoc value of an annotation constant: "READ_ONLY" gives "ReadOnly". Any other value,
   * null included, is returned unchanged.
   */
  public String toJavadocValue(String enumValue) {
    // Starts at 1 to skip "UNSPECIFIED"; index i maps back to javadoc value i - 1.
    for (int i = 1; i < m_enumValues.length; i++) {
      if (m_enumValues[i].equals(enumValue)) return m_javadocValues[i - 1];
    }
    return enumValue;
  }

  /**
   * When set to true, convertJavadocValue returns its input unconverted.
   */
  EnumTypeInfo setVerbatimConversion(boolean verbatim) {
    m_verbatimAttributeConversion = verbatim;
    return this;
  }

  public String convertJavadocValue(String newValue) {
    String result = m_verbatimAttributeConversion ? newValue : enumValueConverter.convert(newValue);
    return result;
  }

  public String getNestingType() {
    return m_nestingType;
  }

  public EnumTypeInfo setNestingType(String nestingType) {
    this.m_nestingType = nestingType;
    return this;
  }

  /**
   * For type name "T" with one converted value "A", this yields "static enum T { UNSPECIFIED, A
   * };\n".
   */
  public String getPreDeclaration() {
    if (m_enumValues != null && m_enumValues.length != 0) {
      StringBuffer sb = new StringBuffer("static enum ");
      sb.append(getTypeName()).append(" { ");
      for (int i = 0; i < m_enumValues.length; i++) {
        if (i > 0) {
          sb.append(", ");
        }
        sb.append(m_enumValues[i]);
      }
      sb.append(" };\n");
      return sb.toString();
    } else return "";
  }

  public String getUnspecifiedValue() {
    StringBuilder sb = new StringBuilder();
    sb.append(getTypeName()).append(".").append("UNSPECIFIED");
    return sb.toString();
  }

  /**
   * Package-private hook called from the constructor; it returns the shared holder converter.
   */
  EnumValueConverter doInitializeEnumValueConverter() {
    return EnumValueConverterHolder.converter;
  }
}
