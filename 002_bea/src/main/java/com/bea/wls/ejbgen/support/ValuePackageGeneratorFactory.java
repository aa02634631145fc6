/*
 * Eager singleton that builds a ValuePackageGeneratorSuite once, when the class initializes, and
 * hands that same instance to every caller of getValuePackageGenerator.
 */
package com.bea.wls.ejbgen.support;

/**
 * Factory singleton to create {@link ValuePackageGenerator} instances.
 * 
 *
 */
public class ValuePackageGeneratorFactory {

	private static final ValuePackageGeneratorFactory INSTANCE = new ValuePackageGeneratorFactory();
	private final ValuePackageGenerator generator;
	
	private ValuePackageGeneratorFactory() {
		super();
		generator = initializeGenerator();
	}
	
	public static ValuePackageGeneratorFactory getInstance() {
		return INSTANCE;
	}
	
	public ValuePackageGenerator getValuePackageGenerator() {
		return generator;
	}
	
	private ValuePackageGenerator initializeGenerator() {
		// Order sets priority, because the suite keeps the first non-empty answer: the
		// command-line option first, then the property file read through Options, then the
		// BeanInfo-based generator.
		ValuePackageGeneratorSuite suite = new ValuePackageGeneratorSuite();
		suite.addGenerator(new CommandLineOptionValuePackageGenerator());
		
		PropertiesLoaderAdapter propertiesLoader = new PropertiesLoaderAdapter();
		
		PropertyFileValuePackageGenerator propertyFileGenerator = new PropertyFileValuePackageGenerator();
		propertyFileGenerator.setPropertiesLoader(propertiesLoader);
		suite.addGenerator(propertyFileGenerator);
		suite.addGenerator(new BeanInfoValuePackageGenerator());
		
		return suite;
	}

}
