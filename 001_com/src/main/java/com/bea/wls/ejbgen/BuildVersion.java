/*
 * Holds a fixed build label and prints it, prefixed with the tool name, from main.
 */
package com.bea.wls.ejbgen;

public class BuildVersion {
  public static final String VALUE= "Build: 20031028-1439";

  public static void main(String[] argv) {
    System.out.println("EJBGen 2.16 " + VALUE);
  }
}
