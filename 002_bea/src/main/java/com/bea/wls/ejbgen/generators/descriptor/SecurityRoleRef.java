/*
 * Writes one security-role-ref element with a required role-name and an optional role-link, both
 * taken from the two strings given at construction.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

public class SecurityRoleRef implements StdXMLElementGenerator {
  private String m_roleName;
  private String m_roleLink;

  public SecurityRoleRef (String name, String roleLink) {
    m_roleName = name;
    m_roleLink = roleLink;
  }

  public void generateDD (XMLStringBuffer xsb) {
    xsb.push("security-role-ref");
    xsb.addRequired("role-name", m_roleName);
    xsb.addOptional("role-link", m_roleLink);
    xsb.pop("security-role-ref");
  }
}
