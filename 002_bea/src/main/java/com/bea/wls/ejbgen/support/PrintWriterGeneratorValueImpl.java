/*
 * Value holder variant of the abstract PrintWriter generator: doGenerate returns the value writer
 * taken from the GeneratedFileInfo, and the constructor forwards both arguments to the base.
 */
package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.GeneratedFileInfo;

import java.io.IOException;
import java.io.Writer;

/**
 * Returns the  {@link PrintWriter} for the Entity EJB Valueholder.
 * 
 *
 */
public class PrintWriterGeneratorValueImpl extends PrintWriterGeneratorAbstractImpl {
	
	public PrintWriterGeneratorValueImpl(GeneratedFileInfo info, PrintWriterGenerator generator) {
		super(info, generator);
	}

	@Override
	protected Writer doGenerate(GeneratedFileInfo info) throws IOException {
		return info.getValueWriter();
	}

}
