package com.bea.wls.ejbgen.parser.internal;

/**
 * To post-process the object got from an
 * {@link com.bea.util.jam.JAnnotationValue}.
 */
public interface AnnotationValuePostProcessor {
    /**
     * Receives the extracted String or String[] and returns the value that replaces it.
     */
    Object process(final Object object);
}
