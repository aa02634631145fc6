/*
 * Local EJB reference: the base reference plus the local interface name. It counts as complete
 * once name, type, home and local interface are all non-null; the JNDI name and link are not
 * checked.
 */
package com.bea.wls.ejbgen;

public class EJBLocalRef extends BaseEJBRef{

    
    
    public EJBLocalRef(String name, String type, String home, String local, String jndiName, String link) {
        super(name, type, home, jndiName, link);
        m_local = local;
    }

    public boolean isComplete() {
        return (null != getEJBRefName()) &&
            (null != getEJBRefType()) &&
            (null != getEJBRefHome()) &&
            (null != getEJBRefLocal());
    }

    public String getEJBRefLocal() {
        return m_local;
    }
    
    public void setEJBRefLocal(String name) {
        m_local = name;
    }

    public String toString() {
        return "[ejb-local-ref name=" + getEJBRefName() + " link=" + getEJBRefLink() + "]";
    }

    
    
    private String m_local = null;
    
}
