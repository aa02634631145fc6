/*
 * Cross-checks every EJBGen command-line option against the public methods of EJBGenAntTask. Each
 * option's Ant name is turned into a setter name, and the task's methods with that name are looked
 * up. A cardinality validator then decides whether one of them has an acceptable parameter list.
 * All options are checked before the result is reported, so one run lists every mismatch;
 * execute() then logs success or, when failonerror is set, throws.
 */
package com.bea.wls.ejbgen.ant;

import com.bea.sgen.Option;
import com.bea.wls.ejbgen.OptionsConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Check the EJBGenAntTask attributes to make sure they are consistent with the CommandLine
 * options.
 */
public class EJBGenAntTaskAttributesValidator extends Task {
  /**
   * Options whose command line appears here are logged as ignored and always pass.
   */
  private static final List<String> excludeAttributes =
          Arrays.asList("-classpath");

  /**
   * Outside Ant there is no project, so messages go to System.out. A failed validation throws.
   */
  public static void main(String args[]) {
    (new EJBGenAntTaskAttributesValidator()).execute();
  }

  /**
   * When false, a failed validation leaves only its per-option messages in the log and execute()
   * returns normally.
   */
  private boolean failonerror = true;

  public void setFailonerror(boolean failonerror) {
    this.failonerror = failonerror;
  }

  public void execute() throws BuildException {
    if (validate()) {
      logMessage("Validate success");
    } else {
      if (failonerror) {
        throw new BuildException("EJBGenAntTask attributes validation error.");
      }
    }
  }

  /**
   * @return true if validate success, otherwise, return false.
   */
  private boolean validate() {
    List<Option> options = fetchAllEJBGenOptions();
    Map<String, List<Method>> ejbGenAntTaskMethods = fetchAllMethod();
    boolean success = true;
    // No early exit: every option is validated so all mismatches are logged in one pass.
    for (Option o : options) {
      if (!validate(o, ejbGenAntTaskMethods)) {
        success = false;
      }
    }

    return success;
  }

  private Map<String, List<Method>> fetchAllMethod() {
    Map<String, List<Method>> methodMap = new HashMap<String, List<Method>>();

    // getMethods() returns public methods, inherited ones included; overloads share a name and so
    // end up in one list.
    for (Method method : EJBGenAntTask.class.getMethods()) {
      String name = method.getName();
      if (!methodMap.containsKey(name)) {
        List<Method> list = new ArrayList<Method>();
        list.add(method);
        methodMap.put(name, list);
      } else {
        methodMap.get(name).add(method);
      }
    }

    return methodMap;
  }

  private List<Option> fetchAllEJBGenOptions() {
    List<Option> options = new ArrayList<Option>();
    Option[] allOptions = OptionsConstants.getAllOptions();
    for (Option option : allOptions) {
      options.add(option);
    }

    return options;
  }

  /**
   * @return true if validate success, false otherwise
   */
  private boolean validate(Option option, Map<String, List<Method>> methodMap) {
    if (excludeAttributes.contains(option.getCommandLine())) {
      logMessage("[" + option.getCommandLine() + "/" + option.getAntName() + "] ignore");
      return true;
    }

    String methodName = generateAttributeSetterMethodName(option);
    // A missing setter name is reported as an attribute mismatch, apart from a setter with the
    // wrong parameter types.
    if (!methodMap.containsKey(methodName)) {
      logMessage("[" + option.getCommandLine() + "/" + option.getAntName() + "] ATTRIBUTE MISMATCH.");
      return false;
    }

    List<Method> methods = methodMap.get(methodName);
    CardinalityValidator validator =
            CardinalityValidatorFactory.getInstance().build(option, methods);
    if (!validator.validate()) {
      for (String s : validator.errorMessage()) {
        logMessage(s);
      }
      return false;
    }

    return true;
  }

  private void logMessage(String message) {
    if (getProject() == null) {
      System.out.println(message);
    } else {
      log(message);
    }
  }

  /**
   * Derives the setter name from the option's Ant name; it must match the setters of
   * EJBGenAntTask.
   */
  public static String generateAttributeSetterMethodName(Option option) {
    // For example an Ant name of fork gives setFork; only the first character is upper-cased.
    return "set" + capitalize(option.getAntName());
  }

  private static String capitalize(String name) {
    // A null or empty name throws here, since substring(0, 1) needs at least one character.
    return name.substring(0, 1).toUpperCase() + (name.length() > 1 ? name.substring(1) : "");
  }

}
