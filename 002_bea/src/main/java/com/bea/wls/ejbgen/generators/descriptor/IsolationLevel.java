/*
 * Holds one bean method's isolation level and writes it for the WebLogic descriptor as an
 * isolation-level element followed by the method description from Utils.methodToXML.
 */
package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.Utils;
import com.bea.wls.ejbgen.XMLStringBuffer;

public class IsolationLevel implements WLSXMLElementGenerator
{
  private Bean m_ejb = null;
  private String m_methodIntf = null;
  private String m_methodName = null;
  private Parameter[] m_parameters = null;
  private String m_isolationLevel = null;

  /**
   * The Bean must be non-null, since getEJBName dereferences it when the descriptor is written.
   */
  public IsolationLevel(Bean ejb, String methodIntf, String methodName,
                        Parameter[] parameters, String isolationLevel)
  {
    m_ejb = ejb;
    m_methodIntf = methodIntf;
    m_methodName = methodName;
    m_parameters = parameters;
    m_isolationLevel = isolationLevel;
  }

  public String getEJBName()
  {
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

  /**
   * No element is pushed here; the surrounding element is opened and closed by the caller.
   */
  public void generateWLDD(XMLStringBuffer xb)
  {
    xb.addRequired("isolation-level", getIsolationLevel());
    Utils.methodToXML(xb,
                      "",
                      getEJBName(),
                      m_methodIntf,
                      getMethodName(),
                      m_parameters);
  }
}
