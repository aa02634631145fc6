package weblogic.utils.jam;

/**
 * A class, interface or primitive type; getSuperclass is null where there is none.
 */
public interface JClass extends JMember {
    public JClass getSuperclass();
    public JClass[] getInterfaces();
    public JMethod[] getMethods();
}
