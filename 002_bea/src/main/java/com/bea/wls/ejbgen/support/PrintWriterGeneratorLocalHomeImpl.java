/*
 * Local home variant of the abstract PrintWriter generator: doGenerate answers with the
 * GeneratedFileInfo's local home writer, and the constructor forwards the info and generator to
 * the base class.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.GeneratedFileInfo;

import java.io.IOException;
import java.io.Writer;

/**
 * Implementation to return the local home class file {@link PrintWriter}.
 *
 */
public class PrintWriterGeneratorLocalHomeImpl extends PrintWriterGeneratorAbstractImpl {

	public PrintWriterGeneratorLocalHomeImpl(GeneratedFileInfo info, PrintWriterGenerator generator) {
		super(info, generator);
	}

	@Override
	protected Writer doGenerate(GeneratedFileInfo info) throws IOException {
		return info.getLocalHomeWriter();
	}

}
