/*
 * Primary key variant of the abstract PrintWriter generator: doGenerate returns the primary key
 * writer taken from the GeneratedFileInfo, and the constructor forwards both arguments to the
 * base.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.GeneratedFileInfo;

import java.io.IOException;
import java.io.Writer;

/**
 * Returns the {@link PrintWriter} for the EJB Primary Key.
 * 
 *
 */
public class PrintWriterGeneratorPrimaryKeyImpl extends PrintWriterGeneratorAbstractImpl {

	public PrintWriterGeneratorPrimaryKeyImpl(GeneratedFileInfo info, PrintWriterGenerator generator) {
		super(info, generator);
	}

	@Override
	protected Writer doGenerate(GeneratedFileInfo info) throws IOException {
		return info.getPkWriter();
	}

}
