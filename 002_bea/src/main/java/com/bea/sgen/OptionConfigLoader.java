package com.bea.sgen;

import java.util.List;

/**
 * Loads the list of Option a module accepts.
 */
public interface OptionConfigLoader {

    public List load();
}
