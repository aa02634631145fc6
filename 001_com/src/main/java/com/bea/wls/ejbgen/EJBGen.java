/*
 * Drives code generation for annotated Java classes: it reads options, sets up Velocity templates,
 * optionally prints tag documentation or diagnostics, then builds one Bean per top-level class and
 * runs the generators over them. There are two parallel entry paths, start (fed by a javadoc
 * RootDoc) and jamStart (fed by source files loaded through JFactory, and called from main); both
 * follow the same order of options, Velocity, displays, tag checks, beans, reference completion
 * and generation. State shared by every path lives in static fields: the argument array, the map
 * of known tags built once at class load, and the two generator arrays, whose instances are reused
 * by each run. Generation always runs the per-bean generators first, each over every bean, and
 * then the whole-set generators in before, generate and after phases, all sharing one
 * EJBGenContext per run.
 */
package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.generators.ANTGenerator;
import com.bea.wls.ejbgen.generators.CMPDDGenerator;
import com.bea.wls.ejbgen.generators.DDGenerator;
import com.bea.wls.ejbgen.generators.HomeGenerator;
import com.bea.wls.ejbgen.generators.IMultipleBeanGenerator;
import com.bea.wls.ejbgen.generators.ISingleBeanGenerator;
import com.bea.wls.ejbgen.generators.JSPGenerator;
import com.bea.wls.ejbgen.generators.LocalGenerator;
import com.bea.wls.ejbgen.generators.LocalHomeGenerator;
import com.bea.wls.ejbgen.generators.PKGenerator;
import com.bea.wls.ejbgen.generators.RemoteGenerator;
import com.bea.wls.ejbgen.generators.ValueGenerator;
import com.bea.wls.ejbgen.generators.WLDDGenerator;
import com.bea.wls.ejbgen.template.TemplateVariables;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.RootDoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.velocity.app.Velocity;

import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JFactory;
import weblogic.utils.jam.JFileSet;
import weblogic.utils.jam.JMethod;

/**
 * Enterprise JavaBeans code generation utility main class.
 *
 * EJBGen takes a set of Java files containing Javadoc meta information used
 * to generate various EJB-type files: home interfaces, remote interfaces,
 * deployment descriptors, etc...
 *
 */
public class EJBGen {
    /**
     * Message source used to format the errors, warnings and info lines below from keys such as
     * "no-type", "missing-link" and "not-regenerating".
     */
    private static final I18N m_res = I18N.getInstance();

    /**
     * Shared argument array read by Options.readOptions and by the verbose display. start and
     * jamStart only fill it when it is still null, so a value set earlier through setArgv is the
     * one that counts.
     */
    private static String[] m_argv = null;

    /** Generators to generate one file */
    static final IMultipleBeanGenerator[] m_multipleBeanGenerators =
        new IMultipleBeanGenerator[] {
                new ValueGenerator(), new DDGenerator(),
                new WLDDGenerator(), new CMPDDGenerator(), new ANTGenerator()
        };

    /** Generators to generate one file per EJB */
    static final ISingleBeanGenerator[] m_singleBeanGenerators =
        new ISingleBeanGenerator[] {
            new HomeGenerator(), new RemoteGenerator(),
            new LocalGenerator(), new LocalHomeGenerator(),
            new JSPGenerator(), new PKGenerator()
        };

    /**
     * Maps "@" plus each tag name to its EJBGenTag. The "@" prefix lets checkTags look up names
     * exactly as found in source; the display and diagnostic methods use the values only.
     */
    private static HashMap m_knownTags = new HashMap();

    static {
        // Runs once when the class loads, so the tag map is ready before start, jamStart or any
        // display method reads it.
        initKnownTags();
    }

    //
    // JAM methods
    //

    /**
     * Create an EJB object from a JClass.
     * @param cd a JAM class
     * @return a Bean
     */
    private static Bean createBean(JClass cd) {
        // Stays null when nothing matches; the error below is reported in that case and null is
        // returned.
        Bean result = null;
        // An explicit interface tag takes precedence: each of its "ejb-type" values is tried in
        // order and the first one naming one of the three known bean types decides. If none is
        // recognized, the class-tag search below is skipped and only the interface search remains.
        Collection c = JAMTagParser.findTags(cd, Tags.EJB_INTERFACE);
        if (null != c && c.size() > 0) {
            for (Iterator it = c.iterator(); it.hasNext();) {
                Properties p = (Properties) it.next();
                String ejbType = p.getProperty("ejb-type");
                result = createBean(cd, ejbType);
                if (null != result) return result;
            }
        }
        else {
            // Without an interface tag, the class and then each superclass in turn are inspected,
            // so a bean annotation inherited from a base class still decides the type. At a single
            // level the entity check comes first, then session, then message-driven.
            for (JClass cd2 = cd; cd2 != null; cd2 = cd2.getSuperclass()) {

                String beanType = null;
                if (cd2.getAnnotations(Tags.ENTITY.getName()).length > 0) {
                    beanType = "javax.ejb.EntityBean";
                }
                else if (cd2.getAnnotations(Tags.SESSION.getName()).length > 0) {
                    beanType = "javax.ejb.SessionBean";
                }
                else if (cd2.getAnnotations(Tags.MESSAGE_DRIVEN.getName()).length > 0) {
                    beanType = "javax.ejb.MessageDrivenBean";
                }
                // A level with none of the three annotations leaves beanType null and the walk
                // moves to the next superclass.
                if (null != beanType) {
                    result = createBean(cd, beanType);
                    if (null != result) return result;
                }
            }
        }

        // Try with the interfaces
        JClass[] itf = cd.getInterfaces();
        // Last resort: the interfaces of the class, then those of each superclass. An interface
        // whose toString equals one of the three javax.ejb names, such as javax.ejb.SessionBean,
        // selects that type.
        JClass sup = cd;
        while (null != itf && itf.length > 0) {
            for (int i = 0; i < itf.length; i++) {
                result = createBean(cd, itf[i].toString());
                if (null != result) return result;
            }
            // Walking up from cd means interfaces declared on a base class are also considered;
            // the loop ends when the root is passed or a level declares no interfaces.
            sup = sup.getSuperclass();
            // Once the superclass chain is exhausted, itf becomes null, which ends the while loop.
            if (null == sup) {
                itf = null;
            }
            else {
                itf = sup.getInterfaces();
                
            }
        }
        // No source of type information matched, so an error is reported for the class and null is
        // returned; callers assert the result is non-null.
        Utils.errorNoLineNumber(null, m_res.format("no-type", cd.toString()));
        return null;
    }

