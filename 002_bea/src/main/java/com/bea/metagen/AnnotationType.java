/*
 * Describes one generated annotation type: its name, package, retention, target kind and the
 * attribute names seen across every usage. AnnotationTypeGenerator creates one per distinct name
 * and merges later usages into it through addTarget, addAttributes and setMultiple.
 * BaseAnnotationType.generateFile writes getContent to a file named after the type. Equality and
 * hashing by name alone let an instance serve as its own key in the generator's map.
 */
package com.bea.metagen;

import com.bea.util.jam.JMember;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AnnotationType extends BaseAnnotationType
    {

        /**
         * The three-argument constructor sets this to true; the five-argument one takes it from
         * its caller.
         */
        private boolean m_isMultiple = false;
        private JMember m_parent = null;
        private String m_retention;
        /**
         * Keys and values are the same converted attribute name, so the map acts as a set of
         * names.
         */
        private Map m_attributes = new HashMap(); 
        /**
         * This form marks the type as multiple and as used on classes.
         */
        public AnnotationType(String p, String n, String r)
            {
                super(p, n, true);
                init(true, r);
            }

        public AnnotationType(String p, String n, boolean is, boolean isClass, String r)
            {
                super(p, n, isClass);
                init(is, r);
            }

        private void init(boolean is, String r)
            {
                m_isMultiple = is;
                m_retention = r;
            }


        public boolean isMultiple()
            {
                return m_isMultiple;
            }


        public void setMultiple(boolean b)
            {
                m_isMultiple = b;
            }

        /**
         * Equality uses only the name, not the class flag, parent, retention or attributes, since
         * each name is written to one file. A lookup in m_types therefore finds the type first
         * registered for any member.
         */
        public boolean equals(Object o)
            {
                if(null == o)
                    {
                        return false;
                    }
                try
                    {
                        AnnotationType a = (AnnotationType) o;
                        return a.getName().equals(getName());
                    }
                catch(ClassCastException e)
                    {
                        return false;
                    }
            }

        public int hashCode()
            {
                return getName().hashCode();
            }

        public String toString()
            {
                String ret
                    = "[AnnotationType: "
                    + getName()
                    + " isClass:"
                    + isClass()
                    + " isMultiple:"
                    + isMultiple();
                for(Iterator i = this.m_attributes.values().iterator(); i.hasNext(); )
                    {
                        ret += " " + i.next().toString();
                    }

                ret += "]";

                return ret;
            }

        /**
         * Each Properties key is converted with convertCase(key, false) and stored. A name seen in
         * several usages is kept once, an empty Properties adds nothing, and the values are
         * ignored.
         */
        public void addAttributes(Properties props)
            {
                //--end up with unique attributes
                //--it might not have any 
                for(Enumeration e = props.keys(); e.hasMoreElements(); )
                    {
                        String o = e.nextElement().toString();
                        String key = Utils.convertCase(o, false);
                        
                        m_attributes.put(key, key);
                    }
                
            }

        /**
         * The RetentionPolicy constant for r, which must be class, runtime or source,
         * case-insensitive. Any other value, including null, throws.
         */
        static String getRetentionPolicy(String r)
            {
                String retention = "SOURCE"; //--default is SOURCE
                if("class".equalsIgnoreCase(r))
                    {
                        retention = "CLASS";
                    }
                else if("runtime".equalsIgnoreCase(r))
                    {
                        retention = "RUNTIME";
                    }
                else if("source".equalsIgnoreCase(r))
                    {
                        retention = "SOURCE";
                    }
                else
                    {
                        throw new RuntimeException("Illegal value for -retention:"
                                                   + r);
                    }
                return retention;
            }

        /**
         * An illegal retention throws before output is built.
         */
        public String getContent()
            {
                StringBuffer buffy = new StringBuffer();

                String retention = getRetentionPolicy(m_retention);
                
                buffy.append("package ").append(getPackage()).append(";\n\n");
                buffy.append("import java.lang.annotation.*;\n");
                buffy.append("\n");
                buffy.append("@Retention(java.lang.annotation.RetentionPolicy.").append(retention).append(")\n");

                // getTarget yields TYPE, METHOD or both, depending on the usages recorded.
                buffy.append("@Target(").append(getTarget()).append(")\n");
                buffy.append("public @interface ").append(getName()).append(" {\n");
                
                // Every collected attribute becomes a String element with an empty default.
                for(Iterator i = m_attributes.values().iterator(); i.hasNext(); )
                    {
                        String attr = i.next().toString();
                        buffy.append("  String " + attr + "() default \"\";\n");
                    }

                buffy.append("}\n\n");
                return buffy.toString();
            }
        
        private static void ppp(String s)
            {
                System.out.println("[AnnotationType] " + s);
            }
        /**
         * Only the member of the usage that first created this type is kept, because later usages
         * merge into the registered instance without calling setParent on it.
         */
        public void setParent(JMember jm)
            {
                m_parent = jm;
            }

        public JMember getParent()
            {
                return m_parent;
            }
    }
