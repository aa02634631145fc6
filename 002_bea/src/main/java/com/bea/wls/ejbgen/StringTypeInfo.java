/*
 * String type info whose unspecified value is the UNSPECIFIED constant quoted as a Java string
 * literal.
 */
package com.bea.wls.ejbgen;

public class StringTypeInfo extends TypeInfo {

    public StringTypeInfo (  )
    {
        super("String");
    }

    public String getPreDeclaration()
    {
        return "";
    }

    public String getUnspecifiedValue()
    {
        return "\""+UNSPECIFIED+"\"";
    }
}
