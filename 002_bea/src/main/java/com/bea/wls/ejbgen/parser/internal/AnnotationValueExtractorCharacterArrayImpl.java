/*
 * Extracts a char array from its string-array form, parsing each element as a decimal integer code
 * and casting it to char, so "65" becomes 'A'; a null array yields an empty Character[], and a
 * non-numeric element throws NumberFormatException.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorCharacterArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    String[] strings = annotationValue.asStringArray();
    if( strings == null )
    {
      return new Character[0];
    }

    Character[] elements = new Character[strings.length];
    for( int i = 0; i < elements.length; i++ )
    {
      elements[i] = (char)Integer.parseInt( strings[i] );
    }

    return elements;
  }
}
