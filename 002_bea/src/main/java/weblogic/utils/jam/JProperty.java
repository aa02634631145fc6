/*
 * Property element tying a JClass type to its getter and setter JMethods.
 */
package weblogic.utils.jam;

public interface JProperty extends JElement {
    public JClass getType();
    public JMethod getSetter();
    public JMethod getGetter();
}
