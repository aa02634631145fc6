/*
 * Chains ValuePackageGenerator instances and asks them in insertion order, stopping at the first
 * non-null, non-empty package name.
 */
package com.bea.wls.ejbgen.support;

import java.util.ArrayList;
import java.util.List;

/**
 * One or more {@link ValuePackageGenerator} which work
 * together as a single unit.
 * 
 *
 */
public class ValuePackageGeneratorSuite implements ValuePackageGenerator {
	
	private final List<ValuePackageGenerator> generators = new ArrayList<ValuePackageGenerator>();

	public ValuePackageGeneratorSuite() {
		super();
	}
	
	public void addGenerator(ValuePackageGenerator vpg) {
		if (null == vpg) throw new IllegalArgumentException("Generator cannot be NULL.");
		generators.add(vpg);
	}

	public String generate(BeanInfo beanInfo) {
		String result = null;
		
		for (ValuePackageGenerator generator : generators) {
			result = generator.generate(beanInfo);
			// If no generator yields a non-empty name, the last generator's result is returned,
			// which may be an empty string; with no generators added, the result is null.
			if (null != result && result.length() > 0) {
				break;
			}
		}
		
		return result;
	}

}
