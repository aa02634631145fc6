package com.bea.wls.ejbgen.support;

/**
 * A {@link ValuePackageGenerator} implementation
 * which only reads the basic information from the
 * bean information.
 */
public class BeanInfoValuePackageGenerator implements ValuePackageGenerator {
    /**
     * Generates the value's package name.
     *
     * @param beanInfo the {@link BeanInfo} instance.
     * @return the value package's name.
     */
    public String generate(BeanInfo beanInfo) {
        // The package name is returned as stored, which may be null.
        if (beanInfo == null) {
            throw new IllegalArgumentException("BeanInfo cannot be NULL.");
        }
        return beanInfo.getPackageName();
    }
}
