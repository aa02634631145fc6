/*
 * Collects the annotation types used across all input classes and writes one file per type after
 * the run. generateCode walks each class's annotations from MetaGenContext and keeps one
 * AnnotationType per name in m_types. It widens a type's target when the name appears on both
 * classes and members, gathers attribute names, and adds an AnnotationContainerType when a tag
 * repeats on one member. afterGenerateCode must follow every generateCode call, since only then
 * does m_types hold every type and container to write.
 */
package com.bea.metagen;

import com.bea.sgen.ISGenContext;
import com.bea.sgen.adapters.MultipleFileGeneratorAdapter;
import com.bea.util.jam.JClass;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnotationTypeGenerator extends MultipleFileGeneratorAdapter
    {
        /**
         * Maps each AnnotationType or AnnotationContainerType to itself, so that name-only
         * equality lets a fresh instance find the registered one. An AnnotationType and a
         * container never compare equal, because each equals rejects the other class.
         */
        private Map m_types = new HashMap();
        private MetaGenContext m_context = null;
        
        public AnnotationTypeGenerator()
            {
            }
        
        public void setContext(ISGenContext c)
            {
                m_context = (MetaGenContext) c;
            }

        public void generateCode(JClass[] classes) throws IOException
            {
            for(int i=0; i < classes.length; ++i)
                {
                    JClass jc = classes[i];
                    // A list must have been stored in MetaGenContext for this class; a missing
                    // entry is null, and the iterator call throws.
                    List annotations = m_context.getAnnotations(jc);

                    String ping = m_context.getConfiguration().getStringOption("-annotationPackage");
                    String retention = m_context.getConfiguration().getStringOption("-retention");
                    for(Iterator iii = annotations.iterator(); iii.hasNext(); )
                        {
                            // Every element must be an Annotation, or the cast throws.
                            Annotation a = (Annotation) iii.next();
                            // A fresh candidate that only probes m_types unless this name is new.
                            AnnotationType at = new AnnotationType(ping, a.getTypeName(), retention);
                            at.setClass(a.getParent() instanceof JClass);
                            at.setParent(a.getParent());

                            // AnnotationType equality makes this return the type first registered
                            // under the same name, whichever kind of member it was on.
                            AnnotationType eat = (AnnotationType) m_types.get(at);
                            if(null == eat)
                                {
                                    ppp("FOUND NEW TYPE:" + at);
                                    m_types.put(at, at);
                                    eat = at;
                                }
                            else
                                {
                                    ppp("FOUND EXISTING TYPE:" + eat);
                                    // A repeated tag always reaches this branch by its second
                                    // occurrence on a member, because the first occurrence has
                                    // already registered the name.
                                    eat.addTarget(at.isClass());
                                    //--this may or may not make an @xxxs
                                    if(annotations.indexOf(a) != annotations.lastIndexOf(a))
                                        {
                                            // indexOf and lastIndexOf differ only when an equal
                                            // Annotation (same tag, kind and parent) appears at
                                            // least twice in this class's list.
                                            ppp("  FOUND MULTIPLE " + eat);
                                            //--this type occurs more then once on this
                                            //--_member_
                                            eat.setMultiple(true);
                                            // For a repeated tag Foo this builds the container
                                            // type named by Utils.calculateContainerName from Foo,
                                            // with the same package and retention.
                                            AnnotationContainerType act
                                                = new AnnotationContainerType(ping,
                                                                              a.getTypeName(),
                                                                              a.getParent() instanceof JClass,
                                                                              retention);
                                            // The container is added only once per name, because
                                            // its equality ignores the member.
                                            AnnotationContainerType eact = (AnnotationContainerType) m_types.get(act);
                                            if(null == eact)
                                                {
                                                    ppp("     ADDING CONTAINER FOR IT");
                                                    m_types.put(act, act);
                                                }
                                            else
                                                {
                                                    // A container already registered from another member
                                                    // still widens its target when this member's kind
                                                    // differs.
                                                    eact.addTarget(act.isClass());
                                                }
                                        }
                                }
                            //--collect the attribute names of this annotation
                            eat.addAttributes(a.getAttributes());
                        }
                }
            }

        /**
         * Fixed at false, so ppp prints nothing.
         */
        private static boolean m_verbose = false;
        private static void ppp(String s)
            {
                if(m_verbose)
                    {
                        System.out.println("[AnnotationTypeGenerator] " + s);
                    }
            }

        
        public void afterGenerateCode()
            {
                // Each registered type or container is written once. An I/O failure is printed
                // inside generateFile and the loop goes on, but an illegal retention throws and
                // stops the loop.
                for(Iterator i = m_types.values().iterator(); i.hasNext(); )
                    {
                        IFileAnnotation f = (IFileAnnotation) i.next();
                        f.generateFile(m_context);
                    }
            }
    }
