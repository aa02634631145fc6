/*
 * Enumerated attribute type whose value list always starts with "Unspecified" ahead of the given
 * values.
 */
package com.bea.wls.ejbgen;

public class EnumTypeInfo extends TypeInfo {

    public EnumTypeInfo(String typeName, String[] enumValues) {
        super(typeName);
        // Shifts the inputs up one slot, so {"True", "False"} becomes {"Unspecified", "True",
        // "False"} and prints as enum T { Unspecified, True, False }.
        m_enumValues = new String[enumValues.length + 1];
        m_enumValues[0] = "Unspecified";
        for(int i = 1; i < m_enumValues.length; i++)
            m_enumValues[i] = enumValues[i-1];
    }

    public String getPreDeclaration() {
        String result = "enum " + getTypeName() + " { ";
        for(int i = 0; i < m_enumValues.length; i++) {
            if(i > 0) result += ", ";
            result += m_enumValues[i];
        }
        result += " }\n";
        return result;
    }

    
    
    public String getUnspecifiedValue() {
        return "Unspecified";
    }
    
    
    
    String[] m_enumValues = null;
}
