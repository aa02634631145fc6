/*
 * Holds one tag name and renders it as the use of a Java annotation.
 */
package com.bea.metagen;

/**
 * One tag of an AttributeClass, known by its name.
 */
public class Tag
    {
        private String m_name = null;

        public Tag(String name)
            {
                m_name = name;
            }

        public String getName()
            {
                return m_name;
            }

        public String toJava()
            {
                // The name is camel-cased with the first letter upper, so "ejb-name" gives
                // "@EjbName" followed by a newline.
                return "@" + Utils.convertCase(m_name, true) + "\n";
            }

        public String toString()
            {
                return "[Tag: " + m_name + "]";
            }
    }
