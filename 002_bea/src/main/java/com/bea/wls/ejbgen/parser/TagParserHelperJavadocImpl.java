package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;

/** @exclude Finds the tags written as javadoc tags. */
public class TagParserHelperJavadocImpl extends TagParserHelperJSR175Impl
{
  protected JAnnotation[] doGetAnnotations( JClass type )
  {
    return type.getAllJavadocTags();
  }
}
