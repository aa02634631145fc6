package weblogic.utils.jam.internal.javadoc;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JPackage;
import weblogic.utils.jam.internal.JRootContext;
import weblogic.utils.jam.internal.MarkupStore;
import weblogic.utils.jam.internal.reflect.RRootContext;

/**
 * The context of a model built from named classes: it resolves every name through an
 * RRootContext over the given loader, and its classes are the named ones that load. A name that
 * does not load is reported to the error writer and left out.
 */
public class JDRootContext implements JRootContext {
    private RRootContext mDelegate;
    private JClass[] mClasses;

    JDRootContext(String[] classes, ClassLoader loader, MarkupStore markup, PrintWriter err) {
        mDelegate = new RRootContext(loader, markup);
        List found = new ArrayList();
        for (int i = 0; i < classes.length; i++) {
            JClass c = mDelegate.getClass(classes[i]);
            if (c == null) {
                err.println("cannot load class " + classes[i]);
                err.flush();
            } else {
                found.add(c);
            }
        }
        mClasses = new JClass[found.size()];
        found.toArray(mClasses);
    }

    public JClass[] getClasses() {
        return mClasses;
    }

    public MarkupStore getExtraMarkupStore() {
        return mDelegate.getExtraMarkupStore();
    }

    public JClass getClass(String clazz) {
        return mDelegate.getClass(clazz);
    }

    public JPackage getPackage(String pkg) {
        return mDelegate.getPackage(pkg);
    }
}
