/*
 * SGen.run drives this contract: setContext, then beforeGenerateCode once, then generateCode for
 * each class that mustRegenerate accepts, then afterGenerateCode.
 */
package com.bea.sgen;

import com.bea.util.jam.JClass;

import java.io.IOException;

/**
 * A generator that writes one file per class.
 */
public interface ISingleFileGenerator {

    public String getName();

    public boolean mustRegenerate(JClass jc);

    public void setContext(ISGenContext context);

    public void beforeGenerateCode();

    public void generateCode(JClass jc) throws IOException;

    public void afterGenerateCode();
}
