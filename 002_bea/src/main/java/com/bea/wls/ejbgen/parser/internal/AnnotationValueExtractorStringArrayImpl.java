/*
 * Extracts an annotation value as a String array and, when a post-processor is set, returns
 * whatever the post-processor makes of that array.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorStringArrayImpl extends
		AnnotationValueExtractorAbstractImpl {

    private AnnotationValuePostProcessor postProcessor;

    public AnnotationValuePostProcessor getPostProcessor() {
        return postProcessor;
    }

    public void setPostProcessor(AnnotationValuePostProcessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    protected Object doExtract(JAnnotationValue value) {
		String[] values = value.asStringArray();
		if (values == null) {
			return new String[0];
		}
        // Without a post-processor the array is returned as read; a null array is replaced above
        // and never reaches the post-processor.
        return postProcessor != null ? postProcessor.process(values) : values;
	}
}
