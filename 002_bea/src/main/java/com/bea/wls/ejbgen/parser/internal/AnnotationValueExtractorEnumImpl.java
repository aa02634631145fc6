/*
 * Extracts one enum value as its string form; when a post-processor has been set, the string goes
 * through it and that result is returned, otherwise the raw string is. The factory supplies the
 * enum post-processor when it builds this extractor.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public class AnnotationValueExtractorEnumImpl extends AnnotationValueExtractorAbstractImpl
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
    Object result = annotationValue.asString();
    if( postProcessor != null )
    {
      result = postProcessor.process( result );
    }
    return result;
  }
}
