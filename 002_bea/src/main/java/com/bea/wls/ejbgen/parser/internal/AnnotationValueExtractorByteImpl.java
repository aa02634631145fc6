/*
 * Extracts a single byte, returned boxed as an Object from asByte().
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorByteImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    return annotationValue.asByte();
  }
}
