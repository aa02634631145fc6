/*
 * Supplies the local bean writer to the abstract PrintWriter generator base: doGenerate returns
 * the writer held by the GeneratedFileInfo, and the constructor only forwards info and generator
 * upward.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.GeneratedFileInfo;

import java.io.IOException;
import java.io.Writer;

/**
 * Implementation to return the local class file {@link PrintWriter}
 *
 */
public class PrintWriterGeneratorLocalBeanImpl extends PrintWriterGeneratorAbstractImpl {
	
	public PrintWriterGeneratorLocalBeanImpl(GeneratedFileInfo info, PrintWriterGenerator generator) {
		super(info, generator);
	}

	@Override
	protected Writer doGenerate(GeneratedFileInfo info) throws IOException {
		return info.getLocalBeanWriter();
	}

}
