package com.bea.wls.ejbgen.support;

/**
 * Use to generate a string which represents the package
 * name that will be used for the <code>Value</code>
 * class for a particular Entity EJB.
 * 
 *
 */
public interface ValuePackageGenerator {
	
	/**
	 * Return the name of the package where the <code>Value</code>
	 * class of the target Entity EJB will be generated.
	 * @param bi the {@link BeanInfo} of the target
	 * @return the package name
	 */
	public String generate(BeanInfo bi);

}
