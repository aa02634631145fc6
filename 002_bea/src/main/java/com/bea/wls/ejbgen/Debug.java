/*
 * Static console helpers: two methods print a message with a distinct prefix, and assertion throws
 * an AssertionError carrying the optional message when the check is false.
 */
package com.bea.wls.ejbgen;

public class Debug
{
  public static void say( String message )
  {
    System.out.println( "    " + message );
  }

  public static void p( String message )
  {
    System.out.println( "@@@ " + message );
  }


  public static void assertion( boolean check )
    throws AssertionError
  {
    assertion( check, "" );
  }


  public static void assertion( boolean check, String extraMessage )
    throws AssertionError
  {
    if( check == false )
      throw new AssertionError( "Assertion violated:" + extraMessage );
    return;
  }
}
