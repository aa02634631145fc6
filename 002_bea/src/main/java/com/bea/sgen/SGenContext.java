/*
 * Stores the state every module context shares; each module subclasses it to add its own data.
 */
package com.bea.sgen;

import com.bea.util.jam.JClass;

/**
 * Base context: holds the configuration, the classes and the exit flag.
 */
public abstract class SGenContext implements ISGenContext {
    private Configuration m_configuration;
    /**
     * Starts as an empty array, so getClasses returns no classes rather than null before
     * setClasses is called.
     */
    private JClass[] m_classes = new JClass[0];
    /**
     * When true, SGen.run skips this module's generators but still calls stop.
     */
    private boolean m_mustExit = false;

    public SGenContext() {
    }

    public Configuration getConfiguration() {
        return m_configuration;
    }

    public void setConfiguration(Configuration configuration) {
        m_configuration = configuration;
    }

    public JClass[] getClasses() {
        return m_classes;
    }

    public void setClasses(JClass[] classes) {
        m_classes = classes;
    }

    public void setMustExit(boolean mustExit) {
        m_mustExit = mustExit;
    }

    public boolean isMustExit() {
        return m_mustExit;
    }
}
