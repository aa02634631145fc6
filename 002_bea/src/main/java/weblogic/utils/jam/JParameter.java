/*
 * Method or constructor parameter element whose type is a JClass.
 */
package weblogic.utils.jam;

public interface JParameter extends JElement {
    public JClass getType();
}
