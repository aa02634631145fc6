/*
 * Extracts a byte array as boxed Byte[], copying each element by autoboxing; a null array becomes
 * an empty Byte[] rather than null.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorByteArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    byte[] bytes = annotationValue.asByteArray();
    if( bytes == null )
    {
      return new Byte[0];
    }

    Byte[] elements = new Byte[bytes.length];
    for( int i = 0; i < elements.length; i++ )
    {
      elements[i] = bytes[i];
    }

    return elements;
  }
}
