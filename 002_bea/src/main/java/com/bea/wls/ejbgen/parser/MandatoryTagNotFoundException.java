package com.bea.wls.ejbgen.parser;

/** @exclude Thrown when a tag the bean must carry is absent. */
public class MandatoryTagNotFoundException extends TagParserException
{
  public MandatoryTagNotFoundException( String message )
  {
    super( message );
  }
}
