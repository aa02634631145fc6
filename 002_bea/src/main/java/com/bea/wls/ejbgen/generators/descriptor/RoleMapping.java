package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Map from a role to a list of principle names. Used to generate an
 * <security-role> section in the ejb-jar.xml file, and a
 * <security-role-assignment> section in the weblogic-ejb-jar.xml file.
 *
 */
public class RoleMapping
    implements StdXMLElementGenerator, WLSXMLElementGenerator
{
    private String m_roleName = null;
    private List m_principals = new LinkedList();
    private boolean m_externallyDefined = false;

    public RoleMapping(String roleName, String principals,
        String externallyDefined)
    {
        m_roleName = roleName;
        // Only "true", in any case, marks the role as externally defined. Null or any other text
        // gives false.
        m_externallyDefined = "true".equalsIgnoreCase(externallyDefined);
        if (null != principals) {
            // Principals are comma-separated. Empty tokens are skipped, but spaces are not
            // trimmed, so "a, b" yields "a" and " b". Null principals give an empty list.
            StringTokenizer tok = new StringTokenizer(principals, ",");
            while (tok.hasMoreTokens()) {
                m_principals.add(tok.nextToken());
            }
        }
    }

    /**
     * Output a ejb-jar.xml <security-role> section that just describes
     * what the role is. This does not output any principal mapping --
     * that happens in the generateWLDD() method.
     *
     * @param xb XMLStringBuffer to write into.
     */
    public void generateDD(XMLStringBuffer xb)
    {
        xb.push("security-role");
        xb.addRequired("role-name", m_roleName);
        xb.pop("security-role");
    }

    /**
     * Output a section in weblogic-ejb-jar.xml for the
     * <security-role-assignment> section, including the mapping of
     * the ejb-jar.xml role to the weblogic principal list for that same
     * role.
     *
     * @param xb XMLStringBuffer to write into.
     */
    public void generateWLDD(XMLStringBuffer xb)
    {
        xb.push("security-role-assignment");
        xb.addRequired("role-name", m_roleName);
        // An externally defined role writes no principal names, even if some were given.
        if (m_externallyDefined) {
            xb.addEmptyElement("externally-defined");
        } else {
            Iterator iter = m_principals.iterator();
            // One principal-name per principal, in the order given. An empty list leaves only
            // role-name.
            while (iter.hasNext()) {
                xb.addRequired("principal-name", iter.next().toString());
            }
        }
        xb.pop("security-role-assignment");
    }

    // Get the weblogic role name
    public String getRoleName() {
        return m_roleName;
    }

}
