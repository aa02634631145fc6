package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.EJBGenTag;

/** @exclude */
public interface TagParserHelper
{
  /**
   * Returns the occurrences of the tag on the class and on its parents, the class's own first.
   * Never null.
   */
  public JAnnotation[] findAllClassAnnotations( JClass type, EJBGenTag tag );
}
