/*
 * A process-wide singleton map from a string key to loaded Properties, shared by both loaders. The
 * map itself is an unsynchronized HashMap, so each of the two loaders locks this instance around
 * its check-then-put.
 */
package com.bea.sgen.support;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 因为该类只允许通过{@link com.bea.sgen.support.PropertiesLoaderBuffer#getInstance}
 * 单例方法获得, 所以实例上的锁对JVM来说(系统来说)也是单例的.
 */
public class PropertiesLoaderBuffer {
    
    private static final PropertiesLoaderBuffer INSTANCE = new PropertiesLoaderBuffer();

    private PropertiesLoaderBuffer() {}
    
    public static PropertiesLoaderBuffer getInstance() {
        return INSTANCE;
    }
    
    /**
     * A key put here stays for the life of the JVM, and nothing removes it.
     */
    private final Map<String,Properties> buffer = new HashMap<String,Properties>();
    
    public Properties get(String key) {
        return buffer.get(key);
    }
    
    public boolean containsKey(String key) {
        return buffer.containsKey(key);
    }
    
    public void put(String key, Properties props) {
        buffer.put(key, props);
    }
    
}
