package com.bea.wls.ejbgen.support;

import java.io.IOException;
import java.io.Writer;

/**
 * An interface to determine the parameters
 * to generate a writer.
 */
public interface PrintWriterGenerator {
    /**
     * Generates a {@link java.io.PrintWriter} instance.
     *
     * @return the generated instance.
     * @throws java.io.IOException error when generating the writer
     */
    Writer generate() throws IOException;
}