    /**
     * Create an EJB object given its class and type.
     * @param cd a JAM class
     * @param beanType a string indicating the bean type
     *        (@see com.bea.wls.ejbgen.Tags)
     */
    private static Bean createBean(JClass cd, String beanType) {
        // The three type names are compared exactly, case included. A null or any other string
        // falls through to null, which lets the callers keep searching.
        String SESSION = "javax.ejb.SessionBean";
        String ENTITY = "javax.ejb.EntityBean";
        String MESSAGE_DRIVEN = "javax.ejb.MessageDrivenBean";

        if (SESSION.equals(beanType)) {
           return new SessionBean(cd);
        }
        else if (ENTITY.equals(beanType)) {
           return new EntityBean(cd);
        }
        else if (MESSAGE_DRIVEN.equals(beanType)) {
            return new MessageDrivenBean(cd);
        }
        else {
            return null;
        }
    }


    //
    // XJavadoc methods (javadoc)
    //

    /**
     * Create an EJB object from a ClassDoc.
     * @param cd a JAVADOC class document
     * @return a Bean
     */
    private static Bean createBean(ClassDoc cd) {
        // Same search as the JClass version, but over javadoc tags: interface tag first, then the
        // bean tags up the superclass chain, then implemented interfaces.
        Bean result = null;
        Collection c = XJavadoc.findTags(cd, Tags.EJB_INTERFACE);
        if (null != c && c.size() > 0) {
            for (Iterator it = c.iterator(); it.hasNext();) {
                Properties p = (Properties) it.next();
                String ejbType = p.getProperty("ejb-type");
                result = createBean(cd, ejbType);
                if (null != result) return result;
            }
        }
        else {
            // Walks the class and its superclasses so a bean tag on a base class still decides the
            // type; at each level the entity tag is checked before session and message-driven.
            for (ClassDoc cd2 = cd; cd2 != null; cd2 = cd2.superclass()) {

                String beanType = null;
                if (cd2.tags(Tags.ENTITY.getName()).length > 0) {
                    beanType = "javax.ejb.EntityBean";
                }
                else if (cd2.tags(Tags.SESSION.getName()).length > 0) {
                  beanType = "javax.ejb.SessionBean";
                }
                else if (cd2.tags(Tags.MESSAGE_DRIVEN.getName()).length > 0) {
                    beanType = "javax.ejb.MessageDrivenBean";
                }
                if (null != beanType) {
                    result = createBean(cd, beanType);
                    if (null != result) return result;
                }
            }
        }
        // Try with the interfaces
        ClassDoc[] itf = cd.interfaces();
        // Interface fallback, starting with the interfaces of cd itself and then moving through
        // each superclass, stopping when the chain ends or a level has no interfaces.
        ClassDoc sup = cd;
        while (null != itf && itf.length > 0) {
            for (int i = 0; i < itf.length; i++) {
                result = createBean(cd, itf[i].toString());
                if (null != result) return result;
            }
            sup = sup.superclass();
            if (null == sup) {
                itf = null;
            }
            else {
                itf = sup.interfaces();
            }
        }
        // Reached only when no tag or interface gave a known type; the caller's assertion expects
        // a non-null result.
        Utils.errorNoLineNumber(null, m_res.format("no-type", cd.toString()));
        return null;

    }

    /**
     * Create an EJB object given its class document and type.
     * @param cd a JAVADOC class document
     * @param beanType a string indicating the bean type
     *        (@see com.bea.wls.ejbgen.Tags)
     */
    private static Bean createBean(ClassDoc cd, String beanType) {
        // Unlike the JClass version, each bean here is built with the class document and its
        // string form as a second argument.
        String SESSION = "javax.ejb.SessionBean";
        String ENTITY = "javax.ejb.EntityBean";
        String MESSAGE_DRIVEN = "javax.ejb.MessageDrivenBean";

        if (SESSION.equals(beanType)) {
           return new SessionBean(cd, cd.toString());
        }
        else if (ENTITY.equals(beanType)) {
           return new EntityBean(cd, cd.toString());
        }
        else if (MESSAGE_DRIVEN.equals(beanType)) {
            return new MessageDrivenBean(cd, cd.toString());
        }
        else {
            return null;
        }
    }    

