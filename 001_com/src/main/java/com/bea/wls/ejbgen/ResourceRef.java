/*
 * Holds a resource reference's name, type, authorization, sharing scope and JNDI name, all set by
 * the constructor, never changed afterwards, and read through the getters.
 */
package com.bea.wls.ejbgen;

public class ResourceRef
{
    private String m_resRefName = null;
    private String m_resType = null;	
    private String m_resAuth = null;
    private String m_resSharingScope = null;
    private String m_resJNDIName = null;
	
    /**
     * Stores the arguments as given, with no checks, so any of them, and any getter result, may be
     * null.
     */
    public ResourceRef(String resRefName, String resType, String resAuth,
                       String resSharingScope, String resJNDIName)
    {
        m_resRefName      = resRefName;
        m_resType         = resType;
        m_resAuth         = resAuth;
        m_resSharingScope = resSharingScope;
        m_resJNDIName     = resJNDIName;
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
}
