package com.bea.wls.ejbgen;

/** 
 * Holds an ejb-ql query and writes it as a CDATA section.
 */
public class EJBQL {
    public EJBQL(String query) {
        m_query = query;
    }
    
    /**
     * Writes the query as a CDATA section, so characters such as < in conditions need no escaping.
     */
    public void toXML(XMLStringBuffer xsb) {
        xsb.push("ejb-ql");
        xsb.addCDATA(m_query);
        xsb.pop("ejb-ql");
    }

    public String getQuery() {
        return m_query;
    }
    
    public String toString() {
        return m_query;
    }
    
    private String m_query;
}
