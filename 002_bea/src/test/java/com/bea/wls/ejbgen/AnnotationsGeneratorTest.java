/*
 * Generates the sources of the annotation types for every tag of Tags into a temporary folder,
 * compiles them with the system compiler, and loads them through a class loader with no parent, so
 * only the freshly compiled types are found. It then checks that each tag's type is an annotation.
 * For each tag allowed zero or more times, it checks for a container whose value member is an
 * array of that type, and it checks one enum default. The second test checks how
 * EnumValueConverter spells constants and how a converter suite falls back.
 */
package com.bea.wls.ejbgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bea.sgen.support.PropertiesLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The annotation types written from the Tags catalogue compile, and carry the names and
 * defaults the parser looks up.
 */
public class AnnotationsGeneratorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void writesCompilableAnnotationTypes() throws Exception {
    File dir = folder.getRoot();
    AnnotationsGenerator.generateAnnotations("weblogic.ejbgen", dir.getPath());

    List<String> args = new ArrayList<String>();
    args.add("-d");
    args.add(dir.getPath());
    // Every file written under weblogic/ejbgen is compiled in one run, so types that refer to one
    // another resolve together; a zero return means no errors.
    for (File f : new File(dir, "weblogic/ejbgen").listFiles()) {
      args.add(f.getPath());
    }
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    assertEquals(0, javac.run(null, null, null, args.toArray(new String[0])));

    // The null parent keeps the loader from reaching the test's own class path, so each loadClass
    // returns the type just compiled.
    ClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, null);
    for (EJBGenTag tag : Tags.getTags()) {
      Class type = loader.loadClass(tag.getAnnotationType());
      assertTrue(type.getName(), type.isAnnotation());
      if (tag.getFrequency() == EJBGenTag.ZERO_OR_MORE) {
        Class container = loader.loadClass(Utils15.createContainerName(tag.getAnnotationType()));
        assertEquals(type, container.getMethod("value").getReturnType().getComponentType());
      }
    }
    // An optional enum member defaults to UNSPECIFIED, which the parser reads as absent.
    Object type = loader.loadClass("weblogic.ejbgen.Session").getMethod("type").getDefaultValue();
    assertEquals("UNSPECIFIED", ((Enum) type).name());
  }

  @Test
  public void enumValuesBecomeConstantsTheParserReadsBack() {
    EnumValueConverter converter = new EnumValueConverterDefaultImpl();
    // Worked cases: words are split where case changes and joined by underscores (ReadOnly to
    // READ_ONLY, SQLServer2000 to SQL_SERVER2000), dashes and dots become underscores, and
    // underscoresToCapitalized turns the result back into TransactionReadCommitted.
    assertEquals("READ_ONLY", converter.convert("ReadOnly"));
    assertEquals("SQL_SERVER2000", converter.convert("SQLServer2000"));
    assertEquals("DUPS_OK_ACKNOWLEDGE", converter.convert("dups-ok-acknowledge"));
    assertEquals("JAVAX_JMS_QUEUE", converter.convert("javax.jms.Queue"));
    assertEquals("TransactionReadCommitted",
        Utils15.underscoresToCapitalized(converter.convert("TransactionReadCommitted")));

    // A rule of the properties file wins; without a rule, or without the file, the default applies.
    final Properties rules = new Properties();
    rules.setProperty("javax.jms.Queue", "QUEUE");
    // The rules converter is listed first, so its QUEUE wins for javax.jms.Queue; ReadOnly has no
    // rule and still comes out as READ_ONLY from the default converter.
    EnumValueConverter suite = new EnumValueConverterSuite(new EnumValueConverter[] {
        new EnumValueConverterPropertiesRulesImpl(new PropertiesLoader() {
          public Properties load() { return rules; }
        }),
        converter});
    assertEquals("QUEUE", suite.convert("javax.jms.Queue"));
    assertEquals("READ_ONLY", suite.convert("ReadOnly"));
    assertNull(new EnumValueConverterPropertiesRulesImpl(new PropertiesLoader() {
      public Properties load() { return null; }
    }).convert("ReadOnly"));
  }
}
