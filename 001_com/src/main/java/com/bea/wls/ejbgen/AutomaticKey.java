package com.bea.wls.ejbgen;

/**
 * <automatic-key-generation>
 *  <generator-type>sequence-table|oracle-sequence|named-sequence-table
 *  <generator-name>
 *  <key-cache-size>
 * </automatic-key-generation>
 *
 */
public class AutomaticKey {
  private String m_generatorType;
  private String m_generatorName;
  private String m_keyCacheSize;

  /**
   * Values are stored exactly as given, nulls included; toXML decides what gets written.
   */
  public AutomaticKey(String generatorType, String generatorName, String keyCacheSize) {
    this.m_generatorType = generatorType;
    this.m_generatorName = generatorName;
    this.m_keyCacheSize = keyCacheSize;
  }

  public String getGeneratorType() {
    return m_generatorType;
  }

  public String getGeneratorName() {
    return m_generatorName;
  }

  public String getKeyCacheSize() {
    return m_keyCacheSize;
  }

  public void toXML(XMLStringBuffer xsb) {
    // Without a generator type the whole element is left out, so a generator name or cache size
    // alone never produces output.
    if (null == getGeneratorType()) return;

    xsb.push("automatic-key-generation");
    xsb.addRequired("generator-type", getGeneratorType());
    xsb.addOptional("generator-name", getGeneratorName());
    xsb.addOptional("key-cache-size", getKeyCacheSize());
    xsb.pop("automatic-key-generation");
  }

}
