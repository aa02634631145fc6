/*
 * Holds one environment entry's name, type and value and writes them as an env-entry element, each
 * through addRequired, in name, type, value order.
 */
package com.bea.wls.ejbgen;

public class EnvEntry {

    public EnvEntry(String name, String type, String value) {
        m_name = name;
        m_type = type;
        m_value = value;
    }

    public void toDDXML(XMLStringBuffer xsb) {
        xsb.push("env-entry");
        
        xsb.addRequired("env-entry-name",m_name);
        xsb.addRequired("env-entry-type",m_type);
        xsb.addRequired("env-entry-value",m_value);

        xsb.pop("env-entry");
    }

    public String toString() {
        return "[EnvEntry name:" + m_name + " type:" + m_type + " value: " + m_value + "]";
    }
         
    private String m_name = null;
    private String m_type = null;
    private String m_value = null;
 
}
