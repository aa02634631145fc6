/*
 * Extracts a nested annotation value, returning asAnnotation() unchanged with no null
 * substitution.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorAnnotationImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    return annotationValue.asAnnotation();
  }
}
