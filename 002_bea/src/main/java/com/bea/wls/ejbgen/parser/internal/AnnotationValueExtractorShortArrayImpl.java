/*
 * Turns an annotation value's short array into a boxed Short array, returned as an Object.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorShortArrayImpl extends
		AnnotationValueExtractorAbstractImpl {

	protected Object doExtract(final JAnnotationValue value) {
		short[] values = value.asShortArray();
		// A missing array gives an empty result rather than null.
		if (values == null) {
			return new Short[0];
		}

		Short[] result = new Short[values.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = values[i];
		}

		return result;
	}
}
