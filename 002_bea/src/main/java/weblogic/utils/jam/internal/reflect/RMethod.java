/*
 * Wraps a reflected Method as a leaf JMethod whose parent is the RClass that created it, which for
 * an inherited method is not its declaring class.
 */
package weblogic.utils.jam.internal.reflect;

import java.lang.reflect.Method;

import weblogic.utils.jam.JAbstraction;
import weblogic.utils.jam.JMethod;
import weblogic.utils.jam.internal.BaseJElement;
import weblogic.utils.jam.internal.JRootContext;

/**
 * A JMethod read by reflection. Its qualified name is its signature,
 * e.g. "java.lang.Object.equals(java.lang.Object)".
 */
class RMethod extends BaseJElement implements JMethod {
    private Method mMethod;
    private RClass mOwner;

    RMethod(Method method, RClass owner, JRootContext context) {
        super(context);
        mMethod = method;
        mOwner = owner;
    }

    public String getSimpleName() {
        return mMethod.getName();
    }

    public String getQualifiedName() {
        // The name starts from the declaring class, not the owner, so equals read on any subclass
        // still gives java.lang.Object.equals(java.lang.Object); parameters are joined by commas
        // without spaces, and getTypeName writes arrays as int[].
        StringBuffer sb = new StringBuffer(mMethod.getDeclaringClass().getName());
        sb.append('.').append(mMethod.getName()).append('(');
        Class[] params = mMethod.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(params[i].getTypeName());
        }
        return sb.append(')').toString();
    }

    public RClass getParent() {
        return mOwner;
    }

    public JAbstraction[] getChildren() {
        return NO_ABSTRACTION;
    }
}
