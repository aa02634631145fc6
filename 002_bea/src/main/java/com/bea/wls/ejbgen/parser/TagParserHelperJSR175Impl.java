/*
 * Collects, from a class and the types Utils.findParents returns for it, each annotation whose
 * qualified name equals the tag's name, in the order found. Subclasses override doGetAnnotations
 * to change where the annotations are read from.
 */
package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.EJBGenTag;
import com.bea.wls.ejbgen.Utils;

import java.util.ArrayList;
import java.util.List;

/** @exclude Finds the tags written as JSR-175 annotations. */
public class TagParserHelperJSR175Impl implements TagParserHelper
{
  public JAnnotation[] findAllClassAnnotations( JClass type, EJBGenTag tag )
  {
    List result = new ArrayList();
    JClass[] parents = Utils.findParents( type, true );
    for( int i = 0; i < parents.length; i++ )
    {
      JAnnotation[] annotations = doGetAnnotations( parents[i] );
      for( int j = 0; j < annotations.length; j++ )
      {
        // Exact, case-sensitive string match on the full qualified name.
        if( annotations[j].getQualifiedName().equals( tag.getName() ) )
          result.add( annotations[j] );
      }
    }
    return (JAnnotation[]) result.toArray( new JAnnotation[result.size()] );
  }

  protected JAnnotation[] doGetAnnotations( JClass type )
  {
    return type.getAnnotations();
  }
}
