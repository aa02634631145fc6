package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.Method;

/**
 * The interface that parses a string into {@link com.bea.wls.ejbgen.Method} object.
 */
public interface MethodParser {
	/**
	 * Converts a string into a {@link com.bea.wls.ejbgen.Method} object.
	 * @param original the original method string, in EJB format.
	 * @return a {@link com.bea.wls.ejbgen.Method} object.
	 */
	Method parse(final String original);
}
