/*
 * Remote bean variant of the abstract PrintWriter generator: doGenerate answers with the
 * GeneratedFileInfo's remote bean writer, and the constructor forwards the info and generator to
 * the base class.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.GeneratedFileInfo;

import java.io.IOException;
import java.io.Writer;

/**
 * Implementation to return the remote class file {@link PrintWriter}.
 *
 */
public class PrintWriterGeneratorRemoteBeanImpl extends PrintWriterGeneratorAbstractImpl {
	
	public PrintWriterGeneratorRemoteBeanImpl(GeneratedFileInfo info, PrintWriterGenerator generator) {
		super(info, generator);
	}

	@Override
	protected Writer doGenerate(GeneratedFileInfo info) throws IOException {
		return info.getRemoteBeanWriter();
	}

}
