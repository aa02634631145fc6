package weblogic.utils.jam;

/**
 * JElement (abbreviation for 'Java Element'). This is an alternative to "member"
 * and "class", since they are ambiguous in the facade world.  
 *
 * <p>Additionally, classes and other types are also elements.
 */
public interface JElement {
    public JAnnotation[] getAnnotations();
    public JAnnotation[] getAnnotations(String type);
    public JAnnotation   getAnnotation(String type);

    public JElement getParent();

    public JComment[] getComments();

    public String getSimpleName();
    public String getQualifiedName();
    /**
     * Returns JSourcePosition, while JNode and JAttribute use the separate SourcePosition
     * interface with the same methods.
     */
    public JSourcePosition getSourcePosition();
}
