package weblogic.utils.jam;

/**
 * JNode represents a node in a jam model; a JMember, JClass, etc. 
 */

public interface JNode {
    public String getSimpleName();
    public String getQualifiedName();

    public JAnnotation[] getAnnotations();
    public JAnnotation[] getAnnotations(String typeName);
    public JAnnotation getAnnotation(String type);

    /**
     * Returns SourcePosition, not the JSourcePosition used by JElement; the two types are not
     * interchangeable.
     */
    public SourcePosition getSourcePosition();
    /** Get the comments on this element */
    public JComment[] getComments();

    public JNode getParent();
    public JNode[] getChildren();

}
