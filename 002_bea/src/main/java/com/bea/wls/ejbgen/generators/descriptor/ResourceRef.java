/*
 * Holds one resource reference and writes it into both descriptors. generateDD gives the standard
 * resource-ref with name, type, auth and optional sharing scope, while generateWLDD gives a
 * resource-description that binds the same res-ref-name to its JNDI name. All values are set in
 * the constructor and only read afterwards.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.XMLStringBuffer;

public class ResourceRef implements StdXMLElementGenerator,
    WLSXMLElementGenerator
{
    private String m_resRefName = null;
    private String m_resType = null;
    private String m_resAuth = null;
    private String m_resSharingScope = null;
    private String m_resJNDIName = null;

    public ResourceRef(String resRefName, String resType,
        String resAuth, String resSharingScope, String resJNDIName)
    {
        m_resRefName = resRefName;
        m_resType = resType;
        m_resAuth = resAuth;
        m_resSharingScope = resSharingScope;
        m_resJNDIName = resJNDIName;
    }

    public String getResRefName()
    {
        return m_resRefName;
    }

    public String getResType()
    {
        return m_resType;
    }

    public String getResAuth()
    {
        return m_resAuth;
    }

    public String getResSharingScope()
    {
        return m_resSharingScope;
    }

    public String getResJNDIName()
    {
        return m_resJNDIName;
    }

    public void generateDD(XMLStringBuffer xb)
    {
        xb.push("resource-ref");
        xb.addRequired("res-ref-name", getResRefName());
        xb.addRequired("res-type", getResType());
        xb.addRequired("res-auth", getResAuth());
        // Sharing scope is the only optional element here; name, type and auth all go through
        // addRequired.
        xb.addOptional("res-sharing-scope", getResSharingScope());
        xb.pop("resource-ref");
    }

    public void generateWLDD(XMLStringBuffer xb)
    {
        xb.push("resource-description");
        // This is the same reference name that generateDD writes, which links this entry to the
        // standard resource-ref.
        xb.addRequired("res-ref-name", getResRefName());
        xb.addRequired("jndi-name", getResJNDIName());
        xb.pop("resource-description");
    }
}
