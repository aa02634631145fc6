package weblogic.utils.jam.internal;

import weblogic.utils.jam.JAnnotation;
import weblogic.utils.jam.JComment;

/**
 * Annotations and comments kept apart from the sources, found by the qualified name of the
 * element they belong to; null where there are none.
 */
public interface MarkupStore {
    public JAnnotation[] getAnnotations(String qualifiedName);
    public JComment[] getComments(String qualifiedName);
}
