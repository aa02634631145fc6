/*
 * Connects metagen to sgen: it declares four value options, creates the MetaGenContext that SGen
 * fills with the configuration and classes, and supplies one AnnotationGenerator and one
 * AnnotationTypeGenerator. SGen calls setContext before initModule, and initModule needs that
 * order. For every class, initModule reads the class's source file as lines. It turns each javadoc
 * tag in the -prefix namespace on the class or its declared methods into an Annotation. Each
 * Annotation holds the tag's short name, its values, a line index and an indent, and the list is
 * stored on the context under the class.
 */
package com.bea.metagen;

import com.bea.sgen.IMultipleFileGenerator;
import com.bea.sgen.ISGenContext;
import com.bea.sgen.ISGenModule;
import com.bea.sgen.ISingleFileGenerator;
import com.bea.sgen.Option;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JMember;
import com.bea.util.jam.JMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The sgen module for metagen: it collects the javadoc tags of the -prefix namespace, then writes
 * an annotation type per tag and each source rewritten with annotations.
 */
public class MetaGenModule implements ISGenModule
    {
        /**
         * getName returns this value, and SGen stores this module's context in its map under this
         * name.
         */
        public static final String MODULE_NAME = "MetaGen";

        /**
         * Each option has cardinality 2, so it takes a value after the flag. Configuration treats
         * the "N/A" default as no default, so -annotationPackage and -prefix are null unless they
         * are given.
         */
        private static final Option[] OPTIONS = new Option[] {
            new Option("-d", 2, "metagen.d", "destDir",
                       "Directory where the annotation types and the rewritten sources are written",
                       ".", "[directory]"),
            new Option("-annotationPackage", 2, "metagen.annotationPackage", "annotationPackage",
                       "Package of the generated annotation types", "N/A", "[package]"),
            new Option("-retention", 2, "metagen.retention", "retention",
                       "Retention of the generated annotation types: class, runtime or source",
                       "source", "[string]"),
            new Option("-prefix", 2, "metagen.prefix", "prefix",
                       "Namespace of the javadoc tags to convert, e.g. ejbgen for @ejbgen:session",
                       "N/A", "[string]"),
        };

        /**
         * Stays null until SGen calls setContext; initModule dereferences it.
         */
        private MetaGenContext m_context = null;

        public String getName()
            {
                return MODULE_NAME;
            }

        public Option[] getOptions()
            {
                return OPTIONS;
            }

        public ISGenContext createContext()
            {
                return new MetaGenContext();
            }

        public void setContext(ISGenContext context)
            {
                // The context must be the MetaGenContext made by createContext; any other type
                // throws ClassCastException.
                m_context = (MetaGenContext) context;
            }

        public ISingleFileGenerator[] getSingleFileGenerators()
            {
                // Each call builds a new generator; SGen.run calls this once per run and gives the
                // generator the context itself.
                return new ISingleFileGenerator[] { new AnnotationGenerator() };
            }

        public IMultipleFileGenerator[] getMultipleFileGenerators()
            {
                return new IMultipleFileGenerator[] { new AnnotationTypeGenerator() };
            }

        /**
         * Sets on every class the Annotations of its own and its declared methods' javadoc tags
         * named "prefix:...", an empty list when it has none.
         */
        public void initModule()
            {
                // With -prefix ejbgen the prefix is "ejbgen:", so a tag "ejbgen:session" matches
                // and "see" does not.
                String prefix = m_context.getConfiguration().getStringOption("-prefix") + ":";
                JClass[] classes = m_context.getClasses();
                for(int i = 0; i < classes.length; i++)
                    {
                        JClass jc = classes[i];
                        // The source is read once per class, and both the class and its methods
                        // use it to look up indents; a read failure becomes a RuntimeException
                        // that ends the run.
                        List lines = readLines(new File(jc.getSourcePosition().getSourceURI()));
                        List annotations = new ArrayList();
                        // The class's own tags come first, then each declared method's in the
                        // order getDeclaredMethods returns; inherited methods are not visited.
                        addAnnotations(annotations, jc, prefix, lines);
                        JMethod[] methods = jc.getDeclaredMethods();
                        for(int j = 0; j < methods.length; j++)
                            {
                                addAnnotations(annotations, methods[j], prefix, lines);
                            }
                        // The list is stored even when empty, so every class gets an entry.
                        m_context.setAnnotations(jc, annotations);
                    }
            }

        /**
         * The line number of each Annotation is the member's 1-based declaration line minus one,
         * its indent the leading whitespace of that line: AnnotatedFile inserts it there.
         */
        private static void addAnnotations(List result, JMember member, String prefix, List lines)
            {
                // All javadoc tags of the member, of every namespace; the loop keeps only the
                // prefixed ones.
                JAnnotation[] tags = member.getAllJavadocTags();
                for(int i = 0; i < tags.length; i++)
                    {
                        String name = tags[i].getQualifiedName();
                        if(!name.startsWith(prefix))
                            {
                                continue;
                            }
                        // Each tag value is stored under its name; if two values share a name, the
                        // last one is kept.
                        Properties props = new Properties();
                        JAnnotationValue[] values = tags[i].getValues();
                        for(int j = 0; j < values.length; j++)
                            {
                                props.setProperty(values[j].getName(), values[j].asString());
                            }
                        int line = member.getSourcePosition().getLine() - 1;
                        String text = (String) lines.get(line);
                        // indexOf of the trimmed text is where the content starts, so "    public
                        // void f()" gives four spaces; a blank line trims to "" and gives an empty
                        // indent.
                        String indent = text.substring(0, text.indexOf(text.trim()));
                        // Stripping the prefix leaves the short name: "ejbgen:session" becomes
                        // "session".
                        result.add(new Annotation(member,
                                                  name.substring(prefix.length()),
                                                  props,
                                                  line,
                                                  indent,
                                                  member.getSourcePosition().getSourceURI()));
                    }
            }

        /**
         * Lines come without their terminators and are read in the platform's default charset
         * through FileReader.
         */
        private static List readLines(File f)
            {
                List lines = new ArrayList();
                try
                    {
                        BufferedReader reader = new BufferedReader(new FileReader(f));
                        for(String line = reader.readLine(); null != line; line = reader.readLine())
                            {
                                lines.add(line);
                            }
                        reader.close();
                    }
                catch(IOException e)
                    {
                        // IOException is wrapped so that initModule, which declares no checked
                        // exceptions, can pass it on.
                        throw new RuntimeException(e);
                    }
                return lines;
            }

        /**
         * SGen.run calls this after the generators and ignores the result.
         */
        public boolean stop()
            {
                return true;
            }
    }
