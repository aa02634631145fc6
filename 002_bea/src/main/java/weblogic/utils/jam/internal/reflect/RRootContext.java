/*
 * Serves as the root context for reflection-backed lookups. It owns one RClassFactory, built with
 * itself and the given loader. It forwards every class and package lookup to that factory, so all
 * caching happens there.
 */
package weblogic.utils.jam.internal.reflect;

import java.util.HashMap;
import java.util.Map;

import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JPackage;
import weblogic.utils.jam.internal.JRootContext;
import weblogic.utils.jam.internal.MarkupStore;

public final class RRootContext implements JRootContext {
    private Map mClassMap   = new HashMap();
    private Map mPackageMap = new HashMap();
    private RClassFactory mClassFactory;
    private MarkupStore mExtraMarkup = null;
    private ClassLoader mLoader;

    /**
     * Defaults to the system class loader with no extra markup store.
     */
    public RRootContext() {
        this(ClassLoader.getSystemClassLoader(), null);
    }

    public RRootContext(ClassLoader loader, MarkupStore markups) {
        mLoader = loader;
        mExtraMarkup = markups;
        mClassFactory = new RClassFactory(this, mLoader);
    }

    /**
     * Returns null when the context was built without a markup store, as the no-argument
     * constructor does.
     */
    public MarkupStore getExtraMarkupStore() {
        return mExtraMarkup;
    }

    public JClass getClass(String clazz) {
        return mClassFactory.getClass(clazz);
    }

    public JPackage getPackage(String pkg) {
        return mClassFactory.getPackage(pkg);
    }
}
