/*
 * Console print helpers with distinct prefixes, plus an assertion check that throws
 * EJBGenException with the given message when the condition is false.
 */
package com.bea.wls.ejbgen;

public class Debug {
  public static void say(String s) {
    System.out.println("    " + s);
  }
  public static void p(String s) {
    System.out.println("@@@ "+s);
  }
  public static void assertion(boolean condition) {
    assertion(condition,"");
  }

  public static void assertion(boolean condition, String s) {
    if (!condition) {
      throw new EJBGenException("Assertion violated:"+s);
    }
  }
}
