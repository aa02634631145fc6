/*
 * Runs EJBGen over the example beans either inside this VM, by calling EJBGen.main with the
 * arguments and a null class array, or in a child java process on the same class path. The child
 * process is used when a test needs a fresh VM or the exit status and stderr. Written files are
 * listed relative to the output folder and sorted. The generated Java is compiled together with
 * the bean sources on the test class path, and one test loads the compiled classes to check their
 * equality methods. Options is JVM-wide, so it is cleared around each test and after each in-VM
 * run.
 */
package com.bea.wls.ejbgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bea.util.jam.JClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation from the example beans (examples/beans, examples/beans14) through EJBGen.main, the
 * written Java compiled together with the beans.
 */
public class GenerationTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Options is JVM-wide: start and leave each test without one. */
  @Before
  @After
  public void dropOptions() {
    Options.setInstance(null);
  }

  private static List<String> sources(String folder) {
    // listFiles gives no order, so the paths are sorted to keep the bean order the same on every
    // file system; the folder is relative to the working folder.
    File[] files = new File("examples/" + folder + "/examples").listFiles((d, n) -> n.endsWith(".java"));
    return Arrays.stream(files).map(File::getPath).sorted().collect(Collectors.toList());
  }

  /** Runs EJBGen in this VM over the given beans and returns what it printed. */
  private static String run(List<String> beans, String... options) {
    // Options are placed before the bean paths, which the verbose test relies on when it looks for
    // "-d <out> examples/beans/".
    List<String> argv = new ArrayList<>(Arrays.asList(options));
    argv.addAll(beans);
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      // The cast selects the main overload taking a JClass array; with null, the beans come only
      // from the paths in argv.
      EJBGen.main(argv.toArray(new String[0]), (JClass[]) null);
    } finally {
      System.setOut(old);
      // Cleared here as well as in the test hooks, because several tests call run twice and the
      // second run must not see the first run's settings.
      Options.setInstance(null);
    }
    return out.toString();
  }

  /** Runs the command line in its own VM; returns its exit status, then stdout and stderr. */
  private String[] runVM(String... argv) throws Exception {
    // The child uses this VM's java executable and class path, so it sees the same classes as the
    // test.
    List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), "com.bea.wls.ejbgen.EJBGen"));
    cmd.addAll(Arrays.asList(argv));
    File out = tmp.newFile();
    File err = tmp.newFile();
    // Output goes to files rather than pipes, so the child cannot block on a full pipe buffer
    // while this thread sits in waitFor.
    int status = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start().waitFor();
    return new String[] { String.valueOf(status), read(out), read(err) };
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  private static List<String> files(File dir) throws Exception {
    try (Stream<Path> paths = Files.walk(dir.toPath())) {
      // Each regular file is given as a path relative to dir, and the list is sorted so it can be
      // compared with a fixed list.
      return paths.filter(Files::isRegularFile).map(p -> dir.toPath().relativize(p).toString())
          .sorted().collect(Collectors.toList());
    }
  }

  /** Compiles the Java under dir with the beans; returns the class folder. */
  private File compile(File dir, List<String> beans) throws Exception {
    File classes = tmp.newFolder();
    // -nowarn keeps warnings out of err, whose text serves only as the failure message; the test
    // class path supplies the types the beans and the generated code refer to.
    List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-d", classes.getPath(),
        "-cp", System.getProperty("java.class.path")));
    args.addAll(beans);
    for (String f : files(dir)) {
      // Only .java files are compiled; the XML descriptors under dir are skipped.
      if (f.endsWith(".java")) args.add(new File(dir, f).getPath());
    }
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    int status = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
    assertEquals(err.toString(), 0, status);
    return classes;
  }

  private static void assertContains(String text, String... parts) {
    for (String part : parts) {
      assertTrue(part + " in:\n" + text, text.contains(part));
    }
  }

  @Test
  public void annotatedBeansGiveCompilingJavaAndDescriptors() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    run(sources("beans"), "-d", out.getPath(), "-descriptorDir", new File(out, "META-INF").getPath());
    // No Java for the message-driven bean, no remote view for Order.
    assertEquals(Arrays.asList("META-INF/ejb-jar.xml", "META-INF/weblogic-cmp-rdbms-jar.xml",
        "META-INF/weblogic-ejb-jar.xml", "examples/Cart.java", "examples/CartHome.java",
        "examples/CartLocal.java", "examples/CartLocalHome.java", "examples/Customer.java",
        "examples/CustomerHome.java", "examples/CustomerLocal.java", "examples/CustomerLocalHome.java",
        "examples/CustomerPK.java", "examples/CustomerValue.java", "examples/OrderLocal.java",
        "examples/OrderLocalHome.java", "examples/OrderValue.java", "examples/Trader.java",
        "examples/TraderHome.java"), files(out));
    File classes = compile(out, sources("beans"));

    String ejbJar = read(new File(out, "META-INF/ejb-jar.xml"));
    // A tempered pattern: it matches any text that does not cross a closing session tag, so a
    // session type is only credited to the bean whose ejb-name opened the same session element;
    // the (?s) flag below lets the dots span line breaks.
    String inSession = "((?!</session>).)*<session-type>";
    assertTrue(ejbJar.matches("(?s).*<ejb-name>Cart</ejb-name>" + inSession + "Stateful</session-type>.*"));
    assertTrue(ejbJar.matches("(?s).*<ejb-name>Trader</ejb-name>" + inSession + "Stateless</session-type>.*"));
    assertContains(ejbJar, "<prim-key-class>examples.CustomerPK</prim-key-class>",
        "<field-name>city</field-name>", "<primkey-field>id</primkey-field>",
        "<method-name>findByCity</method-name>",
        "<![CDATA[SELECT OBJECT(c) FROM Customer AS c WHERE c.city = ?1]]>",
        "<ejb-relation-name>Customer-Orders</ejb-relation-name>",
        "<multiplicity>One</multiplicity>", "<multiplicity>Many</multiplicity>",
        "<cmr-field-name>orders</cmr-field-name>", "<cmr-field-type>java.util.Collection</cmr-field-type>",
        "<activation-config-property-value>javax.jms.Queue</activation-config-property-value>",
        "<method-name>buy</method-name>", "<trans-attribute>Required</trans-attribute>");
    // Cart's remote reference goes through its JNDI name, its local one through the link.
    assertContains(ejbJar, "<remote>examples.Trader</remote>\n      </ejb-ref>",
        "<local>examples.OrderLocal</local>\n        <ejb-link>Order</ejb-link>");
    String wlJar = read(new File(out, "META-INF/weblogic-ejb-jar.xml"));
    // Order's local reference goes through ejb-link in ejb-jar.xml, so no ejb/order entry may
    // appear in the server descriptor, while Trader's remote one is mapped to its JNDI name.
    assertFalse(wlJar, wlJar.contains("ejb/order"));
    assertContains(wlJar, "<ejb-ref-name>ejb/trader</ejb-ref-name>\n      <jndi-name>ejb/TraderHome</jndi-name>",
        "</stateless-session-descriptor>\n    <jndi-name>ejb/TraderHome</jndi-name>",
        "<local-jndi-name>ejb/OrderLocalHome</local-jndi-name>",
        "<destination-jndi-name>jms/AuditQueue</destination-jndi-name>",
        "<max-beans-in-free-pool>10</max-beans-in-free-pool>", "<max-beans-in-cache>100</max-beans-in-cache>");
    String cmp = read(new File(out, "META-INF/weblogic-cmp-rdbms-jar.xml"));
    assertContains(cmp,
        "<data-source-jndi-name>exampleDataSource</data-source-jndi-name>", "<table-name>orders</table-name>",
        "<dbms-column>city</dbms-column>", "<relationship-role-name>OrderOfCustomer</relationship-role-name>",
        "<foreign-key-column>customer_id</foreign-key-column>", "<sql-shape-name>customerShape</sql-shape-name>",
        "<sql>SELECT id, name, city FROM customer WHERE name = ?</sql>",
        "<create-default-dbms-tables>DropAndCreate</create-default-dbms-tables>");
    // Members left at their defaults are not written.
    assertFalse(cmp, cmp.toUpperCase().contains("UNSPECIFIED"));

    // The primary key and value classes compare by their fields.
    try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader())) {
      Class<?> pk = loader.loadClass("examples.CustomerPK");
      // Two keys built from the same Integer must be equal with equal hash codes, and id 2 must
      // differ, which holds only if equals and hashCode are derived from the field rather than
      // object identity.
      Object one = pk.getConstructor(Integer.class).newInstance(1);
      assertEquals(one, pk.getConstructor(Integer.class).newInstance(1));
      assertEquals(one.hashCode(), pk.getConstructor(Integer.class).newInstance(1).hashCode());
      assertNotEquals(one, pk.getConstructor(Integer.class).newInstance(2));
      Class<?> value = loader.loadClass("examples.CustomerValue");
      // The parameter order (String, Integer, String, Collection) is city, id, name and a
      // collection, as the toString check on city and name and the toPK check against key 1 bear
      // out.
      Object v = value.getConstructor(String.class, Integer.class, String.class, java.util.Collection.class)
          .newInstance("Paris", 1, "Ann", null);
      Object w = value.getConstructor(String.class, Integer.class, String.class, java.util.Collection.class)
          .newInstance("Paris", 1, "Ann", null);
      assertEquals(v, w);
      assertEquals(v.hashCode(), w.hashCode());
      assertEquals(one, value.getMethod("toPK").invoke(v));
      assertContains(v.toString(), "city:Paris", "name:Ann");
    }
  }

  /** A caching element whose parent id names no element is written at the top, not looped on. */
  @Test(timeout = 60000)
  public void cachingElementWithUnknownParentStaysAtTheTop() throws Exception {
    // The beans are copied so CustomerBean can be edited without touching the examples folder; the
    // copy keeps the folder name examples.
    File beans = tmp.newFolder("examples");
    for (String f : sources("beans")) {
      Files.copy(new File(f).toPath(), new File(beans, new File(f).getName()).toPath());
    }
    File customer = new File(beans, "CustomerBean.java");
    // The added annotation names a parentId that no caching element has; the test's timeout turns
    // an endless loop into a failure.
    Files.write(customer.toPath(), read(customer).replace("public abstract class CustomerBean",
        "@RelationshipCachingElements({@RelationshipCachingElement(cachingName = \"withOrders\","
        + " cmrField = \"orders\", parentId = \"nobody\")})\npublic abstract class CustomerBean").getBytes("UTF-8"));
    File out = new File(tmp.getRoot(), "out");
    // No -descriptorDir is given, so the descriptors are read from the top of the output folder.
    run(Arrays.stream(beans.listFiles()).map(File::getPath).sorted().collect(Collectors.toList()), "-d", out.getPath());
    assertContains(read(new File(out, "weblogic-cmp-rdbms-jar.xml")), "<caching-name>withOrders</caching-name>\n"
        + "      <caching-element>\n        <cmr-field>orders</cmr-field>");
  }

  @Test
  public void noDDGenWritesNoDescriptorAndDdOnlyGenOnlyDescriptors() throws Exception {
    File java = new File(tmp.getRoot(), "java");
    run(sources("beans"), "-noDDGen", "-d", java.getPath());
    List<String> written = files(java);
    assertTrue(written.toString(), written.contains("examples/CustomerValue.java"));
    assertFalse(written.toString(), written.stream().anyMatch(f -> f.endsWith(".xml")));

    // A separate folder keeps the two runs' files apart, so the list holds exactly what -ddOnlyGen
    // wrote.
    File dd = new File(tmp.getRoot(), "dd");
    run(sources("beans"), "-ddOnlyGen", "-d", dd.getPath());
    assertEquals(Arrays.asList("ejb-jar.xml", "weblogic-cmp-rdbms-jar.xml", "weblogic-ejb-jar.xml"), files(dd));
  }

  @Test
  public void upToDateFilesAreKeptUnlessForced() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    List<String> trader = sources("beans").stream().filter(f -> f.endsWith("TraderBean.java")).collect(Collectors.toList());
    run(trader, "-d", out.getPath());
    File home = new File(out, "examples/TraderHome.java");
    // The home is overwritten with a marker and stamped one minute newer than the bean, so the
    // next run must find it up to date and leave the marker.
    Files.write(home.toPath(), "kept".getBytes("UTF-8"));
    home.setLastModified(new File(trader.get(0)).lastModified() + 60000);

    assertContains(run(trader, "-d", out.getPath()), "up to date, not regenerated");
    assertEquals("kept", read(home));
    // -forceGeneration ignores the timestamps and writes the real home again.
    run(trader, "-forceGeneration", "-d", out.getPath());
    assertContains(read(home), "public interface TraderHome extends EJBHome");
  }

  @Test
  public void namingOptionsAndValuePackageRenameTheClasses() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    // The property file gives what the command line leaves out; the command line wins.
    File props = tmp.newFile("ejbgen.properties");
    // valueObjectSuffix=Data gives CustomerData, while the file's remoteHomeSuffix is overridden
    // by the command line's RHome, giving TraderRHome.
    Files.write(props.toPath(), "ejbgen.valueObjectSuffix=Data\nejbgen.remoteHomeSuffix=Ignored\n".getBytes("UTF-8"));
    run(sources("beans"), "-remoteHomeSuffix", "RHome", "-localHomeSuffix", "LocHome",
        "-propertyFile", props.getPath(), "-valuePackage", "examples.value", "-d", out.getPath());
    List<String> written = files(out);
    for (String f : new String[] { "examples/TraderRHome.java", "examples/OrderLocHome.java",
                                   "examples/value/CustomerData.java", "examples/value/OrderData.java" }) {
      assertTrue(f + " in " + written, written.contains(f));
    }
    assertContains(read(new File(out, "ejb-jar.xml")), "<home>examples.TraderRHome</home>",
        "<local-home>examples.OrderLocHome</local-home>");
    // Order's value refers to Customer's through the renamed class.
    assertContains(read(new File(out, "examples/value/OrderData.java")), "examples.value.CustomerData m_customer;");
    compile(out, sources("beans"));
  }

  @Test
  public void javadocTagBeanIsReadUnderSource14() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    // With -source 1.4 the beans14 source is read through its javadoc tags; only the remote home
    // and interface and two descriptors come out.
    run(sources("beans14"), "-source", "1.4", "-d", out.getPath());
    assertEquals(Arrays.asList("ejb-jar.xml", "examples/Hello.java", "examples/HelloHome.java",
        "weblogic-ejb-jar.xml"), files(out));
    compile(out, sources("beans14"));
    assertContains(read(new File(out, "ejb-jar.xml")), "<ejb-name>Hello</ejb-name>",
        "<session-type>Stateless</session-type>", "<trans-attribute>Supports</trans-attribute>");
    assertContains(read(new File(out, "weblogic-ejb-jar.xml")), "<jndi-name>ejb/HelloHome</jndi-name>");
  }

  @Test
  public void printDiagnosticAndVerbosePrintTheirReportsAndGenerate() throws Exception {
    File out = new File(tmp.getRoot(), "out");
    String diagnostic = run(sources("beans"), "-printDiagnostic", "-d", out.getPath());
    assertContains(diagnostic, "Properties found...", "===== examples.CustomerBean",
        "weblogic.ejbgen.Relation", "multiplicity = one", "fk-column = customer_id");
    assertTrue(new File(out, "ejb-jar.xml").isFile());

    String verbose = run(sources("beans"), "-ejbgenVerbose", "-d", out.getPath());
    // The echo keeps the argument order, options first and then the sorted bean paths, which all
    // start with examples/beans/.
    assertContains(verbose, "EJBGen invoked with:", "-ejbgenVerbose -d " + out.getPath() + " examples/beans/");
  }

  /** In a VM of its own: Velocity's runtime keeps the template loaders of a VM's first run. */
  @Test
  public void extractedTemplatesAreCopiedAndAnEditedOneWins() throws Exception {
    File templates = new File(tmp.getRoot(), "templates");
    // An empty bean list: -extractTemplates only copies the six templates into the folder.
    run(new ArrayList<>(), "-extractTemplates", templates.getPath());
    assertEquals(Arrays.asList("local-home.tmpl", "local.tmpl", "pk.tmpl", "remote-home.tmpl",
        "remote.tmpl", "value.tmpl"), files(templates));
    File remote = new File(templates, "remote.tmpl");
    // A marker line goes at the top of remote.tmpl only; the child run must start Trader.java with
    // it, while TraderHome.java, from another template, must not contain it.
    Files.write(remote.toPath(), ("// edited\n" + read(remote)).getBytes("UTF-8"));

    File out = new File(tmp.getRoot(), "out");
    String[] result = runVM("-templateDir", templates.getPath(), "-d", out.getPath(),
        "examples/beans/examples/TraderBean.java");
    // Stderr is the failure message, so a failing child shows its own error.
    assertEquals(result[2], "0", result[0]);
    assertTrue(read(new File(out, "examples/Trader.java")).startsWith("// edited"));
    assertFalse(read(new File(out, "examples/TraderHome.java")).contains("// edited"));
  }

  @Test
  public void missingMandatoryAttributeIsReportedAtItsLineWithoutStackTrace() throws Exception {
    File bean = new File(tmp.newFolder("examples"), "HelloBean.java");
    String source = read(new File("examples/beans14/examples/HelloBean.java"));
    // An env-entry without its mandatory value, on line 11.
    Files.write(bean.toPath(), source.replace(" * @ejbgen:jndi-name remote = ejb/HelloHome\n",
        " * @ejbgen:jndi-name remote = ejb/HelloHome\n * @ejbgen:env-entry name = greeting type = java.lang.String\n")
        .getBytes("UTF-8"));
    String[] result = runVM("-source", "1.4", "-d", new File(tmp.getRoot(), "out").getPath(), bean.getPath());
    // Exit status 1, and a stderr that is exactly one line of path, line, bean name and message
    // with nothing after it; trim removes only the line end.
    assertEquals("1", result[0]);
    assertEquals(bean.getPath() + ":11: Error [Hello] The tag ejbgen:env-entry needs the attribute value.",
        result[2].trim());
  }
}
