/*
 * Singleton factory that picks the validator for an option from its cardinality: 1 gives a
 * BooleanCardinalityValidator, 2 a ValueCardinalityValidator, and any other value throws
 * IllegalArgumentException naming the option's command line.
 */
package com.bea.wls.ejbgen.ant;

import com.bea.sgen.Option;

import java.lang.reflect.Method;
import java.util.List;

public class CardinalityValidatorFactory {
  private static final int BOOLEAN_CARDINALITY_VALIDATOR = 1;
  private static final int VALUE_CARDINALITY_VALIDATOR = 2;
  private static final CardinalityValidatorFactory INSTANCE = new CardinalityValidatorFactory();

  private CardinalityValidatorFactory() {
  }

  public static CardinalityValidatorFactory getInstance() {
    return INSTANCE;
  }

  public CardinalityValidator build(Option option, List<Method> methods) {

    // Checked here as well as in the validator constructors, so bad input fails before
    // getCardinality() is called.
    if (option == null || methods == null) {
      throw new IllegalArgumentException();
    }

    if (option.getCardinality() == BOOLEAN_CARDINALITY_VALIDATOR) {
      return new BooleanCardinalityValidator(option, methods);
    } else if (option.getCardinality() == VALUE_CARDINALITY_VALIDATOR) {
      return new ValueCardinalityValidator(option, methods);
    } else {
      throw new IllegalArgumentException("Unknonw cardinality [" + option.getCardinality() + "] of Option [" + option.getCommandLine() + "].");
    }
  }
}
