/*
 * The constructor merges the options of the modules and of SGen itself, builds the Configuration,
 * and loads the classes from the trailing .java arguments with JAM. It then gives each module its
 * own context holding the shared configuration and class array. run either prints usage or takes
 * each module in list order: initModule, then its generators unless the context asks to exit, then
 * stop.
 */
package com.bea.sgen;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JamService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Runs a set of modules over the classes read from the source files of the command line.
 */
public class SGen {

    /**
     * These are appended after the modules' options in getOptions, so a module option with the
     * same command line replaces its SGen entry. -verbose has cardinality 1, so it is a flag.
     */
    public static final Option[] SGEN_OPTIONS = new Option[] {
        new Option("-source", 2, "sgen.source", "source",
            "Source level: 1.5 or 1.6 reads JSR-175 annotations, 1.4 reads javadoc tags (default 1.5)",
            "1.5", "[string]"),
        new Option("-propertyFile", 2, "ejbgen.propertyFile", "propertyFile",
            "Properties file that supplies option values and template variables", "N/A", "[file]"),
        new Option("-sourcepath", 2, "ejbgen.sourcePath", "sourcePath",
            "Directories, separated by ';', where the parent classes are looked up", "N/A",
            "[directory]"),
        new Option("-classpath", 2, "ejbgen.classPath", "classPath",
            "Class path for the types the sources refer to", "N/A", "[classpath]"),
        new Option("-verbose", 1, "ejbgen.verbose", "verbose",
            "Prints the files as they are read", "false", ""),
    };

    private List m_modules;
    private Configuration m_configuration;
    /**
     * Contexts keyed by module name; two modules with the same name would both get the later
     * context from getContext in run.
     */
    private Map m_contexts = new HashMap();
    /**
     * Set by setClasses, so a caller that supplies classes itself can run with an empty argv
     * without getting the usage text.
     */
    private boolean m_classesSet = false;

    /**
     * getOptions reads m_modules, so the modules must be assigned before the Configuration is
     * built. The classes are loaded once and the same array is given to every context.
     */
    SGen(List modules, String[] argv) {
        m_modules = modules;
        m_configuration = new Configuration(argv, getOptions());
        JClass[] classes = loadClasses();
        for (Iterator it = m_modules.iterator(); it.hasNext();) {
            ISGenModule module = (ISGenModule) it.next();
            ISGenContext context = module.createContext();
            context.setConfiguration(m_configuration);
            context.setClasses(classes);
            module.setContext(context);
            m_contexts.put(module.getName(), context);
        }
    }

    /**
     * The options of every module and of SGen itself, the first of each command line kept.
     */
    public Option[] getOptions() {
        // The map only tracks which command lines have been seen; the ordered list keeps the first
        // occurrence in encounter order, modules first and then SGen.
        Map result = new HashMap();
        List all = new ArrayList();
        for (Iterator it = m_modules.iterator(); it.hasNext();) {
            Option[] options = ((ISGenModule) it.next()).getOptions();
            // A module that returns a null options array adds nothing.
            for (int i = 0; null != options && i < options.length; i++) all.add(options[i]);
        }
        for (int i = 0; i < SGEN_OPTIONS.length; i++) all.add(SGEN_OPTIONS[i]);
        List ordered = new ArrayList();
        for (Iterator it = all.iterator(); it.hasNext();) {
            Option o = (Option) it.next();
            if (!result.containsKey(o.getCommandLine())) {
                result.put(o.getCommandLine(), o);
                ordered.add(o);
            }
        }
        return (Option[]) ordered.toArray(new Option[ordered.size()]);
    }

    /**
     * This replaces the classes in every context. It only affects generation if it is called
     * before run.
     */
    public void setClasses(JClass[] classes) {
        m_classesSet = true;
        for (Iterator it = m_contexts.values().iterator(); it.hasNext();) {
            ((ISGenContext) it.next()).setClasses(classes);
        }
    }

    public ISGenContext getContext(String moduleName) {
        return (ISGenContext) m_contexts.get(moduleName);
    }

