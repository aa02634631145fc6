/*
 * Read-only named, annotated, commented node, navigable upward through getParent and downward
 * through getChildren.
 */
package weblogic.utils.jam;

public interface JAbstraction {
    public String getSimpleName();
    public String getQualifiedName();

    public JAnnotation[] getAnnotations();
    public JAnnotation[] getAnnotations(String typeName);

    public JComment[] getComments();

    public JAbstraction getParent();
    public JAbstraction[] getChildren();
}
