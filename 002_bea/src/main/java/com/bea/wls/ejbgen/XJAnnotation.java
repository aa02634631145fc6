/*
 * Pairs an annotation with a class name string; both are stored as given and returned unchanged.
 */
package com.bea.wls.ejbgen;

import weblogic.utils.jam.JAnnotation;

class XJAnnotation
{
	private JAnnotation m_tag;
	private String m_className;
	
	public XJAnnotation( JAnnotation tag, String className )
	{
		m_tag = tag;
		m_className = className;
	}
	
	public String getClassName()
	{
		return m_className;
	}

	public JAnnotation getTag()
	{
		return m_tag;
	}
}
