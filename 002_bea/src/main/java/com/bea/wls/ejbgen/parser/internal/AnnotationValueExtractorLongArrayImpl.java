/*
 * Reads an annotation value as strings and parses each one into a boxed Long, accepting a trailing
 * L suffix.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorLongArrayImpl extends
		AnnotationValueExtractorAbstractImpl {

	protected Object doExtract(final JAnnotationValue value) {
		String[] values = value.asStringArray();
		if (values == null) {
			return new Long[0];
		}

		Long[] result = new Long[values.length];
		for (int i = 0; i < result.length; i++) {
			String strValue = values[i];
			// Only an uppercase L is dropped, so "42L" becomes 42, while "42l" is left as is and
			// parseLong throws.
			if (strValue.endsWith("L")) {
				strValue = strValue.substring(0, strValue.length() - 1);
			}
			result[i] = Long.parseLong(strValue);
		}

		return result;
	}
}
