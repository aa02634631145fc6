/*
 * Annotated, commented element with simple and qualified names; getAnnotation looks up one
 * annotation by type name.
 */
package weblogic.utils.jam;

public interface JAnnotated {
    public JAnnotation[] getAnnotations();
    public JAnnotation[] getAnnotations(String typeName);
    public JAnnotation getAnnotation(String typeName);

    public JAnnotated getParent();

    public JComment[] getComments();

    public String getSimpleName();
    public String getQualifiedName();
}
