package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JAnnotationValue;
import com.bea.wls.ejbgen.parser.internal.AnnotationValueExtractorFactory;

/** @exclude */
public class JAnnotationParserImpl implements JAnnotationParser
{
  private AnnotationValueExtractorFactory annotationValueExtractorFactory;

  public void setAnnotationValueExtractorFactory( AnnotationValueExtractorFactory annotationValueExtractorFactory )
  {
    this.annotationValueExtractorFactory = annotationValueExtractorFactory;
  }

  /**
   * Each member goes through the extractor of its type. A member whose value comes out null
   * (e.g. left unspecified) is not recorded.
   */
  public AnnotationAttributes parse( JAnnotation annotation )
  {
    AnnotationAttributes result = new AnnotationAttributes();
    JAnnotationValue[] values = annotation.getValues();
    for( int i = 0; i < values.length; i++ )
    {
      Object value = annotationValueExtractorFactory.getExtractor( values[i].getType() ).extract( values[i] );
      if( value != null )
        result.setAttribute( values[i].getName(), value );
    }
    return result;
  }
}
