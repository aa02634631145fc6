/*
 * Chooses the extractor for an annotation member's declared type, or throws when no extractor fits
 * that type.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JClass;

/** @exclude */
public interface AnnotationValueExtractorFactory
{
  public AnnotationValueExtractor getExtractor( JClass type ) throws ExtractAnnotationValueException;
}
