package com.bea.wls.ejbgen;

/**
 * This class represents the primary key declaration for
 * an entity bean.
 */
public class PrimaryKey
{
    private String m_pkClass;

    /**
     * Stores the class name as given, without checking it.
     */
    public PrimaryKey(String pkClass)
    {
        m_pkClass = pkClass;
    }

    public String getPKClass() { return m_pkClass; }
}
