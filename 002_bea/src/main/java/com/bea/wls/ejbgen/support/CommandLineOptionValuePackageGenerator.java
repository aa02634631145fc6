package com.bea.wls.ejbgen.support;

import com.bea.wls.ejbgen.Options;

/**
 * A {@link ValuePackageGenerator} implementation
 * which reads the value package from the
 * command line options.
 */
public class CommandLineOptionValuePackageGenerator implements ValuePackageGenerator {
    /**
     * Generates the value's package name.
     *
     * @param beanInfo the {@link BeanInfo} instance.
     * @return the value package's name.
     */
    public String generate(BeanInfo beanInfo) {
        // Ignores beanInfo, so every bean gets the same package from the global Options instance.
        Options options = Options.getInstance();
        if (options == null) {
            throw new IllegalStateException("Options not instantiated.");
        }
        return options.getValuePackage();
    }
}