    public void run() throws IOException {
        // -help is not a declared option, so it has no default; it is true only when "-help"
        // appears in argv.
        if ((m_configuration.getArgv().length == 0 && !m_classesSet)
            || m_configuration.getBooleanOption("-help")) {
            usage();
            return;
        }
        for (Iterator it = m_modules.iterator(); it.hasNext();) {
            ISGenModule module = (ISGenModule) it.next();
            ISGenContext context = getContext(module.getName());
            // initModule runs before the exit check, so a module can set mustExit during init to
            // skip its generators; stop is still called.
            module.initModule();
            if (!context.isMustExit()) {
                // The classes are read after initModule, so a module that replaced its context's
                // classes during init generates from the new array.
                JClass[] classes = context.getClasses();
                ISingleFileGenerator[] singles = module.getSingleFileGenerators();
                for (int i = 0; i < singles.length; i++) {
                    singles[i].setContext(context);
                    singles[i].beforeGenerateCode();
                    for (int j = 0; j < classes.length; j++) {
                        // An IOException from any generator propagates out of run and stops the
                        // remaining classes and modules.
                        if (singles[i].mustRegenerate(classes[j])) singles[i].generateCode(classes[j]);
                    }
                    singles[i].afterGenerateCode();
                }
                IMultipleFileGenerator[] multiples = module.getMultipleFileGenerators();
                // Every multiple-file generator gets its context and beforeGenerateCode before any
                // of them generates code.
                for (int i = 0; i < multiples.length; i++) {
                    multiples[i].setContext(context);
                    multiples[i].beforeGenerateCode();
                }
                for (int i = 0; i < multiples.length; i++) {
                    List selected = new ArrayList();
                    for (int j = 0; j < classes.length; j++) {
                        if (multiples[i].mustRegenerate(classes[j])) selected.add(classes[j]);
                    }
                    // Each generator receives only the classes its mustRegenerate accepted, which
                    // may be an empty array.
                    multiples[i].generateCode((JClass[]) selected.toArray(new JClass[selected.size()]));
                }
                for (int i = 0; i < multiples.length; i++) multiples[i].afterGenerateCode();
            }
            // The return value of stop is not used.
            module.stop();
        }
    }

    private void usage() {
        Option[] options = getOptions();
        for (int i = 0; i < options.length; i++) {
            // A null argument type prints as nothing, so the flag is followed only by a space.
            String argumentType = null != options[i].getArgumentType() ? options[i].getArgumentType() : "";
            System.out.println(options[i].getCommandLine() + " " + argumentType);
            System.out.println("\t" + options[i].getDocumentation());
        }
    }

    /**
     * Reads each source file, with its folder and the -sourcepath entries as source path and
     * -classpath as class path, and keeps the top-level classes. A file that cannot be read is
     * reported and skipped.
     */
    private JClass[] loadClasses() {
        List result = new ArrayList();
        String[] files = m_configuration.getSourceFiles();
        // With no .java arguments no JAM service is built and every module gets an empty class
        // array.
        if (files.length == 0) return new JClass[0];
        // -sourcepath is always split on ';', while -classpath is split on the platform path
        // separator (':' on Unix, ';' on Windows).
        String[] sourcePath = split(m_configuration.getStringOption("-sourcepath", null), ";");
        String[] classPath = split(m_configuration.getStringOption("-classpath", null), File.pathSeparator);
        URL[] urls = new URL[classPath.length];
        try {
            // MalformedURLException is an IOException, so a bad entry ends the run as a
            // RuntimeException.
            for (int i = 0; i < classPath.length; i++) urls[i] = new File(classPath[i]).toURI().toURL();
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The class loader delegates to SGen's own loader first, so types on SGen's class path
        // also resolve.
        JamService service = new JamService(new URLClassLoader(urls, SGen.class.getClassLoader()));
        for (int i = 0; i < sourcePath.length; i++) service.addSourcepath(new File(sourcePath[i]));
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]).getAbsoluteFile();
            try {
                if (m_configuration.getBooleanOption("-verbose")) System.out.println("Reading " + file);
                // Each file's own folder is added to the source path, so sibling sources it refers
                // to can be found.
                service.addSourcepath(file.getParentFile());
                JClass[] classes = service.loadSource(file);
                for (int j = 0; j < classes.length; j++) {
                    // Nested classes are dropped; only classes with no containing class are kept.
                    if (null == classes[j].getContainingClass()) result.add(classes[j]);
                }
            }
            catch (Exception e) {
                // Any failure on one file is printed and that file is skipped; the rest are still
                // read.
                e.printStackTrace();
            }
        }
        return (JClass[]) result.toArray(new JClass[result.size()]);
    }

    /**
     * Pieces are trimmed and empty pieces dropped, so "a; ;b" with ";" gives {"a", "b"}, and a
     * null string gives an empty array.
     */
    private static String[] split(String s, String separator) {
        if (null == s) return new String[0];
        List result = new ArrayList();
        for (StringTokenizer st = new StringTokenizer(s, separator); st.hasMoreTokens();) {
            String token = st.nextToken().trim();
            if (token.length() > 0) result.add(token);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }
}
