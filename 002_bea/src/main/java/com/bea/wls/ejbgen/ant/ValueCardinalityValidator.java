package com.bea.wls.ejbgen.ant;

import com.bea.sgen.Option;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts a setter taking either a String or a File, the two ways an option with a value is given
 * as an attribute.
 */
public class ValueCardinalityValidator extends AbstractCardinalityValidator {

  private static final List<Class[]> allowedParameterTypes = new ArrayList<Class[]>();

  static {
    allowedParameterTypes.add(new Class[] {String.class});
    allowedParameterTypes.add(new Class[] {File.class});
  }

  public ValueCardinalityValidator(Option option, List<Method> methods) {
    super(option, methods);
  }

  protected List<Class[]> getAllowedParameterTypes() {
    return allowedParameterTypes;
  }
}
