/*
 * Holds one resource environment reference and writes it to two descriptors. generateDD writes the
 * name and type into the standard descriptor, and generateWLDD writes the name with its JNDI name
 * into the WebLogic descriptor, so the shared reference name links the two entries.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.Options;
import com.bea.wls.ejbgen.XMLStringBuffer;

public class ResourceEnvRef implements StdXMLElementGenerator,
    WLSXMLElementGenerator
{
    private String m_resEnvRefName = null;
    private String m_resEnvRefType = null;
    private String m_jndiName = null;

    public ResourceEnvRef(String resEnvRefName,
        String resEnvRefType, String jndiName)
    {
        m_resEnvRefName = resEnvRefName;
        m_resEnvRefType = resEnvRefType;
        m_jndiName = jndiName;
    }

    public String getResEnvRefName()
    {
        return m_resEnvRefName;
    }

    public String getResType()
    {
        return m_resEnvRefType;
    }

    public String getResEnvJNDIName()
    {
        return m_jndiName;
    }

    public void generateDD(XMLStringBuffer xb)
    {
        xb.push("resource-env-ref");
        xb.addRequired("resource-env-ref-name", getResEnvRefName());
        xb.addRequired("resource-env-ref-type", getResType());
        xb.pop("resource-env-ref");
    }

    public void generateWLDD(XMLStringBuffer xb)
    {
        xb.push("resource-env-description");
        // WLS9 output calls the name element resource-env-ref-name, as the standard descriptor
        // does; any other target uses res-env-ref-name.
        if (Options.getInstance().isWLS9()) {
            xb.addRequired("resource-env-ref-name", getResEnvRefName());
        } else {
            xb.addRequired("res-env-ref-name", getResEnvRefName());
        }
        xb.addRequired("jndi-name", getResEnvJNDIName());
        xb.pop("resource-env-description");
    }
}
