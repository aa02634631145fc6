package com.bea.wls.ejbgen.generators.descriptor;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBGenException;
import com.bea.wls.ejbgen.Parameter;
import com.bea.wls.ejbgen.XMLStringBuffer;
import com.bea.wls.ejbgen.methods.BeanMethod;

/**
 * Represents a method-permission.
 */
public class MethodPermission
  implements StdXMLElementGenerator
{
  /** The method represented by this mapping. */
  private BeanMethod m_method = null;
  /** An array of security roles allowed to access this method. */
  private String[] m_roles = null;
  /** Permission is unchecked for this method if true. */
  private boolean m_unchecked = false;

  /**
   * Create a method permission.
   * @param method the method
   * @param roles the allowed roles
   * @param unchecked unchecked flag
   */
  public MethodPermission(BeanMethod method, String[] roles, boolean unchecked)
  {
    init(method, roles, unchecked);
  }

  /**
   * Create a method permission.
   * @param bean the parent Bean
   * @param intf an interface type
   * @param roles the allowed roles
   * @param name the method name
   * @param unchecked unchecked flag
   */
  public MethodPermission(Bean bean,
                          String intf,
                          String[] roles,
                          String name,
                          boolean unchecked)
  {
    // Builds a method with no parameters, so the permission names the method without a parameter
    // list.
    init(new BeanMethod(bean,
                        null,
                        intf,
                        new Parameter[0],
                        null,
                        null,
                        null,
                        name,
                        null,
                        null,
                        roles,
                        null,
                        null
                       ),
         roles,
         unchecked);
  }

  private void init(BeanMethod method, String [] roles, boolean unchecked)
  {
    m_method = method;
    m_roles = roles;
    m_unchecked = unchecked;
  }

  /**
   * Unchecked takes precedence: when it is set, roles are ignored and only an empty unchecked
   * element is written.
   */
  public void generateDD(XMLStringBuffer xb)
  {
    xb.push("method-permission");
    if (m_unchecked)
    {
      xb.addEmptyElement("unchecked");
    }
    else
    {
      // An empty roles array writes no role-name and does not throw. Only a null array with
      // unchecked false throws.
      if (null != m_roles)
      {
        for (String role: m_roles)
        {
          xb.addRequired("role-name", role);
        }
      }
      else
      {
        throw new EJBGenException("At least one of role-name or unchecked must be specified in the\n" +
                                  "method-permission-pattern tag.");
      }
    }
    // The method element follows the roles or unchecked marker, matching method-permission's
    // required child order.
    m_method.toXML(xb);
    xb.pop("method-permission");
  }

  public void onSetEJBName(String ejbName)
  {
  }

  public String toString()
  {
    String value = null;
    if (null != m_roles)
    {
      value = "[MethodPermission ";
      if ((null != m_method))
      {
        value += m_method.getName();
      }
      if (null != m_roles && m_roles.length > 0)
      {
        value += " " + m_roles[0] + "...";
      }
      value += "]";
    }
    return value;
  }
}
