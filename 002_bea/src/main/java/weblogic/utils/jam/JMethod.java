package weblogic.utils.jam;

/**
 * A method member of a class.
 */
public interface JMethod extends JMember {
}
