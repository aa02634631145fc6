package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;

import java.util.Properties;

/**
 * Implementations decide which parser and attribute name they read. The factory supplies the two
 * variants.
 */
public interface EJBNameInitializer {
  /**
   * Return <code>null</code> if ejb name not specified by annotation, otherwise
   * return the ejb-name.
   *
   * @param jClazz
   * @param annotationFromParent
   * @param overriddenProperties ejbGen.prop contents
   *
   * @return may return <code>null</code>, give a chance to let downstream code to provide default ejb-name.
   */
  String initialize(JClass jClazz, EJBGenTag annotationFromParent, Properties overriddenProperties);
}
