/*
 * Holds a role name and link and writes them as a security-role-ref element, with the name
 * required and the link optional.
 */
package com.bea.wls.ejbgen;

public class SecurityRoleRef
{
    private String m_roleName;
    private String m_roleLink;

    public SecurityRoleRef( String name, String link )
    {
        m_roleName = name;
        m_roleLink = link;
    }

    public void toXML( XMLStringBuffer xsb )
    {
        xsb.push( "security-role-ref" );
        xsb.addRequired( "role-name", m_roleName );
        xsb.addOptional( "role-link", m_roleLink );
        xsb.pop( "security-role-ref" );
    }
}
