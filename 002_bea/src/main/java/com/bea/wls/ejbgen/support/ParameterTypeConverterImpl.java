/*
 * Maps simple wrapper and String type names to their fully qualified java.lang names, leaving any
 * other type text as given.
 */
package com.bea.wls.ejbgen.support;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameter type converter interface implementation.
 */
public class ParameterTypeConverterImpl implements ParameterTypeConverter {
	private final Map<String, String> parameterTypes;

	public ParameterTypeConverterImpl() {
		this.parameterTypes = initializeParameterTypes();
	}

	public String convert(final String original) {
		if (original == null) {
			return null;
		}

		// Unknown names pass through, so "Integer" becomes "java.lang.Integer" while "int" or
		// "java.util.Date" stays unchanged.
		return parameterTypes.containsKey(original)
			? parameterTypes.get(original)
			: original;
	}

	/**
	 * Lookup is case-sensitive and covers only the eight wrapper classes plus String.
	 */
	private Map<String, String> initializeParameterTypes() {
		final Map<String, String> result = new HashMap<String, String>();
		result.put("Boolean", Boolean.class.getName());
		result.put("Byte", Byte.class.getName());
		result.put("Character", Character.class.getName());
		result.put("Double", Double.class.getName());
		result.put("Float", Float.class.getName());
		result.put("Integer", Integer.class.getName());
		result.put("Long", Long.class.getName());
		result.put("Short", Short.class.getName());
		result.put("String", String.class.getName());
		return result;
	}
}
