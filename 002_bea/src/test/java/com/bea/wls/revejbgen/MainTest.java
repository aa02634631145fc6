/*
 * Compiles the examples/revejbgen beans once into a temporary folder together with their META-INF
 * descriptors, then runs the reverse generator Main over that folder or over jars built from it.
 * The default run is expected to write three Base*Bean.java files using annotations, while -source
 * 1.4 gives @ejbgen javadoc tags instead. Another test expects a jar missing weblogic-ejb-jar.xml
 * to produce a message on stderr rather than throw. A third strips the entity-cache and
 * assembly-descriptor elements and still expects the finder. The helpers build jars, cut out one
 * method's text and check for substrings.
 */
package com.bea.wls.revejbgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the reverse job over examples/revejbgen, compiled here into a folder and a jar. */
public class MainTest {
  /**
   * The path is relative to the working directory the tests run in.
   */
  private static final File EXAMPLE = new File("examples/revejbgen");

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * compileExample sets this before any test runs. The tests only read it, or copy it before
   * making changes.
   */
  private static File deployment;

  @Test
  public void folderIn15FormAndJarIn14Form() throws Exception {
    File out15 = tmp.newFolder("out15");
    // No -source option is given, so the output is expected in annotation form.
    Main.main(new String[] {"-d", out15.getPath(), deployment.getPath()});
    String hello = read(out15, "BaseHelloBean.java");
    String customer = read(out15, "BaseCustomerBean.java");
    String order = read(out15, "BaseOrderBean.java");
    // Exactly three files are expected, one per bean.
    assertEquals(3, out15.list().length);
    assertContains(hello, "@Session(", "ejbName = \"Hello\"", "type = \"Stateless\"", "remote = \"examples/revejbgen/HelloHome\"");
    // Checking only the method's slice ties the tag to that method rather than to anything else in
    // the file.
    assertContains(method(hello, "java.lang.String sayHello(java.lang.String n0)"), "@RemoteMethod(");
    assertContains(customer, "@Entity(", "tableName = \"CUSTOMER\"", "local = \"examples/revejbgen/CustomerLocalHome\"",
        "@Relation(", "cmrField = \"orders\"", "signature = \"java.util.Collection findByName(java.lang.String n0)\"");
    assertContains(method(customer, "java.lang.String getId()"), "@CmpField(", "primkeyField = \"True\"", "column = \"ID\"");
    assertContains(method(customer, "java.util.Collection getOrders()"), "@CmrField(");
    // the key fields are OrderPK's public fields; the fk column comes from the RDBMS relation
    assertContains(method(order, "int getNumber()"), "primkeyField = \"True\"", "column = \"NUM\"");
    // The amount field is not part of OrderPK, so its getter must carry no primkeyField.
    assertFalse(method(order, "double getAmount()").contains("primkeyField"));
    assertContains(order, "fkColumn = \"CUSTOMER_ID\"", "cascadeDelete = \"true\"");

    File out14 = tmp.newFolder("out14");
    // jar(null) leaves out no entry, because name.equals(null) is false for every name.
    Main.main(new String[] {"-v", "-d", out14.getPath(), "-source", "1.4", jar(null).getPath()});
    assertEquals(3, out14.list().length);
    assertContains(read(out14, "BaseHelloBean.java"), " * @ejbgen:session\n", " *   ejb-name = Hello\n", " * @ejbgen:jndi-name\n");
    assertContains(read(out14, "BaseCustomerBean.java"), " * @ejbgen:entity\n", " * @ejbgen:cmp-field\n",
        " * @ejbgen:relation\n", " * @ejbgen:finder\n", " *   local = examples/revejbgen/CustomerLocalHome\n");
  }

  @Test
  public void jarWithoutServerDescriptorEndsWithItsMessage() throws Exception {
    // The jar holds every file except the WebLogic descriptor.
    File jar = jar("META-INF/weblogic-ejb-jar.xml");
    PrintStream err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // stderr is captured, and the finally block restores it even if main throws. A throw would
    // still fail the test, so main must return normally.
    System.setErr(new PrintStream(buf, true));
    try {
      Main.main(new String[] {"-d", tmp.newFolder("out").getPath(), jar.getPath()});
    } finally {
      System.setErr(err);
    }
    assertContains(buf.toString(), "This jar file doesn't appear to contain a valid weblogic-ejb-jar.xml");
  }

