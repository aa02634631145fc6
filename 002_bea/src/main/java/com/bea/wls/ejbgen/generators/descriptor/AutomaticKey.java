/*
 * Holds automatic key generation settings for an entity bean and writes them as an
 * automatic-key-generation element into an XMLStringBuffer. Nothing is written unless a generator
 * type is set. The element is opened with push and closed with pop around its children.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.EntityBean;
import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * <automatic-key-generation>
 *  <generator-type>sequence-table|oracle-sequence|named-sequence-table
 *  <generator-name>
 *  <key-cache-size>
 *  <select-first-sequence-key-before-update>
 * </automatic-key-generation>
 *
 */
public class AutomaticKey implements CMPXMLElementGenerator {
  private String m_generatorType;
  private String m_generatorName;
  private String m_keyCacheSize;
  /**
   * Null means not specified, and generateCMPDD then omits its element; otherwise it is written as
   * "true" or "false".
   */
  private Boolean m_selectFirstSequenceKeyBeforeUpdate;

  /**
   * Values are stored exactly as given, nulls included; generateCMPDD decides what gets written.
   */
  public AutomaticKey(String generatorType, String generatorName, String keyCacheSize,
                      Boolean selectFirstSequenceKeyBeforeUpdate, EntityBean bean) {
    this.m_generatorType = generatorType;
    this.m_generatorName = generatorName;
    this.m_keyCacheSize = keyCacheSize;
    this.m_selectFirstSequenceKeyBeforeUpdate = selectFirstSequenceKeyBeforeUpdate;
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

  public void generateCMPDD(XMLStringBuffer xsb) {
    if (null == getGeneratorType()) return;

    xsb.push("automatic-key-generation");
    // Child order follows the element layout given in the class comment: type, name, cache size,
    // then the select-first flag.
    xsb.addRequired("generator-type", getGeneratorType());
    xsb.addOptional("generator-name", getGeneratorName());
    xsb.addOptional("key-cache-size", getKeyCacheSize());
    if (null != m_selectFirstSequenceKeyBeforeUpdate) {
      xsb.addRequired("select-first-sequence-key-before-update",
                      m_selectFirstSequenceKeyBeforeUpdate.toString());
    }
    xsb.pop("automatic-key-generation");
  }

}
