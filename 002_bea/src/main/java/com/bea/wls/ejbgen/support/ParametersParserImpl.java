package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The parameter parser.
 */
public class ParametersParserImpl implements ParametersParser {
	private static final String PARAMETER_DELIM = ",";

	private ParameterTypeConverter parameterTypeConverter;

	/**
	 * Sets the parameter type converter for this parser.
	 * @param parameterTypeConverter the parameter type converter.
	 */
	public void setParameterTypeConverter(final ParameterTypeConverter parameterTypeConverter) {
		this.parameterTypeConverter = parameterTypeConverter;
	}

	/**
	 * Parses the parameters and returns a list of parameter objects.
	 * @param original the original string value of parameters, without parentheses.
	 * @return the list of {@link Parameter} objects.
	 */
	public List<Parameter> parse(final String original) {
		// Null or empty input yields an empty list, for a method with no parameters.
		if (original == null || original.length() == 0) {
			return new ArrayList<Parameter>();
		}

		List<Parameter> result = new ArrayList<Parameter>();
		// Empty segments are skipped, so "int a,,int b" yields two parameters.
		// Commas inside generic type arguments do not separate parameters.
		StringTokenizer st = new StringTokenizer(original, PARAMETER_DELIM + "<>", true);
		StringBuilder current = new StringBuilder();
		int depth = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (PARAMETER_DELIM.equals(token) && depth == 0) {
				if (current.length() > 0) {
					result.add(parseSingleParameter(current.toString()));
				}
				current.setLength(0);
				continue;
			}
			if ("<".equals(token)) {
				depth++;
			} else if (">".equals(token)) {
				depth--;
			}
			current.append(depth > 0 || ">".equals(token) ? token.trim() : token);
		}
		if (current.length() > 0) {
			result.add(parseSingleParameter(current.toString()));
		}

		return result;
	}

	private Parameter parseSingleParameter(final String str) {
		StringTokenizer st = new StringTokenizer(str);
		// Each parameter must be exactly type and name. "final int x" and a bare "int" both throw
		// RuntimeException.
		if (st.countTokens() != 2) {
			throw new RuntimeException("Illegal parameter found : [" + str + "]");
		}
		String type = st.nextToken();
		String name = st.nextToken();
		return new Parameter(parameterTypeConverter.convert(type), name);
	}
}
