/*
 * Holds one method parameter's declared type and name, and a null type fails a Debug.assertion in
 * the constructor. Equality and hashing look only at the type, so two parameters that differ only
 * in name are equal. That lets parameter lists be compared as signatures.
 */
package com.bea.wls.ejbgen;

/**
 * This class represents a parameter for an EJB method.
 */
public class Parameter
{
    private String m_type;

    private String m_name;

    public Parameter(String type, String name)
    {
        Debug.assertion(null != type, "Found a null type for parameter '" + name + "'");
        m_type = type;
        m_name = name;
    }

    /**
     * getType goes through Utils.fixType and toJava through Utils.rewriteType, while toString
     * prints the raw stored type.
     */
    public String getType() { return Utils.fixType(m_type); }
    public String getName() { return m_name; }

    public String toJava()
    {
        return Utils.rewriteType(m_type) + " " + m_name;
    }

    public String toString()
    {
        return m_type + " " + m_name;
    }

    /**
     * Hashes only the type to stay consistent with equals. Example: a null type gives 37 * 17 + 0
     * = 629.
     */
    public int hashCode()
    {
        int result = 17;
        result = 37 * result + (m_type == null ? 0 : m_type.hashCode());
        return result;
    }

    public boolean equals(Object rhs)
    {
        if (this == rhs)
        {
            return true;
        }
        else if (!( rhs instanceof Parameter))
        {
            return false;
        }
        else
        {
            Parameter that = (Parameter) rhs;
            boolean equals = m_type == null ? that.m_type == null : m_type.equals(that.m_type);
            return equals;
        }
    }
}
