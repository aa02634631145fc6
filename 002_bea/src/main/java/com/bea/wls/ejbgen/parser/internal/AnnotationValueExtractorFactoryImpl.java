/*
 * Maps an annotation member's declared type to an extractor. Primitive and primitive-array types
 * are looked up by qualified name in two static tables of shared instances. String, enum and
 * annotation types, plain or as arrays, get a new extractor on each call, carrying the configured
 * post-processor in the String and enum cases. Any other type throws
 * UnknownAnnotationTypeException. The post-processors are read when an extractor is created, so
 * changing them through the setters affects only extractors returned afterwards.
 */
package com.bea.wls.ejbgen.parser.internal;

import com.bea.sgen.util.Assertion;
import com.bea.util.jam.JClass;

import java.util.HashMap;
import java.util.Map;

/** @exclude */
public class AnnotationValueExtractorFactoryImpl implements AnnotationValueExtractorFactory
{
  /**
   * Given to every enum and enum-array extractor this factory creates; may be null, in which case
   * those extractors return raw strings.
   */
  private AnnotationValuePostProcessor enumValuePostProcessor;
  /**
   * Given to every String and String-array extractor this factory creates.
   */
  private AnnotationValuePostProcessor stringValuePostProcessor;

  public AnnotationValueExtractorFactoryImpl()
  {
  }

  public AnnotationValueExtractorFactoryImpl( AnnotationValuePostProcessor enumValuePostProcessor, AnnotationValuePostProcessor stringValuePostProcessor )
  {
    this.enumValuePostProcessor = enumValuePostProcessor;
    this.stringValuePostProcessor = stringValuePostProcessor;
  }

  public AnnotationValuePostProcessor getEnumValuePostProcessor()
  {
    return enumValuePostProcessor;
  }

  public void setEnumValuePostProcessor( AnnotationValuePostProcessor enumValuePostProcessor )
  {
    this.enumValuePostProcessor = enumValuePostProcessor;
  }

  public AnnotationValuePostProcessor getStringValuePostProcessor()
  {
    return stringValuePostProcessor;
  }

  public void setStringValuePostProcessor( AnnotationValuePostProcessor stringValuePostProcessor )
  {
    this.stringValuePostProcessor = stringValuePostProcessor;
  }

  public AnnotationValueExtractor getExtractor( JClass type ) throws ExtractAnnotationValueException
  {
    Assertion.notNull( type, "Type cannot be null." );

    // Array types take a separate path because their component type must be resolved from the name
    // before enum or annotation checks.
    return type.isArrayType() ? doGetExtractorForArrayType( type ) : doGetExtractorForNonArrayType( type );
  }

  private AnnotationValueExtractor doGetExtractorForNonArrayType( JClass type )
  {
    String qualifiedName = type.getQualifiedName();
    // Primitive names such as "int" hit the shared table first; those shared instances never
    // receive a post-processor.
    if( buffer.containsKey( qualifiedName ) )
    {
      return buffer.get( qualifiedName );
    }

    // A new instance per call keeps the post-processor off the shared table entries.
    if( "java.lang.String".equals( qualifiedName ) )
    {
      AnnotationValueExtractorStringImpl impl = new AnnotationValueExtractorStringImpl();
      impl.setPostProcessor( stringValuePostProcessor );
      return impl;
    }
    else if( type.isEnumType() )
    {
      AnnotationValueExtractorEnumImpl impl = new AnnotationValueExtractorEnumImpl();
      impl.setPostProcessor( enumValuePostProcessor );
      return impl;
    }
    else if( type.isAnnotationType() )
    {
      return new AnnotationValueExtractorAnnotationImpl();
    }
    else
    {
      // Any type outside the table and these three kinds, such as java.lang.Class or a wrapper
      // like java.lang.Integer, is rejected here.
      throw new UnknownAnnotationTypeException( qualifiedName );
    }
  }

