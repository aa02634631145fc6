package weblogic.utils.jam;

/**
 * A field member of a class.
 */
public interface JField extends JMember {
}
