/*
 * Covers the entry points that do not take a plain argument list of sources. BuildXMLGen writes a
 * build file. EJBGenTarget turns a properties file into a target on standard output. Two
 * EJBGen.main overloads take ready JClass models or GeneratedFileInfo records. The bean for the
 * last two is written to a temporary source folder and parsed through JamService. Where a test
 * reads standard output, it is swapped for a buffer and restored in a finally block.
 */
package com.bea.wls.ejbgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JamService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The entry points besides the command line: BuildXMLGen, EJBGenTarget and the embedding mains. */
public class EntryPointsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Options is JVM-wide: start and leave each test without one. */
  @Before
  @After
  public void dropOptions() {
    Options.setInstance(null);
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), "UTF-8");
  }

  private static File write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes("UTF-8"));
    return f;
  }

  @Test
  public void buildXMLGenListsTheBeansBelowTheBuildFile() throws Exception {
    // Both files are empty; only FooBean.java shows up in the ejbs attribute, as a path relative
    // to the build file's folder.
    write(new File(tmp.getRoot(), "a/b/FooBean.java"), "");
    write(new File(tmp.getRoot(), "a/Other.java"), "");
    File buildFile = new File(tmp.getRoot(), "build.xml");
    // The build file does not exist beforehand; main creates it at the given path.
    BuildXMLGen.main(new String[] { buildFile.getPath() });
    String xml = read(buildFile);
    assertTrue(xml, xml.contains("ejbs = \"a/b/FooBean.java\""));
    assertTrue(xml, xml.trim().endsWith("</project>"));
  }

  @Test
  public void ejbGenTargetNeedsNoOptionsInstance() throws Exception {
    File props = write(new File(tmp.getRoot(), "t.properties"),
                       "ejbgen.errorNotice=notes.txt\nejbgen.custom=x\n");
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush is on, so everything EJBGenTarget prints reaches the buffer before it is read.
    System.setOut(new PrintStream(out, true));
    try {
      EJBGenTarget.main(new String[] { props.getPath() });
    } finally {
      System.setOut(old);
    }
    // The property name differs from the ant name; an unknown one loses its prefix.
    assertEquals("<target name=\"all\">\n  <ejbgen\n      custom=\"x\"\n      noticeFile=\"notes.txt\"/>\n"
                 + "</target>", out.toString().trim());
  }

  private JClass[] loadSessionBean() throws Exception {
    File src = write(new File(tmp.getRoot(), "src/t/EchoBean.java"),
        "package t;\n"
        + "import weblogic.ejbgen.*;\n"
        + "@Session(ejbName = \"Echo\")\n"
        + "@JndiName(remote = \"ejb/EchoHome\")\n"
        + "public class EchoBean implements javax.ejb.SessionBean {\n"
        + "  @RemoteMethod public String echo(String s) { return s; }\n"
        + "  public void ejbCreate() {}\n"
        + "  public void setSessionContext(javax.ejb.SessionContext c) {}\n"
        + "  public void ejbActivate() {}\n"
        + "  public void ejbPassivate() {}\n"
        + "  public void ejbRemove() {}\n"
        + "}\n");
    JamService service = new JamService(getClass().getClassLoader());
    // The source path is the folder holding the file; loadSource's array is passed whole to
    // EJBGen.main in one test, and only its first element is used in the other.
    service.addSourcepath(src.getParentFile());
    return service.loadSource(src);
  }

  private String[] outputArgs() {
    File out = new File(tmp.getRoot(), "out");
    // -descriptorDir points into out/META-INF so the descriptors land apart from the Java, where
    // the asserts look for ejb-jar.xml.
    return new String[] { "-d", out.getPath(), "-descriptorDir", new File(out, "META-INF").getPath() };
  }

  @Test
  public void handedInClassesAreGenerated() throws Exception {
    EJBGen.main(outputArgs(), loadSessionBean());
    assertTrue(new File(tmp.getRoot(), "out/t/Echo.java").isFile());
    assertTrue(new File(tmp.getRoot(), "out/META-INF/ejb-jar.xml").isFile());
  }

  @Test
  public void callerWriterReceivesTheRemoteInterface() throws Exception {
    // GeneratedFileInfo wraps the single class so a writer can be attached for one output before
    // generation runs.
    GeneratedFileInfo info = new GeneratedFileInfo(loadSessionBean()[0]);
    StringWriter remote = new StringWriter();
    info.setRemoteBeanWriter(remote);
    EJBGen.main(outputArgs(), new GeneratedFileInfo[] { info });
    assertTrue(remote.toString(), remote.toString().contains("public interface Echo extends EJBObject"));
    assertFalse(new File(tmp.getRoot(), "out/t/Echo.java").exists());
    // No writer was given for the home: it goes to its file.
    assertTrue(read(new File(tmp.getRoot(), "out/t/EchoHome.java")).contains("interface EchoHome"));
  }
}
