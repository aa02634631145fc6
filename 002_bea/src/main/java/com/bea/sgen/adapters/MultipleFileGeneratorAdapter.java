/*
 * Gives every IMultipleFileGenerator method a do-nothing body, so a subclass overrides only what
 * it needs.
 */
package com.bea.sgen.adapters;

import com.bea.sgen.ISGenContext;
import com.bea.sgen.IMultipleFileGenerator;
import com.bea.util.jam.JClass;

import java.io.IOException;

/**
 * Empty IMultipleFileGenerator; subclasses override what they need.
 */
public class MultipleFileGeneratorAdapter implements IMultipleFileGenerator {

    public String getName() {
        // The class name without its package; an anonymous subclass gives an empty string.
        return getClass().getSimpleName();
    }

    public boolean mustRegenerate(JClass jc) {
        // Accepting every class means SGen passes the whole class array to generateCode.
        return true;
    }

    public void setContext(ISGenContext context) {
    }

    public void beforeGenerateCode() {
    }

    public void generateCode(JClass[] classes) throws IOException {
    }

    public void afterGenerateCode() {
    }
}
