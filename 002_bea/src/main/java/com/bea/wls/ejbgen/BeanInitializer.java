/*
 * Maps a qualified class name to string values keyed by InitializationKey constants.
 */
package com.bea.wls.ejbgen;

import java.util.Map;

public interface BeanInitializer {

    enum InitializationKey {
        PACKAGE,
        NAME,
        BASE_NAME,
        BEAN_CLASS_NAME
    }

    Map<InitializationKey, String> initialize(String qualifiedName);

}
