/*
 * Extracts a boolean array as boxed Boolean[], copying each element by autoboxing; a null array
 * becomes an empty Boolean[], so a caller always gets an array.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorBooleanArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    boolean[] booleans = annotationValue.asBooleanArray();
    if( booleans == null )
    {
      return new Boolean[0];
    }

    Boolean[] elements = new Boolean[booleans.length];
    for( int i = 0; i < elements.length; i++ )
    {
      elements[i] = booleans[i];
    }

    return elements;
  }
}
