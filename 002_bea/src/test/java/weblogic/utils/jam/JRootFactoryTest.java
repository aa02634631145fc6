/*
 * Checks that JRootFactory.main, given a class name and a source root holding an empty file at
 * that class's path, prints a model of the loaded class with its superclass, interface and method
 * lines.
 */
package weblogic.utils.jam;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JRootFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainPrintsModelOfLoadableClassFoundUnderSourceRoot() throws Exception {
        File root = tmp.getRoot();
        new File(root, "java/util").mkdirs();
        // The source file is empty, so the expected members can only come from the class as
        // loaded.
        new File(root, "java/util/ArrayList.java").createNewFile();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is swapped for a buffer and restored in finally, even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            JRootFactory.main(new String[] { "java.util.ArrayList", root.getPath() });
        } finally {
            System.setOut(old);
        }
        String out = buf.toString();
        // The expected lines use two-space indentation and '\n' endings.
        assertTrue(out, out.contains("class java.util.ArrayList\n  extends java.util.AbstractList\n"));
        assertTrue(out, out.contains("  implements java.util.List\n"));
        assertTrue(out, out.contains("  method java.util.ArrayList.add(java.lang.Object)\n"));
    }
}
