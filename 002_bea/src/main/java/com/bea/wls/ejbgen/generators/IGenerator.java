package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;
import com.bea.wls.ejbgen.EJBGenContext;

/**
 * Interface for all generator.
 */
public interface IGenerator {
	/**
	 * Generator name. Ends in .ext for file-system generators
	 */
	String getName();

	/**
	 * Returns true if given bean has to be regenerated.
	 */
	boolean mustRegenerate(Bean bean);

	/**
	 * Prepares generator for code generation.
	 */
	void beforeGenerateCode();

	/**
	 * Closes generator, cleanup, etc.
	 */
	void afterGenerateCode();

	/**
	 * Prepares context for the given bean
	 */
	void setContext(EJBGenContext context);
}
