/*
 * Constructor member exposing its parameters and its declared exception types as JClass values.
 */
package weblogic.utils.jam;

public interface JConstructor extends JMember {
    public JParameter[] getParameters();
    public JClass[] getExceptionTypes();
}
