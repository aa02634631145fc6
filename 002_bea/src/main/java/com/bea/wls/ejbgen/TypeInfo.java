/*
 * Base for type descriptions: a type name given to the constructor, plus a default value taken
 * from the subclass's unspecified value.
 */
package com.bea.wls.ejbgen;

public abstract class TypeInfo {

    private static final String DEFAULT_TYPE = "String";
    public static final String UNSPECIFIED = "Unspecified";

    /**
     * This runs during construction before subclass field initializers, so getUnspecifiedValue
     * overrides must not depend on subclass fields.
     */
    private String m_defaultValue = getUnspecifiedValue();
    private String m_type         = DEFAULT_TYPE;

    public TypeInfo( String type )
    {
        init( type );
    }

    private void init( String type )
    {
        m_type = type;
    }

    public String getTypeName()
    {
        return m_type;
    }

    public String getDefaultValue()
    {
        return m_defaultValue;
    }

    public abstract String getPreDeclaration();
    public abstract String getUnspecifiedValue();

}
