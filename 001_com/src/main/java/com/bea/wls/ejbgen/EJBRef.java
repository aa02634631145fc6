/*
 * Remote EJB reference: the base reference plus the remote interface name. It counts as complete
 * once name, type, home and remote interface are all non-null; the JNDI name and link are not
 * checked.
 */
package com.bea.wls.ejbgen;

public class EJBRef extends BaseEJBRef{

    
    
    public EJBRef(String name, String type, String home, String remote, String jndiName, String link) {
        super(name, type, home, jndiName, link);
        m_remote = remote;
    }

    public boolean isComplete() {
        return (null != getEJBRefName()) &&
            (null != getEJBRefType()) &&
            (null != getEJBRefHome()) &&
            (null != getEJBRefRemote()) ;
    }

    public String getEJBRefRemote() {
        return m_remote;
    }
    
    public void setEJBRefRemote(String name) {
        m_remote = name;
    }

    public String toString() {
        return "[ejb-ref name=" + getEJBRefName() + " link=" + getEJBRefLink() + "]";
    }

    
    
    private String m_remote = null;
    
}
