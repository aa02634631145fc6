/*
 * Runs Main.main end to end on beans carrying ejbgen: javadoc tags and checks what it writes under
 * the -d folder: one annotation type per tag in the tags package, plus annotated copies of the
 * sources. Each generation test then compiles the output with the system Java compiler. The first
 * test also loads the classes in a fresh URLClassLoader to read the annotations back by
 * reflection. The last test checks the message of the exception for an unknown -retention value.
 */
package com.bea.metagen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.AnnotatedElement;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared options for two tests, where only the output folder and the retention vary; the two
     * bean paths are relative, so the tests must run from the module folder.
     */
    private static String[] args(File out, String retention) {
        return new String[] { "-d", out.getPath(), "-annotationPackage", "tags", "-retention", retention,
            "-prefix", "ejbgen", "examples/metagen/example/TraderBean.java",
            "examples/metagen/example/AccountBean.java" };
    }

    @Test
    public void writesAnnotationTypesAndAnnotatedSourcesThatCompile() throws Exception {
        File out = tmp.newFolder("out");
        Main.main(args(out, "runtime"));
        // list gives names in file-system order, hence the sort before comparing; SecurityPolicies
        // is the container written next to the repeatable SecurityPolicy type.
        String[] types = new File(out, "tags").list();
        Arrays.sort(types);
        assertArrayEquals(new String[] { "JndiName.java", "RemoteMethod.java", "SecurityPolicies.java",
            "SecurityPolicy.java", "Session.java" }, types);

        List<File> sources;
        // Files.walk holds the folder open until closed, hence the try block; it gathers every
        // .java under out, both the tag types and the rewritten example sources.
        try (Stream<java.nio.file.Path> s = Files.walk(out.toPath())) {
            sources = s.map(java.nio.file.Path::toFile).filter(f -> f.getName().endsWith(".java"))
                .collect(Collectors.toList());
        }
        File classes = tmp.newFolder("classes");
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null);
        boolean ok = javac.getTask(null, fm, diagnostics, Arrays.asList("-d", classes.getPath()), null,
            fm.getJavaFileObjectsFromFiles(sources)).call();
        // The diagnostics' text is the assertion message, so a compile error appears in the test
        // report.
        assertTrue(diagnostics.getDiagnostics().toString(), ok);

        // Runtime retention lets the annotations be read back from the members they were put on.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() })) {
            Class<?> trader = loader.loadClass("example.TraderBean");
            // names sorts the simple names, so each expected list is alphabetical, not in source
            // order.
            assertEquals("[JndiName, Session]", names(trader));
            assertEquals("[RemoteMethod, SecurityPolicy]", names(trader.getMethod("buy", String.class, int.class)));
            assertEquals("[RemoteMethod, SecurityPolicies]", names(trader.getMethod("sell", String.class, int.class)));
            assertEquals("[Session]", names(loader.loadClass("example.AccountBean")));
        }
    }

    /** A source without imports whose tag leaves out an attribute that another source gives. */
    @Test
    public void sourceWithoutImportsAndTagWithFewerAttributesCompile() throws Exception {
        File note = new File(tmp.newFolder("example"), "NoteBean.java");
        Files.write(note.toPath(), "package example;\n\n/**\n * @ejbgen:session ejb-name = Note\n */\npublic class NoteBean {\n}\n"
            .getBytes("UTF-8"));
        File out = tmp.newFolder("out");
        Main.main(new String[] { "-d", out.getPath(), "-annotationPackage", "tags", "-retention", "runtime",
            "-prefix", "ejbgen", "examples/metagen/example/TraderBean.java", note.getPath() });
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Only the note's output and the Session type are compiled, so this passes only if the
        // Session type shaped by both sources accepts a tag that gives ejb-name alone.
        int status = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-d", tmp.newFolder("classes").getPath(),
            new File(out, "example/NoteBean.java").getPath(), new File(out, "tags/Session.java").getPath());
        assertEquals(err.toString(), 0, status);
    }

    /** The same tag, repeated, on a class and on a method: one type and one container for both. */
    @Test
    public void tagOnClassAndOnMethodCompiles() throws Exception {
        File source = new File(tmp.newFolder("example"), "PolicyBean.java");
        Files.write(source.toPath(), ("package example;\n\n/**\n * @ejbgen:security-policy role-name = a\n"
            + " * @ejbgen:security-policy role-name = b\n */\npublic class PolicyBean {\n  /**\n"
            + "   * @ejbgen:security-policy role-name = c\n   * @ejbgen:security-policy role-name = d\n   */\n"
            + "  public void run() {}\n}\n").getBytes("UTF-8"));
        File out = tmp.newFolder("out");
        Main.main(new String[] { "-d", out.getPath(), "-annotationPackage", "tags", "-retention", "runtime",
            "-prefix", "ejbgen", source.getPath() });
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // The single type and its container are both compiled with the bean, since the language
        // needs the container to repeat an annotation on the class and on run.
        int status = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-d", tmp.newFolder("classes").getPath(),
            new File(out, "example/PolicyBean.java").getPath(), new File(out, "tags/SecurityPolicy.java").getPath(),
            new File(out, "tags/SecurityPolicies.java").getPath());
        assertEquals(err.toString(), 0, status);
    }

    private static String names(AnnotatedElement e) {
        return Arrays.stream(e.getAnnotations()).map(a -> a.annotationType().getSimpleName()).sorted()
            .collect(Collectors.toList()).toString();
    }

    @Test
    public void refusesRetentionOtherThanClassRuntimeOrSource() throws Exception {
        // main must throw a RuntimeException whose message is exactly the option name and value;
        // fail throws an AssertionError, which the catch does not take, so a run with no exception
        // still fails.
        try {
            Main.main(args(tmp.newFolder("out"), "weekly"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("Illegal value for -retention:weekly", e.getMessage());
        }
    }
}