    /**
     * Find all the EJBGenTags in the Tags class and populate a map
     * with them.
     */
    private static void initKnownTags() {
        // Collects tags by reflection so a new public EJBGenTag constant in Tags becomes known
        // without any other change. Public fields that hold other values are ignored.
        try {
            Class tagClass = Tags.class;
            HashMap tags = new HashMap();
            Field[] fields = tagClass.getFields();
            for (int i = 0; i < fields.length; i++) {
                int n = fields[i].getModifiers();
                if (0 != (n & Modifier.PUBLIC)) {
                    // For a static field the object passed to get is ignored, so passing the Class
                    // object works. Any reflection failure is printed and the map keeps the tags
                    // added before it.
                    Object o = fields[i].get(tagClass);
                    if (o instanceof EJBGenTag) {
                        EJBGenTag tag = (EJBGenTag) o;
                        m_knownTags.put("@" + tag.getName(), tag);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Check that the tags found in a ClassDoc are all known.
     */
    private static void checkTags(RootDoc root, ClassDoc cl) {
        // Only tags in the "@ejbgen:" namespace are checked; other javadoc tags pass silently. An
        // unknown one only produces a warning, so generation still continues.
        com.sun.javadoc.Tag[] tags = cl.tags();
        HashMap refTags = m_knownTags;
        refTags.keySet().iterator();
        for (int i = 0; i < tags.length; i++) {
            String tagName = tags[i].name();
            if (tagName.startsWith("@ejbgen:")) {
                if (null == refTags.get(tagName) ) {
                    Utils.warning(null, cl.position(), m_res.format("unknown-class-tag", cl.name(), tags[i].name()));
                }
            }
        }
        // Method tags are checked against the same map as class tags, and warnings use the class
        // position because no method position is passed.
        MethodDoc[] methods = cl.methods();
        for (int i = 0; i < methods.length; i++) {
            for (int j = 0; j < methods[i].tags().length; j++) {
                String tagName = methods[i].tags()[j].name();
                if (tagName.startsWith("@ejbgen:")) {
                    if (null == refTags.get(tagName)) {
                        Utils.warning(null, cl.position(), cl.name() + "." + methods[i].name() +
                                ", unknown method tag: " + methods[i].tags()[j].name());
                    }
                }
            }
        }
    }

    /**
     * Check that the tags found in a JClass are all known.
     */
    private static void checkTags(JFactory root, JClass cl) {
        // The same check for JAM classes, using each annotation's simple name as the key, so it
        // must carry the "@ejbgen:" prefix to be checked at all.
        JAnnotation[] tags = cl.getAnnotations();
        HashMap refTags = m_knownTags;
        refTags.keySet().iterator();
        for (int i = 0; i < tags.length; i++) {
            String tagName = tags[i].getSimpleName();
            if (tagName.startsWith("@ejbgen:")) {
                if (null == refTags.get(tagName) ) {
                    Utils.warning(null, cl.getSourcePosition(), m_res.format("unknown-class-tag", cl.getSimpleName(), tags[i].getName()));
                }
            }
        }
        // Warnings for unknown method annotations are also placed at the class source position,
        // naming the class and method.
        JMethod[] methods = cl.getMethods();
        for (int i = 0; i < methods.length; i++) {
            for (int j = 0; j < methods[i].getAnnotations().length; j++) {
                String tagName = methods[i].getAnnotations()[j].getSimpleName();
                if (tagName.startsWith("@ejbgen:")) {
                    if (null == refTags.get(tagName)) {
                        Utils.warning(null, cl.getSourcePosition(), cl.getSimpleName() + "." + methods[i].getSimpleName() +
                                ", unknown method tag: " + methods[i].getAnnotations()[j].getSimpleName());
                    }
                }
            }
        }
    }


    //
    // Javadoc methods
    // 

    /**
     * Javadoc start class.  Defined by the Doclet contract.  Entry point for the
     * tool.
     *
     * @param root_ the JavaDoc tree to generate
     */
    public static boolean start(RootDoc root_) {

        // When nothing set the arguments earlier, the doclet options are flattened in order, so
        // options {{"-d","out"},{"-verbose"}} become ["-d","out","-verbose"].
        if (null == m_argv) {
            List newArgv = new ArrayList();
            String[][] options = root_.options();
            for (int i = 0; i < options.length; i++) {
                for (int j = 0; j < options[i].length; j++) {
                    newArgv.add(options[i][j]);
                }
            }
            m_argv = (String[]) newArgv.toArray(new String[newArgv.size()]);
        }

        // Class documents are read from the EJBGenDoc wrapper rather than from the raw root.
        RootDoc root = new EJBGenDoc(root_);

        ClassDoc classes[] = root.classes();

        Collection cBeans = new LinkedList();

        // Must come before any Options query below; every later decision reads the parsed values.
        Options.readOptions(m_argv);

        // The banner is left out when the HTML tag documentation is requested, so it does not
        // appear ahead of the HTML on standard output.
        if (! Options.isDocTagHtml()) {
            System.out.println("EJBGen 2.16");
        }

        // Create a properties object to initialize Velocity
        Properties p = new Properties();

        // With a template directory, Velocity searches the file loader first and then the
        // classpath, so files in that directory take the place of same-named templates on the
        // classpath.
        if (Options.getTemplateDir() != null) {
            p.setProperty("resource.loader", "file,class");
            p.setProperty("file.resource.loader.path", Options.getTemplateDir());
        }
        else {
            p.setProperty("resource.loader", "class");
        }

        p.setProperty("class.resource.loader.class",
                "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader"); 
        // Velocity log output goes through the project's own log system class instead of
        // Velocity's default.
        p.setProperty("runtime.log.logsystem.class", "com.bea.wls.ejbgen.template.VelocityLogSystem");

        // An initialization failure is only printed; the run continues without stopping.
        try {
            Velocity.init(p);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // At most one of these displays runs, chosen in this order of priority. None of them
        // returns early, so tag checks and generation still follow.
        if (Options.isDocTags()) {
            System.out.println("Known tags:");
            displayDocTags();
        }
        else if (Options.isWorkshopDocTags()) {
            displayDocTagHTMLWorkshop();
        }
        else if (Options.isVerbose()) {
            System.out.println("EJBGen invoked with:");
            String[] argv = getArgv();
            StringBuffer sb = new StringBuffer("    ");
            for (int i = 0; i < argv.length; i++) {
                sb.append(argv[i]).append(" ");
            }
            System.out.println(sb.toString());
        }
        else if (null != Options.getDocTag()) {
            System.out.println("Documentation for tag " + Options.getDocTag()
                                + " (+ means mandatory)");
            displayDocTag(Options.getDocTag());
        }
        else if (Options.isDocTagHtml()) {
            displayDocTagHTML();
        }
        else if (Options.isPrintDiagnostic()) {
            System.out.println("Properties found...");
            for (int i = 0; i < classes.length; i++) {
                XJavadoc.printDiagnostic(classes[i], System.out,
                                          m_knownTags.values());
            }
        }

        //
        // Filter out all relevant classes:
        //
        for (int i = 0; i < classes.length; i++) {
            // Every class document is checked, nested ones included, before any bean is built.
            checkTags(root, classes[i]);
        }
        for (int i = 0; i < classes.length; i++) {
            // Only top-level classes become beans; nested classes were checked above but produce
            // no output of their own.
            if (null == classes[i].containingClass()) {
                Bean b = EJBGen.createBean(classes[i]);
                Debug.assertion(null != b);
                cBeans.add(b);

                // The package output directory is created ahead of generation, under the output
                // path, so generators can write into it.
                String pkg = b.getPackage();
                if (null != pkg) {
                    String dir = Options.getOutputPath() +
                        Utils.classToPath(pkg);
                    Utils.createDir(dir);
                }
            }
        }

        //
        // Compute all necessary information that maps entity beans to home,
        // local and value interfaces.
        //
        if (cBeans.size() == 0) {
            Utils.errorNoLineNumber(null, m_res.getString("no-source-files"));
        }

        Bean[] beans = new Bean[cBeans.size()];
        Iterator it = cBeans.iterator();
        int l = 0;
        while (it.hasNext()) {
            beans[l++] = (Bean) it.next();
        }

        // Must run before the generators: it fills in missing reference fields and value package
        // information across all beans, since a reference can link to any other bean in the set.
        completeBeanInformation(beans);

        //
        // Perform the generations
        //
        EJBGenContext context = new EJBGenContext();
        // An IOException from any generator stops all remaining generation. It is printed, and the
        // method returns false.
        try {
            // j and k are declared once and reused by all the loops below.
            int j, k;
            // Each per-bean generator runs to completion, receiving the context, its before hook,
            // every bean and its after hook, before the next generator starts; the array order is
            // therefore the generation order.
            for (j = 0; j < m_singleBeanGenerators.length; j++) {
                m_singleBeanGenerators[j].setContext(context);
                m_singleBeanGenerators[j].beforeGenerateCode();
                //
                // Save the generator in a local variable to avoid constantly getting
                // it out of the array
                //
                ISingleBeanGenerator generator = m_singleBeanGenerators[j];
                for (k = 0; k < beans.length; k++) {
                    // The force option skips the up-to-date check; otherwise a bean the generator
                    // reports as current is skipped with an info message naming the generator.
                    if (Options.getForceGeneration() || generator.mustRegenerate(beans[k])) {
                        generator.generateCode(beans[k]);
                    }
                    else {
                        Utils.info(beans[k].getEJBName(), m_res.format(
                                        "not-regenerating",
                                        generator.getName()));
                    }
                }
                m_singleBeanGenerators[j].afterGenerateCode();
            }

            // Whole-set generators run in three phases: every before hook first, then every
            // generateCode over the full bean array, then every after hook.
            for (j = 0; j < m_multipleBeanGenerators.length; j++) {
                m_multipleBeanGenerators[j].setContext(context);
                m_multipleBeanGenerators[j].beforeGenerateCode();
            }

            for (j = 0; j < m_multipleBeanGenerators.length; j++) {
                m_multipleBeanGenerators[j].generateCode(beans);
            }

            for (k = 0; k < m_multipleBeanGenerators.length; k++) {
                m_multipleBeanGenerators[k].afterGenerateCode();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException from a generator lands here, so later generators and phases do not
            // run for this invocation.
            return false;
        }

        return true;
    }

    /**
     * JAM based entry point for the tool.
     *
     * @param argv the command line arguments, including the source files
     */
    public static boolean jamStart(String[] argv) {

        // The given arguments are adopted only when no array was set before; otherwise the stored
        // one is used for options and the verbose display.
        if (null == m_argv) {
            m_argv = argv;
        }

        Options.readOptions(m_argv);

        // Source file names are taken from the same argument array that was just parsed.
        String[] sourceFiles = Options.getSourceFiles(m_argv);

        JFactory jFactory = JFactory.getInstance();
        List vClasses = new ArrayList();
        for (int i = 0; i < sourceFiles.length; i++) {
            File f = new File(sourceFiles[i]);
            // Each source file is loaded on its own, through a file set rooted at its parent
            // directory that includes only that file by name.
            JFileSet files = jFactory.createFileSet(f.getAbsoluteFile().getParentFile());
            files.include(f.getName());

            // The source path starts with the file's own directory and appends each configured
            // entry after ";"; parent "/src/a" with entries "lib1" and "lib2" gives
            // "/src/a;lib1;lib2".
            String sourcePath = f.getAbsoluteFile().getParentFile().getAbsolutePath();
            for (int j = 0; j < Options.getSourcePath().length; j++) {
                sourcePath = sourcePath + ";" + Options.getSourcePath()[j];
            }
            String classPath = Options.getClassPath();

            try {
                // A loading failure is printed and only that file is skipped; the remaining source
                // files are still loaded.
                JClass[] classes= jFactory.loadSources(files, null, null, null, sourcePath, classPath);

                // Keep only top-level classes
                for (int j = 0; j < classes.length; j++) {
                    // Only top-level classes are kept, so every class in the array below is a bean
                    // candidate.
                    if (null == classes[j].getContainingClass()) {
                        vClasses.add(classes[j]);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        JClass[] classes = (JClass[]) vClasses.toArray(new JClass[vClasses.size()]);

        // From here the steps mirror start: banner, Velocity setup, one optional display, tag
        // checks, beans and generation.
        if (! Options.isDocTagHtml()) {
            System.out.println("EJBGen 2.16");
        }

        // Create a properties object to initialize Velocity
        Properties p = new Properties();

        // With a template directory, Velocity checks it before the classpath; without one,
        // templates come only from the classpath.
        if (Options.getTemplateDir() != null) {
            p.setProperty("resource.loader", "file,class");
            p.setProperty("file.resource.loader.path", Options.getTemplateDir());
        }
        else {
            p.setProperty("resource.loader", "class");
        }

        p.setProperty("class.resource.loader.class",
                "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        p.setProperty("runtime.log.logsystem.class", "com.bea.wls.ejbgen.template.VelocityLogSystem");

        try {
            // A Velocity initialization failure is printed and the run continues.
            Velocity.init(p);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only the first matching display option runs, and generation still proceeds after it.
        if (Options.isDocTags()) {
            System.out.println("Known tags:");
            displayDocTags();
        }
        else if (Options.isWorkshopDocTags()) {
            displayDocTagHTMLWorkshop();
        }
        else if (Options.isVerbose()) {
            System.out.println("EJBGen invoked with:");
            StringBuffer sb = new StringBuffer("    ");
            for (int i = 0; i < m_argv.length; i++) {
                sb.append(m_argv[i]).append(" ");
            }
            System.out.println(sb.toString());
        }
        else if (null != Options.getDocTag()) {
            System.out.println("Documentation for tag " + Options.getDocTag()
                                + " (+ means mandatory)");
            displayDocTag(Options.getDocTag());
        }
        else if (Options.isDocTagHtml()) {
            displayDocTagHTML();
        }
        else if (Options.isPrintDiagnostic()) {
            System.out.println("Properties found...");
            for (int i = 0; i < classes.length; i++) {
                // The JAM diagnostic defined at the end of this class is used here, instead of the
                // javadoc one called from start.
                printDiagnostic(classes[i], System.out,
                                          m_knownTags.values());
            }
        }

        //
        // Filter out all relevant classes:
        //
        for (int i = 0; i < classes.length; i++) {
            // Unknown "@ejbgen:" annotations give warnings only; they do not stop bean creation.
            checkTags(jFactory, classes[i]);
        }

        Collection cBeans = new ArrayList();
        for (int i = 0; i < classes.length; i++) {
            if (null == classes[i].getContainingClass()) {
                Bean b = EJBGen.createBean(classes[i]);
                // createBean reports an error and returns null when no type is found; this asserts
                // that did not happen.
                Debug.assertion(null != b);
                cBeans.add(b);

                // The package directory under the output path is created before any generator
                // runs.
                String pkg = b.getPackage();
                if (null != pkg) {
                    String dir = Options.getOutputPath() +
                        Utils.classToPath(pkg);
                    Utils.createDir(dir);
                }
            }
        }

        //
        // Compute all necessary information that maps entity beans to home,
        // local and value interfaces.
        //
        if (cBeans.size() == 0) {
            // The error goes through Utils; the code below then works with whatever beans were
            // collected.
            Utils.errorNoLineNumber(null, m_res.getString("no-source-files"));
        }

        Bean[] beans = new Bean[cBeans.size()];
        Iterator it = cBeans.iterator();
        int l = 0;
        while (it.hasNext()) {
            beans[l++] = (Bean) it.next();
        }

        // Reference and value package information is completed across the whole bean set before
        // any generator reads the beans.
        completeBeanInformation(beans);

        //
        // Perform the generations
        //
        EJBGenContext context = new EJBGenContext();
        try {
            int j, k;
            // Same generation order as start: every per-bean generator in array order, each over
            // every bean, then the whole-set generators by phase.
            for (j = 0; j < m_singleBeanGenerators.length; j++) {
                m_singleBeanGenerators[j].setContext(context);
                m_singleBeanGenerators[j].beforeGenerateCode();
                //
                // Save the generator in a local variable to avoid constantly getting
                // it out of the array
                //
                ISingleBeanGenerator generator = m_singleBeanGenerators[j];
                for (k = 0; k < beans.length; k++) {
                    // Skipped beans are reported with the generator's name, unless the force
                    // option regenerates everything.
                    if (Options.getForceGeneration() || generator.mustRegenerate(beans[k])) {
                        generator.generateCode(beans[k]);
                    }
                    else {
                        Utils.info(beans[k].getEJBName(), m_res.format(
                                        "not-regenerating",
                                        generator.getName()));
                    }
                }
                m_singleBeanGenerators[j].afterGenerateCode();
            }

            // All whole-set generators receive the context and their before hook before any of
            // them generates.
            for (j = 0; j < m_multipleBeanGenerators.length; j++) {
                m_multipleBeanGenerators[j].setContext(context);
                m_multipleBeanGenerators[j].beforeGenerateCode();
            }

            for (j = 0; j < m_multipleBeanGenerators.length; j++) {
                m_multipleBeanGenerators[j].generateCode(beans);
            }

            for (k = 0; k < m_multipleBeanGenerators.length; k++) {
                m_multipleBeanGenerators[k].afterGenerateCode();
            }
        } catch (IOException ex) {
            // The exception is printed and the remaining generation is abandoned; the method then
            // returns true below.
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Remote references are completed first, then local ones, then value package information for
     * entity beans.
     */
    private static void completeBeanInformation(Bean[] beans) {
        completeEJBRemoteRefs(beans);
        completeEJBLocalRefs(beans);
        completeValuePackageInformation(beans);
    }

    private static void completeEJBRemoteRefs(Bean[] beans) {
        // isRemote selects the EJBRef iterator and the remote names; the local variant uses
        // EJBLocalRef and local names.
        completeEJBRefs(beans, true /* isRemote */);
    }

    private static void completeEJBLocalRefs(Bean[] beans) {
        completeEJBRefs(beans, false /* isRemote */);
    }

    /**
     * Only entity beans take part, and each receives the whole array so it can look at the other
     * beans.
     */
    private static void completeValuePackageInformation(Bean[] beans) {
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] instanceof EntityBean) {
                ((EntityBean) beans[i]).completeValuePackageInformation(beans);
            }
        }
    }

    private static void completeEJBRef(BaseEJBRef r, Bean bean, boolean isRemote) {
        // Only missing fields are filled, so values written explicitly in the source are kept.
        // Without a given type, the reference type is "Entity" for an entity target and "Session"
        // for any other target.
        if (null == r.getEJBRefType()) {
            String refType = "Session";
            if (bean instanceof EntityBean) {
                refType = "Entity";
            }
            r.setEJBRefType(refType);
        }
        // Remote references are cast to EJBRef and take the target's remote and home names. With
        // remote JNDI name "AccountHome", a missing reference name becomes "ejb/AccountHome" and
        // the JNDI name becomes "AccountHome".
        if (isRemote) {
            EJBRef rr = (EJBRef) r;
            if (null == r.getEJBRefName()) {
                rr.setEJBRefName("ejb/" + bean.getRemoteJNDIName());
            }
                if (null == rr.getEJBRefRemote()) {
                    rr.setEJBRefRemote(bean.getFullRemoteName());
                }
                if (null == rr.getEJBRefHome()) {
                    rr.setEJBRefHome(bean.getFullHomeName());
                }
                if (null == rr.getEJBRefJNDIName()) {
                    r.setEJBRefJNDIName(bean.getRemoteJNDIName());
                }
            }
            else {
                // Local references are cast to EJBLocalRef and default to the target's local and
                // local home names, with a name of "ejb/" plus the local JNDI name.
                EJBLocalRef lr = (EJBLocalRef) r;
            if (null == r.getEJBRefName()) {
                r.setEJBRefName("ejb/" + bean.getLocalJNDIName());
           }
                if (null == lr.getEJBRefLocal()) {
                    lr.setEJBRefLocal(bean.getFullLocalName());
                }
                if (null == lr.getEJBRefHome()) {
                    lr.setEJBRefHome(bean.getFullLocalHomeName());
                }
                if (null == lr.getEJBRefJNDIName()) {
                    r.setEJBRefJNDIName(bean.getLocalJNDIName());
                }
            }
    }

    /**
     * A reference is completed only when it has a link and is still incomplete; the link is
     * matched against each bean's EJB name. If completing from the match still leaves it
     * incomplete, a warning follows.
     */
    private static void completeEJBRefs(Bean[] beans, boolean isRemote) {
        for (int i = 0; i < beans.length; i++) {
            Iterator it = null;
            if (isRemote) {
                it = beans[i].getEJBRefs();
            } else {
                it = beans[i].getEJBLocalRefs();
            }
            while (it.hasNext()) {
                BaseEJBRef r = (BaseEJBRef) it.next();
                if (null != r.getEJBRefLink() &&
                            ! r.isComplete()) {
                    for (int j = 0; j < beans.length; j++) {
                        if (beans[j].getEJBName().equals(r.getEJBRefLink())) {
                            completeEJBRef(r, beans[j], isRemote);
                            if (! r.isComplete()) {
                                Utils.warning(beans[i].getEJBName(), beans[i].getSourcePosition(),
                                        m_res.format("non-existing-ejb", r.toString(), r.getEJBRefLink()));
                            }
                        }
                    }
                }
                // Any reference still incomplete here, whether it has no link or its link named no
                // bean, is reported as an error against the bean that declares it.
                if (! r.isComplete()) {
                    Utils.error(beans[i].getEJBName(), beans[i].getSourcePosition(),
                        m_res.format("missing-link", r.toString()));
                }
            }
        }
    }

    /**
     * Returns the commandline length for an option.
     */
     public static int optionLength(String option) {
        // Javadoc calls this for each option to learn how many words it takes, including the
        // option itself; the answer comes from Options.
        return Options.optionLength(option);
    }

    /**
     * Display a header followed by the given attributes on one line,
     * if there are any.
     */
    private static void displayAttributes(String header, Iterator attributes) {
        // The header and the closing newline are printed only when there is at least one
        // attribute; attributes ["a","b"] under "  Required:" give "  Required:a b " followed by a
        // newline.
        boolean notEmpty = attributes.hasNext();
        if (notEmpty) {
            System.out.print(header);
        }
        while (attributes.hasNext()) {
            System.out.print(attributes.next() + " ");
        }
        if (notEmpty) {
            System.out.println("");
        }
    }

    private static void displayAttributesHTML(EJBGenTag g, Iterator attributes,
                                              PrintStream o, boolean required) {
        // Prints one table row per attribute with its documentation and a Yes or No required
        // column. A required list that printed anything is followed by an empty row.
        String greyBG = "";
        String thisBG = "";
        int i = 0;
        boolean generatedSomething = false;
        while (attributes.hasNext()) {
            generatedSomething = true;
            // i alternates between even and odd rows to pick a background attribute.
            thisBG = (i++ % 2 == 0) ? "" : greyBG;

            String att = (String) attributes.next();
            String doc = g.getDocumentation(att);
            String isRequired = required ? "Yes" : "No";
            o.println("<tr>");

            o.println("<td " + thisBG + " width=\"30%\" align=\"top\">" + att + "</td>");
            o.println("<td " + thisBG + "  align=\"top\">" + doc + "</td>");
            o.println("<td " + thisBG + "  width=\"10%\" align=\"center\">" + isRequired + "</td>");
            o.println("</tr>");
        }
        if (required && generatedSomething) {
            o.println("<tr><td></td><td></td>" +
                    "<td></td></tr>");
        }
    }

    private static Iterator getSortedTags() {
        // Copies the tag values, which have no defined order in the hash map, and sorts them by
        // name with String.compareTo, so the order is case-sensitive and ascending.
        LinkedList result = new LinkedList();
        HashMap tags = m_knownTags;
        for (Iterator it = tags.values().iterator(); it.hasNext();) {
            result.add(it.next());
        }
        Collections.sort(result, new Comparator() {
            public int compare(Object t1, Object t2) {
                return ((EJBGenTag) t1).getName().
                    compareTo(((EJBGenTag) t2).getName());
            }
        });
        return result.iterator();
    }

    /**
     * Display a file with the documentation for every supported tag
     * and parameter.  The file is in HTML format so that it can easily
     * be added to the documentation.
     */
    private static void displayDocTagHTML() {
        // Writes HTML to standard output between begin and end marker comments, one section and
        // table per tag in sorted name order.
        Iterator it = getSortedTags();
        PrintStream o = System.out;
        o.print("<!-- Begin automatic generation for EJBGen 2.16 -->\n");
         while (it.hasNext()) {
            EJBGenTag t = (EJBGenTag) it.next();
            // Tags flagged doNotDisplay are left out of the HTML output.
            if (! t.doNotDisplay()) {
                String where = t.isMethod() ? "Method" : "Class";
                String beanTypes = "";
                // "All" only when the tag applies to all three bean kinds; otherwise each
                // applicable kind is appended with a leading space, such as " Entity Session".
                if (t.isEntity() && t.isSession() && t.isMessageDriven()) {
                    beanTypes = "All";
                }
                else {
                    if (t.isEntity()) {
                        beanTypes += " Entity";
                    }
                    if (t.isSession()) {
                        beanTypes += " Session";
                    }
                    if (t.isMessageDriven()) {
                        beanTypes += " Message-Driven";
                    }
                }
                o.print("<b>@" + t.getName() + "</b>");
                o.print("<br><em>Where:</em>" + where);
                o.print("<br><em>Applicable on:</em>" + beanTypes);
                o.print("<p>\n");
                o.println(
                "<table class=\"tags-documentation\" " +
                 "width=\"100%\" border=\"1\" cellspacing=\"0\" bordercolorlight=\"#000000\" bordercolordark=\"#FFFFFF\" cellpadding=\"3\">");
                o.println("<tr class=\"tags-documentation-header\">");
                o.println("<td width=\"30%\"" +
                        "valign = \"top\"><b>Attribute</b></td>");
                o.println("<td " +
                        "valign = \"top\"><b>Description</b></td>");
                o.println("<td width=\"10%\" " +
                        "valign = \"center\"><b>Required</b></td>");
                o.println("</tr>");

                // Mandatory attributes come first and are marked Yes, then optional ones marked
                // No, each group in its own sorted order.
                displayAttributesHTML(t, t.getSortedMandatoryAttributes(), o,
                                      true /* required */);
                displayAttributesHTML(t, t.getSortedOptionalAttributes(), o,
                                      false /* optional */);
                o.println("</table><p><br>");
            }
         }
        o.print("<!-- End automatic generation -->\n");
    }

    private static void displayDocSyntaxHTMLWorkshop(PrintStream o, String attribute,
                                                     String before, String after,
                                                     String documentation) {

        // Compute the value of the attribute, if any, such as
        // @ejbgen:myattr="myvalue"
        List value = Utils.parseChoiceDocumentation(documentation);
        // Allowed values are joined with "|". Choices True and False give =&quot;<span
        // ...>True|False</span>&quot;. With no choices, nothing is added after the attribute name.
        String allowedValues = "";
        if (value.size() > 0) {
            StringBuffer sb = new StringBuffer("=&quot;<span class=\"syntaxpartname\">");
            boolean cdr = false;
            for (Iterator it = value.iterator(); it.hasNext(); ) {
                if (cdr) sb.append("|"); else cdr = true;
                sb.append(it.next().toString());
            }
            sb.append("</span>&quot;");
            allowedValues = sb.toString();
        }

        // before and after wrap the attribute; optional attributes pass "[" and "]", so an
        // optional "name" with no choices prints "[name]" inside the paragraph.
        o.print("<p class=\"syntaxindent\">");
        o.print(before);
        o.print(attribute);
        o.print(allowedValues);
        o.print(after);
        o.print("</p>");
        o.print("\n");
    }

    private static void displayDocAttributesHTMLWorkshop(PrintStream o, EJBGenTag t,
                                                         String attribute,
                                                         boolean isRequired, String documentation) {
        // The description paragraph is prefixed with "Required. " or "Optional. " ahead of the
        // documentation text.
        o.print("<p class=\"attribute\">");
        o.print(attribute);
        o.print("</p>\n");
        o.print("<p class=\"partdesc\">");
        o.print(isRequired ? "Required. " : "Optional. ");
        o.print(documentation);
        o.print("</p>\n");
    }

    /**
     * Display a file with the documentation for every supported tag
     * and parameter in the format used by WorkShop's built-in javadoc
     *
     */
    private static void displayDocTagHTMLWorkshop() {
        // For each displayed tag, in sorted name order, prints a title, a Syntax section and an
        // Attributes section; in both sections mandatory attributes come before optional ones.
        Iterator it = getSortedTags();
        PrintStream o = System.out;

        while (it.hasNext()) {
            EJBGenTag t = (EJBGenTag) it.next();
            if (! t.doNotDisplay()) {
                // Header
                o.print("<div id=topictitle>");
                // The title uses the plain tag name followed by "Annotation", without the "@" used
                // in the other HTML format.
                o.print("<p class=Title>" + t.getName() + " Annotation</p>");
                o.print("</div>\n");
                o.print("<h1>Syntax</h1>\n");
                // Mandatory and optional syntax
                for (Iterator mandatory = t.getSortedMandatoryAttributes();
                            mandatory.hasNext();) {
                    String attribute = mandatory.next().toString();
                    displayDocSyntaxHTMLWorkshop(o, attribute, "", "",
                            t.getDocumentation(attribute));
                }
                for (Iterator optional = t.getSortedOptionalAttributes();
                            optional.hasNext();) {
                    String attribute = optional.next().toString();
                    displayDocSyntaxHTMLWorkshop(o, attribute, "[", "]",
                            t.getDocumentation(attribute));
                }
                // Attributes
                o.print("<h1>Attributes</h1>\n");
                for (Iterator mandatory = t.getSortedMandatoryAttributes();
                            mandatory.hasNext();) {
                    String attribute = mandatory.next().toString();
                    displayDocAttributesHTMLWorkshop(o, t, attribute, true,
                            t.getDocumentation(attribute));
                }
                for (Iterator optional = t.getSortedOptionalAttributes();
                            optional.hasNext();) {
                    String attribute = optional.next().toString();
                    displayDocAttributesHTMLWorkshop(o, t, attribute, false,
                            t.getDocumentation(attribute));
                }
            }
         }
        // Only an end marker is printed; no begin marker precedes the output.
        o.print("\n\n<!-- End automatic generation -->\n");
    }

    /**
     * Display a text file with the documentation for every supported tag
     * and parameter.
     */
    private static void displayDocTags() {
        // Plain text listing in sorted name order; each tag gets a heading line, then its required
        // and optional attribute lines when it has any.
        Iterator it = getSortedTags();
        while (it.hasNext()) {
            EJBGenTag t = (EJBGenTag) it.next();
            // A method tag named "x" prints as "== x (method)"; any other tag is labelled
            // "(class)".
            System.out.println("== " + t.getName() +
                    (t.isMethod() ? " (method)" : " (class)"));
            displayAttributes("  Required:", t.getSortedMandatoryAttributes());
            displayAttributes("  Optional:", t.getSortedOptionalAttributes());
            System.out.println("");
        }
    }


    /**
     * Display the specified tag help in plain text, the mandatory attributes
     * first.
     */
    private static void displayDocTag(String tag) {
        // tag is compared with each tag name without the "@" prefix; a name matching no tag prints
        // nothing.
        Iterator it = m_knownTags.values().iterator();
        while (it.hasNext()) {
            EJBGenTag t = (EJBGenTag) it.next();
            if (t.getName().equals(tag)) {
                // Mandatory attributes are printed first with a "+" marker; attributes whose
                // documentation is null are left out.
                Iterator attributes = t.getMandatoryAttributes().values().iterator();
                while (attributes.hasNext()) {
                    String att = (String) attributes.next();
                    if (null != t.getDocumentation(att)) {
                        System.out.println("  + " + att + ": " + t.getDocumentation(att));
                    }
                }
                // Optional attributes follow, indented to line up with the marked mandatory ones.
                attributes = t.getOptionalAttributes().values().iterator();
                while (attributes.hasNext()) {
                    String att = (String) attributes.next();
                    if (null != t.getDocumentation(att)) {
                        System.out.println("    " + att + ": " + t.getDocumentation(att));
                    }
                }
            }
        }
    }

    //
    // Section:  Miscellaneous utility methods
    //

    private static void ppp(String s) {
        System.out.println("[EJBGen] " + s);
    }


    public static void usage() {
        System.out.println("EJBGen 2.16 Build: 20031028-1439");
        System.out.println("http://ejbgen-docs.example");

        // Each option prints its command-line form and argument type on one line, then its
        // documentation indented by a tab.
        Option[] options = Options.getAllOptions();
        for (int i = 0; i < options.length; i++) {
            Option o = options[i];
            // Options without an argument type get an empty string, so their line ends with a
            // space.
            String arg = null != o.getArgumentType()
                            ? o.getArgumentType()
                            : "";
            System.out.println(o.getCommandLine() + " " + arg);
            System.out.println("\t" + o.getDocumentation());
        }
    }


    public static void main(String[] argv) {
        File tmpFile = null;
        FileWriter tmpFileWriter = null;
        try {
            // Stores the complete argument array before any filtering, so m_argv is already set
            // when jamStart runs.
            setArgv(argv);
            boolean noRedirection = false;
            // Warning and notice writers start on standard output; the switches and the property
            // file below may replace them.
            PrintWriter warnWriter = new PrintWriter(System.out);
            PrintWriter noticeWriter = new PrintWriter(System.out);
            // By default, errors go to a temporary file. It is closed and deleted when the run
            // ends.
            tmpFile = File.createTempFile("ejbgen", "");
            tmpFileWriter = new FileWriter(tmpFile) ;
            PrintWriter errorWriter = new PrintWriter(tmpFileWriter);
            String propertyFile = null;
            String extractTemplates = null;
            // With no arguments at all, only the usage text is printed.
            if (argv.length != 0) {
                List commandLine = new ArrayList();
                for (int i = 0;  i < argv.length; i++) {
                    // The redirection and template switches are consumed together with the value
                    // that follows them and are not passed on; -propertyFile is kept in the
                    // forwarded command line as well.
                    if ("-errorFile".equals(argv[i])) {
                        errorWriter = new PrintWriter(new FileWriter(argv[i+1]));
                        i++;
                    }
                    else if ("-warnFile".equals(argv[i])) {
                        warnWriter = new PrintWriter(new FileWriter(argv[i+1]));
                        i++;
                    }
                    else if ("-noticeFile".equals(argv[i])) {
                        noticeWriter = new PrintWriter(new FileWriter(argv[i+1]));
                        i++;
                    }
                    else if ("-noRedirection".equals(argv[i])) {
                        noRedirection = true;
                    }
                    else if ("-propertyFile".equals(argv[i])) {
                        propertyFile = argv[i+1];
                        commandLine.add(argv[i]);
                        commandLine.add(argv[i+1]);
                        i++;
                    }
                    else if ("-extractTemplates".equals(argv[i])) {
                        extractTemplates = argv[i + 1];
                        i++;
                    }
                    else {
                        commandLine.add(argv[i]);
                    }
                }
                // Property file values are applied only when -noRedirection was not given on the
                // command line, and any value present replaces the writer chosen by the matching
                // switch.
                if (null != propertyFile) {
                    // Property file settings override the redirection switches
                    Properties p = new Properties();
                    FileInputStream fis = new FileInputStream(new File(propertyFile));
                    p.load(fis);

                    if (! noRedirection) {
                        String value = p.getProperty("ejbgen.noRedirection");
                        if (null != value) {
                            // Only the text "true", in any letter case, turns redirection off; any
                            // other value turns it on.
                            noRedirection = "true".equalsIgnoreCase(value);
                        }
                        value = p.getProperty("ejbgen.errorFile");
                        if (null != value) {
                            errorWriter = new PrintWriter(new FileWriter(value));
                        }
                        value = p.getProperty("ejbgen.warnFile");
                        if (null != value) {
                            warnWriter = new PrintWriter(new FileWriter(value));
                        }
                        value = p.getProperty("ejbgen.noticeFile");
                        if (null != value) {
                            noticeWriter = new PrintWriter(new FileWriter(value));
                        }
                    }
                }
                // Turning redirection off discards any file writers chosen above: warnings and
                // notices go to standard output and errors to standard error.
                if (noRedirection) {
                    warnWriter = new PrintWriter(System.out);
                    noticeWriter = new PrintWriter(System.out);
                    errorWriter = new PrintWriter(System.err);
                }
                // Template extraction takes the place of generation; when it is requested,
                // jamStart is not called.
                if (null != extractTemplates) {
                    TemplateVariables.extractTemplates(extractTemplates);
                }
                else {
                    // Only the arguments left after filtering out the redirection and template
                    // switches are passed on.
                    String[] newArgv = (String[]) commandLine.toArray(new String[0]);
                    EJBGen.jamStart(newArgv);
                }
            }
            else {
                EJBGen.usage();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so the temporary error file is closed and then deleted even
            // after an exception.
            if (null != tmpFileWriter) {
                try {
                    tmpFileWriter.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (null != tmpFile) {
                tmpFile.delete();
            }
        }
    }

    /**
     * @return Returns the argv.
     */
    public static String[] getArgv() {
        // Returns the shared array, possibly null before any entry point or setArgv has run.
        return m_argv;
    }
    /**
     * @param argv The argv to set.
     */
    public static void setArgv(String[] argv) {
        m_argv = argv;
    }

    /**
     * Repeat the search process with JAM and display with the exact same
     * rules used by Velocity to inject information in the template.  This display
     * will summarize what tag information is present in which variable.
     */
    public static void printDiagnostic(JClass current, PrintStream out, Collection tags) {
        // Prints, for one class, what each known tag yields through the same JAM lookups used for
        // generation, framed by lines of equals signs.
        out.println("===== " + current.getQualifiedName());
        for (Iterator it = tags.iterator(); it.hasNext(); ) {
            EJBGenTag tag = (EJBGenTag) it.next();
            if (tag.isClass()) {
                // The tag can appear multiple times, such as @ejbgen:remote-method
                Collection allProperties = new LinkedList();
                // A single-valued tag contributes at most one property set; a missing tag leaves
                // the collection empty rather than adding null.
                if (tag.isSingleValue()) {
                    Properties p = JAMTagParser.findTag(current, tag, false);
                    if (null != p) {
                        allProperties.add(p);
                    }
                }
                else {
                    allProperties = JAMTagParser.findTags(current, tag);
                }
                XJavadoc.displayProperties(out, "  ",
                               allProperties, tag);
            }
            else if (tag.isMethod()) {
                // For a method tag, every method carrying it is listed with "()" appended; its
                // properties follow only when at least one property name was found.
                JMethod[] methods = JAMTagParser.findAllMethodsThatHaveTag(current, tag.getName());
                for (int i = 0; i < methods.length; i++) {
                    Properties p = JAMTagParser.findMethodProperties(current, methods[i], tag);
                    out.println("  " + methods[i] + "()");
                    if (p.propertyNames().hasMoreElements()) {
                        Collection allProperties = new LinkedList();
                        allProperties.add(p);
                        XJavadoc.displayProperties(out, "    ",
                                        allProperties, tag);
                    }
                }
            }
        }
        out.println("=====");
    }
}
