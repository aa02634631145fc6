/*
 * Checks that the setters found for one EJBGen option accept one of the parameter lists a subclass
 * allows, and builds a readable report when none does. validate() scans the candidate methods and
 * compares each parameter-type array exactly against getAllowedParameterTypes(). Only on failure
 * does it fill errorMessage, which callers read afterwards through errorMessage().
 */
package com.bea.wls.ejbgen.ant;

import com.bea.sgen.Option;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractCardinalityValidator implements CardinalityValidator {
  private final Option option;
  private final List<Method> methods;
  /**
   * Null until validate() first returns false; a later successful call does not clear it.
   */
  private List<String> errorMessage;

  protected AbstractCardinalityValidator(Option option, List<Method> methods) {
    // Both arguments are required, so null fails here rather than later inside validate().
    if (option == null || methods == null) {
      throw new IllegalArgumentException();
    }
    this.option = option;
    this.methods = methods;
  }

  public final boolean validate() {
    boolean findIt = false;
    // One matching overload is enough, so the scan stops at the first hit; an empty methods list
    // never matches and therefore fails.
    for (Method m : methods) {
      Class[] types = m.getParameterTypes();
      if (parameterTypesMatch(getAllowedParameterTypes(), types)) {
        findIt = true;
        break;
      }
    }

    if (!findIt) {
      generateErrorMessage();
    }
    return findIt;
  }

  public final List<String> errorMessage() {
    return errorMessage;
  }

  protected abstract List<Class[]> getAllowedParameterTypes();

  private void generateErrorMessage() {
    errorMessage = new ArrayList<String>();
    String name = EJBGenAntTaskAttributesValidator.generateAttributeSetterMethodName(option);
    errorMessage.add("    [" + option.getCommandLine() + "/" + option.getAntName() + "] TYPE MISMATCH");
    errorMessage.add("      expect: ");
    for (Class[] expectTypeArray : getAllowedParameterTypes()) {
      StringBuffer sb = new StringBuffer();
      sb.append("        ").append(name).append("(");
      for (int i = 0; i < expectTypeArray.length; i++) {
        sb.append(expectTypeArray[i].getName());
        if (i != expectTypeArray.length - 1) {
          sb.append(",");
        }
      }
      sb.append(")");
      errorMessage.add(sb.toString());
    }
    errorMessage.add("      actual: ");
    for (Method method : methods) {
      StringBuffer sb = new StringBuffer();
      sb.append("        ").append(name).append("(");
      Class[] types = method.getParameterTypes();
      for (int i = 0; i < types.length; i++) {
        sb.append(types[i].getName());
        if (i != types.length - 1) {
          sb.append(",");
        }
      }
      sb.append(")");
      errorMessage.add(sb.toString());
    }
  }

  private boolean parameterTypesMatch(List<Class[]> types, Class[] actualTypes) {
    for (Class[] type : types) {
      // Arrays.equals compares the Class entries one by one, so count, order and exact types must
      // all agree; boolean and Boolean do not match each other.
      if (Arrays.equals(type, actualTypes)) {
        return true;
      }
    }
    return false;
  }
}
