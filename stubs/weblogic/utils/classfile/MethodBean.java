// Stand-in for the application server's class-file model of one method.
package weblogic.utils.classfile;

import org.objectweb.asm.Type;

/**
 * Holds a method's name, exceptions, and return and parameter types in source form.
 */
public class MethodBean {
  private final String name;
  private final String returnType;
  private final String[] params;
  private final String[] exceptions;

  MethodBean(String name, String descriptor, String[] exceptions) {
    this.name = name;
    this.returnType = Type.getReturnType(descriptor).getClassName();
    Type[] args = Type.getArgumentTypes(descriptor);
    this.params = new String[args.length];
    for (int i = 0; i < args.length; i++) {
      params[i] = args[i].getClassName();
    }
    this.exceptions = exceptions;
  }

  public String getName() {
    return name;
  }

  public String getReturnType() {
    return returnType;
  }

  public String[] getParams() {
    return params;
  }

  public String[] getExceptions() {
    return exceptions;
  }
}
