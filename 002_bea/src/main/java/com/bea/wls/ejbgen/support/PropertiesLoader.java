package com.bea.wls.ejbgen.support;

import java.util.Properties;

/**
 * Intended to abstract the loading of the {@link Properties} file.
 *
 */
public interface PropertiesLoader {
	
	/**
	 * Load the {@link Properties} properties file.
	 * 
	 * @return the loaded properties
	 */
	public Properties load();
	
}
