/*
 * Extracts a double array as boxed Double[], copying each element by autoboxing; a null array
 * becomes an empty Double[] rather than null.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorDoubleArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    double[] doubles = annotationValue.asDoubleArray();
    if( doubles == null )
    {
      return new Double[0];
    }

    Double[] elements = new Double[doubles.length];
    for( int i = 0; i < elements.length; i++ )
    {
      elements[i] = doubles[i];
    }

    return elements;
  }
}
