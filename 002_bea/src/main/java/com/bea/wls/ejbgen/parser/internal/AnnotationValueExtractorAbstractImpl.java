/*
 * Base for all extractors: the final extract rejects a null value through Assertion, then
 * delegates to doExtract, which each subclass implements for its own value type.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.sgen.util.Assertion;
import com.bea.util.jam.JAnnotationValue;

/** @exclude */
public abstract class AnnotationValueExtractorAbstractImpl implements AnnotationValueExtractor
{
  protected AnnotationValueExtractorAbstractImpl()
  {
  }

  final public Object extract( JAnnotationValue annotationValue )
  {
    Assertion.notNull( annotationValue, "JAnnotationValue cannot be null." );

    return doExtract( annotationValue );
  }

  protected abstract Object doExtract( JAnnotationValue annotationValue );
}
