/*
 * Carries state shared between the generators: a map from each JClass to the list of annotations
 * found on it. setAnnotations replaces any earlier list for that class, and getAnnotations returns
 * null for a class that was never set.
 */
package com.bea.metagen;

import com.bea.sgen.SGenContext;
import com.bea.util.jam.JClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaGenContext extends SGenContext
    {
        private Map m_annotations = new HashMap();
        public MetaGenContext()
            {
            }

        public void setAnnotations(JClass c, List a)
            {
                // Calling a.size() means a null list throws here before anything is stored.
                ppp("SET ANNOTATIONS " + c + " " + a.size());
                m_annotations.put(c, a);
            }

        public List getAnnotations(JClass c)
            {
                return (List) m_annotations.get(c);
            }
        
        private static void ppp(String s)
            {
                System.out.println( "[MetaGenContext] " + s );
            }

    }
