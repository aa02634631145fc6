/*
 * A last-resort fetcher that always returns the constant, so a chain ending with it never yields
 * null.
 */
package com.bea.sgen.support;

/**
 * 从默认值中获取source版本.
 * <p> 
 * 该接口总会返回一个可用的值.
 */
public class FetchSourceCompileParameterFromDefaultValue implements FetchSourceCompileParameter {

    public static final String DEFAULT_VALUE = "1.5";

    /**
     * 返回默认值1.5.
     */
    public String source() {
        return DEFAULT_VALUE;
    }
}
