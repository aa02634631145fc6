/*
 * Converts one annotation member value into an object suited to its declared type.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public interface AnnotationValueExtractor
{
  public Object extract( JAnnotationValue annotationValue );
}
