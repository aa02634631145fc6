/*
 * Resolves the source version from the argument array. The value after "-source" is used first.
 * Failing that, sgen.source is read from the file named after "-propertyFile", and with neither
 * option the result is null.
 */
package com.bea.sgen.support;

/**
 * 通过命令行参数{@code -source}获取源文件版本.
 * <p>
 * 如果没有该参数, 则获取-propertyFile指定属性文件中的sgen.source属性,
 * 如果也没有指定-propertyFile, 则返回null.
 */
public class FetchSourceCompileParameterFromCommandLine implements FetchSourceCompileParameter {

    private final String[] args;

    public FetchSourceCompileParameterFromCommandLine(String[] args) {
        // A null array is treated as empty, so the scan below needs no null checks.
        this.args = args == null ? new String[0] : args;
    }
    
    public String source() {
        final String source = getCommandLineOption("-source");
        if (source != null) {
            return source;
        } else {
            final String propertyFile = getCommandLineOption("-propertyFile");
            if (propertyFile == null) {
                return null;
            }
            // A named but unreadable file makes FileSystemPropertiesLoader throw instead of
            // returning null.
            return new FileSystemPropertiesLoader(propertyFile).load().getProperty("sgen.source");
        }
    }
    
    private String getCommandLineOption(String option) {
        for (int i = 0; i < args.length; i++) {
            // The first occurrence that has a following value wins, and an option in last position
            // is ignored: {"-source"} gives null, {"-source","1.6"} gives "1.6".
            if (args[i].equals(option) && i != args.length - 1) {
                return args[i+1];
            }
        }
        return null;
    }

}
