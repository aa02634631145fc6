/*
 * Extracts an annotation-array value as JAnnotation[], returning an empty array instead of null so
 * callers can iterate without a null check.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorAnnotationArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    JAnnotation[] annotations = annotationValue.asAnnotationArray();
    return annotations == null ? new JAnnotation[0] : annotations;
  }
}
