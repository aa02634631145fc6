package com.bea.sgen.support;

import java.util.Properties;

/**
 * 属性加载接口.
 * <p>
 * 如果找不到属性文件, 实现类可以返回null.
 */
public interface PropertiesLoader {
    
    /**
     * May return null when the file is missing, so callers must check.
     */
    Properties load();

}
