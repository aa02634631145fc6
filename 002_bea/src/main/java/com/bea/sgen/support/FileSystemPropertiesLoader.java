/*
 * Loads a properties file from a filesystem path once. The raw path string is the key in the
 * PropertiesLoaderBuffer, a map it shares with ClassPathPropertiesLoader. Later loaders with an
 * equal string get the cached object. Unlike the classpath loader it never yields null: a missing
 * or unreadable file throws.
 */
package com.bea.sgen.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 从文件系统中加载属性文件的{@code PropertiesLoader}.
 * <p>
 * 与{@code ClassPathPropertiesLoader}不同的是, 本类会
 * 把properties文件路径的原始字符串作为缓存的key. 造成的后果就是,
 * 当不同的路径指向相同的properties文件, 这些properties还是会被
 * 重复进行加载.
 */
public class FileSystemPropertiesLoader implements PropertiesLoader {
    
    private final Properties props;

    public FileSystemPropertiesLoader(String filename) {
        props = initializeProperties(filename);
    }

    public Properties load() {
        return props;
    }

    private Properties initializeProperties(String filename) {
        final PropertiesLoaderBuffer buffer = PropertiesLoaderBuffer.getInstance();
        // The file is read while the singleton is locked, so concurrent first requests for one
        // path read the file only once.
        synchronized (buffer) {
            if (buffer.containsKey(filename)) {
                // The cached Properties is shared, so changes one caller makes to it are seen by
                // every other loader using the same key.
                return buffer.get(filename);
            } else {
                final Properties props = loadPropertiesFromGivenFile(filename);
                buffer.put(filename, props);
                return props;
            }
        }
    }

    private Properties loadPropertiesFromGivenFile(String filename) {
        try {
            // A missing file raises FileNotFoundException, an IOException, which is wrapped below.
            // A relative path resolves against the working directory.
            final InputStream stream = new FileInputStream(new File(filename));
            try {
                final Properties props = new Properties();
                props.load(stream);
                return props;
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot load properties from [" + filename + "].", e);
        }
    }
    
}
