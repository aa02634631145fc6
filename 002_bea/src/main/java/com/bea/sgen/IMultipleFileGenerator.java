package com.bea.sgen;

import com.bea.util.jam.JClass;

import java.io.IOException;

/**
 * A generator that sees all the classes of a run at once.
 */
public interface IMultipleFileGenerator {

    public String getName();

    public boolean mustRegenerate(JClass jc);

    public void setContext(ISGenContext context);

    public void beforeGenerateCode();

    public void generateCode(JClass[] classes) throws IOException;

    public void afterGenerateCode();
}
