/*
 * Returns an annotation value as a short, autoboxed to Short because doExtract returns Object.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorShortImpl extends
		AnnotationValueExtractorAbstractImpl {

	protected Object doExtract(final JAnnotationValue value) {
		return value.asShort();
	}
}
