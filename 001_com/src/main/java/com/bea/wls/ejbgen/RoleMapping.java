/*
 * Holds a role name, its principals and an optional global role, and writes the role to the
 * standard descriptor and its assignment to the server descriptor.
 */
package com.bea.wls.ejbgen;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class RoleMapping
{
    private String m_roleName    = null;
    private String m_globalRole  = null;

    private List   m_principals = new LinkedList();

    public RoleMapping(String roleName, String principals, String globalRole)
    {
        m_roleName    = roleName;
        m_globalRole  = globalRole;

        if (null != principals)
        {	
            // Splitting on commas drops empty tokens but keeps spaces: "a,,b" gives a and b, while
            // "a, b" gives a and " b".
            StringTokenizer st = new StringTokenizer(principals, ",");

            while(st.hasMoreTokens())
            {
                m_principals.add(st.nextToken());
            }
        }
    }

    public void toDDXML(XMLStringBuffer xsb)
    {
        xsb.push("security-role");
        xsb.addRequired("role-name", m_roleName);
        xsb.pop("security-role");
    }

    public void toWLDDXML(XMLStringBuffer xsb)
    {
        xsb.push("security-role-assignment");
        xsb.addRequired("role-name", m_roleName);

        // With a global role set, only an empty global-role element is written; the principals and
        // the global role's own text are left out.
        if (null == this.m_globalRole)
        {
            Iterator it = this.m_principals.iterator();

            while(it.hasNext())
            {
                xsb.addRequired("principal-name", it.next().toString());
            }
        }
        else
        {
            xsb.addEmptyElement("global-role");
        }

        xsb.pop("security-role-assignment");
    }
}
