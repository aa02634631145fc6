/*
 * Extracts an enum-array value as the string names from asStringArray, returning an empty String[]
 * for null; when a post-processor is set, the whole array goes through it and its result is
 * returned instead. The factory sets this post-processor.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorEnumArrayImpl extends AnnotationValueExtractorAbstractImpl
{
  private AnnotationValuePostProcessor postProcessor; 

  public AnnotationValuePostProcessor getPostProcessor()
  {
    return postProcessor;
  }

  public void setPostProcessor( AnnotationValuePostProcessor postProcessor )
  {
    this.postProcessor = postProcessor;
  }

  protected Object doExtract( JAnnotationValue annotationValue )
  {
    String[] values = annotationValue.asStringArray();
    if( values == null )
    {
      return new String[0];
    }

    return postProcessor != null ? postProcessor.process( values ) : values;
  }
}
