package com.bea.sgen.support;

/**
 * 源码编译版本.
 * <p>
 * 借用命令行参数, properties属性和默认值相结合的形式来
 * 确定编译器的源码版本.
 */
public interface SourceCompileParameter {

    /**
     * The shown implementation resolves once at construction and never returns null.
     */
    String source();

}
