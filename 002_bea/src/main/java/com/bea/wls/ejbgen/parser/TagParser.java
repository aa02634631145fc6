package com.bea.wls.ejbgen.parser;

import com.bea.util.jam.JClass;
import com.bea.wls.ejbgen.JndiName;

/** @exclude */
public interface TagParser
{
  /**
   * Reads the JNDI names of the bean class.
   */
  public JndiName findJndiName( JClass type );
}
