/*
 * Holds one annotation found on a class or member and renders it as Java annotation source.
 * toJSR175 builds an indented "@Type(...)" block from the tag name and the attribute Properties,
 * and the line number tells AnnotatedFile where to insert it. equals and hashCode use the tag
 * name, whether the parent is a JClass, and the parent itself. Because of that,
 * AnnotatedFile.compressAnnotations and AnnotationTypeGenerator treat two tags of the same name on
 * one member as the same key.
 */
package com.bea.metagen;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JMember;

import java.net.URI;
import java.util.Iterator;
import java.util.Properties;

public class Annotation implements IJSR175
    {
        private JMember m_parent = null;
        private String m_tagName = null;
        private Properties m_attributes = null;
        private int m_lineNumber = 0;
        /**
         * Prefixed to the opening and closing lines and, with two more spaces, to each attribute
         * line.
         */
        private String m_indent = "";
        private URI m_uri = null;
        
        public Annotation(JMember parent,
                          String tagName,
                          Properties attributes,
                          int line,
                          String indent,
                          URI uri)
            {
                m_parent = parent;
                m_tagName = tagName;
                m_attributes = attributes;
                m_lineNumber = line;
                m_indent = indent;
                m_uri = uri;
            }

        public String getTypeName()
            {
                return Utils.convertCase(m_tagName, true);
            }
        
        public String toJSR175()
            {
                StringBuffer buffy = new StringBuffer(m_indent);
                buffy.append("@");
                buffy.append(Utils.convertCase(m_tagName, true));
                buffy.append("(\n");
                boolean first = true;
                // Attributes follow the key set's iteration order, with ",\n" between them and
                // none after the last.
                for(Iterator i = m_attributes.keySet().iterator(); i.hasNext(); )
                    {
                        String key = i.next().toString();
                        // Trimmed so that whitespace around the tag value does not end up inside
                        // the quotes.
                        String value = m_attributes.getProperty(key).trim();

                        if(!first)
                            {
                                buffy.append(",\n");
                            }
                        first = false;
                        buffy.append(m_indent).append("  ");

                        //--convert into valid java
                        buffy.append(Utils.convertCase(key, false)).append(" = ");
                        //--values that already contain quotes are written as they are
                        if(-1 != value.indexOf("\""))
                            {
                                buffy.append(value);
                            }
                        else
                            {
                                // Any other value is wrapped in quotes: the value hello becomes
                                // "hello", while a value that already contains a quote is written
                                // as it is.
                                buffy.append("\"").append(value).append("\"");
                            }                        
                    }
                // With no attributes, the output still has both parentheses, with an empty line
                // between them.
                buffy.append("\n").append(m_indent).append(")\n");
                return buffy.toString();
            }

        private static void ppp(String s)
            {
                System.out.println("[Annotation] " + s);
            }
        
        public int getLineNumber()
            {
                return m_lineNumber;
            }

        
        public String toString()
            {
                return "Line:" + m_lineNumber + "\n"
                    + toJSR175() + "\n"
                    + "=======\n";
            }
        
        public JMember getParent()
            {
                return m_parent;
            }

        private boolean isClass()
            {
                return m_parent instanceof JClass;
            }
        
        public String getTagName()
            {
                return m_tagName;
            }

        public Properties getAttributes()
            {
                return m_attributes;
            }

        /**
         * Two annotations are equal when tag name, kind of parent and parent all match.
         * Attributes, line and indent are ignored, so the same tag twice on one method with
         * different values compares equal. Any object that is not an Annotation yields false
         * through the caught cast.
         */
        public boolean equals(Object o)
            {
                if(null == o)
                    {
                        return false;
                    }
                try
                    {
                        Annotation a = (Annotation) o;
                        return a.getTagName().equals(getTagName())
                            && (a.isClass()
                                == isClass())
                            && a.getParent().equals(getParent());
                    }
                catch(ClassCastException e)
                    {
                        return false;
                    }
            }

        public int hashCode()
            {
                // Mixes the same three fields that equals compares, which keeps the two
                // consistent: a class parent contributes 1 and any other parent 2, XORed with the
                // parent's hash and the tag name's hash.
                int parent = isClass() ? 1 : 2;
                parent ^= getParent().hashCode();
                return m_tagName.hashCode() ^ parent;
            }

    }
