package com.bea.sgen;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the modules of one run and builds the SGen that runs them. Each createSGen takes the
 * modules added since the last one, so repeated runs in one JVM do not pile up modules.
 */
public class SGenFactory {
    private static final SGenFactory m_instance = new SGenFactory();

    private List m_modules = new ArrayList();

    public static SGenFactory getInstance() {
        return m_instance;
    }

    public synchronized SGenFactory addModule(ISGenModule module) {
        m_modules.add(module);
        return this;
    }

    public synchronized SGen createSGen(String[] argv) {
        List modules = m_modules;
        m_modules = new ArrayList();
        return new SGen(modules, argv);
    }
}
