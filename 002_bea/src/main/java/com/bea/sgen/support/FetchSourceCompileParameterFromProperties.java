/*
 * Reads source.java.version once from a classpath resource through ClassPathPropertiesLoader. It
 * returns null when either the resource or the key is absent.
 */
package com.bea.sgen.support;

import java.util.Properties;

/**
 * 通过properties文件获取源文件版本.
 * <p>
 * 该接口从/com/bea/sgen/sgen.properties配置文件中载入
 * 属性{@code source.java.version}, 作为SGen编译源文件版本.
 */
public class FetchSourceCompileParameterFromProperties implements FetchSourceCompileParameter {

    private static final String CONFIG_FILE = "/com/bea/sgen/sgen.properties";

    private final String source;

    public FetchSourceCompileParameterFromProperties() {
        // The value is fixed at construction, so later edits to the file are not seen.
        source = initializeSource();
    }

    public String source() {
        return source;
    }

    private String initializeSource() {
        final PropertiesLoader loader = new ClassPathPropertiesLoader(doGetConfigFile());
        final Properties props = loader.load();
        if (props == null) {
            return null;
        } else {
            return props.getProperty("source.java.version");
        }
    }
    
    /**
     * 返回默认的sgen.properties文件路径.
     * @return sgen.properties路径
     */
    String doGetConfigFile() {
        // The constructor calls this package-private method, so an override in a subclass runs
        // before that subclass's own fields are initialized.
        return CONFIG_FILE;
    }
    
}
