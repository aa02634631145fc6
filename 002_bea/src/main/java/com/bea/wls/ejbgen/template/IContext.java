/*
 * Context contract that Template relies on: string set and get of properties, plus a raw put of
 * arbitrary keys and values.
 */
package com.bea.wls.ejbgen.template;

/**
 * IContext
 *
 *
 */
public interface IContext
{
	public java.lang.Object setProperty(java.lang.String arg1, java.lang.String arg2);
	public java.lang.String getProperty(java.lang.String key);
	public java.lang.Object put(java.lang.Object arg1, java.lang.Object arg2);
}
