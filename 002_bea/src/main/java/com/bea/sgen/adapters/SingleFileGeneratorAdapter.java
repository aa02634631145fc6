/*
 * Gives every ISingleFileGenerator method a do-nothing body, so a subclass overrides only what it
 * needs.
 */
package com.bea.sgen.adapters;

import com.bea.sgen.ISGenContext;
import com.bea.sgen.ISingleFileGenerator;
import com.bea.util.jam.JClass;

import java.io.IOException;

/**
 * Empty ISingleFileGenerator; subclasses override what they need.
 */
public class SingleFileGeneratorAdapter implements ISingleFileGenerator {

    public String getName() {
        // The class name without its package; an anonymous subclass gives an empty string.
        return getClass().getSimpleName();
    }

    public boolean mustRegenerate(JClass jc) {
        // Accepting every class means SGen calls generateCode once for each class.
        return true;
    }

    public void setContext(ISGenContext context) {
    }

    public void beforeGenerateCode() {
    }

    public void generateCode(JClass jc) throws IOException {
    }

    public void afterGenerateCode() {
    }
}
