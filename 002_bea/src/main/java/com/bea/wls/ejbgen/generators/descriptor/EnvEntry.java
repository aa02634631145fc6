/*
 * Describes one environment entry and writes it as an env-entry element, passing name, type and
 * value to addRequired; toString gives a bracketed debug form of the same three fields.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents an env-entry.
 */
public class EnvEntry implements StdXMLElementGenerator
{
  private String m_name;
  private String m_type;
  private String m_value;

  public EnvEntry(String name, String type, String value)
  {
    m_name = name;
    m_type = type;
    m_value = value;
  }

  public void generateDD(XMLStringBuffer xb)
  {
    xb.push("env-entry");
    xb.addRequired("env-entry-name", m_name);
    xb.addRequired("env-entry-type", m_type);
    xb.addRequired("env-entry-value", m_value);
    xb.pop("env-entry");
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append("EnvEntry");
    sb.append(" name:");
    sb.append(m_name);
    sb.append(" type:");
    sb.append(m_type);
    sb.append(" value: ");
    sb.append(m_value);
    sb.append("]");

    return sb.toString();
  }
}
