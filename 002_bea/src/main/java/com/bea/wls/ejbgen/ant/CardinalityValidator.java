/*
 * Contract for checking an option's setters, with mismatch messages read afterwards.
 */
package com.bea.wls.ejbgen.ant;

import java.util.List;

public interface CardinalityValidator {

  boolean validate();

  List<String> errorMessage();
}
