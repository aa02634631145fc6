/*
 * Builds the top node of a model from a JDRootContext. The context's loaded classes become the
 * root's classes. Each include spec ending in ".*" is cut down to a package name and resolved
 * through the same context. Children are assembled anew on each call by joining the two arrays,
 * packages first. Both extra-markup hooks answer null.
 */
package weblogic.utils.jam.internal;

import java.util.ArrayList;
import java.util.List;

import weblogic.utils.jam.JAbstraction;
import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JClass;
import weblogic.utils.jam.JComment;
import weblogic.utils.jam.JPackage;
import weblogic.utils.jam.JRoot;
import weblogic.utils.jam.internal.javadoc.JDRootContext;

/**
 * The top of a model: the classes of its context, and the packages its "p.*" include specs
 * name. It has no name and no markup; its children are its packages, then its classes.
 */
public class JRootImpl extends BaseJAbstraction implements JRoot {
    private JClass[] mClasses;
    private JPackage[] mPackages;

    public JRootImpl(String[] includes, JDRootContext context) {
        super(context);
        mClasses = context.getClasses();
        List packages = new ArrayList();
        // Only specs ending in ".*" add a package, and a plain name such as "p.A" adds nothing
        // here; for "a.b.*" the substring drops the last two characters, giving "a.b".
        for (int i = 0; i < includes.length; i++) {
            if (includes[i].endsWith(".*")) {
                packages.add(context.getPackage(includes[i].substring(0, includes[i].length() - 2)));
            }
        }
        mPackages = new JPackage[packages.size()];
        packages.toArray(mPackages);
    }

    public JClass[] getClasses() {
        return mClasses;
    }

    public JPackage[] getPackages() {
        return mPackages;
    }

    public String getSimpleName() {
        return "";
    }

    public String getQualifiedName() {
        return "";
    }

    public JAbstraction getParent() {
        return null;
    }

    public JAbstraction[] getChildren() {
        // A fresh array sized to both arrays: with 2 packages and 3 classes, indexes 0 and 1 hold
        // the packages and 2 to 4 hold the classes, in the order their own arrays give.
        JAbstraction[] result = new JAbstraction[mPackages.length + mClasses.length];
        System.arraycopy(mPackages, 0, result, 0, mPackages.length);
        System.arraycopy(mClasses, 0, result, mPackages.length, mClasses.length);
        return result;
    }

    protected JAnnotation[] getExtraAnnotations(MarkupStore store) {
        return null;
    }

    protected JComment[] getExtraComments(MarkupStore store) {
        return null;
    }
}