  private AnnotationValueExtractor doGetExtractorForArrayType( JClass type )
  {
    String qualifiedName = type.getQualifiedName();
    // For "java.lang.String[]" this yields "java.lang.String", used for the String, enum and
    // annotation checks.
    String componentQualifiedName = trimSquareBrakets( qualifiedName );
    // The table lookup uses the full name with brackets, e.g. "int[]", not the component name.
    if( arrayBuffer.containsKey( qualifiedName ) )
    {
      return arrayBuffer.get( qualifiedName );
    }

    if( "java.lang.String".equals( componentQualifiedName ) )
    {
      AnnotationValueExtractorStringArrayImpl impl = new AnnotationValueExtractorStringArrayImpl();
      impl.setPostProcessor( stringValuePostProcessor );
      return impl;
    }
    else if( isEnumType( type, componentQualifiedName ) )
    {
      AnnotationValueExtractorEnumArrayImpl impl = new AnnotationValueExtractorEnumArrayImpl();
      impl.setPostProcessor( enumValuePostProcessor );
      return impl;
    }
    else if( isAnnotationType( type, componentQualifiedName ) )
    {
      return new AnnotationValueExtractorAnnotationArrayImpl();
    }
    else
    {
      throw new UnknownAnnotationTypeException( qualifiedName );
    }
  }

  /**
   * Strips exactly one trailing "[]": "int[][]" becomes "int[]", and a name without brackets is
   * returned unchanged.
   */
  private String trimSquareBrakets( String qualifiedName )
  {
    if( !qualifiedName.endsWith( "[]" ) )
    {
      return qualifiedName;
    }
    else
    {
      return qualifiedName.substring( 0, qualifiedName.length() - "[]".length() );
    }
  }

  private boolean isEnumType( JClass type, String componentQualifiedName )
  {
    try
    {
      return type.forName( componentQualifiedName ).isEnumType();
    }
    catch( Exception e )
    {
      throw new UnknownAnnotationTypeException( componentQualifiedName, e );
    }
  }

  private boolean isAnnotationType( JClass type, String componentQualifiedName )
  {
    try
    {
      return type.forName( componentQualifiedName ).isAnnotationType();
    }
    catch( Exception e )
    {
      throw new UnknownAnnotationTypeException( componentQualifiedName, e );
    }
  }

  /**
   * Static, so the same extractor instances are shared by every factory instance.
   */
  private static final Map<String, AnnotationValueExtractor> buffer;

  private static final Map<String, AnnotationValueExtractor> arrayBuffer;

  /**
   * Keys are the primitive type names as qualified names, with "[]" appended for the array table.
   */
  static
  {
    buffer = new HashMap<String, AnnotationValueExtractor>();
    buffer.put( "boolean", new AnnotationValueExtractorBooleanImpl() );
    buffer.put( "byte", new AnnotationValueExtractorByteImpl() );
    buffer.put( "char", new AnnotationValueExtractorCharacterImpl() );
    buffer.put( "double", new AnnotationValueExtractorDoubleImpl() );
    buffer.put( "float", new AnnotationValueExtractorFloatImpl() );
    buffer.put( "int", new AnnotationValueExtractorIntegerImpl() );
    buffer.put( "long", new AnnotationValueExtractorLongImpl() );
    buffer.put( "short", new AnnotationValueExtractorShortImpl() );

    arrayBuffer = new HashMap<String, AnnotationValueExtractor>();
    arrayBuffer.put( "boolean[]", new AnnotationValueExtractorBooleanArrayImpl() );
    arrayBuffer.put( "byte[]", new AnnotationValueExtractorByteArrayImpl() );
    arrayBuffer.put( "char[]", new AnnotationValueExtractorCharacterArrayImpl() );
    arrayBuffer.put( "double[]", new AnnotationValueExtractorDoubleArrayImpl() );
    arrayBuffer.put( "float[]", new AnnotationValueExtractorFloatArrayImpl() );
    arrayBuffer.put( "int[]", new AnnotationValueExtractorIntegerArrayImpl() );
    arrayBuffer.put( "long[]", new AnnotationValueExtractorLongArrayImpl() );
    arrayBuffer.put( "short[]", new AnnotationValueExtractorShortArrayImpl() );
  }
}
