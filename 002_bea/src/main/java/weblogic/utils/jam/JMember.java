package weblogic.utils.jam;

/**
 * A member of a class: a class, constructor, method or field.
 */
public interface JMember extends JElement {
}
