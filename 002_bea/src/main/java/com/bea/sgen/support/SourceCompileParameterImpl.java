/*
 * Resolves the compile source version once, at construction. It tries the command line first, then
 * the classpath sgen.properties, then the default "1.5". Because the default never yields null,
 * the suite's exception is never reached here.
 */
package com.bea.sgen.support;

public class SourceCompileParameterImpl implements SourceCompileParameter {

    private final String source;

    public SourceCompileParameterImpl(String[] args) {
        // The classpath properties are read here even when the command line already gives a value,
        // since FetchSourceCompileParameterFromProperties loads them in its constructor.
        source = initializeSource(args);
    }

    public String source() {
        return source;
    }

    private String initializeSource(String[] args) {
        final FetchSourceCompileParameterSuite fetcher = new FetchSourceCompileParameterSuite();
        // 首先使用命令行参数
        fetcher.addFetchSourceCompileParameter(new FetchSourceCompileParameterFromCommandLine(args));
        // 再从classpath中的属性文件中取得
        fetcher.addFetchSourceCompileParameter(new FetchSourceCompileParameterFromProperties());
        // 最后使用默认值
        fetcher.addFetchSourceCompileParameter(new FetchSourceCompileParameterFromDefaultValue());
        // For example, {"-source","1.6"} gives "1.6", while no arguments and no
        // source.java.version gives "1.5".
        return fetcher.source();
    }

}
