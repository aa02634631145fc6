/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): only the
 * members this program calls, read from sources by qdox (see JamService).
 */
package com.bea.util.jam;

public interface JAnnotatedElement {

    public JAnnotation[] getAnnotations();

    public JAnnotation getAnnotation(String qualifiedName);

    public JAnnotation[] getAllJavadocTags();

    public JComment getComment();

    public JSourcePosition getSourcePosition();

    public String getSimpleName();

    public String getQualifiedName();
}
