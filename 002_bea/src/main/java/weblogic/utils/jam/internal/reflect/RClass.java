/*
 * Wraps a java.lang.Class as a JClass, resolving its package, superclass and interfaces by name
 * through the shared JRootContext instead of wrapping them directly, so related types come from
 * the context. Method wrappers are created on the first getMethods call and cached, and
 * getChildren returns that same cached array.
 */
package weblogic.utils.jam.internal.reflect;

import java.lang.reflect.Method;

import weblogic.utils.jam.JAbstraction;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JMethod;
import weblogic.utils.jam.internal.BaseJElement;
import weblogic.utils.jam.internal.JPackageImpl;
import weblogic.utils.jam.internal.JRootContext;

/**
 * A JClass read by reflection from a loaded class; it has no source position. Its methods are
 * the public ones, inherited ones included, and they are its children.
 */
public class RClass extends BaseJElement implements JClass {
    private Class mClass;
    private RMethod[] mMethods = null;

    public RClass(Class cls, JRootContext context) {
        super(context);
        mClass = cls;
    }

    public String getSimpleName() {
        return mClass.getSimpleName();
    }

    public String getQualifiedName() {
        return mClass.getName();
    }

    public JPackageImpl getParent() {
        return (JPackageImpl) mContext.getPackage(mClass.getPackageName());
    }

    public JAbstraction[] getChildren() {
        return (RMethod[]) getMethods();
    }

    public JClass getSuperclass() {
        Class sup = mClass.getSuperclass();
        // Object, interfaces and primitive types report no superclass, so null is returned without
        // asking the context.
        return sup == null ? null : mContext.getClass(sup.getName());
    }

    public JClass[] getInterfaces() {
        Class[] ifs = mClass.getInterfaces();
        JClass[] result = new JClass[ifs.length];
        for (int i = 0; i < ifs.length; i++) {
            result[i] = mContext.getClass(ifs[i].getName());
        }
        return result;
    }

    public JMethod[] getMethods() {
        // Built once; later calls return the same array, so callers always see identical RMethod
        // instances for this class.
        if (mMethods == null) {
            Method[] methods = mClass.getMethods();
            mMethods = new RMethod[methods.length];
            for (int i = 0; i < methods.length; i++) {
                mMethods[i] = new RMethod(methods[i], this, mContext);
            }
        }
        return mMethods;
    }
}
