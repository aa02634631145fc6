/*
 * Rewrites one Java source file so that it carries annotations. generateAnnotatedFile reads the
 * source at the absolute path into a list of lines, inserts an import for the annotation package,
 * then inserts the text of each annotation and writes the result to the output file that Utils
 * builds from the output directory, package and name. Before any insertion, compressAnnotations
 * merges equal annotations into one AnnotationContainer. The comparator then orders the result by
 * descending line number, so each insertion happens below every line still to be touched.
 */
package com.bea.metagen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnotatedFile
  {
    private String m_annotationPackage = null;
    private static final Comparator
        ANNOTATION_COMPARATOR =
            new Comparator()
            {
                public int compare(Object o1, Object o2)
                    {
                        IJSR175 left = (IJSR175) o1;
                        IJSR175 right = (IJSR175) o2;
                        int line1 = left.getLineNumber();
                        int line2 = right.getLineNumber();
                        return line2 - line1;
                    }

                // Equality stays Object identity.
                public boolean equals(Object o)
                    {
                        return super.equals(o);
                    }
            };
    private String m_outputDir = null;
    private String m_absolutePath = null;

    private String m_name = null;
    private String m_package = null;
    /**
     * Replaced by the list passed to the constructor; the constructor stores the caller's
     * reference rather than a copy.
     */
    private List m_annotations = new ArrayList();

    public AnnotatedFile(String d,
                         String p,
                         String n,
                         String a,
                         List anns,
	                 String apackage)
        {
            m_outputDir = d;
            m_package = p;
            m_name = n;
            m_absolutePath = a;
            m_annotations = anns;
            m_annotationPackage = apackage;
        }

    public void generateAnnotatedFile(String name) throws IOException
        {
            File f = Utils.createOutputFile(m_outputDir, m_package, m_name);
            File src = new File(m_absolutePath);
            ppp("ANNOTATIONS BEFORE COMPRESS:" + m_annotations.size());
            // Repeats are merged first, so one container is inserted at a single line instead of
            // each repeat being inserted separately.
            List annotations = compressAnnotations(m_annotations);
            ppp("ANNOTATIONS AFTER COMPRESS:" + annotations.size());

            // Must run after compressing and before the insert loop, which depends on descending
            // line order.
            Collections.sort(annotations, AnnotatedFile.ANNOTATION_COMPARATOR);
            List newLines = new ArrayList();
            //--read in file and copy it to output directory


            String line = null;
            //--read in lines before
            BufferedReader reader = new BufferedReader(new FileReader(src));
            // The whole source is held in memory; readLine drops line terminators, which the
            // writer adds back as "\n".
            for(line = reader.readLine(); null != line; line = reader.readLine())
                {
                    newLines.add(line);
                }
            reader.close();

            //--find the placement for the new import
            int i = 0;
            // Stays 0 when the file has neither an import nor a package line, so the import goes
            // at the very top.
            int at = 0;
            // Inserts the import above the first import statement. If there is none, it goes after
            // the package line, or at the top. This insert shifts every later line down by one.
            for(Iterator ii = newLines.iterator(); ii.hasNext(); )
                {
                    String text = ii.next().toString().trim();
                    // The first import wins because of the break, overwriting the position a
                    // preceding package line already set.
                    if(text.startsWith("import "))
                        {
                            at = i;
                            break;
                        }
                    if(text.startsWith("package "))
                        {
                            at = i + 1;
                        }
                    i++;
                }
            // The string already ends in "\n" and the writer appends another, so a blank line
            // follows the import.
            newLines.add(at, "import "
                         + m_annotationPackage
                         + ".*;\n");

            //--add the compressed annotations
            for(Iterator ii = annotations.iterator(); ii.hasNext(); )
                {
                    IJSR175 an = (IJSR175) ii.next();
                    int ln = an.getLineNumber();
                    // Because annotations are visited from the highest line to the lowest, each
                    // insert lands at an index that the earlier inserts have not shifted.
                    newLines.add(ln + 1, an.toJSR175());
                }

            Utils.info("Creating file " + f.getAbsolutePath());
            BufferedWriter writer = new BufferedWriter(new FileWriter(f));

            // Each entry is written followed by "\n"; multi-line annotation text is written as it
            // stands.
            for(Iterator ii = newLines.iterator(); ii.hasNext(); )
                {
                    writer.write(ii.next().toString());
                    writer.write("\n");
                }
            writer.close();

        }

/**
 * Take a bunch of annotations and compressit into fewer annotations.
 * This is needed when they have multiple instances of the same
 * tag, ie two @webservice instances.
 */
    public static List compressAnnotations(Collection c)
        {
            // Grouping relies on the elements' equals and hashCode, which for Annotation means tag
            // name, kind of parent and parent, so all repeats of one tag on one member land in one
            // list.
            Map map = new HashMap();
            //--first collect all the annotations to the list
            for(Iterator i = c.iterator(); i.hasNext(); )
                {
                    IJSR175 anno = (IJSR175) i.next();
                    List l = (List) map.get(anno);
                    if(null == l)
                        {
                            l = new ArrayList();
                            map.put(anno, l);
                        }
                    l.add(anno);
                }

            List annotations = new ArrayList();
            for(Iterator i = map.keySet().iterator(); i.hasNext(); )
                {
                    Object key = i.next();
                    List anns = (List) map.get(key);
                    // A single occurrence is returned unchanged.
                    if(anns.size() == 1)
                        {
                            annotations.add(key);
                        }
                    else
                        {
                            IJSR175 anno = (IJSR175) anns.iterator().next();
                            String name = Utils.calculateContainerName(anno.getTypeName());
                            int line =  anno.getLineNumber();
                            annotations.add(new AnnotationContainer(name, line, anns));
                        }
                }
            // Order follows the HashMap's key order, which is unspecified, so the caller sorts
            // afterwards.
            return annotations;
        }

    private static void ppp(String s)
        {
            System.out.println("[AnnotatedFile] " + s);
        }
}
