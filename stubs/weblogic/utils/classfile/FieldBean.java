// Stand-in for the application server's class-file model of one field.
package weblogic.utils.classfile;

public class FieldBean {
  private final String name;
  private final int modifiers;

  FieldBean(String name, int modifiers) {
    this.name = name;
    this.modifiers = modifiers;
  }

  public String getName() {
    return name;
  }

  /** The class-file access flags (java.lang.reflect.Modifier values). */
  public int getModifiers() {
    return modifiers;
  }
}
