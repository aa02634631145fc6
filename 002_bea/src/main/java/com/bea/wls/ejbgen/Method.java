/*
 * Value object for a method signature: a name, a parameter array and a return type, with equals
 * and hashCode both covering all three fields.
 */
package com.bea.wls.ejbgen;

import java.util.Arrays;

/**
 * A Method is a method signature.
 */
public class Method
{
    private String m_name;
    private Parameter[] m_params;
    private String m_returnType;

    /**
     * Create a new instance.
     */
    public Method(String name,
        Parameter[] params,
        String returnType)
    {
        m_name = name;
        m_params = params;
        m_returnType = returnType;
    }

    public String getName()
    {
        return m_name;
    }

    public String getReturnType()
    {
        return m_returnType;
    }

    /**
     * Returns the stored array itself, so changes made by a caller alter this Method's equality
     * and hash code.
     */
    public Parameter[] getParams()
    {
        return m_params;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Method))
        {
            return false;
        }
        final Method other = (Method)obj;
        // Parameters are compared element by element, in order, through Arrays.equals; a null
        // field equals only a null field.
        return
            (m_name == null ? other.m_name == null : m_name.equals(other.m_name)) &&
            (m_params == null ? other.m_params == null : 
                Arrays.equals(m_params, other.m_params) ) &&
            (m_returnType == null ? other.m_returnType == null : 
            m_returnType.equals(other.m_returnType));
    }

    @Override
    public int hashCode()
    {
        // Folds the name, each parameter in order and the return type using multiplier 37, with
        // null as 0; for example, a null name, null params and null return type give 17*37*37 =
        // 23273.
        int result = 17;
        result = (result * 37) + (m_name == null ? 0 : m_name.hashCode());
        // A null parameter array and an empty one hash the same, while equals still tells them
        // apart, which keeps the two methods consistent.
        if( m_params != null )
        {
            for (int i = 0; i < m_params.length; i++)
            {
                result = (result * 37) + ( m_params[i] == null ? 0 : m_params[i].hashCode() );
            }
        }
        result =
            (result * 37) + (m_returnType == null ? 0 : m_returnType.hashCode());
        return result;
    }
}
