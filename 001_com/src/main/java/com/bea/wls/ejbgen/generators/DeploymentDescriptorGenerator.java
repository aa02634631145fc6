package com.bea.wls.ejbgen.generators;

import com.bea.wls.ejbgen.Bean;

import java.io.IOException;

/** A generator of a deployment descriptor file.
 *
 * This class is ment to be used as a base for DDs like ejb-jar.xml and
 * weblogic-cmp-rdbms-jar.xml
 */
public abstract class DeploymentDescriptorGenerator
		extends MultipleBeanGeneratorImpl {

	private String m_name = null;

	/**
	 * name is what getName reports. Subclasses pass their file name, though the file actually
	 * written may differ.
	 */
	public DeploymentDescriptorGenerator(String name) {
		m_name = name;
	}

	/** @return name of the generator.
	 */
	public String getName() {
		return m_name;
	}

	/** Always returns true: generating the descriptor for a bean
	 * which has not changed still contributes transactions,
	 * method-permissions etc. to the whole descriptor.
	 */
	public boolean mustRegenerate(Bean bean) {
		return true;
	}

	public abstract void generateCode(Bean[] beans) throws IOException;

	public void afterGenerateCode() {};

	public void beforeGenerateCode() {}
}
