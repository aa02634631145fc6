package weblogic.utils.jam.internal;

import weblogic.utils.jam.JAbstraction;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JPackage;

/**
 * A package known by its name only: loaded classes cannot list their package, so it has no
 * classes, and it is the top of its elements.
 */
public class JPackageImpl extends BaseJElement implements JPackage {
    private String mName;

    public JPackageImpl(String name, JRootContext context) {
        super(context);
        mName = name;
    }

    public String getSimpleName() {
        return mName.substring(mName.lastIndexOf('.') + 1);
    }

    public String getQualifiedName() {
        return mName;
    }

    public JPackageImpl getParent() {
        return null;
    }

    public JAbstraction[] getChildren() {
        return NO_ABSTRACTION;
    }

    public JClass[] getClasses() {
        return NO_CLASS;
    }
}
