/*
 * Lazily looks up the server build version by reflection and caches it in a static field;
 * getVersion is synchronized so concurrent first calls see a single cached value.
 */
package com.bea.wls.ejbgen;

import java.lang.reflect.Method;

public class BuildVersion {
    private static String VERSION = null;

    private BuildVersion() {
    }

    public static synchronized String getVersion() {
        if (VERSION == null) {
            VERSION = initializeVersionIfNecessary();
        }

        return VERSION;
    }

    private static String initializeVersionIfNecessary() {
        try {
            // The static getBuildVersion method of weblogic.version is invoked with a null target;
            // any failure, including the class being absent, becomes a RuntimeException, and since
            // VERSION stays null the lookup is retried on the next call.
            Class versionClazz = Class.forName("weblogic.version");
            Method getVersionMethod = versionClazz.getMethod("getBuildVersion");
            return (String) getVersionMethod.invoke(null);
        } catch (Exception ex) {
            throw new RuntimeException("Cannot get WebLogic server build version.", ex);
        }
    }

}
