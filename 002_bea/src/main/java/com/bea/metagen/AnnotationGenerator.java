/*
 * Drives the rewrite of one source class at a time. generateCode takes the class's source path and
 * passes it to AnnotatedFile together with the annotations stored for that class in MetaGenContext
 * and the output options. setContext must run before generateCode, because every option and the
 * annotation list are read through the context it stores.
 */
package com.bea.metagen;

import com.bea.sgen.ISGenContext;
import com.bea.sgen.adapters.SingleFileGeneratorAdapter;
import com.bea.util.jam.JClass;

import java.io.IOException;
import java.util.List;

public class AnnotationGenerator extends SingleFileGeneratorAdapter
    {
        private String m_nameSpace = null;
        private MetaGenContext m_context = null;
        
        public AnnotationGenerator()
            {
            }

        public void setContext(ISGenContext c)
            {
                // The framework must pass a MetaGenContext here; any other context type makes the
                // cast throw.
                m_context = (MetaGenContext) c;
            }

        public void generateCode(JClass jc) throws IOException
            {

                m_nameSpace = m_context.getConfiguration().getStringOption("-prefix");

                // The path of the source URI is the file that AnnotatedFile reads and copies.
                convertClass(jc.getSourcePosition().getSourceURI().getPath(), jc);
            }

        private void convertClass(String path, JClass superJClass)
            {
                // Whatever list was stored for this class earlier is passed on as it is.
                List annotations = m_context.getAnnotations(superJClass);

                String ap = m_context.getConfiguration().getStringOption("-annotationPackage");
                String output = m_context.getConfiguration().getStringOption("-d");

                String fqn = superJClass.getQualifiedName();
                int li = fqn.lastIndexOf(".");
                String pkg = null;
                // For a.b.C the package is a.b; a class in the default package leaves pkg null,
                // which is passed on to AnnotatedFile as it is.
                if(-1 != li)
                    {
                        pkg = fqn.substring(0, li);
                    }
                
                AnnotatedFile file = new AnnotatedFile(output,
                                                       pkg,
                                                       superJClass.getSimpleName(),
                                                       path,
                                                       annotations,
                                                       ap);
                try
                    {
                        // An IOException is rethrown unchecked, so generateCode does not
                        // return normally for this class.
                        file.generateAnnotatedFile(output);
                    }
                catch(IOException e)
                    {
                        // The wrapped exception keeps the IOException as its cause for whoever
                        // catches it higher up.
                        throw new RuntimeException(e);
                    }
            }
    }
