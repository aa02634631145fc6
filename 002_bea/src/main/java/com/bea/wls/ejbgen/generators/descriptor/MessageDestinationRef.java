/*
 * Holds four strings and writes them as one message-destination-ref element whose children are
 * name, type, usage, then link.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * A message-destination-ref of a bean in ejb-jar.xml. The link is optional.
 */
public class MessageDestinationRef implements StdXMLElementGenerator {
  private String m_name;
  private String m_type;
  private String m_usage;
  private String m_link;

  public void setName(String name) {
    m_name = name;
  }

  public void setType(String type) {
    m_type = type;
  }

  public void setUsage(String usage) {
    m_usage = usage;
  }

  public void setLink(String link) {
    m_link = link;
  }

  /**
   * Name, type and usage are written even when null, as empty elements. The link is left out
   * entirely when null.
   */
  public void generateDD(XMLStringBuffer xb) {
    xb.push("message-destination-ref");
    xb.addRequired("message-destination-ref-name", m_name);
    xb.addRequired("message-destination-type", m_type);
    xb.addRequired("message-destination-usage", m_usage);
    xb.addOptional("message-destination-link", m_link);
    xb.pop("message-destination-ref");
  }
}
