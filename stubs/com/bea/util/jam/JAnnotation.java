/*
 * Stand-in for the vendor's com.bea.util.jam source model (no registry serves it): only the
 * members this program calls, read from sources by qdox (see JamService).
 */
package com.bea.util.jam;

public interface JAnnotation {

    public String getQualifiedName();

    public String getSimpleName();

    public JAnnotationValue getValue(String name);

    public JAnnotationValue[] getValues();

    public JSourcePosition getSourcePosition();
}
