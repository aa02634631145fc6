package com.bea.wls.ejbgen;

import com.bea.util.jam.JClass;

/** EJBGen support interface for computing imports from a given EJB class/package. */
public interface ClassImportsGenerator
{
  /** Returns array of fully qualified java class names */
  String[] generate(JClass clazz, String classToCheckAgainst);

}
