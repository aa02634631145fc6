/*
 * Holds one isolation-level setting for a bean method and writes it to the WebLogic descriptor:
 * toWLDDXML emits the required isolation-level element, then passes the method's EJB name,
 * interface, name and parameters to Utils.methodToXML with an empty prefix.
 */
package com.bea.wls.ejbgen;

public class IsolationLevel
{
  private Bean m_ejb;
  private String m_methodIntf;
  private String m_methodName;
  private Parameter[] m_parameters;
  private String m_isolationLevel;

  public IsolationLevel(Bean ejb, String methodIntf, String methodName, Parameter[] parameters, String isolationLevel)
  {
    m_ejb = ejb;
    m_methodIntf = methodIntf;
    m_methodName = methodName;
    m_parameters = parameters;
    m_isolationLevel = isolationLevel;
  }

  public String getEJBName()
  {
    // Asks the bean on every call rather than storing a copy, so it returns whatever name the bean
    // holds at that moment.
    return m_ejb.getEJBName();
  }

  public String getMethodName()
  {
    return m_methodName;
  }

  public String getIsolationLevel()
  {
    return m_isolationLevel;
  }

  public Parameter[] getParameters()
  {
    return m_parameters;
  }

  public void toWLDDXML(XMLStringBuffer xsb)
  {
    xsb.addRequired("isolation-level", getIsolationLevel());
    Utils.methodToXML(xsb, "", getEJBName(), m_methodIntf, getMethodName(), m_parameters);
  }
}
