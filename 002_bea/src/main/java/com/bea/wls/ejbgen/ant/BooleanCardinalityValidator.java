/*
 * Accepts an option's setter only when it takes a single boolean or a single Boolean. Both
 * signatures are held in one static list shared by every instance.
 */
package com.bea.wls.ejbgen.ant;

import com.bea.sgen.Option;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BooleanCardinalityValidator extends AbstractCardinalityValidator {

  private static final List<Class[]> allowedParameterTypes = new ArrayList<Class[]>();

  static {
    allowedParameterTypes.add(new Class[] {boolean.class});
    allowedParameterTypes.add(new Class[] {Boolean.class});
  }

  public BooleanCardinalityValidator(Option option, List<Method> methods) {
    super(option, methods);
  }

  protected List<Class[]> getAllowedParameterTypes() {
    return allowedParameterTypes;
  }
}
