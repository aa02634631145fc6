/*
 * Package element whose getClasses returns the JClass types it holds.
 */
package weblogic.utils.jam;

public interface JPackage extends JElement {
    public JClass[] getClasses();
}
