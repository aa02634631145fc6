package com.bea.sgen.support;

/**
 * source编译参数获取接口.
 */
public interface FetchSourceCompileParameter {
    
    /**
     * 获取source.
     * 
     * @return source, 如果当前无法获取则返回null
     */
    String source();
    
}
