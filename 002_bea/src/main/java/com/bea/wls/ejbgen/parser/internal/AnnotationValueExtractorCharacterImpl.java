/*
 * Extracts one char by parsing its string form as a decimal integer code and casting it, so "97"
 * gives 'a'; non-numeric text throws NumberFormatException.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorCharacterImpl extends AnnotationValueExtractorAbstractImpl
{
  protected Object doExtract( JAnnotationValue annotationValue )
  {
    String string = annotationValue.asString();
    return (char)Integer.parseInt( string );
  }
}
