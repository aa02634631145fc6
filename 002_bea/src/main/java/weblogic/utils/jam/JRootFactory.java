/*
 * Builds a JRoot from Java source files: callers set a source path, an optional classpath and
 * include and exclude specs, then call createRoot. Each include spec is a fully qualified class
 * name or a package wildcard ending in .*. Specs are resolved against every source root into the
 * names of classes whose .java files exist. Excludes are removed both before and after that
 * expansion, and the resulting names go to a JDRootContext from JDRootContextFactory. main is a
 * command-line front end that sorts arguments into source roots and specs and prints the model
 * with JamPrinter.
 */
package weblogic.utils.jam;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.utils.classloaders.ClasspathClassLoader;
import weblogic.utils.jam.internal.JRootImpl;
import weblogic.utils.jam.internal.JamPrinter;
import weblogic.utils.jam.internal.MarkupStore;
import weblogic.utils.jam.internal.javadoc.JDRootContext;
import weblogic.utils.jam.internal.javadoc.JDRootContextFactory;

/** 
 * JRootFactory -- a class for creating JRoot instances from source files.
 */
public class JRootFactory {
    /**
     * Required, since createRoot throws while it is still null; each include spec is resolved
     * against every one of these roots.
     */
    public void setSourcePath(File[] files){
        mSourcePath = files;
    }
    /**
     * When left null, createRoot uses the system class loader; otherwise the files are joined into
     * a classpath string for a ClasspathClassLoader.
     */
    public void setClassPath(File[] files){
        mClasspath = files;
    }
    /**
     * A wildcard spec picks up only the .java files directly in that package's directory, not
     * those in subpackages.
     */
    public void includeClasses(String spec){
        mIncludes.add(spec);
    }
    /**
     * Excludes match by exact string, against both the raw include specs and the expanded class
     * names.
     */
    public void excludeClasses(String spec){
        mExcludes.add(spec);
    }

    public void setMarkupStore(MarkupStore store){
        mMarkupStore = store;
    }

    /**
     * The same writer is passed three times to JDRootContextFactory.create; if none is set,
     * createRoot wraps System.out and keeps that writer.
     */
    public void setOut(PrintWriter out){
        mOut = out;
    }

    public JRoot createRoot() {
        if (mOut == null) {
            mOut = new PrintWriter(System.out);
        }
        ClassLoader cl = mClasspath == null ?
            ClassLoader.getSystemClassLoader() :
            new ClasspathClassLoader(getClasspath(mClasspath));

        if (mSourcePath == null){
            throw new RuntimeException("can only work from sources right now.");
        } else {
            // get a JDRootContext, and use the canonical names
            Set classNames = new HashSet();

            // This first pass removes include specs equal to an exclude and permanently changes
            // mIncludes, which is later handed to JRootImpl.
            removeExcludes(mIncludes,mExcludes);
            findClassnames(mIncludes,mSourcePath,".java",classNames);
            // The second pass drops expanded names, so excluding a.b.C removes it even when it
            // came from a.b.*, while excluding a.b.* does not remove an explicitly included a.b.C.
            removeExcludes(classNames,mExcludes);

            // Names were collected in a HashSet, so a class found under two roots appears once and
            // the array order is unspecified.
            String[] classes = new String[classNames.size()];
            classNames.toArray(classes);

            JDRootContextFactory factory = JDRootContextFactory.getInstance();

            JDRootContext context = factory.create(mSourcePath,
                                                   classes,
                                                   null,
                                                   cl,mOut,mOut,mOut);

            String[] includes = new String[mIncludes.size()];
            mIncludes.toArray(includes);

            return new JRootImpl(includes,context);
        }
    }

    /**
     * Joins absolute paths with the platform separator and no trailing one, so /a and /b become
     * /a:/b on Unix; an empty array gives an empty string.
     */
    private final static String getClasspath(File[] path) {
        final StringWriter sw = new StringWriter();
        for (int i = 0; i < path.length; i++) {
            sw.write(path[i].getAbsolutePath());
            if (i < path.length -1) {
                sw.write(File.pathSeparator);
            }
        }
        return sw.toString();
    }
    
    
    private static final void findClassnames(Collection includes, File[] roots, final String extension,
                                   Collection classnames) {
        FilenameFilter fnf = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(extension);
                }
            };
        for (Iterator it = includes.iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            findClassnames(name,roots,fnf,classnames);
        }
    }
    private static final void findClassnames(String fqcn,
                                   File[] paths, FilenameFilter fnf,
                                   Collection result) {
        for (int i = 0; i < paths.length; i++) {
            findClassnames(fqcn,paths[i],fnf,result);
        }
    }
    /**
     * Example: spec a.b.* under root src lists src/a/b, turns Foo.java into a.b.Foo.java and cuts
     * at the last dot to get a.b.Foo. A plain spec is kept only if its .java file exists under
     * this root.
     */
    private static final void findClassnames(String fqcn, File path, FilenameFilter fnf,
                                             Collection result) {
        if (fqcn.endsWith(".*")) {
            String pkg = fqcn.substring(0,fqcn.length()-2);
            File dir = new File(path,pkg.replace('.',File.separatorChar));
            String[] files = dir.list(fnf);
            // the package may not exist under this source root
            if (files == null) {
                return;
            }
            for (int i=0; i < files.length; i++) {
                String name = files[i];
                name = pkg + "." + name;
                result.add(name.substring(0,name.lastIndexOf(".")));
            }
        } else {
            String name = fqcn.replace('.',File.separatorChar)+".java";
            File f = new File(path,name);
            if (!f.exists()) {
                return;
            }
            result.add(fqcn);
        }
    }

    /**
     * removeAll drops every occurrence of each excluded string.
     */
    private static final void removeExcludes(Collection includes, Collection excludes) {
        includes.removeAll(excludes);
    }

    private PrintWriter mOut = null;
    private File[] mSourcePath = null;
    private File[] mClasspath = null;
    private List mIncludes = new ArrayList();
    private List mExcludes = new ArrayList();
    private MarkupStore mMarkupStore = null;
    private boolean mUnderstandProperties = false;
    
    /**
     * Arguments may come in any order, since all are sorted before createRoot. With no directory
     * arguments the source path is an empty array, so nothing is found and createRoot does not
     * throw.
     */
    public static void main(String[] args){
        if(args.length==0){
            System.out.println("Usage:\n java weblogic.utils.jam.JRootFactory [sourceroot|classname|packagename]...");
            System.out.flush();
            System.exit(-1);
        }

        JRootFactory fact= new JRootFactory();
        Collection cpath = new ArrayList();
        for(int i=0;i<args.length;i++){
            // if it's a class, use the classloader to get it and include the class, else
            // use it as a srcroot directory in the source path
            try {
                Class c = Class.forName(args[i]);
                // A class loadable from the runtime classpath is still resolved only through a
                // .java file under the given source roots.
                fact.includeClasses(c.getName());
            } catch(ClassNotFoundException ex){

                // ASSUME if it's a directory, it's a source path
                File dir = new File(args[i]);
                if(dir.exists() && dir.isDirectory()){
                    cpath.add(dir);
                } else {
                    // Anything else, such as a package wildcard, is taken as an include spec.
                    fact.includeClasses(args[i]);
                }
            }
        }
        
        File[] cpatha = new File[cpath.size()]; cpath.toArray(cpatha);
        fact.setSourcePath(cpatha);
        JRoot root = fact.createRoot();
        JamPrinter pr = JamPrinter.newInstance();
        pr.print(root,new PrintWriter(System.out,true));
        System.out.flush();
    }
}
