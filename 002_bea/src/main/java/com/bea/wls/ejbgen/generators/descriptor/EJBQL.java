package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents ejb-ql.
 */
public class EJBQL implements StdXMLElementGenerator
{
  private String m_query;

  public EJBQL(String query)
  {
    m_query = query;
  }

  /** Create the ejb-ql element, empty if there is no query. */
  public void generateDD(XMLStringBuffer xb)
  {
    if (m_query != null) {
      xb.push("ejb-ql");
      xb.addCDATA(m_query);
      xb.pop("ejb-ql");
    } else {
      xb.addEmptyElement("ejb-ql");
    }
  }

  public String getQuery()
  {
    return m_query;
  }

  /**
   * Returns null when no query was given.
   */
  public String toString()
  {
    return m_query;
  }
}