  /** The entity cache and the assembly descriptor are optional in the descriptors. */
  @Test
  public void entityWithoutCacheInJarWithoutAssemblyDescriptor() throws Exception {
    File dir = tmp.newFolder();
    try (Stream<Path> files = Files.walk(deployment.toPath())) {
      // Files.walk visits each directory before its contents, so directories are created before
      // their files are copied. The root itself relativizes to "" and resolves to dir, which
      // already exists.
      for (Path p : (Iterable<Path>) files::iterator) {
        Path to = dir.toPath().resolve(deployment.toPath().relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
      }
    }
    File wl = new File(dir, "META-INF/weblogic-ejb-jar.xml");
    // (?s) lets the dot cross line breaks, and the lazy .*? removes each entity-cache element on
    // its own.
    Files.write(wl.toPath(), read(dir, "META-INF/weblogic-ejb-jar.xml").replaceAll("(?s)<entity-cache>.*?</entity-cache>", "").getBytes());
    File ejb = new File(dir, "META-INF/ejb-jar.xml");
    // The greedy .* removes everything from the first opening assembly-descriptor tag to the last
    // closing one.
    Files.write(ejb.toPath(), read(dir, "META-INF/ejb-jar.xml").replaceAll("(?s)<assembly-descriptor>.*</assembly-descriptor>", "").getBytes());
    File out = tmp.newFolder();
    Main.main(new String[] {"-d", out.getPath(), dir.getPath()});
    assertContains(read(out, "BaseCustomerBean.java"), "signature = \"java.util.Collection findByName(java.lang.String n0)\"");
  }

  /** The example beans compiled into a folder, with the example's descriptors. */
  @BeforeClass
  public static void compileExample() throws Exception {
    File dir = deployment = tmp.newFolder();
    // The location, folder or jar, that the javax.ejb classes were loaded from is used as the
    // compile class path.
    String ejbApi = new File(javax.ejb.EJBHome.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    List<String> args = new ArrayList<>(List.of("-d", dir.getPath(), "-cp", ejbApi));
    for (File f : new File(EXAMPLE, "src/examples/revejbgen").listFiles()) {
      args.add(f.getPath());
    }
    // The run method returns 0 on success; the null streams fall back to System.in, System.out and
    // System.err.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    new File(dir, "META-INF").mkdir();
    for (File f : new File(EXAMPLE, "META-INF").listFiles()) {
      // The descriptors are copied only after compilation, next to the compiled classes, so the
      // folder is laid out like the jar built from it.
      Files.copy(f.toPath(), new File(dir, "META-INF/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * Builds a jar from deployment's regular files, skipping the entry named leaveOut. Entry names
   * use '/' whatever the platform separator, and no directory entries are written.
   */
  private static File jar(String leaveOut) throws Exception {
    File dir = deployment;
    File jar = tmp.newFile();
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
         Stream<Path> files = Files.walk(dir.toPath())) {
      for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        String name = dir.toPath().relativize(p).toString().replace(File.separatorChar, '/');
        if (!name.equals(leaveOut)) {
          out.putNextEntry(new ZipEntry(name));
          Files.copy(p, out);
        }
      }
    }
    return jar;
  }

  /** A method's declaration with the tags above it. */
  private static String method(String text, String signature) {
    // end is where the signature starts, and the slice starts at the later of the last ";\n" or
    // "{\n" before it, so it holds the tags between the previous member and this one. If neither
    // is found, the start is -1 and substring throws.
    int end = text.indexOf(signature);
    assertTrue("missing " + signature, end >= 0);
    return text.substring(Math.max(text.lastIndexOf(";\n", end), text.lastIndexOf("{\n", end)), end);
  }

  private static String read(File dir, String name) throws Exception {
    // Decoded with the platform default charset.
    return new String(Files.readAllBytes(new File(dir, name).toPath()));
  }

  private static void assertContains(String text, String... parts) {
    for (String part : parts) {
      // The failure message shows the missing part and the whole text searched.
      assertTrue("missing <" + part + "> in:\n" + text, text.contains(part));
    }
  }
}
