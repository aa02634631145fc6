/*
 * Extracts a single boolean, returned boxed as an Object from asBoolean().
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorBooleanImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    return annotationValue.asBoolean();
  }
}
