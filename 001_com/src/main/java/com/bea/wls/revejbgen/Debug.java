/*
 * Throws a RuntimeException whose text is "Assertion Failed:" followed by the message, whenever
 * the condition is false.
 */
package com.bea.wls.revejbgen;

public class Debug{

  public static void assertion(boolean condition, String message){
    if(!condition){
      throw new RuntimeException("Assertion Failed:" + message);
    }
  }

  public static void assertion(boolean condition){
    assertion(condition, "");
  }
}
