/*
 * Property bean with one String and one Boolean property, both null until set, built on
 * PropertiesJavaBean.
 */
package com.bea.wls.ejbgen;

class TestBean extends PropertiesJavaBean {

  private String  m_string  = null;
  private Boolean m_boolean = null;

  public Boolean getBoolean()
  {
    return m_boolean;
  }

  public String getString()
  {
    return m_string;
  }

  public void setBoolean( Boolean value  )
  {
    m_boolean = value;
  }

  public void setString( String value  )
  {
    m_string = value;
  }

}
