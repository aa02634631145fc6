/*
 * Reads the properties of the shared Options instance. load goes through doGetOptions, which
 * throws IllegalStateException while Options.getInstance() is still null, so Options must exist
 * before load runs.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.Options;

import java.util.Properties;

/**
 * An adapter on {@link Options} to provide {@link Properties}
 * loading service.
 * 
 *
 */
public class PropertiesLoaderAdapter implements PropertiesLoader {

	public PropertiesLoaderAdapter() {
		super();
	}
	
	public Properties load() {
		Options options = doGetOptions();
		return options.getProperties();
	}
	
	private Options doGetOptions() {
		Options options = Options.getInstance();
		if (null == options) {
			throw new IllegalStateException("Options not instantiated.");
		}
		return options;
	}

}
