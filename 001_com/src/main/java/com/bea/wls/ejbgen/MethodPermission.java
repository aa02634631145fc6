package com.bea.wls.ejbgen;

import com.bea.wls.ejbgen.methods.BeanMethod;

public class MethodPermission
{
	private BeanMethod m_method = null;
	private String[] m_roles = null;
	private Bean m_ejb = null;

	public MethodPermission(BeanMethod bm, String[] roles, Bean ejb)
	{
		init(ejb, bm, roles);
	}

	/**
	 * Builds a method from the name pattern alone, with no parameters; only the name, interface
	 * and roles are set.
	 */
	public MethodPermission(Bean ejb, String pattern, String [] roles, String intf)
	{
		BeanMethod bm = new BeanMethod(
		ejb,
		null,
		pattern, //String name,
		new Parameter[0], //Parameter[] parameters,
		null, //String transaction,
		null, //String returnType,
		null, //String access,
		intf, //String methodIntf,
		null, //String earlyTransactionProtocol,
		null, //String lateTransactionProtocol,
		roles, //String[] roles,
		null, //String baseName,
		null); //String varName

		init(ejb, bm, roles);
	}
	
	private void init(Bean ejb, BeanMethod bm, String [] roles)
	{
		m_method = bm;
		m_roles = roles;
		m_ejb = ejb;

	}

	public void toDDXML(XMLStringBuffer xsb)
	{
		xsb.push("method-permission");
			// With null roles the element is written empty, without role names or the method.
			if(null != m_roles)
			{
				for (int i = 0; i < m_roles.length; i++)
				{
				  xsb.addRequired("role-name", m_roles[i]);
				}
				m_method.toXML(xsb);
			}
		xsb.pop("method-permission");
	}

	public String toString()
	{
		// Null when there are no roles. Only the first role is shown, when there is one.
		String result = null;
		if(null != m_roles) 
		{
			result = "[MethodPermission ";
			if(null != m_method) 
			{
				result += m_method.getName();
			}
			if(null != m_roles && m_roles.length > 0)
			{
				result += " " + m_roles[0] + "...";
			}
			result += "]";
		}
		return result;
	}

	public void onSetEJBName(String ejbName)
	{
	}

	private static void ppp(String s)
	{
		MessageSvc.get();
		MessageSvc.debugLog( "[MethodPermission] " + s );
	}
}

// END MethodPermission.java
