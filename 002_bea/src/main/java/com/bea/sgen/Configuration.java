package com.bea.sgen;

import com.bea.sgen.support.FileSystemPropertiesLoader;
import com.bea.sgen.support.SourceCompileParameterImpl;
import com.bea.sgen.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The settings of one run: the command line first, then the -propertyFile file under the
 * option's property name, then the option's default.
 */
public class Configuration {
    private static final String NO_DEFAULT = "N/A";

    private String[] m_argv;
    private Map m_optionsByCommandLine = new HashMap();
    private Properties m_properties = null;

    public Configuration(String[] argv, Option[] options) {
        m_argv = null == argv ? new String[0] : argv;
        for (int i = 0; i < options.length; i++) {
            m_optionsByCommandLine.put(options[i].getCommandLine(), options[i]);
        }
    }

    public String[] getArgv() {
        return m_argv;
    }

    /**
     * The trailing run of arguments that end in ".java".
     */
    public String[] getSourceFiles() {
        int first = m_argv.length;
        while (first > 0 && m_argv[first - 1].endsWith(".java")) first--;
        String[] result = new String[m_argv.length - first];
        System.arraycopy(m_argv, first, result, 0, result.length);
        return result;
    }

    /**
     * The command line without the source files.
     */
    public String[] getJavaDocOptions() {
        String[] result = new String[m_argv.length - getSourceFiles().length];
        System.arraycopy(m_argv, 0, result, 0, result.length);
        return result;
    }

    public String getStringOptionFromCommandLine(String option, String defaultValue) {
        for (int i = 0; i < m_argv.length - 1; i++) {
            if (m_argv[i].equals(option)) return m_argv[i + 1];
        }
        return defaultValue;
    }

    public String getStringOption(String option, String defaultValue) {
        String result = getStringOptionFromCommandLine(option, null);
        if (null == result) result = getProperty(option);
        return null == result ? defaultValue : result;
    }

    /**
     * The value given, else the option's own default.
     */
    public String getStringOption(String option) {
        Option o = (Option) m_optionsByCommandLine.get(option);
        String def = null == o || NO_DEFAULT.equals(o.getDefault()) ? null : o.getDefault();
        return getStringOption(option, def);
    }

    /**
     * A flag on the command line means true; in the property file only "true" (any case) does.
     */
    public Boolean getBooleanOption(String option, Boolean defaultValue) {
        for (int i = 0; i < m_argv.length; i++) {
            if (m_argv[i].equals(option)) return Boolean.TRUE;
        }
        String value = getProperty(option);
        if (null != value && value.trim().length() > 0) {
            return Boolean.valueOf("true".equalsIgnoreCase(value.trim()));
        }
        return defaultValue;
    }

    public boolean getBooleanOption(String option) {
        Option o = (Option) m_optionsByCommandLine.get(option);
        Boolean def = Boolean.valueOf(null != o && "true".equalsIgnoreCase(o.getDefault()));
        return getBooleanOption(option, def).booleanValue();
    }

    /**
     * The -propertyFile file, or empty properties when none is given.
     */
    public Properties getPropertiesFromPropertyFile() {
        if (null == m_properties) {
            String file = getStringOptionFromCommandLine("-propertyFile", null);
            m_properties = Utils.isEmpty(file) ? new Properties()
                : new FileSystemPropertiesLoader(file).load();
        }
        return m_properties;
    }

    public String source() {
        return new SourceCompileParameterImpl(m_argv).source();
    }

    private String getProperty(String option) {
        Option o = (Option) m_optionsByCommandLine.get(option);
        if (null == o || null == o.getPropertyName()) return null;
        return getPropertiesFromPropertyFile().getProperty(o.getPropertyName());
    }
}
