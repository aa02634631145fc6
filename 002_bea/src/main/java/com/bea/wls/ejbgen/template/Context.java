/*
 * Untyped HashMap used as the substitution context for Template; it stores string properties and
 * reads any stored value back through its toString.
 */
package com.bea.wls.ejbgen.template;

import java.util.HashMap;

/**
 * Context
 *
 */
public class Context extends HashMap implements IContext
{
	public Object setProperty(java.lang.String key, java.lang.String value) {
		return put(key, value);
	}
	
	public java.lang.String getProperty(java.lang.String key) {
		String value = null;
		Object obj = get(key);
		if (null != obj) {
			value = obj.toString();
		}
		return value;
	}
}
