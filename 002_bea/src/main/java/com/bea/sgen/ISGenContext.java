package com.bea.sgen;

import com.bea.util.jam.JClass;

/**
 * What a module shares with its generators during one run.
 */
public interface ISGenContext {

    public Configuration getConfiguration();

    public void setConfiguration(Configuration configuration);

    public JClass[] getClasses();

    public void setClasses(JClass[] classes);

    public void setMustExit(boolean mustExit);

    public boolean isMustExit();
}
