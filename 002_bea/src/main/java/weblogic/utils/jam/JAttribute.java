package weblogic.utils.jam;

/**
 * A named text attribute whose getAnnotations nests further JAttribute values.
 */
public interface JAttribute {
    public String getName();
    /** returns the text of the attribute.*/
    public String getText();

    /** returns the <code>SourcePosition</code> of the attribute.*/
    public SourcePosition getPosition();
    
    /** returns any annotation elements. */ 
    public JAttribute[] getAnnotations();
}
