package weblogic.utils.jam.internal.javadoc;

import java.io.File;
import java.io.PrintWriter;

import weblogic.utils.jam.internal.MarkupStore;

/**
 * Creates the context of a model built from source files. The JDK no longer hosts javadoc, so
 * the classes are read from the class loader and the source path only tells which names exist.
 */
public class JDRootContextFactory {
    private static final JDRootContextFactory INSTANCE = new JDRootContextFactory();

    public static JDRootContextFactory getInstance() {
        return INSTANCE;
    }

    public JDRootContext create(File[] sourcePath, String[] classes, MarkupStore markup,
                                ClassLoader loader, PrintWriter out, PrintWriter err,
                                PrintWriter warn) {
        return new JDRootContext(classes, loader, markup, err);
    }
}
