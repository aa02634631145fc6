/*
 * Models a local EJB reference, adding the local interface name to what BaseEJBRef holds. For the
 * standard descriptor it writes an ejb-local-ref element; for the WebLogic descriptor it writes
 * either an ejb-local-reference-description or the base class's output.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents an ejb-local-ref.
 */
public class EJBLocalRef
  extends BaseEJBRef
  implements StdXMLElementGenerator, WLSXMLElementGenerator
{
  private String m_local = null;

  public EJBLocalRef(String refName,
                     String refType,
                     String refHome,
                     String refLocal,
                     String refLink,
                     String jndiName)
  {
    super(refName, refType, refHome, refLink, jndiName);
    m_local = refLocal;
  }

  // override so we can validate the local attribute
  public boolean isComplete()
  {
    // Complete needs name, type, local-home and local; ejb-link is not checked because it is
    // written as optional.
    return ((null != getEJBRefName()) &&
            (null != getEJBRefType()) &&
            (null != getEJBRefHome()) &&
            (null != getEJBRefLocal()));
  }

  public String getEJBRefLocal()
  {
    return m_local;
  }

  public void setEJBRefLocal(String local)
  {
    m_local = local;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append("ejb-local-ref");
    sb.append(" name=");
    sb.append(getEJBRefName());
    sb.append(" link=");
    sb.append(getEJBRefLink());
    sb.append("]");
    return sb.toString();
  }

  public void generateDD(XMLStringBuffer xb)
  {
    xb.push("ejb-local-ref");
    xb.addRequired("ejb-ref-name", getEJBRefName());
    xb.addRequired("ejb-ref-type", getEJBRefType());
    xb.addRequired("local-home", getEJBRefHome());
    xb.addRequired("local", getEJBRefLocal());
    xb.addOptional("ejb-link", getEJBRefLink());
    xb.pop("ejb-local-ref");
  }

  /**
   * With useBase true only the ref name and JNDI name are written, under
   * ejb-local-reference-description; otherwise the one-argument base generateWLDD produces the
   * output.
   */
  public void generateWLDD(XMLStringBuffer xb, boolean useBase)
  {
    if (useBase) {
      xb.push("ejb-local-reference-description");
      xb.addRequired("ejb-ref-name", getEJBRefName());
      xb.addRequired("jndi-name", getEJBRefJNDIName());
      xb.pop("ejb-local-reference-description");
    } else {
      super.generateWLDD(xb);
    }
  }
}
