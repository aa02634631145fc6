/*
 * Mutable holder that pairs an EJB name with a package name, filled either through the
 * two-argument constructor or through the setters after the no-argument one.
 */
package com.bea.wls.ejbgen.support;

/**
 *
 * Bean information .
 */
public class BeanInfo {

    /**
     * Both fields stay null until set when the no-argument constructor is used.
     */
    private String ejbName;
    private String packageName;

    public BeanInfo() {
    }

    public BeanInfo(final String ejbName, final String packageName) {
        this.ejbName = ejbName;
        this.packageName = packageName;
    }

    public String getEjbName() {
        return ejbName;
    }

    public void setEjbName(String ejbName) {
        this.ejbName = ejbName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
