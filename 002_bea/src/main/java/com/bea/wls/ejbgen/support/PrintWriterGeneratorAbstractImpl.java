package com.bea.wls.ejbgen.support;

import com.bea.sgen.util.Assertion;
import com.bea.wls.ejbgen.GeneratedFileInfo;

import java.io.IOException;
import java.io.Writer;

/**
 * An abstract implementation of {@link PrintWriterGenerator}
 * which also supports chain calling.
 */
public abstract class PrintWriterGeneratorAbstractImpl implements PrintWriterGenerator {
    /**
     * Chains generators: fileInfo is required, while delegate may be null to end the chain.
     */
    private final GeneratedFileInfo fileInfo;
    private final PrintWriterGenerator delegate;

    protected PrintWriterGeneratorAbstractImpl(final GeneratedFileInfo fileInfo,
                                               final PrintWriterGenerator delegate) {
        Assertion.notNull(fileInfo, "GeneratedFileInfo cannot be null.");
        this.fileInfo = fileInfo;
        this.delegate = delegate;
    }

    /**
     * Declared final so every subclass keeps the fallback to the delegate.
     */
    public final Writer generate() throws IOException {
        Writer writer = doGenerate(fileInfo);
        if (writer != null) {
            return writer;
        }

        // With no delegate, the null from doGenerate is returned to the caller.
        return delegate == null ? writer : delegate.generate();
    }

    /**
     * Generates the actual writer instance.
     *
     * @param fileInfo the {@link GeneratedFileInfo} instance.
     * @return the {@link java.io.Writer} instance; or null if cannot
     *         generate. If null obtained, the delegate will be called
     *         to generate if available.
     * @throws java.io.IOException error during the generation process.
     */
    protected abstract Writer doGenerate(final GeneratedFileInfo fileInfo)
            throws IOException;
}
