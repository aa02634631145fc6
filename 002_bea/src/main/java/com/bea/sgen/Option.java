package com.bea.sgen;

/**
 * One command-line option: its flag, its cardinality (1 for a flag, 2 for an option with a
 * value), the property and Ant names it is also known by, its documentation, its default and the
 * kind of argument it takes. Options sort by command line.
 */
public class Option implements Cloneable, Comparable {
    private String m_commandLine;
    private int m_cardinality;
    private String m_propertyName;
    private String m_antName;
    private String m_documentation;
    private String m_default;
    private String m_argumentType;

    public Option(String commandLine, int cardinality, String propertyName,
                  String antName, String documentation, String def,
                  String argumentType) {
        m_commandLine = commandLine;
        m_cardinality = cardinality;
        m_propertyName = propertyName;
        m_antName = antName;
        m_documentation = documentation;
        m_default = def;
        m_argumentType = argumentType;
    }

    public String getCommandLine() {
        return m_commandLine;
    }

    public int getCardinality() {
        return m_cardinality;
    }

    public String getPropertyName() {
        return m_propertyName;
    }

    public String getAntName() {
        return m_antName;
    }

    public String getDocumentation() {
        return m_documentation;
    }

    public void setDocumentation(String documentation) {
        m_documentation = documentation;
    }

    public String getDefault() {
        return m_default;
    }

    public String getArgumentType() {
        return m_argumentType;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int compareTo(Object o) {
        return m_commandLine.compareTo(((Option) o).m_commandLine);
    }

    public String toString() {
        return m_commandLine;
    }
}
