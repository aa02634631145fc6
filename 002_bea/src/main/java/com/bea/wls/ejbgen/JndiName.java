package com.bea.wls.ejbgen;

/**
 * The local and remote JNDI names of a bean; either may be null.
 */
public class JndiName {
  private String m_local;
  private String m_remote;

  public String getLocal() {
    return m_local;
  }

  public void setLocal(String local) {
    m_local = local;
  }

  public String getRemote() {
    return m_remote;
  }

  public void setRemote(String remote) {
    m_remote = remote;
  }
}
