/*
 * Turns class and package names into cached JClass and JPackage objects. Primitive keywords
 * resolve through a static table and other names through the configured class loader. Each
 * resulting Class is wrapped once in an RClass bound to the shared root context. Packages are
 * cached by trimmed name.
 */
package weblogic.utils.jam.internal.reflect;

import java.util.HashMap;
import java.util.Map;

import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JPackage;
import weblogic.utils.jam.internal.JPackageImpl;
import weblogic.utils.jam.internal.JRootContext;

/**
 * Factory for use in creating instances of RClass and JPackage.
 * Prevents duplicate instances from being created by caching them.
 */
public class RClassFactory {
    private ClassLoader mLoader;
    private Map mClassMap       = new HashMap(); // maps Class -> RClass
    private Map mName2Package   = new HashMap(); // maps String->JPackage
    private JRootContext mContext;

    /**
     * Each row pairs a primitive keyword with its Class object, because loadClass cannot resolve
     * names such as "int".
     */
    public static final Object[][] PRIMITIVES = new Object[][] {
    { "int", int.class },
    { "long", long.class },
    { "boolean", boolean.class },
    { "short", short.class },
    { "byte", byte.class },
    { "char", char.class },
    { "float", float.class },
    { "double", double.class }
    };
    private static final Map PRIMITIVE_MAP = new HashMap();
    static {
        for (int i=0; i<PRIMITIVES.length; i++) {
            PRIMITIVE_MAP.put(PRIMITIVES[i][0], PRIMITIVES[i][1]);
        }
    }

    public RClassFactory(JRootContext rrc) {
        this(rrc, ClassLoader.getSystemClassLoader());
    }

    public RClassFactory(JRootContext rrc, ClassLoader loader) {
        mLoader = loader;
        mContext = rrc;
    }

    /**
     * Returns null when the loader cannot find the name. For example, " int " trims to "int" and
     * maps straight to int.class without consulting the loader.
     */
    public JClass getClass(String name) {
        name = name.trim();
        Class prim = (Class) PRIMITIVE_MAP.get(name);
        if (prim != null) { return getClass(prim); }

        try {
            return getClass(mLoader.loadClass(name));
        } catch (ClassNotFoundException e) {
        }

        return null;
    }

    /**
     * Creates the package on its first request, so any name yields a JPackage, and later calls
     * return the same instance.
     */
    public JPackage getPackage(String name) {
        name = name.trim();
        JPackage pack = (JPackage) mName2Package.get(name);
        if (pack == null) {
            pack = new JPackageImpl(name, mContext);
            mName2Package.put(name, pack);
        }
        return pack;
    }

    /**
     * Caching by Class object gives one RClass per Class, so the primitive path and the loader
     * path share instances.
     */
    private JClass getClass(Class cls) {
        JClass clazz = (JClass) mClassMap.get(cls);
        if (clazz == null) {
            clazz = new RClass(cls, mContext);
            mClassMap.put(cls, clazz);
        }
        return clazz;
    }
}
