/*
 * A comment's text paired with the source position where it appears.
 */
package weblogic.utils.jam;

public interface JComment {
    public String getText();
    public JSourcePosition getSourcePosition();
}
