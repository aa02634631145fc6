/*
 * Loads a properties resource from the classpath once, at construction, and hands back that same
 * Properties object on every load() call. The name is made absolute, and the file part of the
 * resource URL becomes the key into the shared PropertiesLoaderBuffer. So two loaders that name
 * the same resource get one shared object. A missing resource yields null, and that null is not
 * cached.
 */
package com.bea.sgen.support;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 从classpath中加载指定properties文件.
 * <p>
 * 如果找不到该文件, 则返回null. 否则会进行properties缓存, 每个properties文件只被载入一次.
 * 存储内容时, 使用properities文件的路径作为key, 以保证当多个不同的<code>ClassPathPropertiesLoader</code>
 * 调用相同的properties文件时, 确认其被缓存.
 */
public class ClassPathPropertiesLoader implements PropertiesLoader {
    
    private final Properties props;
    
    public ClassPathPropertiesLoader(String resourceName) {
        props = initializeProperties(resourceName);
    }
    
    public Properties load() {
        return props;
    }
    
    private Properties initializeProperties(String resourceName) {
        // Class.getResourceAsStream resolves a name without a leading slash relative to this
        // class's package, so "com/bea/sgen/sgen.properties" becomes
        // "/com/bea/sgen/sgen.properties" and is looked up from the classpath root.
        final String resource = resourceName.startsWith("/") ? resourceName : "/" + resourceName;
        final InputStream stream = getClass().getResourceAsStream(resource);
        if (stream == null) {
            return null;
        }
        // 以properties资源URL的文件路径为key
        final String key = getClass().getResource(resource).getFile();
        final PropertiesLoaderBuffer buffer = PropertiesLoaderBuffer.getInstance();
        // Locking the singleton makes the containsKey check and the put one atomic step, so two
        // threads asking for the same new resource do not both parse it.
        synchronized (buffer) {
            if (buffer.containsKey(key)) {
                try {
                    // On a cache hit the stream opened above is not read, so it is closed here to
                    // avoid leaking it.
                    stream.close();
                } catch (IOException e) {
                    // The cached properties are still valid; a failed close does not affect them.
                }
                return buffer.get(key);
            } else {
                // If reading fails, the RuntimeException leaves the method before put, so nothing
                // is stored for this key.
                final Properties props = loadPropertiesFromInputStream(stream, resourceName);
                buffer.put(key, props);
                return props;
            }
        }
    }
    
    private Properties loadPropertiesFromInputStream(InputStream stream, String resourceName) {
        try {
            try {
                final Properties props = new Properties();
                props.load(stream);
                return props;
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot load properties from [" + resourceName + "] in classpath.", e);
        }
    }
}
