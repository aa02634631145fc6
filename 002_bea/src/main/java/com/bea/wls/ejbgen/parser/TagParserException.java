package com.bea.wls.ejbgen.parser;

/** @exclude Unchecked, so the optional lookups need no throws clause. */
public class TagParserException extends RuntimeException
{
  public TagParserException( String message )
  {
    super( message );
  }
}
