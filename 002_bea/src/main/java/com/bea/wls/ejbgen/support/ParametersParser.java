package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.Parameter;

import java.util.List;

/**
 * The interface to parse the parameters AS IS.
 */
public interface ParametersParser {
	/**
	 * Converts a list of parameters into a {@link java.util.List} of
	 * {@link Parameter} objects.
	 * @param original the original string value, without parentheses.
	 * @return a {@link java.util.List} of {@link Parameter} objects.
	 */
	List<Parameter> parse(final String original);
}
