package com.bea.wls.ejbgen;

/**
 * setClassName must be called first, with an unqualified class name.
 */
public interface EJBPrefixSuffixManager {
  /**
   * Please call this method before using this manager.
   *
   * @param className the class name from the JClass
   */
  void setClassName(String className);

  /**
   * This is the base name of the class, it doesn't contain ejb prefix & suffix.
   *
   * @return Base Name of the class that relates to EJB
   */
  String getBaseName();

  /**
   * @return bean class name with prefix&amp;suffix.
   */
  String getBeanClassName();
}
