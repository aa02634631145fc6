/*
 * Defines a tag with a type name, string properties and child tags, which renders itself as Java
 * source text.
 */
package com.bea.wls.revejbgen;

import java.util.Collection;
import java.util.Properties;

public
interface
ITag
{
    public String getTypeName();

    public String toJava();

    public void addProperty(String name, String value);

    public void addTag(ITag tag);

    public Collection getTags();

    public Properties getAttributes();
}
