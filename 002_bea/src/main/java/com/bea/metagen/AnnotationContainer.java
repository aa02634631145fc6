/*
 * Renders a group of same-named annotations as one container annotation whose value is an array of
 * the grouped annotations. compressAnnotations builds it with the container name and the first
 * element's line, and AnnotatedFile inserts its text like that of any other IJSR175.
 */
package com.bea.metagen;

import java.util.Iterator;
import java.util.List;

/**
 * Groups several annotations of the same type on one member
 * into a single container annotation.
 */
public class AnnotationContainer implements IJSR175
    {
        private String m_name = null;
        private int m_lineNumber;
        private List m_annotations = null;
        
        public AnnotationContainer(String name,
                                   int line,
                                   List anns)
            {
                m_name = name;
                m_lineNumber = line;
                m_annotations = anns;
            }

        public int getLineNumber()
            {
                return m_lineNumber;
            }

        public String getTypeName()
            {
                //--m_name _already_ is the container name.
                return m_name;
            }
        
        public String toJSR175()
            {
                // No indent is applied to the container itself; each element keeps the indent that
                // Annotation.toJSR175 gives it.
                StringBuffer buffy = new StringBuffer("@");
                
                buffy.append(m_name).append("(\n");
                buffy.append("{\n");
                boolean first = true;
                for(Iterator i = m_annotations.iterator(); i.hasNext(); )
                    {
                        if(!first)
                            {
                                buffy.append(",\n");
                            }
                        first = false;
                        // Every grouped element must be an Annotation, or the cast throws.
                        Annotation an = (Annotation) i.next();
                        String anno = an.toJSR175();
                        // Each element's text already ends in "\n", so this adds an empty line
                        // before the next ",".
                        buffy.append(anno).append("\n");
                    }
                buffy.append("}\n)\n");
                return buffy.toString();
            }
    }
