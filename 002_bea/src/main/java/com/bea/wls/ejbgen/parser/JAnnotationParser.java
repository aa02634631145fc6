package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JAnnotation;

/** @exclude */
public interface JAnnotationParser
{
  /**
   * Converts the members of the annotation into values of their declared types.
   */
  public AnnotationAttributes parse( JAnnotation annotation );
}
