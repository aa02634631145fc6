/*
 * Returns an annotation value as an int, autoboxed to Integer because doExtract returns Object.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorIntegerImpl extends
		AnnotationValueExtractorAbstractImpl {

	protected Object doExtract(final JAnnotationValue value) {
		return value.asInt();
	}
}
