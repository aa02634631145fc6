/*
 * Extracts a float array as boxed Float[], copying each element by autoboxing; a null array
 * becomes an empty Float[] rather than null.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorFloatArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    float[] floats = annotationValue.asFloatArray();
    if( floats == null )
    {
      return new Float[0];
    }

    Float[] elements = new Float[floats.length];
    for( int i = 0; i < elements.length; i++ )
    {
      elements[i] = floats[i];
    }

    return elements;
  }
}
