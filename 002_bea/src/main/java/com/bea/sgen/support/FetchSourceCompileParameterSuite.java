/*
 * Chains fetchers and queries them in the order they were added, returning the first non-null
 * source. If every fetcher returns null, or none were added, it throws a RuntimeException.
 */
package com.bea.sgen.support;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供一个{@code FetchSourceCompileParameter}的套装.
 * <p>
 * 该类允许使用方将多个<code>FetchSourceCompileParameter</code>实例
 * 聚合起来使用, 它会按照这些实例的加入顺序遍历查询, 只要有一个实例能
 * 够获取到值就返回.
 */
public class FetchSourceCompileParameterSuite implements FetchSourceCompileParameter {
    
    private final List<FetchSourceCompileParameter> suite;
    
    public FetchSourceCompileParameterSuite() {
        suite = new ArrayList<FetchSourceCompileParameter>();
    }
    
    public void addFetchSourceCompileParameter(FetchSourceCompileParameter param) {
        // Null fetchers are dropped silently rather than failing later in source().
        if (param != null) {
            suite.add(param);
        }
    }
    
    public String source() {
        // Fetchers after the first hit are never asked. For example, when the command line gives
        // "1.6", the properties and default fetchers are not consulted.
        for (final FetchSourceCompileParameter param : suite) {
            final String source = param.source();
            if (source != null) {
                return source;
            }
        }
        // 此时表示没有任何一个FetchSourceCompileParameter实例可以返回-source
        throw new RuntimeException("No -source defined.");
    }
    
}
