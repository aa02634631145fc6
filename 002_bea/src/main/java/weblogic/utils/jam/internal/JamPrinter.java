/*
 * Writes a JRoot to a PrintWriter as plain lines: first a "package" line for each root package,
 * then for each root class a "class" line followed by indented "extends", "implements" and
 * "method" lines. Nothing is closed, and the writer is only flushed at the end, so the caller
 * keeps it.
 */
package weblogic.utils.jam.internal;

import java.io.PrintWriter;

import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JMethod;
import weblogic.utils.jam.JPackage;
import weblogic.utils.jam.JRoot;

/**
 * Prints a model as text: one line per package, then per class its superclass, interfaces and
 * methods, indented under it.
 */
public class JamPrinter {
    public static JamPrinter newInstance() {
        return new JamPrinter();
    }

    public void print(JRoot root, PrintWriter out) {
        JPackage[] packages = root.getPackages();
        for (int i = 0; i < packages.length; i++) {
            out.println("package " + packages[i].getQualifiedName());
        }
        JClass[] classes = root.getClasses();
        for (int i = 0; i < classes.length; i++) {
            out.println("class " + classes[i].getQualifiedName());
            // A class with no superclass, such as an interface, gets no extends line.
            if (classes[i].getSuperclass() != null) {
                out.println("  extends " + classes[i].getSuperclass().getQualifiedName());
            }
            JClass[] ifs = classes[i].getInterfaces();
            for (int j = 0; j < ifs.length; j++) {
                // Interfaces are printed through their string form rather than getQualifiedName,
                // so this text depends on the JClass implementation's toString.
                out.println("  implements " + ifs[j]);
            }
            JMethod[] methods = classes[i].getMethods();
            for (int j = 0; j < methods.length; j++) {
                out.println("  method " + methods[j].getQualifiedName());
            }
        }
        out.flush();
    }
}
