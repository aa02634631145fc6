/*
 * Returns an annotation value as a long, autoboxed to Long because doExtract returns Object.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorLongImpl extends
		AnnotationValueExtractorAbstractImpl {

	protected Object doExtract(final JAnnotationValue value) {
		return value.asLong();
	}
}
