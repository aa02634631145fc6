package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JAnnotation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** @exclude The member values of one annotation, by member name. */
public class AnnotationAttributes
{
  private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

  public void setAttribute( String name, Object value )
  {
    attributes.put( name, value );
  }

  public Set<String> getAttributeNames()
  {
    return attributes.keySet();
  }

  /**
   * True for a value that is neither an array nor a nested annotation.
   */
  public boolean isSingleAttribute( String name )
  {
    Object value = attributes.get( name );
    return value != null && !value.getClass().isArray() && !( value instanceof JAnnotation );
  }

  /**
   * @return the value as text, or null when the annotation has no such member.
   */
  public String getAttributeValueAsString( String name )
  {
    Object value = attributes.get( name );
    return value == null ? null : value.toString();
  }
}
