/*
 * Extracts an annotation value as a String and, when a post-processor is set, returns its
 * transformed result instead.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

public class AnnotationValueExtractorStringImpl extends
		AnnotationValueExtractorAbstractImpl {

    private AnnotationValuePostProcessor postProcessor;

    public AnnotationValuePostProcessor getPostProcessor() {
        return postProcessor;
    }

    public void setPostProcessor(AnnotationValuePostProcessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    protected Object doExtract(final JAnnotationValue value) {
        Object result = value.asString();
        // Unlike the array extractor, a null string goes to the post-processor unchanged; both
        // post-processors shown return null for it.
        return postProcessor != null ? postProcessor.process(result) : result;
	}
}
