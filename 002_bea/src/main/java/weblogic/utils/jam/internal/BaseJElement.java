package weblogic.utils.jam.internal;

import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JComment;
import weblogic.utils.jam.JSourcePosition;

/**
 * Base of the elements known by name only (packages, loaded classes and their methods): they
 * have no source position, and their extra markup is found under their qualified name.
 */
public abstract class BaseJElement extends BaseJAbstraction {
    protected BaseJElement(JRootContext context) {
        super(context);
    }

    /**
     * The first annotation of the type, or null.
     */
    public JAnnotation getAnnotation(String type) {
        JAnnotation[] annos = getAnnotations(type);
        return annos.length == 0 ? null : annos[0];
    }

    public JSourcePosition getSourcePosition() {
        return null;
    }

    protected JAnnotation[] getExtraAnnotations(MarkupStore store) {
        return store.getAnnotations(getQualifiedName());
    }

    protected JComment[] getExtraComments(MarkupStore store) {
        return store.getComments(getQualifiedName());
    }
}
