package com.bea.wls.ejbgen.support;

/**
 * The interface to convert the parameter type string.
 */
public interface ParameterTypeConverter {
	/**
	 * Converters the original type string into a fully qualified class name.
	 * @param original the original string of parameter type.
	 * @return the full qualified class name of the parameter type;
	 * or null if the input is illegal.
	 */
	String convert(final String original);
}
