/*
 * Keeps an EJB reference's values in mutable fields and writes part of them as a WebLogic
 * descriptor element. Only the reference name and JNDI name are emitted by generateWLDD; type,
 * home and link are stored for callers and subclasses.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Holds the name, type, home, JNDI name and link of an EJB reference; each subclass decides in
 * isComplete which of these must be set.
 */
public abstract class BaseEJBRef implements WLSXMLElementGenerator {
  private String m_name= null;
  private String m_type= null;
  private String m_home= null;
  private String m_jndiName= null;
  private String m_link= null;

  /**
   * The link comes before the JNDI name in the argument list, unlike the field order, so callers
   * must pass them in this order.
   */
  public BaseEJBRef(String n, String t, String h, String link, String jndi) {
    m_name= n;
    m_type= t;
    m_home= h;
    m_jndiName= jndi;
    m_link= link;
  }
  
  public String getEJBRefName() { return m_name; }
  public void setEJBRefName(String n) { m_name= n; }
  public String getEJBRefType() { return m_type; }
  public void setEJBRefType(String n) { m_type= n; }
  public String getEJBRefHome() { return m_home; }
  public void setEJBRefHome(String n) { m_home= n; }
  public String getEJBRefJNDIName() { return m_jndiName; }
  public void setEJBRefJNDIName(String n) { m_jndiName= n; }
  public String getEJBRefLink() { return m_link; }
  public void setEJBRefLink(String n) { m_link= n; }

  public abstract boolean isComplete();

  /**
   * isComplete is not consulted here, so both elements are written whatever the subclass reports.
   */
  public void generateWLDD(XMLStringBuffer xb) {
    xb.push("ejb-reference-description");
    xb.addRequired("ejb-ref-name", getEJBRefName());
    xb.addRequired("jndi-name", getEJBRefJNDIName());
    xb.pop("ejb-reference-description");
  }
}
