package com.bea.wls.revejbgen;

/**
 * Class loading helpers.
 */
public final class ClassUtils {
  private ClassUtils() {}

  /**
   * The current thread's context class loader, else the loader of this class.
   */
  public static ClassLoader getDefaultClassLoader() {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return (cl != null) ? cl : ClassUtils.class.getClassLoader();
  }
}//end ClassUtils
