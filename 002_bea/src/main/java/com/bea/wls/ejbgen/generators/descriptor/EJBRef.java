/*
 * Models a remote EJB reference and writes it as an ejb-ref element with home and remote
 * interfaces, adding the remote interface name to what BaseEJBRef holds.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

/**
 * Represents an ejb-ref.
 */
public class EJBRef
  extends BaseEJBRef
  implements StdXMLElementGenerator
{
  private String m_remote = null;

  public EJBRef(String refName,
                String refType,
                String refHome,
                String refRemote,
                String refLink,
                String jndiName)
  {
    super(refName, refType, refHome, refLink, jndiName);

    m_remote = refRemote;
  }

  // override so we can check the remote attribute
  public boolean isComplete()
  {
    // Complete requires name, type, home and remote; ejb-link is optional and not checked.
    return ((null != getEJBRefName()) &&
            (null != getEJBRefType()) &&
            (null != getEJBRefHome()) &&
            (null != getEJBRefRemote()));
  }

  public String getEJBRefRemote()
  {
    return m_remote;
  }

  public void setEJBRefRemote(String remote)
  {
    m_remote = remote;
  }

  /**
   * Shows only name and link, e.g. "[ejb-ref name=ejb/Foo link=Foo]".
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append("ejb-ref");
    sb.append(" name=");
    sb.append(getEJBRefName());
    sb.append(" link=");
    sb.append(getEJBRefLink());
    sb.append("]");
    return sb.toString();
  }

  /**
   * Written in order name, type, home, remote, then the optional ejb-link.
   */
  public void generateDD(XMLStringBuffer xb)
  {
    xb.push("ejb-ref");
    xb.addRequired("ejb-ref-name", getEJBRefName());
    xb.addRequired("ejb-ref-type", getEJBRefType());
    xb.addRequired("home", getEJBRefHome());
    xb.addRequired("remote", getEJBRefRemote());
    xb.addOptional("ejb-link", getEJBRefLink());
    xb.pop("ejb-ref");
  }
}
