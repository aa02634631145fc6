/*
 * Holds one eagerly created shared instance and sends debug messages to Utils.info with no bean
 * context.
 */
package com.bea.wls.ejbgen;

public class MessageSvc {
    private static MessageSvc m_instance = new MessageSvc();

    public static MessageSvc get() {
        return m_instance;
    }

    public static void debugLog(String msg) {
        Utils.info(null, msg);
    }
}
