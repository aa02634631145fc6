package com.bea.sgen;

/**
 * A generator module run by SGen: its options, its context and its generators.
 */
public interface ISGenModule {

    public String getName();

    public Option[] getOptions();

    public ISGenContext createContext();

    public void setContext(ISGenContext context);

    public void initModule();

    public ISingleFileGenerator[] getSingleFileGenerators();

    public IMultipleFileGenerator[] getMultipleFileGenerators();

    public boolean stop();
}
