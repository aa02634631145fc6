/*
 * Stores a name and a value and writes them as the two required children of one
 * activation-config-property element.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * One activation-config-property of a message-driven bean in ejb-jar.xml.
 */
public class ActivationConfigProperty implements StdXMLElementGenerator {
  private String m_name;
  private String m_value;

  public void setName(String name) {
    m_name = name;
  }

  public void setValue(String value) {
    m_value = value;
  }

  /**
   * A null name or value still produces its child element, left empty.
   */
  public void generateDD(XMLStringBuffer xb) {
    xb.push("activation-config-property");
    xb.addRequired("activation-config-property-name", m_name);
    xb.addRequired("activation-config-property-value", m_value);
    xb.pop("activation-config-property");
  }
}
