/*
 * Turns an annotation value's int array into a boxed Integer array, returned as an Object.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorIntegerArrayImpl extends
		AnnotationValueExtractorAbstractImpl {

	protected Object doExtract(final JAnnotationValue value) {
		int[] values = value.asIntArray();
		if (values == null) {
			// A missing array gives an empty result rather than null.
			return new Integer[0];
		}

		Integer[] result = new Integer[values.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = values[i];
		}

		return result;
	}
}
