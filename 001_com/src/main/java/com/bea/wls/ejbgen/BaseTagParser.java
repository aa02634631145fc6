/*
 * Holds a Bean and an optional JClass set at construction; only the Bean is exposed through a
 * getter.
 */
package com.bea.wls.ejbgen;

import weblogic.utils.jam.JClass;

public class BaseTagParser {
  private Bean m_bean= null;
  private JClass m_class= null;

  public BaseTagParser(Bean b) { m_bean= b; }
  public BaseTagParser(Bean b, JClass c) {
    m_bean= b;
    m_class= c;
  }

  public Bean getBean() { return m_bean; }
}
