/*
 * Opens a buffered PrintWriter on a file path, using the platform default encoding when no
 * encoding is set and the named charset otherwise.
 */
package com.bea.wls.ejbgen.support;

import com.bea.sgen.util.Assertion;
import com.bea.wls.ejbgen.Utils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * The default implementation to generate a PrintWriter object.
 */
public class PrintWriterGeneratorDefaultImpl implements PrintWriterGenerator {
    private String fullName;
    private String encoding;

    public PrintWriterGeneratorDefaultImpl(final String fullName, final String encoding) {
        Assertion.notEmpty(fullName, "FullName cannot be empty");
        this.fullName = fullName;
        this.encoding = encoding;
    }

    /**
     * Leaves both fields null, so setFullName must be called before generate, because a null path
     * makes FileWriter or FileOutputStream throw.
     */
    public PrintWriterGeneratorDefaultImpl() {
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Writer generate() throws IOException {
        // Both branches overwrite any existing file at fullName, since neither constructor opens
        // the file in append mode.
        return Utils.isEmptyString(encoding)
                ? new PrintWriter(new BufferedWriter(new FileWriter(fullName)))
                : new PrintWriter(new BufferedWriter(openWriter(
                new FileOutputStream(fullName), encoding)));
    }

    private static Writer openWriter(final FileOutputStream out, final String encoding) throws IOException {
        try {
            return new OutputStreamWriter(out, encoding);
        } catch (IOException e) {
            out.close();
            throw e;
        }
    }
}
