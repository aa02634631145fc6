/*
 * Property key constants for the base classes of generated value, remote, home, local and local
 * home types, plus value interfaces and package.
 */
package com.bea.wls.ejbgen;

public class Variables {

  public final static String VALUE_BASE_CLASS = "value.baseClass";
  public final static String REMOTE_BASE_CLASS = "remote.baseClass";
  public final static String HOME_BASE_CLASS = "home.baseClass";
  public final static String LOCAL_BASE_CLASS = "local.baseClass";
  public final static String LOCAL_HOME_BASE_CLASS = "localHome.baseClass";

  public final static String VALUE_INTERFACES = "value.interfaces";
  public final static String VALUE_PACKAGE = "value.package";

}
