/*
 * Groups Tag objects by name for one class and concatenates their Java text; findOrCreateTag
 * returns the stored Tag for a name or registers a new one, so callers can build up a tag over
 * several calls.
 */
package com.bea.metagen;

import java.util.HashMap;
import java.util.Iterator;

public class AttributeClass
    {

        private String m_className = null;
        private HashMap m_tags = new HashMap();

        public AttributeClass(String n)
            {
                m_className = n;
            }

        public void addTag(Tag t)
            {
                // A Tag with the same name replaces the stored one.
                m_tags.put(t.getName(), t);
            }

        public Tag findOrCreateTag(String name)
            {
                Tag t = (Tag) m_tags.get(name);
                if(null == t)
                    {
                        t = new Tag(name);
                        m_tags.put(name, t);
                    }
                return t;
            }
        
        public String toJava()
            {
                String x = "";
                // Tags follow HashMap order, not insertion order; with no tags the result is an
                // empty string.
                for(Iterator i = m_tags.values().iterator(); i.hasNext(); )
                    {
                        Tag t = (Tag) i.next();
                        x += t.toJava();
                    }
                return x;
            }
        
        public String toString()
            {
                String x = "[AttributeClass: "
                    + m_className
                    + "\n";
                for(Iterator i = m_tags.values().iterator(); i.hasNext(); )
                    {
                        Tag t = (Tag) i.next();
                        x += t.toString() + " ";
                    }
                x += "]";
                return x;
            }
    }
