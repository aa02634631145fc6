/*
 * Reads a bean source through SGen and checks the values that the annotation parser extracts from
 * it. The test writes a parent class reachable only through -sourcepath, a bean carrying both an
 * @ejbgen:session javadoc tag and Java annotations, and a file that does not compile. It registers
 * a module with no generators and reads the classes held by that module's context. parse wires a
 * fresh JAnnotationParserImpl to enum and string post-processors, with a message template in which
 * home maps to Home. The annotation types the bean uses are declared at the end of this file, in
 * the same package.
 */
package com.bea.wls.ejbgen.parser.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bea.sgen.IMultipleFileGenerator;
import com.bea.sgen.ISGenContext;
import com.bea.sgen.ISGenModule;
import com.bea.sgen.ISingleFileGenerator;
import com.bea.sgen.Option;
import com.bea.sgen.SGenContext;
import com.bea.sgen.SGenFactory;
import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.parser.AnnotationAttributes;
import com.bea.wls.ejbgen.parser.JAnnotationParserImpl;
import com.bea.wls.ejbgen.support.MessageTemplatePropertiesImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A bean source read as SGen reads it (source path, class path, a broken file skipped), its
 * values taken out by the extractors and post-processors as EJBNameInitializerImpl joins them.
 */
public class SourceAnnotationExtractionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call builds its own parser. The string post-processor receives the template built from
     * these properties, so ${home} in a value comes out as Home: the default jndiName
     * "ejb/Account${home}" is expected to become "ejb/AccountHome".
     */
    private AnnotationAttributes parse(JAnnotation annotation) {
        Properties properties = new Properties();
        properties.setProperty("home", "Home");
        JAnnotationParserImpl parser = new JAnnotationParserImpl();
        parser.setAnnotationValueExtractorFactory(new AnnotationValueExtractorFactoryImpl(new EnumAnnotationValuePostProcessorImpl(),
            new StringAnnotationValuePostProcessorImpl(new MessageTemplatePropertiesImpl(properties, null))));
        return parser.parse(annotation);
    }

    @Test
    public void annotationsAndTagsOfABeanSource() throws Exception {
        // parents is passed only as the -sourcepath, never as an input file, so BaseBean must be
        // resolvable while staying out of the returned classes.
        File parents = folder.newFolder("parents");
        new File(parents, "parent").mkdir();
        Files.writeString(new File(parents, "parent/BaseBean.java").toPath(),
            "package parent;\npublic class BaseBean { public void ejbRemove() {} }\n");
        File sources = folder.newFolder("beans");
        File bean = new File(sources, "AccountBean.java");
        Files.writeString(bean.toPath(), String.join("\n",
            "package beans;",
            "import com.bea.wls.ejbgen.parser.internal.*;",
            "/**",
            " * @ejbgen:session ejb-name = Account jndi-name = \"ejb/Account Home\"",
            " *   type = Stateful",
            " */",
            "@Session(ejbName = \"Account\", type = Session.Type.STATEFUL, reentrant = Bool.TRUE,",
            "    transaction = Session.Transaction.REQUIRES_NEW)",
            "@EnvEntries({@EnvEntry(name = \"limit\", value = \"10\"), @EnvEntry(name = \"owner\")})",
            "public class AccountBean extends parent.BaseBean {}"));
        // This file is listed as an input; the later count of 1 expects it to be skipped without
        // failing the run.
        File broken = new File(sources, "Broken.java");
        Files.writeString(broken.toPath(), "class {");

        // The module has to be registered before createSGen, and its name "test" is what
        // getContext looks up.
        SGenFactory.getInstance().addModule(new Module());
        JClass[] classes = SGenFactory.getInstance().createSGen(new String[] {
            "-sourcepath", parents.getPath(), broken.getPath(), bean.getPath() }).getContext("test").getClasses();

        assertEquals(1, classes.length);
        assertEquals("beans.AccountBean", classes[0].toString());
        // BaseBean declares only ejbRemove, so a count of 1 shows that the superclass was read
        // from the source path.
        assertEquals(1, classes[0].getSuperclass().getDeclaredMethods().length);
        AnnotationAttributes session = parse(classes[0].getAnnotation(Session.class.getName()));
        assertEquals("Account", session.getAttributeValueAsString("ejbName"));
        // The enum constants are expected in converted forms: STATEFUL becomes "Stateful", TRUE
        // becomes "true" and REQUIRES_NEW becomes "RequiresNew".
        assertEquals("Stateful", session.getAttributeValueAsString("type"));
        assertEquals("true", session.getAttributeValueAsString("reentrant"));
        assertEquals("RequiresNew", session.getAttributeValueAsString("transaction"));
        assertEquals("ejb/AccountHome", session.getAttributeValueAsString("jndiName"));
        // EnvEntries has a single member, value, so getValues()[0] is the array of nested EnvEntry
        // annotations.
        JAnnotation[] entries = classes[0].getAnnotation(EnvEntries.class.getName()).getValues()[0].asAnnotationArray();
        assertEquals(2, entries.length);
        assertEquals("10", parse(entries[0]).getAttributeValueAsString("value"));
        assertEquals("owner", parse(entries[1]).getAttributeValueAsString("name"));
        // owner gives no value, so its default "UNSPECIFIED" is expected to come back as null.
        assertNull(parse(entries[1]).getAttributeValueAsString("value"));
        AnnotationAttributes tag = parse(classes[0].getAnnotation("ejbgen:session"));
        assertEquals("Account", tag.getAttributeValueAsString("ejb-name"));
        // The quoted jndi-name keeps its space, and the tag's type is read from the continuation
        // line of the javadoc.
        assertEquals("ejb/Account Home", tag.getAttributeValueAsString("jndi-name"));
        assertEquals("Stateful", tag.getAttributeValueAsString("type"));
    }

    /**
     * A module with no options and no generators. It only lets SGen build a context whose classes
     * the test can read; stop returns true.
     */
    private static class Module implements ISGenModule {
        public String getName() { return "test"; }
        public Option[] getOptions() { return new Option[0]; }
        public ISGenContext createContext() { return new SGenContext() {}; }
        public void setContext(ISGenContext context) {}
        public void initModule() {}
        public ISingleFileGenerator[] getSingleFileGenerators() { return new ISingleFileGenerator[0]; }
        public IMultipleFileGenerator[] getMultipleFileGenerators() { return new IMultipleFileGenerator[0]; }
        public boolean stop() { return true; }
    }
}

/** Annotation types for the bean source above, found through the class loader as SGen gives it. */
@interface Session {
    String ejbName();
    /**
     * The default holds the ${home} placeholder that the parse helper's template expands.
     */
    String jndiName() default "ejb/Account${home}";
    Type type() default Type.UNSPECIFIED;
    Bool reentrant() default Bool.UNSPECIFIED;
    Transaction transaction() default Transaction.UNSPECIFIED;

    enum Type { UNSPECIFIED, STATELESS, STATEFUL }

    enum Transaction { UNSPECIFIED, REQUIRED, REQUIRES_NEW }
}

enum Bool { UNSPECIFIED, TRUE, FALSE }

@interface EnvEntry {
    String name();
    /**
     * The default "UNSPECIFIED" is what the test expects the parser to report as null.
     */
    String value() default "UNSPECIFIED";
}

@interface EnvEntries {
    EnvEntry[] value();
}
