/*
 * Looks up the Value package for a bean in loaded properties, trying a key scoped by EJB name
 * before a global one. A PropertiesLoader must be set through setPropertiesLoader before generate
 * is called.
 */
package com.bea.wls.ejbgen.support;

import java.util.Properties;

/**
 * A simple imlementation to return the <code>Value</code> package name
 * from a properties file.
 * 
 *
 */
public class PropertyFileValuePackageGenerator implements ValuePackageGenerator {

	private PropertiesLoader propertiesLoader;
	
	public PropertyFileValuePackageGenerator() {
		super();
	}

	public void setPropertiesLoader(PropertiesLoader propertiesLoader) {
		this.propertiesLoader = propertiesLoader;
	}

	public String generate(BeanInfo beanInfo) {
		
		Properties properties = propertiesLoader.load();
		if (null == properties) return null;
		
		
		String pkg = null;
		// For the EJB name Account the key is Account.value.package; a null or empty name skips
		// straight to the global value.package key, which is also the fallback when the scoped key
		// is absent.
		if (null != beanInfo.getEjbName() && beanInfo.getEjbName().length() > 0) {
			pkg = properties.getProperty(beanInfo.getEjbName() + "." + "value.package");
		}
		
		if (null ==  pkg) {
			pkg = properties.getProperty("value.package");
		}
		
		return pkg;
	}

}
