package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.Method;
import com.bea.wls.ejbgen.Parameter;

import java.util.List;
import java.util.StringTokenizer;

/**
 * An implementation of {@link MethodParser} interface.
 */
public class MethodParserImpl implements MethodParser {
	private ParametersParser parametersParser;

	/**
	 * Sets the {@link ParametersParser} for this parser.
	 * @param parametersParser the {@link ParametersParser} instance.
	 */
	public void setParametersParser(final ParametersParser parametersParser) {
		this.parametersParser = parametersParser;
	}

	/**
	 * Parses the string value into the {@link Method} object.
	 * @param original the signature in EJB format.
	 * @return the {@link Method} object.
	 */
	public Method parse(final String original) {
		// Parses "void foo(int a, String b)" into return type "void", name "foo" and two
		// parameters. A space must separate the return type from the name.
		StringTokenizer st = new StringTokenizer(original);
		String returnType = st.nextToken().trim();
		// Switching the delimiter to "(" reads the rest of the name up to the parenthesis.
		String name = st.nextToken("(").trim();
		// The input must contain "(" followed later by ")". Otherwise substringBetween returns
		// null and trim throws.
		String parametersPart = substringBetween(original, "(", ")").trim();
		List parameters = parametersParser.parse(parametersPart);
		return new Method(name,
			(Parameter[]) parameters.toArray(new Parameter[0]),
			returnType);
	}

	/**
	 * Obtains the string between two tokens.
	 * @param original original string.
	 * @param beforeTag the token before.
	 * @param afterTag the token after.
	 * @return the string between two tokens.
	 */
	private String substringBetween(final String original,
									final String beforeTag,
									final String afterTag) {
		// Returns null when any argument is null or either tag is not found.
		if (original == null || beforeTag == null || afterTag == null) {
			return null;
		}
		int i = original.indexOf(beforeTag);
		if (i != -1) {
			int j = original.indexOf(afterTag, i + beforeTag.length());
			if (j != -1) {
				return original.substring(i + beforeTag.length(), j);
			}
		}

		return null;
	}
}
