/*
 * Holds a tag's type name, a Properties map of string attributes and a list of child tags, which
 * callers fill through the add methods. Equality and hashing use only the type name, so tags of
 * one type act as the same map key whatever their attributes or children.
 */
package com.bea.wls.revejbgen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class BaseTag {
    private String m_typeName;
    private Properties m_attributes = new Properties();
    private List m_tags = new ArrayList();

    public BaseTag(String typeName) {
        m_typeName = typeName;
    }

    public void addProperty(String attrName, String attrValue) {
        m_attributes.setProperty(attrName, attrValue);
    }

    public String getTypeName() { return m_typeName; }

    public void addTag(ITag tag) {
        m_tags.add(tag);
    }

    public Collection getTags() {
        // Returns the live list, so changes made by the caller change this tag's children.
        return m_tags;
    }

    public Properties getAttributes() {
        return m_attributes;
    }

    public boolean equals(Object other) {
        // Both tags are the same type

        if (null == other) return false;

        try {
            BaseTag tag = (BaseTag)other;
            return tag.getTypeName().equals(getTypeName());
        } catch (ClassCastException cce) {
            return false;
        }
    }

    /** Generate a hashCode which can be used for hashing to find common annotations. */
    public int hashCode() {
        return getTypeName().hashCode();
    }
}
